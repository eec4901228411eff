package unnamed;

/**
 * A playback transaction that has ended.
 */
final class PlaybackFinishedState extends PlaybackStateBase {
    PlaybackFinishedState(StateContext context) {
        super(context);
    }
}
