package app.game;

/**
 * Moves the tweened values of a T (chosen by tweenType) into or out of a float array.
 */
public interface TweenAccessor<T> {

    void setValues(T target, int tweenType, float[] newValues);

    int getValues(T target, int tweenType, float[] returnValues);
}
