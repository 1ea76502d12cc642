/*
 * Holds a response whose data is a plain list of DataBean records, each with an int number, an id,
 * a name, create and update times as longs and a deleted flag, next to the status code, error id
 * and message, timestamp and an empty dictionary holder. Unlike the paged responses there is no
 * draw value or page count. Every nested type implements Serializable, so the response can be
 * written with Java serialization as long as the Object-typed error fields hold serializable
 * values.
 */
package com.welrerel.picturebook.bean;

import java.io.Serializable;
import java.util.List;

public class GrideEdntity implements Serializable {

    /**
     * Object-typed, so callers must check the runtime type before use.
     */
    private Object errorId;
    private Object errorMsg;
    private int statusCode;
    private int timeStamp;
    private DictionaryArrayBean dictionaryArray;
    private List<DataBean> data;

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

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public List<DataBean> getData() {
        return data;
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

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DictionaryArrayBean implements Serializable {
    }

    /**
     * Primitive fields here default to 0 and false when never set, so a missing time reads as 0
     * rather than null.
     */
    public static class DataBean implements Serializable {


        private int suNo;
        private long syCreateTime;
        private String syId;
        private boolean syIsDeleted;
        private String syName;
        private long syUpdateTime;



        public int getSuNo() {
            return suNo;
        }

        public long getSyCreateTime() {
            return syCreateTime;
        }

        public String getSyId() {
            return syId;
        }

        public String getSyName() {
            return syName;
        }

        public long getSyUpdateTime() {
            return syUpdateTime;
        }

        public boolean isSyIsDeleted() {
            return syIsDeleted;
        }

        public void setSuNo(int suNo) {
            this.suNo = suNo;
        }

        public void setSyCreateTime(long syCreateTime) {
            this.syCreateTime = syCreateTime;
        }

        public void setSyId(String syId) {
            this.syId = syId;
        }

        public void setSyIsDeleted(boolean syIsDeleted) {
            this.syIsDeleted = syIsDeleted;
        }

        public void setSyName(String syName) {
            this.syName = syName;
        }

        public void setSyUpdateTime(long syUpdateTime) {
            this.syUpdateTime = syUpdateTime;
        }
    }
}
