/*
 * Maps one album row together with the user's progress and purchase fields, and builds from them
 * the three labels the screens show: the course total, the courses studied so far, and the date a
 * purchase expires. The boxed columns may hold null. The label getters read a null progress as 0,
 * and a null or zero expiry as no label at all.
 */
package com.welrerel.picturebook.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Room table t_logic_course_album: an album as the server sends it, with the local study progress
 * of one user (user_id NULL for a run without login). Also the Serializable "album" extra.
 */
@Entity(tableName = "t_logic_course_album")
public class CourseAlbumDbEntity implements Serializable {
    /**
     * When the id is 0, Room assigns the key on insert, so a new instance left at its default gets
     * a fresh row.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "ca_id")
    public String caId;// 专辑id

    @ColumnInfo(name = "ca_name")
    public String caName;// 专辑名称

    @ColumnInfo(name = "ca_cover_image_url")
    public String caCoverImageUrl;// 专辑封面

    @ColumnInfo(name = "ca_total_number")
    public int caTotalNumber;// 课程总数

    /**
     * Boxed, so an album never studied can hold null; getStudyProcessStr shows that as 0.
     */
    @ColumnInfo(name = "study_process")
    public Integer studyProcess;// 已学课程数

    @ColumnInfo(name = "user_id")
    public String userId;

    @ColumnInfo(name = "is_buy")
    public Boolean isBuy;// 是否已购买

    @ColumnInfo(name = "user_album_validity_time")
    public Long userAlbumValidityTime;// 购买到期时间

    public Boolean isBuy() {
        return isBuy;
    }

    @NonNull
    public String getTotalNumerStr() {
        return "共" + caTotalNumber + "集";
    }

    @NonNull
    public String getStudyProcessStr() {
        return "已学" + (studyProcess == null ? 0 : studyProcess) + "集";
    }

    @NonNull
    public String getAlbumValidityTimeStr() {
        // Both null and 0 mean there is no purchase expiry, and both give an empty label.
        if (userAlbumValidityTime == null || userAlbumValidityTime == 0L) {
            return "";
        }
        // The value is read as epoch milliseconds and formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(userAlbumValidityTime)) + " 到期";
    }
}
