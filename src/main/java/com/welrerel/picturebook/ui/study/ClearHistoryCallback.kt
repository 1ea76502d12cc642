/*
 * On the dialog's button, deletes the stored history in the background, empties the in-memory list
 * at once, and has the fragment redraw.
 */
package com.welrerel.picturebook.ui.study

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welrerel.picturebook.App
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.manager.StudyManager
import data.cache.CourseStore
import io.reactivex.schedulers.Schedulers

/**
 * The study history's delete confirmation: its positive button clears the stored and the shown
 * history.
 */
class ClearHistoryCallback(private val fragment: StudyHistoryFragment) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // The delete runs on an io thread and is not awaited. The screen can clear at once because
        // it shows CourseStore, not the database.
        PicturebookDatabase.getDatabase(App.appContext).JsonDao()
            .delJsonByType(StudyManager.HISTORY, App.userInfo.data.userId).subscribeOn(Schedulers.io()).subscribe()
        CourseStore.courses.clear()
        fragment.refresh()
    }
}
