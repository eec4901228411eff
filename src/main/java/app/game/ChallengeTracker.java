/*
 * Tracks the daily challenge for the save-mode screen, combining an in-memory flag list with
 * boolean keys in PrefsStore. getInstance() loads today's challenge and creates the static
 * flagSetter, so it must be called before checkAccuracy. A passing accuracy check sets flag 1,
 * sends the matching detail line to the listener and stores accuracyMainatained so it fires only
 * once. checkChallengeDone then writes isChallengeDone when all three stored parts are true.
 */
package app.game;

import java.util.ArrayList;

/**
 * Lazily created singleton. Setting a flag sends the ChallengeManager detail line with the same
 * index to SaviourPlayScreen.
 */
public final class ChallengeTracker {
    public final class FlagSetter {
        private ChallengeTracker owner = ChallengeTracker.this;

        private FlagSetter() {
        }

        /**
         * Needs flags to already hold an entry at index and listener to be assigned, or this call
         * throws.
         */
        public final void setFlag(int index) {
            this.owner.flags.set(index, Boolean.valueOf(true));
            this.owner.listener.onEvent(ChallengeManager.getDetails().get(index));
        }
    }

    private static ChallengeTracker instance;
    public static FlagSetter flagSetter;
    public SaviourPlayScreen listener;
    public ArrayList<Boolean> flags = new ArrayList<>();

    public static ChallengeTracker getInstance() {
        if (instance == null) {
            instance = new ChallengeTracker();
            ChallengeManager.loadTodaysChallenge();
            new Unused();
            flagSetter = instance.new FlagSetter();
        }
        return instance;
    }

    public static void checkAccuracy(float shotAccuracy) {
        boolean accuracyMet;
        if (shotAccuracy >= ChallengeManager.accuracy) {
            if (GameSettings.instance == null) {
                GameSettings.instance = new GameSettings();
            }
            int difficultyLevel = GameSettings.instance.difficultyLevel;
            PrefsStore.getInstance();
            boolean maintained;
            // Above difficulty 1, the stored key must already be true from an earlier pass.
            // Otherwise the result is false and nothing is written.
            if (difficultyLevel > 1 && !PrefsStore.preferences.getBoolean("isEfficiencyMaintainedMaintained", false)) {
                maintained = false;
            } else if (shotAccuracy >= ChallengeManager.accuracy || shotAccuracy >= 90.0f) {
                PrefsStore.preferences.putBoolean("isEfficiencyMaintainedMaintained", true);
                PrefsStore.preferences.flush();
                maintained = difficultyLevel >= ChallengeManager.efficiencyLevel;
            } else {
                PrefsStore.preferences.putBoolean("isEfficiencyMaintainedMaintained", false);
                PrefsStore.preferences.flush();
                maintained = false;
            }
            accuracyMet = maintained;
        } else {
            accuracyMet = false;
        }
        if (accuracyMet) {
            PrefsStore.getInstance();
            if (!PrefsStore.preferences.getBoolean("accuracyMainatained", false)) {
                flagSetter.setFlag(1);
                PrefsStore.getInstance();
                PrefsStore.preferences.putBoolean("accuracyMainatained", true);
                PrefsStore.preferences.flush();
                checkChallengeDone();
            }
        }
    }

    public static void checkChallengeDone() {
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("continuousSaveDone", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("accuracyMainatained", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isLevelReached", false)) {
            return;
        }
        PrefsStore.getInstance();
        PrefsStore.preferences.putBoolean("isChallengeDone", true);
        PrefsStore.preferences.flush();
    }
}
