/*
 * Serializable holder a JSON mapper fills: a status code, an integer timestamp, and the user
 * nested under data.userDo.
 */
package com.welrerel.picturebook.bean;

import java.io.Serializable;

/**
 * The answer to a WeChat login: the user as data.userDo and the server time in seconds. Kept in
 * App and saved as "login_third".
 */
public class ThirdUserTicket implements Serializable {
    public DataBean data;
    public int statusCode;
    public int timeStamp;

    public static class DataBean implements Serializable {
        public UserDoBean userDo;
    }
}
