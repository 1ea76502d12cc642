// Stand-in for the analytics SDK's OAID listener type (com.umeng.commonsdk), which can't be had.
package com.umeng.commonsdk.listener

interface OnGetOaidListener {
    fun onGetOaid(oaid: String)
}
