/*
 * Checks that SharePostCallback passes a success result to the listener's onSuccess as the post
 * id, and each failure's exception message to fail, in call order.
 */
package com.mellaren.of.vk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SharePostCallbackTest {

    @Test
    public void resultReachesTheListener() {
        final List<String> heard = new ArrayList<>();
        SharePostCallback callback = new SharePostCallback(new VkSharePostListener() {
            @Override
            public void onSuccess(int postId) {
                heard.add("post " + postId);
            }

            @Override
            public void fail(String message) {
                heard.add("fail " + message);
            }
        });
        callback.success(42);
        callback.fail(new IllegalStateException("no access"));
        // An exception with no message is expected to reach fail as null, so the concatenation
        // gives "fail null".
        callback.fail(new RuntimeException());
        assertEquals(List.of("post 42", "fail no access", "fail null"), heard);
    }
}
