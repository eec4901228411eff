package app.game;

/**
 * Fetches ad settings off the calling thread, and listener callbacks run on this thread. A
 * malformed body reaches onConfigFailed, because AdPreferences throws on JSON errors.
 */
public final class AdPrefsFetchThread extends Thread {
    /**
     * Set before start() so the new thread sees it.
     */
    public AdConfigLoader listener;
    private String pkgName;
    private AdDetailsService service;

    public AdPrefsFetchThread(String pkgName, AdDetailsService service) {
        this.pkgName = pkgName;
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            AdDetailsResponse response = this.service.fetchAdDetails(this.pkgName).execute();
            AdPreferences preferences = new AdPreferences(response.jsonDetails);

            if (this.listener != null) {
                this.listener.onConfigFetched(preferences);
            }
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onConfigFailed();
            }
        }
    }
}
