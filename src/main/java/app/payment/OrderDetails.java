/*
 * Reads an order's status, currency, amount, id and customer phone from JSON. It then compares the
 * order's expiry time with the current clock and marks the order EXPIRED once that time has
 * passed. The check runs only inside parse, so the stored status does not change later unless
 * parse is called again.
 */
package app.payment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;
import model.OrderStatus;

public class OrderDetails {
    private OrderStatus status;
    private String currency;
    private double amount;
    private String orderId;
    private String customerPhone;

    public void parse(JSONObject orderDetails){
        try{
            // An orderStatus string that matches no OrderStatus constant throws
            // IllegalArgumentException, which the JSONException handler here does not catch, so it
            // reaches the caller.
            status=OrderStatus.valueOf(orderDetails.getString("orderStatus"));
            currency=orderDetails.getString("orderCurrency");
            amount=orderDetails.getDouble("orderAmount");
            orderId=orderDetails.getString("orderId");
            customerPhone=orderDetails.getString("customerPhone");
            String orderExpirydate=orderDetails.getString("orderExpiryTime");
            // The expiry string must match this pattern exactly, with a 24-hour clock; any other
            // shape throws ParseException.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // The expiry is sent in India time. The zone is named in full because a JVM reads "IST"
            // as India and Android as GMT.
            sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            try{
                Date date=sdf.parse(orderExpirydate);
                if(date!=null){
                    // At or after the expiry instant, EXPIRED replaces whatever status the server
                    // sent; before it, the server's status is kept.
                    if(System.currentTimeMillis()>=date.getTime()){
                        status=OrderStatus.EXPIRED;
                    }
                }
            }
            catch (ParseException e){
                // An unreadable expiry keeps the server's status, and the fields read above stay
                // set.
                e.printStackTrace();
            }
        }
        catch (JSONException e){
            AppLogger.getInstance().error("OrderDetails",e.getMessage());
        }
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderStatus getStatus() {
        return status;
    }
}
