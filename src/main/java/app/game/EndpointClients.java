/*
 * Builds both clients at construction through one shared setup step, each with its own HTTP
 * transport and JSON factory, and uses the app's package name as the application name.
 */
package app.game;

import android.content.Context;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson.JacksonFactory;

/**
 * Builds the ad-details and gift clients. The system property endpoint.root, when set, replaces
 * their API root.
 */
public final class EndpointClients {
    public final AdDetailsService adDetailsService;
    public final GiftDataClient giftDataClient;

    public EndpointClients(Context context) {
        String name = context.getPackageName();
        adDetailsService = (AdDetailsService) setUp(new AdDetailsService.Builder(new NetHttpTransport(), new JacksonFactory(), null), name);
        giftDataClient = (GiftDataClient) setUp(new GiftDataClient.GiftDataClientBuilder(new NetHttpTransport(), new JacksonFactory(), null), name);
    }

    /**
     * Configures the builder in place and builds it once; when endpoint.root is unset the builder
     * keeps the root it was created with.
     */
    private static AbstractGoogleJsonClient setUp(AbstractGoogleJsonClient.Builder builder, String name) {
        String root = System.getProperty("endpoint.root");
        if (root != null) {
            builder.setRootUrl(root);
        }
        // Every request made by either client passes through this initializer.
        builder.setGoogleClientRequestInitializer(new DisableGzipInitializer(false));
        builder.setApplicationName(name);
        return builder.build();
    }
}
