// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.pilots.image;

import ice.storm.Pilot;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.File;

/**
 * Stand-in for the host engine's image renderer; the engine itself is not part of this library.
 * The AWT Toolkit loads the image asynchronously; until it is loaded the layout is empty, and once
 * it is, the layout takes the image's size and the view tells that its content finished
 * rendering.
 */
public class ThePilot extends Pilot implements ImageObserver {
    private Image                       image;
    private Dimension                   layoutSize = new Dimension();

    public ThePilot(File file) {
        image                           = Toolkit.getDefaultToolkit().createImage(file.getPath());
        Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this);
    }

    public Dimension getLayoutSize() {
        return new Dimension(layoutSize);
    }

    public void paintContent(Graphics g) {
        g.drawImage(image, 0, 0, null);
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int width, int height) {
        if ((flags & (ALLBITS | FRAMEBITS)) != 0) {
            // The layout changes on the event dispatch thread, where the preview reads it.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    layoutSize.setSize(image.getWidth(null), image.getHeight(null));
                    viewport.contentRenderingFinished();
                }
            });
        }
        return (flags & (ALLBITS | FRAMEBITS | ERROR | ABORT)) == 0;
    }
}
