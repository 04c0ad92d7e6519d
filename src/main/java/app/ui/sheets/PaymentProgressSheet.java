/*
 * Shows a sheet that cannot be cancelled while a payment is confirmed. It picks a logo for the
 * payment mode, themes the views and starts two timers of timeoutMinutes each: a poll timer from
 * PaymentPoller and a visible countdown. The poll listener moves to the UI thread and plays a
 * circular reveal of the success or failure circle, then after a second reports to the callback
 * and dismisses. The countdown reaching zero reports failure, and the cancel button reports a user
 * cancel. Each exit calls dismiss, whose listener cancels both timers, and the isShowing checks
 * let a reveal skip its report once another path has dismissed.
 */
package app.ui.sheets;

import app.R;
import app.payment.PaymentPoller;
import app.request.PaymentRequest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.network.i_2;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.view.CFNetworkImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class PaymentProgressSheet extends BottomSheetDialog {
    @NonNull
    private final PaymentRequest paymentRequest;
    @NonNull
    private final CFTheme theme;
    @NonNull
    private final PaymentProgressCallback callback;
    private ProgressBar progressBar;
    /**
     * With 5, both timers run for 300000 ms.
     */
    private final int timeoutMinutes = 5;
    private TextView timeText;
    private TextView messageText;
    private LinearLayoutCompat timerLayout;
    private CFNetworkImageView logoView;
    private CoordinatorLayout successCircle;
    private CoordinatorLayout failureCircle;
    private MaterialButton cancelButton;
    @NonNull
    private final PaymentPoller poller;
    /**
     * Created by the poller in createPollTimer; cancelled together with countdownTimer on dismiss.
     */
    private CountDownTimer pollTimer;

    private CountDownTimer countdownTimer;

    public PaymentProgressSheet(@NonNull final Context context,
                                @NonNull final PaymentRequest paymentRequest,
                                @NonNull final CFTheme theme,
                                @NonNull final PaymentProgressCallback callback) {
        super(context);
        this.paymentRequest = paymentRequest;
        this.theme = theme;
        this.callback = callback;
        // The poller gets its own single-thread executor and a lambda that calls isOnline with the
        // context captured from this constructor.
        poller = new PaymentPoller(
                Executors.newSingleThreadExecutor(),
                () -> isOnline(context)
        );
    }

    private static boolean isOnline(@NonNull final Context context) {
        return i_2.a(context.getApplicationContext());
    }

    /**
     * Used by the failure path below Lollipop, which reports without the isShowing check that the
     * animated path makes.
     */
    private void finishFailed() {
        callback.onFailure();
        dismiss();
    }

    /**
     * Used by the success path below Lollipop; the animated path repeats these steps inside its
     * own finish.
     */
    private void markSuccess(@NonNull final CFDropCheckoutPayment session) {
        CFPersistence.getInstance().setStatus(TxnState.SUCCESS);
        callback.onSuccess(session.getCfSession().getOrderId());
        dismiss();
    }

    /**
     * Runs from the dismiss listener; the null checks cover a dismiss before startTimers has
     * assigned both timers.
     */
    private void cancelTimers(@NonNull final DialogInterface dialog) {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    private void onCancelClicked(@NonNull final View view) {
        callback.onUserCancel();
        dismiss();
    }

    private void bindCancel() {
        cancelButton.setOnClickListener(view -> onCancelClicked(view));
    }

    @SuppressLint("RestrictedApi")
    private void applyTheme() {
        // Color.parseColor throws for an unparseable theme string, which would make onCreate fail.
        final int accentColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        final int textColor = Color.parseColor(theme.getPrimaryTextColor());

        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
        };
        final int[] colors = new int[]{
                accentColor,
                Color.GRAY,
        };

        final ColorStateList colorStateList = new ColorStateList(states, colors);

        // Below Lollipop the timer layout keeps its drawable's own color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setBackgroundTintList(timerLayout, colorStateList);
        }
        // A UPI intent logo is the app's own bitmap, and tinting it would recolor that icon, so
        // only the other modes' logos get the accent tint.
        if (paymentRequest.getMode() != PaymentMode.UPI_INTENT) {
            logoView.setSupportImageTintList(colorStateList);
        }
        // MULTIPLY multiplies the spinner drawable's pixels by the accent color.
        progressBar.getIndeterminateDrawable().setColorFilter(
                accentColor, android.graphics.PorterDuff.Mode.MULTIPLY);
        timeText.setTextColor(colorStateList);
        messageText.setTextColor(textColor);
    }

    /**
     * Picks the logo by mode. Modes with no case here leave whatever image the layout sets.
     */
    private void loadLogo() {
        switch (paymentRequest.getMode()) {
            case NET_BANKING:
                logoView.loadUrl(paymentRequest.getIconUrl(), R.drawable.cf_ic_bank_placeholder);
                break;
            case UPI_INTENT:
                // The UPI intent icon arrives base64-encoded, matching the CFUPIApp icon that
                // UpiSheet puts into the request. decodeByteArray returns null for bytes that
                // aren't an image, which leaves the view empty.
                final byte[] decodedBytes = Base64.decode(paymentRequest.getIcon(),
                        Base64.NO_WRAP);
                final Bitmap iconBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,
                        decodedBytes.length);
                logoView.setImageBitmap(iconBitmap);
                break;
            case UPI_COLLECT:
                logoView.setImageResource(R.drawable.cf_ic_upi);
                break;
            case WALLET:
                logoView.loadUrl(paymentRequest.getIconUrl(), R.drawable.cf_ic_wallet);
                break;
            case PAY_LATER:
                logoView.loadUrl(paymentRequest.getIconUrl(), R.drawable.cf_ic_pay_later);
                break;
            case CARD:
                logoView.setImageResource(R.drawable.cf_ic_card);
                break;
        }
    }

    /**
     * The format string is read once and reused on every tick. createPollTimer runs on the calling
     * thread inside onCreate.
     */
    private void startTimers() {
        final String timerFormat = getContext().getString(R.string.cf_pv_timer);
        pollTimer = createPollTimer(timeoutMinutes);
        countdownTimer = new CountDownTimer(TimeUnit.MINUTES.toMillis(timeoutMinutes),
                TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Integer division turns milliseconds into whole minutes and leftover seconds; for
                // example, 125000 ms gives 2 and 5.
                final int minutes = (int) (millisUntilFinished / (1000 * 60));
                final int seconds = (int) (millisUntilFinished / 1000 % 60);
                timeText.setText(String.format(timerFormat, minutes, seconds));
            }

            @Override
            public void onFinish() {
                // Shows 00:00 and reports failure; the dismiss that follows also cancels pollTimer
                // through the dismiss listener.
                timeText.setText(String.format(timerFormat, 0, 0));
                callback.onFailure();
                dismiss();
            }
        };
        pollTimer.start();
        countdownTimer.start();
    }

    /**
     * Skips the whole reveal if another path has already dismissed. The radius is the larger of
     * width and height; a 200 by 120 circle reveals out to 200.
     */
    private void revealFailure(@NonNull final CFDropCheckoutPayment session) {
        if (isShowing()) {
            final int centerX = (failureCircle.getLeft() + failureCircle.getRight()) / 2;
            final int centerY = (failureCircle.getTop() + failureCircle.getBottom()) / 2;
            final int finalRadius = Math.max(failureCircle.getWidth(), failureCircle.getHeight());
            // Circular reveal needs Lollipop; older devices just show the circle and report after
            // the same one-second delay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Animator anim = ViewAnimationUtils.createCircularReveal(failureCircle,
                        centerX, centerY, 0, finalRadius);
                anim.setDuration(500);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        // Leaves the revealed result on screen for one second before reporting.
                        failureCircle.postDelayed(() -> {
                            finish();
                        }, 1000);
                    }

                    // A timeout or a cancel during the reveal has already reported and dismissed.
                    private void finish() {
                        if (isShowing()) {
                            callback.onFailure();
                            dismiss();
                        }
                    }
                });
                failureCircle.setVisibility(View.VISIBLE);
                // Checked again before starting, since the sheet may have been dismissed after the
                // first check.
                if (isShowing()) {
                    anim.start();
                }
            } else {
                failureCircle.setVisibility(View.VISIBLE);
                failureCircle.postDelayed(() -> finishFailed(), 1000);
            }
        }
    }

    /**
     * Mirrors revealFailure for the success circle, ending in a stored SUCCESS status and
     * onSuccess with the session's order id.
     */
    private void revealSuccess(@NonNull final CFDropCheckoutPayment session) {
        if (isShowing()) {
            final int centerX = (successCircle.getLeft() + successCircle.getRight()) / 2;
            final int centerY = (successCircle.getTop() + successCircle.getBottom()) / 2;
            final int finalRadius = Math.max(successCircle.getWidth(), successCircle.getHeight());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Animator anim = ViewAnimationUtils.createCircularReveal(successCircle,
                        centerX, centerY, 0, finalRadius);
                anim.setDuration(500);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        successCircle.postDelayed(() -> {
                            finish(session);
                        }, 1000);
                    }

                    // Same order as markSuccess: store the status, notify the callback, then
                    // dismiss, unless a timeout or a cancel during the reveal has already reported.
                    private void finish(@NonNull final CFDropCheckoutPayment session) {
                        if (isShowing()) {
                            CFPersistence.getInstance().setStatus(TxnState.SUCCESS);
                            callback.onSuccess(session.getCfSession().getOrderId());
                            dismiss();
                        }
                    }
                });
                successCircle.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                successCircle.setVisibility(View.VISIBLE);
                successCircle.postDelayed(() -> markSuccess(session), 1000);
            }
        }
    }

    /**
     * Fetches the session once and hands that same object both to startPolling and to both reveal
     * paths. The listener posts to the UI thread because the reveals touch views and call
     * isShowing.
     */
    public CountDownTimer createPollTimer(final int minutes) {
        final CFDropCheckoutPayment session = poller.fetchPayment();
        return poller.startPolling(session, minutes, new PaymentPoller.PollListener() {
            // A pending result changes nothing; the countdown keeps running.
            @Override public void onPending() {}
            @Override
            public void onSuccess() {
                ThreadUtil.runOnUIThread(() -> showSuccess(session));
            }

            @Override
            public void onFailure() {
                ThreadUtil.runOnUIThread(() -> showFailure(session));
            }

            private void showSuccess(@NonNull final CFDropCheckoutPayment session) {
                revealSuccess(session);
            }

            private void showFailure(@NonNull final CFDropCheckoutPayment session) {
                revealFailure(session);
            }
        });
    }

    /**
     * Back and outside touches are ignored, so the sheet only closes through the cancel button,
     * the countdown or a reveal. The dismiss listener is set before startTimers, so the timers are
     * always cancelled when the sheet closes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf_dialog_item_pv);
        logoView = findViewById(R.id.iv_logo);
        cancelButton = findViewById(R.id.btn_cancel);
        progressBar = findViewById(R.id.pb_pv);
        timeText = findViewById(R.id.tv_time);
        messageText = findViewById(R.id.tv_message);
        timerLayout = findViewById(R.id.ll_timer);
        successCircle = findViewById(R.id.cf_crcl_success);
        failureCircle = findViewById(R.id.cf_crcl_failure);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(dialog -> cancelTimers(dialog));
        loadLogo();
        applyTheme();
        bindCancel();
        startTimers();
    }

    /**
     * onSuccess receives the order id from the polled session; onFailure covers both a timeout and
     * a failed poll; onUserCancel comes only from the cancel button.
     */
    public interface PaymentProgressCallback {
        void onSuccess(@NonNull final String orderId);

        void onFailure();

        void onUserCancel();
    }
}
