/*
 * Mirrors the JSON path data.userDo so a parser can pull out just two booleans, each false unless
 * set.
 */
package com.welrerel.picturebook.bean;

/**
 * The same WeChat login answer read for the user's code flags only.
 */
public class ThirdUserConvertFlags {
    public DataBean data;

    public static class DataBean {
        public UserDo userDo;
    }

    public static class UserDo {
        public boolean isConvertVip;
        public boolean isConvertCoupon;
    }
}
