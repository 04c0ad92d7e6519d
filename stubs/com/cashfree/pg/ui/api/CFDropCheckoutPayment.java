// Replacement for the payment SDK's checkout payment, which can't be had: its session gives the
// order id.
package com.cashfree.pg.ui.api;

public class CFDropCheckoutPayment {
    private final CFSession cfSession;

    public CFDropCheckoutPayment(CFSession cfSession) {
        this.cfSession = cfSession;
    }

    public CFSession getCfSession() {
        return cfSession;
    }

    public static class CFSession {
        private final String orderId;

        public CFSession(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
