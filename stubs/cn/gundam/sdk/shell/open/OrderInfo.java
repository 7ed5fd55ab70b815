// Stand-in for the UC game SDK (sign-in and billing service, not served here): the order that a pay
// event is about.
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String cpOrderId;
    private final String amount;

    public OrderInfo(String cpOrderId, String amount) {
        this.cpOrderId = cpOrderId;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderId=" + cpOrderId + ", amount=" + amount + "}";
    }
}
