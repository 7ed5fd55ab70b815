// Stand-in for the native (C++) game core's JNI bridge; the engine is not part of this project.
// It holds the game's state: what the Java side sets is read back, and the player's data is set by
// the host side (tests, the start) as the native game would after its own login. The server URLs
// come from the system property SERVER_URL_PROPERTY, pointed at the game-server stand-in.
package org.cocos2dx.ext;

public class Native {
    public static final String SERVER_URL_PROPERTY = "game.server.url";

    public static volatile String uid = "";
    public static volatile String nickname = "";
    public static volatile int serverId = 0;
    public static volatile double regTime = 0;

    public static volatile String platformUID = "";
    public static volatile String platformToken = "";
    public static volatile String platformSign = "";
    /** The thread that last handed the platform token over. */
    public static volatile Thread platformTokenThread;
    public static volatile String analyticId = "";
    public static volatile String apkPackageName = "";
    public static volatile Boolean privacyAccepted;
    public static volatile boolean gameQuit = false;

    public static String nativeGetAccountUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, "");
    }

    public static String nativeGetPaymentRequestUrl() {
        return System.getProperty(SERVER_URL_PROPERTY, "");
    }

    public static void nativeSetAnalyticId(String id) {
        analyticId = id;
    }

    public static void nativeAPKpackageName(String packageName) {
        apkPackageName = packageName;
    }

    public static void nativeSetPlatformToken(String token, String sign) {
        platformToken = token;
        platformSign = sign;
        platformTokenThread = Thread.currentThread();
    }

    public static void nativeSetPlatformUID(String platformUid) {
        platformUID = platformUid;
    }

    public static String nativeGetPlatformUID() {
        return platformUID;
    }

    public static void quitGame() {
        gameQuit = true;
    }

    public static int nativeGetServerId() {
        return serverId;
    }

    public static String nativeGetUID() {
        return uid;
    }

    public static String nativeGetNickname() {
        return nickname;
    }

    public static double nativeGetRegTime() {
        return regTime;
    }

    public static void onPrivacyAccept(boolean accepted) {
        privacyAccepted = accepted;
    }
}
