/*
 * Holds a login response: its data pairs a UserDoBean, carrying the user's id, nickname, phone,
 * portrait URL, application id, create, update and validity times and a deleted flag, with a
 * UserTokenDoBean carrying a single id string. The outer object adds status code, error id and
 * message, a timestamp and an empty dictionary holder. Every nested type implements Serializable,
 * so the whole login result can be written through Java serialization, provided the Object-typed
 * error fields hold serializable values.
 */
package com.welrerel.picturebook.bean;

import java.io.Serializable;

public class LoginEntity implements Serializable {

    private DictionaryArrayBean dictionaryArray;
    private Object errorId;
    private Object errorMsg;
    private int statusCode;
    /**
     * A primitive int, so an absent timestamp reads as 0 and a value above Integer.MAX_VALUE
     * cannot be stored.
     */
    private int timeStamp;
    private DataBean data;

    public DataBean getData() {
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

    public void setData(DataBean data) {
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

    /**
     * Both references stay null until their setters run, so callers reading getUserDo or
     * getUserTokenDo must handle null.
     */
    public static class DataBean implements Serializable{
        private UserDoBean userDo;
        private UserTokenDoBean userTokenDo;

        public UserDoBean getUserDo() {
            return userDo;
        }

        public UserTokenDoBean getUserTokenDo() {
            return userTokenDo;
        }

        public void setUserDo(UserDoBean userDo) {
            this.userDo = userDo;
        }

        public void setUserTokenDo(UserTokenDoBean userTokenDo) {
            this.userTokenDo = userTokenDo;
        }

        public static class UserDoBean implements Serializable {

            private String userApplicationId;
            private long userCreateTime;
            private String userId;
            /**
             * Primitive fields in this bean default to 0 and false when unset, so an unset time
             * reads as 0 rather than null.
             */
            private boolean userIsDeleted;
            private String userNickName;
            private String userPhone;
            private String userPortraitUrl;
            private long userUpdateTime;
            private long userValidityTime;

            public String getUserApplicationId() {
                return userApplicationId;
            }

            public long getUserCreateTime() {
                return userCreateTime;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getUserPortraitUrl() {
                return userPortraitUrl;
            }

            public long getUserUpdateTime() {
                return userUpdateTime;
            }

            public long getUserValidityTime() {
                return userValidityTime;
            }

            /**
             * The boolean getter uses the is prefix, giving isUserIsDeleted, paired with
             * setUserIsDeleted.
             */
            public boolean isUserIsDeleted() {
                return userIsDeleted;
            }

            public void setUserApplicationId(String userApplicationId) {
                this.userApplicationId = userApplicationId;
            }

            public void setUserCreateTime(long userCreateTime) {
                this.userCreateTime = userCreateTime;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setUserIsDeleted(boolean userIsDeleted) {
                this.userIsDeleted = userIsDeleted;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public void setUserPortraitUrl(String userPortraitUrl) {
                this.userPortraitUrl = userPortraitUrl;
            }

            public void setUserUpdateTime(long userUpdateTime) {
                this.userUpdateTime = userUpdateTime;
            }

            public void setUserValidityTime(long userValidityTime) {
                this.userValidityTime = userValidityTime;
            }
        }

        /**
         * Serializable like its siblings, which keeps the token part of the login data writable
         * together with the user part.
         */
        public static class UserTokenDoBean implements Serializable{

            /**
             * Public as well as wrapped by getUtId and setUtId, so it may be written directly
             * without the setter.
             */
            public String utId;

            public String getUtId() {
                return utId;
            }

            public void setUtId(String utId) {
                this.utId = utId;
            }
        }
    }

    /**
     * Has no members, so it carries nothing beyond whether dictionaryArray is present.
     */
    public static class DictionaryArrayBean implements Serializable {
    }
}
