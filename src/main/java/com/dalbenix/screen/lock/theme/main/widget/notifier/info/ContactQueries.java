/*
 * Builds the contacts-provider projection and selection for finding a contact by phone number,
 * plus the provider's base URI. Both are computed once, when the class loads. Each builder reads
 * Build.VERSION.SDK_INT, so the values match the device the class loads on and stay fixed
 * afterwards.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

public class ContactQueries {

	/**
	 * Static fields initialize in textual order; buildSelection and buildProjection read only
	 * Build.VERSION.SDK_INT, so they need nothing declared below them.
	 */
	public static final String phoneLookupSelection = buildSelection();
	
	   public static final String[] contactProjection = buildProjection();


	    public static final Uri contactsUri = Uri.parse("content://com.android.contacts");
	
	    private static String[] buildProjection(){
	    	
	    	// Below API level 5 neither branch runs and the projection stays null.
	    	String[] projection = null;
	    	
	        // Seven columns, in the same order as the second SELECT in the API 7 to 10 selection:
	        // number (data1), label (data3), display name, contact id, presence, status and lookup
	        // key.
	        if (Build.VERSION.SDK_INT >= 7) {
	            projection =
	                new String[]{Phone.NUMBER,
	                             Phone.LABEL, 
	                             Phone.DISPLAY_NAME, 
	                             Phone.CONTACT_ID,
	                             Phone.CONTACT_PRESENCE,
	                             Phone.CONTACT_STATUS,
	                             Contacts.LOOKUP_KEY,
	                            };
	        }
	        // API levels 5 and 6 get no lookup key column
	        if (Build.VERSION.SDK_INT == 6 || Build.VERSION.SDK_INT == 5) {
	            projection =
	                new String[]{Phone.NUMBER,
	                             Phone.LABEL, 
	                             Phone.DISPLAY_NAME, 
	                             Phone.CONTACT_ID,
	                             Phone.CONTACT_PRESENCE,
	                             Phone.CONTACT_STATUS,
	                           } ;
	        }
	        
	        
	        return projection;
	    	
	    }
	    
	 
	    private static String buildSelection(){
	    	
	    	  // Below API level 7 no branch assigns it, so the selection stays null.
	    	  String selection = null;
	    
	            // From API level 11 the selection takes one bound number. That number is matched
	            // with PHONE_NUMBERS_EQUAL against phone rows whose raw contact appears in
	            // phone_lookup with min_match equal to '+'.
	            if (Build.VERSION.SDK_INT >= 11) {
	                 selection = "PHONE_NUMBERS_EQUAL(data1,?)" +
	                        " AND mimetype='vnd.android.cursor.item/phone_v2'" +
	                        " AND raw_contact_id IN" +
	                        " (SELECT raw_contact_id" +
	                        "  FROM phone_lookup"+
	                        " WHERE min_match = '+')";
	              
	            }else {	                 
	                   if (Build.VERSION.SDK_INT >= 7) {
	             
	                     // API levels 7 to 10 use two ? placeholders, so callers need two
	                     // selection arguments. The text has one unmatched closing parenthesis
	                     // after the first subquery and one unmatched opening parenthesis in the
	                     // last, so it parses only inside an enclosing pair. Its UNION ALL branch
	                     // reads view_data with presence fixed at 1 and an empty status.
	                     selection = "PHONE_NUMBERS_EQUAL(data1,?)" +
	                        " AND mimetype='vnd.android.cursor.item/phone_v2'" +
	                        " AND raw_contact_id IN" +
	                        " (SELECT raw_contact_id" +
	                        "  FROM phone_lookup" +
	                        " WHERE normalized_number GLOB('+*'))" +
	                        " ) " +
	                        " UNION ALL " +
	                        "SELECT data1,data3,display_name,contact_id,1 as contact_presence,'' as contact_status,lookup" +
	                        " FROM view_data" +
	                        " WHERE PHONE_NUMBERS_EQUAL(data1,?)" +
	                        " AND mimetype='vnd.android.cursor.item/phone_v2'" +
	                        " AND raw_contact_id IN" +
	                        " (SELECT raw_contact_id" +
	                        "  FROM phone_lookup" +
	                        " WHERE normalized_number GLOB('+*') ";               
	                
	                }   
	             
	            }
	    	
	        
	        return selection;
	    }
}
