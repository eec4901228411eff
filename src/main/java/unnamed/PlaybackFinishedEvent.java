package unnamed;

/**
 * A playback transaction that has ended.
 */
final class PlaybackFinishedEvent extends PlaybackStateBase {
    PlaybackFinishedEvent(StateContext context) {
        super(context);
    }
}
