/*
 * An AndroidViewModel that seeds a private MutableLiveData with a fixed home text when it is
 * created.
 */
package com.welrerel.picturebook.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val mText: MutableLiveData<String>

    init {
        mText = MutableLiveData()
        mText.value = "This is home Fragment"
    }
}
