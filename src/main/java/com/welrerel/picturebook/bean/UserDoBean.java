/*
 * Holds one user's profile values as a serializable record of plain fields with getters and
 * setters. The only computed member is getDefaultNickName. It returns the nickname with four
 * middle characters masked when the whole nickname is eleven digits starting with 1, and returns
 * it unchanged otherwise.
 */
package com.welrerel.picturebook.bean;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserDoBean implements Serializable {

    private String userApplicationId;
    private long userCreateTime;
    private String userId;
    private boolean userIsDeleted;
    private String userNickName;
    private String userPhone;
    private String userPortraitUrl;
    private String userSchoolYear;
    /**
     * Starts at -1 instead of Java's default 0, so a value that was never set stays distinct from
     * an explicit 0.
     */
    private int userSex = -1;
    private long userUpdateTime;
    private long userValidityTime;

    /**
     * Requires userNickName to be non-null, because Pattern.matcher throws NullPointerException on
     * null. matches() tests the whole string, so a longer string that merely contains such digits
     * comes back unchanged. Example: 13812345678 matches and becomes 138****5678, while 1381234 is
     * too short and is returned as is.
     */
    public String getDefaultNickName(){
        String nickName = this.userNickName;
        Pattern p = Pattern.compile("((1[0-9]))\\d{9}");
        Matcher m = p.matcher(nickName);
        if (m.matches()){
            // replace(3,7) swaps the characters at indices 3 through 6, so the result keeps its
            // length of eleven.
            nickName = new StringBuilder(this.userNickName).replace(3,7,"****").toString();
        }
        return nickName;
    }

    public String getUserApplicationId() {
        return userApplicationId;
    }

    public long getUserCreateTime() {
        return userCreateTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserPortraitUrl() {
        return userPortraitUrl;
    }

    public String getUserSchoolYear() {
        return userSchoolYear;
    }

    public int getUserSex() {
        return userSex;
    }

    public long getUserUpdateTime() {
        return userUpdateTime;
    }

    public long getUserValidityTime() {
        return userValidityTime;
    }

    public boolean isUserIsDeleted() {
        return userIsDeleted;
    }

    public void setUserApplicationId(String userApplicationId) {
        this.userApplicationId = userApplicationId;
    }

    public void setUserCreateTime(long userCreateTime) {
        this.userCreateTime = userCreateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserIsDeleted(boolean userIsDeleted) {
        this.userIsDeleted = userIsDeleted;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPortraitUrl(String userPortraitUrl) {
        this.userPortraitUrl = userPortraitUrl;
    }

    public void setUserSchoolYear(String userSchoolYear) {
        this.userSchoolYear = userSchoolYear;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public void setUserUpdateTime(long userUpdateTime) {
        this.userUpdateTime = userUpdateTime;
    }

    public void setUserValidityTime(long userValidityTime) {
        this.userValidityTime = userValidityTime;
    }
}
