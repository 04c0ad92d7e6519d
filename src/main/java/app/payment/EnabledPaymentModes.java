/*
 * Works out which checkout modes to offer from one response object, in two separate ways. parse
 * stores the set built from the order's comma-separated "paymentModes" string, which getModes
 * returns. It also stores the method names listed in "enabledModes", from which computeModes
 * builds a second set on each call. The two sets are kept apart, and neither one is derived from
 * the other.
 */
package app.payment;

import com.cashfree.pg.ui.api.CFPaymentComponent.CFPaymentModes;

import model.PaymentMethod;
import model.LegacyPaymentMode;

import util.StringUtils;
import logging.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnabledPaymentModes {
    /**
     * Stays empty until parse runs, so computeModes returns an empty set before that.
     */
    private List<PaymentMethod> enabledMethods= Collections.emptyList();
    /**
     * Set only by parse, from orderDetails.paymentModes; if that lookup fails, the previous set
     * (empty at first) is kept.
     */
    private HashSet<CFPaymentModes> modes = new HashSet<>();

    private HashSet<CFPaymentModes> allModes(){
        HashSet<CFPaymentModes> set = new HashSet<>();
        set.add(CFPaymentModes.CARD);
        set.add(CFPaymentModes.EMI);
        set.add(CFPaymentModes.UPI);
        set.add(CFPaymentModes.NB);
        set.add(CFPaymentModes.WALLET);
        set.add(CFPaymentModes.PAY_LATER);
        set.add(CFPaymentModes.PAYPAL);

        return set;

    }

    /**
     * Null, empty or separator-only input means every mode; for example "," splits into zero
     * tokens and gives all seven modes. Input whose tokens are all unknown gives an empty set, not
     * all modes.
     */
    private HashSet<CFPaymentModes> parseModes(String modes){

        if (modes == null || StringUtils.isEmpty(modes))
            return allModes();

        HashSet<CFPaymentModes> set = new HashSet<>();

        // Tokens are not trimmed, so in "cc, nb" the token " nb" fails valueOf, is logged and
        // skipped, and only CARD is kept.
        String[] arr = modes.split(",");
        if (arr.length == 0)
            return allModes();

        for (String mode: arr) {
            try{
                // valueOf needs the exact constant name, so "cc" maps to CARD while "CC" throws
                // and is skipped.
                LegacyPaymentMode legacyMode = LegacyPaymentMode.valueOf(mode);
                CFPaymentModes cfMode = toPaymentMode(legacyMode);
                if (cfMode != null)
                    set.add(cfMode);
            } catch (Exception e){
                AppLogger.getInstance().error("EnabledModes", e.getMessage());
            }
        }


        return set;
    }

    /**
     * Four card codes collapse into CARD. No case returns EMI or WALLET, so a parsed string yields
     * those modes only through allModes.
     */
    private CFPaymentModes toPaymentMode(LegacyPaymentMode mode) {
        switch (mode){

            case cc:
            case dc:
            case ccc:
            case ppc:
                return CFPaymentModes.CARD;

            case nb:
                return CFPaymentModes.NB;

            case upi:
                return CFPaymentModes.UPI;

            case paypal:
                return CFPaymentModes.PAYPAL;

            case paylater:
                return CFPaymentModes.PAY_LATER;
        }

        // Any other legacy constant gives null, and parseModes then leaves it out.
        return null;
    }

    /**
     * Builds a new set on each call from enabledMethods and does not touch the stored modes field;
     * for example DEBIT_CARD plus CREDIT_CARD_EMI gives {CARD, EMI}.
     */
    public HashSet<CFPaymentModes> computeModes(){
        HashSet<CFPaymentModes> modes = new HashSet<>();
        if (enabledMethods.contains(PaymentMethod.UPI))
            modes.add(CFPaymentModes.UPI);

        if (enabledMethods.contains(PaymentMethod.DEBIT_CARD) ||
                enabledMethods.contains(PaymentMethod.CREDIT_CARD) ||
                enabledMethods.contains(PaymentMethod.PREPAID_CARD) ||
                enabledMethods.contains(PaymentMethod.CORPORATE_CREDIT_CARD)
        )
            modes.add(CFPaymentModes.CARD);

        if (enabledMethods.contains(PaymentMethod.CREDIT_CARD_EMI) ||
                enabledMethods.contains(PaymentMethod.DEBIT_CARD_EMI))
            modes.add(CFPaymentModes.EMI);

        if (enabledMethods.contains(PaymentMethod.Wallet))
            modes.add(CFPaymentModes.WALLET);

        if (enabledMethods.contains(PaymentMethod.NET_BANKING))
            modes.add(CFPaymentModes.NB);

        if (enabledMethods.contains(PaymentMethod.Paypal))
            modes.add(CFPaymentModes.PAYPAL);

        if (enabledMethods.contains(PaymentMethod.PAY_LATER))
            modes.add(CFPaymentModes.PAY_LATER);

        return modes;
    }

    public void parse(JSONObject data){
            // Reset before the try, so a failed parse leaves an empty list rather than the methods
            // from an earlier call.
            enabledMethods=new ArrayList<>();
            try{
                JSONObject settings = data.getJSONObject("paymentSettings");
                JSONObject orderDetails = data.getJSONObject("orderDetails");
                // Parsed before enabledModes is read, so a bad enabledModes array does not affect
                // the stored modes; a missing paymentSettings or orderDetails does stop it.
                String modes = orderDetails.getString("paymentModes");
                this.modes = parseModes(modes);
                JSONArray arr = settings.getJSONArray("enabledModes");
                for(int i=0;i<arr.length();i++){
                    try{
                        // Each name is converted on its own, so an unknown or wrongly cased name
                        // is logged and skipped without ending the loop.
                        enabledMethods.add(PaymentMethod.valueOf(arr.getString(i)));
                    }
                    catch (Exception e){
                        AppLogger.getInstance().error("EnabledModes",e.getMessage());
                    }
                }
            }
            catch (Exception e){
                AppLogger.getInstance().error("EnabledModes",e.getMessage());
            }
    }


    public HashSet<CFPaymentModes> getModes() {

        return modes;
    }
}
