/*
 * Holds one account row, keyed by user_id, with the profile fields, the account times and two
 * flags for whether a VIP or coupon code has been redeemed. There is no logic here, only fields
 * that Room fills and stores.
 */
package com.welrerel.picturebook.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table t_permission_user: the logged-in user's account as AccountDao stores it.
 */
@Entity(tableName = "t_permission_user")
public class PermissionUserEntitiy {
    /**
     * Room needs a primary key that is not null, so the field starts as "" rather than null.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    public String userId = "";

    @ColumnInfo(name = "user_portrait_url")
    public String userPortraitUrl;

    @ColumnInfo(name = "user_phone")
    public String userPhone;

    @ColumnInfo(name = "user_application_id")
    public String userApplicationId;

    @ColumnInfo(name = "user_is_deleted")
    public Boolean userIsDeleted;

    @ColumnInfo(name = "user_nick_name")
    public String userNickName;

    @ColumnInfo(name = "user_school_year")
    public String userSchoolYear;

    @ColumnInfo(name = "user_sex")
    public Integer userSex;

    @ColumnInfo(name = "user_validity_time")
    public long userValidityTime;

    @ColumnInfo(name = "user_create_time")
    public long userCreateTime;

    @ColumnInfo(name = "user_update_time")
    public long userUpdateTime;

    @ColumnInfo(name = "wx_unionId")
    public String wxUnionId;

    /**
     * The two conversion flags are primitive, so a row that never had them set reads as false, not
     * null.
     */
    @ColumnInfo(name = "is_convertvip")
    public boolean isConvertVip;

    @ColumnInfo(name = "is_convertcoupon")
    public boolean isConvertCoupon;
}
