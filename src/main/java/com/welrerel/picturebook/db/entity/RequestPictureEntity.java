/*
 * Room entity for table RequestPictureEntity that stores a type label, a JSON string and a user id
 * in each row.
 */
package com.welrerel.picturebook.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "RequestPictureEntity")
public class RequestPictureEntity {

    @PrimaryKey
    public int id;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "json")
    public String json;

    @ColumnInfo(name = "phone")
    public String phone;

    @ColumnInfo(name = "userId")
    public String userId;

    public RequestPictureEntity(String type, String json, String userId) {
        this.type = type;
        this.json = json;
        this.userId = userId;
    }
}
