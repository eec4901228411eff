/*
 * Builds GET requests for ad details keyed by a package name, on the Google API client's JSON
 * request stack. Builder fixes the root URL and service path and creates the service.
 * fetchAdDetails makes a FetchAdDetails, lets the service initialize it, and returns it without
 * sending it, so the caller must execute it to get an AdDetailsResponse.
 */
package app.game;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

/**
 * Client for the ad-details endpoint; each request puts the package name into the path.
 */
public final class AdDetailsService extends AbstractGoogleJsonClient {

    public AdDetailsService(Builder builder) {
        super(builder);
    }

    public final FetchAdDetails fetchAdDetails(String pkgName) throws IOException {
        FetchAdDetails request = new FetchAdDetails(pkgName);
        // Lets the client apply its configured request settings to the new request before the
        // caller sees it.
        initialize(request);
        return request;
    }

    public static final class Builder extends AbstractGoogleJsonClient.Builder {
        public Builder(HttpTransport transport, JacksonFactory jsonFactory,
                       HttpRequestInitializer httpRequestInitializer) {
            // Each request's relative path is resolved against this root and service path.
            super(transport, jsonFactory, "https://gift-service.example/_ah/api/",
                    "addetailsendpoint/v1/", httpRequestInitializer, false);
        }

        public final AdDetailsService build() {
            return new AdDetailsService(this);
        }
    }

    public final class FetchAdDetails extends AbstractGoogleJsonClientRequest<AdDetailsResponse> {
        @Key
        private String pkgName;

        protected FetchAdDetails(String pkgName) {
            super(AdDetailsService.this, "GET", "addetails/{pkgName}", null, AdDetailsResponse.class);
            // A null name throws NullPointerException here with this message. The @Key field fills
            // the {pkgName} placeholder of the path template.
            this.pkgName = Preconditions.checkNotNull(pkgName, "Required parameter pkgName must be specified.");
        }
    }
}
