/*
 * Holds one shared Settings object, reached through getInstance; its package-private fields are
 * written directly by code in the package, as SpeechKitCore.create does for host and key.
 */
package app.game;

/**
 * The kit's server and language settings.
 */
public final class Settings {
    private static final Settings instance = new Settings();

    String serverHost;
    String serverPath;
    String apiKey;
    String language;

    public static Settings getInstance() {
        return instance;
    }

    public String getServerHost() { return serverHost; }

    public String getServerPath() { return serverPath; }

    public String getApiKey() { return apiKey; }

    public String getLanguage() { return language; }
}
