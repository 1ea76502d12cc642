/*
 * A generic envelope for server answers: T fixes the payload type, and any field missing from the
 * JSON stays null.
 */
package com.welrerel.picturebook.db.entity;

/**
 * The server's common answer: statusCode 200 on success, data the payload, timeStamp the server
 * time in seconds.
 */
public class ResponseData<T> {
    public T data;
    public Integer statusCode;
    public Long timeStamp;
    public String errorMsg;
}
