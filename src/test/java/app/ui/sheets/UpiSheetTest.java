/*
 * Drives the UPI bottom sheet in Robolectric. Apps given as an app id, a base64 PNG icon and a
 * display name are listed with decoded icons, choosing one enables the pay button, and paying
 * hands a UPI_INTENT PaymentRequest to the host. A second test checks that the chosen mark follows
 * the list position, not the recycled row holder, as a long list scrolls.
 */
package app.ui.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.payment.OrderDetails;
import app.request.PaymentRequest;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpiSheetTest {
    /**
     * Base64 PNG text handed to CFUPIApp as an icon, which the request must return unchanged.
     */
    private static final String GREEN_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4"
            + "nGPQqzUCAAG6AN7Eir+IAAAAAElFTkSuQmCC";
    private static final String BLUE_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4"
            + "nGMQTT0AAAHNATvfECYpAAAAAElFTkSuQmCC";
    /**
     * The expected top-left pixel of each row's decoded icon, indexed like the apps list.
     */
    private static final int[] ICON_COLORS = {Color.rgb(46, 125, 50), Color.rgb(21, 101, 192)};

    /**
     * Amount 1.5 is why the pay label below reads "Pay INR 1.50".
     */
    private static OrderDetails order() throws Exception {
        final OrderDetails order = new OrderDetails();
        order.parse(new JSONObject("{'orderStatus':'ACTIVE','orderCurrency':'INR',"
                + "'orderAmount':1.5,'orderId':'order_1','customerPhone':'9999999999',"
                + "'orderExpiryTime':'2999-01-01 00:00:00'}"));
        return order;
    }

    private static boolean isChecked(View row) {
        return ((RadioButton) row.findViewById(R.id.rb_upi)).isChecked();
    }

    @Test
    public void pickAndPayHandTheAppToTheHost() throws Exception {
        final OrderDetails order = order();
        // Each CFUPIApp takes an app id, a base64 icon and a display name, in that order.
        final ArrayList<CFUPIApp> apps = new ArrayList<>(Arrays.asList(
                new CFUPIApp("com.example.green", GREEN_PNG, "Green Pay"),
                new CFUPIApp("com.example.blue", BLUE_PNG, "Blue Pay")));
        final List<PaymentRequest> requests = new ArrayList<>();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final UpiSheet sheet = new UpiSheet(host, apps, order, new CFTheme("#6A3FD3", "#000000"),
                requests::add);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();

        // The UPI sheet is fully expanded right after showing, with no user action.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet.findViewById(
                com.google.android.material.R.id.design_bottom_sheet)).getState());
        final RecyclerView list = sheet.findViewById(R.id.upi_rv);
        final MaterialButton pay = sheet.findViewById(R.id.btn_pay);
        assertEquals(2, list.getChildCount());
        // Rows follow the order of the apps list, so row i shows app i's name and icon.
        for (int i = 0; i < 2; i++) {
            final View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(apps.get(i).getDisplayName(),
                    ((TextView) row.findViewById(R.id.app_name)).getText().toString());
            final BitmapDrawable icon =
                    (BitmapDrawable) ((ImageView) row.findViewById(R.id.app_img)).getDrawable();
            // Reading one pixel confirms the base64 text was decoded into a bitmap, not merely
            // that a drawable exists.
            assertEquals(ICON_COLORS[i], icon.getBitmap().getPixel(0, 0));
        }
        assertEquals("Pay INR 1.50", pay.getText().toString());
        // Nothing is chosen yet, so paying is not possible.
        assertFalse(pay.isEnabled());

        final View first = list.findViewHolderForAdapterPosition(0).itemView;
        final View second = list.findViewHolderForAdapterPosition(1).itemView;
        first.performClick();
        // The later click wins and clears the earlier radio.
        second.performClick();
        assertFalse(((RadioButton) first.findViewById(R.id.rb_upi)).isChecked());
        assertTrue(((RadioButton) second.findViewById(R.id.rb_upi)).isChecked());
        assertTrue(pay.isEnabled());

        pay.performClick();
        assertEquals(1, requests.size());
        final PaymentRequest request = requests.get(0);
        // A UPI app is paid by intent: its id becomes the code, and its base64 icon and name are
        // carried unchanged.
        assertEquals(PaymentMode.UPI_INTENT, request.getMode());
        assertEquals("com.example.blue", request.getCode());
        assertEquals(BLUE_PNG, request.getIcon());
        assertEquals("Blue Pay", request.getAppName());
        // Paying dismisses the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void scrolledRowsShowOnlyTheChosenApp() throws Exception {
        final ArrayList<CFUPIApp> apps = new ArrayList<>();
        // Thirty rows are more than fit on screen, so scrolling must recycle holders.
        for (int i = 0; i < 30; i++) {
            apps.add(new CFUPIApp("com.example.app" + i, GREEN_PNG, "App " + i));
        }
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final UpiSheet sheet = new UpiSheet(host, apps, order(), new CFTheme("#6A3FD3", "#000000"),
                request -> { });
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = sheet.findViewById(R.id.upi_rv);
        // Choose the fourth row while it is on screen.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();

        // Scrolling rebinds the chosen row's holder to a row further down.
        list.scrollBy(0, 10000);
        // Every row visible after the scroll sits far below position 3, so none may show as
        // chosen.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(isChecked(list.getChildAt(i)));
        }
        // Back at the top, position 3 is chosen again, so the choice is kept per position.
        list.scrollBy(0, -10000);
        assertTrue(isChecked(list.findViewHolderForAdapterPosition(3).itemView));
    }
}
