// Replacement for the payment SDK's payment component, which can't be had: its modes alone.
package com.cashfree.pg.ui.api;

public class CFPaymentComponent {
    public enum CFPaymentModes {
        CARD, EMI, UPI, NB, WALLET, PAY_LATER, PAYPAL
    }
}
