/*
 * Runs the account page: onCreateView binds the views, attaches click listeners and starts two
 * asynchronous fetches, one for account data and one for a QR code. Account data lives in
 * App.userInfo and is drawn by refreshUserInfoViews, which refreshPage posts to the UI thread on
 * each resume and after a re-login. The QR code goes through fetchWxQrcode, then either a download
 * or showQrCodeImage for a file already on disk, and the shared App.sWxQrcodeImgPath ties these
 * steps to the WeChat button. Network callbacks reach views only through runOnUiThread, and the QR
 * container is shown on failure and hidden on success, so tapping it retries the fetch.
 */
package com.welrerel.picturebook.ui.my

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.codeexchange.ActionClickListener
import app.codeexchange.PageClickDispatcher
import app.my.MyClickListener
import app.my.MyCouponClickListener
import app.my.MyFeedbackClickListener
import app.my.MyHelpClickListener
import app.my.MyPromptClickListener
import app.my.MyPurchaseClickListener
import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.ApplicationQRcodeEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.LoginWXActivity
import com.welrerel.picturebook.ui.main.MainActivityQueryCallback
import com.welrerel.picturebook.utils.CommonUtils
import com.welrerel.picturebook.utils.FileUtils
import com.welrerel.picturebook.utils.PrefsUtils
import com.tools.permissions.library.DOPermissions
import com.tools.permissions.library.easypermissions.EasyPermissions
import com.welrerel.picturebook.R
import com.orhanobut.logger.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements DOPermissionsCallbacks so the storage permission request made by the WeChat button
 * reports back to onPermissionsGranted and onPermissionsDenied.
 */
