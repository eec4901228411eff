/*
 * Declares one method that returns a text label for whatever implements it.
 */
package app.game;

public interface Labeled {

    String getLabel();
}
