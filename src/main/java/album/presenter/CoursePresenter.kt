/*
 * Drives a course screen: it fetches banners, the free daily course, the album catalogue and
 * course lists through the two API clients, decodes each JSON reply with Gson and pushes results
 * to the view. State carries over between asynchronous replies: loadBanners, or
 * loadDailyBannerCourse as its fallback, fills bannerList or courseEntity and then calls
 * loadAlbumByUrl, which sets albumEntity. The player-launching click handlers need that album
 * before they act. An album's validity time is read from CourseStore.albums, which loadUserAlbums
 * assigns and syncs with the local database, so that load should finish first. recordHistory
 * appends to CourseStore.courses and uploads the whole list.
 */
package album.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.remote.api.AlbumApiClient
import app.remote.api.BannerApiClient
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.BannerDo
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.bean.CourseEntity
import com.welrerel.picturebook.bean.CourseListEntity
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.db.entity.ResponseData
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.StudyManager
import com.welrerel.picturebook.ui.play.PlayerActivity
import com.welrerel.picturebook.utils.CommonUtils
import data.cache.CourseStore
import com.orhanobut.logger.Logger
import contract.CourseClickListener
import view.CourseView

class CoursePresenter(view: CourseView, cxt: Context) : CourseClickListener {
  private val gson: Gson
  private var view: CourseView? = null
  private val dataSource: AlbumApiClient
  private val bannerDataSource: BannerApiClient
  /**
   * Album for the daily course or an EVERYDAY_API banner, set only by a successful loadAlbumByUrl
   * reply; while it is null, both player paths for banners do nothing.
   */
  private var albumEntity: CourseAlbumDbEntity? = null

  /**
   * Starts as an empty CourseEntity so playBannerCourse can read data before any reply arrives;
   * each successful loadDailyBannerCourse replaces it.
   */
  private var courseEntity: CourseEntity = CourseEntity()
  private var bannerList: List<BannerDo>? = null

  init {
    this.view = view

    //初始化网络连接器
    gson = Gson()
    dataSource = AlbumApiClient(cxt)
    bannerDataSource = BannerApiClient(cxt)
  }

  /**
   * The album goes to AlbumActivity as a Serializable extra under the key "album", the same key
   * the player launches use.
   */
  override fun openAlbum(act: Activity, entity: CourseAlbumDbEntity) {
    val intent = Intent(act, com.welrerel.picturebook.ui.album.AlbumActivity::class.java)
    val bundle = Bundle()
    bundle.putSerializable("album", entity)
    intent.putExtras(bundle)
    act.startActivity(intent)
  }

  /**
   * History is saved through StudyManager before the launch; request code 1 is the same one used
   * by the banner player launches below.
   */
  override fun playCourse(act: Activity, cd: CourseDo, i: Int, entity: CourseAlbumDbEntity) {
    //记录学习记录
    StudyManager.getInstance().saveHistory(cd)
    //直接使用登录或非登录状态播放
    val intent = Intent(act, PlayerActivity::class.java)
    intent.putExtra("videoUrl", cd.courseVideoUrl)
    intent.putExtra("videoindex", i)
    val bundle = Bundle()
    bundle.putSerializable("album", entity)
    intent.putExtras(bundle)
    act.startActivityForResult(intent, 1)
  }

  /**
   * 播放每日课程
   * @param activity
   */
  fun playBannerCourse(activity: FragmentActivity) {
    // The tap is ignored unless the daily course is loaded and its album has been resolved with a
    // non-empty caId.
    if (courseEntity.data == null || albumEntity == null || TextUtils.isEmpty(albumEntity!!.caId)) return

    val intent = Intent(activity, PlayerActivity::class.java)
    intent.putExtra("videoUrl", courseEntity.data.courseVideoUrl)
    // Only this path marks the playback as free.
    intent.putExtra("isfree", true)
    val bundle = Bundle()
    bundle.putSerializable("album", albumEntity)
    intent.putExtras(bundle)
    activity.startActivityForResult(intent, 1)

    // Rebuilds the daily course as a CourseDo for recordHistory; fields not copied keep CourseDo's
    // defaults.
    courseEntity.data?.let {
      val courseDo = CourseDo()
      courseDo.courseCoverImageUrl = it.courseCoverImageUrl
      courseDo.courseDuratio = it.courseDuratio
      courseDo.courseNo = it.courseNo
      courseDo.courseVideoUrl = it.courseVideoUrl
      courseDo.courseId = it.courseId
      courseDo.courseName = it.courseName
      courseDo.courseCourseAlbumId = it.courseCourseAlbumId
      courseDo.courseCourseAlbumName = it.courseCourseAlbumName
      recordHistory(courseDo)
    }
  }

