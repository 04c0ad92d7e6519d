/*
 * Runs the payment progress sheet against order statuses set on the gateway and checks which
 * single callback the host hears. A paid order gives success, an expired one or the five-minute
 * timeout gives failure, and a user cancel gives only the cancel, even if the order is paid later.
 * Status checks run on another thread, so the test alternates advancing Robolectric's clock with
 * real sleeps.
 */
package app.ui.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.R;
import app.request.PaymentRequest;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

import gateway.OrderStatusGateway;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.OrderStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentProgressSheetTest {
    /**
     * Each callback appends one entry, so the list shows both which results came and in what
     * order.
     */
    private final List<String> results = new ArrayList<>();
    private PaymentProgressSheet sheet;

    private void show(String orderId) {
        // Clears any status left by an earlier test, then stores the checkout payment that
        // PaymentPoller.fetchPayment reads, under the given order id.
        CFPersistence.getInstance().setStatus(null);
        CFPersistence.getInstance().setCheckoutPayment(
                new CFDropCheckoutPayment(new CFDropCheckoutPayment.CFSession(orderId)));
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sheet = new PaymentProgressSheet(host, new PaymentRequest(PaymentMode.CARD),
                new CFTheme("#6A3FD3", "#000000"),
                new PaymentProgressSheet.PaymentProgressCallback() {
                    @Override
                    public void onSuccess(String id) {
                        // Records the persisted status at the moment of the callback, so the test
                        // also sees that it was set before onSuccess.
                        results.add("success " + id + " " + CFPersistence.getInstance().getStatus());
                    }

                    @Override
                    public void onFailure() {
                        results.add("failure");
                    }

                    @Override
                    public void onUserCancel() {
                        results.add("cancel");
                    }
                });
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves Robolectric's clock a second at a time, giving the poller's thread time to answer.
     */
    private void advanceSeconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Real time for the executor thread to finish its check and post back to the main
            // looper.
            Thread.sleep(20);
        }
        // Runs anything that was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paidOrderReportsSuccessOnce() throws Exception {
        // Set before show so the first check already sees PAID.
        OrderStatusGateway.getInstance().setOrderStatus("order_paid", OrderStatus.PAID);
        show("order_paid");
        // Ten seconds span several three-second ticks, yet only one success may be reported.
        advanceSeconds(10);
        assertEquals(Collections.singletonList("success order_paid SUCCESS"), results);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void cancelDuringTheSuccessRevealReportsOnlyTheCancel() throws Exception {
        OrderStatusGateway.getInstance().setOrderStatus("order_revealed", OrderStatus.PAID);
        show("order_revealed");
        // The clock does not advance here: the sleep only gives the check begun at show time real
        // time to come back.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.cf_crcl_success).getVisibility());
        // Cancelling while the success mark shows must suppress the pending onSuccess.
        sheet.findViewById(R.id.btn_cancel).performClick();
        advanceSeconds(10);
        assertEquals(Collections.singletonList("cancel"), results);
    }

    @Test
    public void expiredOrderReportsFailureBeforeTheTimeout() throws Exception {
        OrderStatusGateway.getInstance().setOrderStatus("order_expired", OrderStatus.EXPIRED);
        show("order_expired");
        advanceSeconds(10);
        assertEquals(Collections.singletonList("failure"), results);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void unpaidOrderTimesOutAfterFiveMinutes() throws Exception {
        // No status is set for this order, and no result is expected before the timer ends.
        show("order_unpaid");
        final TextView time = sheet.findViewById(R.id.tv_time);
        // The first tick comes a frame after the start, and the seconds shown round down.
        assertEquals("04:59", time.getText().toString());
        assertEquals(R.drawable.cf_ic_card, shadowOf(((ImageView) sheet.findViewById(R.id.iv_logo))
                .getDrawable()).getCreatedFromResId());
        // 28 seconds after 04:59 the display reads 04:31.
        advanceSeconds(28);
        assertEquals("04:31", time.getText().toString());
        // 28 plus 270 is 298 seconds, still inside five minutes, so nothing is reported yet.
        advanceSeconds(270);
        assertTrue(results.isEmpty());
        // At 310 seconds the timeout has passed, giving one failure and a zeroed display.
        advanceSeconds(12);
        assertEquals(Collections.singletonList("failure"), results);
        assertEquals("00:00", time.getText().toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void cancelReportsOnlyTheCancel() throws Exception {
        show("order_cancelled");
        sheet.findViewById(R.id.btn_cancel).performClick();
        // The order turns PAID only after the cancel, and that status must not reach the host.
        OrderStatusGateway.getInstance().setOrderStatus("order_cancelled", OrderStatus.PAID);
        advanceSeconds(10);
        assertEquals(Collections.singletonList("cancel"), results);
        assertFalse(sheet.isShowing());
    }
}
