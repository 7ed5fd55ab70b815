package com.dalrolio.privacy.views;

import java.util.LinkedHashMap;
import java.util.Map;

/** The texts of the privacy dialog, and its links keyed by string resource id. */
public class PrivacyModel
{
    public String title;
    public String btn_cancel;
    public String btn_ok;
    public String content;
    public Map<Integer, PrivacyUrlModel> privacyUrlModelMap = new LinkedHashMap<Integer, PrivacyUrlModel>();
}
