package com.welrerel.picturebook.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;

import com.welrerel.picturebook.db.database.PicturebookDatabase;
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;
import com.welrerel.picturebook.db.entity.PermissionUserEntitiy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private PicturebookDatabase db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PicturebookDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    private static PermissionUserEntitiy user(String id, String nick) {
        PermissionUserEntitiy u = new PermissionUserEntitiy();
        u.userId = id;
        u.userNickName = nick;
        u.userSex = 1;
        u.userValidityTime = 42L;
        u.isConvertVip = true;
        return u;
    }

    private static CourseAlbumDbEntity album(String caId, String userId, Integer progress) {
        CourseAlbumDbEntity a = new CourseAlbumDbEntity();
        a.caId = caId;
        a.userId = userId;
        a.studyProcess = progress;
        return a;
    }

    @Test
    public void accountIsStoredUpdatedAndDeleted() {
        db.accountDao().insertAccount(user("u1", "kid")).blockingAwait();
        PermissionUserEntitiy read = db.accountDao().queryUserInfo("u1").blockingGet();
        assertEquals("kid", read.userNickName);
        assertEquals(Integer.valueOf(1), read.userSex);
        assertEquals(42L, read.userValidityTime);
        assertTrue(read.isConvertVip);
        assertNull(read.userIsDeleted);

        db.accountDao().updateAccount(user("u1", "renamed")).blockingAwait();
        assertEquals("renamed", db.accountDao().queryUserInfo("u1").blockingGet().userNickName);

        db.accountDao().delete(read);
        Throwable error = db.accountDao().queryUserInfo("u1").test().errors().get(0);
        assertTrue(error instanceof EmptyResultSetException);
    }

    @Test
    public void albumsAreKeptApartByUser() {
        db.courseDao().insertCourseAlbum(album("a1", null, null), album("a1", "u1", 3), album("a2", "u1", 1));

        assertEquals(1, db.courseDao().queryAlbumListNoUser().size());
        assertEquals(2, db.courseDao().queryAlbumListByUserId("u1").size());
        assertEquals(Integer.valueOf(3), db.courseDao().queryAlbumInfo("a1", "u1").studyProcess);
        assertNull(db.courseDao().queryAlbumInfo("a2", "u2"));
        assertEquals(3, db.courseDao().getAlbumList().blockingGet().size());

        CourseAlbumDbEntity row = db.courseDao().queryAlbumInfo("a2", "u1");
        row.studyProcess = 2;
        db.courseDao().updateCourseAlbum(row);
        assertEquals(Integer.valueOf(2), db.courseDao().queryAlbumInfoSafe("a2", "u1").blockingGet().studyProcess);

        db.courseDao().deleteCourseAlbum(row);
        assertTrue(db.courseDao().queryAlbumInfoSafe("a2", "u1").test().errors().get(0) instanceof EmptyResultSetException);
    }
}