  /**
   * index must be a valid position in bannerList, since only emptiness is checked before indexing.
   */
  fun onBannerClick(activity: FragmentActivity, index: Int) {
    bannerList?.run {
      if (isNotEmpty()) {
        // Dispatches on the banner's action type; TOUTIAO, WXAPP and any unknown type do nothing.
        when (this@CoursePresenter.bannerList!![index].bannerActionType) {
          "EVERYDAY_API" -> {
            // albumEntity is whichever album loadAlbumByUrl resolved last, so with several
            // EVERYDAY_API banners it comes from the latest reply, not necessarily from this
            // banner.
            if (albumEntity != null) {
              val intent = Intent(activity, PlayerActivity::class.java)
              intent.putExtra("videoUrl", this@CoursePresenter.bannerList?.get(index)?.bannerActionUrl)
              val bundle = Bundle()
              bundle.putSerializable("album", albumEntity)
              intent.putExtras(bundle)
              activity.startActivityForResult(intent, 1)

              //记录历史记录
              val banner = bannerList!![index]
              // The history entry is built from banner fields; courseId is not set, so
              // recordHistory's duplicate check compares whatever value CourseDo holds by default.
              val courseDo = CourseDo()
              courseDo.courseCoverImageUrl = (banner.bannerImageUrl)
              courseDo.courseVideoUrl = (banner.bannerActionUrl)
              courseDo.courseName = banner.bannerPackName
              courseDo.courseCourseAlbumId = albumEntity!!.caId
              courseDo.courseCourseAlbumName = albumEntity!!.caName
              recordHistory(courseDo)
            }
          }
          "INNER_JUMP" -> {
            //应用内页面跳转
            if (!TextUtils.isEmpty(this@CoursePresenter.bannerList!![index].bannerActionUrl)) {
              trackAppWallEntrance(activity, this@CoursePresenter.bannerList!![index].bannerActionUrl)
              // The server value is treated as a suffix appended to the app's package name before
              // CommonUtils.openBannerLink handles it.
              CommonUtils.openBannerLink(activity, activity.packageName + this@CoursePresenter.bannerList!![index].bannerActionUrl)
              UMPostUtils.onEvent(activity,"how_get_vip_banner_click")
            }
          }
          "TOUTIAO" -> {
          }
          "WXAPP" -> {
          }
          "DOWNLOAD",
          "OPEN_URL" -> {
            // DOWNLOAD and OPEN_URL both open the url with an implicit ACTION_VIEW intent under
            // request code 1001; the catch covers failures such as no app handling the url, which
            // are only printed.
            val url = this@CoursePresenter.bannerList!![index].bannerActionUrl
            if (!TextUtils.isEmpty(url)) {
              try {
                val it = Intent()
                it.action = Intent.ACTION_VIEW
                it.data = Uri.parse(url)
                it.putExtra("from", "banner")
                activity.startActivityForResult(it, 1001)
              } catch (e: Exception) {
                e.printStackTrace()
              }

            }
            // This runs even for an empty or missing url; it only posts an event when the url
            // contains "AppWallActivity".
            trackAppWallEntrance(activity,this@CoursePresenter.bannerList!![index].bannerActionUrl)
          }
          else -> {
          }
        }
      }
    }
  }

