package com.caldefen.pelladex.expose

import androidx.activity.e_2

import vkid.sdk.VkidManagerImpl

class VKIDManagerFactory(activityContext: e_2) {
    private val manager: VKIDManager = VkidManagerImpl(activityContext)
    /**
     * Every read returns the same manager created with this factory.
     */
    val newInstance: VKIDManager get() = manager
}
