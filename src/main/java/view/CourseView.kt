/*
 * Every method has an empty default body. A screen overrides only the callbacks it shows, and the
 * presenter can call any of them on any view.
 */
package view

import com.welrerel.picturebook.bean.BannerDo
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity

/**
 * What CoursePresenter shows: the home tab (banners, daily course, albums, the retry layout) and
 * the album screen (its course list and overlay). Each view implements the part it shows.
 */
interface CourseView {
    fun showBanners(bannerDos: List<BannerDo>) {}

    fun showAlbums(albumDos: List<CourseAlbumDbEntity>) {}

    /**
     * This and onCourseListLoaded hand over the course list as raw JSON text, not as parsed
     * objects.
     */
    fun showJson(json: String) {}

    fun showCourse(courseDo: CourseDo) {}

    fun showEmpty() {}

    fun showLoading() {}

    fun onAlbumListLoaded(courseAlbumList: List<CourseAlbumDbEntity>) {}

    fun onCourseLoaded(courseDo: CourseDo) {}

    fun onBannerListLoaded(bannerDoList: List<BannerDo>) {}

    fun onCourseListLoaded(json: String) {}

    fun hideOverlay() {}

    fun showOverlay() {}
}
