/*
 * Mutable holder whose label is the status string a StatusParser sets.
 */
package app.game;

final class StatusResult implements Labeled {

	String status;

	@Override
	public final String getLabel() {
		return this.status;
	}

}
