/*
 * Hosts the game's main activity for the UC game SDK channel. It gates startup on a privacy
 * prompt, initialises the SDK, and bridges login, account switch, logout, exit, payment and role
 * reporting between the native game layer and the SDK. After the user agrees, the SDK is
 * initialised and mReceiver is registered, so SDK results arrive as annotated callbacks on that
 * receiver. Public static entry points such as doLogin, doPay and submitRoleData read game state
 * through Native and post onto the UI thread of IF.getInstance() before calling the SDK. Login
 * sids and payment orders are checked or signed by game servers over HTTP on short-lived
 * background threads. Static flags mInitSuccess and mLoginProcess order these steps: login is
 * refused until init succeeds and while another login is running.
 */
package com.mellaren.of.kings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.mellaren.of.publish.PublishImpl;
import com.mellaren.of.util.APNUtil;
import com.dalrolio.chatservice.controller.JniController;
import com.dalrolio.chatservice.model.LiveDataBus;
import com.dalrolio.privacy.interfaces.IPrivacyParamter;
import com.dalrolio.privacy.utils.PrivacyUtil;
import com.dalrolio.privacy.views.PrivacyModel;
import com.dalrolio.privacy.views.PrivacyUrlModel;
import com.hcg.cok.uc.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.cocos2dx.ext.Native;
import org.hcg.IF.IF;
import org.hcg.IF.UtilApplication;
import org.hcg.stac.empire.common.activity.CommonActivity;
import org.hcg.stac.empire.pay.PayItemData;
import org.hcg.stac.empire.publish.IPublishChannel;
import org.json.JSONException;
import org.json.JSONObject;

public class COK extends CommonActivity
{
    /**
     * Set when doLogin starts a login. It is cleared on login failure, logout success or failed
     * sid verification, but stays set after a successful verification, so later doLogin calls
     * return early until a logout.
     */
    private static boolean mLoginProcess = false;
    /**
     * Cleared by each ucSdkInit and set only by the init-success callback; doLogin does nothing
     * while it is false.
     */
    private static boolean mInitSuccess = false;
    /**
     * Drives both the debug toasts in makeTextForToast and the debugMode value sent to the SDK at
     * init.
     */
    private static boolean mDebugMode = false;

    /**
     * Launch payload taken from the intent's data URI or, failing that, its data extra, and
     * forwarded to the SDK as pullup_info; it is null when neither is present.
     */
    private String pullupInfo = "";

    private final static String TAG = "COK_UC";

    private static boolean mFloatButton =  false;
    /**
     * Most recently created instance, read by the static privacy callbacks and by
     * switchAccountCallback in verifySid.
     */
    private static Activity act = null;

    /**
     * True when the last verified ucid began with wdj:, in which case doPay strips that prefix
     * from the account id.
     */
    public static boolean wdjAccount = false;

    /**
     * Set when onAgree finds this activity was brought to front and finishes it; the lifecycle
     * methods only log extra lines when it is set.
     */
    public  boolean mRepeatCreate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // act must be assigned before requestPrivacyPermission, because the callbacks built by
        // getIPrivacyParamter read it.
        act = this;
        Intent i = getIntent();
        pullupInfo = i.getDataString();
        if (TextUtils.isEmpty(pullupInfo)) {
            pullupInfo = i.getStringExtra("data");
        }

        SdkInitTask initTask = new SdkInitTask();
        initTask.execute(new Object());

