/*
 * Shows the user's play history in a list and lets the user erase it. onCreateView builds the
 * views and an empty HistoryAdapter, and the adapter is filled only when the fragment becomes
 * visible. The data comes from the shared CourseStore.courses list, shown in reverse order when it
 * has more than one course. Clearing deletes the stored history rows on an IO thread, then on the
 * main thread empties CourseStore and the adapter. After each change the empty-history view is
 * shown or hidden based on the adapter's item count.
 */
package com.welrerel.picturebook.ui.study

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.database.PicturebookDatabase

import data.cache.CourseStore

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StudyHistoryFragment : Fragment() {
    private var clearButton: TextView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Public so other code can reach the adapter; null until onCreateView.
     */
    var adapter: HistoryAdapter? = null
    private var emptyView: LinearLayout? = null
    private val gson = Gson()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_studyhistory, container, false)
        clearButton = rootView.findViewById(R.id.btn_clear)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        emptyView = rootView.findViewById(R.id.ll_no_recored)
        clearButton?.setOnClickListener {
            // With canceledOnTouchOutside(false), only the two buttons close the dialog.
            MaterialDialog.Builder(requireActivity())
                .canceledOnTouchOutside(false)
                .content("确认后所有播放记录将被清空\r您可以在个人中心重新查看已解锁内容")
                .positiveText("去意已决")
                .onPositive { _, _ ->
                    PicturebookDatabase.getDatabase(App.appContext).JsonDao()
                        .delJsonByType("historylist", App.userInfo.data.userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : CompletableObserver {
                            // Runs on the main thread because of observeOn, so views can be
                            // touched here.
                            override fun onComplete() {
                                CourseStore.courses.clear()
                                adapter?.setCourseList(ArrayList())
                                adapter?.notifyDataSetChanged()
                                updateEmptyView()
                            }

                            // On error the store, the list and the empty view stay as they were.
                            override fun onError(e: Throwable) {}
                            override fun onSubscribe(d: Disposable) {}
                        })
                    Toast.makeText(requireActivity(), "清除成功！", Toast.LENGTH_LONG).show()
                }
                .negativeText("我再想想")
                .show()
        }
        // Starts empty; setUserVisibleHint supplies the data later.
        adapter = HistoryAdapter(requireActivity())
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView?.adapter = adapter
        return rootView
    }

    private fun updateEmptyView() {
        // Before onCreateView there is no adapter, so the view state is left unchanged.
        val historyAdapter = adapter ?: return
        if (historyAdapter.itemCount > 0) {
            emptyView?.visibility = View.GONE
        } else {
            emptyView?.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter is null if this runs before onCreateView; the ?. calls then skip the refresh.
     * The event goes through the app's context, which is there before the fragment is attached.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // With no list or at most one course, order does not matter, so the store's own list
            // goes to the adapter.
            if (CourseStore.courses == null || CourseStore.courses.size <= 1) {
                adapter?.setCourseList(CourseStore.courses)
            } else {
                // With two or more items, Kotlin's reversed() returns a new ArrayList, so the cast
                // holds; the adapter then holds a copy with the last stored course first.
                adapter?.setCourseList(CourseStore.courses.reversed() as ArrayList<CourseDo>)
            }
            adapter?.notifyDataSetChanged()
            updateEmptyView()
            UMPostUtils.onEvent(App.appContext, "study_recored_show")
        }
    }

    /**
     * Redraws whatever list the adapter last received, and only while attached. After the reversed
     * branch that list is a copy, so new items in CourseStore.courses appear only once
     * setUserVisibleHint runs again.
     */
    fun refresh() {
        if (isAdded) {
            adapter?.notifyDataSetChanged()
            updateEmptyView()
        }
    }
}
