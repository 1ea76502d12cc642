/*
 * Drives the home screen as the CourseView that CoursePresenter reports back to. onCreateView
 * inflates the layout, binds the views, wires the tap handlers to the presenter and runs the
 * shared PreloadManager. onActivityCreated then builds the presenter and the two-column album grid
 * and asks for albums and banners. The presenter's callbacks post their view work to the UI
 * thread, where they fill the banner carousel, the album grid and the loading overlay.
 * isBannerShown tracks whether the carousel holds the banner list or the course cover pair.
 */
package com.welrerel.picturebook.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.BannerDo
import com.welrerel.picturebook.bean.CourseDo
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.ui.study.AlbumAdapter
import com.welrerel.picturebook.utils.PrefsUtils
import com.to.aboomy.banner.Banner
import com.to.aboomy.banner.IndicatorView
import com.to.aboomy.banner.ScaleInTransformer
import creator.BannerViewCreator
import app.codeexchange.VipPopDialog
import manager.PreloadManager
import album.presenter.CoursePresenter
import utils.UiUtils
import view.CourseView

class HomeFragment : Fragment(), CourseView {
    private var bannerView: Banner? = null
    private var recyclerView: RecyclerView? = null
    private var albumAdapter: AlbumAdapter? = null
    private var courseNameView: TextView? = null
    private var topImageView: ImageView? = null
    private var contentLayout: ConstraintLayout? = null
    private var actionButton: Button? = null
    var presenter: CoursePresenter? = null
    private var loadingLayout: LinearLayout? = null
    /**
     * Set true by showBanners and false by showCourse, which both redraw the carousel; read
     * through isBannerLoaded.
     */
    private var isBannerShown = false
    /**
     * Emptied in onDestroyView so nothing stored here outlives the fragment's view.
     */
    val viewCache = LinkedHashMap<Any, Any>()
    private val mainHandler = Handler()
    /**
     * Always the first carousel page in showCourse, ahead of the course's own cover image.
     */
    private val defaultCoverUrl =  "https://assets.example/upload/20210121/233058b394e643f392683d01bfac2290.png"

    override fun showBanners(bannerDos: List<BannerDo>) {
        // Presenter callbacks may come off the main thread, so view updates are posted to the UI
        // thread; nothing is shown once the fragment is detached.
        activity?.runOnUiThread {
            val titleList = ArrayList<String?>()
            // Pages follow bannerDos order, one image URL each. add(i, …) appends, because the
            // list already holds i entries at that point.
            for (i in bannerDos.indices) {
                val bannerDo = bannerDos[i]
                titleList.add(i, bannerDo.bannerImageUrl)
                if (bannerDo.bannerActionType == "EVERYDAY_API") {
                }
            }
            isBannerShown = true
            refreshBannerView(titleList)
        }

    }

    override fun showAlbums(albumDos: List<CourseAlbumDbEntity>) {
        activity?.
            runOnUiThread {
                // The overlay is hidden before the grid is refilled. notifyDataSetChanged redraws
                // every cell, because the whole item list is replaced.
                loadingLayout?.visibility = View.GONE
                albumAdapter?.setItems(albumDos)
                albumAdapter?.notifyDataSetChanged()
            }
    }