  @SuppressLint("CheckResult")
  fun recordHistory(courseDo: CourseDo) {
    // History is kept only for logged-in users, using the list from
    // CourseStore.courses as the local copy.
    if (!App.isLogin) return
    // Linear scan of CourseStore.courses by courseId; if the scan throws, hasRecord stays false
    // and the course is added as new.
    var hasRecord = false
    try {
      for (item in CourseStore.courses) {
        if (item.courseId == courseDo.courseId) {
          hasRecord = true
          break
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // Only a new course is appended in memory; the whole list is then serialized to JSON and sent
    // with the user id, and a course already present causes neither step.
    if (!hasRecord) {
      CourseStore.courses.add(courseDo)
      val json = gson.toJson(CourseStore.courses)
      // Relies on App.userInfo.data being filled, since the isLogin check above has passed.
      val userId = App.userInfo.data.userId
      AlbumApiClient.insertHistory(json, userId)
    }
  }

  /**
   * Used directly and as the fallback when loadBanners gets an empty reply or an error; on success
   * the course is shown, then its album is looked up by the original video url.
   */
  fun loadDailyBannerCourse() {
    dataSource.queryCommonCourseDayFree(object : AlbumApiClient.AlbumListener {
      override fun querySuccess(result: String) {
        courseEntity = gson.fromJson(result, CourseEntity::class.java)

        if (courseEntity == null || courseEntity.data == null) {
          return
        }

        view?.showCourse(courseEntity.data)

        // Chains the album lookup so playBannerCourse has albumEntity once that reply arrives.
        loadAlbumByUrl(courseEntity.data.getOriginCourseVideoUrl())
      }

      override fun queryError(result: String) {
        Logger.d("每日轮播 接口异常:$result")
      }
    })
  }

  fun loadAlbumByUrl(courseVideoUrl: String) {
    // An empty url skips the request, leaving albumEntity as it was.
    if (TextUtils.isEmpty(courseVideoUrl)) return

    dataSource.queryAlbumInfoByVideoUrl(courseVideoUrl, object : AlbumApiClient.AlbumListener {
      override fun querySuccess(result: String) {
        val data = gson.fromJson<ResponseData<CourseAlbumDbEntity>>(result, object : TypeToken<ResponseData<CourseAlbumDbEntity>>() {
        }.type)
        if (data != null && data.data != null) {
          // Each successful reply overwrites the previous album.
          albumEntity = data.data

          // 查询专辑购买等级
          val caId = albumEntity!!.caId
          // Stays 0 when the album is not in CourseStore.albums, for example before
          // loadUserAlbums has stored it.
          var validityTime: Long? = 0L
          // Copies the user's validity time from the catalogue entry with the same caId.
          for (album in CourseStore.albums) {
            if (album.caId == caId) {
              validityTime = album.userAlbumValidityTime
              break
            }
          }
          albumEntity?.userAlbumValidityTime = validityTime

          Logger.d("根据url 查到专辑名：" + albumEntity?.caName + "-购买状态:" + albumEntity?.isBuy())
        }

      }

      // Errors are ignored; albumEntity keeps its previous value.
      override fun queryError(erroCode: String) {

      }
    })
  }


  /**
   * A non-empty list is shown and triggers one loadAlbumByUrl per EVERYDAY_API banner; a null or
   * empty list, or an error, falls back to loadDailyBannerCourse.
   */
  fun loadBanners() {
    bannerDataSource.queryBannerList(object : BannerApiClient.BannerListener {
      override fun querySuccess(result: String) {
        val data = gson.fromJson<ResponseData<List<BannerDo>>>(result, object : TypeToken<ResponseData<List<BannerDo>>>() {}.type)
        if (data != null && data.data != null && data.data!!.isNotEmpty()) {
          bannerList = data.data
          view?.showBanners(bannerList!!)
          // i counts positions alongside the loop, so bannerList[i] is the current bannerDo; for
          // [OPEN_URL, EVERYDAY_API] one lookup runs, for index 1.
          var i = 0
          for (bannerDo in bannerList!!) {
            if (bannerDo.bannerActionType == "EVERYDAY_API") {
              loadAlbumByUrl(bannerList!![i].bannerOriginVideoUrl)
            }
            i++
          }
        } else {
          Logger.d("多功能banner接口无数据")
          //使用默认的每日轮播
          loadDailyBannerCourse()
        }

      }

      override fun queryError(erroCode: String) {
        Logger.d("多功能banner接口错误:$erroCode")
        loadDailyBannerCourse()
      }
    })
  }

  fun loadUserAlbums() {
    var userId = ""
    // userId stays empty when logged out, which makes the query run without a user and selects the
    // no-user rows in the database sync below.
    if (AccountManager.getInstance().loginState != AccountManager.LoginStateEnum.NOLOGIN)
      userId = App.userInfo.data.userId
    dataSource.queryAlbumListWithPermission(userId, object : AlbumApiClient.AlbumListener {
      override fun querySuccess(result: String) {
        val data = gson.fromJson<ResponseData<List<CourseAlbumDbEntity>>>(result, object : TypeToken<ResponseData<List<CourseAlbumDbEntity>>>() {}.type)

        // Assumes the reply carries a non-null data list.
        val albums: List<CourseAlbumDbEntity> = data.data

        try {
          if (albums.isNotEmpty() && !TextUtils.isEmpty(userId)) {
            // For a logged-in user, copies studyProcess from the local row for each album; an
            // exception stops the loop, leaving later albums without progress.
            for (i in albums.indices) {
              val list = PicturebookDatabase.getDatabase(App.appContext).courseDao().queryAlbumInfo(albums[i].caId, userId)
              albums[i].studyProcess = list.studyProcess
            }
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }

        // The cast relies on the decoded list being an ArrayList; this list becomes the shared
        // catalogue read by loadAlbumByUrl.
        CourseStore.albums = data.data as ArrayList<CourseAlbumDbEntity>
        view?.showAlbums(data.data!!)
        // Sync without a user: fetched albums are matched to local rows by caId and take the local
        // row id so the update hits that row; with no local rows, every album is inserted.
        if (TextUtils.isEmpty(userId)) {
          //保存记录
          val courseAlbumDbEntities = PicturebookDatabase.getDatabase(App.appContext).courseDao().queryAlbumListNoUser()
          if (courseAlbumDbEntities != null && courseAlbumDbEntities.isNotEmpty()) {
            for (item1 in CourseStore.albums) {
              for (item2 in courseAlbumDbEntities) {
                if (item1.caId == item2.caId) {
                  item1.id = item2.id
                  PicturebookDatabase.getDatabase(App.appContext).courseDao().updateCourseAlbum(item1)
                }
              }
            }

          } else {
            //首次登陆  记录数据
            for (item1 in CourseStore.albums) {
              PicturebookDatabase.getDatabase(App.appContext).courseDao().insertCourseAlbum(item1)
            }
          }

        } else {
          // Sync for a user: matched albums also take userId and studyProcess from the local row,
          // so locally stored progress replaces any server value before the update.
          val albumEntities = PicturebookDatabase.getDatabase(App.appContext).courseDao().queryAlbumListByUserId(userId)
          if (albumEntities != null && albumEntities.isNotEmpty()) {
            for (item1 in CourseStore.albums) {
              for (item2 in albumEntities) {
                if (item1.caId == item2.caId) {
                  item1.id = item2.id
                  item1.userId = item2.userId
                  item1.studyProcess = item2.studyProcess
                  PicturebookDatabase.getDatabase(App.appContext).courseDao().updateCourseAlbum(item1)
                }
              }
            }
          } else {
            //首次登陆  记录数据
            for (item1 in CourseStore.albums) {
              // Each album is stamped with the user id before its first insert.
              item1.userId = userId
              PicturebookDatabase.getDatabase(App.appContext).courseDao().insertCourseAlbum(item1)
            }
          }
        }
      }

      override fun queryError(erroCode: String) {
        // The raw error code is handed to the view as is.
        view?.showJson(erroCode)
      }
    })
  }


  fun loadCourseList(albumId: String) {
    dataSource.queryCourseList(albumId, object : AlbumApiClient.AlbumListener {

      override fun querySuccess(result: String) {

        // The parsed list is stored in CourseStore.courseList while the view gets the raw JSON.
        val courseListEntity = gson.fromJson<CourseListEntity>(result, CourseListEntity::class.java)

        CourseStore.courseList = courseListEntity

        view?.onCourseListLoaded(result)
        view?.hideOverlay()

      }

      override fun queryError(errorCode: String) {
        // The overlay is hidden on error as on success.
        view?.hideOverlay()
      }
    })
  }

  companion object {
    /**
     * banner btn click
     * @param url the url come from server
     */
    fun trackAppWallEntrance(activity: FragmentActivity, url: String?) {
      // Posts the app_wall_entrance_click event with name set to "fp" only when the url contains
      // "AppWallActivity"; a null url posts nothing.
      url?.takeIf { it.contains("AppWallActivity") }?.run {
        val map = HashMap<String, String>()
        map["name"] = "fp"
        UMPostUtils.onEventMap(activity, "app_wall_entrance_click", map)
      }

    }
  }
}
