/*
 * Loads the daily challenge from an XML file of challenge entries and turns the chosen entry into
 * display lines plus the public static targets saveCount, level and efficiencyLevel, and the
 * package-visible accuracy. Stored preferences keep the current entry index, the day of month it
 * was stamped and a done flag. loadTodaysChallenge compares today's day with the stored one to
 * decide whether to keep the entry or advance to the next. Call loadTodaysChallenge before
 * getDetails or reading the targets, since only it fills them.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Calendar;

public final class ChallengeManager {
    /**
     * Rebuilt on every load in a fixed order: save line, accuracy line, level line, then the title
     * line.
     */
    private static ArrayList<String> challengeDetails = new ArrayList();
    private static XmlReader.Element challengeXml;
    public static int level;
    public static int saveCount;
    static int accuracy;
    public static int efficiencyLevel = 0;

    public static void loadTodaysChallenge() {
        ChallengeTracker tracker = ChallengeTracker.getInstance();
        // The tracker is reset to exactly three false flags on every call, before any branch runs.
        tracker.flags.clear();
        tracker.flags.add(Boolean.valueOf(false));
        tracker.flags.add(Boolean.valueOf(false));
        tracker.flags.add(Boolean.valueOf(false));
        PrefsStore.getInstance();
        // An unfinished challenge is kept, even on a later day, and only its stored date is moved
        // to today.
        if (!PrefsStore.preferences.getBoolean("isChallengeDone", false)) {
            int challengeIndex = PrefsStore.preferences.getInteger("xmlChallengeCount", 0);
            challengeXml = GameDataXml.parse(Gdx.files.internal("challenges/challenge_saviour.xml")).getChild(challengeIndex);
            challengeDetails.clear();
            addSaveLine();
            addAccuracyLine();
            addLevelLine();
            challengeDetails.add("Today\'s Challenge");
            int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            PrefsStore.preferences.putInteger("dateOfChalenge", dayOfMonth);
            PrefsStore.preferences.flush();
        } else if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == PrefsStore.preferences.getInteger("dateOfChalenge", 0)) {
            int challengeIndex = PrefsStore.preferences.getInteger("xmlChallengeCount", 0);
            challengeXml = GameDataXml.parse(Gdx.files.internal("challenges/challenge_saviour.xml")).getChild(challengeIndex);
            challengeDetails.clear();
            addSaveLine();
            addAccuracyLine();
            addLevelLine();
            challengeDetails.add("Today\'s Challenge");
        } else {
            // A new day: advance to the next challenge and reset its progress flags
            int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            PrefsStore.preferences.putInteger("dateOfChalenge", dayOfMonth);
            PrefsStore.preferences.flush();
            PrefsStore.getInstance();
            PrefsStore.preferences.putBoolean("isChallengeDone", false);
            PrefsStore.preferences.flush();
            // The index grows by one per new day and wraps to 0 after the file's last challenge.
            int nextCount = (PrefsStore.preferences.getInteger("xmlChallengeCount", 0) + 1) % GameDataXml.parse(Gdx.files.internal("challenges/challenge_saviour.xml")).getChildCount();
            // With 4 entries and a stored index of 3, (3 + 1) % 4 gives 0, so the first entry
            // comes next.
            PrefsStore.preferences.putInteger("xmlChallengeCount", nextCount);
            PrefsStore.preferences.flush();
            int challengeIndex = PrefsStore.preferences.getInteger("xmlChallengeCount", 0);
            PrefsStore.getInstance();
            // Clears the three stored progress flags for the new challenge, each flushed on its
            // own.
            PrefsStore.preferences.putBoolean("continuousSaveDone", false);
            PrefsStore.preferences.flush();
            PrefsStore.getInstance();
            PrefsStore.preferences.putBoolean("accuracyMainatained", false);
            PrefsStore.preferences.flush();
            PrefsStore.getInstance();
            PrefsStore.preferences.putBoolean("isLevelReached", false);
            PrefsStore.preferences.flush();
            challengeXml = GameDataXml.parse(Gdx.files.internal("challenges/challenge_saviour.xml")).getChild(challengeIndex);
            challengeDetails.clear();
            addSaveLine();
            addAccuracyLine();
            addLevelLine();
            challengeDetails.add("Today\'s Challenge");
        }
    }

    private static void addLevelLine() {
        String levelText = challengeXml.getChildByName("level_text").getText();
        // level_value must be an integer string, or parseInt throws and loading stops with the
        // list only partly rebuilt.
        level = Integer.parseInt(challengeXml.getChildByName("level_value").getText());
        String line = levelText + " " + level;
        challengeDetails.add(line);
    }

    private static void addAccuracyLine() {
        String accuracyText = challengeXml.getChildByName("accuracy_value").getText();
        String efficiencyText = challengeXml.getChildByName("efficiency_level").getText();

        accuracy = Integer.parseInt(accuracyText);
        efficiencyLevel = Integer.parseInt(efficiencyText);
        // With accuracy_value 80 and efficiency_level 5 the line reads "80% efficiency upto level
        // 5".
        String line = accuracy + "% efficiency upto level " + efficiencyLevel;
        challengeDetails.add(line);
    }

    private static void addSaveLine() {
        String saveText = challengeXml.getChildByName("Text").getText();
        saveCount = Integer.parseInt(challengeXml.getChildByName("save").getText());
        // The save count comes first, then a space and the Text element, so save 10 starts the
        // line with "10 ".
        String line = saveCount + " " + saveText;
        challengeDetails.add(line);
    }

    /**
     * Returns the live static list rather than a copy, so callers see it replaced on the next
     * load.
     */
    public static ArrayList<String> getDetails() {
        return challengeDetails;
    }
}
