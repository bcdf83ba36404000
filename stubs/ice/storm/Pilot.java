// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.storm;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Stand-in for the host engine's document renderer; the engine itself is not part of this
 * library. A renderer lays its content out at 100% and paints it.
 */
public abstract class Pilot {
    /** The view that shows this renderer's document. */
    protected Viewport                  viewport;

    public StormPrinter createPrinter() {
        return new StormPrinter(this);
    }

    /** The size of the content laid out at 100%. */
    public abstract Dimension getLayoutSize();

    /** Paints the content laid out at 100%, from (0, 0). */
    public abstract void paintContent(Graphics g);
}
