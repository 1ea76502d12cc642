/*
 * A public-field holder for a status code and an error message that may be null.
 */
package com.welrerel.picturebook.bean;

/**
 * The answer to a captcha request.
 */
public class SendCodeEntity {
    public int statusCode;
    public String errorMsg;
}
