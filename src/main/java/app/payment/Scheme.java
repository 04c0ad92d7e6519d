/*
 * Holds one EMI plan read from JSON: payment code, total amount, number of months, instalment
 * amount, interest and plan number.
 */
package app.payment;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class Scheme {
    private int paymentCode;
    private double totalAmount;
    private int months;
    private double emiAmount;
    private double interest;
    private int emiPlan;

    public void parse(JSONObject scheme){
        try{
            // Fields fill in order, so a missing key leaves it and the numbers after it at zero;
            // for example a missing "months" also leaves emiAmount, interest and emiPlan at zero.
            paymentCode=scheme.getInt("paymentCode");
            totalAmount=scheme.getDouble("totalAmount");
            months=scheme.getInt("months");
            emiAmount=scheme.getDouble("emiAmount");
            interest=scheme.getDouble("interest");
            emiPlan=scheme.getInt("emiPlan");
        }
        catch (JSONException e){
            AppLogger.getInstance().error("Scheme",e.getMessage());
        }
    }
}
