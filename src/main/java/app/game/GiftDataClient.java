/*
 * Google API JSON client for a gift-data endpoint. The nested builder fixes the service root and
 * path, build creates the client, and newGiftDataRequest makes a GET request for giftdata/{id}
 * whose body decodes into GiftDataResponse. Each new request passes through initialize, so the
 * client's request initializer applies before it is executed.
 */
package app.game;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;
import com.google.api.client.util.Key;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

public final class GiftDataClient extends AbstractGoogleJsonClient {

    public GiftDataClient(GiftDataClientBuilder builder) {
        super(builder);
    }

    static {
        // Runs once at class load and throws IllegalStateException unless the google-api-client
        // library is a 1.x release with minor version 15 or later, so a mismatch fails before any
        // request.
        Preconditions.checkState((GoogleUtils.MAJOR_VERSION.intValue() == 1 && GoogleUtils.MINOR_VERSION
                        .intValue() >= 15),
                "You are currently running with version %s of google-api-client. You need at least version 1.15 of google-api-client to run version 1.16.0-rc of the giftdataendpoint library.",
                new Object[]{GoogleUtils.VERSION});
    }

    /**
     * Only delegates to the base class, which applies the client's configured request initializer
     * to the request.
     */
    protected final void initialize(AbstractGoogleClientRequest<?> httpClientRequest)
            throws IOException {
        super.initialize(httpClientRequest);
    }

    public final GiftDataRequest newGiftDataRequest(String id) throws IOException {
        GiftDataRequest giftDataRequest = new GiftDataRequest(id);
        initialize(giftDataRequest);
        return giftDataRequest;
    }

    public static final class GiftDataClientBuilder extends AbstractGoogleJsonClient.Builder {
        /**
         * The final false turns off the legacy data wrapper, so JSON bodies are read without an
         * outer data object.
         */
        public GiftDataClientBuilder(HttpTransport transport, JacksonFactory jsonFactory,
                                     HttpRequestInitializer httpRequestInitializer) {
            super(transport, jsonFactory, "https://gift-service.example/_ah/api/",
                    "giftdataendpoint/v1/", httpRequestInitializer, false);
        }

        /**
         * The declared return type is the base client, so callers cast to GiftDataClient to reach
         * newGiftDataRequest.
         */
        public final AbstractGoogleJsonClient build() {
            return new GiftDataClient(this);
        }
    }

    public final class GiftDataRequest extends AbstractGoogleJsonClientRequest<GiftDataResponse> {
        protected GiftDataRequest(String id) {
            // The {id} placeholder is filled from the @Key id field when the URL is built; a null
            // id throws NullPointerException here.
            super(GiftDataClient.this, "GET", "giftdata/{id}", null, GiftDataResponse.class);
            this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
        }

        @Key
        private String id;

        /**
         * Both overrides make the protected base HEAD helpers public without changing them.
         */
        public final HttpResponse executeUsingHead() throws IOException {
            return super.executeUsingHead();
        }

        public final HttpRequest buildHttpRequestUsingHead() throws IOException {
            return super.buildHttpRequestUsingHead();
        }
    }
}
