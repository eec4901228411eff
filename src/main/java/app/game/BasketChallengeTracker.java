/*
 * Keeps basket-mode challenge progress in two places: an in-memory list of three flags, and
 * boolean keys in the shared PrefsStore preferences. getInstance() must run first, because it
 * creates the instance and the static flagSetter that checkContinuousBaskets uses. resetFlags()
 * must then fill the list before any flag is set. When a count check passes, the flag is set, the
 * screen listener gets the matching challenge line, the stored key is written and the
 * set-completion check runs.
 */
package app.game;

import java.util.ArrayList;

/**
 * Lazily created singleton holding the basket-mode daily challenge flags. Setting a flag sends the
 * Thresholds challenge line with the same index to the play screen.
 */
public final class BasketChallengeTracker {
    public final class FlagSetter {
        private BasketChallengeTracker owner = BasketChallengeTracker.this;

        private FlagSetter() {
        }

        /**
         * Throws IndexOutOfBoundsException unless flags already holds an entry at index, and needs
         * listener assigned, since onEvent is called on it directly.
         */
        public final void setFlag(int index) {
            this.owner.flags.set(index, Boolean.valueOf(true));
            this.owner.listener.onEvent(Thresholds.getChallengeLines().get(index));
        }
    }

    private static BasketChallengeTracker instance;
    public static FlagSetter flagSetter;
    public PlayScreen listener;
    public ArrayList<Boolean> flags = new ArrayList<>();

    public static BasketChallengeTracker getInstance() {
        if (instance == null) {
            instance = new BasketChallengeTracker();
            Thresholds.init();
            new Unused();
            flagSetter = instance.new FlagSetter();
        }
        return instance;
    }

    /**
     * Clearing before adding means repeated resets leave exactly three false entries at indexes 0
     * to 2 instead of growing the list.
     */
    public final void resetFlags() {
        this.flags.clear();
        this.flags.add(Boolean.valueOf(false));
        this.flags.add(Boolean.valueOf(false));
        this.flags.add(Boolean.valueOf(false));
        Thresholds.init();
    }

    /**
     * Writes isCurrentSetDone only when all three stored conditions of set one are true. Otherwise
     * it writes nothing.
     */
    public static void checkSetOneDone() {
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isContinuousSweep", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isEfficiencyDone", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isReachedLevel", false)) {
            return;
        }
        PrefsStore.getInstance();
        PrefsStore.preferences.putBoolean("isCurrentSetDone", true);
        PrefsStore.preferences.flush();
    }

    public static void checkContinuousBaskets(int count) {
        // With targetBaskets 5, for example, a count of 4 does nothing and 5 passes. After that
        // the stored key blocks repeats, so flag 0 is set only once until that key is cleared.
        if (!Thresholds.inSetOne && count >= Thresholds.targetBaskets) {
            PrefsStore.getInstance();
            if (!PrefsStore.preferences.getBoolean("isContinuousBaskets", false)) {
                flagSetter.setFlag(0);
                PrefsStore.getInstance();
                PrefsStore.preferences.putBoolean("isContinuousBaskets", true);
                PrefsStore.preferences.flush();
                checkSetTwoDone();
            }
        }
    }

    /**
     * Writes isCurrentSetDone only when isContinuousBaskets, isComboShotsDone and
     * ballsInBonusRound are all stored true, and otherwise writes nothing.
     */
    public static void checkSetTwoDone() {
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isContinuousBaskets", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("isComboShotsDone", false)) {
            return;
        }
        PrefsStore.getInstance();
        if (!PrefsStore.preferences.getBoolean("ballsInBonusRound", false)) {
            return;
        }
        PrefsStore.getInstance();
        PrefsStore.preferences.putBoolean("isCurrentSetDone", true);
        PrefsStore.preferences.flush();
    }
}
