package com.dalrolio.privacy.views;

/** A link in the privacy text: the text that becomes the link, and where it leads. */
public class PrivacyUrlModel
{
    /** Opens the url in a viewer (an ACTION_VIEW intent). */
    public static final int ACTION_MODE_DEFAULT = 0;

    public String key;
    public String url;
    public int action_mode = ACTION_MODE_DEFAULT;
}
