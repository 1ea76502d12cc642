/*
 * Hosts the app's five main pages in a pager driven by a bottom navigation bar, and shows the
 * second tab (bought albums) only to logged-in non-VIP users who own albums. onCreate builds the
 * fragments, adapter and listeners, starts the price query and history load, and registers
 * DataRefreshReceiver, which onDestroy unregisters. Resuming refreshes every page and re-checks
 * the bought tab several times with delays. A new intent flagged isBuyOk instead refetches user
 * info and then re-checks the tab. The exchange-code page returns through request code 1001.
 */
package com.welrerel.picturebook.ui.main

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.codeexchange.PurchaseExitDialog
import app.main.MainTaskRunnable
import app.navigation.MainNavListener
import com.dotools.umlibrary.UMPostUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.BuildConfig
import com.welrerel.picturebook.R
import com.welrerel.picturebook.bean.PriceEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.PayManager
import com.welrerel.picturebook.manager.StudyManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.ui.found.InfoFlowFragment
import com.welrerel.picturebook.ui.home.HomeFragment
import com.welrerel.picturebook.ui.my.MyFragment
import com.welrerel.picturebook.ui.pay.HaveAlbumFragment
import com.welrerel.picturebook.ui.study.StudyHistoryFragment
import com.welrerel.picturebook.view.NoScrollViewPager
import com.tools.permissions.library.DOPermissions
import data.cache.CourseStore
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.Arrays

class MainActivity : BaseActivity(),DOPermissions.DOPermissionsCallbacks {
    /**
     * Used by the price-list callback to parse its JSON reply.
     */
    val gson = Gson();//Gson解析类

    /**
     * Readable from outside but set only here; these stay null until onCreate assigns them.
     */
    var homeFragment: HomeFragment? = null
        private set

    var myFragment: MyFragment? = null
        private set
    var haveAlbumFragment: HaveAlbumFragment? = null
        private set
    private var infoFlowFragment: InfoFlowFragment? = null
    private var studyHistoryFragment: StudyHistoryFragment? = null
    private var pagerAdapter: MainPagerAdapter? = null

    /**
     * Built with the no-argument constructor on the thread that creates the activity, and also
     * used by postDelayedRefresh, so posted tasks run on that thread's looper.
     */
    private var handler: Handler=Handler();

    private var localBroadcastManager: LocalBroadcastManager? = null
    private var receiveDataRefresh: DataRefreshReceiver? = null

    override fun onPermissionsGranted(list: ArrayList<String?>) {

    }

    override fun onPermissionsDenied(perms: MutableList<String>) {

    }

    override fun onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 领取兑换码页面返回的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled return is ignored for every request code.
        if (resultCode!=Activity.RESULT_OK){
            return;
        }

