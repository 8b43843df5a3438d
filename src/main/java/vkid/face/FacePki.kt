package vkid.face

import android.content.Context
import config.AppConfig

/** Face-token (ASP) users hold no PKI session: destroy releases the PKI manager. */
object FacePki {
    fun destroy(context: Context) = AppConfig.getInstance(context).release()
}
