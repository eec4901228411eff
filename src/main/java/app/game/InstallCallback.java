/*
 * Platform install callback that clears RemoveAdsScreen.downloading on accept, so another promoted
 * game can be picked.
 */
package app.game;

final class InstallCallback implements Platform.PlatformCallback {
    private RemoveAdsScreen screen;

    InstallCallback(RemoveAdsScreen screen) {
        this.screen=screen;
    }

    public final void onAccept() {
        this.screen.downloading = false;
    }
}
