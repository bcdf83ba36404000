// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.pilots.html4;

import ice.storm.Pilot;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JEditorPane;

import org.cyberneko.html.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Stand-in for the host engine's HTML renderer; the engine itself is not part of this library.
 * NekoHTML parses the file into an HTML DOM, and Swing's HTML view lays it out.
 */
public class ThePilot extends Pilot {
    private Document                    document;
    private JEditorPane                 htmlPane;

    public ThePilot(File file) throws IOException, SAXException {
        DOMParser parser                = new DOMParser();
        parser.parse(file.toURI().toString());
        document                        = parser.getDocument();
        htmlPane                        = new JEditorPane();
        htmlPane.setContentType("text/html");
        htmlPane.setText(new String(Files.readAllBytes(file.toPath())));
    }

    /** An org.w3c.dom.html.HTMLDocument. */
    public Document getDocument() {
        return document;
    }

    /**
     * As laid out on screen: as wide as the content asks, but no wider than the screen.
     */
    public Dimension getLayoutSize() {
        int width                       = Math.min(htmlPane.getPreferredSize().width, Toolkit.getDefaultToolkit().getScreenSize().width);
        htmlPane.setSize(width, Short.MAX_VALUE);
        return new Dimension(width, htmlPane.getPreferredSize().height);
    }

    public void paintContent(Graphics g) {
        htmlPane.setSize(getLayoutSize());
        htmlPane.print(g);
    }
}
