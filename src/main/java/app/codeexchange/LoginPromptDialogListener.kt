/*
 * Forwards a LoginConvertDialog.Listener OK callback to the given prompt dialog's login launch,
 * without dismissing that dialog.
 */
package app.codeexchange

class LoginPromptDialogListener(val dialog: LoginPromptDialog) : LoginConvertDialog.Listener {

    override fun onOk() {
        dialog.jumpToLogin()
    }
}
