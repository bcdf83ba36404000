// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.storm.print;

import java.awt.print.PageFormat;

/**
 * Stand-in for the host engine's page format; the engine itself is not part of this library. It
 * adds to PageFormat the margins by side, which make the imageable area, the scale, how frames
 * print, the selected view and the page decoration.
 */
public class StormPageFormat extends PageFormat {
    // By side: 1 top, 2 left, 3 bottom, 4 right, the order of java.awt.Insets.
    private double                      margins[] = { 0, 72, 72, 72, 72 };
    private double                      scale = 1.0;
    private boolean                     scaleToFitEnabled;
    // 3 prints the base view as laid out on screen, 1 prints every frame separately.
    private int                         framePrintFormat = 3;
    private int                         selectedViewportIndex;
    private String                      pageDecoration;

    public Object clone() {
        StormPageFormat spf             = (StormPageFormat)super.clone();
        spf.margins                     = (double[])margins.clone();
        return spf;
    }

    public double getPageWidth()                    { return getWidth(); }
    public double getPageHeight()                   { return getHeight(); }
    public double getMargin(int side)               { return margins[side]; }
    public void setMargin(int side, double margin)  { margins[side] = margin; }
    public double getImageableX()                   { return margins[2]; }
    public double getImageableY()                   { return margins[1]; }
    public double getImageableWidth()               { return getWidth() - margins[2] - margins[4]; }
    public double getImageableHeight()              { return getHeight() - margins[1] - margins[3]; }

    public double getScale()                        { return scale; }
    public void setScale(double scale)              { this.scale = scale; }
    public boolean isScaleToFitEnabled()            { return scaleToFitEnabled; }
    public void setScaleToFitEnabled(boolean b)     { scaleToFitEnabled = b; }
    public int getFramePrintFormat()                { return framePrintFormat; }
    public void setFramePrintFormat(int format)     { framePrintFormat = format; }
    public int getSelectedViewportIndex()           { return selectedViewportIndex; }
    public void setSelectedViewportIndex(int index) { selectedViewportIndex = index; }
    public String getPageDecoration()               { return pageDecoration; }
    public void setPageDecoration(String text)      { pageDecoration = text; }

    /**
     * The stand-in printer lays its pages out again on every setStormPageFormat, so it needs no
     * flag.
     */
    public void setImageableAreaChangedFlag(boolean changed) {
    }
}
