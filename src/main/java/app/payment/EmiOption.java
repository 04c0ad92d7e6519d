/*
 * Reads one EMI option from JSON: its payment code, nick, name and a "schemes" array. parseSchemes
 * turns that array into Scheme objects, one per element, each filled by Scheme.parse.
 */
package app.payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class EmiOption {
    private int paymentCode;
    private String nick;
    private String name;
    private List<Scheme> schemes=Collections.emptyList();

    /**
     * The first element that is not a JSON object ends the loop with a warning, and the schemes
     * read before it are still returned, so a bad entry shortens the list rather than emptying it.
     */
    private List<Scheme> parseSchemes(JSONArray arr){
        List<Scheme> list=new ArrayList<>();
        try{
            for(int i=0;i<arr.length();i++){
                Scheme scheme=new Scheme();
                scheme.parse(arr.getJSONObject(i));
                list.add(scheme);
            }
        }
        catch (JSONException e){
            AppLogger.getInstance().warn("EmiOption",e.getMessage());
        }
        return list;
    }

    public void parse(JSONObject emiOption){
        try{
            // Keys are read in order, so a missing key keeps the fields set before it and skips
            // the rest; schemes then stays an empty list.
            paymentCode=emiOption.getInt("paymentCode");
            nick=emiOption.getString("nick");
            name=emiOption.getString("name");
            schemes=parseSchemes(emiOption.getJSONArray("schemes"));
        }
        catch (JSONException e){
            AppLogger.getInstance().error("EmiOption",e.getMessage());
        }
    }
}
