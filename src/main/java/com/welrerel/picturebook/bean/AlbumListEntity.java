/*
 * Holds one paged response of course albums: the dataList payload carries a draw value, a total
 * page count and the list of CourseAlbumDbEntity rows, while the outer object carries the status
 * code, error id and message, and a timestamp. Values arrive only through setters and come back
 * unchanged from getters.
 */
package com.welrerel.picturebook.bean;

import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

import java.util.List;

public class AlbumListEntity {
    /**
     * Because dataList is a non-static inner class, creating one needs an enclosing
     * AlbumListEntity instance.
     */
    private AlbumListEntity.dataList data;
    private String errorId;
    private String errorMsg;
    private Integer statusCode;
    /**
     * Boxed Long, so it stays null when no timestamp was set, and unboxing it then throws
     * NullPointerException.
     */
    private Long timeStamp;

    public AlbumListEntity.dataList getData() {
        return data;
    }

    public String getErrorId() {
        return errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setData(AlbumListEntity.dataList data) {
        this.data = data;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public class dataList {
        private Integer draw;
        /**
         * Public as well as exposed through getData and setData, so callers may write it directly.
         */
        public List<CourseAlbumDbEntity> data;
        private Integer recordsTotalPage;

        public List<CourseAlbumDbEntity> getData() {
            return data;
        }

        public Integer getDraw() {
            return draw;
        }

        public Integer getRecordsTotalPage() {
            return recordsTotalPage;
        }

        public void setData(List<CourseAlbumDbEntity> data) {
            this.data = data;
        }

        public void setDraw(Integer draw) {
            this.draw = draw;
        }

        public void setRecordsTotalPage(Integer recordsTotalPage) {
            this.recordsTotalPage = recordsTotalPage;
        }
    }
}
