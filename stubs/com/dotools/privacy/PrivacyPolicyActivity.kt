// Stand-in for the maker's privacy SDK's privacy-policy screen (com.dotools.privacy), which can't
// be had: a plain screen that says what it is.
package com.dotools.privacy

class PrivacyPolicyActivity : AgreementActivity() {
    override val title = "隐私政策"
}
