/*
 * Reads the per-method option lists for net banking, wallet, PayPal and pay-later from
 * paymentSettings.paymentModes, plus the UPI settings. For each method, the JSON key is its
 * PaymentMethod constant name.
 */
package app.payment;

import model.PaymentMethod;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class PaymentModes {
    /**
     * Each list starts empty and is replaced only when parse reaches paymentSettings.paymentModes.
     */
    private ArrayList<PaymentOption> netBankingOptions=new ArrayList<>();
    private ArrayList<PaymentOption> walletOptions=new ArrayList<>();
    private ArrayList<PaymentOption> paypalOptions=new ArrayList<>();
    private ArrayList<PaymentOption> payLaterOptions=new ArrayList<>();

    /**
     * Final and updated in place by parse, so callers holding it see the new values; its defaults
     * stay if parse fails early.
     */
    private final UpiSettings upiSettings=new UpiSettings();

    private ArrayList<PaymentOption> parseOptions(PaymentMethod method,JSONObject object){
        ArrayList<PaymentOption> list=new ArrayList<>();
        try{
            // The key is the exact constant name, for example "Wallet" for PaymentMethod.Wallet.
            // An explicit JSON null gives an empty list quietly, while a missing key throws here
            // and is logged, which also gives an empty list.
            if(object.get(method.name())==JSONObject.NULL)
                return list;
            JSONArray arr=object.getJSONArray(method.name());
            for(int i=0;i<arr.length();i++){
                PaymentOption option=new PaymentOption();
                // PaymentOption.parse catches its own errors, so an object with missing keys is
                // still added with default fields; only a non-object element ends the loop early.
                option.parse(arr.getJSONObject(i));
                list.add(option);
            }
        }
        catch (JSONException e){
            AppLogger.getInstance().error("PaymentModes",e.getMessage());
        }
        return list;
    }

    public void parse(JSONObject data){
        try{
            JSONObject paymentSettings=data.getJSONObject("paymentSettings");
            JSONObject paymentModes=paymentSettings.getJSONObject("paymentModes");
            // Each list is parsed with its own error handling, so one bad key does not stop the
            // others; only a missing paymentSettings or paymentModes skips all of them and the UPI
            // parse.
            netBankingOptions=parseOptions(PaymentMethod.NET_BANKING,paymentModes);
            walletOptions=parseOptions(PaymentMethod.Wallet,paymentModes);
            paypalOptions=parseOptions(PaymentMethod.Paypal,paymentModes);
            payLaterOptions=parseOptions(PaymentMethod.PAY_LATER,paymentModes);
            // Receives the whole response, because it reads keys from both the top level and
            // paymentModes.
            upiSettings.parse(data);

        }
        catch (JSONException e){
            AppLogger.getInstance().error("PaymentModes",e.getMessage());
        }
    }

    public ArrayList<PaymentOption> getNetBankingOptions() {
        return netBankingOptions;
    }

    public ArrayList<PaymentOption> getPayLaterOptions() {
        return payLaterOptions;
    }

    public UpiSettings getUpiSettings() {
        return upiSettings;
    }

    public ArrayList<PaymentOption> getWalletOptions() {
        return walletOptions;
    }
}
