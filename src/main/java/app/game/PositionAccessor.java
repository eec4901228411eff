/*
 * Tween accessor that moves a TextLabel's text position and keeps its sprite, if any, anchored to
 * it. getValues always reports two values, x and y, whatever the tween type.
 */
package app.game;

public final class PositionAccessor implements TweenAccessor<TextLabel> {
  @Override
  public final void setValues(TextLabel textLabel, int tweenType, float[] newValues) {
    float x = newValues[0];

    textLabel.textX = x;

    if (textLabel.sprite != null) {
      // The sprite's right edge sits at x; for example, x 100 with width 30 puts the sprite at 70.
      textLabel.sprite.setX(x - textLabel.sprite.getWidth());
    }

    float y = newValues[1];
    textLabel.textY = y;

    if (textLabel.sprite != null) {
      // The sprite's top edge sits at y, since libGDX sprite y is its lower edge.
      textLabel.sprite.setY(y - textLabel.sprite.getHeight());
    }
  }

  @Override
  public final int getValues(TextLabel textLabel, int tweenType, float[] returnValues) {
    returnValues[0] = textLabel.textX;
    returnValues[1] = textLabel.textY;

    return 2;
  }
}
