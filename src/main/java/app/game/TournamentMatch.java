/*
 * Picks one of the first ten match elements in the league XML at random. Its mode, balls, CPU
 * score and difficulty go into static fields, along with display lines. Each new instance
 * overwrites those statics, so getDifficulty reports the last match made.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Random;

public final class TournamentMatch {

	private static int baskets, mode, cpuScore, difficulty;
	private XmlReader.Element match;
	private static ArrayList<String> infoLines = new ArrayList<String>();

	public TournamentMatch() {
		String path = "tournament/leauge_match.xml";
		XmlReader.Element element = GameDataXml.parse(Gdx.files.internal(path));
		Random random = new Random();
		match = element.getChild(random.nextInt(10));

		infoLines.clear();

		String modeText = match.getChildByName("mode").getText();
		// Mode codes are 1 for basket, 2 for time and 3 for saviour. Text matching none of them
		// keeps the previous mode, which is 0 before any match.
		if (modeText.contains("basket_mode"))
			mode = 1;
		else if (modeText.contains("time_mode"))
			mode = 2;
		else if (modeText.contains("saviour_mode"))
			mode = 3;

		cpuScore = Integer.parseInt(match.getChildByName("cpu_score").getText());
		infoLines.add("Opponent score " + cpuScore);

		baskets = Integer.parseInt(match.getChildByName("baskets").getText());
		String label = "Available Balls = ";
		if (mode == 2)
			label = "Time Remaining =";
		infoLines.add(label + baskets);

		String targetText = match.getChildByName("Text").getText();
		// The target is one above the opponent's score; for example, cpu_score 12 gives "13 "
		// followed by the element's Text.
		infoLines.add((cpuScore + 1) + " " + targetText);

		infoLines.add("STAGE TARGET");

		difficulty = Integer.parseInt(match.getChildByName("diff").getText());
	}

	public static int getDifficulty() {
		return difficulty;
	}
}
