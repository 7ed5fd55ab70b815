package com.dalrolio.privacy.interfaces;

import android.app.Activity;

import com.dalrolio.privacy.views.PrivacyModel;

/** What the privacy dialog is shown on and with. */
public interface IPrivacyParamter
{
    Activity getActivity();

    PrivacyModel urlModel();

    /** False when the dialog is not to be shown; consent then counts as given. */
    boolean canShow();
}
