/*
 * A PurchaseExitDialog listener whose onOk does nothing.
 */
package com.welrerel.picturebook.ui.main

import app.codeexchange.PurchaseExitDialog

class DialogOkCallback : PurchaseExitDialog.Listener {
    override fun onOk() {
    }
}
