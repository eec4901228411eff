/*
 * Loads the current level's challenge from an XML file and keeps its targets and text in static
 * fields. The level index and a challenge-set count come from stored preferences, and each set
 * raises the targets: 5 more baskets and 2 more of each other kind. loadChallenge builds two text
 * lists, writes the starting completion flags to preferences and resets level progress with the
 * number of real hint lines. It has to run before the getters or lists are read, since they hold
 * the previous load's values until then.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public final class ChallengeLevel {

	public static int basketCount;

	public static int continueShots;
	public static int sweetShots;
	private static int difficulty;
	private static int backgroundId;
	private static int coins;
	private static int challengeSetCount;

	private static XmlReader.Element challengeElement;
	private static ArrayList<String> hintLines = new ArrayList<String>();
	public static ArrayList<String> challengeLines = new ArrayList<String>();

	public static int hintLineCount;

	public static void loadChallenge() {

		XmlReader.Element rootElement = GameDataXml.parse(Gdx.files
				.internal("challenges/challenges_time.xml"));

		int nextLevelToPlay = PrefsStore.getInstance().preferences.getInteger(
				"next_level_to_play", 0);

		challengeSetCount = PrefsStore.getInstance().preferences.getInteger(
				"Challenge_set_count", 0);

		// getChild takes a position, so next_level_to_play picks the n-th child of the root, and
		// an index past the last child throws.
		challengeElement = rootElement.getChild(nextLevelToPlay);

		// Example: a level listing 10 baskets with a set count of 2 needs 10 + 5*2 = 20 baskets. A
		// missing tag or non-numeric text here throws.
		basketCount = Integer.parseInt(challengeElement.getChildByName(
				"baskets").getText())
				+ (5 * challengeSetCount);

		continueShots = Integer.parseInt(challengeElement.getChildByName(
				"continue_shots").getText())
				+ (2 * challengeSetCount);

		sweetShots = Integer.parseInt(challengeElement.getChildByName(
				"sweet_shots").getText())
				+ (2 * challengeSetCount);

		coins = Integer.parseInt(challengeElement.getChildByName("coins")
				.getText()) + (2 * challengeSetCount);

		// Both lists are static and reused, so they are emptied first or a reload would append to
		// the last level's lines.
		hintLines.clear();
		challengeLines.clear();

		// The basket line always comes first in both lists, for example the number 20 followed by
		// the element's Text.
		String line = basketCount
				+ " "
				+ challengeElement.getChildByName("Text")
						.getText();
        hintLines.add(line);
        challengeLines.add(line);

		addRequirementLines();
		// This label goes in after the padding, so hintLines has at least four entries and the
		// label is always last.
		hintLines.add("Level Challenge");
		difficulty = Integer.parseInt(challengeElement
				.getChildByName("diff").getText());
		backgroundId = Integer.parseInt(challengeElement
				.getChildByName("backgroud").getText());

		// The count passed covers only real requirement lines, not the blank padding or the label.
		LevelProgress.getInstance().resetFlags(hintLineCount);
	}

	/**
	 * Adds a line only for each requirement with a positive target, then records the real line
	 * count, pads the hints and writes the four completion flags.
	 */
	private static void addRequirementLines() {

		if (continueShots > 0) {
			String line = continueShots
					+ " "
					+ challengeElement.getChildByName("continue_shot_text")
							.getText();
            hintLines.add(line);
            challengeLines.add(line);
		}

		if (sweetShots > 0) {
			String line = sweetShots
					+ " "
					+ challengeElement.getChildByName("sweet_spot_text")
							.getText();
            hintLines.add(line);
            challengeLines.add(line);
		}

		if (coins > 0) {
			String line = "Collect " + coins + " coins.";
            hintLines.add(line);
            challengeLines.add(line);
		}
		// Counted before padding: with only the basket line, hintLineCount is 1 and two empty
		// strings follow.
		hintLineCount = hintLines.size();
		while (hintLines.size() < 3) {
			hintLines.add("");
		}
		// The basket flag always starts false, while each other flag starts true when its target
		// is zero or less, so a requirement the level does not set counts as already met.
		PrefsStore.getInstance().preferences.putBoolean("isSufficientBaskets",
				false);
		PrefsStore.preferences.flush();

		PrefsStore.getInstance().preferences.putBoolean(
				"isSufficientContinusBaskets", continueShots <= 0);
		PrefsStore.preferences.flush();

		PrefsStore.getInstance().preferences.putBoolean(
				"isSufficientSweetBaskets", sweetShots <= 0);
		PrefsStore.preferences.flush();

		PrefsStore.getInstance().preferences.putBoolean(
				"isSufficientCoinsCollected", coins <= 0);
		PrefsStore.preferences.flush();
	}

	public static ArrayList<String> getHintLines() {
		return hintLines;
	}

	public static int getDifficulty() {
		return difficulty;
	}

	public static int getBackground() {
		return backgroundId;
	}
}
