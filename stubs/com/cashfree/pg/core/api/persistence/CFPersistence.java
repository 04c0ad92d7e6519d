// Replacement for the payment SDK's persistence, which can't be had: holds the checkout payment
// in progress and its transaction state in memory.
package com.cashfree.pg.core.api.persistence;

import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public class CFPersistence {
    private static final CFPersistence INSTANCE = new CFPersistence();
    private volatile CFDropCheckoutPayment checkoutPayment;
    private volatile TxnState status;

    public static CFPersistence getInstance() {
        return INSTANCE;
    }

    public CFDropCheckoutPayment getCheckoutPayment() {
        return checkoutPayment;
    }

    public void setCheckoutPayment(CFDropCheckoutPayment checkoutPayment) {
        this.checkoutPayment = checkoutPayment;
    }

    public TxnState getStatus() {
        return status;
    }

    public void setStatus(TxnState status) {
        this.status = status;
    }
}
