package app.game;

import java.util.ArrayList;

/**
 * Updates the tweens added to it and drops those that have finished.
 */
public final class TweenManager {

	final ArrayList<Tween<?>> tweens = new ArrayList<Tween<?>>();

	/**
	 * Walks by index: a callback may add a tween while the list is being updated; such a tween
	 * starts with the next update.
	 */
	public void update(float delta) {
		for (int i = 0, n = tweens.size(); i < n; i++) {
			Tween<?> tween = tweens.get(i);
			tween.update(delta);
			if (tween.ended) {
				tweens.remove(i--);
				n--;
			}
		}
	}
}
