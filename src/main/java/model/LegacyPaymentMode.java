/*
 * The constants are lowercase and Enum.valueOf is case-sensitive, so "CC" matches none of them.
 */
package model;

/**
 * Short mode names of an order's comma-separated "paymentModes" string.
 */
public enum LegacyPaymentMode {
    cc, dc, ccc, ppc, nb, upi, paypal, paylater
}
