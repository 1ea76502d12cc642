// Stand-in for the maker's analytics SDK (UMeng behind com.dotools.umlibrary), a service that
// can't be had here. It sends nothing: it records each event with its map in [events], where a
// run or a test can read it, and writes it to the log.
package com.dotools.umlibrary

import android.content.Context
import android.util.Log

object UMPostUtils {
    /** One recorded event: its name and its key-value map (empty for onEvent). */
    data class Event(val name: String, val map: Map<String, String>)

    interface OnGetOaidCallback {
        fun onOaid(oaid: String)
    }

    @JvmField val events = mutableListOf<Event>()
    @JvmField var policyGranted = false
    @JvmField var initialized = false

    fun preInit(context: Context, appKey: String, channel: String) {
        Log.i("UMPostUtils", "preInit $appKey/$channel")
    }

    fun init(context: Context) {
        initialized = true
    }

    fun submitPolicyGrant(context: Context, granted: Boolean) {
        policyGranted = granted
    }

    fun onEvent(context: Context, name: String) = onEventMap(context, name, emptyMap())

    fun onEventMap(context: Context, name: String, map: Map<String, String>) {
        synchronized(events) { events.add(Event(name, HashMap(map))) }
        Log.i("UMPostUtils", "$name $map")
    }

    fun onActivityResume(context: Context) {}

    fun onActivityPause(context: Context) {}

    fun dispatchOaid(callback: OnGetOaidCallback, oaid: String) = callback.onOaid(oaid)
}
