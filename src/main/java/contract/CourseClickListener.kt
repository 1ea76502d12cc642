/*
 * One tap contract for the views: openAlbum for an album, and playCourse with the course, its list
 * position and its album.
 */
package contract

import android.app.Activity
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity

/**
 * What the album grid and the course list ask of their presenter on a tap.
 */
interface CourseClickListener {
    fun openAlbum(act: Activity, entity: CourseAlbumDbEntity)

    fun playCourse(act: Activity, cd: CourseDo, i: Int, entity: CourseAlbumDbEntity)
}
