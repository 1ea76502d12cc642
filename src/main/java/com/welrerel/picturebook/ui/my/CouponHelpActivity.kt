/*
 * Shows help for getting a coupon and keeps a bundled QR image at a fixed DCIM path, registered
 * with the media store so it can be picked from the gallery. saveQrCode is the single path through
 * the code: a permission check, a WeChat check, and then either a refresh of the existing file's
 * media record (opening WeChat when asked) or a write of the image. onCreate calls it without
 * opening WeChat, a granted permission request calls it again the same way, and openWechatAndSave
 * is the call that passes true. Each time the activity resumes while the app is in the foreground,
 * the coupon auto check runs 500 ms later.
 */
package com.welrerel.picturebook.ui.my

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import app.codeexchange.ActionClickListener
import app.codeexchange.PageClickDispatcher
import com.dotools.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.utils.CommonUtils
import com.welrerel.picturebook.utils.FileUtils
import com.tools.permissions.library.DOPermissions
import com.tools.permissions.library.easypermissions.EasyPermissions
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class CouponHelpActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {

    companion object {
        val defaultInt = 0

        @JvmStatic
        fun openWechatAndSave(couponHelpActivity: CouponHelpActivity) {
            UMPostUtils.onEvent(couponHelpActivity, "discount_exchange_to_wechat_click")
            couponHelpActivity.saveQrCode(true)
        }

        @JvmStatic
        fun checkAutoCoupon(couponHelpActivity: CouponHelpActivity) {
            AccountManager.getInstance().checkAutoCoupon(couponHelpActivity, ConvertCodeSilentCallback())
        }
    }

    /**
     * Filled by the first media query for an existing file and reused on later calls.
     */
    private var imageUri: Uri? = null
    /**
     * Ends with a separator, so savePath + fileName gives the full path, for example <external
     * root>/DCIM/jiaofu/huiben_coupon_qywx.jpg.
     */
    private var savePath = Environment.getExternalStorageDirectory().path + File.separator + "DCIM" + File.separator + "jiaofu" + File.separator
    private var fileName = "huiben_coupon_qywx.jpg"
    private val handler: Handler = Handler()
    private val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)  //需要请求的权限

    private val gson: Gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help_get_coupon)
        findViewById<ImageView>(R.id.back_img).setOnClickListener(PageClickDispatcher(this@CouponHelpActivity, 14))
        findViewById<Button>(R.id.save_and_openwx).setOnClickListener(ActionClickListener(this@CouponHelpActivity, 14))
        saveQrCode(false)
        UMPostUtils.onEvent(this@CouponHelpActivity, "how_get_vip_page_show")
    }

    private fun saveQrCode(toWeChat: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //6.0以上
            // When permissions are missing the request is made and this call stops;
            // onPermissionsGranted retries with false once they are granted.
            if (!EasyPermissions.hasPermissions(this@CouponHelpActivity, *permissions)) {
                //没有权限则请求权限
                DOPermissions.getInstance().requestPermissions(this@CouponHelpActivity, "运行程序需要权限", *permissions)
                return
            }
        }
        // This check runs before any saving, so without WeChat the image is not written, even when
        // toWeChat is false.
        if (!CommonUtils.isWeChatInstalled(this@CouponHelpActivity)) {
            Toast.makeText(this@CouponHelpActivity, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }

        val file = File(savePath + fileName)
        if (file.exists()) {
            if (imageUri == null) {
                imageUri = CommonUtils.queryImageUri(this@CouponHelpActivity, savePath + fileName)
            }
            CommonUtils.updateQrCodeMediaRecord(this@CouponHelpActivity, imageUri, savePath + fileName, getString(R.string.app_name))
            Logger.d("执行图库置顶方法")
            if (toWeChat) {
                Toast.makeText(this@CouponHelpActivity, "二维码保存成功,请从相册选取二维码进行关注", Toast.LENGTH_LONG).show()
                CommonUtils.openWeChat(this@CouponHelpActivity)
            }
        } else {
            // When the file is missing, this call only writes it. WeChat is not opened even if
            // toWeChat is true, so a later call finds the file and takes the branch above.
            val bmp = BitmapFactory.decodeResource(resources, R.drawable.pic_qr_for_get_coupon)
            saveBitmap(savePath, fileName, bmp)
        }
    }

    private fun saveBitmap(savePath: String, fileName: String, bitmap: Bitmap) {
        val path = savePath
        // mkdir creates only the last directory level, so the DCIM parent must already exist for
        // the write below to succeed.
        val file: File = File(path) //新建要保存的文件目录
        if (!file.exists()) { //不存在则新建文件夹
            file.mkdir()
        }
        val file1 = File(file, fileName) //将要保存的图片文件
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file1)
            // Writes the image as JPEG at quality 100. Failures here are only printed, and the
            // media insert and scan broadcast below still run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream) //保存图片到SD卡
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        try { //插入图库
            // Registers the written file with MediaStore, using the file name as its title.
            MediaStore.Images.Media.insertImage(contentResolver, file1.absolutePath, fileName, null)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        //发送广播，通知刷新图库的显示
        val intentBroadcast: Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$savePath"))
        // The scan broadcast points at the directory path, not at the file itself.
        sendBroadcast(intentBroadcast)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on so that EasyPermissions calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this@CouponHelpActivity)
    }

    override fun onResume() {
        super.onResume()
        if (App.isAppInForeground) {
            handler.postDelayed({ checkAutoCoupon(this@CouponHelpActivity) }, 500)
        }
    }

    override fun onPermissionsGranted(list: ArrayList<String>?) {
        Logger.d("onPermissionsGranted")
        // The save directory is prepared before the retry. The retry passes false, so a tap that
        // triggered the permission request does not open WeChat.
        FileUtils.ensureSaveDir()
        saveQrCode(false)
    }

    override fun onPermissionsDenied(perms: MutableList<String>) {
        // Only logs, and nothing is saved until permissions are granted on a later call.
        Logger.d("onPermissionsDenied")
    }
}