    override fun showJson(json: String) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // The overlay stays visible until showAlbums or showEmpty hides it again.
                loadingLayout?.visibility = View.VISIBLE
            }
        })
    }

    override fun showCourse(courseDo: CourseDo) {
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                // Always exactly two pages, for example [defaultCoverUrl, courseCoverImageUrl].
                // The page created for position 1 is the only one whose tap reaches the presenter.
                val titleList = ArrayList<String?>()
                titleList.add(defaultCoverUrl)
                titleList.add(courseDo.courseCoverImageUrl)
                isBannerShown = false
                refreshBannerView(titleList)
                courseNameView?.text = courseDo.courseName
            }
        })
    }

    override fun showEmpty() {
        activity?.runOnUiThread {
            // Only the overlay changes; the album grid keeps whatever items it had before.
            loadingLayout?.visibility = View.GONE
        }
    }

    override fun showLoading(){
    }

    /**
     * This runs after onCreateView, so recyclerView is already bound here. The adapter is attached
     * before the loads start, so a quick showAlbums has a grid to fill rather than a null adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = CoursePresenter(this, requireContext())
        albumAdapter = AlbumAdapter(requireActivity(), presenter as CoursePresenter)
        recyclerView?.layoutManager = GridLayoutManager(activity, 2)
        recyclerView?.adapter = albumAdapter
        presenter?.loadUserAlbums()
        presenter?.loadBanners()

        // The VIP code dialog is shown only once
        if (!PrefsUtils.getBoolean("isshowvipcodedialog", false)) {
            val vipPopDialog = VipPopDialog(requireContext())
            vipPopDialog.show()
            PrefsUtils.put(true, "isshowvipcodedialog")
            UMPostUtils.onEvent(requireContext(), "fp_vip_pop_show")
            UMPostUtils.onEvent(requireContext(), "vip_pop_show")
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        recyclerView = root.findViewById(R.id.srlIntegrationHeader)
        courseNameView = root.findViewById(R.id.contentTxt)
        val courseImageView: ImageView = root.findViewById(R.id.img)
        contentLayout = root.findViewById(R.id.content)
        actionButton = root.findViewById(R.id.actionBtn)
        loadingLayout = root.findViewById(R.id.loadingLayout)
        topImageView = root.findViewById(R.id.backImg)
        // Tapping the content area logs banner_click before playing the banner course. The top
        // image plays the same course without logging anything.
        contentLayout?.setOnClickListener {
            UMPostUtils.onEvent(requireActivity(), "banner_click")
            presenter?.playBannerCourse(requireActivity())
        }
        // Asks again for both albums and banners, with no other state reset first.
        actionButton?.setOnClickListener {
            presenter?.loadUserAlbums()
            presenter?.loadBanners()
        }
        topImageView?.setOnClickListener {
            presenter?.playBannerCourse(requireActivity())
        }
        bannerView = root.findViewById(R.id.banner_default_style)
        // The check is repeated inside the lock, so a thread that waited on the lock does not
        // create a second PreloadManager.
        if (PreloadManager.instance == null) {
            synchronized(PreloadManager::class.java) {
                if (PreloadManager.instance == null) {
                    PreloadManager.instance = PreloadManager()
                }
            }
        }
        val preloadManager = PreloadManager.instance!!
        // The full prepare, load, refresh, start sequence runs on every view creation, including
        // when the fragment's view is rebuilt.
        preloadManager.prepare()
        preloadManager.load()
        preloadManager.refresh()
        preloadManager.start()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The cached entries are cleared here once the view is gone.
        viewCache.clear()
    }

    /**
     * Rebuilds the carousel from scratch on each call, with a new indicator and a new
     * BannerImageLoader, and replaces all of its pages.
     */
    private fun refreshBannerView(titleList: ArrayList<String?>) {
        val indicator = IndicatorView(activity)
        indicator.setIndicatorRadius(4f)
        indicator.setIndicatorSelectorColor(Color.parseColor("#FF8A00"))
        bannerView?.apply {
            setIndicator(indicator)
            setHolderCreator(BannerImageLoader())
            // The page margin is 10dp rounded to pixels. For example, density 3.0 gives 30 + 0.5,
            // which truncates to 30 px, and density 1.5 gives 15.5, which truncates to 15 px.
            setPageMargin(
                    (activity!!.resources.displayMetrics.density * 10.0 + 0.5).toInt(),
                    (activity!!.resources.displayMetrics.density * 10.0 + 0.5).toInt()
            )
            setPageTransformer(ScaleInTransformer())
            setPages(titleList)
        }

        bannerView?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    i: Int,
                    v: Float,
                    i2: Int
            ) {
            }

            override fun onPageSelected(i: Int) {
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
    }

    /**
     * An inner class, so each page can reach the fragment's presenter and requireContext.
     */
    inner class BannerImageLoader : BannerViewCreator {
        override fun createView(
                context: Context,
                position: Int,
                banner: Any
        ): ImageView {
            val imageView = ImageView(context)
            // FIT_XY stretches the image to fill the page and ignores its aspect ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            // banner is the URL string from titleList. Glide.with(imageView) ties the load to that
            // view's lifecycle, and the corners are rounded to 8dp converted to pixels.
            Glide.with(imageView).asDrawable().load(banner)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(UiUtils.dip2px(requireContext(), 8F))))
                    .into(imageView)
            imageView.setOnClickListener {
                // Only the page at position 1 forwards a tap to the presenter; taps on any other
                // page are ignored.
                if (position == 1) {
                    presenter?.onBannerClick(requireActivity(), position)
                }
            }
            return imageView
        }
    }

    val isBannerLoaded: Boolean
        get() = isBannerShown

    fun reloadBanners() {
        // The isAdded guard skips the call while the fragment is detached. Before
        // onActivityCreated, presenter is still null and the safe call also does nothing.
        if(isAdded)
            presenter?.loadBanners()
    }

    fun reloadAlbums() {
        // Same guard as reloadBanners, applied to the album list.
        if(isAdded)
            presenter?.loadUserAlbums()
    }

    companion object {
        const val initialIndex = 0
    }
}
