package app.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Reads a game data XML file (challenges, tournament) into its root element.
 */
public final class FragmentActivity$2 {
    public static XmlReader.Element 鷭(FileHandle file) {
        return new XmlReader().parse(file);
    }
}
