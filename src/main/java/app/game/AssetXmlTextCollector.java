/*
 * SAX handler whose constructor opens folderPath + "/" + assetPath through the activity's asset
 * manager and parses it with this object as the content handler. startElement and endElement raise
 * and lower one flag per watched tag. characters appends each text chunk to the list of the first
 * raised flag. Results are read from collectedText once construction returns.
 */
package app.game;

import com.dalnotix.bbshoot_30108895.MainActivity;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses one asset in the constructor. collectedText[i] gathers the character data inside elements
 * whose name equals tagNames.get(i). A failed parse is only printed, leaving whatever was
 * gathered so far.
 */
public final class AssetXmlTextCollector extends DefaultHandler {

    /**
     * Watched element names; index i here matches insideTag[i] and collectedText[i].
     */
    private List<String> tagNames;
    private boolean[] insideTag;
    ArrayList<String>[] collectedText;

    AssetXmlTextCollector(final MainActivity activity, final String folderPath, final String assetPath, final List tagNames) {
        this.tagNames = tagNames;
        // Both arrays are sized from tagNames, so an empty list gives empty arrays and nothing is
        // collected.
        this.insideTag = new boolean[tagNames.size()];
        this.collectedText = new ArrayList[tagNames.size()];
        for (int i = 0; i < this.insideTag.length; ++i) {
            this.insideTag[i] = false;
            this.collectedText[i] = new ArrayList<String>();
        }
        InputStream inputStream = null;
        try {
            // The default factory is not namespace-aware, so names are matched against qName as
            // written in the file, prefix included.
            final XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            xmlReader.setContentHandler(this);
            // External entities resolve to nothing.
            xmlReader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            inputStream = activity.getAssets().open(folderPath + "/" + assetPath);
            xmlReader.parse(new InputSource(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure; close is handed null when opening the asset failed.
            AppUtils.close(inputStream);
        }
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        // Stops at the first match, so a name listed twice only ever flags its lower index.
        for (int i = 0; i < this.tagNames.size(); ++i) {
            if (qName.equals(this.tagNames.get(i))) {
                this.insideTag[i] = true;
                return;
            }
        }
    }

    @Override
    public final void endElement(final String uri, final String localName, final String qName) {
        // A nested element with the same name clears the flag at its own end tag, so text after it
        // inside the outer element is not collected.
        for (int i = 0; i < this.tagNames.size(); ++i) {
            if (qName.equals(this.tagNames.get(i))) {
                this.insideTag[i] = false;
                return;
            }
        }
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        // Only the lowest raised index receives the chunk. A SAX parser may split one run of text
        // across several calls, giving several entries for one element.
        for (int i = 0; i < this.insideTag.length; ++i) {
            if (this.insideTag[i]) {
                this.collectedText[i].add(new String(ch, start, length));
                return;
            }
        }
    }
}
