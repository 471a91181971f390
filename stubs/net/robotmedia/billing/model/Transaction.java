/* Stand-in for the billing library's record of one purchase. */
package net.robotmedia.billing.model;

public class Transaction {
	public enum PurchaseState { PURCHASED, CANCELLED }

	public String productId;
	public long purchaseTime;
	public PurchaseState purchaseState;

	public Transaction(String productId, PurchaseState purchaseState, long purchaseTime) {
		this.productId = productId;
		this.purchaseState = purchaseState;
		this.purchaseTime = purchaseTime;
	}
}
