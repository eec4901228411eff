package app.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class StyledButton extends Button{
 
        private int gameIndex; 
        private TextButton.TextButtonStyle style;
        
        /**
         * The style is kept so setBackground can change its up drawable.
         */
        public StyledButton(int gameIndex, TextButton.TextButtonStyle style) {
                super(style);
                this.gameIndex = gameIndex;
                this.style = style;
        }
  
        @Override
        public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha); 
        }

        @Override
        public void setBackground(Drawable background) {
                // This changes style.up as well as the button's own background, so every button
                // sharing this style object changes too. Button(style) calls this before the
                // field is set.
                if (style != null) {
                        style.up = background;
                }
                super.setBackground(background);
        }
}
