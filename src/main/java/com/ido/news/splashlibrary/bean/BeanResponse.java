/*
 * A public-field holder for the splash config answer, filled by Gson in SplashCache.loadResponse;
 * statusCode and errorMsg describe the whole answer, and data holds the entries.
 */
package com.ido.news.splashlibrary.bean;

import java.util.List;
import java.util.Map;

/**
 * The ad-config server's answer: one entry per splash in rotation.
 */
public class BeanResponse {
    public int statusCode;
    public String errorMsg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * Gson matches the JSON key isAdIsOpen to this field by its exact name.
         */
        public boolean isAdIsOpen;
        /** TOUTIAO, GDT, KS, FIRST_GDT, BAIDU, THREE_PARTY_SEQUENCE or the maker's own ad. */
        public String adSupportType;
        public String adVid;
        /** "sequence": the SDKs to try in turn; "self": the maker's own ad (mtImage, mtUrl, mtType...). */
        public Map<String, Object> extendDataMap;
        public Map<String, String> oldSelfDataMap;
    }
}
