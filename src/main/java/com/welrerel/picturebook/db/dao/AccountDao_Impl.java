/*
 * Implements AccountDao with Room, turning PermissionUserEntitiy objects into SQL against
 * t_permission_user and back. The constructor builds three statement adapters, for insert, update
 * and delete, and the insert and update adapters share one column order. insertAccount and
 * updateAccount wrap their adapters in lazy Completables that run inside a transaction on
 * subscription. queryUserInfo binds its argument at call time and reads the row when the Single is
 * subscribed, and delete runs at once on the calling thread. Nullable fields map to SQL NULL and
 * booleans to 1 or 0, in both directions.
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

import com.welrerel.picturebook.db.entity.PermissionUserEntitiy;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromCallable;

@SuppressWarnings("unchecked")
public final class AccountDao_Impl implements AccountDao {
  /**
   * Every adapter is built against this database, and every transaction begins and ends on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PermissionUserEntitiy> __insertionAdapterOfPermissionUserEntitiy;

  private final EntityDeletionOrUpdateAdapter<PermissionUserEntitiy> __deletionAdapterOfPermissionUserEntitiy;

  private final EntityDeletionOrUpdateAdapter<PermissionUserEntitiy> __updateAdapterOfPermissionUserEntitiy;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPermissionUserEntitiy = new EntityInsertionAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders, filled by bind below in exactly this column order; reordering
        // either side would put values into the wrong columns.
        return "INSERT OR ABORT INTO `t_permission_user` (`user_id`,`user_portrait_url`,`user_phone`,`user_application_id`,`user_is_deleted`,`user_nick_name`,`user_school_year`,`user_sex`,`user_validity_time`,`user_create_time`,`user_update_time`,`wx_unionId`,`is_convertvip`,`is_convertcoupon`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        // Reference fields bind NULL when unset and their value otherwise; the same pattern
        // repeats for each nullable column.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userPortraitUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userPortraitUrl);
        }
        if (value.userPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userPhone);
        }
        if (value.userApplicationId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userApplicationId);
        }
        final Integer _tmp;
        // The Boolean keeps three states: true binds 1, false binds 0 and null binds NULL.
        _tmp = value.userIsDeleted == null ? null : (value.userIsDeleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.userNickName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userNickName);
        }
        if (value.userSchoolYear == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userSchoolYear);
        }
        // userSex is a boxed number, so null becomes NULL and any other value is stored as an
        // integer.
        if (value.userSex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.userSex);
        }
        // These three are bound with no null check, so they always receive a number.
        stmt.bindLong(9, value.userValidityTime);
        stmt.bindLong(10, value.userCreateTime);
        stmt.bindLong(11, value.userUpdateTime);
        if (value.wxUnionId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.wxUnionId);
        }
        final int _tmp_1;
        // These flags store only 1 or 0, never NULL.
        _tmp_1 = value.isConvertVip ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConvertCoupon ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    this.__deletionAdapterOfPermissionUserEntitiy = new EntityDeletionOrUpdateAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by user_id alone; the other fields of the entity play no part.
        return "DELETE FROM `t_permission_user` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        // With a null userId the WHERE becomes user_id = NULL, which SQL never treats as true, so
        // nothing is deleted.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
      }
    };
    this.__updateAdapterOfPermissionUserEntitiy = new EntityDeletionOrUpdateAdapter<PermissionUserEntitiy>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values clash with a unique constraint on another row, that
        // row is removed so the update can go through.
        return "UPDATE OR REPLACE `t_permission_user` SET `user_id` = ?,`user_portrait_url` = ?,`user_phone` = ?,`user_application_id` = ?,`user_is_deleted` = ?,`user_nick_name` = ?,`user_school_year` = ?,`user_sex` = ?,`user_validity_time` = ?,`user_create_time` = ?,`user_update_time` = ?,`wx_unionId` = ?,`is_convertvip` = ?,`is_convertcoupon` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PermissionUserEntitiy value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userPortraitUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userPortraitUrl);
        }
        if (value.userPhone == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userPhone);
        }
        if (value.userApplicationId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.userApplicationId);
        }
        final Integer _tmp;
        _tmp = value.userIsDeleted == null ? null : (value.userIsDeleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.userNickName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userNickName);
        }
        if (value.userSchoolYear == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.userSchoolYear);
        }
        if (value.userSex == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.userSex);
        }
        stmt.bindLong(9, value.userValidityTime);
        stmt.bindLong(10, value.userCreateTime);
        stmt.bindLong(11, value.userUpdateTime);
        if (value.wxUnionId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.wxUnionId);
        }
        final int _tmp_1;
        _tmp_1 = value.isConvertVip ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isConvertCoupon ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // Slot 15 is the WHERE key and takes the same userId as slot 1, so each row is found by
        // its own id and user_id itself never changes through this path.
        if (value.userId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.userId);
        }
      }
    };
  }

  @Override
  public Completable insertAccount(final PermissionUserEntitiy... entitiys) {
    // Nothing runs until the Completable is subscribed, and the insert runs again on every
    // subscription, on whatever thread subscribes.
    return new CompletableFromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction makes the batch all-or-nothing: if any insert throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back the rows already written,
        // and the error reaches the subscriber.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPermissionUserEntitiy.insert(entitiys);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateAccount(final PermissionUserEntitiy... entitiys) {
    return new CompletableFromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per entity; an entity whose user_id matches no row
          // changes nothing and raises no error.
          __updateAdapterOfPermissionUserEntitiy.handleMultiple(entitiys);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<PermissionUserEntitiy> queryUserInfo(String userId) {
    final String _sql = "SELECT * FROM t_permission_user where user_id = ?";
    // The statement is taken from Room's pool and bound now, at call time, so userId is fixed
    // before any subscription; the 1 is the argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    // The callable runs on each subscription and reuses the same bound statement every time.
    return RxRoom.createSingle(new Callable<PermissionUserEntitiy>() {
      @Override
      public PermissionUserEntitiy call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so reading does not depend on the column order
          // of SELECT *; a missing column throws.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserPortraitUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "user_portrait_url");
          final int _cursorIndexOfUserPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "user_phone");
          final int _cursorIndexOfUserApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_application_id");
          final int _cursorIndexOfUserIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "user_is_deleted");
          final int _cursorIndexOfUserNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nick_name");
          final int _cursorIndexOfUserSchoolYear = CursorUtil.getColumnIndexOrThrow(_cursor, "user_school_year");
          final int _cursorIndexOfUserSex = CursorUtil.getColumnIndexOrThrow(_cursor, "user_sex");
          final int _cursorIndexOfUserValidityTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_validity_time");
          final int _cursorIndexOfUserCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_create_time");
          final int _cursorIndexOfUserUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "user_update_time");
          final int _cursorIndexOfWxUnionId = CursorUtil.getColumnIndexOrThrow(_cursor, "wx_unionId");
          final int _cursorIndexOfIsConvertVip = CursorUtil.getColumnIndexOrThrow(_cursor, "is_convertvip");
          final int _cursorIndexOfIsConvertCoupon = CursorUtil.getColumnIndexOrThrow(_cursor, "is_convertcoupon");
          final PermissionUserEntitiy _result;
          // Only the first row is read; any further rows with the same user_id are ignored.
          if(_cursor.moveToFirst()) {
            _result = new com.welrerel.picturebook.db.entity.PermissionUserEntitiy();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUserPortraitUrl)) {
              _result.userPortraitUrl = null;
            } else {
              _result.userPortraitUrl = _cursor.getString(_cursorIndexOfUserPortraitUrl);
            }
            if (_cursor.isNull(_cursorIndexOfUserPhone)) {
              _result.userPhone = null;
            } else {
              _result.userPhone = _cursor.getString(_cursorIndexOfUserPhone);
            }
            if (_cursor.isNull(_cursorIndexOfUserApplicationId)) {
              _result.userApplicationId = null;
            } else {
              _result.userApplicationId = _cursor.getString(_cursorIndexOfUserApplicationId);
            }
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfUserIsDeleted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfUserIsDeleted);
            }
            // A stored 0 reads back as false, any nonzero value such as 1 as true, and NULL as
            // null.
            _result.userIsDeleted = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfUserNickName)) {
              _result.userNickName = null;
            } else {
              _result.userNickName = _cursor.getString(_cursorIndexOfUserNickName);
            }
            if (_cursor.isNull(_cursorIndexOfUserSchoolYear)) {
              _result.userSchoolYear = null;
            } else {
              _result.userSchoolYear = _cursor.getString(_cursorIndexOfUserSchoolYear);
            }
            if (_cursor.isNull(_cursorIndexOfUserSex)) {
              _result.userSex = null;
            } else {
              _result.userSex = _cursor.getInt(_cursorIndexOfUserSex);
            }
            _result.userValidityTime = _cursor.getLong(_cursorIndexOfUserValidityTime);
            _result.userCreateTime = _cursor.getLong(_cursorIndexOfUserCreateTime);
            _result.userUpdateTime = _cursor.getLong(_cursorIndexOfUserUpdateTime);
            if (_cursor.isNull(_cursorIndexOfWxUnionId)) {
              _result.wxUnionId = null;
            } else {
              _result.wxUnionId = _cursor.getString(_cursorIndexOfWxUnionId);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsConvertVip);
            _result.isConvertVip = _tmp_1 != 0;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsConvertCoupon);
            _result.isConvertCoupon = _tmp_2 != 0;
          } else {
            _result = null;
          }
          // An empty result becomes EmptyResultSetException, which the Single delivers as an error
          // instead of a value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including the empty-result throw.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable itself is collected, because
        // later subscriptions still need it.
        _statement.release();
      }
    });
  }

  @Override
  public void delete(PermissionUserEntitiy user) {
    // Guards against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Unlike the other writes, delete runs immediately on the caller's thread inside its own
    // transaction.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPermissionUserEntitiy.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // This DAO needs no type converters, because every column maps to a built-in type.
    return Collections.emptyList();
  }
}
