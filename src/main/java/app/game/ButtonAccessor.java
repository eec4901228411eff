package app.game;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Tween accessor for a scene2d Button: type 5 is its x scale.
 */
public final class ButtonAccessor implements TweenAccessor<Button> {

	@Override
	public void setValues(Button target, int tweenType, float[] newValues) {
		target.setScaleX(newValues[0]);
	}

	@Override
	public int getValues(Button target, int tweenType, float[] returnValues) {
		returnValues[0] = target.getScaleX();
		return 1;
	}
}
