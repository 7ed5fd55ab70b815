/*
 * Reports the fixed channel "uc" and takes the package name from the activity IF.getInstance
 * holds, which IF sets in its onCreate.
 */
package com.mellaren.of.publish;

import org.hcg.IF.IF;
import org.hcg.stac.empire.publish.IPublishChannel;

/** This build's channel: UC. */
public class PublishImpl implements IPublishChannel
{
    public static final String CHANNEL = "uc";

    @Override
    public String getPublishChannel() {
        return CHANNEL;
    }

    @Override
    public String getPackageName() {
        return IF.getInstance().getPackageName();
    }
}
