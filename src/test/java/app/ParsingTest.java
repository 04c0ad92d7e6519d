/*
 * Checks how the payment models read JSON: which modes a settings block and an order's mode string
 * enable, and how bank lists, merchant data, order status and EMI schemes are filled. It also
 * checks that a missing key stops parsing at that key while later lists and sibling objects stay
 * readable. Robolectric supplies org.json and the log shadow that the EMI test reads.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.config.AppConfig;
import app.config.ConfigHolder;
import app.payment.EmiDetails;
import app.payment.EnabledPaymentModes;
import app.payment.MerchantInfo;
import app.payment.OrderDetails;
import app.payment.PaymentConfig;
import app.payment.PaymentModes;
import app.theme.ThemeColors;

import com.cashfree.pg.ui.api.CFPaymentComponent.CFPaymentModes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

import model.OrderStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    /**
     * One active net-banking entry, reused so that a list can hold one or two copies of it.
     */
    private static final String BANK = "{'code':3021,'nick':'HDFC','display':'HDFC Bank',"
            + "'isActive':true,'paymentGroup':'nb'}";

    /**
     * Wraps a mode string in the smallest JSON that EnabledPaymentModes accepts, with an empty
     * paymentSettings block.
     */
    private static HashSet<CFPaymentModes> modesOf(String paymentModes) throws Exception {
        final EnabledPaymentModes modes = new EnabledPaymentModes();
        modes.parse(new JSONObject("{'paymentSettings':{},'orderDetails':{'paymentModes':'"
                + paymentModes + "'}}"));
        return modes.getModes();
    }

    /**
     * Builds an order whose status and expiry text vary while the currency, amount, id and phone
     * stay fixed.
     */
    private static OrderDetails order(String status, String expiry) throws Exception {
        final OrderDetails order = new OrderDetails();
        order.parse(new JSONObject("{'orderStatus':'" + status + "','orderCurrency':'INR',"
                + "'orderAmount':10.5,'orderId':'order_1','customerPhone':'9999999999',"
                + "'orderExpiryTime':'" + expiry + "'}"));
        return order;
    }

    @Test
    public void paymentSettingsFillModesAndOptions() throws Exception {
        final PaymentConfig config = new PaymentConfig();
        // Mixes a present list, a null one, an empty one, a duplicated one and a UPI entry marked
        // inactive.
        config.parse(new JSONObject("{'isCollectEnabled':false,'orderDetails':{'paymentModes':"
                + "'cc,dc,nb'},'paymentSettings':{'enabledModes':['UPI','CREDIT_CARD',"
                + "'NET_BANKING','Unknown'],'paymentModes':{'NET_BANKING':[" + BANK + "],"
                + "'Wallet':null,'Paypal':[],'PAY_LATER':[" + BANK + "," + BANK + "],"
                + "'UPI':[{'isActive':false}]}}}"));

        // Drawn from enabledModes: CREDIT_CARD becomes CARD, NET_BANKING becomes NB, and the
        // unknown name is dropped.
        assertEquals(EnumSet.of(CFPaymentModes.UPI, CFPaymentModes.CARD, CFPaymentModes.NB),
                config.getModeSettings().computeModes());
        // Drawn from the order's "cc,dc,nb", where cc and dc both map to CARD, so the set has two
        // members.
        assertEquals(EnumSet.of(CFPaymentModes.CARD, CFPaymentModes.NB),
                config.getModeSettings().getModes());
        final PaymentModes modes = config.getPaymentModes();
        assertEquals("HDFC Bank", modes.getNetBankingOptions().get(0).getDisplay());
        assertEquals(3021, modes.getNetBankingOptions().get(0).getCode());
        // A null list reads as empty rather than failing.
        assertTrue(modes.getWalletOptions().isEmpty());
        // Duplicates are kept, so two identical banks give two options.
        assertEquals(2, modes.getPayLaterOptions().size());
        assertTrue(!modes.getUpiSettings().isUpiActive());
        assertTrue(!modes.getUpiSettings().isCollectEnabled());
    }

    @Test
    public void modesStringGivesAllOnEmptyAndNoneOnUnknownNames() throws Exception {
        // An empty string, or one made only of commas, enables every mode.
        assertEquals(EnumSet.allOf(CFPaymentModes.class), modesOf(""));
        assertEquals(EnumSet.allOf(CFPaymentModes.class), modesOf(",,,"));
        // Each piece is unrecognised, since "foo" is no mode, "CC" has the wrong case and " nb"
        // keeps its space, so nothing is added.
        assertTrue(modesOf("foo,CC, nb").isEmpty());
        assertEquals(EnumSet.of(CFPaymentModes.UPI, CFPaymentModes.PAYPAL,
                CFPaymentModes.PAY_LATER), modesOf("upi,paypal,paylater"));
    }

    @Test
    public void missingKeyStopsParsingWhereItIs() throws Exception {
        final MerchantInfo merchant = new MerchantInfo();
        // merchantEmail is absent, so the name is read but the logo stays null even though it is
        // present.
        merchant.parse(new JSONObject("{'merchantId':'m1','merchantName':'Shop',"
                + "'merchantLogo':'http://127.0.0.1/logo.png'}"));
        assertEquals("Shop", merchant.getMerchantName());
        assertNull(merchant.getMerchantLogo());

        // Without "enabledModes" the order's modes are still read.
        final EnabledPaymentModes modes = new EnabledPaymentModes();
        modes.parse(new JSONObject("{'paymentSettings':{},'orderDetails':{'paymentModes':'upi'}}"));
        assertEquals(EnumSet.of(CFPaymentModes.UPI), modes.getModes());
        // computeModes, which reads enabledModes, comes back empty instead of failing.
        assertTrue(modes.computeModes().isEmpty());

        // A missing key gives an empty list, and the other lists are still parsed.
        final PaymentModes paymentModes = new PaymentModes();
        paymentModes.parse(new JSONObject("{'paymentSettings':{'paymentModes':{'Wallet':["
                + BANK + "]}}}"));
        assertTrue(paymentModes.getNetBankingOptions().isEmpty());
        assertEquals(1, paymentModes.getWalletOptions().size());
    }

    @Test
    public void merchantInfoGivesNameAndLogo() throws Exception {
        final MerchantInfo merchant = new MerchantInfo();
        // The same data with merchantEmail added lets the logo be read.
        merchant.parse(new JSONObject("{'merchantId':'m1','merchantName':'Shop',"
                + "'merchantEmail':'shop@example.com','merchantLogo':'http://127.0.0.1/l.png'}"));
        assertEquals("Shop", merchant.getMerchantName());
        assertEquals("http://127.0.0.1/l.png", merchant.getMerchantLogo());
    }

    @Test
    public void orderDetailsExpireOnlyOncePastTheirTime() throws Exception {
        // A far-future expiry leaves ACTIVE unchanged.
        final OrderDetails open = order("ACTIVE", "2999-01-01 00:00:00");
        assertEquals(OrderStatus.ACTIVE, open.getStatus());
        assertEquals("INR", open.getCurrency());
        assertEquals(10.5, open.getAmount(), 0);
        assertEquals("order_1", open.getOrderId());
        assertEquals("9999999999", open.getCustomerPhone());

        // A past expiry turns an ACTIVE order into EXPIRED when it is parsed.
        assertEquals(OrderStatus.EXPIRED, order("ACTIVE", "2000-01-01 00:00:00").getStatus());
        // The expiry is India time: an order due in two hours is still open.
        final SimpleDateFormat india = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        india.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        // 7200000 ms is two hours, formatted as wall-clock time in Asia/Kolkata, which is five and
        // a half hours ahead of UTC.
        final String inTwoHours = india.format(new Date(System.currentTimeMillis() + 7200000));
        assertEquals(OrderStatus.ACTIVE, order("ACTIVE", inTwoHours).getStatus());
        // An unknown status name makes parsing throw IllegalArgumentException rather than pick a
        // default.
        assertThrows(IllegalArgumentException.class, () -> order("UNKNOWN", "2999-01-01 00:00:00"));
    }

    @Test
    public void emiDetailsParseOptionsAndTheirSchemes() throws Exception {
        // A complete scheme, while the second scheme below has only paymentCode and months.
        final String scheme = "{'paymentCode':1,'totalAmount':1000,'months':3,'emiAmount':340,"
                + "'interest':2,'emiPlan':1}";
        new EmiDetails().parse(new JSONObject("{'emiDetails':[{'paymentCode':1,'nick':'hdfc',"
                + "'name':'HDFC','schemes':[" + scheme + ",{'paymentCode':1,'months':6}]}]}"));
        // Only the second scheme, reached through the option, lacks a key.
        assertEquals(1, ShadowLog.getLogsForTag("Scheme").size());
        // The logged message names the missing key.
        assertTrue(ShadowLog.getLogsForTag("Scheme").get(0).msg.contains("totalAmount"));
        // Nothing is logged under the option or details tags, so the failed scheme fails neither
        // its option nor the whole list.
        assertTrue(ShadowLog.getLogsForTag("EmiOption").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("EmiDetails").isEmpty());
    }

    @Test
    public void themeColorAndConfigAreSharedInstances() {
        // Each call returns the same instance.
        assertSame(ThemeColors.getPrimaryColor(), ThemeColors.getPrimaryColor());
        assertEquals(0xffffL, ThemeColors.getPrimaryColor().getValue());

        final AppConfig config = new AppConfig();
        final ConfigHolder holder = new ConfigHolder(config);
        // The holder returns exactly the object it was given, on every call.
        assertSame(config, holder.getConfig());
        assertSame(holder.getConfig(), holder.getConfig());
    }
}
