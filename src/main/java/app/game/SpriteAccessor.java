/*
 * Tween accessor for libGDX sprites keyed by tween type: 1 moves x and y, 2 sets rotation, 3 sets
 * x and y scale. getValues fills returnValues and returns how many it wrote, so the tween engine
 * knows how many components to interpolate.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class SpriteAccessor implements TweenAccessor<Sprite> {
  /**
   * This is how we set a tween.
   */
  @Override public final void setValues(Sprite sprite, int tweenType, float[] newValues) {
    // Position and scale read two components from newValues, rotation reads one.
    switch (tweenType) {
      case 1:  sprite.setX(newValues[0]);
               sprite.setY(newValues[1]);
               break;
      case 2:  sprite.setRotation(newValues[0]);
               break;
      case 3:  sprite.setScale(
                   newValues[0],
                   newValues[1]
               );

               break;
      default: new IllegalArgumentException("Tween Item "
                        + tweenType
                        + "is not valid");
    }
    
  }

  /**
   * This is how we get the current values of the sprite.
   */
  @Override public final int getValues(Sprite sprite, int tweenType, float[] returnValues) {
    int returnValueCount = 0;
    
    // An unknown type writes nothing and returns 0.
    switch (tweenType) {
      case 1:  returnValues[0] = sprite.getX();
               returnValues[1] = sprite.getY();
               returnValueCount = 2;
               break;
      case 2:  returnValues[0] = sprite.getRotation();
               returnValueCount = 1;
               break;
      case 3:  returnValues[0] = sprite.getScaleX();
               returnValues[1] = sprite.getScaleY();
               returnValueCount = 2;
               break;
      default: break;
    }
  
    return returnValueCount;
  }

}
