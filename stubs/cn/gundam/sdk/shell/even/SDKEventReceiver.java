// Stand-in for the UC game SDK (sign-in and billing service, not served here): the base of an event
// receiver. Its methods marked with @Subscribe get the SDK's events (see UCGameSdk.dispatch).
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
