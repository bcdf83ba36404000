// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.storm;

import ice.storm.print.StormPageFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the host engine's printer; the engine itself is not part of this library. It cuts
 * a renderer's laid-out content into the pages of a page format: at scale s a page holds
 * (imageable height / s) of layout height.
 */
public class StormPrinter {
    private Pilot                       pilot;
    private StormPageFormat             pageFormat;
    private int                         pageCount = 1;
    private int                         pageIndex;

    StormPrinter(Pilot pilot) {
        this.pilot                      = pilot;
    }

    /** The layout size of the content at 100%. */
    public Dimension getDimension() {
        return pilot.getLayoutSize();
    }

    /**
     * Lays the pages out again for the format and goes back to the first page.
     */
    public void setStormPageFormat(StormPageFormat spf) {
        pageFormat                      = spf;
        pageCount                       = Math.max(1, (int)Math.ceil(getDimension().height * spf.getScale() / spf.getImageableHeight()));
        pageIndex                       = 0;
    }

    public StormPageFormat getStormPageFormat() {
        return pageFormat;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int index) {
        pageIndex                       = index;
    }

    /**
     * Paints page index into the imageable area at the format's scale, with the format's
     * decoration in the top margin. An index outside the pages paints nothing.
     */
    public void printPage(Graphics g, int index) {
        if (index < 0 || index >= pageCount)
            return;
        Graphics2D g2                   = (Graphics2D)g.create();
        double x                        = pageFormat.getImageableX();
        double y                        = pageFormat.getImageableY();
        String decoration               = pageFormat.getPageDecoration();
        g2.setColor(Color.black);
        if (decoration != null)
            g2.drawString(decoration, (int)x, (int)y - g2.getFontMetrics().getDescent() - 2);
        g2.clip(new Rectangle2D.Double(x, y, pageFormat.getImageableWidth(), pageFormat.getImageableHeight()));
        g2.translate(x, y - index * pageFormat.getImageableHeight());
        g2.scale(pageFormat.getScale(), pageFormat.getScale());
        pilot.paintContent(g2);
        g2.dispose();
    }

    /** The stand-in holds nothing to release. */
    public void dispose() {
    }
}
