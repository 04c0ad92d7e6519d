/*
 * Holds a merchant's id, name, email and logo URL string, read from one JSON object; the name and
 * logo are exposed through getters.
 */
package app.payment;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class MerchantInfo {
    private String merchantId;
    private String merchantName;
    private String merchantEmail;
    private String merchantLogo;

    public void parse(JSONObject merchantInfo){
        try{
            // Keys are read in order, so the first missing one leaves it and every field after it
            // null; for example a missing merchantEmail also leaves merchantLogo null.
            merchantId=merchantInfo.getString("merchantId");
            merchantName=merchantInfo.getString("merchantName");
            merchantEmail =merchantInfo.getString("merchantEmail");
            merchantLogo =merchantInfo.getString("merchantLogo");
        }
        catch (JSONException e){
            AppLogger.getInstance().error("MerchantInfo",e.getMessage());
        }
    }

    public String getMerchantLogo() {
        return merchantLogo;
    }

    public String getMerchantName() {
        return merchantName;
    }
}
