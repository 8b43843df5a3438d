package com.galrilio

import com.galrilio.internal.utility.manager.DLog
import java.net.URL

internal class URLUtil {
    /**
     * Downloads the content at [url] and returns it as UTF-8 text.
     */
    fun executeGet(url:String): String {
        var url = URL(url)
        // This blocks until the whole body arrives, so Android forbids calling it on the main
        // thread.
        val text = url.readText(Charsets.UTF_8)
        DLog.d("URLUtil", "executeGet:"+text)
        return text
    }
}
