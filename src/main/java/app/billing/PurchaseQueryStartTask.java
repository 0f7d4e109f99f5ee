package app.billing;

/**
 * Queries existing purchases once the billing client is connected.
 */
public final class PurchaseQueryStartTask implements Runnable {

    public final BillingManager manager;

    public PurchaseQueryStartTask(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // This runs after setup has already set connected to true, so the purchase query starts at
        // once.
        manager.runWhenConnected(new QueryPurchasesTask(manager));
    }
}
