/*
 * A public-field holder: a status code and a nested image URL string.
 */
package com.welrerel.picturebook.bean;

/**
 * The app's WeChat official-account QR code.
 */
public class ApplicationQRcodeEntity {
    public DataBean data;
    public int statusCode;

    public static class DataBean {
        public String wxQrcodeUrl;
    }
}
