/*
 * Calls a public static method of Native chosen at run time by name and argument count, through
 * reflection, and logs under TAG when no method matches or the call throws. One shared instance is
 * created on the first getInstance call.
 */
package com.dalrolio.chatservice.controller;

import android.util.Log;

import org.cocos2dx.ext.Native;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Hands calls from the Java side to the native game. */
public class JniController
{
    private static final String TAG = "JniController";
    private static JniController instance = null;

    public static synchronized JniController getInstance() {
        if (instance == null) {
            instance = new JniController();
        }
        return instance;
    }

    /** Invokes the native game's static method of that name with the params. */
    public void excuteJNIMethod(String methodName, Object[] params) {
        int count = params == null ? 0 : params.length;
        for (Method method : Native.class.getMethods()) {
            // Parameter types are not compared. With same-named overloads of equal arity, the
            // first one getMethods returns is invoked. A null params array matches only a method
            // with no parameters.
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == count) {
                try {
                    method.invoke(null, params);
                } catch (Exception e) {
                    Log.e(TAG, "excuteJNIMethod " + methodName + " failed", e);
                }
                return;
            }
        }
        Log.e(TAG, "excuteJNIMethod: no native method " + methodName + " with " + count + " params");
    }
}
