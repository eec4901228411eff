package app.game;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Reads a game data XML file (challenges, tournament) into its root element.
 */
public final class GameDataXml {
    public static XmlReader.Element parse(FileHandle file) {
        return new XmlReader().parse(file);
    }
}
