/*
 * Converts UserApplication objects to and from JSON through two static objects, ENCODER and
 * DECODER. Colors go through ColorParser as hex strings in both directions. The static block
 * builds an ApiResponseJsonParser whose parse method hands the JSON to DECODER.
 */
package com.telmezo.custom.parsers;

import com.telmezo.custom.models.UserApplication;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserApplicationJsonParser {
	public static final JsonEncoder<UserApplication> ENCODER = new JsonEncoder<UserApplication>() {
	    @Override
	    public JSONObject encode(UserApplication application) throws JSONException {
        	// A null application encodes to null rather than to an empty object.
        	if (application == null) {
        		return null;
        	}
        	
		    JSONObject  json = new JSONObject();
            json.put("application_id", application.getApplicationId());
            json.put("help_email", application.getHelpEmail());
            json.put("cover_url", application.getCoverUrl());
            json.put("subscription_active", application.getSubscriptionActive());
            // Colors are written as hex strings so that decodeFromHex in DECODER can read them
            // back.
            json.put("primary_color", ColorParser.encodeToHex(application.getPrimaryColor()));
            json.put("accent_color", ColorParser.encodeToHex(application.getAccentColor()));
            
            return json;
	    }	
	};
	
	public static final JsonDecoder<UserApplication> DECODER = new JsonDecoder<UserApplication>() {
	    @Override
		public UserApplication decode(JSONObject json) throws JSONException {
	    	try {
		        // Create the application and set the sub-fields which don't requires any manipulation
				UserApplication application = new UserApplication(json.getInt("application_id"));
				// isNull is true for a missing key as well as for a JSON null, so absent optional
				// fields become null instead of throwing.
				application.setHelpEmail(!json.isNull("help_email") ? json.getString("help_email") : null);
				application.setCoverUrl(!json.isNull("cover_url") ? json.getString("cover_url") : null);
				// A missing or null subscription_active defaults to false.
				application.setSubscriptionActive(!json.isNull("subscription_active") ? json.getBoolean("subscription_active") : false);
                // When the key is absent, null is passed to ColorParser.decodeFromHex, and that
                // method decides the resulting color.
                application.setPrimaryColor(ColorParser.decodeFromHex(!json.isNull("primary_color") ? json.getString("primary_color") : null));
                application.setAccentColor(ColorParser.decodeFromHex(!json.isNull("accent_color") ? json.getString("accent_color") : null));
		        
		        return application;
	    	} catch (JSONException e) {
	    		// Adds a prefix naming the object being parsed; only the message of the original
	    		// exception is carried into the new one.
	    		throw new JSONException("Unable to parse application JSON: " + e.getMessage()); 
	    	}
	    }
	};
	
	static {
		new ApiResponseJsonParser<UserApplication>() {
			@Override
		    public UserApplication parse(JSONObject json) throws JSONException {
		    	return UserApplicationJsonParser.DECODER.decode(json);
		    }
	    };
	}
}
