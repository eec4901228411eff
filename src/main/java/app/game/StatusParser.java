/*
 * Fills a StatusResult from the status attribute of an XML response frame and returns that same
 * object as the result.
 */
package app.game;

import unnamed.ResponseFrame;
import unnamed.ResultParser;
import unnamed.XmlResponseFrame;

final class StatusParser implements ResultParser {

	private StatusResult owner;

	StatusParser (final StatusResult owner) {
		this.owner = owner;
	}

	@Override
	public final Object getResult() {
		return this.owner;
	}

	@Override
	public final boolean parse(final ResponseFrame frame) {
		final XmlResponseFrame resultXmlFrame = (XmlResponseFrame)frame;
		this.owner.status = resultXmlFrame.getAttribute("status");
		// A frame without the attribute leaves status null and reports failure.
		return null != this.owner.status;
	}

}
