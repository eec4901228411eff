/*
 * Serializable base whose subclasses supply a CallbackHost.Callback through describe().
 */
package app.game;

import java.io.Serializable;

public abstract class Descriptor implements Serializable {
	
	public abstract CallbackHost.Callback describe();
}
