/*
 * Declares the Room database of three entity tables and hands out one shared instance, built on
 * the first call of getDatabase, whose DAOs the rest of the app uses.
 */
package com.welrerel.picturebook.db.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.welrerel.picturebook.db.dao.AccountDao;
import com.welrerel.picturebook.db.dao.CourseDao;
import com.welrerel.picturebook.db.dao.JsonDao;
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;
import com.welrerel.picturebook.db.entity.PermissionUserEntitiy;
import com.welrerel.picturebook.db.entity.RequestPictureEntity;

/**
 * The app's one database. Its callers run the blocking DAO methods from their callbacks on the
 * main thread, so main-thread queries are allowed.
 */
@Database(entities = {CourseAlbumDbEntity.class, PermissionUserEntitiy.class, RequestPictureEntity.class}, version = 1, exportSchema = false)
public abstract class PicturebookDatabase extends RoomDatabase {
    // volatile so the unsynchronized first check in getDatabase sees a fully built instance.
    private static volatile PicturebookDatabase INSTANCE;

    public abstract CourseDao courseDao();

    public abstract AccountDao accountDao();

    public abstract JsonDao JsonDao();

    public static PicturebookDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            // Checked again under the lock so two threads racing past the first check build only
            // one database.
            synchronized (PicturebookDatabase.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), PicturebookDatabase.class, "picturebook.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
