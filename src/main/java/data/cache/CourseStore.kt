/*
 * Keeps the course lists, albums, purchased albums and a timestamp as process-wide mutable
 * singleton state. Any caller can read or replace these fields, and the object does not
 * synchronize them.
 */
package data.cache

import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.bean.CourseListEntity
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity

/*
 * 课程数据
 */

object CourseStore {
var courseList = CourseListEntity()

/**
 * Process-wide mutable state, reached through CourseStore.
 */
var courses = ArrayList<CourseDo>()

var timestamp = 0L

const val ZERO_VALUE = 0

var albums = ArrayList<CourseAlbumDbEntity>()

var purchasedAlbums = ArrayList<CourseAlbumDbEntity>()
}
