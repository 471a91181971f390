/*
 * Exposes two actions to the web page. callPurchase maps a numeric code to a product id and starts
 * a purchase through App. updateBalance returns App's rebuilt purchased-ids string. Both reach App
 * through its static methods, so they rely on App's onCreate having stored its context.
 */
package com.renvovia.plugins.inapppurchase;

import com.renvovia.api.Plugin;
import com.renvovia.api.PluginResult;
import com.evtafen.App;

import org.json.JSONArray;
import org.json.JSONException;

public class InAppPurchase extends Plugin {
    public InAppPurchase() {
    }

    @Override
    public PluginResult execute(String action, JSONArray data, String callbackId) {
                // Stays null for any action other than the two handled here, and that null is
                // returned.
                PluginResult result = null;

        if(action.equals("callPurchase")) {
            try {
                // The first array element carries the numeric code as a string; if that element is
                // missing, JSONException is raised and answered with JSON_EXCEPTION.
                String txtData = data.getString(0);
                String txtInfo = callPurchase(txtData);
                result = new PluginResult(PluginResult.Status.OK, txtInfo);
            } catch (JSONException e) {
                result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
            }
        }
        
        if(action.equals("updateBalance")) {
        	String txtInfo = updateBalance();
        	result = new PluginResult(PluginResult.Status.OK, txtInfo);
        }
        
        return result;
    }
    
    public String callPurchase(String data) {
    	String productId = "";
    	// A code outside the six listed leaves productId at its initial value, which is still
    	// passed to requestPurchase and returned.
    	switch (Integer.parseInt(data)) {
    	case 5:
    		productId = "com.evtafen.5_bucks";
    		break;
    	case 6:
    		productId = "com.evtafen.5_bucks_ru";
    		break;
    	case 30:
    		productId = "com.evtafen.30_bucks";
    		break;
    	case 31:
    		productId = "com.evtafen.30_bucks_ru";
    		break;
    	case 80:
    		productId = "com.evtafen.80_bucks";
    		break;
    	case 81:
    		productId = "com.evtafen.80_bucks_ru";
    		break;
    	}
    	App.requestPurchase(productId);
    	
    	return productId;
    }
    
    public String updateBalance() {
    	// Rebuilds the string from the stored transactions instead of reading the cached static
    	// field.
    	return App.updatePIDs();
    }

}
