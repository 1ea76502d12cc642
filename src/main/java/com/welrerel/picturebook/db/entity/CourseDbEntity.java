/*
 * Room entity that maps one course row of table t_logic_course; each public field is a column
 * named by its annotation, and the empty constructor lets Room build an instance and then fill its
 * fields.
 */
package com.welrerel.picturebook.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_logic_course")
public class CourseDbEntity {
    /**
     * Non-null primary key; the empty-string default keeps a freshly constructed entity from
     * carrying a null key.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "course_id")
    public String courseId = "";// 课程Id

    @ColumnInfo(name = "course_cover_image_url")
    public String courseCoverImageUrl = "";// 课程封面图

    @ColumnInfo(name = "course_video_url")
    public String courseVideoUrl = "";// 课程视频

    /**
     * No default, so the album id stays null until it is set.
     */
    @ColumnInfo(name = "course_course_album_id")
    public String courseCourseAlbumId;// 专辑id

    @ColumnInfo(name = "course_name")
    public String courseName = ""; // 课程名称

    @ColumnInfo(name = "course_update_time")
    public long courseUpdateTime; // 更新时间
    @ColumnInfo(name = "course_create_time")
    public long courseCreateTime; // 创建时间
    /**
     * This boxed Integer column and the ones below may be null, unlike the two long time columns,
     * which default to 0.
     */
    @ColumnInfo(name = "is_free")
    public Integer isFree; // 是否免费
    @ColumnInfo(name = "course_duratio")
    public Integer courseDuratio; // 课程时长
    @ColumnInfo(name = "course_no")
    public Integer courseNo; // 课程排序
    @ColumnInfo(name = "course_is_deleted")
    public Integer courseIsDeleted; // 是否删除

    public CourseDbEntity() {

    }
}
