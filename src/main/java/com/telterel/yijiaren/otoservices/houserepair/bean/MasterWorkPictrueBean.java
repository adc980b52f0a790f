package com.telterel.yijiaren.otoservices.houserepair.bean;

/**
 * 师傅的一张作品图片
 */
public class MasterWorkPictrueBean {

    private String ImageUrl;
    private String ImageName;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }
}
