/*
 * Relays a VK API call's Int result, or its failure message, to the share-post listener.
 */
package com.mellaren.of.vk

import com.vk.api.sdk.VKApiCallback

class SharePostCallback(
    private val listener: VkSharePostListener
): VKApiCallback<Int> {
    override fun success(result: Int) {
        listener.onSuccess(result)
    }

    override fun fail(error: Exception) {
        // Only the exception's message, which may be null, reaches the listener.
        listener.fail(error.message)
    }
}
