package app.game;

import com.dalnotix.bbshoot_30108895.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tips of one asset (config/language): the text of its icon, title, url and message elements,
 * in document order.
 */
final class TipList {
    final ArrayList<String> icons;
    final ArrayList<String> titles;
    final ArrayList<String> urls;
    final ArrayList<String> messages;

    TipList(MainActivity activity, String config, String language) {
        AssetXmlTextCollector collector = new AssetXmlTextCollector(activity, config, language,
                Arrays.asList("icon", "title", "url", "message"));
        icons = collector.collectedText[0];
        titles = collector.collectedText[1];
        urls = collector.collectedText[2];
        messages = collector.collectedText[3];
    }
}
