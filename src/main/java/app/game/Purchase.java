package app.game;

/**
 * One owned in-app product: its sku and the purchase data.
 */
final class Purchase {
    String sku;
    String data;
}
