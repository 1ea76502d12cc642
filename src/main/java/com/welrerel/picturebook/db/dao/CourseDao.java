/*
 * Declares Room access to the t_logic_course_album table, mixing blocking calls with Single
 * lookups. Queries filter by ca_id alone, by ca_id with user_id, by user_id, or by a missing
 * user_id.
 */
package com.welrerel.picturebook.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

import java.util.List;

import io.reactivex.Single;

@Dao
public interface CourseDao {

    @Insert
    void insertCourseAlbum(CourseAlbumDbEntity... entitiys);

    @Update
    void updateCourseAlbum(CourseAlbumDbEntity... entitiys);

    @Query("SELECT * FROM t_logic_course_album where ca_id=:caId and user_id=:userId")
    Single<CourseAlbumDbEntity> queryAlbumInfoSafe(String caId, String userId);

    @Query("SELECT * FROM t_logic_course_album where ca_id=:caId and user_id=:userId")
    CourseAlbumDbEntity queryAlbumInfo(String caId, String userId);

    /**
     * Filters on ca_id only, so when several users hold the same album, the first row returned is
     * emitted.
     */
    @Query("SELECT * FROM t_logic_course_album where ca_id=:caId")
    Single<CourseAlbumDbEntity> queryAlbumInfo(String caId);

    @Query("SELECT * FROM t_logic_course_album")
    Single<List<CourseAlbumDbEntity>> getAlbumList();

    /**
     * 根据用户Id查询专辑列表
     */
    @Query("SELECT * FROM t_logic_course_album where user_id=:userId")
    List<CourseAlbumDbEntity> queryAlbumListByUserId(String userId);


    /**
     * 查出没有用户id的专辑
     */
    @Query("SELECT * FROM t_logic_course_album where user_id isnull")
    List<CourseAlbumDbEntity> queryAlbumListNoUser();

    /**
     * 删除专辑
     */
    @Delete
    void deleteCourseAlbum(CourseAlbumDbEntity entity);
}
