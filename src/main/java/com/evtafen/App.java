/*
 * Hosts the app's web page and connects it to in-app billing through BillingController. onCreate
 * registers an observer whose callbacks forward to this activity's methods, then asks whether
 * billing is supported. A positive answer restores transactions once; a negative one shows a
 * warning dialog. Each purchase-state change rebuilds the static purchasedIds string from all
 * PURCHASED transactions. The static methods requestPurchase and updatePIDs use the contexts
 * stored near the end of onCreate, so they depend on onCreate having run first.
 */
package com.evtafen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.renvovia.DroidGap;

import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;
import net.robotmedia.billing.request.ResponseCode;

public class App extends DroidGap {
	/**
	 * Set in onCreate to the running activity, so static callers such as requestPurchase can reach
	 * billing without holding an instance.
	 */
	private static Context myContext = null;
	private static App mySecContext = null;
	
	 /**
     * Purchases' IDs
     */
	public static String purchasedIds = "";

    private static final String TAG = "Dungeons";

    /**
     * Created and registered in onCreate and unregistered in onDestroy; restoreTransactions also
     * reads its restored flag.
     */
    private AbstractBillingObserver mBillingObserver;

    /**
     * Passed to showDialog and matched again in onCreateDialog, so both places must use the same
     * value.
     */
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    
	private String poVersion = ""; 

    /**
     * Creates a dialog.
     *
     * @param messageId the dialog's message's resource id.
     */
    private Dialog createDialog(int titleId, int messageId) {
        // The OK button has no listener and the dialog cannot be cancelled, so pressing OK is the
        // only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleId)
                .setIcon(android.R.drawable.stat_sys_warning)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
    
    /**
     * Restores transactions if billing is supported, otherwise shows the
     * "billing not supported" dialog.
     */
    public void onBillingChecked(boolean supported) {
    	// Reached through the observer once the checkBillingSupported call made in onCreate
    	// reports back.
    	if (supported) {
    		restoreTransactions();
    	} else {
            // showDialog makes the activity framework call onCreateDialog with this id.
            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
        }
    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		poVersion = Build.VERSION.SDK;
		
		final WifiManager wm = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		
        // Attach the billing observer for in app billing support.
        mBillingObserver = new AbstractBillingObserver(this) {
                @Override
                public void onBillingChecked(boolean supported) {
                	// Each observer callback forwards to the method of the same name on the
                	// enclosing activity, so the billing handling stays in App.
                	App.this.onBillingChecked(supported);
                }

            @Override
			public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
            	App.this.onPurchaseStateChanged(itemId, state);
			}

        	@Override
			public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
				App.this.onRequestPurchaseResponse(itemId, response);
			}
        };
        
        BillingController.setDebug(true);
        
        // Billing configuration: obfuscation salt and public key.
        BillingController.setConfiguration(new BillingController.IConfiguration() {
        	public byte[] getObfuscationSalt() {
        		return new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        	}
    		
        	public String getPublicKey() {
    			return "YOUR_PUBLIC_KEY";
    		}
    	});

        // Register the billing observer for in app billing support.
        BillingController.registerObserver(mBillingObserver);
        
        // Comes after registerObserver, so the observer is already in place to receive the answer
        // that drives onBillingChecked.
        BillingController.checkBillingSupported(this);
        
        myContext = this;
        mySecContext = this;
        // The page gets the MAC address and purchasedIds as query parameters; purchasedIds is
        // whatever the static string holds at this moment, which may not yet include restored
        // purchases.
        super.loadUrl("file:///android_asset/www/index.html?WLANMAC="+m_szWLANMAC+"&purchases="+purchasedIds);
	}
	
	public static void requestPurchase(String inProductId) {
		BillingController.requestPurchase(myContext, inProductId, true);
	}
	
	/**
	 * Rebuilds purchasedIds from every PURCHASED transaction and returns it; entries have the form
	 * productId:ID|purchaseTime:TIME joined by '+', so purchases a at 1 and b at 2 give
	 * productId:a|purchaseTime:1+productId:b|purchaseTime:2.
	 */
	public static String updatePIDs() {
		List<Transaction> transactions = BillingController.getTransactions(mySecContext);
        boolean firstAdded = false;
		purchasedIds = "";
        for (Transaction t : transactions) {
            if(t.purchaseState == Transaction.PurchaseState.PURCHASED) {
            	// firstAdded keeps the '+' separator off the first entry only.
            	if(!firstAdded) {
            		purchasedIds += "productId:"+t.productId+"|purchaseTime:"+t.purchaseTime;
    			} else {
    				purchasedIds += "+productId:"+t.productId+"|purchaseTime:"+t.purchaseTime;
    			}
    			firstAdded = true;
            }
        }
        
		return purchasedIds;
	}
    
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
        case DIALOG_BILLING_NOT_SUPPORTED_ID:
            dialog = createDialog(R.string.billing_not_supported_title,
                    R.string.billing_not_supported_message);
            break;
        default:
            // Any other id yields no dialog.
            dialog = null;
            break;
        }
        return dialog;
    }


	public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
	}
	
    /**
     * Asks the billing controller to restore transactions, unless they
     * have already been restored.
     */
    private void restoreTransactions() {
    	// The observer's flag stops a second restore request and toast once transactions have been
    	// restored.
    	if(!mBillingObserver.isTransactionsRestored()) {
    		BillingController.restoreTransactions(this);
    		Toast.makeText(this, R.string.restoring_transactions, Toast.LENGTH_LONG).show();
    	}
	}
    
	@Override
	public void onDestroy() {
    	// Unregister the billing observer. 
    	BillingController.unregisterObserver(mBillingObserver);

		super.onDestroy();
	}

	/**
	 * Ignores itemId and state and rescans every transaction, so the string reflects the full
	 * stored list.
	 */
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		// Rebuild the list of purchased IDs.
		updateOwnedItems();
	}
	
    /**
     * Builds the same string format as updatePIDs, but uses this instance as context and only
     * updates the static field without returning it.
     */
    private void updateOwnedItems() {
        List<Transaction> transactions = BillingController.getTransactions(this);
        boolean firstAdded = false;
		purchasedIds = "";
        for (Transaction t : transactions) {
            if(t.purchaseState == Transaction.PurchaseState.PURCHASED) {
            	if(!firstAdded) {
            		purchasedIds += "productId:"+t.productId+"|purchaseTime:"+t.purchaseTime;
    			} else {
    				purchasedIds += "+productId:"+t.productId+"|purchaseTime:"+t.purchaseTime;
    			}
    			firstAdded = true;
            }
        }
    }
}
