/*
 * Checks the Room DAO against a fresh in-memory PicturebookDatabase. Album rows are stored per
 * user, with a null user as its own group, and an update is seen by both the plain and the
 * reactive query.
 */
package com.welrerel.picturebook.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.room.Room;

import com.welrerel.picturebook.db.database.PicturebookDatabase;
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The plain Application replaces the app's own class, so App's startup code does not run. Room
 * only needs a Context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private PicturebookDatabase db;

    @Before
    public void open() {
        // In memory, so every test starts empty and nothing survives close. Main-thread queries
        // are allowed because the DAO is called synchronously.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PicturebookDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    private static CourseAlbumDbEntity album(String caId, String userId, Integer progress) {
        CourseAlbumDbEntity a = new CourseAlbumDbEntity();
        a.caId = caId;
        a.userId = userId;
        a.studyProcess = progress;
        return a;
    }

    @Test
    public void albumsAreKeptApartByUser() {
        // Three rows: a1 with no user, a1 for u1 at progress 3, and a2 for u1 at 1. The counts
        // below show that the same caId under two users is kept as two rows.
        db.courseDao().insertCourseAlbum(album("a1", null, null), album("a1", "u1", 3), album("a2", "u1", 1));

        assertEquals(1, db.courseDao().queryAlbumListNoUser().size());
        assertEquals(2, db.courseDao().queryAlbumListByUserId("u1").size());
        assertEquals(Integer.valueOf(3), db.courseDao().queryAlbumInfo("a1", "u1").studyProcess);
        // An unknown user for an existing caId gives null, not an exception.
        assertNull(db.courseDao().queryAlbumInfo("a2", "u2"));

        CourseAlbumDbEntity row = db.courseDao().queryAlbumInfo("a2", "u1");
        row.studyProcess = 2;
        db.courseDao().updateCourseAlbum(row);
        // blockingGet waits for the reactive query's value, which already reflects the update from
        // 1 to 2.
        assertEquals(Integer.valueOf(2), db.courseDao().queryAlbumInfoSafe("a2", "u1").blockingGet().studyProcess);
    }
}
