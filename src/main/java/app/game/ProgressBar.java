package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class ProgressBar {

        /**
         * The fill sprite
         */
        final Sprite fillSprite;
        /**
         * The bar sprite
         */
        final Sprite barSprite;
        private int offsetX;
        private int offsetY;
        private boolean vertical;
        /**
         * The width to draw the bar sprite
         */
        float barWidth;
        /**
         * The height to draw the bar sprite
         */
        float barHeight;

        /**
         * The draw size starts at barSprite's full size. SaviourPlayScreen rescales barHeight every
         * frame from the current power.
         */
        public ProgressBar(Sprite fillSprite, Sprite barSprite, int offsetX, int offsetY, boolean vertical) {
                this.fillSprite = fillSprite;
                this.barSprite = barSprite;
                this.offsetX = 0;
                this.offsetY = 0;
                this.vertical = false;
                this.barWidth = barSprite.getWidth();
                this.barHeight = barSprite.getHeight();
        }
}
