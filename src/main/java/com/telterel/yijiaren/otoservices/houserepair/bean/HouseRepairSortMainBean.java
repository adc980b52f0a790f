/*
 * Represents one node of a repair category tree: each node carries text fields and a NextLevel
 * list of further nodes of the same type, so the tree can be of any depth. Accessors store and
 * return values directly, lists included.
 */
package com.telterel.yijiaren.otoservices.houserepair.bean;

import java.util.List;

/**
 * 维修分类，NextLevel 为其下级分类
 */
public class HouseRepairSortMainBean {

    private String Id;
    private String TypeName;
    private String NewContent;
    private String ImgSamll;
    private String NewPublicDate;
    private String Title;
    /**
     * May be null or empty at a leaf; nothing prevents a node from listing itself or an ancestor,
     * so a recursive walk needs its own stop condition.
     */
    private List<HouseRepairSortMainBean> NextLevel;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImgSamll() {
        return ImgSamll;
    }

    public void setImgSamll(String imgSamll) {
        ImgSamll = imgSamll;
    }

    public String getNewContent() {
        return NewContent;
    }

    public void setNewContent(String newContent) {
        NewContent = newContent;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getNewPublicDate() {
        return NewPublicDate;
    }

    public void setNewPublicDate(String newPublicDate) {
        NewPublicDate = newPublicDate;
    }

    public List<HouseRepairSortMainBean> getNextLevel() {
        return NextLevel;
    }

    public void setNextLevel(List<HouseRepairSortMainBean> nextLevel) {
        NextLevel = nextLevel;
    }
}