        when (requestCode) {
            //兑换码领取會員成功返回
            1001 ->{
                // The dialog is shown only while App.isCouponConverted is false.
                if(!App.isCouponConverted){
                    var dialog = PurchaseExitDialog(this@MainActivity
                            ,DialogOkCallback());
                    dialog.show();
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        homeFragment = HomeFragment()
        myFragment = MyFragment()
        infoFlowFragment = InfoFlowFragment()
        studyHistoryFragment = StudyHistoryFragment()
        haveAlbumFragment = HaveAlbumFragment()

        // Request code 1001 is the one onActivityResult matches to decide on showing
        // PurchaseExitDialog.
        findViewById<ImageView>(R.id.img_getvip).setOnClickListener {
            PayManager.getInstance().goGetCodePage(this@MainActivity
                    , BuildConfig.EXCHANGE_CODE_ID
                    , 1001)

        }


        // List order fixes the page indices: 0 home, 1 bought albums, 2 info flow, 3 study
        // history, 4 My. MainPageChangeListener, DataRefreshReceiver and menu item 1 in
        // updateBoughtTabVisibility rely on this order.
        val fragments: MutableList<Fragment> = Arrays.asList(homeFragment, haveAlbumFragment, infoFlowFragment, studyHistoryFragment, myFragment)
        //初始化ViewPager 数据问题
        pagerAdapter = MainPagerAdapter(fragments, supportFragmentManager)
        // With five pages, a limit of 4 keeps every other page retained from any position, so no
        // page is torn down on switching.
        findViewById<NoScrollViewPager>(R.id.home_vp).setOffscreenPageLimit(4)
        findViewById<NoScrollViewPager>(R.id.home_vp).setAdapter(pagerAdapter)

        updateBoughtTabVisibility()

        //添加BottomNavigationBar
        findViewById<BottomNavigationView>(R.id.bottomView).setItemIconTintList(null)
        findViewById<BottomNavigationView>(R.id.bottomView).setOnNavigationItemSelectedListener(
                MainNavListener(this@MainActivity)
        )
        //bottomNavigationBar绑定viewPager
        findViewById<NoScrollViewPager>(R.id.home_vp).addOnPageChangeListener(
                MainPageChangeListener(this@MainActivity)
        )
        //获取价格表
        PayManager.getInstance().queryPriceList(this, object : PayManager.QueryCallback {
            override fun querySuccess(json: String) {
                var priceEntity= gson.fromJson<PriceEntity>(json,PriceEntity::class.java)

                // A null parse result or missing data leaves App.priceInfo unchanged.
                if (priceEntity!=null&&priceEntity.data!=null){
                    App.priceInfo=priceEntity
                }

            }
            override fun queryError(msg: String) {

            }
        })

        StudyManager.getInstance().initHistoryList()

        //==============================广播分发
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        // These four actions match the branches in DataRefreshReceiver; any action not added here
        // never reaches it.
        val filter = IntentFilter()
        filter.addAction("ACTION_JUMP_STUDY")
        filter.addAction("ACTION_UPDATE_USER")
        filter.addAction("ACTION_UPDATE_HAVEALBUM")
        filter.addAction("ACIONT_JUMP_MY")
        receiveDataRefresh = DataRefreshReceiver(this)
        if (localBroadcastManager != null) localBroadcastManager!!.registerReceiver(receiveDataRefresh!!, filter)

        UMPostUtils.onEvent(this@MainActivity,"fp_show");
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both the manager and the receiver are set together in onCreate, so the receiver is
        // non-null whenever this branch runs.
        if (localBroadcastManager != null) localBroadcastManager!!.unregisterReceiver(receiveDataRefresh!!)

        //关闭时杀死进程
        Process.killProcess(Process.myPid())

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent);

        //没有新的intent
        if(intent==null) return

        //没有购买成功的intent
        if(!intent.getBooleanExtra("isBuyOk",false)){
            // Only purchase returns go further.
            return
        }

        //购卖成功，拉取用户信息
        try{
            Logger.d("isBuyOk");
            // Album orders send one extra event; every purchase return still refetches user info
            // below.
            if(App.orderType=="album"){
                Logger.d("购买专辑成功");
                UMPostUtils.onEvent(this@MainActivity,"purchase_single_purchase_succeed")
            }

            myFragment?.apply {
                fetchUserInfo(object: StudyManager.QueryCallback {
                    override fun querySuccess(json: String) {
                        Logger.d("isBuyOk:queryUserInfo querySuccess");
                        // runOnUiThread puts the menu change on the main thread, whichever thread
                        // delivers the callback.
                        this@MainActivity.runOnUiThread { updateBoughtTabVisibility() }
                    }

                    override fun queryError(msg: String) {

                    }

                })
            }
        }catch (e:Exception){

        }


    }

    override fun onResume() {
        super.onResume()

        //当直接是购买成功返回过来的时，不执行以下刷新
        if (getIntent() != null&&!getIntent().getBooleanExtra("isBuyOk",false)){
            homeFragment?.reloadAlbums()
            //刷新我的页面
            myFragment?.refreshPage()
            //刷新学习记录
            studyHistoryFragment?.refresh()
            //刷新已购
            haveAlbumFragment?.refreshList()
        }

        //延时刷新已购tab
       handler.postDelayed({ updateBoughtTabVisibility() },1000L)

        // Immediate check, with the 1000 ms post above as a later re-check.
        updateBoughtTabVisibility()

        if(App.isAppInForeground){
            // MainTaskRunnable is posted with argument 0 here, while postDelayedRefresh posts it
            // with 1.
            handler.postDelayed(MainTaskRunnable(this, 0), 500L)
            // The inner post is made only after the outer 500 ms delay, so this re-check runs
            // about 1500 ms after resume. With the checks at 0 and 1000 ms, that makes three in
            // the foreground case.
            handler.postDelayed({
                handler.postDelayed({ updateBoughtTabVisibility() }, 1000L)
            },500L);
        }

    }


    companion object {
        //类初始化页面
        const val initialPage = 0

        /**
         * 根据已购tab数量，来进行刷新底部菜单
         */
        fun postDelayedRefresh(activity: MainActivity) {
            // Posts on the activity's own handler, 1000 ms later.
            activity.handler.postDelayed(MainTaskRunnable(activity, 1), 1000L)
        }

        /**
         * Public route to the private check, used by DataRefreshReceiver for
         * ACTION_UPDATE_HAVEALBUM.
         */
        fun refreshBottomMenu(activity: MainActivity) {
            activity.updateBoughtTabVisibility()

        }
    }

    /**
     * 已购是否显示
     */
    private fun updateBoughtTabVisibility() {
        try {
            // Menu item 1 is treated as the bought tab, matching pager page 1.
            val item = (findViewById<BottomNavigationView>(R.id.bottomView)
                    .getMenu().getItem(1))

            // VIP用户及未登录用户不显示已购tab
            var isShow = AccountManager.getInstance().loginState != AccountManager.LoginStateEnum.VIP
                    && AccountManager.getInstance().loginState != AccountManager.LoginStateEnum.NOLOGIN;

            // 还需要有已购专辑数据
            isShow= isShow&&(CourseStore.purchasedAlbums != null && CourseStore.purchasedAlbums!!.size!=0);

            // Example: a logged-in non-VIP user with an empty purchasedAlbums list gets false, so
            // the tab hides. With two albums the same user sees it, while a VIP user never does.
            item.isVisible=isShow

            // Reads the state back, so the event fires on every call that leaves the tab visible,
            // up to three times per resume.
            if(findViewById<BottomNavigationView>(R.id.bottomView)
                    .menu.getItem(1).isVisible){
                UMPostUtils.onEvent(this, "bought_bottom_show");
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
