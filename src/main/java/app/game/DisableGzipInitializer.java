/*
 * Request initializer that, when built with false, turns off gzip compression of request content
 * on every request it initializes, and leaves requests unchanged when built with true.
 */
package app.game;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

public final class DisableGzipInitializer implements GoogleClientRequestInitializer {
    private final boolean gzipEnabled;

    public DisableGzipInitializer(boolean gzipEnabled) {
        this.gzipEnabled = gzipEnabled;
    }

    @Override
    public final void initialize(AbstractGoogleClientRequest<?> request) {
        if (!this.gzipEnabled) {
            request.setDisableGZipContent(true);
        }
    }
}
