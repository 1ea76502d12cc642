/*
 * Holds a response whose data is a list of price entries, each with an id, application id, title,
 * a number, original and current prices, a duration, a free-form tag, create and update times and
 * a deleted flag. The outer object adds status code, error id and message, a timestamp and an
 * empty dictionary holder. Unlike the other responses here, none of these classes implements
 * Serializable, so Java serialization of an instance fails with NotSerializableException.
 */
package com.welrerel.picturebook.bean;

import java.util.List;

public class PriceEntity {
    private List<DataBean> data;
    private DictionaryArrayBean dictionaryArray;
    /**
     * Object-typed, so callers must check the runtime type before using either error value.
     */
    private Object errorId;
    private Object errorMsg;
    private int statusCode;
    private int timeStamp;

    public List<DataBean> getData() {
        return data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public Object getErrorId() {
        return errorId;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public void setErrorId(Object errorId) {
        this.errorId = errorId;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DictionaryArrayBean {
    }

    /**
     * All primitive fields default to 0, 0.0 or false when never set, so a missing price reads as
     * 0.0 rather than null.
     */
    public static class DataBean {
        private String afpApplicationId;
        private long afpCreateTime;
        private int afpDuration;
        private String afpId;
        private boolean afpIsDeleted;
        private int afpNo;
        /**
         * Prices are doubles, so amounts carry binary floating-point rounding: 0.1 + 0.2 gives
         * 0.30000000000000004, and sums or comparisons need rounding to the shown precision before
         * display.
         */
        private double afpOriginalPrice;
        private double afpPrice;
        /**
         * Object-typed, so the tag may hold whatever value was stored, including null.
         */
        private Object afpTag;
        private String afpTitle;
        private long afpUpdateTime;

        public String getAfpApplicationId() {
            return afpApplicationId;
        }

        public long getAfpCreateTime() {
            return afpCreateTime;
        }

        public int getAfpDuration() {
            return afpDuration;
        }

        public String getAfpId() {
            return afpId;
        }

        public int getAfpNo() {
            return afpNo;
        }

        public double getAfpOriginalPrice() {
            return afpOriginalPrice;
        }

        public double getAfpPrice() {
            return afpPrice;
        }

        public Object getAfpTag() {
            return afpTag;
        }

        public String getAfpTitle() {
            return afpTitle;
        }

        public long getAfpUpdateTime() {
            return afpUpdateTime;
        }

        /**
         * The boolean getter uses the is prefix, producing isAfpIsDeleted.
         */
        public boolean isAfpIsDeleted() {
            return afpIsDeleted;
        }

        public void setAfpApplicationId(String afpApplicationId) {
            this.afpApplicationId = afpApplicationId;
        }

        public void setAfpCreateTime(long afpCreateTime) {
            this.afpCreateTime = afpCreateTime;
        }

        public void setAfpDuration(int afpDuration) {
            this.afpDuration = afpDuration;
        }

        public void setAfpId(String afpId) {
            this.afpId = afpId;
        }

        public void setAfpIsDeleted(boolean afpIsDeleted) {
            this.afpIsDeleted = afpIsDeleted;
        }

        public void setAfpNo(int afpNo) {
            this.afpNo = afpNo;
        }

        public void setAfpOriginalPrice(double afpOriginalPrice) {
            this.afpOriginalPrice = afpOriginalPrice;
        }

        public void setAfpPrice(double afpPrice) {
            this.afpPrice = afpPrice;
        }

        public void setAfpTag(Object afpTag) {
            this.afpTag = afpTag;
        }

        public void setAfpTitle(String afpTitle) {
            this.afpTitle = afpTitle;
        }

        public void setAfpUpdateTime(long afpUpdateTime) {
            this.afpUpdateTime = afpUpdateTime;
        }
    }
}
