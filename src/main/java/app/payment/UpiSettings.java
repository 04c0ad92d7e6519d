/*
 * Reads two UPI flags from a response object. One says whether UPI is active and the other whether
 * collect is enabled. Both stay true unless the data says otherwise.
 */
package app.payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class UpiSettings {
    /**
     * These true defaults are kept for any flag whose read fails or is never reached.
     */
    private boolean upiActive=true;
    private boolean collectEnabled=true;

    public void parse(JSONObject data){
        try{
            JSONObject paymentSettings=data.getJSONObject("paymentSettings");
            JSONObject paymentModes=paymentSettings.getJSONObject("paymentModes");
            // Read from the top level of data, not from paymentSettings, and before the UPI array,
            // so it is still updated when that array is missing.
            collectEnabled=data.getBoolean("isCollectEnabled");
            JSONArray upiOptions=paymentModes.getJSONArray("UPI");
            // Only the first UPI entry's isActive counts; an empty array keeps upiActive as it
            // was.
            if(upiOptions.length()>0)
                upiActive=upiOptions.getJSONObject(0).getBoolean("isActive");
        }
        catch (JSONException e){
            AppLogger.getInstance().error("PaymentModes",e.getMessage());
        }
    }

    public boolean isUpiActive() {
        return upiActive;
    }

    public boolean isCollectEnabled() {
        return collectEnabled;
    }
}
