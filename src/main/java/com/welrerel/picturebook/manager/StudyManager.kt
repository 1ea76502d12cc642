/*
 * Keeps the history list in CourseStore and its stored copy in one database row per user key.
 * initHistoryList fills CourseStore from the current user's row, and saveHistory edits that list
 * in place. Each save rewrites the whole list as JSON and, for a logged-in user, sends the same
 * JSON to the server.
 */
package com.welrerel.picturebook.manager

import android.app.Activity
import app.remote.api.AlbumApiClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.db.entity.RequestPictureEntity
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
    /**
     * The TypeToken keeps the ArrayList<CourseDo> element type, which Gson would otherwise lose to
     * erasure.
     */
    private val listType = object : TypeToken<ArrayList<CourseDo>>() {}.type

    /**
     * A logged-out app uses the "" key even if a user is stored, so each user's history and the
     * anonymous one stay in separate rows.
     */
    private val userKey: String
        get() = if (App.isLogin) App.userInfo?.data?.userId ?: "" else ""

    private val jsonDao
        get() = PicturebookDatabase.getDatabase(App.appContext).JsonDao()

    /** Loads the history that this device keeps for its user. */
    fun initHistoryList() {
        val saved = jsonDao.queryJsonByType(HISTORY, userKey)?.json
        // With no row, the history starts as an empty list.
        CourseStore.courses = saved?.let { gson.fromJson<ArrayList<CourseDo>>(it, listType) } ?: ArrayList()
    }

    /** Puts the course last in the history, once, and stores the list. */
    fun saveHistory(course: CourseDo) {
        val history = CourseStore.courses
        // A course counts as already listed only when both its id and its video URL match.
        // Removing it first moves a replayed course to the end instead of listing it twice.
        history.removeAll { it.courseId == course.courseId && it.courseVideoUrl == course.courseVideoUrl }
        history.add(course)
        store()
        // Only a logged-in user's history goes to the server; the anonymous one stays on the
        // device.
        if (userKey.isNotEmpty()) AlbumApiClient.insertHistory(gson.toJson(history), userKey)
    }

    /** One row per type and user: its id is derived from both. */
    private fun store() =
        jsonDao.insertJson(RequestPictureEntity(HISTORY, gson.toJson(CourseStore.courses), userKey).apply { id = (HISTORY + userKey).hashCode() })

    override fun checkSignToken(activity: Activity) {}

    companion object {
        /**
         * Also the type that ClearHistoryCallback deletes by.
         */
        const val HISTORY = "historylist"

        private val INSTANCE by lazy { StudyManager() }

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
