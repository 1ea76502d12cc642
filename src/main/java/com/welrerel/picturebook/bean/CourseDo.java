/*
 * Holds one course inside an album, with its video URL, duration, playback progress and finished
 * and free flags, and turns these into display strings. countStudyProcess derives a progress label
 * from processTimeMs and courseDuratio through CommonUtils.formatPercent, getCourseDuratioHHmmss
 * formats the duration through DurationFormatter, and getCourseVideoUrl turns the stored URL into
 * an HLS playlist address while getOriginCourseVideoUrl returns it raw.
 */
package com.welrerel.picturebook.bean;

import com.welrerel.picturebook.utils.CommonUtils;

import java.io.Serializable;

import util.duration.DurationFormatter;

public class CourseDo implements Serializable {
    private String courseCourseAlbumId;
    private String courseCourseAlbumName;
    private String courseCoverImageUrl;
    private long courseDuratio;
    private String courseId;
    private String courseName;
    private int courseNo;
    private String courseVideoUrl;
    /**
     * Progress in milliseconds; countStudyProcess converts it to whole seconds before handing it
     * to formatPercent with courseDuratio.
     */
    private long processTimeMs;
    private boolean isFinish;
    private boolean isFree;

    /**
     * A finished course yields "已看完 100%" without reading the progress. Otherwise processTimeMs is
     * divided by 1000 with integer division, so 90500 ms becomes 90, and that value with
     * courseDuratio goes to CommonUtils.formatPercent behind the prefix "已看完". Any exception
     * thrown along the way is caught and turned into "未学习".
     */
    public String countStudyProcess(){
        try{
            return isFinish ?
                    "已看完 " + "100%" : "已看完" + CommonUtils.formatPercent(processTimeMs / 1000, courseDuratio);
        }catch (Exception e){
            return "未学习";

        }

    }

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public String getCourseCourseAlbumId() {
        return courseCourseAlbumId;
    }

    public String getCourseCourseAlbumName() {
        return courseCourseAlbumName;
    }

    public String getCourseCoverImageUrl() {
        return courseCoverImageUrl;
    }

    public long getCourseDuratio() {
        return courseDuratio;
    }

    public String getCourseDuratioHHmmss() {
        int startTime = DurationFormatter.START_TIME;
        return DurationFormatter.formatDuration(courseDuratio);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseNo() {
        return courseNo;
    }

    public String getCourseVideoUrl() {
        // Requires courseVideoUrl to be non-null. A URL already containing "/master.m3u8" anywhere
        // is returned as is; otherwise the suffix is appended, so "abc" becomes "abc/master.m3u8".
        if (courseVideoUrl.indexOf("/master.m3u8") != -1) {
            return courseVideoUrl;
        } else {
            return courseVideoUrl + "/master.m3u8";
        }
    }

    public String getOriginCourseVideoUrl(){
        return courseVideoUrl;
    }

    public long getProcessTimeMs() {
        return processTimeMs;
    }

    public void setCourseCourseAlbumId(String courseCourseAlbumId) {
        this.courseCourseAlbumId = courseCourseAlbumId;
    }

    public void setCourseCourseAlbumName(String courseCourseAlbumName) {
        this.courseCourseAlbumName = courseCourseAlbumName;
    }

    public void setCourseCoverImageUrl(String courseCoverImageUrl) {
        this.courseCoverImageUrl = courseCoverImageUrl;
    }

    public void setCourseDuratio(long courseDuratio) {
        this.courseDuratio = courseDuratio;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseNo(int courseNo) {
        this.courseNo = courseNo;
    }

    public void setCourseVideoUrl(String courseVideoUrl) {
        this.courseVideoUrl = courseVideoUrl;
    }

    public void setProcessTimeMs(long processTimeMs) {
        this.processTimeMs = processTimeMs;
    }
}
