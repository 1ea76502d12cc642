/*
 * Shows the VIP page's network-warning dialog on the album page, so both pages use one prompt and
 * one stored flag.
 */
package app.pay

import com.welrerel.picturebook.ui.pay.BuyAlbumActivity
import app.dispatch.BuyPageOrAlbumTileRunnable

/**
 * Prompts about a blocked network on an album's buying page.
 */
class AlbumNetworkPromptRunnable(private val target: BuyAlbumActivity) : Runnable {
    override fun run() = BuyPageOrAlbumTileRunnable.networkBlockedPrompt(target)
}
