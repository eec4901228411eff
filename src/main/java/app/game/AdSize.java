/*
 * Three fixed ad sizes, each constant storing its width and height.
 */
package app.game;

public enum AdSize {
	SIZE_320_50	(320, 50),
	SIZE_480_60	(480, 60),
	SIZE_728_90	(728, 90),
	;

	public int width, height;

	AdSize (int width, int height) {
		this.width = width;
		this.height = height;
	}

}
