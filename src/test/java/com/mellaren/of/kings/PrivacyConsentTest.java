/*
 * Checks the consent dialog that COK shows at launch through PrivacyUtil: its title, buttons and
 * links, and what agreeing and refusing each set (Native.privacyAccepted, the onPrivacyAgreed bus
 * value, SDK init and the saved flag). It also checks that a relaunch after agreeing shows no
 * dialog, and that returning from a link reopens the dialog only while no choice has been made.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dalrolio.chatservice.model.LiveDataBus;
import com.dalrolio.privacy.utils.PrivacyUtil;

import org.cocos2dx.ext.Native;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PrivacyConsentTest extends LauncherTestBase {

    @Test
    public void agreeingStartsTheGameAndIsRemembered() {
        COK activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议与隐私政策", shadowOf(dialog).getTitle().toString());
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("不同意", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Not cancelable, so only a button can end the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        // Two clickable spans, one for each policy link whose key appears in the message text.
        assertEquals(2, links(dialog).length);

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Agreeing sets both the Native flag and the bus value, then starts SDK init, which
        // reports success once.
        assertEquals(Boolean.TRUE, Native.privacyAccepted);
        assertEquals(Boolean.TRUE, LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).getValue());
        assertEquals(1, logs("UCGameSdk", "initSdk"));
        assertEquals(1, logs("COK_UC", "onInitSucc"));
        assertEquals(1, logs("UtilApplication", "initPrivacySdk"));
        assertTrue(PrivacyUtil.getInstance().hasPrivacyAgreed(activity));

        int dialogs = ShadowDialog.getShownDialogs().size();
        // Cleared so that a TRUE after the relaunch can only come from that launch.
        Native.privacyAccepted = null;
        launch();
        // No new dialog: the saved consent is found and the dialog is skipped.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Boolean.TRUE, Native.privacyAccepted);
        // Init runs again for the new activity, but initPrivacySdk still logs once, because
        // UtilApplication returns early for the application it already holds.
        assertEquals(2, logs("UCGameSdk", "initSdk"));
        assertEquals(1, logs("UtilApplication", "initPrivacySdk"));
    }

    @Test
    public void refusingClosesTheActivity() {
        COK activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Boolean.FALSE, Native.privacyAccepted);
        assertEquals(Boolean.FALSE, LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).getValue());
        assertTrue(activity.isFinishing());
        assertEquals(0, logs("UCGameSdk", "initSdk"));
        // PrivacyUtil saves nothing for a refusal, so the flag stays false.
        assertFalse(PrivacyUtil.getInstance().hasPrivacyAgreed(activity));
    }

    @Test
    public void comingBackFromALinkShowsTheDialogAgain() {
        COK activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan privacyLink = null;
        for (ClickableSpan link : links(dialog)) {
            // Picks the span by the text it covers, not by its position in the spans array.
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals("《隐私政策》")) {
                privacyLink = link;
            }
        }
        // If no span covers that text, privacyLink stays null and this call fails the test.
        privacyLink.onClick(message);
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, opened.intent.getAction());
        assertEquals("https://example.com/privacy", opened.intent.getDataString());
        assertEquals(PrivacyUtil.REQUEST_CODE_OPEN_URL, opened.requestCode);

        // receiveResult routes the result through the activity's onActivityResult with the request
        // code the intent was started with.
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A new dialog object, since showDialog builds one on each call.
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        // Once a choice is made, a late result shows nothing.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Sent straight to the activity after the choice; waitingForChoice is clear, so no dialog
        // follows.
        activity.onActivityResult(PrivacyUtil.REQUEST_CODE_OPEN_URL, Activity.RESULT_CANCELED, null);
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Every clickable span across the whole message text of the dialog.
     */
    private static ClickableSpan[] links(AlertDialog dialog) {
        Spanned text = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        return text.getSpans(0, text.length(), ClickableSpan.class);
    }
}
