package androidx.fragment.app

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welrerel.picturebook.App
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.manager.StudyManager
import com.welrerel.picturebook.ui.study.StudyHistoryFragment
import data.cache.CourseStore
import io.reactivex.schedulers.Schedulers

/**
 * The app's merged lambda built as d_2(fragment) (not a library class): the confirmation's
 * positive button, which clears the stored and the shown study history.
 */
class d_2(private val fragment: StudyHistoryFragment) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        PicturebookDatabase.getDatabase(App.appContext).JsonDao()
            .delJsonByType(StudyManager.HISTORY, App.userInfo.data.userId).subscribeOn(Schedulers.io()).subscribe()
        CourseStore.courses.clear()
        fragment.refresh()
    }
}
