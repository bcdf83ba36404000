// Stand-in for the host's rendering engine, which is not part of this library (see README).
package ice.storm.print.jdk12;

import ice.debug.Debug;
import ice.storm.StormPrinter;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Stand-in for the host engine's printable document; the engine itself is not part of this
 * library. It prints a printer's pages through java.awt.print.PrinterJob.
 */
public class PageableDocument implements Pageable, Printable {
    private StormPrinter                printer;
    private boolean                     printDialogVisible;

    public PageableDocument(StormPrinter printer) {
        this.printer                    = printer;
    }

    public void setPrintDialogVisible(boolean visible) {
        printDialogVisible              = visible;
    }

    /**
     * Shows the print dialog first where it was asked for, and prints unless it is cancelled.
     */
    public void print() {
        PrinterJob job                  = PrinterJob.getPrinterJob();
        job.setPageable(this);
        try {
            if (!printDialogVisible || job.printDialog())
                job.print();
        } catch (PrinterException e) {
            Debug.ex(e);
        }
    }

    public int getNumberOfPages()                   { return printer.getPageCount(); }
    public Printable getPrintable(int pageIndex)    { return this; }

    /**
     * The job clips to the imageable area of this format, so that is the whole page: the
     * printer's decoration is drawn in the top margin.
     */
    public PageFormat getPageFormat(int pageIndex) {
        PageFormat pf                   = new PageFormat();
        Paper paper                     = printer.getStormPageFormat().getPaper();
        paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
        pf.setPaper(paper);
        pf.setOrientation(printer.getStormPageFormat().getOrientation());
        return pf;
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        if (pageIndex >= printer.getPageCount())
            return NO_SUCH_PAGE;
        printer.printPage(g, pageIndex);
        return PAGE_EXISTS;
    }
}
