package com.telterel.yijiaren.otoservices.houserepair.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 维修师傅（O2OService/GetServiceManInfo），WorkPicture 为其作品图片
 */
public class MasterBean implements Serializable {

    private String ID;// 师傅ID
    private String Name;// 姓名
    private String Code;// 员工工号
    private String CompanyID;// 所属公司ID
    private String CompanyName;// 所属公司
    private String Address;// 公司地址
    private String HeadImage;// 头像
    private String Sketch;// 特长
    private List<WorkPictureBean> WorkPicture;// 作品图片

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getCode() {
        return Code;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getAddress() {
        return Address;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public String getSketch() {
        return Sketch;
    }

    public List<WorkPictureBean> getWorkPicture() {
        return WorkPicture;
    }

    public static class WorkPictureBean implements Serializable {
        private String ImageUrl;
        private String ImageName;

        public String getImageUrl() {
            return ImageUrl;
        }

        public String getImageName() {
            return ImageName;
        }
    }
}
