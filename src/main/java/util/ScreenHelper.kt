package util

import android.content.Context
import com.caldefen.pelladex.R

/** Puts the VKID theme on a screen's context. */
object ScreenHelper {
    fun applyStyle(context: Context) = context.theme.applyStyle(R.style.Theme_VKIDTheme, true)
}
