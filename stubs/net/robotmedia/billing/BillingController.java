/* Stand-in for the billing library and the device's billing service, which can't be had: it tells its
 * registered observers each answer, answers unpaid and checks no signatures. */
package net.robotmedia.billing;

import android.content.Context;
import java.util.*;
import java.util.concurrent.CopyOnWriteArraySet;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.request.ResponseCode;

public class BillingController {
	public interface IConfiguration {
		byte[] getObfuscationSalt();
		String getPublicKey();
	}

	/** None unless a test stores them. */
	public static final List<Transaction> transactions = new ArrayList<>();
	private static final Set<AbstractBillingObserver> observers = new CopyOnWriteArraySet<>();
	private static boolean debug;
	private static IConfiguration configuration;

	public static void setDebug(boolean value) {
		debug = value;
	}

	public static void setConfiguration(IConfiguration value) {
		configuration = value;
	}

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	/**
	 * Support is read at once from the billing.supported property here, unlike the library, which
	 * asks the device's billing service and answers later.
	 */
	public static void checkBillingSupported(Context context) {
		for (AbstractBillingObserver observer : observers) {
			observer.onBillingChecked(!"false".equals(System.getProperty("billing.supported")));
		}
	}

	public static void restoreTransactions(Context context) {
		for (AbstractBillingObserver observer : observers) {
			for (Transaction t : getTransactions(context)) {
				observer.onPurchaseStateChanged(t.productId, t.purchaseState);
			}
			observer.onTransactionsRestored();
		}
	}

	/** Nobody pays: the purchase is not made and nothing is stored. */
	public static void requestPurchase(Context context, String itemId, boolean confirm) {
		for (AbstractBillingObserver observer : observers) {
			observer.onRequestPurchaseResponse(itemId, ResponseCode.RESULT_USER_CANCELED);
		}
	}

	public static List<Transaction> getTransactions(Context context) {
		return transactions;
	}
}
