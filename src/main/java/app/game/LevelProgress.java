/*
 * Tracks challenge progress through a lazily created singleton. getInstance builds it, loads the
 * challenge and creates the static completion handle, so it must run before checkBasketCount.
 * Per-goal flags live in completedFlags, which resetFlags sizes, and lasting milestones are stored
 * in PrefsStore under boolean keys. checkChallengeComplete turns four of those keys into a
 * completed time challenge and a new level number.
 */
package app.game;

import java.util.ArrayList;

public final class LevelProgress {
    private static LevelProgress instance;
    public static LevelCompletion completion;
    /**
     * One entry per challenge goal; markCompleted uses set, so resetFlags must have added enough
     * entries first.
     */
    public ArrayList<Boolean> completedFlags = new ArrayList<Boolean>();
    /**
     * Receives the challenge line of each completed goal, so it has to be assigned before any goal
     * completes.
     */
    public PlayScreen playScreen;

    public final class LevelCompletion {
        LevelProgress owner = LevelProgress.this;

        private LevelCompletion() {
        }

        public final void markCompleted(final int index) {
            LevelProgress.this.completedFlags.set(index, true);
            // The goal index also indexes ChallengeLevel.challengeLines.
            LevelProgress.this.playScreen.onEvent(ChallengeLevel.challengeLines.get(index));
        }
    }

    public static LevelProgress getInstance() {
        if (LevelProgress.instance == null) {
            LevelProgress.instance = new LevelProgress();
            // The challenge is loaded once, only when the singleton is first created.
            ChallengeLevel.loadChallenge();
            LevelProgress.completion = LevelProgress.instance.new LevelCompletion();
        }
        return LevelProgress.instance;
    }

    public static void checkBasketCount(final int baskets) {
        PrefsStore.getInstance();
        // Once the flag is stored, later calls return straight away, so goal 0 fires at most once
        // while the flag stays stored.
        if (PrefsStore.preferences.getBoolean("isSufficientBaskets", false)) {
            return;
        }
        // Example: with basketCount 15, a call with 14 does nothing and a call with 15 marks goal
        // 0.
        if (baskets >= ChallengeLevel.basketCount) {
            LevelProgress.completion.markCompleted(0);
            PrefsStore.getInstance();
            PrefsStore.preferences.putBoolean("isSufficientBaskets", true);
            PrefsStore.preferences.flush();
            checkChallengeComplete();
        }
    }

    /**
     * Returns unless all four stored goal flags are true; the order of the checks does not change
     * the outcome.
     */
    public static void checkChallengeComplete() {
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isSufficientCoinsCollected", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isSufficientContinusBaskets", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isSufficientBaskets", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isSufficientSweetBaskets", false)) {
            return;
        }
        PrefsStore.getInstance();
        PrefsStore.preferences.putBoolean("isTimeChallengeComplete", true);
        PrefsStore.preferences.flush();
        PrefsStore.getInstance();
        // Defaults to 0 when nothing is stored, so the first advance writes 1.
        int level = PrefsStore.preferences.getInteger("next_level_to_play", 0);
        // Level 20 wraps: level becomes 10, so the next level is 11, and the set count goes up by
        // one. Any other level just advances, so 5 becomes 6.
        if (level == 20) {
            level = 10;
            int setCount = PrefsStore.preferences.getInteger("Challenge_set_count", 0) + 1;
            PrefsStore.preferences.putInteger("Challenge_set_count", setCount);
            PrefsStore.preferences.flush();
        }
        final int nextLevel = level + 1;
        PrefsStore.preferences.putInteger("next_level_to_play", nextLevel);
        PrefsStore.preferences.flush();
    }

    public final void resetFlags(final int count) {
        this.completedFlags.clear();
        for (int i = 0; i < count; ++i) {
            this.completedFlags.add(false);
        }
    }
}