        PrivacyUtil.getInstance().requestPrivacyPermission(getIPrivacyParamter(), new PrivacyUtil.PrivacyListener() {
            @Override
            public void onAgree() {
                // On agreement the native layer and LiveDataBus observers are told first; then the
                // network check and SDK init run, and the receiver is registered so that init
                // events reach it.
                JniController.getInstance().excuteJNIMethod("onPrivacyAccept", new Object[]{true});
                LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).postValue(true);
                ucNetworkAndInitUCGameSDK();
                UCGameSdk.defaultSdk().registerSDKEventReceiver(mReceiver);
                // The brought-to-front check comes after SDK init and receiver registration, so a
                // duplicate activity that finishes here has already started init; its receiver is
                // unregistered again in onDestroy.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                    mRepeatCreate = true;
                    finish();
                    return;
                }
                UtilApplication.initPrivacySdk(getApplication());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "requestPrivacyPermission refused");
                // Refusal reports false to the same two listeners and finishes the activity
                // without starting SDK init here.
                JniController.getInstance().excuteJNIMethod("onPrivacyAccept", new Object[]{false});
                LiveDataBus.get().with("onPrivacyAgreed", Boolean.class).postValue(false);
                act.finish();
            }
        });
    }

    private static IPrivacyParamter getIPrivacyParamter() {
        // Returns a fresh adapter on each call, and every method reads the static act, so it works
        // only after onCreate has set it.
        return new IPrivacyParamter() {
            @Override
            public Activity getActivity() {
                return act;
            }

            @Override
            public PrivacyModel urlModel() {
                PrivacyModel model = new PrivacyModel();
                model.title = act.getString(R.string.privacy_title);
                model.btn_cancel = act.getString(R.string.privacy_btn_cancel);
                model.btn_ok = act.getString(R.string.privacy_btn_agree);
                model.content = act.getString(R.string.sdk_privacy_content);
                PrivacyUrlModel privacyUrlModel = new PrivacyUrlModel();
                privacyUrlModel.key = act.getString(R.string.privacy_key);
                privacyUrlModel.url = act.getString(R.string.privacy_url);
                privacyUrlModel.action_mode = PrivacyUrlModel.ACTION_MODE_DEFAULT;
                // Each link is keyed by the resource id of its key string. The privacy entry sets
                // the default action mode, while the user-agreement entry does not set
                // action_mode.
                model.privacyUrlModelMap.put(R.string.privacy_key, privacyUrlModel);
                privacyUrlModel = new PrivacyUrlModel();
                privacyUrlModel.key = act.getString(R.string.user_agreement_key);
                privacyUrlModel.url = act.getString(R.string.user_agreement_url);
                model.privacyUrlModelMap.put(R.string.user_agreement_key, privacyUrlModel);
                return model;
            }

            @Override
            public boolean canShow() {
                // The prompt is shown only until the user has agreed once, as recorded by
                // PrivacyUtil.
                return !PrivacyUtil.getInstance().hasPrivacyAgreed(act);
            }
        };
    }
    
    public void ucNetworkAndInitUCGameSDK() {
        // Without a network the SDK is not initialised, and the dialog's single button ends the
        // whole process with System.exit(0). This method is also called from onInitFailed to retry
        // init and from onActivityResult.
        if(!APNUtil.isNetworkAvailable(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("网络未连接,请设置网络");
            builder.setPositiveButton("退出",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    System.exit(0);
                }
            });
            builder.show();
        } else {
            ucSdkInit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mRepeatCreate) {
            Log.i(TAG, "onResume is repeat activity!");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mRepeatCreate) {
            Log.i(TAG, "onPause is repeat activity!");
        }
    }

    @Override
    protected void onDestroy() {

        // Runs on every destroy, including that of the duplicate activity finished in onAgree, and
        // unregisters the receiver before super.onDestroy.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(mReceiver);
        mReceiver = null;
        super.onDestroy();
        if(mRepeatCreate) {
            Log.i(TAG, "onDestroy is repeat activity!");
        }
    }
    @Override   
    public IPublishChannel getPublishImpl()
    {
    	// Builds a new PublishImpl on each call; verifySid calls this twice in a row, once for the
    	// channel and once for the package name.
    	return new PublishImpl();
    }

    //聚合的初始化接口
    private void ucSdkInit() {

        // Reset first, so doLogin stays blocked until this init attempt reports success through
        // onInitSucc.
        mInitSuccess = false;

        SDKParams sdkParams = new SDKParams();
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setCpId(20013);
        gameParamInfo.setGameId(537420);
        gameParamInfo.setServerId(0);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);

        sdkParams.put("gameParams", gameParamInfo);
        sdkParams.put("pullup_info", pullupInfo);
        sdkParams.put("debugMode", mDebugMode);
        try {
            // The SDK is passed IF.getInstance() rather than this activity, as are the later
            // login, logout, exit, pay and role calls.
            UCGameSdk.defaultSdk().initSdk(IF.getInstance(), sdkParams);
        } catch (AliLackActivityException e) {
            Log.d(TAG, "ucSdkInit AliLackActivityException");
            e.printStackTrace();
        }
    }

    //SDK事件监听器
    SDKEventReceiver mReceiver = new SDKEventReceiver() {

        //初始化回调
        @Subscribe(event=1)
        private void onInitSucc() {
            Log.d(TAG, "onInitSucc");
            // Only this callback enables doLogin; an init failure leaves the flag false and
            // retries init instead.
            mInitSuccess = true;

            //SDK初始化成功后才能进行登录操作
        }

        //初始化回调
        @Subscribe(event=2)
        private void onInitFailed(String msg) {
            Log.d(TAG, "onInitFailed");
            makeTextForToast("init failed");
            // Retries through the network check, so each further failure re-runs init while a
            // network is present.
            ucNetworkAndInitUCGameSDK();
        }

        //登录回调
        @Subscribe(event=4)
        private void onLoginSucc(String sid) {
            Log.d(TAG, "onLoginSucc");
            makeTextForToast("login succ,sid=" + sid);
            // Login success only yields a sid; verifySid checks it against the game server before
            // Native receives a token and uid.
            COK.verifySid(sid, false);
        }

        //切换账号回调
        @Subscribe(event=23)
        private void onAccountSwitchRequest(String sid) {
            Log.d(TAG, "onAccountSwitchRequest");
            makeTextForToast("switch succ,sid=" + sid);
            // The game is reset before verification, and the true flag makes verifySid report the
            // result back to the SDK through switchAccountCallback.
            IF.getInstance().resetGameForChangeAccount("");
            COK.verifySid(sid, true);
        }

        //登录失败回调
        @Subscribe(event=5)
        private void onLoginFailed(String message) {
            Log.d(TAG, "onLoginFailed");
            makeTextForToast(message);
            // Clearing the flag lets the next doLogin call start a new login.
            mLoginProcess = false;
        }

        //登出回调
        @Subscribe(event=13)
        private void onLogoutSucc() {
            Log.d(TAG, "onLogoutSucc");
            makeTextForToast("logout succ");

            COK.mLoginProcess = false;
            // Resets the game for an account change with an empty argument, as
            // onAccountSwitchRequest does.
            IF.getInstance().resetGameForChangeAccount("");
        }

        //登出失败回调,重新登出
        @Subscribe(event=14)
        private void onLogoutFailed() {
            Log.d(TAG, "onLogoutFailed");
            makeTextForToast("logout failed");
            // Retries logout, and each further failure callback triggers another attempt.
            ucSdkLogout();
        }

        //退出游戏回调,回到桌面并结束进程
        @Subscribe(event=15)
        private void onExit() {
            Log.d(TAG, "onExit");
            // Native shutdown runs first, then the home screen is launched and the process is
            // killed, so nothing after this handler runs in this process.
            Native.quitGame();
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            android.os.Process.killProcess(android.os.Process.myPid());

        }

        //取消关闭游戏
        @Subscribe(event=16)
        private void onExitCanceled() {
            Log.d(TAG,"onExitCanceled");
        }

        //支付中心为CP生成单号的回调通知
        @Subscribe(event=7)
        private void onCreateOrderSucc(OrderInfo info){
            Log.d(TAG, "onCreateOrderSucc");
        }

        //用户退出支付界面
        @Subscribe(event=8)
        private void onPayUserExit(OrderInfo info){
            Log.d(TAG, "onPayUserExit");
        }
    };

    //调试模式下弹出toast
    public void makeTextForToast(String message) {
        // Logs and toasts only while mDebugMode is true; in any other case the message is dropped.
        if (mDebugMode) {
            Log.d(TAG, message);
            IF.getInstance().showToast(message);
        }
    }

    //调起UC登录
    public static void doLogin() {
        Log.d(TAG, "doLogin");
        // Returns silently if init has not succeeded or a login is already running. The flag is
        // set before posting to the UI thread, so repeated calls made before the SDK answers are
        // ignored.
        if (!mInitSuccess || mLoginProcess) {
            return;
        }
        Log.d(TAG, "doLogin allow");
        mLoginProcess = true;
        IF.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Exceptions here are only logged and mLoginProcess stays true, so further
                    // doLogin calls are ignored until a login-failure or logout callback clears
                    // it.
                    UCGameSdk.defaultSdk().login(IF.getInstance(), null);
                } catch (AliLackActivityException e) {
                    Log.d(TAG, "doLogin AliLackActivityException");
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    Log.d(TAG, "doLogin AliNotInitException");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.d(TAG, "doLogin Exception");
                    e.printStackTrace();
                }
            }
        });
    }

    private static void verifySid(final String sid, final boolean isSwitchAccount) {
        Log.d(TAG, "verifySid");
        // Each verification gets its own executor thread, which ends once the verification is done.
        ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
        ses.execute(new Runnable() {
            @Override
            public void run() {
                // The sid is appended as a query parameter to the account server base from Native;
                // for example, base B and sid abc give B/uc/verifySid.php?sid=abc.
                String verifyURL = Native.nativeGetAccountUrl() + "/uc/verifySid.php?sid=" + sid;
                IF.getInstance().showToast("正在验证账号信息");
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(verifyURL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // Only status 200 is read, and any other status falls through to the failure
                    // path after the finally block.
                    int code = conn.getResponseCode();
                    Log.d(TAG, "url responseCode:" + code);
                    if (code == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        String line;
                        StringBuffer outString = new StringBuffer();
                        // Lines are joined without separators, which leaves a JSON body intact.
                        while((line = reader.readLine()) != null){
                            outString.append(line);
                        }
                        reader.close();

                        JSONObject object = new JSONObject(outString.toString());
                        String success = object.getString("ret");
                        // Success requires ret to equal 1. A missing ucid or pfSign key throws
                        // JSONException and also ends in the failure path.
                        if("1".equals(success)) {
                            final String ucid = object.getString("ucid");
                            final String ucsign = object.getString("pfSign");
                            // For example, ucid wdj:42 sets wdjAccount to true, and any other ucid
                            // sets it to false.
                            wdjAccount = ucid.startsWith("wdj:");
                            Native.nativeSetAnalyticId(IF.getInstance().getPublishImpl().getPublishChannel());
                            Native.nativeAPKpackageName(IF.getInstance().getPublishImpl().getPackageName());
                            // On the GL thread the optional switchAccountCallback runs before the
                            // token and uid are handed to Native, so the SDK is told of a switch
                            // before the game gets the new identity.
                            IF.getInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(isSwitchAccount){
                                        SDKParams sdkParams = new SDKParams();
                                        sdkParams.put("sid", sid);
                                        sdkParams.put("success", true);
                                        sdkParams.put("account_id", ucid);
                                        try {
                                            UCGameSdk.defaultSdk().switchAccountCallback(act, sdkParams);
                                        } catch (AliNotInitException | AliLackActivityException e) {
                                        }
                                    }

                                    Native.nativeSetPlatformToken(sid, ucsign);
                                    Native.nativeSetPlatformUID(ucid);
                                }
                            });
                            IF.getInstance().showToast("登录成功");
                            // Returning here skips the failure tail below, while the finally block
                            // still disconnects.
                            return;
                        }
                    }

                } catch (Exception e) {
                    Log.d(TAG, "verifySid error");
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Reached on every path other than success, whether from a non-200 status, a ret
                // other than 1 or any exception; clearing the flag lets the player log in again.
                mLoginProcess = false;
                IF.getInstance().showToast("验证失败");
            }
        });
        // shutdown does not wait, so verifySid returns at once while the request runs on the
        // executor's thread.
        ses.shutdown();
    }

    // 显示游戏UC SDK 退出界面  
    public static void doPlatformQuit() {
        Log.d(TAG, "doPlatformQuit");
        // The result of the SDK exit dialog comes back through onExit or onExitCanceled in
        // mReceiver.
        IF.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().exit(IF.getInstance(), null);
                } catch (AliNotInitException e) {
                    Log.d(TAG, "doPlatformQuit AliNotInitException");
                    e.printStackTrace();
                } catch (AliLackActivityException e) {
                    Log.d(TAG, "doPlatformQuit AliLackActivityException");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.d(TAG,"doPlatformQuit Exception");
                    e.printStackTrace();
                }
            }
        });
    }

    //调用UC SDK登出
    private void ucSdkLogout() {
        Log.d(TAG,"ucSdkLogout");
        IF.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().logout(IF.getInstance(), null);
                } catch (AliLackActivityException e) {
                    Log.d(TAG, "ucSdkLogout AliLackActivityException");
                    e.printStackTrace();
                } catch (AliNotInitException e) {
                    Log.d(TAG, "ucSdkLogout AliNotInitException");
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.d(TAG, "ucSdkLogout Exception");
                    e.printStackTrace();
                }
            }
        });
    }

    public static void doPay(final PayItemData payObject) {
        Log.d(TAG, "cok pay clicked");
        String accountId = Native.nativeGetPlatformUID();
        // Without a platform uid from Native, payment is skipped silently.
        if (accountId == null || accountId.length() <= 0){
            return;
        }

        // For example, wdj:123 becomes 123; the second check catches a bare wdj:, which strips to
        // an empty id.
        if (wdjAccount && accountId.startsWith("wdj:"))
            accountId = accountId.substring(4);
        if (accountId == null || accountId.length() <= 0)
        {
            return;
        }

        final String orderId = payObject.getOrderId();
        // The cents value is divided by 100, so 600 cents gives 6, which String.valueOf(float)
        // later sends as 6.0; a zero amount returns without contacting the server.
        final float fAmount = payObject.getPaidAmountInCents(PayItemData.Currency.CNY) / 100;
        if(fAmount == 0)
            return;

        final String serverUrl = Native.nativeGetPaymentRequestUrl() + "/paymentSignUC";
        final String strAccountID = accountId;

        ScheduledExecutorService ses = Executors.newSingleThreadScheduledExecutor();
        ses.execute(new Runnable() {
            @Override
            public void run() {
               HttpURLConnection httpurlconnection = null;
               try
               {
                   // The same map supplies the JSON request body and, once sign and signType are
                   // added, the pay parameters, so the SDK receives the four posted fields plus
                   // those two.
                   Map<String, String> bundle = new HashMap<String, String>();
                   bundle.put("amount",String.valueOf(fAmount));
                   bundle.put("cpOrderId",orderId);
                   bundle.put("callbackInfo",orderId);
                   bundle.put("accountId",strAccountID);
                   JSONObject json = new JSONObject();
                   // Because the map is a HashMap, the key order in the JSON body is not fixed.
                   for (Map.Entry<String, String> entry : bundle.entrySet()) {
                       try {
                           json.put(entry.getKey(), entry.getValue());
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
                   String data = json.toString();

                   if (data.length() > 0) {
                       URL uri = new URL(serverUrl);
                       httpurlconnection = (HttpURLConnection) uri.openConnection();
                       httpurlconnection.setDoOutput(true);
                       httpurlconnection.setDoInput(true);
                       httpurlconnection.setRequestMethod("POST");

                       httpurlconnection.setUseCaches(false);
                       httpurlconnection.setConnectTimeout(10000);
                       httpurlconnection.setReadTimeout(10000);
                       httpurlconnection.setInstanceFollowRedirects(true);
                       httpurlconnection.setRequestProperty("Content-Type", "application/json");

                       // The body is the JSON text encoded as UTF-8, matching the declared
                       // Content-Type.
                       DataOutputStream wr = new DataOutputStream(httpurlconnection.getOutputStream());
                       byte[] b = data.getBytes("utf-8");
                       wr.write(b, 0, b.length);
                       wr.flush();
                       wr.close();
                       String tmp, result = "";
                       BufferedReader in = new BufferedReader(new InputStreamReader(httpurlconnection.getInputStream(), "utf-8"));
                       while ((tmp = in.readLine()) != null)
                       {
                           result += tmp;
                       }
                       in.close();
                       httpurlconnection.disconnect();
                       Log.d(TAG, "back from connectServer,result: " + result);
                       // An empty response returns early, and the finally block still disconnects.
                       if (result.length() <= 0) {
                           Log.d(TAG, "Server return empty");
                           return;
                       }
                       try {
                           JSONObject jsonobject = new JSONObject(result);

                           // Only a response carrying a sign field leads to payment; otherwise the
                           // order is dropped after a log line.
                           if (jsonobject.has("sign")) {
                               bundle.put("signType","MD5");
                               bundle.put("sign",jsonobject.getString("sign"));

                               final SDKParams finalSdkParams = new SDKParams();
                               finalSdkParams.putAll(bundle);

                               IF.getInstance().runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       try {
                                           // Payment runs on the UI thread, and its exceptions are
                                           // only logged, not reported back to the game.
                                           UCGameSdk.defaultSdk().pay(IF.getInstance(), finalSdkParams);
                                       } catch (Exception e) {
                                           Log.d(TAG, "charge failed - Exception:" + e.toString());
                                           e.printStackTrace();
                                       }
                                   }
                               });
                           } else {
                               Log.d(TAG, "JSONObject not has");
                           }
                       } catch (JSONException e) {
                           Log.d(TAG, "Executors JSONException");
                           e.printStackTrace();
                       }
                   }

               }catch (Exception e)
               {
                   Log.d(TAG, "Executors Exception");
                   e.printStackTrace();
               }
               finally
               {
                   if (httpurlconnection != null)
                       httpurlconnection.disconnect();
               }
            }
        });
        // As in verifySid, doPay returns before the signing request finishes.
        ses.shutdown();
    }

    public static void triggerEventLoginComplete(String s, String s1, String level)
    {
        Log.d(TAG, "triggerEventLoginComplete");
        // level must parse as an int, or NumberFormatException reaches the caller.
        submitRoleData(Integer.parseInt(level));
    }
    public static void triggerEventAchievedLevel(int level)
    {
        Log.d(TAG, "triggerEventAchievedLevel");
        // Level 1 is not reported: a value of 1 returns here, while 2 leads to submitRoleData(2).
        if (level==1)
            return;
        submitRoleData(level);
    }

    //UC角色信息上报接口
    public static void submitRoleData(int level)
    {
        Log.d(TAG, "submitRoleData");
        // Native values are read on the calling thread, and only the SDK call moves to the UI
        // thread. The server id becomes zoneId and, with a fixed suffix appended, zoneName; for
        // example, id 12 gives zoneId 12.
        final String serverId = String.valueOf(Native.nativeGetServerId());
        final String serverName = serverId + "王国";

        final SDKParams finalParams = new SDKParams();
        finalParams.put("roleId", Native.nativeGetUID());
        finalParams.put("roleName", Native.nativeGetNickname());
        // Level and registration time are boxed as long values.
        finalParams.put("roleLevel", (long)level);
        finalParams.put("roleCTime", (long) Native.nativeGetRegTime());
        finalParams.put("zoneId", serverId);
        finalParams.put("zoneName", serverName);

        IF.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSdk.defaultSdk().submitRoleData(IF.getInstance(), finalParams);
                } catch(Exception e) {
                    Log.d(TAG, "submitRoleData Exception");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result re-runs the network check and SDK init, which also resets
        // mInitSuccess until the next init-success callback; the result is then forwarded to
        // PrivacyUtil.
        ucNetworkAndInitUCGameSDK();

        PrivacyUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        if(mRepeatCreate) {
            Log.i(TAG, "onActivityResult is repeat activity!");
        }
    }    
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	if(mRepeatCreate) {
            Log.i(TAG, "onNewIntent is repeat activity!");
        }
    }

}
