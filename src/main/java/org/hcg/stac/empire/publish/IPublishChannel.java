package org.hcg.stac.empire.publish;

/** The channel a build is published on. */
public interface IPublishChannel
{
    String getPublishChannel();

    String getPackageName();
}
