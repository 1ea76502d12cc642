/*
 * Handles WeChat login and the purchased-album list for a login screen. loginWithWx checks that
 * WeChat is installed and hands off to WXManager. The resulting code comes back through
 * loginByWxCode, which sends it through UserApiClient and parses the reply into a ThirdUserTicket.
 * On success it stores the ticket and the converted user info in App globals and with saveObject,
 * then sets App.isLogin and tells the view which tab to open. refreshHaveAlbums reads
 * App.userInfo, so it only has a user to query after a login has filled it in; it merges local
 * study progress into the fetched albums before caching them in CourseStore.
 */
package album.presenter

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import app.login.LoginPresenter
import app.login.LoginView
import app.remote.api.AlbumApiClient
import app.remote.api.UserApiClient
import app.util.saveObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welrerel.picturebook.App
import com.welrerel.picturebook.bean.ThirdUserTicket
import com.welrerel.picturebook.bean.ThirdUserConvertFlags
import com.welrerel.picturebook.bean.UserDoBean
import com.welrerel.picturebook.bean.UserInfoEntity
import com.welrerel.picturebook.db.database.PicturebookDatabase
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity
import com.welrerel.picturebook.db.entity.ResponseData
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.manager.WXManager
import com.welrerel.picturebook.utils.CommonUtils
import data.cache.CourseStore
import com.orhanobut.logger.Logger

/**
 * Keeps the view and context in nullable fields and builds its own UserApiClient from the
 * constructor context; nothing in this class ever clears them.
 */
