/*
 * A public-field holder pairing a CourseDo with the answer's status and timestamp.
 */
package com.welrerel.picturebook.bean;

/**
 * The daily free course: one course as data.
 */
public class CourseEntity {
    public CourseDo data;
    public int statusCode;
    public int timeStamp;
}
