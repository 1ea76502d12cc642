/*
 * Holds one fixed look for the app wall. The private constructor makes the companion's instance
 * the only holder, and its Config keeps every default value.
 */
package theme

import com.welrerel.picturebook.R

/**
 * The app wall's look: toolbar and title colours, title, and the back button.
 */
class ThemeHolder private constructor() {
    class Config(
        val toolbarColor: String = "#FFFF8A00",
        val titleColor: String = "#FFFFFFFF",
        val titleText: String = "精品推荐",
        val showBack: Boolean = true,
        val backIcon: Int = R.drawable.ic_back
    )

    private val config = Config()

    fun config() = config

    companion object {
        val instance = ThemeHolder()
    }
}
