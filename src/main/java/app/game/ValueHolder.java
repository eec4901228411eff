/*
 * Holds one GameObject in a public mutable field set by the constructor.
 */
package app.game;

public final class ValueHolder
{
    public GameObject item;

    public ValueHolder(GameObject item)
    {
        this.item = item;
    }
}
