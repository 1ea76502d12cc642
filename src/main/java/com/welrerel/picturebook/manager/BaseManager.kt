/*
 * Declares a one-method contract that implementers fulfil for an Activity.
 */
package com.welrerel.picturebook.manager

import android.app.Activity

/**
 * Description: 管理类型抽象接口
 */
interface BaseManager {
    /**
     * Returns nothing, so any outcome must come from implementations.
     */
    fun checkSignToken(activity: Activity)
}
