/*
 * Wraps a single VkidManagerImpl built for the activity passed in.
 */
package com.caldefen.pelladex.expose

import androidx.activity.ComponentActivity

import vkid.sdk.VkidManagerImpl

class VKIDManagerFactory(activityContext: ComponentActivity) {
    private val manager: VKIDManager = VkidManagerImpl(activityContext)
    /**
     * Every read returns that same manager; getting another one needs another factory.
     */
    val newInstance: VKIDManager get() = manager
}
