/*
 * Holds one selectable option for a payment method, such as a bank or wallet, read from JSON. It
 * also carries a display label that callers set.
 */
package app.payment;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class PaymentOption {

    private int code;
    private String nick;
    private String display;
    private boolean active;
    private String paymentGroup;
    /**
     * Never read from JSON; stays empty until setLabel is called.
     */
    private String label="";

    public void parse(JSONObject optionObject){
        try{
            // Keys are read in order, so a missing one leaves it and the fields after it at their
            // defaults; for example a missing "isActive" leaves active false and paymentGroup
            // null.
            code=optionObject.getInt("code");
            nick=optionObject.getString("nick");
            display=optionObject.getString("display");
            active=optionObject.getBoolean("isActive");
            paymentGroup=optionObject.getString("paymentGroup");
        }
        catch (JSONException e){
            AppLogger.getInstance().error("PaymentOption",e.getMessage());
        }
    }

    public int getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }

    public String getNick() {
        return nick;
    }

    public String getLabel() {
        return label;
    }

    public boolean isActive() {
        return active;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