class WxLoginPresenter constructor(view: LoginView, cxt:Context) :
    LoginPresenter {
    private var gson: Gson
    private var view: LoginView?
    private var context:Context?
    private var loginRepository: UserApiClient?
    init {
        gson = Gson()
        this.view = view
        this.context = cxt
        // The same client serves both the WeChat login call and the album query.
        loginRepository = UserApiClient(cxt)
    }


    override fun loginByWxCode(cxt:Context,wxCode:String){
        loginRepository!!.loginByWx(cxt,wxCode, object : AccountManager.QueryCallback {
            // The repository's message is dropped; the view always gets the same fixed failure
            // text.
            override fun queryError(errMsg: String) {
                this@WxLoginPresenter.view?.LoginError("微信登录失败")
            }

            override fun querySuccess(result: String) {
                val thirdUserTicket = this@WxLoginPresenter.gson.fromJson(result, ThirdUserTicket::class.java)
                // A reply without a data section counts as a failed login, so no App state is
                // touched.
                if (thirdUserTicket != null && thirdUserTicket.data != null) {
                    // The same JSON is parsed a second time as a different class to read the
                    // convert flags, and that parse swallows its own exceptions, so bad flags
                    // never stop the login.
                    cacheConvertStatus(result)
                    //保存微信登录信息
                    App.thirdUserTicket = thirdUserTicket

                    //保存用户信息
                    saveObject(thirdUserTicket, "login_third")
                    // This reads back through App.thirdUserTicket, so the assignment above must
                    // come first.
                    App.userInfo.setData(this@WxLoginPresenter.convertUserDO(App.thirdUserTicket.data.userDo))
                    // The server timestamp goes into userInfo before it is saved, so the persisted
                    // copy carries it.
                    App.userInfo.setTimeStamp(App.thirdUserTicket.timeStamp)
                    saveObject(App.userInfo, "userinfo")
                    // The flag is set only after both objects are saved.
                    App.isLogin = true

                    // A tab remembered before login is used once and then reset, e.g. currentTab
                    // "mine" gives LoginSuccess("mine") and leaves currentTab as "home".
                    if (!TextUtils.isEmpty(App.currentTab)) {
                        this@WxLoginPresenter.view?.LoginSuccess(App.currentTab, "loginByWxCode")
                        App.currentTab = "home"
                    }else{
                        this@WxLoginPresenter.view?.LoginSuccess("home", "loginByWxCode")
                    }
                } else {
                    Logger.d("thirdUserTicket is null")
                    this@WxLoginPresenter.view?.LoginError("微信登录失败")
                }
            }
        })
    }

    /**
     * 缓存信息
     */
    fun cacheConvertStatus(json: String) {
        try {
            val convertFlags = this@WxLoginPresenter.gson.fromJson(json, ThirdUserConvertFlags::class.java)
            // If data or userDo is null, the exception is caught below and the App flags keep
            // their old values.
            if (convertFlags != null) {
                //是否兑换过
                App.sIsConvertVip = convertFlags.data.userDo.isConvertVip
                //是否兑换过优惠券
                App.sIsConvertCoupon = convertFlags.data.userDo.isConvertCoupon
                Logger.d("是否兑换过:" + App.sIsConvertVip)
                Logger.d("是否兑换过优惠券:" + App.sIsConvertCoupon)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun loginWithWx(){
        // When WeChat is missing, only a toast is shown and no login starts; a null context fails
        // at the call below.
        if (!CommonUtils.isWeChatInstalled(this@WxLoginPresenter.context)) {
            Toast.makeText(this@WxLoginPresenter.context, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
        } else {
            WXManager.getInstance().login(this@WxLoginPresenter.context!!)
        }
    }

    /**
     * @desc 刷新已购专辑列表
     */
    fun refreshHaveAlbums() {
        // Returns without notifying the view, so the list is only refreshed for a logged-in user.
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            return
        }
        val userId = App.userInfo.data.userId
        loginRepository!!.queryAlbumList(userId,object : AlbumApiClient.AlbumListener{
            override fun querySuccess(result: String) {
                // The TypeToken carries the generic list type, which a plain class literal cannot
                // express.
                val responseData = this@WxLoginPresenter.gson.fromJson<ResponseData<List<CourseAlbumDbEntity>>>(result,
                    object : TypeToken<ResponseData<List<CourseAlbumDbEntity>>>() {}.getType()
                )
                //获取学习进度
                val userId: String = App.userInfo.data.userId
                try {
                    if (responseData.data != null && !responseData.data!!.isEmpty() && !TextUtils.isEmpty(
                            userId
                        )
                    ) {
                        // Each album gets its studyProcess from the local row matching caId and
                        // userId; if any lookup throws, the remaining albums keep their parsed
                        // values, e.g. with three albums and no row for the second, only the first
                        // is updated.
                        for (index in 0 until responseData.data!!.size) {
                            val dbEntity = PicturebookDatabase.getDatabase(App.appContext)
                                .courseDao().queryAlbumInfo(responseData.data!![index].caId, userId)
                            responseData.data!![index].studyProcess = dbEntity.studyProcess
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // Only a non-empty list replaces the cached purchases; an empty reply leaves
                // CourseStore unchanged.
                if (responseData.data != null && !responseData.data!!.isEmpty()) {
                    CourseStore.purchasedAlbums = (
                        responseData.data as ArrayList<CourseAlbumDbEntity>) //获取到已购列表
                    // A missing timeStamp throws here, after purchasedAlbums has already been
                    // replaced.
                    CourseStore.timestamp = responseData.timeStamp!!.toLong()
                }
                // The view is called even when data is null or empty.
                view?.refreshHaveAlbumList(responseData.data)
            }

            // Failures leave CourseStore and the view unchanged.
            override fun queryError(errMsg: String) {

            }

        })

    }

    /**
     * @desc 注册微信
     */
    fun registerWx(){
        // Throws if the context is null.
        WXManager.getInstance().regToWx(context!!)
    }

    /**
     * @desc 转换
     */
    private fun convertUserDO(userDo: UserDoBean): UserInfoEntity.DataBean {
        // Copies ten fields one by one; any other field of DataBean keeps whatever its constructor
        // gives it.
        val data = UserInfoEntity.DataBean()
        data.setUserId(userDo.getUserId())
        data.setUserPortraitUrl(userDo.getUserPortraitUrl())
        data.setUserPhone(userDo.getUserPhone())
        data.setUserApplicationId(userDo.getUserApplicationId())
        data.setUserIsDeleted(userDo.isUserIsDeleted)
        data.setUserNickName(userDo.getUserNickName())
        data.setUserSex(userDo.getUserSex())
        data.setUserSchoolYear(userDo.getUserSchoolYear())
        data.setUserValidityTime(userDo.getUserValidityTime())
        data.setUserCreateTime(userDo.getUserCreateTime())
        return data
    }

}
