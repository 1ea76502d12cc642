/*
 * Declares Room access to the t_permission_user table: reactive insert and update, a lookup of one
 * user by user_id, and a blocking delete.
 */
package com.welrerel.picturebook.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.welrerel.picturebook.db.entity.PermissionUserEntitiy;

import io.reactivex.Completable;
import io.reactivex.Single;

@Dao
public interface AccountDao {
    /**
     * Uses the default abort strategy, so a row that breaks a constraint fails the whole call.
     */
    @Insert
    Completable insertAccount(PermissionUserEntitiy... entitiys);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    Completable updateAccount(PermissionUserEntitiy... entitiys);

    /**
     * The Single fails rather than emitting null when no row matches.
     */
    @Query("SELECT * FROM t_permission_user where user_id = :userId")
    Single<PermissionUserEntitiy> queryUserInfo(String userId);

    @Delete
    void delete(PermissionUserEntitiy user);
}
