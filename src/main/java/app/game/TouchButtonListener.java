/*
 * Scene2D input listener that counts a touch on a button as a press when the pointer is released
 * within 10 units horizontally of where it went down. A press starts a move tween on the button.
 * Every listener adds its tweens to one static TweenManager, with the owning RemoveAdsScreen as
 * the tween callback and the button as user data.
 */
package app.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

public final class TouchButtonListener extends InputListener {

	private final Vector3							tempVector	= new Vector3();
	/**
	 * Local x of the touch-down, which touchUp compares against the release point.
	 */
	private float									pressX;
	private OrthographicCamera						camera;
	private RemoveAdsScreen							owner;
	public static final TweenManager 				PRESS_TWEENS = new TweenManager();
	// =========================================================================

	public TouchButtonListener(OrthographicCamera camera,RemoveAdsScreen owner) {
		this.camera = camera;
		this.owner=owner;
	}

	// =========================================================================

	@Override
	public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true only for StyledButton targets claims the touch, so Scene2D delivers the
		// matching touchUp to this listener; other targets return false and get no touchUp here.
		if (!(event.getTarget() instanceof StyledButton)) {
			return false;
		}
		pressX = x;
		return true;
	}

	// =========================================================================

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {

		tempVector.set(x, y, 0);
		camera.unproject(tempVector);
		tempVector.set(tempVector.x, tempVector.y, 0);

		// fireAction casts the target to Button, so this check guards that cast.
		if (!(event.getTarget() instanceof Button)) {
			
			return;
		}

		// For example, a press at x=100 fires on release at 108 or 95, but not at 112 or 88; a
		// drift of exactly 10 also does not fire, because both comparisons are strict.
		if (x > pressX) {
			// moved right
			if (x - pressX < 10f) {
				fireAction(event);
			
				
			}
		} else if (x < pressX) {
			// moved left
			if (pressX - x < 10f) {
				fireAction(event);
			}
		} else {
			// it's a click
			fireAction(event);
		}
	}

	// =========================================================================

	private void fireAction(InputEvent event) {
		Button stageButton = ((Button) event.getTarget());
		
		MoveTween tween = MoveTween.create(stageButton, 5, 1.0f);
		tween.targetValues[0] = 3.0f;
		tween.easing = Easing.DEFAULT;
		// PRESS_TWEENS is static, so tweens from every listener run in one TweenManager; callback and
		// userData are set on the tween that addTo returns.
		MoveTween started = tween.addTo(PRESS_TWEENS);
		started.callback = owner;
		started.userData = stageButton;
	}
}
