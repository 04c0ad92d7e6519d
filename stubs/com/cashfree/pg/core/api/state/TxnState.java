// Replacement for the payment SDK's transaction states, which can't be had.
package com.cashfree.pg.core.api.state;

public enum TxnState {
    SUCCESS
}
