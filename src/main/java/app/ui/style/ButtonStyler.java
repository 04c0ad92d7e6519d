/*
 * Styles a pay button from the theme and the order.
 */
package app.ui.style;

import android.content.res.ColorStateList;
import android.graphics.Color;

import app.R;
import app.payment.OrderDetails;

import com.cashfree.pg.core.api.CFTheme;
import com.google.android.material.button.MaterialButton;

public final class ButtonStyler {

    /**
     * Tints the button with the theme's accent colour when enabled and grey when disabled, and
     * labels it with the order's currency and amount.
     */
    public static void apply(MaterialButton button, OrderDetails order, CFTheme theme) {
        // A ColorStateList uses the first row that matches, so the enabled row comes first and the
        // negated attribute catches every disabled state.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };
        // The colours pair with the rows above by index, and a malformed theme colour makes
        // Color.parseColor throw IllegalArgumentException.
        final int[] colors = new int[]{
                Color.parseColor(theme.getNavigationBarBackgroundColor()),
                Color.GRAY,
        };
        button.setBackgroundTintList(new ColorStateList(states, colors));
        button.setText(button.getContext().getString(R.string.cf_pay_amount,
                order.getCurrency(), order.getAmount()));
    }
}
