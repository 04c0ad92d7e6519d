/*
 * Turns the "emiDetails" array of a JSON object into a list of EmiOption entries, each filled by
 * EmiOption.parse from one array element.
 */
package app.payment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLogger;

public class EmiDetails {
    private List<EmiOption> emiDetails=Collections.emptyList();

    public void parse(JSONObject emiDetails){
        try{
            JSONArray arr=emiDetails.getJSONArray("emiDetails");
            // The list is replaced only after the array is found, so a missing key keeps the
            // earlier list; an element that is not an object stops the loop, leaving the options
            // added so far.
            this.emiDetails=new ArrayList<>();
            for(int i=0;i<arr.length();i++){
                EmiOption option=new EmiOption();
                option.parse(arr.getJSONObject(i));
                this.emiDetails.add(option);
            }
        }
        catch (JSONException e){
            AppLogger.getInstance().warn("EmiDetails",e.getMessage());
        }
    }
}
