/*
 * Drives the net-banking bottom sheet end to end in Robolectric. Three parsed banks are shown, a
 * search field filters them by name or nick, choosing a row enables the pay button, and paying
 * hands one PaymentRequest to the host and dismisses the sheet. Every UI step is followed by
 * idling the main looper, so posted layout and filtering work runs before the asserts.
 */
package app.ui.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.payment.OrderDetails;
import app.payment.PaymentModes;
import app.request.PaymentRequest;
import app.util.IconUrlResolver;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetBankingSheetTest {
    /**
     * Builds one active net-banking bank as JSON text.
     */
    private static String bank(int code, String nick, String display) {
        return "{'code':" + code + ",'nick':'" + nick + "','display':'" + display
                + "','isActive':true,'paymentGroup':'nb'}";
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
     * visible positions may be passed.
     */
    private static RadioButton radio(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rb_nb);
    }

    @Test
    public void searchPickAndPayHandTheBankToTheHost() throws Exception {
        final PaymentModes modes = new PaymentModes();
        modes.parse(new JSONObject("{'paymentSettings':{'paymentModes':{'NET_BANKING':["
                + bank(3021, "HDFC", "HDFC Bank") + "," + bank(3022, "ICICI", "ICICI Bank") + ","
                + bank(3044, "SBI", "State Bank of India") + "]}}}"));
        final OrderDetails order = new OrderDetails();
        order.parse(new JSONObject("{'orderStatus':'ACTIVE','orderCurrency':'INR',"
                + "'orderAmount':10,'orderId':'order_1','customerPhone':'9999999999',"
                + "'orderExpiryTime':'2999-01-01 00:00:00'}"));
        final List<PaymentRequest> requests = new ArrayList<>();
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // requests::add serves as the selection callback, so each payment lands in the list.
        final NetBankingSheet sheet = new NetBankingSheet(host, modes.getNetBankingOptions(),
                order, new CFTheme("#6A3FD3", "#000000"), requests::add);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();

        final RecyclerView list = sheet.findViewById(R.id.nb_rv);
        final TextInputEditText search = sheet.findViewById(R.id.tie_nb_bank_name);
        final MaterialButton pay = sheet.findViewById(R.id.btn_pay);
        // All three rows are laid out, so the child count equals the bank count.
        assertEquals(3, list.getChildCount());
        // Amount 10 in INR renders with two decimals.
        assertEquals("Pay INR 10.00", pay.getText().toString());
        assertFalse(pay.isEnabled());
        final BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(
                sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet));
        // The sheet is collapsed with a small peek height first, so the expansion that focus
        // causes can be seen.
        behavior.setPeekHeight(10);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // A second of looper time lets the settling animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        // The focus listener is called directly, as if the field had gained focus.
        search.getOnFocusChangeListener().onFocusChange(search, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());

        // No name or nick contains "zzz", so the list empties and pay stays off.
        search.setText("zzz");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
        assertFalse(pay.isEnabled());

        // "sbi" matches a nick in another case; "I" matches two names.
        search.setText("sbi");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        // HDFC Bank has no i in its name or nick, while ICICI Bank and State Bank of India both
        // do.
        search.setText("I");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(pay.isEnabled());

        // Clearing the search restores all rows and drops the earlier choice.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isEnabled());
        assertEquals(3, list.getChildCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(pay.isEnabled());
        // Choosing a second row unchecks the first, so only one bank is chosen at a time.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(radio(list, 0).isChecked());
        assertTrue(radio(list, 1).isChecked());

        pay.performClick();
        assertEquals(1, requests.size());
        final PaymentRequest request = requests.get(0);
        assertEquals(PaymentMode.NET_BANKING, request.getMode());
        // Position 1 of the unfiltered list is ICICI, and its int code comes back as text.
        assertEquals("3022", request.getCode());
        // The icon URL is built from the bank's nick.
        assertEquals(IconUrlResolver.resolve("ICICI"), request.getIconUrl());
        assertEquals("ICICI Bank", request.getBankName());
        // Paying also dismisses the sheet.
        assertFalse(sheet.isShowing());
    }
}
