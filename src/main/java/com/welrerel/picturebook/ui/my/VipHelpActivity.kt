/*
 * Shows the WeChat QR code for getting VIP and lets the user save it and jump to WeChat. Each load
 * queries the QR code url and stores a local path derived from it in the shared
 * App.sWxQrcodeImgPath. It then either displays an existing file or downloads it through
 * VipHelpQrcodeCallback. VipHelpRetryRunnable is posted with true on a query error and with false
 * once the image is available. The save button needs WeChat installed and, from Android M, storage
 * permission; it then saves the image and opens WeChat, loading again with refreshAfterSave set if
 * saving fails.
 */
package com.welrerel.picturebook.ui.my

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import com.bumptech.glide.Glide
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.ApplicationQRcodeEntity
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.utils.CommonUtils
import com.welrerel.picturebook.utils.FileUtils
import com.tools.permissions.library.DOPermissions
import com.tools.permissions.library.easypermissions.EasyPermissions
import com.welrerel.picturebook.R
import com.orhanobut.logger.Logger
import app.my.VipHelpRetryRunnable
import app.ui.tasks.UiTaskRunnable
import java.io.File

class VipHelpActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {
    private val gson = Gson()
    /**
     * Both are requested together, and the save proceeds only when both are held.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val mainHandler = Handler()

    fun getGson(): Gson {
        return gson
    }

    /**
     * Wired to the retry layout; a retry reloads the image but never opens WeChat.
     */
    fun retryLoad() {
        loadQrcode(false)
    }

    fun saveQrcodeAndOpenWechat() {
        UMPostUtils.onEvent(this, "112version_jumpto_wechat_click")
        val success: Boolean
        if (!CommonUtils.isWeChatInstalled(this)) {
            Toast.makeText(this, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG)
                .show()
        } else {
            var permissionOk = true
            // Below Android M permissionOk stays true and the save goes ahead at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!EasyPermissions.hasPermissions(
                        this,
                        *storagePermissions
                    )
                ) {
                    DOPermissions.getInstance().requestPermissions(
                        this,
                        "二维码需要存储权限",
                        *storagePermissions
                    )
                    // This tap ends here; once access is granted, onPermissionsGranted reloads the
                    // QR code but neither saves nor opens WeChat, so the user must tap again.
                    permissionOk = false
                }
            }
            if (permissionOk) {
                success = CommonUtils.saveQrCodeAndOpenWeChat(this, App.sWxQrcodeImgPath)
                if (!success) {
                    // Loading again with refreshAfterSave true opens WeChat once the file exists:
                    // straight after the query if it is already on disk, or after the download
                    // succeeds.
                    loadQrcode(true)
                }
                // Runs whether or not the save succeeded, and only when the QR code's gallery uri
                // is set.
                val uri = App.sWxQrcodeFileUri
                if (uri != null) {
                    val file = App.sWxQrcodeImgPath
                    val appName = getString(R.string.app_name)
                    CommonUtils.updateQrCodeMediaRecord(
                        this,
                        uri,
                        file,
                        appName
                    )
                }
            }
        }
    }

    /**
     * Fetches the QR code url and reuses the file on disk if it exists, otherwise downloads it.
     * refreshAfterSave only decides whether WeChat opens once the file is there.
     */
    private fun loadQrcode(refreshAfterSave: Boolean) {
        AccountManager.getInstance().queryWXQRcode(object : AccountManager.QueryCallback {
            override fun querySuccess(json: String) {
                val bean = getGson().fromJson(json, ApplicationQRcodeEntity::class.java)
                runOnUiThread(
                    UiTaskRunnable(
                        3,
                        this@VipHelpActivity,
                        bean
                    )
                )
                val url: String = bean.data.wxQrcodeUrl
                // the local file is named after the last path segment of the url
                val name = (url.substring(bean.data.wxQrcodeUrl.lastIndexOf("/") + 1))
                // For a url ending in /img/abc.png the path is the save dir plus abc.png; with no
                // slash lastIndexOf gives -1, so the whole url becomes the name.
                App.sWxQrcodeImgPath = (FileUtils.getSaveDir() + name)
                val existing = File(App.sWxQrcodeImgPath)
                // Only the name is checked, so a file already there is reused without comparing
                // its contents to the url.
                if (!existing.exists()) {
                    Logger.d("二维码不存在 开始下载")
                    val callback = VipHelpQrcodeCallback(
                        this@VipHelpActivity,
                        refreshAfterSave
                    )
                    FileUtils.download(
                        bean.data.wxQrcodeUrl,
                        App.sWxQrcodeImgPath,
                        callback
                    )
                } else {
                    Logger.d("二维码已存在")
                    showQrcodeImage()
                    runOnUiThread(
                        VipHelpRetryRunnable(
                            this@VipHelpActivity,
                            false
                        )
                    )
                    if (refreshAfterSave) CommonUtils.openWeChat(this@VipHelpActivity)
                }
            }

            // A failed query leaves App.sWxQrcodeImgPath as it was.
            override fun queryError(msg: String) {
                runOnUiThread(
                    VipHelpRetryRunnable(
                        this@VipHelpActivity,
                        true
                    )
                )
            }
        })
    }

    /**
     * Creates the save directory before the reload, which may download into it.
     */
    override fun onPermissionsGranted(perms: ArrayList<String>?) {
        Logger.d("onPermissionsGranted")
        FileUtils.ensureSaveDir()
        loadQrcode(false)
    }

    /**
     * Denial only logs; nothing is saved until the user taps again and is granted access.
     */
    override fun onPermissionsDenied(perms: MutableList<String>) {
        Logger.d("onPermissionsDenied")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_help)
        val backArrow = findViewById<ImageView>(R.id.back_img)
        backArrow.setOnClickListener { finish() }
        val saveButton = findViewById<Button>(R.id.save_and_openwx)
        saveButton.setOnClickListener { saveQrcodeAndOpenWechat() }
        UMPostUtils.onEvent(this, "how_get_vip_page_show")
        loadQrcode(false)
        val retryLayout = findViewById<LinearLayout>(R.id.retry_layout)
        retryLayout.setOnClickListener { retryLoad() }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this lets the permissions library report back through onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
    }

    fun showQrcodeImage() {
        val qrcodPath = App.sWxQrcodeImgPath
        // TextUtils.isEmpty also covers null, so nothing shows before a load has set the path.
        if (TextUtils.isEmpty(qrcodPath)) return
        runOnUiThread(VipHelpRetryRunnable(this@VipHelpActivity, false))
        Glide.with(this@VipHelpActivity).load(App.sWxQrcodeImgPath).into(
            findViewById<ImageView>(
                R.id.qcode
            )
        )
    }

    companion object {
        /**
         * JvmField exposes this as a plain static field to Java code.
         */
        @JvmField
        val STORAGE_REQUEST_CODE = 0
    }
}
