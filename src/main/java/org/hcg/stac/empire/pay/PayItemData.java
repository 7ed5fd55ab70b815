package org.hcg.stac.empire.pay;

import java.util.EnumMap;
import java.util.Map;

/** An order as the game hands it to the payment channel. */
public class PayItemData
{
    public enum Currency {
        CNY
    }

    private final String orderId;
    private final Map<Currency, Float> paidAmountsInCents;

    public PayItemData(String orderId, Map<Currency, Float> paidAmountsInCents) {
        this.orderId = orderId;
        this.paidAmountsInCents = new EnumMap<Currency, Float>(Currency.class);
        this.paidAmountsInCents.putAll(paidAmountsInCents);
    }

    public String getOrderId() {
        return orderId;
    }

    /** The amount paid in the currency, in cents; 0 for a currency the order has no amount in. */
    public float getPaidAmountInCents(Currency currency) {
        Float amount = paidAmountsInCents.get(currency);
        return amount == null ? 0 : amount;
    }
}
