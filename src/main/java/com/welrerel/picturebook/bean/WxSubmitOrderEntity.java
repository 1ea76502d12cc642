/*
 * Plain response holder: a status code, a long timestamp, and under data the order id with the
 * prepay, nonce, partner and sign fields.
 */
package com.welrerel.picturebook.bean;

/**
 * A submitted order with the WeChat pay parameters that make its PayReq.
 */
public class WxSubmitOrderEntity {
    public DataBean data;
    public int statusCode;
    public long timeStamp;

    public static class DataBean {
        public String orderId;
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
    }
}
