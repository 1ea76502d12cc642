/*
 * Edits the current nickname. The field is prefilled from App.userInfo with the cursor at the end,
 * clear empties it, and OK checks the text. A valid name is sent to AccountManager.updateUserInfo
 * with an empty sex and a NickNameQueryCallback, which closes this screen only when the update
 * succeeds.
 */
package com.welrerel.picturebook.ui.Setting

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.welrerel.picturebook.App
import com.welrerel.picturebook.R
import com.welrerel.picturebook.manager.AccountManager
import com.welrerel.picturebook.ui.BaseActivity
import com.welrerel.picturebook.utils.CommonUtils
import android.view.View
import android.widget.EditText
import java.util.regex.Pattern

class SetNickNameActivity:BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_nickname_layout)

        findViewById<EditText>(R.id.nickname_txt).setText(App.userInfo?.data?.userNickName)
        // The !! requires App.userInfo.data.userNickName to be non-null when this screen opens.
        findViewById<EditText>(R.id.nickname_txt).setSelection(App.userInfo?.data?.userNickName!!.length)

        findViewById<View>(R.id.close_txt).setOnClickListener { finish() }
        findViewById<View>(R.id.ok_btn).setOnClickListener { submitNickname() }
        findViewById<View>(R.id.clear_btn).setOnClickListener { findViewById<EditText>(R.id.nickname_txt).setText("") }
    }

    /**
     * Empty text is refused, as on the profile form.
     */
    fun submitNickname() {
        val nickname = findViewById<EditText>(R.id.nickname_txt).text.toString()
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不可为空", Toast.LENGTH_LONG).show()
            return
        }

        // 特殊字符
        val p =  Pattern.compile("[ _`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        // This uses the same character rule and emoji check as the profile form. The first failure
        // shows its toast and nothing is sent.
        val m = p.matcher(nickname)
        if (m.find()) {
            Toast.makeText(this, "名称中不可包含非法字符", Toast.LENGTH_LONG).show()
        } else {
            if (CommonUtils.containsEmoji(nickname) ) {
                Toast.makeText(this, "名称中不可包含emoj表情", Toast.LENGTH_LONG).show()
            }else {
                AccountManager.getInstance().updateUserInfo(nickname,"",this, NickNameQueryCallback(this))
            }
        }

    }
}
