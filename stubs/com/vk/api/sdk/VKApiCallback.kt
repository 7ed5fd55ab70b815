// Stand-in for the VK SDK's request callback (not served here): the result of a VK API call.
package com.vk.api.sdk

interface VKApiCallback<T> {
    fun success(result: T)

    fun fail(error: Exception)
}
