/*
 * Builds a countdown that queues an order-status lookup on the executor at each tick while the
 * network check reports online. An ACTIVE status reports pending and polling goes on, and any
 * other status stops the timer and reports success for PAID or failure otherwise. The order id
 * comes from the checkout payment passed in, which fetchPayment reads from the shared persistence.
 */
package app.payment;

import android.os.CountDownTimer;

import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

import gateway.OrderStatusGateway;
import model.OrderStatus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Asks the payment gateway for an order's status every few seconds while the network is up.
 */
public class PaymentPoller {
    /**
     * Ticks come every 3000 ms, so a five-minute timer polls about a hundred times.
     */
    private static final long POLL_INTERVAL_SECONDS = 3;
    private final ExecutorService executor;
    private final NetworkCheck networkCheck;

    public PaymentPoller(ExecutorService executor, NetworkCheck networkCheck) {
        this.executor = executor;
        this.networkCheck = networkCheck;
    }

    /**
     * The checkout payment in progress, as the host stored it.
     */
    public CFDropCheckoutPayment fetchPayment() {
        return CFPersistence.getInstance().getCheckoutPayment();
    }

    /**
     * The timer is not started. PAID and any status but ACTIVE end the polling, so the listener
     * hears one result; the checks run one at a time on the executor.
     */
    public CountDownTimer startPolling(final CFDropCheckoutPayment payment, final int minutes,
                                       final PollListener listener) {
        return new CountDownTimer(TimeUnit.MINUTES.toMillis(minutes),
                TimeUnit.SECONDS.toMillis(POLL_INTERVAL_SECONDS)) {
            // It is set before cancel(), so a check already queued by an earlier tick returns
            // without calling the listener again.
            private boolean finished;

            @Override
            public void onTick(final long millisUntilFinished) {
                // Offline ticks are skipped rather than retried, so the next check waits for the
                // next tick.
                if (networkCheck.isOnline()) {
                    executor.execute(this::checkStatus);
                }
            }

            // Running out of time reports nothing to the listener.
            @Override
            public void onFinish() {
            }

            private void checkStatus() {
                if (finished) {
                    return;
                }
                final OrderStatus status = OrderStatusGateway.getInstance()
                        .getOrderStatus(payment.getCfSession().getOrderId());
                if (status == OrderStatus.ACTIVE) {
                    listener.onPending();
                    return;
                }
                // Any status that is not ACTIVE lands here, null included, and only PAID counts as
                // success.
                finished = true;
                cancel();
                if (status == OrderStatus.PAID) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        };
    }

    public interface NetworkCheck {
        boolean isOnline();
    }

    public interface PollListener {
        void onPending();

        void onSuccess();

        void onFailure();
    }
}
