/*
 * Holds a parsed server answer; data is lateinit, so reading it before it is set throws.
 */
package com.bratalia.appwall.bean

/**
 * The recommendation server's answer: status 1 with the wall page's url, or another status with
 * its message.
 */
class AppWallBean {
    var status = 0
    var msg: String? = null
    lateinit var data: Data

    class Data {
        var url: String = ""
    }
}
