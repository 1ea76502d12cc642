/*
 * Wraps one private SharedPreferences file named config, opened lazily from App.appContext. Reads
 * and writes pick the typed accessor from the runtime type of the default or stored value. Only
 * String, Int, Boolean, Float and Long are accepted, and any other type throws
 * IllegalArgumentException.
 */
package com.welrerel.picturebook.utils

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.welrerel.picturebook.App

/**
 * SharedPreferences 相关工具
 */
object PrefsUtils {
    /**
     * Opened on first use, so App.appContext must be set before any call, or the !! throws.
     */
    private val prefs: SharedPreferences by lazy {
        App.appContext!!.applicationContext.getSharedPreferences(
            "config",
            MODE_PRIVATE
        )
    }

    /**
     * 获取保存的数据
     */
    operator fun get(defaultValue: Any, key: String): Any {
        // The default's type must match how the key was stored. For example, get(0, key) on a key
        // saved with put(5L, key) reads it as an Int and throws ClassCastException.
        return when (defaultValue) {
            is String -> prefs.getString(key, defaultValue)!!
            is Int -> prefs.getInt(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            else -> throw IllegalArgumentException("SharedPreferences 类型错误")
        }
    }
    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return get(defaultValue, key) as Boolean
    }

    /**
     * 保存基本数据到SharedPreferences
     */
    @JvmStatic
    fun put(value: Any, key: String) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a get right after sees the new value.
        prefs.edit().run {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw IllegalArgumentException("SharedPreferences 类型错误")
            }.apply()
        }
    }
}