class MyFragment : Fragment(), DOPermissions.DOPermissionsCallbacks {
    private var mTvVipStatus: TextView? = null
    private var mIvUmb: ImageView? = null
    private var mTvName: TextView? = null
    private var mIvVip: ImageView? = null
    private var mIvQrCode: ImageView? = null
    private var mLlQrContainer: LinearLayout? = null
    private var mTvVipTips: TextView? = null
    /**
     * Parses the QR code response inside fetchWxQrcode.
     */
    val gson = Gson()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_my, container, false)
        val rlEvaluate = root.findViewById<RelativeLayout>(R.id.rl_evaluate)
        val rlProduct = root.findViewById<RelativeLayout>(R.id.rl_product)
        val rlDiscount = root.findViewById<RelativeLayout>(R.id.rl_discount)
        val rlFeedback = root.findViewById<RelativeLayout>(R.id.rl_feedback)
        val rlMonthComics = root.findViewById<RelativeLayout>(R.id.rl_month_comics)
        val rlIdea = root.findViewById<RelativeLayout>(R.id.rl_idea)
        val rlHot = root.findViewById<RelativeLayout>(R.id.rl_hot)
        val rlHelp = root.findViewById<RelativeLayout>(R.id.rl_help)
        val btnPublic = root.findViewById<Button>(R.id.btn_public)
        val rlPrivate = root.findViewById<RelativeLayout>(R.id.rl_private)
        val rlLogin = root.findViewById<RelativeLayout>(R.id.rl_login)
        val rlSet = root.findViewById<RelativeLayout>(R.id.rl_set)
        mTvVipStatus = root.findViewById(R.id.tv_status)
        mIvUmb = root.findViewById(R.id.user_umb)
        mTvName = root.findViewById(R.id.tv_name)
        mIvVip = root.findViewById(R.id.user_vip)
        mIvQrCode = root.findViewById(R.id.iv_qr_code)
        mLlQrContainer = root.findViewById(R.id.ll_qr_container)
        mTvVipTips = root.findViewById(R.id.tv_vip_tips)

        // Sex 0 or 2 gets the default head and any other value the boy head; with no userInfo both
        // comparisons are false, so the boy head shows. refreshUserInfoViews applies the same rule
        // once data arrives.
        if (App.userInfo?.data?.userSex == 0 || App.userInfo?.data?.userSex == 2) {
            mIvUmb?.setImageResource(R.mipmap.default_head)
        } else {
            mIvUmb?.setImageResource(R.mipmap.default_head_boy)
        }
        // Rows that share a listener class differ only in the number passed in, so that number is
        // what tells them apart; keep each number with its row.
        rlFeedback.setOnClickListener(MyFeedbackClickListener(rlFeedback, this,0))
        rlDiscount.setOnClickListener(MyCouponClickListener(rlDiscount, this, rlPrivate))
        rlProduct.setOnClickListener(MyPurchaseClickListener(rlProduct, this, 1))
        rlIdea.setOnClickListener(MyPromptClickListener(1, rlIdea, this))
        rlMonthComics.setOnClickListener(MyPurchaseClickListener(rlMonthComics, this, 0))
        rlEvaluate.setOnClickListener(MyFeedbackClickListener(rlEvaluate, this, 1))
        rlPrivate.setOnClickListener(MyPromptClickListener(0, rlPrivate, this))
        rlHot.setOnClickListener(MyHelpClickListener(rlHot, this, 0))
        rlHelp.setOnClickListener(MyHelpClickListener(rlHelp, this, 1))
        mTvName?.setOnClickListener(PageClickDispatcher(this, 15))
        btnPublic.setOnClickListener { onWechatClick(btnPublic) }
        rlLogin.setOnClickListener(MyClickListener(this, 0))
        rlSet.setOnClickListener(MyClickListener(this, 1))
        // Tapping the QR container refetches the code; the container is made visible only after a
        // failed load.
        mLlQrContainer?.setOnClickListener { refreshWxQrcodeOnClick() }
        mTvVipTips?.text = "如何领取VIP会员"
        mIvUmb?.setOnClickListener(ActionClickListener(this, 16))
        // Runs before the fetch below, whose download writes into FileUtils.getSaveDir().
        FileUtils.ensureSaveDir()
        fetchUserInfo(null)
        fetchWxQrcode(false)
        // Reads App.sWxQrcodeImgPath as it stands now; the fetch above finishes in a callback that
        // can set a new path later.
        App.sWxQrcodeFileUri = CommonUtils.queryImageUri(requireActivity(), App.sWxQrcodeImgPath)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refreshPage()
    }

    /**
     * 获取账户信息
     */
    fun fetchUserInfo(callback: MainActivityQueryCallback?) {
        try {
            // requireContext throws when the fragment is not attached; the catch swallows that and
            // any other failure, and nothing is reported to callback.
            AccountManager.instance.queryUserInfo(requireContext(), MyFragmentQueryCallback(this, callback))
        } catch (e: Exception) {
        }
    }

    /**
     * Draws App.userInfo into the header; with no user or no data, the name, status and avatar are
     * left as they were, while the tips text is reset every time.
     */
    private fun refreshUserInfoViews() {
        val userInfo = App.userInfo
        if (userInfo != null && userInfo.data != null) {
            mTvName?.text = App.userInfo?.data?.defaultNickName
            // A VIP is either permanent, when AccountManager reports isAllOneVip, or dated by
            // userValidityTime.
            if (userInfo.isVip) {
                if (AccountManager.instance.isAllOneVip) {
                    mTvVipStatus?.text = "永久会员"
                } else {
                    val mTvVipStatus2 = mTvVipStatus
                    if (mTvVipStatus2 != null) {
                        val format = SimpleDateFormat("yyyy年MM月dd日")
                        // Date takes epoch milliseconds, and the value is cut down to a whole
                        // second, e.g. 1700000123456 becomes 1700000123000; the !! needs
                        // userValidityTime set for every dated VIP.
                        val date = Date(App.userInfo?.data?.userValidityTime!! / 1000*1000)
                        mTvVipStatus2.text = "会员 " + format.format(date) + " 到期"
                    }
                }
            } else {
                mTvVipStatus?.text = "购买会员解锁全部视频"
            }
            // The VIP icon is set whenever data exists, for members and non-members alike.
            mIvVip?.setImageResource(R.mipmap.vip_open_icon)
            if (App.userInfo?.data?.userSex == 0 || App.userInfo?.data?.userSex == 2) {
                mIvUmb?.setImageResource(R.mipmap.default_head)
            } else {
                mIvUmb?.setImageResource(R.mipmap.default_head_boy)
            }
        }

        mTvVipTips?.text = "如何领取VIP会员"
    }

    fun refreshPage() {
        // Skips the redraw for a late call after the fragment has left its activity; posting to
        // the UI thread lets background callbacks call this.
        if (!isAdded) {
            return
        }
        activity?.runOnUiThread { refreshUserInfoViews() }
    }

    private fun refreshWxQrcodeOnClick() {
        fetchWxQrcode(false)
    }

    /**
     * Shows the code straight from its URL and hides the retry container; it touches views, so it
     * runs on the UI thread.
     */
    private fun loadWxQrcodeImage(qRcodeEntity: ApplicationQRcodeEntity) {
        toggleQrContainer(false)
        Glide.with(requireActivity())
                .load(qRcodeEntity.data.wxQrcodeUrl)
                .into(mIvQrCode!!)
    }

    /**
     * refreshAfterSave is true only from the WeChat button and asks that WeChat open once the code
     * file exists. Success loads the image from the URL, then makes sure a local copy exists at a
     * path built from the URL's last segment.
     */
    private fun fetchWxQrcode(refreshAfterSave: Boolean) {
        AccountManager.instance.queryWXQRcode(object : AccountManager.QueryCallback {
            override fun querySuccess(json: String) {
                val qRcodeEntity = gson.fromJson(json, ApplicationQRcodeEntity::class.java)
                // 在这里执行网络请求后的操作，例如更新UI
                // 确保在主线程中执行UI操作
                activity?.runOnUiThread {
                    loadWxQrcodeImage(qRcodeEntity)
                }
                try {
                    // The file name is the text after the last slash, e.g. a URL ending in
                    // /img/qr.png gives qr.png; with no slash lastIndexOf gives -1, so the whole
                    // URL is used.
                    val picName = qRcodeEntity.data.wxQrcodeUrl.substring(qRcodeEntity.data.wxQrcodeUrl.lastIndexOf("/") + 1)
                    App.sWxQrcodeImgPath = FileUtils.getSaveDir() + picName
                    val file = File(App.sWxQrcodeImgPath)
                    if (!file.exists()) {
                        Logger.d("二维码不存在 开始下载")
                        // refreshAfterSave travels with the download so its callback can act on
                        // it.
                        FileUtils.download(qRcodeEntity.data.wxQrcodeUrl, App.sWxQrcodeImgPath, FragmentQrcodeCallback(this@MyFragment, refreshAfterSave))
                    } else {
                        Logger.d("二维码已存在")
                        if (!TextUtils.isEmpty(App.sWxQrcodeImgPath)) {
                            activity?.runOnUiThread { showQrCodeImage() }
                        }
                        toggleQrContainer(false)
                        // context ?: return leaves querySuccess when the fragment is detached, so
                        // WeChat is not opened then.
                        if (refreshAfterSave) CommonUtils.openWeChat(context ?: return)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun queryError(msg: String) {
                Logger.d("initWXQrcode:$msg")
                // A failed query shows the container so the user can tap it to retry.
                toggleQrContainer(true)
            }
        })
    }

    /**
     * Loads the saved code file; a missing or undecodable file shows the retry container instead.
     * It touches views, so callers post it to the UI thread, as fetchWxQrcode does.
     */
    fun showQrCodeImage() {
        val bitmap = BitmapFactory.decodeFile(App.sWxQrcodeImgPath)
        if (bitmap != null) {
            mIvQrCode?.setImageBitmap(bitmap)
            // The context is captured here, so the thread still has it if the fragment detaches
            // meanwhile; a fragment that has already left the screen saves nothing.
            val context = activity ?: return
            if (!TextUtils.isEmpty(App.sWxQrcodeImgPath)) {
                val thread = Thread(Runnable {
                    // The path is read again inside the thread, so it is the path current when the
                    // thread runs.
                    val qrCodePath = App.sWxQrcodeImgPath
                    val file = File(qrCodePath)
                    // One gallery copy for each QR code file, however often the page loads it.
                    if (file.exists() && !PrefsUtils.getBoolean(qrCodePath, false)) {
                        try {
                            if (MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, qrCodePath, context.getString(R.string.app_name)) != null) {
                                // The flag is stored only when insertImage returns a URI, so a
                                // failed insert is tried again on the next load.
                                PrefsUtils.put(true, qrCodePath)
                            }
                        } catch (e: Throwable) {
                            Logger.d("错误路径$qrCodePath")
                            e.printStackTrace()
                        }
                    }
                })

                thread.start()
            }
            toggleQrContainer(false)
        } else {
            toggleQrContainer(true)
            Logger.d("加载失败图片")
        }
    }

    /**
     * The server no longer knows the user: the login is dropped and the login screen opens.
     */
    fun onNeedReLogin() {
        AccountManager.instance.quitLogin()
        refreshPage()
        startActivity(Intent(requireActivity(), LoginWXActivity::class.java))
    }

    fun toggleQrContainer(show: Boolean) {
        // Posting keeps this callable from network threads. Nothing is posted once the fragment
        // is detached.
        activity?.runOnUiThread { setQrContainerVisible(show) }
    }

    private fun setQrContainerVisible(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden container takes no space in the layout.
        mLlQrContainer?.setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Needs WeChat installed and, from Android M on, storage permission; it then saves the code
     * and opens WeChat, falling back to a fetch with refreshAfterSave when saving fails.
     */
    private fun onWechatClick(button: Button) {
        if (!CommonUtils.isWeChatInstalled(requireContext())) {
            Toast.makeText(requireContext(), "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }

        //防抖
        button.isClickable = false
        (Handler()).postDelayed({ button.isClickable = true }, 1000)

        var granted = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is missing, the request is made and this tap does nothing more;
            // onPermissionsGranted only refetches the code, so the user taps again to open WeChat.
            if (!EasyPermissions.hasPermissions(requireContext(), *storagePermissions)) {
                granted = false
                DOPermissions.getInstance().requestPermissions(this, *storagePermissions)
            }
        }

        if (granted) {
            UMPostUtils.onEvent(requireContext(), "mine_vip_wechat_click")

            // A false result sends a fetch with refreshAfterSave true, so WeChat can open once the
            // code file is available.
            if (!CommonUtils.saveQrCodeAndOpenWeChat(requireContext(), App.sWxQrcodeImgPath)) {
                fetchWxQrcode(true)
            }
            // The media record is updated only when onCreateView found a URI for the code path.
            App.sWxQrcodeFileUri?.let { itUri ->
                CommonUtils.updateQrCodeMediaRecord(
                    requireContext(),
                    itUri,
                    App.sWxQrcodeImgPath,
                    getString(R.string.app_name)
                )
            }
        }
    }

    override fun onPermissionsGranted(perms: ArrayList<String>?) {
        Logger.d("onPermissionsGranted")
        // After a grant the directory is ensured again and the code refetched, now that a file can
        // be written.
        FileUtils.ensureSaveDir()
        fetchWxQrcode(false)
    }

    override fun onPermissionsDenied(perms: MutableList<String>) {
        Logger.d("onPermissionsDenied")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result to EasyPermissions so it can dispatch the grant or deny
        // callbacks on this object.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
