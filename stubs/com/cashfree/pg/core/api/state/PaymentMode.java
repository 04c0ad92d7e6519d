// Replacement for the payment SDK's payment modes, which can't be had.
package com.cashfree.pg.core.api.state;

public enum PaymentMode {
    NET_BANKING, UPI_INTENT, UPI_COLLECT, WALLET, PAY_LATER, CARD
}
