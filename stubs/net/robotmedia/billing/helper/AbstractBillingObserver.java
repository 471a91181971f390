/* Stand-in for the billing library's observer: its activity's preferences keep the restored mark. */
package net.robotmedia.billing.helper;

import android.app.Activity;
import android.content.Context;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.request.ResponseCode;

public abstract class AbstractBillingObserver {
	private static final String RESTORED = "transactionsRestored";
	private final Activity activity;

	public AbstractBillingObserver(Activity activity) {
		this.activity = activity;
	}

	public void onBillingChecked(boolean supported) {
	}

	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
	}

	public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
	}

	public boolean isTransactionsRestored() {
		return activity.getPreferences(Context.MODE_PRIVATE).getBoolean(RESTORED, false);
	}

	public void onTransactionsRestored() {
		activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean(RESTORED, true).commit();
	}
}
