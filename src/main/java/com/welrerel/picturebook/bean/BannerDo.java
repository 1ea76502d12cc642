/*
 * Holds one banner record: image, action type and URL, identifiers, an ordering number, timestamps
 * and a deleted flag. getBannerActionUrl turns the stored action URL into an HLS playlist address
 * when the action type is "EVERYDAY_API", while getBannerOriginVideoUrl returns the stored URL as
 * is, so both readers share the single bannerActionUrl field.
 */
package com.welrerel.picturebook.bean;

public class BannerDo {
    private String bannerActionType;
    private String bannerActionUrl;
    private String bannerApplicationId;
    private Long bannerCreateTime;
    private String bannerId;
    private String bannerImageUrl;
    /**
     * Boxed types across this class keep null as "unset"; unboxing a null Boolean, Integer or Long
     * into a primitive throws NullPointerException.
     */
    private Boolean bannerIsDeleted;
    private Integer bannerNo;
    private String bannerPackName;
    private Long bannerUpdateTime;
    private String bannerUri;
    private Integer coursePosition;

    public String getBannerActionType() {
        return bannerActionType;
    }

    /**
     * Requires bannerActionType to be non-null, since equals is called on it, and for
     * "EVERYDAY_API" also bannerActionUrl. For that type, a URL containing "/master.m3u8" anywhere
     * is returned unchanged; otherwise the suffix is appended, so "abc" becomes "abc/master.m3u8".
     * Other action types get the stored URL back untouched.
     */
    public String getBannerActionUrl() {
        if (bannerActionType.equals("EVERYDAY_API")) {
            if (bannerActionUrl.indexOf("/master.m3u8") != -1) {
                return bannerActionUrl;
            } else {
                return bannerActionUrl + "/master.m3u8";
            }
        } else {
            return bannerActionUrl;
        }
    }

    public String getBannerApplicationId() {
        return bannerApplicationId;
    }

    public Long getBannerCreateTime() {
        return bannerCreateTime;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public Boolean getBannerIsDeleted() {
        return bannerIsDeleted;
    }

    public Integer getBannerNo() {
        return bannerNo;
    }

    /**
     * Skips the suffix rule of getBannerActionUrl and returns the raw stored action URL for every
     * action type.
     */
    public String getBannerOriginVideoUrl() {
        return bannerActionUrl;
    }

    public String getBannerPackName() {
        return bannerPackName;
    }

    public Long getBannerUpdateTime() {
        return bannerUpdateTime;
    }

    public String getBannerUri() {
        return bannerUri;
    }

    public Integer getCoursePosition() {
        return coursePosition;
    }

    public void setBannerActionType(String bannerActionType) {
        this.bannerActionType = bannerActionType;
    }

    public void setBannerActionUrl(String bannerActionUrl) {
        this.bannerActionUrl = bannerActionUrl;
    }

    public void setBannerApplicationId(String bannerApplicationId) {
        this.bannerApplicationId = bannerApplicationId;
    }

    public void setBannerCreateTime(Long bannerCreateTime) {
        this.bannerCreateTime = bannerCreateTime;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
        this.bannerImageUrl = bannerImageUrl;
    }

    public void setBannerIsDeleted(Boolean bannerIsDeleted) {
        this.bannerIsDeleted = bannerIsDeleted;
    }

    public void setBannerNo(Integer bannerNo) {
        this.bannerNo = bannerNo;
    }

    public void setBannerPackName(String bannerPackName) {
        this.bannerPackName = bannerPackName;
    }

    public void setBannerUpdateTime(Long bannerUpdateTime) {
        this.bannerUpdateTime = bannerUpdateTime;
    }

    public void setBannerUri(String bannerUri) {
        this.bannerUri = bannerUri;
    }

    public void setCoursePosition(Integer coursePosition) {
        this.coursePosition = coursePosition;
    }
}
