// Stand-in for the UC game SDK (sign-in and billing service, not served here): the screen
// orientation of the SDK's own screens.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT
}
