/*
 * Holds a paged course list response: DataList carries a draw value, a total page count and the
 * CourseDo entries, and the outer object adds status code, error id and message, a timestamp and
 * an empty dictionary holder. Every nested type implements Serializable so the whole response can
 * go through Java serialization, provided CourseDo and the draw value are serializable too.
 */
package com.welrerel.picturebook.bean;

import java.io.Serializable;
import java.util.List;

public class CourseListEntity implements Serializable {

    private DataList data;
    private DictionaryArrayBean dictionaryArray;
    private int statusCode;
    private int timeStamp;
    private String errorId;
    private String errorMsg;

    public DataList getDataList() {
        return data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    /**
     * The String fields are returned widened to Object, so callers need a cast to use them as
     * text.
     */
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

    public void setDataList(DataList data) {
        this.data = data;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public void setErrorId(String errorId) {
        this.errorId = errorId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DataList implements Serializable {
        /**
         * Object-typed; its runtime value must itself be serializable or writing this list fails
         * with NotSerializableException.
         */
        private Object draw;
        private int recordsTotalPage;
        private List<CourseDo> data;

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

        public void setData(List<CourseDo> data) {
            this.data = data;
        }

        public List<CourseDo> getData() {
            return data;
        }
    }

    public static class DictionaryArrayBean implements Serializable {
    }
}
