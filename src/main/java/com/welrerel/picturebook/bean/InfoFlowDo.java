/*
 * Holds one item with a title, image and content URLs, an id, an ordering number, creation and
 * update dates and a deleted flag. Values pass only through setters and getters, with no derived
 * fields.
 */
package com.welrerel.picturebook.bean;

import java.util.Date;

public class InfoFlowDo {
    private String contentUrl;
    private Date createTime;
    private Boolean isDeleted;
    private String id;
    private String imageUrl;
    private Integer infoflowNo;
    private String title;
    /**
     * Capitalized field name; setUpdateTime assigns it without this. because no parameter shadows
     * it.
     */
    private Date UpdateTime;

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Returns the stored Date instance itself, so changing it through the returned reference
     * changes this object too; the same holds for getUpdateTime and for Dates passed to the
     * setters.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public Boolean getDeleted() {
        return isDeleted;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getInfoflowNo() {
        return infoflowNo;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdateTime() {
        return UpdateTime;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInfoflowNo(Integer infoflowNo) {
        this.infoflowNo = infoflowNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(Date updateTime) {
        UpdateTime = updateTime;
    }
}
