/*
 * The contacts data-table URI: the provider base URI with "data" appended.
 */
package com.dalbenix.screen.lock.theme.main.widget.notifier.info;

import android.net.Uri;

public class ContactDataUris {
	
	 public static final Uri dataUri = Uri.withAppendedPath(ContactQueries.contactsUri, "data");
}
