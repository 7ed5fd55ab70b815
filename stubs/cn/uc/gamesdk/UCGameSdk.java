// Stand-in for the UC game SDK (sign-in and billing service, not served here). It keeps the event
// receivers and answers each call with the SDK event that the game expects, posted later on the main
// looper. Billing answers unpaid: a pay call ends with the "user left the pay screen" event. What
// only the SDK's own screens start (switch account, login failed, ...) is raised through dispatch.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final String[] PAY_KEYS = {"amount", "cpOrderId", "callbackInfo", "accountId", "signType", "sign"};
    private static final String[] ROLE_KEYS = {"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"};

    private static UCGameSdk sdk;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private volatile boolean initialized = false;

    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null) {
            sdk = new UCGameSdk();
        }
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an activity");
        }
        initialized = params != null && params.get("gameParams") instanceof ParamInfo;
        if (initialized) {
            Log.i(TAG, "initSdk " + params.get("gameParams"));
            dispatch(1);
        } else {
            dispatch(2, "gameParams missing");
        }
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        // Unlike the real SDK, which opens its own sign-in screen and reports a session id only
        // after the user signs in, this stub signs in at once with no screen and passes a fresh
        // random UUID as the session id.
        dispatch(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        dispatch(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        dispatch(15);
    }

    public void switchAccountCallback(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        Log.i(TAG, "switchAccountCallback " + new TreeMap<String, Object>(params));
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        requireKeys("pay", params, PAY_KEYS);
        Log.i(TAG, "pay " + new TreeMap<String, Object>(params));
        // Unlike the real SDK, which opens its pay screen for the user, this stub shows no screen
        // and charges nothing; it only posts the event with an OrderInfo built from the request's
        // cpOrderId and amount.
        dispatch(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), String.valueOf(params.get("amount"))));
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkReady(activity);
        requireKeys("submitRoleData", params, ROLE_KEYS);
        Log.i(TAG, "submitRoleData " + new TreeMap<String, Object>(params));
    }

    /**
     * Delivers an event to every receiver's methods marked @Subscribe(event = event), later on the
     * main looper. A method with a parameter gets the event's argument.
     */
    public void dispatch(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : args);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("event " + event + " to " + method, e);
                        }
                    }
                }
            }
        });
    }

    private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        if (!initialized) {
            throw new AliNotInitException("initSdk has not succeeded");
        }
    }

    private static void requireKeys(String call, Map<String, Object> params, String[] keys) {
        for (String key : keys) {
            if (params == null || params.get(key) == null) {
                throw new IllegalArgumentException(call + " misses " + key);
            }
        }
    }
}
