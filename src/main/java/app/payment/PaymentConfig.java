/*
 * Builds both mode views from the same response object: EnabledPaymentModes and PaymentModes each
 * read their own keys from it. Both getters return null until parse has run.
 */
package app.payment;

import org.json.JSONObject;

public class PaymentConfig {
    private EnabledPaymentModes modeSettings;
    private PaymentModes paymentModes;

    public void parse(JSONObject data){
        modeSettings= new EnabledPaymentModes();
        modeSettings.parse(data);
        paymentModes=new PaymentModes();
        paymentModes.parse(data);
    }

    public EnabledPaymentModes getModeSettings() {
        return modeSettings;
    }

    public PaymentModes getPaymentModes() {
        return paymentModes;
    }
}
