package com.welrerel.picturebook.manager

import android.app.Activity
import app.remote.api.AlbumApiClient
import app.remote.api.ApiRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.db.entity.RequestPictureEntity
import com.welrerel.picturebook.db.entity.ResponseData
import data.cache.CourseStore

/**
 * The study history: the courses played, newest last, in CourseStore, kept in the database as
 * the "historylist" JSON of the user ("" without login), and sent to the server for a logged-in
 * user.
 */
class StudyManager private constructor() : BaseManager {

    interface QueryCallback {
        fun querySuccess(json: String)

        fun queryError(msg: String)
    }

    private val gson = Gson()
    private val listType = object : TypeToken<ArrayList<CourseDo>>() {}.type

    private val userKey: String
        get() = if (App.debugFlag) App.userInfo?.data?.userId ?: "" else ""

    private val jsonDao
        get() = PicturebookDatabase.getDatabase(App.appContext).JsonDao()

    /**
     * Loads the history of this device's user; a logged-in user with none here gets the server's
     * copy, such as after signing in on a new device.
     */
    fun initHistoryList() {
        val saved = jsonDao.queryJsonByType(HISTORY, userKey)?.json
        CourseStore.courses = saved?.let { gson.fromJson<ArrayList<CourseDo>>(it, listType) } ?: ArrayList()
        val userId = userKey
        if (userId.isEmpty() || CourseStore.courses.isNotEmpty()) return
        ApiRequest.send("api/history/list", mapOf("userId" to userId), { json ->
            val remote = gson.fromJson<ResponseData<ArrayList<CourseDo>>>(json, object : TypeToken<ResponseData<ArrayList<CourseDo>>>() {}.type)
            if (!remote.data.isNullOrEmpty() && userId == userKey && CourseStore.courses.isEmpty()) {
                CourseStore.courses = remote.data
                store()
            }
        }, { _, _ -> })
    }

    /** Puts the course last in the history, once, and stores the list. */
    fun saveHistory(course: CourseDo) {
        val history = CourseStore.courses
        history.removeAll { it.courseId == course.courseId && it.courseVideoUrl == course.courseVideoUrl }
        history.add(course)
        store()
        if (userKey.isNotEmpty()) AlbumApiClient.insertHistory(gson.toJson(history), userKey)
    }

    private fun store() =
        jsonDao.insertJson(RequestPictureEntity(HISTORY, gson.toJson(CourseStore.courses), userKey))

    override fun checkSignToken(activity: Activity) {}

    companion object {
        const val HISTORY = "historylist"

        private val INSTANCE by lazy { StudyManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
