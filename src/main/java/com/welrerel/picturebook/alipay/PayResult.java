/*
 * Copies three keys from a result map into public fields; a null map, or a missing key, leaves
 * that field null.
 */
package com.welrerel.picturebook.alipay;

import java.util.Map;

/**
 * A payment result as a map of resultStatus, result and memo.
 */
public class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
            memo = rawResult.get("memo");
        }
    }
}
