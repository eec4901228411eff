/*
 * Holds purchases in two raw maps; getPurchasesBySku scans the values of purchases and collects
 * the data of each one whose sku equals the given key.
 */
package app.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class PurchaseInventory {
    public HashMap purchasesByOrder = new HashMap();
    public HashMap purchases = new HashMap();

    PurchaseInventory() {
    }

    final ArrayList getPurchasesBySku(String key) {
        ArrayList result = new ArrayList();

        for (Purchase purchase : (Collection<Purchase>) this.purchases.values()) {
            if (purchase.sku.equals(key)) {
                result.add(purchase.data);
            }
        }

        return result;
    }
}
