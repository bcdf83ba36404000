// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.pilots.text;

import ice.storm.Pilot;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JTextArea;

/**
 * Stand-in for the host engine's plain text renderer; the engine itself is not part of this
 * library. The layout is the text's lines in the text area's font.
 */
public class ThePilot extends Pilot {
    private JTextArea                   textArea;

    public ThePilot(File file) throws IOException {
        textArea                        = new JTextArea(new String(Files.readAllBytes(file.toPath())));
    }

    public Dimension getLayoutSize() {
        return textArea.getPreferredSize();
    }

    public void paintContent(Graphics g) {
        textArea.setSize(getLayoutSize());
        textArea.print(g);
    }
}
