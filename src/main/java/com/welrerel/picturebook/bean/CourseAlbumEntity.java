/*
 * Holds a paged course-album response: DataBeanX carries a draw value, a total page count and a
 * list of DataBean albums, and the outer object adds a status code, error id and message, a
 * timestamp and an empty dictionary holder. Each DataBean keeps album id, cover, name, order and
 * school-year id, plus a course count and total duration that getTotalNumATime joins into one
 * display string through DurationFormatter.
 */
package com.welrerel.picturebook.bean;

import java.util.List;

import util.duration.DurationFormatter;

/**
 * 课程专辑管理实体类
 */

public class CourseAlbumEntity {

    private DataBeanX data;
    private DictionaryArrayBean dictionaryArray;
    /**
     * Typed as Object so any value the producer supplies can be stored; callers must check its
     * runtime type before use.
     */
    private Object errorId;
    private Object errorMsg;
    private int statusCode;
    /**
     * A primitive int, so an unset timestamp reads as 0 rather than null, and values above
     * Integer.MAX_VALUE cannot be held.
     */
    private int timeStamp;

    public DataBeanX getData() {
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

    public void setData(DataBeanX data) {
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

    public static class DataBeanX {
        /**
         * Object-typed, so its runtime type depends on whatever was stored.
         */
        private Object draw;
        private int recordsTotalPage;
        private List<DataBean> data;

        public Object getDraw() {
            return draw;
        }

        public int getRecordsTotalPage() {
            return recordsTotalPage;
        }

        public void setDraw(Object draw) {
            this.draw = draw;
        }

        public void setRecordsTotalPage(int recordsTotalPage) {
            this.recordsTotalPage = recordsTotalPage;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String caCoverImageUrl;
            private String caId;
            private String caName;
            private int caNo;
            private String caSchoolYearId;
            public String studyTime;
            /**
             * These fields are public with no accessors of their own; getTotalNumATime reads
             * caTotalNumber and caTotalDuration directly.
             */
            public int caTotalNumber;
            public long caTotalDuration;
            public String getCaCoverImageUrl() {
                return caCoverImageUrl;
            }

            public String getCaId() {
                return caId;
            }

            public String getCaName() {
                return caName;
            }

            public int getCaNo() {
                return caNo;
            }

            public String getCaSchoolYearId() {
                return caSchoolYearId;
            }

            /**
             * Joins the count, the literal "节课 " and
             * DurationFormatter.formatDuration(caTotalDuration) in that order; with caTotalNumber
             * 12 the string starts "12节课 " followed by the formatted duration.
             */
            public String getTotalNumATime() {
                int startTime = DurationFormatter.START_TIME;
                String timeString;
                timeString = caTotalNumber +"节课 " + DurationFormatter.formatDuration(caTotalDuration);
                return timeString;
            }

            public void setCaCoverImageUrl(String caCoverImageUrl) {
                this.caCoverImageUrl = caCoverImageUrl;
            }

            public void setCaId(String caId) {
                this.caId = caId;
            }

            public void setCaName(String caName) {
                this.caName = caName;
            }

            public void setCaNo(int caNo) {
                this.caNo = caNo;
            }

            public void setCaSchoolYearId(String caSchoolYearId) {
                this.caSchoolYearId = caSchoolYearId;
            }

            public String getStudyTime() {
                return "5%";
            }
        }
    }

    /**
     * Has no members, so a dictionaryArray value carries nothing beyond whether it is present.
     */
    public static class DictionaryArrayBean {
    }
}
