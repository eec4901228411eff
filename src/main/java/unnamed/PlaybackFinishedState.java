package unnamed;

/**
 * The end of a playback transaction.
 */
final class PlaybackFinishedState extends PlaybackStateBase {
    PlaybackFinishedState(StateContext context) {
        super(context);
    }
}
