/*
 * Drives COK through UCGameSdk events and the server LauncherTestBase starts, and checks the
 * results where they land: messages under the COK_UC and UCGameSdk log tags, toasts, dialogs, the
 * Native statics and the requests the server records. Work on the main looper is flushed with
 * idle(), and work on other threads is awaited with waitFor(), which fails after ten seconds. Most
 * tests start from launchAndAgree, since before consent the SDK is not initialised and no login is
 * allowed.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.uc.gamesdk.UCGameSdk;

import gameserver.GameServer;

import org.cocos2dx.ext.Native;
import org.hcg.IF.IF;
import org.hcg.stac.empire.pay.PayItemData;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class COKTest extends LauncherTestBase {

    /**
     * The toast text that every verification failure below is expected to show.
     */
    private static final String FAILED = "验证失败";

    /**
     * An order paid only in CNY; any other currency reads as 0 cents.
     */
    private static PayItemData order(String orderId, float paidCents) {
        return new PayItemData(orderId, Collections.singletonMap(PayItemData.Currency.CNY, paidCents));
    }

    @Test
    public void loginHandsTheVerifiedAccountToTheGameOnTheGlThread() {
        launchAndAgree();
        login();
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals("uc", Native.analyticId);
        assertEquals("com.hcg.cok.uc", Native.apkPackageName);
        AtomicReference<Thread> glThread = new AtomicReference<>();
        // IF's game thread is a single-thread executor, so this task runs on the same thread as
        // the earlier token handover it is compared with.
        IF.getInstance().runOnGLThread(() -> glThread.set(Thread.currentThread()));
        waitFor("the GL thread", () -> glThread.get() != null);
        assertSame(glThread.get(), Native.platformTokenThread);
    }

    @Test
    public void loginWaitsForInitAndRunsOneAtATime() {
        launch();
        COK.doLogin();
        // Before the privacy dialog is answered, no login is allowed.
        assertEquals(0, logs("COK_UC", "doLogin allow"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        COK.doLogin();
        COK.doLogin();
        // Two calls in a row give a single allowed login.
        waitFor("the verified login", () -> !Native.platformToken.isEmpty());
        COK.doLogin();
        // Still one allow: a call made after the verified login is refused too.
        assertEquals(1, logs("COK_UC", "doLogin allow"));
        // The SDK's login-failed event lets a new login through.
        UCGameSdk.defaultSdk().dispatch(5, "cancelled");
        idle();
        login();
        assertEquals(2, logs("COK_UC", "doLogin allow"));
    }

    @Test
    public void failedVerificationAllowsANewLogin() throws Exception {
        launchAndAgree();
        // Not 200: the setting points at a path the server does not serve.
        System.setProperty(Native.SERVER_URL_PROPERTY, server.url() + "/missing");
        COK.doLogin();
        waitFor("the 404 failure", () -> ShadowToast.showedToast(FAILED));

        // The server is down.
        GameServer down = new GameServer(0);
        // Port 0 takes a free port, and stopping the server at once leaves a URL that nothing
        // listens on.
        down.stop();
        System.setProperty(Native.SERVER_URL_PROPERTY, down.url());
        ShadowToast.reset();
        COK.doLogin();
        waitFor("the connection failure", () -> ShadowToast.showedToast(FAILED));

        // ret 0: the SDK hands over an empty sid.
        System.setProperty(Native.SERVER_URL_PROPERTY, server.url());
        ShadowToast.reset();
        // With the working server set again just above, this failure can only come from the empty
        // sid.
        UCGameSdk.defaultSdk().dispatch(4, "");
        waitFor("the ret 0 failure", () -> ShadowToast.showedToast(FAILED));
        // The failed verification must not hand any UID to the game.
        assertEquals("", Native.nativeGetPlatformUID());

        // A successful login here shows that none of the three failures left a login marked as
        // running.
        login();
    }

    @Test
    public void accountSwitchResetsTheGameAndVerifiesTheNewSid() {
        launchAndAgree();
        login();
        String firstUid = Native.nativeGetPlatformUID();
        // The dispatched sid is expected to reach the game as the new platform token, with a UID
        // that carries the wdj: prefix.
        UCGameSdk.defaultSdk().dispatch(23, "wdj:next");
        waitFor("the switched account", () -> Native.nativeGetPlatformUID().startsWith("wdj:"));
        assertFalse(Native.nativeGetPlatformUID().equals(firstUid));
        assertEquals("wdj:next", Native.platformToken);
        assertTrue(COK.wdjAccount);
        // The SDK is told the verified account.
        assertEquals(1, logs("UCGameSdk", "{account_id=" + Native.nativeGetPlatformUID() + ", sid=wdj:next, success=true}"));
    }

    @Test
    public void failedLogoutIsRetriedAndResetsTheGame() {
        launchAndAgree();
        login();
        UCGameSdk.defaultSdk().dispatch(14);
        waitFor("the reset game", () -> Native.nativeGetPlatformUID().isEmpty() && Native.platformToken.isEmpty());
        assertEquals(1, logs("COK_UC", "onLogoutSucc"));
        // No account: payment sends nothing.
        COK.doPay(order("o-1", 600));
        assertTrue(server.paymentRequests.isEmpty());
        // Logged out, the login flag is clear.
        login();
    }

    @Test
    public void paySignsTheOrderOnTheServerThenCallsTheSdk() throws Exception {
        launchAndAgree();
        login();
        String accountId = Native.nativeGetPlatformUID();
        COK.doPay(order("o-1", 648));
        // Payment is asynchronous, so the SDK call is awaited before the server's record is read.
        waitFor("the SDK pay call", () -> logs("UCGameSdk", "pay {") == 1);
        JSONObject sent = new JSONObject(server.paymentRequests.get(0));
        // 648 cents are sent as "6.48".
        assertEquals("6.48", sent.getString("amount"));
        assertEquals("o-1", sent.getString("cpOrderId"));
        assertEquals("o-1", sent.getString("callbackInfo"));
        assertEquals(accountId, sent.getString("accountId"));
        // The sign's value is left out of the match; only the fields before it and the signType
        // are pinned.
        assertEquals(1, logs("UCGameSdk", "accountId=" + accountId + ", amount=6.48, callbackInfo=o-1, cpOrderId=o-1, sign="));
        assertEquals(1, logs("UCGameSdk", "signType=MD5}"));

        // Without a sign in the answer the SDK is not called.
        COK.doPay(order(null, 100));
        // The unsigned order still reaches the server, so the wdj payment below is the server's
        // third request, at index 2.
        waitFor("the unsigned answer", () -> logs("COK_UC", "JSONObject not has") == 1);
        assertEquals(1, logs("UCGameSdk", "pay {"));

        // A "wdj:" account is sent without its prefix.
        UCGameSdk.defaultSdk().dispatch(23, "wdj:payer");
        waitFor("the wdj account", () -> Native.nativeGetPlatformUID().startsWith("wdj:"));
        COK.doPay(order("o-2", 100));
        waitFor("the wdj payment", () -> logs("UCGameSdk", "pay {") == 2);
        // Dropping the four characters of "wdj:" gives the account id the server must receive.
        assertEquals(Native.nativeGetPlatformUID().substring(4), new JSONObject(server.paymentRequests.get(2)).getString("accountId"));
    }

    @Test
    public void payRefusesAnEmptyWdjAccountOrAmount() {
        launchAndAgree();
        // With wdjAccount set, the UID "wdj:" leaves an empty account id once its prefix is
        // dropped.
        Native.nativeSetPlatformUID("wdj:");
        COK.wdjAccount = true;
        COK.doPay(order("o-2", 100));
        Native.nativeSetPlatformUID("12345");
        COK.doPay(order("o-3", 0));
        // A payment that goes through after them shows whether any of them was sent.
        COK.doPay(order("o-4", 100));
        waitFor("the last payment", () -> logs("UCGameSdk", "pay {") == 1);
        // Requests are recorded in order, so a size of 1 holding o-4 means that o-2 and o-3 never
        // reached the server.
        assertEquals(1, server.paymentRequests.size());
        assertTrue(server.paymentRequests.get(0).contains("o-4"));
    }

    @Test
    public void roleDataReachesTheSdk() {
        launchAndAgree();
        Native.uid = "1001";
        Native.nickname = "勇者";
        Native.serverId = 12;
        // The fraction of regTime is dropped: 1500000000.7 becomes roleCTime=1500000000.
        Native.regTime = 1500000000.7;
        COK.triggerEventAchievedLevel(5);
        // The zone name is the server id, 12, followed by a fixed suffix.
        assertEquals(1, logs("UCGameSdk", "submitRoleData {roleCTime=1500000000, roleId=1001, roleLevel=5, "
                + "roleName=勇者, zoneId=12, zoneName=12王国}"));
        COK.triggerEventAchievedLevel(1);
        assertEquals(1, logs("UCGameSdk", "submitRoleData"));
        COK.triggerEventLoginComplete("1001", "勇者", "7");
        // The trailing comma keeps a level such as roleLevel=70 from matching.
        assertEquals(1, logs("UCGameSdk", "roleLevel=7,"));
        // A level that is not a number throws to the caller instead of being skipped.
        assertThrows(NumberFormatException.class, () -> COK.triggerEventLoginComplete("1001", "勇者", "seven"));
    }

    @Test
    public void initFailureAndActivityResultRunInitAgain() {
        COK activity = launchAndAgree();
        UCGameSdk.defaultSdk().dispatch(2, "init failed");
        idle();
        // Two init calls: one after consent, and one in answer to the failure event.
        assertEquals(2, logs("UCGameSdk", "initSdk"));
        // An activity result, here with request code 1, runs init a third time, and each run is
        // expected to succeed.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        idle();
        assertEquals(3, logs("UCGameSdk", "initSdk"));
        assertEquals(3, logs("COK_UC", "onInitSucc"));
        login();
    }

    @Test
    public void withoutNetworkTheGameOffersOnlyToQuit() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set before launch so that the start-up check already finds no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launchAndAgree();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(0, logs("UCGameSdk", "initSdk"));
    }

    @Test
    public void quitEndsTheGameAndShowsTheHomeScreen() {
        COK activity = launchAndAgree();
        UCGameSdk.defaultSdk().dispatch(16);
        idle();
        // The event alone does not end the game; doPlatformQuit does.
        assertFalse(Native.gameQuit);
        COK.doPlatformQuit();
        idle();
        assertTrue(Native.gameQuit);
        // Ending the game also starts an ACTION_MAIN intent with CATEGORY_HOME.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void repeatLaunchFinishesItself() {
        launchAndAgree();
        // A launch flagged as brought to front is expected to count as a repeat of the running
        // activity.
        COK repeat = launch(new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(repeat.isFinishing());
        assertTrue(repeat.mRepeatCreate);
        assertEquals(1, logs("COK_UC", "onResume is repeat activity!"));
        // One log only: initPrivacySdk returns early when it is handed the application it already
        // holds.
        assertEquals(1, logs("UtilApplication", "initPrivacySdk"));
    }
}
