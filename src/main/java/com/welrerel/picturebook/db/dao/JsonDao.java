/*
 * Declares what JsonDao_Impl implements: a replacing insert, a one-row lookup by type and user,
 * and a delete deferred in a Completable.
 */
package com.welrerel.picturebook.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.welrerel.picturebook.db.entity.RequestPictureEntity;

import io.reactivex.Completable;

/**
 * Room access to RequestPictureEntity: JSON documents kept by type and user, such as the study
 * history ("historylist").
 */
@Dao
public interface JsonDao {
    /**
     * A conflict here means a clashing primary key id, not a clashing type and user.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertJson(RequestPictureEntity entity);

    @Query("SELECT * FROM RequestPictureEntity WHERE type = :type AND userId = :userId")
    RequestPictureEntity queryJsonByType(String type, String userId);

    @Query("DELETE FROM RequestPictureEntity WHERE type = :type AND userId = :userId")
    Completable delJsonByType(String type, String userId);
}
