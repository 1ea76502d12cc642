/*
 * Models a response wrapper with a status code, an error id and message, a timeStamp, a user
 * record in DataBean and an empty DictionaryArrayBean. VIP status is not read from a stored value:
 * isVip computes it by comparing the record's validity time with timeStamp. DataBean repeats the
 * user fields and the nickname masking of UserDoBean, minus the update time.
 */
package com.welrerel.picturebook.bean;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoEntity implements Serializable {

    private DataBean data;
    private DictionaryArrayBean dictionaryArray;
    /**
     * errorId and errorMsg are typed Object, so callers must check or cast whatever value they
     * hold.
     */
    private Object errorId;
    private Object errorMsg;
    private boolean isVip;
    private int statusCode;
    /**
     * Held as an int, while the validity time it is compared with in isVip is a long.
     */
    private int timeStamp;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public Object getErrorId() {
        return errorId;
    }

    public void setErrorId(Object errorId) {
        this.errorId = errorId;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Returns true only when data is non-null and data.userValidityTime divided by 1000 is
     * strictly greater than timeStamp; with no data it returns false. Integer division drops the
     * remainder: userValidityTime 5999 gives 5, which beats timeStamp 4 but not timeStamp 5. The
     * outer class may read DataBean's private field directly because DataBean is nested inside it.
     */
    public boolean isVip() {
        if(data != null && (data.userValidityTime/1000) > timeStamp){
            return true;
        }
        return false;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DataBean implements Serializable {

        private String userApplicationId;
        private long userCreateTime;
        private String userId;
        private boolean userIsDeleted;
        private String userNickName;
        private String userPhone;
        private String userPortraitUrl;
        private String userSchoolYear;
        /**
         * Starts at -1 rather than 0, as in UserDoBean, so an unset value stays distinguishable.
         */
        private int userSex = -1;
        private long userValidityTime;

        /**
         * Follows the same rule as UserDoBean.getDefaultNickName. A non-null nickname that is
         * entirely eleven digits beginning with 1 has indices 3 to 6 replaced by ****, so
         * 15000001234 becomes 150****1234. A null nickname makes matcher throw
         * NullPointerException.
         */
        public String getDefaultNickName(){
            String nickName = this.userNickName;
            Pattern p = Pattern.compile("((1[0-9]))\\d{9}");
            Matcher m = p.matcher(nickName);
            if (m.matches()){
                nickName = new StringBuilder(this.userNickName).replace(3,7,"****").toString();
            }
            return nickName;
        }

        public String getUserApplicationId() {
            return userApplicationId;
        }

        public void setUserApplicationId(String userApplicationId) {
            this.userApplicationId = userApplicationId;
        }

        public long getUserCreateTime() {
            return userCreateTime;
        }

        public void setUserCreateTime(long userCreateTime) {
            this.userCreateTime = userCreateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isUserIsDeleted() {
            return userIsDeleted;
        }

        public void setUserIsDeleted(boolean userIsDeleted) {
            this.userIsDeleted = userIsDeleted;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserPortraitUrl() {
            return userPortraitUrl;
        }

        public void setUserPortraitUrl(String userPortraitUrl) {
            this.userPortraitUrl = userPortraitUrl;
        }

        public String getUserSchoolYear() {
            return userSchoolYear;
        }

        public void setUserSchoolYear(String userSchoolYear) {
            this.userSchoolYear = userSchoolYear;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public long getUserValidityTime() {
            return userValidityTime;
        }

        public void setUserValidityTime(long userValidityTime) {
            this.userValidityTime = userValidityTime;
        }
    }

    /**
     * Declares no fields, so an instance carries no data of its own.
     */
    public static class DictionaryArrayBean implements Serializable {
    }
}
