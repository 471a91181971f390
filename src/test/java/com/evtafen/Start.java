/* The start (see README): launches App under Robolectric, prints what it shows and makes the page's
 * calls in -Dcalls (action or action:argument, comma-separated) through its bridge. */
package com.evtafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import com.renvovia.DroidGap;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Takes the object App's WebView exposes to the page as "DroidGap" and calls its exec
	 * directly, passing the action also as the callback id; the answer is "STATUS: message", or
	 * null.
	 */
	static String call(App app, String service, String action, String jsonArgs) throws Exception {
		return ((DroidGap) shadowOf(app.appView).getJavascriptInterface("DroidGap")).exec(service, action, action, jsonArgs);
	}

	@Test
	public void start() throws Exception {
		ActivityController<App> controller = Robolectric.buildActivity(App.class).setup();
		System.out.println("Page: " + shadowOf(controller.get().appView).getLastLoadedUrl());
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		// Without -Dcalls only updateBalance is made; for example
		// -Dcalls=callPurchase:30,updateBalance makes two calls in that order.
		for (String call : System.getProperty("calls", "updateBalance").split(",")) {
			// The limit of 2 keeps any further colons inside the argument.
			String[] part = call.split(":", 2);
			// The argument becomes a one-string JSON array, so 30 is sent as ["30"].
			String args = part.length > 1 ? new JSONArray().put(part[1]).toString() : "[]";
			System.out.println(call + " -> " + call(controller.get(), "InAppPurchase", part[0], args));
		}
		controller.destroy();
	}
}
