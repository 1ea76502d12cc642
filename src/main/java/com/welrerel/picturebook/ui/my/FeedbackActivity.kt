/*
 * Shows a feedback form: the text box gets focus right away, the soft keyboard appears 500 ms
 * later, and a counter follows the typed length as "n/200". The submit button is handed to
 * ActionClickListener with 15.
 */
package com.welrerel.picturebook.ui.my

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.codeexchange.ActionClickListener
import com.welrerel.picturebook.R
import com.welrerel.picturebook.ui.BaseActivity

class FeedbackActivity : BaseActivity() {
    companion object {
        val defaultInt = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<ImageView>(R.id.back_img).setOnClickListener { finish() }
        // Clearing FLAG_ALT_FOCUSABLE_IM restores the window's default input method behaviour, so
        // the keyboard can attach to the edit box.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        findViewById<EditText>(R.id.edit_feedback).setFocusable(true)
        findViewById<EditText>(R.id.edit_feedback).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.edit_feedback).requestFocus()
        // 延迟弹出软键盘
        Handler().postDelayed({
            // showSoftInput has no effect until the view's window has focus, so it runs only after
            // onCreate has returned and the delay has passed.
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(findViewById<EditText>(R.id.edit_feedback), 0)
        }, 500)
        findViewById<EditText>(R.id.edit_feedback).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only displays the current length, so 37 typed characters show as 37/200. Nothing
                // here limits the input to 200.
                findViewById<TextView>(R.id.num_txt).text = "${s?.length}/200"
            }
        })
        findViewById<Button>(R.id.submit_btn).setOnClickListener(ActionClickListener(this@FeedbackActivity, 15))
    }
}
