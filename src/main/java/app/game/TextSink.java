/*
 * Receives text either as a plain string or as a TextPayload.
 */
package app.game;

public interface TextSink {
	void send (final String text);
	void send (final TextPayload uiRef);
}
