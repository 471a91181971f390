/*
 * Tests App under Robolectric: start() builds and sets up an App and records its controller, and
 * each test checks what that App shows (toast, dialog, page URL) or what the InAppPurchase plugin
 * answers through Start.call. BillingController's lists, the billing.supported property and
 * App.purchasedIds are static, so a test sets them before start() and reset() clears them
 * afterwards.
 */
package com.evtafen;

import static com.evtafen.Start.call;
import static net.robotmedia.billing.model.Transaction.PurchaseState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.*;
import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.request.ResponseCode;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private final List<ActivityController<App>> started = new ArrayList<>();
	/**
	 * Set only by tests that register an observer; assigning it before asserting lets reset()
	 * unregister it even when the test fails.
	 */
	private AbstractBillingObserver observer;

	@After
	public void reset() {
		// Destroys every App first, since a destroyed App no longer hears billing calls, as
		// aClosedAppNoLongerHearsBilling checks.
		started.forEach(ActivityController::destroy);
		BillingController.unregisterObserver(observer);
		BillingController.transactions.clear();
		System.clearProperty("billing.supported");
		App.purchasedIds = "";
	}

	private App start() {
		started.add(Robolectric.buildActivity(App.class).setup());
		return started.get(started.size() - 1).get();
	}

	@Test
	public void transactionsAreRestoredOnce() {
		App app = start();
		assertEquals(app.getString(R.string.restoring_transactions), ShadowToast.getTextOfLatestToast());
		// getPreferences is named after the activity class, so the second App reads the restored
		// mark the first one stored and shows no toast.
		ShadowToast.reset();
		start();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void billingNotSupportedShowsTheDialog() {
		// Any value other than exactly "false" counts as supported.
		System.setProperty("billing.supported", "false");
		App app = start();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.billing_not_supported_title), dialog.getTitle());
		assertEquals(app.getString(R.string.billing_not_supported_message), dialog.getMessage());
	}

	@Test
	public void startLoadsThePageWithTheRestoredPurchases() throws Exception {
		// Only PURCHASED ones count: b is dropped, and a and c are joined in list order as
		// productId:…|purchaseTime:… with "+" between.
		BillingController.transactions.addAll(List.of(new Transaction("a", PURCHASED, 1),
				new Transaction("b", CANCELLED, 2), new Transaction("c", PURCHASED, 3)));
		App app = start();
		String ids = "productId:a|purchaseTime:1+productId:c|purchaseTime:3";
		assertEquals(ids, App.purchasedIds);
		assertEquals("file:///android_asset/www/index.html?WLANMAC=02:00:00:00:00:00&purchases=" + ids,
				shadowOf(app.appView).getLastLoadedUrl());
		// Fails the test with an exception if the page the URL points at is not among the assets.
		app.getAssets().open("www/index.html").close();
		assertEquals("OK: " + ids, call(app, "InAppPurchase", "updateBalance", "[]"));
	}

	@Test
	public void aBuyIsAnsweredUnpaid() throws Exception {
		App app = start();
		List<String> heard = new ArrayList<>();
		BillingController.registerObserver(observer = new AbstractBillingObserver(app) {
			public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
				heard.add(itemId + " " + response);
			}
		});
		// The argument "30" becomes the item com.evtafen.30_bucks, and the answer reaches the
		// observer before call returns.
		assertEquals("OK: com.evtafen.30_bucks", call(app, "InAppPurchase", "callPurchase", "[\"30\"]"));
		assertEquals(List.of("com.evtafen.30_bucks RESULT_USER_CANCELED"), heard);
		// The refused purchase stored nothing, so the balance stays empty.
		assertEquals("OK: ", call(app, "InAppPurchase", "updateBalance", "[]"));
	}

	@Test
	public void theBridgeGivesErrorsAndNoResults() throws Exception {
		App app = start();
		// With no argument the plugin answers JSON_EXCEPTION without a message, which exec prints
		// as null.
		assertEquals("JSON_EXCEPTION: null", call(app, "InAppPurchase", "callPurchase", "[]"));
		// exec gives null both when no plugin is registered under the name and when the plugin
		// returns no result.
		assertNull(call(app, "Camera", "callPurchase", "[\"5\"]"));
	}

	@Test
	public void aClosedAppNoLongerHearsBilling() {
		App app = Robolectric.buildActivity(App.class).setup().destroy().get();
		BillingController.transactions.add(new Transaction("a", PURCHASED, 1));
		// Only registered observers hear this, so purchasedIds keeps the empty value reset() left.
		BillingController.restoreTransactions(app);
		assertEquals("", App.purchasedIds);
	}
}
