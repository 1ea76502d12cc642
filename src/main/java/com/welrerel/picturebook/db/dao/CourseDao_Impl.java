/*
 * Stores and reads purchased-album rows in t_logic_course_album. Writes go through three adapters
 * built once in the constructor, and each write runs inside a transaction so a batch commits or
 * rolls back whole; insert and update share __bind. Reads build a statement with __acquire, then
 * either run it at once through __query, which releases it, or wrap it in an RxRoom Single whose
 * statement lives until the callable is finalized. Both paths map rows with __read.
 */
package com.welrerel.picturebook.db.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Room implementation of CourseDao over the t_logic_course_album table, written in the shape of
 * Room's generated code.
 */
@SuppressWarnings("unchecked")
public final class CourseDao_Impl implements CourseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseAlbumDbEntity> __insertionAdapterOfCourseAlbumDbEntity;

  private final EntityDeletionOrUpdateAdapter<CourseAlbumDbEntity> __deletionAdapterOfCourseAlbumDbEntity;

  private final EntityDeletionOrUpdateAdapter<CourseAlbumDbEntity> __updateAdapterOfCourseAlbumDbEntity;

  public CourseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseAlbumDbEntity = new EntityInsertionAdapter<CourseAlbumDbEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entity left at 0 gets the next AUTOINCREMENT
        // id. A nonzero id is stored as given, and OR ABORT fails the insert if that id already
        // exists.
        return "INSERT OR ABORT INTO `t_logic_course_album` (`id`,`ca_id`,`ca_name`,`ca_cover_image_url`,`ca_total_number`,`study_process`,`user_id`,`is_buy`,`user_album_validity_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseAlbumDbEntity value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfCourseAlbumDbEntity = new EntityDeletionOrUpdateAdapter<CourseAlbumDbEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_logic_course_album` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseAlbumDbEntity value) {
        // Only the id is matched; an entity whose id has no row deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfCourseAlbumDbEntity = new EntityDeletionOrUpdateAdapter<CourseAlbumDbEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `t_logic_course_album` SET `id` = ?,`ca_id` = ?,`ca_name` = ?,`ca_cover_image_url` = ?,`ca_total_number` = ?,`study_process` = ?,`user_id` = ?,`is_buy` = ?,`user_album_validity_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseAlbumDbEntity value) {
        __bind(stmt, value);
        // The tenth placeholder is the WHERE id, bound to the same value as column 1, so an update
        // rewrites a row's fields but never moves it to another id.
        stmt.bindLong(10, value.id);
      }
    };
  }

  /**
   * Binds the nine columns in the order of the insert and update statements.
   */
  private static void __bind(SupportSQLiteStatement stmt, CourseAlbumDbEntity value) {
    stmt.bindLong(1, value.id);
    __bindString(stmt, 2, value.caId);
    __bindString(stmt, 3, value.caName);
    __bindString(stmt, 4, value.caCoverImageUrl);
    stmt.bindLong(5, value.caTotalNumber);
    // Boxed fields bind NULL when unset, keeping the nullable columns nullable on the way in, as
    // __read keeps them on the way out.
    if (value.studyProcess == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindLong(6, value.studyProcess);
    }
    __bindString(stmt, 7, value.userId);
    // Booleans become 1 or 0 and null stays NULL; for example isBuy true stores 1, and __read
    // turns any nonzero value back into true.
    final Integer _tmp = value.isBuy == null ? null : (value.isBuy ? 1 : 0);
    if (_tmp == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindLong(8, _tmp);
    }
    if (value.userAlbumValidityTime == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindLong(9, value.userAlbumValidityTime);
    }
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertCourseAlbum(final CourseAlbumDbEntity... entitiys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If any entity in the batch fails, setTransactionSuccessful is skipped and endTransaction
    // rolls back the rows already inserted.
    try {
      __insertionAdapterOfCourseAlbumDbEntity.insert(entitiys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCourseAlbum(final CourseAlbumDbEntity... entitiys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated by its id; an id with no row counts as zero rows, not an error.
      __updateAdapterOfCourseAlbumDbEntity.handleMultiple(entitiys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCourseAlbum(final CourseAlbumDbEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCourseAlbumDbEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<CourseAlbumDbEntity> queryAlbumInfoSafe(final String caId, final String userId) {
    // Emits the first matching row or errors with EmptyResultSetException, unlike the blocking
    // overload, which returns null.
    return __single(__acquire("SELECT * FROM t_logic_course_album where ca_id=? and user_id=?", caId, userId));
  }

  @Override
  public CourseAlbumDbEntity queryAlbumInfo(final String caId, final String userId) {
    final List<CourseAlbumDbEntity> _result = __query(__acquire("SELECT * FROM t_logic_course_album where ca_id=? and user_id=?", caId, userId));
    // No match gives null; with several matches, the first row the cursor yields wins, since the
    // SQL sets no order.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public Single<CourseAlbumDbEntity> queryAlbumInfo(final String caId) {
    // Matches the album for any user, so when several users have rows, the first one read is
    // emitted.
    return __single(__acquire("SELECT * FROM t_logic_course_album where ca_id=?", caId));
  }

  @Override
  public Single<List<CourseAlbumDbEntity>> getAlbumList() {
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM t_logic_course_album");
    return RxRoom.createSingle(new Callable<List<CourseAlbumDbEntity>>() {
      @Override
      public List<CourseAlbumDbEntity> call() throws Exception {
        // The statement is not released after each call, so resubscribing to the same Single
        // reruns the bound query; release waits for the callable's finalize.
        return __read(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CourseAlbumDbEntity> queryAlbumListByUserId(final String userId) {
    // A null userId binds NULL, and user_id = NULL matches no row in SQL, so this returns an empty
    // list; queryAlbumListNoUser covers rows saved without a user.
    return __query(__acquire("SELECT * FROM t_logic_course_album where user_id=?", userId));
  }

  @Override
  public List<CourseAlbumDbEntity> queryAlbumListNoUser() {
    // isnull is SQLite's NULL test, which finds the rows that the = comparison in the other
    // queries can't match.
    return __query(__acquire("SELECT * FROM t_logic_course_album where user_id isnull"));
  }

  private static RoomSQLiteQuery __acquire(final String _sql, final String... args) {
    // The placeholder count is the number of args, and SQL placeholders are 1-based, hence i + 1;
    // for example (caId, userId) binds ?1 and ?2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
    for (int i = 0; i < args.length; i++) {
      if (args[i] == null) {
        _statement.bindNull(i + 1);
      } else {
        _statement.bindString(i + 1, args[i]);
      }
    }
    return _statement;
  }

  /**
   * Runs a blocking query on the caller's thread and releases the statement.
   */
  private List<CourseAlbumDbEntity> __query(final RoomSQLiteQuery _statement) {
    // The finally block also releases the statement when __read throws, so a failed query still
    // hands it back.
    __db.assertNotSuspendingTransaction();
    try {
      return __read(_statement);
    } finally {
      _statement.release();
    }
  }

  /**
   * A Single of the first row; an empty result is an EmptyResultSetException error.
   */
  private Single<CourseAlbumDbEntity> __single(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<CourseAlbumDbEntity>() {
      @Override
      public CourseAlbumDbEntity call() throws Exception {
        final List<CourseAlbumDbEntity> _result = __read(_statement);
        if (_result.isEmpty()) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<CourseAlbumDbEntity> __read(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, so the column order of SELECT *
      // doesn't matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCaId = CursorUtil.getColumnIndexOrThrow(_cursor, "ca_id");
      final int _cursorIndexOfCaName = CursorUtil.getColumnIndexOrThrow(_cursor, "ca_name");
      final int _cursorIndexOfCaCoverImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ca_cover_image_url");
      final int _cursorIndexOfCaTotalNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ca_total_number");
      final int _cursorIndexOfStudyProcess = CursorUtil.getColumnIndexOrThrow(_cursor, "study_process");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfIsBuy = CursorUtil.getColumnIndexOrThrow(_cursor, "is_buy");
      final int _cursorIndexOfUserAlbumValidityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_album_validity_time");
      // Presized to the row count; an empty result gives an empty list, never null.
      final List<CourseAlbumDbEntity> _result = new ArrayList<CourseAlbumDbEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CourseAlbumDbEntity _item = new CourseAlbumDbEntity();
        // id and ca_total_number are NOT NULL columns, so they are read without an isNull check;
        // the other seven map NULL to null.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.caId = _cursor.isNull(_cursorIndexOfCaId) ? null : _cursor.getString(_cursorIndexOfCaId);
        _item.caName = _cursor.isNull(_cursorIndexOfCaName) ? null : _cursor.getString(_cursorIndexOfCaName);
        _item.caCoverImageUrl = _cursor.isNull(_cursorIndexOfCaCoverImageUrl) ? null : _cursor.getString(_cursorIndexOfCaCoverImageUrl);
        _item.caTotalNumber = _cursor.getInt(_cursorIndexOfCaTotalNumber);
        _item.studyProcess = _cursor.isNull(_cursorIndexOfStudyProcess) ? null : _cursor.getInt(_cursorIndexOfStudyProcess);
        _item.userId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
        _item.isBuy = _cursor.isNull(_cursorIndexOfIsBuy) ? null : _cursor.getInt(_cursorIndexOfIsBuy) != 0;
        _item.userAlbumValidityTime = _cursor.isNull(_cursorIndexOfUserAlbumValidityTime) ? null : _cursor.getLong(_cursorIndexOfUserAlbumValidityTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed in finally so the cursor is freed even if a getter throws; the statement itself is
      // released by the caller.
      _cursor.close();
    }
  }

  /**
   * No type converters are needed, because every column is a plain string or number;
   * PicturebookDatabase_Impl reports this list to Room.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
