/*
 * Supplies what Room needs to open the database file. The open helper creates the three tables
 * plus a master table carrying an identity hash, validates the file's schema against expected
 * table descriptions, and starts invalidation tracking. The class also clears all tables, reports
 * that no type converters or auto-migrations are needed, and lazily creates one instance of each
 * DAO. The CREATE statements, the TableInfo expectations and the DAO SQL must agree column for
 * column.
 */
package com.welrerel.picturebook.db.database;

import com.welrerel.picturebook.db.dao.AccountDao;
import com.welrerel.picturebook.db.dao.AccountDao_Impl;
import com.welrerel.picturebook.db.dao.CourseDao;
import com.welrerel.picturebook.db.dao.CourseDao_Impl;
import com.welrerel.picturebook.db.dao.JsonDao;
import com.welrerel.picturebook.db.dao.JsonDao_Impl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the shape of Room's generated code (Room finds it by the _Impl name).
 */
public final class PicturebookDatabase_Impl extends PicturebookDatabase {
    /**
     * Each field holds one DAO, created on first request and shared after; volatile for the
     * unlocked check in the getters.
     */
    private volatile CourseDao _courseDao;

    private volatile AccountDao _accountDao;

    private volatile JsonDao _jsonDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // The 1 is the schema version the open helper opens the file at.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // id is AUTOINCREMENT, which is what lets CourseDao's nullif turn an id of 0 into
                // a fresh key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_logic_course_album` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ca_id` TEXT, `ca_name` TEXT, `ca_cover_image_url` TEXT, `ca_total_number` INTEGER NOT NULL, `study_process` INTEGER, `user_id` TEXT, `is_buy` INTEGER, `user_album_validity_time` INTEGER)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_permission_user` (`user_id` TEXT NOT NULL, `user_portrait_url` TEXT, `user_phone` TEXT, `user_application_id` TEXT, `user_is_deleted` INTEGER, `user_nick_name` TEXT, `user_school_year` TEXT, `user_sex` INTEGER, `user_validity_time` INTEGER NOT NULL, `user_create_time` INTEGER NOT NULL, `user_update_time` INTEGER NOT NULL, `wx_unionId` TEXT, `is_convertvip` INTEGER NOT NULL, `is_convertcoupon` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                // Here id is a plain INTEGER PRIMARY KEY, so JsonDao's replacing insert keys rows
                // by the id it is given.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RequestPictureEntity` (`id` INTEGER NOT NULL, `type` TEXT, `json` TEXT, `phone` TEXT, `userId` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash that RoomOpenHelper compares with the two hashes
                // passed below when it checks the file.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'picturebook-1')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops only the three entity tables; room_master_table is left in place.
                db.execSQL("DROP TABLE IF EXISTS `t_logic_course_album`");
                db.execSQL("DROP TABLE IF EXISTS `t_permission_user`");
                db.execSQL("DROP TABLE IF EXISTS `RequestPictureEntity`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Keeps the open handle and starts the invalidation tracker on it, which the
                // tracker needs before it can watch table changes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                // Clears Room's FTS sync triggers before any migration; this schema defines no FTS
                // tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // Each table's expected columns are compared with what TableInfo.read finds in the
                // file. The first table that differs fails validation, and the message shows both
                // descriptions.
                final HashMap<String, TableInfo.Column> _columnsAlbum = new HashMap<>(9);
                // The arguments are name, SQL type, NOT NULL, primary key position (1 for the key,
                // 0 otherwise), default and origin; for example, id here is INTEGER, NOT NULL, key
                // column 1, matching the CREATE statement.
                _columnsAlbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("ca_id", new TableInfo.Column("ca_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("ca_name", new TableInfo.Column("ca_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("ca_cover_image_url", new TableInfo.Column("ca_cover_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // ca_total_number is NOT NULL in both places; changing it in only one makes them
                // disagree and validation fail.
                _columnsAlbum.put("ca_total_number", new TableInfo.Column("ca_total_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("study_process", new TableInfo.Column("study_process", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("is_buy", new TableInfo.Column("is_buy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAlbum.put("user_album_validity_time", new TableInfo.Column("user_album_validity_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The two empty sets mean no foreign keys and no indices are expected for this
                // table.
                final TableInfo _infoAlbum = new TableInfo("t_logic_course_album", _columnsAlbum, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existingAlbum = TableInfo.read(db, "t_logic_course_album");
                if (!_infoAlbum.equals(_existingAlbum)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_logic_course_album(com.welrerel.picturebook.db.entity.CourseAlbumDbEntity).\n Expected:\n" + _infoAlbum + "\n Found:\n" + _existingAlbum);
                }
                final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<>(14);
                _columnsUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_portrait_url", new TableInfo.Column("user_portrait_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_phone", new TableInfo.Column("user_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_application_id", new TableInfo.Column("user_application_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_is_deleted", new TableInfo.Column("user_is_deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_nick_name", new TableInfo.Column("user_nick_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_school_year", new TableInfo.Column("user_school_year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_sex", new TableInfo.Column("user_sex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The three time columns and the two convert flags are NOT NULL; the rest of this
                // table's columns are nullable apart from the key user_id.
                _columnsUser.put("user_validity_time", new TableInfo.Column("user_validity_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_create_time", new TableInfo.Column("user_create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("user_update_time", new TableInfo.Column("user_update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("wx_unionId", new TableInfo.Column("wx_unionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("is_convertvip", new TableInfo.Column("is_convertvip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUser.put("is_convertcoupon", new TableInfo.Column("is_convertcoupon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoUser = new TableInfo("t_permission_user", _columnsUser, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existingUser = TableInfo.read(db, "t_permission_user");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_permission_user(com.welrerel.picturebook.db.entity.PermissionUserEntitiy).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
                final HashMap<String, TableInfo.Column> _columnsJson = new HashMap<>(5);
                _columnsJson.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsJson.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsJson.put("json", new TableInfo.Column("json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsJson.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsJson.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo _infoJson = new TableInfo("RequestPictureEntity", _columnsJson, new HashSet<>(0), new HashSet<>(0));
                final TableInfo _existingJson = TableInfo.read(db, "RequestPictureEntity");
                if (!_infoJson.equals(_existingJson)) {
                    return new RoomOpenHelper.ValidationResult(false, "RequestPictureEntity(com.welrerel.picturebook.db.entity.RequestPictureEntity).\n Expected:\n" + _infoJson + "\n Found:\n" + _existingJson);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "picturebook-1", "picturebook-legacy-1");
        // The file name comes from the builder's configuration, so the helper opens the file
        // PicturebookDatabase names.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; the three names are the tables whose
        // changes the tracker reports.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "t_logic_course_album", "t_permission_user", "RequestPictureEntity");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The deletes share one transaction, so the tables empty together.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `t_logic_course_album`");
            _db.execSQL("DELETE FROM `t_permission_user`");
            _db.execSQL("DELETE FROM `RequestPictureEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM can't run inside a transaction, so it is skipped when an outer one is still
            // open, for instance when clearAllTables is called from within a transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to its converter list, and all three lists are empty.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(CourseDao.class, CourseDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(JsonDao.class, JsonDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared.
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        // Returns a fresh empty list, as the schema has no auto-migrations.
        return new ArrayList<>();
    }

    @Override
    public CourseDao courseDao() {
        // Double-checked creation: the unlocked read serves the common case, and the locked
        // re-check keeps two threads from building two DAOs.
        if (_courseDao != null) {
            return _courseDao;
        }
        synchronized (this) {
            if (_courseDao == null) {
                _courseDao = new CourseDao_Impl(this);
            }
            return _courseDao;
        }
    }

    @Override
    public AccountDao accountDao() {
        // Same lazy, locked creation as courseDao, for the account DAO.
        if (_accountDao != null) {
            return _accountDao;
        }
        synchronized (this) {
            if (_accountDao == null) {
                _accountDao = new AccountDao_Impl(this);
            }
            return _accountDao;
        }
    }

    @Override
    public JsonDao JsonDao() {
        // Same pattern again; the capitalized method name follows the abstract declaration it
        // overrides.
        if (_jsonDao != null) {
            return _jsonDao;
        }
        synchronized (this) {
            if (_jsonDao == null) {
                _jsonDao = new JsonDao_Impl(this);
            }
            return _jsonDao;
        }
    }
}
