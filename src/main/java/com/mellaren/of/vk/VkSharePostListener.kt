/*
 * Callback that takes an Int post id on success, or a nullable message through fail.
 */
package com.mellaren.of.vk

interface VkSharePostListener {
    fun onSuccess(postId: Int)

    fun fail(message: String?)
}
