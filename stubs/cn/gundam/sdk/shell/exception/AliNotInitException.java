// Stand-in for the UC game SDK (sign-in and billing service, not served here): thrown when a call
// needs a successful initSdk first.
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
