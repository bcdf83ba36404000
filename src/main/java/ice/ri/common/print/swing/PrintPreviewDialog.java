/*
 * Shows a modal preview of how a Storm viewport's document splits into printed pages, and lets the
 * user page through it, change scale, orientation, frame and page setup, and print. Every edit
 * goes into one StormPageFormat obtained in the constructor, and showDialog returns that format.
 * Handlers push the edited format into the shared StormPrinter, then read the page index back from
 * the printer and mark PrintComponent dirty so it re-renders the page into its cached image. The
 * GUI is built in setVisible(true), so the constructor must first have created a printer. Printing
 * runs through run(), which replaces the preview printer afterwards.
 */
package ice.ri.common.print.swing;

import ice.debug.Debug;
import ice.pilots.html4.ThePilot;
import ice.ri.common.dialog.swing.WholeNumberJTextField;
import ice.storm.Pilot;
import ice.storm.StormPrinter;
import ice.storm.Viewport;
import ice.storm.print.StormPageFormat;
import ice.storm.print.jdk12.PageableDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.w3c.dom.html.HTMLDocument;

/**
 * The dialog is its own listener for buttons, combo boxes, window and property events, and the
 * Runnable for printing, so its fields carry all state between these callbacks.
 */
public class PrintPreviewDialog extends JDialog implements WindowListener, ActionListener, ItemListener, Runnable,  PropertyChangeListener {

    /**
     * The page view inside the scroll pane; it reads this dialog's pageIndex, pagePadding and
     * scrollContainer directly.
     */
    private PrintComponent              printPreviewComponent;

    private JButton                     printButton;
    private JButton                     pageSetupButton;
    private JButton                     nextPageButton, prevPageButton;
    private JButton                     firstPageButton, lastPageButton;
    private JButton                     portraitButton;
    private JButton                     landscapeButton;
    private JButton                     closeButton;
    /**
     * Item i stands for scaleLevels[i]; the one extra last item, at index scaleLevels.length, is
     * scale to fit.
     */
    private JComboBox                   scaleComboBox;
    /**
     * Holds one item per element of viewports, in the same order, so its selected index is an
     * index into viewports.
     */
    private JComboBox                   frameComboBox;
    /**
     * Holds the 1-based page number, which is pageIndex + 1.
     */
    private WholeNumberJTextField       pageNumberTextField;
    private JLabel                      pageTotalLabel;
    //
    private StormPrinter                printer;
    /**
     * The format that every control edits and showDialog returns; PageSetupDialog may replace the
     * object.
     */
    private StormPageFormat             stormPageFormat;
    /**
     * Filled by getViewAndAllChildren; element 0 is what the constructor, run and dispose treat as
     * the base document.
     */
    private Vector                      viewports;
    private Viewport                    currentViewPort;
    private Viewport                    mainViewport;
    //
    private double                      scaleLevels[] = { 0.30, 0.40, 0.50, 0.60, 0.70, 0.80, 0.90, 1.0, 1.25, 1.50, 1.75, 2.0, 3.0 };
    private JFrame                      parentFrame;
    private double                      scale; // 1/1 100%
    /**
     * Layout width of the most recently created printer; scale to fit divides the imageable width
     * by it.
     */
    private double                      originalLayoutWidth;
    /**
     * Zero-based page shown; PrintComponent.paint renders this page, so it must be current before
     * the page is marked dirty.
     */
    private int                         pageIndex;
    private JScrollPane                 scrollContainer;
    /**
     * Pixels added to the page width and height to give the preview component's size; the page is
     * centred within it.
     */
    private int                         pagePadding;
    
    /**
     * Does not build the GUI. If createPrinter throws NullPointerException the constructor returns
     * with printer still null, and setGUI needs a printer.
     */
    public PrintPreviewDialog(JFrame parent, Viewport vp, StormPageFormat spf) {
        super(parent, "Print preview ", true);
        scale                            = 1;
        pageIndex                        = 0;
        originalLayoutWidth              = 0;
        pagePadding                      = 25;
        //
        stormPageFormat                  = (StormPageFormat)spf.clone();
        parentFrame                      = parent;
        mainViewport                     = vp;
        //
        viewports                        = new Vector();
        mainViewport.getViewAndAllChildren(viewports);
        // select the first basedocument view.
        currentViewPort                  = (Viewport) viewports.elementAt(0);
        PageSetupDialog.refreshPageDecoration(currentViewPort, stormPageFormat);
        setTitle("Print preview - " + getDocumentTitle(mainViewport));
        addWindowListener(this);
        
        try {
            printer = currentViewPort.getPilot().createPrinter();
        } catch (NullPointerException e) {
            Debug.trace("Pilot does not support property "+e);
            return;
        } finally {
            // After the catch's return there is no printer to set up.
            if (printer != null) {
                originalLayoutWidth  = printer.getDimension().width;
                // Example: layout width 800 and imageable width 600 give scale 1/800*600 = 0.75.
                // With scale to fit on and a layout that fits, the scale is 1.0; with it off, the
                // format keeps its scale.
                if ( (spf.isScaleToFitEnabled() ) && (originalLayoutWidth>spf.getImageableWidth() ) ) {
                    scale = 1/originalLayoutWidth*stormPageFormat.getImageableWidth();
                    stormPageFormat.setScale(scale);
                } else if ( spf.isScaleToFitEnabled())
                    stormPageFormat.setScale( 1.0 );
                printer.setStormPageFormat(stormPageFormat);
                // Set after the format is handed over, so the flag stays raised on the format the
                // printer now holds.
                stormPageFormat.setImageableAreaChangedFlag(true);
            }
        }

    }

    /**
     * The dialog is modal, so setVisible(true) blocks until the dialog is hidden, and the format
     * returned holds every edit made meanwhile.
     */
    public StormPageFormat showDialog()
    {
        setVisible(true);
        return stormPageFormat;
    }
    
    /**
     * Builds a new set of components on each call and reads printer for the page count and the
     * PrintComponent, so printer must not be null.
     */
    private void setGUI(){
        
        nextPageButton                  = new JButton(">");
        nextPageButton.setMargin(new Insets( 1, 1, 1, 1 ) );
        nextPageButton.addActionListener(this);
        prevPageButton                  = new JButton( "<" );
        prevPageButton.setMargin(new Insets( 1, 1, 1, 1 ) );
        prevPageButton.addActionListener(this);
        //
        firstPageButton                 = new JButton( "|<" );
        firstPageButton.setMargin(new Insets( 1, 1, 1, 1 ) );
        firstPageButton.addActionListener(this);
        lastPageButton                  = new JButton( ">|" );
        lastPageButton.setMargin(new Insets( 1, 1, 1, 1 ) );
        lastPageButton.addActionListener(this);
        //
        printButton                     = new JButton("Print");
        printButton.addActionListener(this);
        printButton.setMnemonic('P');
        pageSetupButton                 = new JButton("Page Setup...");
        pageSetupButton.setMargin(new Insets( 1, 1, 1, 1 ) );
        pageSetupButton.addActionListener(this);
        pageSetupButton.setMnemonic('S');
        //
        closeButton                     = new JButton("Close");
        closeButton.addActionListener(this);
        closeButton.setMnemonic('C');
        //
        portraitButton                  = new JButton("Portrait");
        portraitButton.setMargin(new Insets( 1, 1, 1, 1 ) );
        portraitButton.addActionListener(this);
        portraitButton.setMnemonic('o');
        //
        landscapeButton                 = new JButton("Landscape");
        landscapeButton.setMargin(new Insets( 1, 1, 1, 1 ) );
        landscapeButton.addActionListener(this);
        landscapeButton.setMnemonic('l');
        //
        pageNumberTextField             = new WholeNumberJTextField( pageIndex + 1, 5, 3 );
        pageNumberTextField.addActionListener( this );
        //
        pageTotalLabel                  = new JLabel(" of "+printer.getPageCount() );
        //
        scaleComboBox                   = new JComboBox();
        //
        scaleComboBox.addItem("30%");
        scaleComboBox.addItem("40%");
        scaleComboBox.addItem("50%");
        scaleComboBox.addItem("60%");
        scaleComboBox.addItem("70%");
        scaleComboBox.addItem("80%");
        scaleComboBox.addItem("90%");
        scaleComboBox.addItem("100%");
        scaleComboBox.addItem("125%");
        scaleComboBox.addItem("150%");
        scaleComboBox.addItem("175%");
        scaleComboBox.addItem("200%");
        scaleComboBox.addItem("300%");
        scaleComboBox.addItem("Scale To Fit");
        // Runs before the listener is added, so the initial selection does not reach
        // itemStateChanged. It may reset the scale to 1.0, so the format is passed to the printer
        // again.
        setScaleComboBoxSelection();
        scaleComboBox.addItemListener(this);
        printer.setStormPageFormat(stormPageFormat);
        stormPageFormat.setImageableAreaChangedFlag(true);
        //
        frameComboBox                    = new JComboBox();
        // One entry per viewport, in vector order, so setNewPreviewViewport can use the combo
        // index directly.
        Enumeration e = viewports.elements();
        while (e.hasMoreElements() ) {
            Viewport vp = (Viewport)e.nextElement();
            frameComboBox.addItem("Frame " + vp.getId() );
        }
        frameComboBox.addItemListener(this);
        //
        printPreviewComponent           = new PrintComponent(this, printer );
        
        // JPanel's default FlowLayout sizes the preview from getPreferredSize, which
        // PrintComponent derives from the page format.
        JPanel panel = new JPanel(true);
        panel.add(printPreviewComponent );
        //
        scrollContainer                 = new JScrollPane(panel);
        // Each click on a scroll arrow moves 20 pixels.
        scrollContainer.getVerticalScrollBar().setUnitIncrement(20);
        scrollContainer.getHorizontalScrollBar().setUnitIncrement(20);
        scrollContainer.setBackground(Color.gray);
        //
        JPanel toolbarPanel             = new JPanel(new FlowLayout( FlowLayout.CENTER ));
        //Frame combo box should not show unless there are multi-framesets
        if (viewports.size() >1)
            toolbarPanel.add(frameComboBox);
        toolbarPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        toolbarPanel.add(printButton);
        toolbarPanel.add(pageSetupButton);
        toolbarPanel.add( firstPageButton );
        toolbarPanel.add( prevPageButton );
        toolbarPanel.add( pageNumberTextField );
        toolbarPanel.add( pageTotalLabel );
        toolbarPanel.add( nextPageButton );
        toolbarPanel.add( lastPageButton );
        toolbarPanel.add(scaleComboBox);
        toolbarPanel.add(portraitButton);
        toolbarPanel.add(landscapeButton);
        toolbarPanel.add(closeButton);
        //
        JPanel printPreviewDialogPanel = new JPanel(true);
        setContentPane(printPreviewDialogPanel);
        printPreviewDialogPanel.setLayout(new BorderLayout());
        printPreviewDialogPanel.add(toolbarPanel, BorderLayout.NORTH);
        printPreviewDialogPanel.add(scrollContainer, BorderLayout.CENTER);
        //
        setSize(parentFrame.getWidth(), parentFrame.getHeight() );
        setLocation(parentFrame.getLocation().x+20, parentFrame.getLocation().y+20);
        
    }

   /**
    * Builds the GUI just before showing it; because the dialog is modal, super.setVisible(true)
    * returns only once the dialog is hidden again.
    */
   public void setVisible(boolean visible) {
        if (visible == true)
            setGUI();
        super.setVisible(visible);
        scrollContainer.repaint();
   }

    /**
     * Releases the printer, then zooms the base document as the comment below says, then
     * revalidates and repaints the parent.
     */
    public void dispose() {
        if (printer != null)
            printer.dispose();
        //
        // Send a double zoom to the base document so that its view tree
        // gets rebuilt.
        //
        Viewport vp = (Viewport) viewports.elementAt(0);
        vp.setZoom(255);
        vp.setZoom(256);
        
        // Lets the parent redraw after the zoom change on its view tree.
        if (super.getParent() != null) {
            super.getParent().validate();
            super.getParent().repaint();
        }
        super.dispose();
    }

    /**
     * Called from the print button through invokeLater, so it runs on the event dispatch thread.
     * Double buffering is off for the whole print job and on again before the preview printer is
     * rebuilt.
     */
    public void run() {
        //
	RepaintManager manager = RepaintManager.currentManager(this);
	manager.setDoubleBufferingEnabled(false);
        //
        viewports                        = new Vector();
        mainViewport.getViewAndAllChildren(viewports);
        //
        if( stormPageFormat.getFramePrintFormat() == 3) {
                //
                printer.dispose();
                //
                Viewport vp = (Viewport) viewports.elementAt(0);
                PageSetupDialog.refreshPageDecoration(vp, stormPageFormat);
                printer = vp.getPilot().createPrinter();
                originalLayoutWidth  = printer.getDimension().width;
                // Scale to fit is worked out again from the width of this printer, as in the
                // constructor.
                if ( (stormPageFormat.isScaleToFitEnabled() ) && (originalLayoutWidth>stormPageFormat.getImageableWidth() ) ) {
                        scale = 1/originalLayoutWidth*stormPageFormat.getImageableWidth();
                        stormPageFormat.setScale(scale);
                } else if ( stormPageFormat.isScaleToFitEnabled())
                        stormPageFormat.setScale( 1.0 );

                printer.setStormPageFormat(stormPageFormat);
                // print shows the print dialog before printing.
                print(printer);
        } else if( stormPageFormat.getFramePrintFormat() == 1) {
            // print every frame separately
            Enumeration e = viewports.elements();
            // Each pass disposes the previous printer before creating one for this viewport, and
            // scales against this viewport's own width, so a narrow frame keeps 1.0 and a wide one
            // shrinks.
            while (e.hasMoreElements() ) {
                Viewport vp = (Viewport)e.nextElement();
                PageSetupDialog.refreshPageDecoration(vp, stormPageFormat);
                printer.dispose();
                printer = vp.getPilot().createPrinter();
                originalLayoutWidth  = printer.getDimension().width;
                if ( (stormPageFormat.isScaleToFitEnabled() ) && (originalLayoutWidth>stormPageFormat.getImageableWidth() ) ) {
                        scale = 1/originalLayoutWidth*stormPageFormat.getImageableWidth();
                        stormPageFormat.setScale(scale);
                } else if ( stormPageFormat.isScaleToFitEnabled())
                        stormPageFormat.setScale( 1.0 );

                printer.setStormPageFormat(stormPageFormat);
                print(printer);
            } // while
        }
        // Each branch leaves one printer undisposed: the last one it printed with, or the preview
        // printer when nothing was printed.
        printer.dispose();
        //
        manager.setDoubleBufferingEnabled(true);
        //
        PageSetupDialog.refreshPageDecoration(currentViewPort, stormPageFormat);
        printer = currentViewPort.getPilot().createPrinter();
        printer.setStormPageFormat(stormPageFormat);
        // The new printer starts at the first page; it goes on from the page shown, or from the
        // last page when the printed format left fewer pages.
        printer.setPageIndex( Math.min(pageIndex, printer.getPageCount() - 1) );
        printPreviewComponent.setPrinter( printer );
        printPreviewComponent.repaint();
    }
    
    /**
     * The parameter hides the field, so the printer passed in is the one printed, with the
     * platform print dialog shown first.
     */
    private void print(StormPrinter printer ) {
        PageableDocument pdoc = new PageableDocument(printer);
        pdoc.setPrintDialogVisible(true);
        pdoc.print();
    }

    /**
     * Each branch changes the printer's page or format; every branch except Print then ends in the
     * common refresh at the bottom. Example: with 5 pages and index 4, Next leaves index 4.
     */
    public void actionPerformed(ActionEvent e) {
        //
        if (e.getSource() == closeButton) {
            setVisible(false);
            dispose();
        //
        } else if ( e.getSource() == nextPageButton ) {
            // Starts from the printer's page rather than the field, since a new format sends the
            // printer back to page 0.
            pageIndex = printer.getPageIndex();
            if ( pageIndex < printer.getPageCount() - 1 )
                pageIndex++;
            printer.setPageIndex( pageIndex );
        //
        } else if ( e.getSource() == prevPageButton ) {
            pageIndex = printer.getPageIndex();
            if ( pageIndex > 0 )
                pageIndex--;
            printer.setPageIndex( pageIndex );
        //
        } else if ( e.getSource() == firstPageButton ) {
            pageIndex = 0;
            printer.setPageIndex( pageIndex );
        //
        } else if ( e.getSource() == lastPageButton ) {
            pageIndex = printer.getPageCount() - 1;
            printer.setPageIndex( pageIndex );
        //
        }else if (e.getSource() == printButton) {
            // The Thread is used only as a Runnable: invokeLater calls its run(), which calls
            // this.run() on the event dispatch thread, and the thread is never started. The return
            // skips the refresh below because run() refreshes the preview itself.
            SwingUtilities.invokeLater(new Thread(this, "printer-thread") );
            return;
        //
        } else if (e.getSource() == pageSetupButton) {
            // The modal PageSetupDialog edits the current format for the whole document, and its
            // result replaces stormPageFormat.
            PageSetupDialog pageSetupDialog = new PageSetupDialog(parentFrame, mainViewport, stormPageFormat );
            stormPageFormat = pageSetupDialog.showDialog();
            // These selection changes fire itemStateChanged when the selection really changes, so
            // the scale and frame handlers may run before the lines that follow.
            setScaleComboBoxSelection();
            // The format keeps the frame index that setNewPreviewViewport writes, so the frame
            // combo follows it.
            frameComboBox.setSelectedIndex( stormPageFormat.getSelectedViewportIndex() ); // =0,1,2,..
            printer.setStormPageFormat(stormPageFormat);
            printPreviewComponent.setPrinter( printer );
            //
            printPreviewComponent.setSize((int)stormPageFormat.getPageWidth()+ pagePadding,
                                          (int)stormPageFormat.getPageHeight()+ pagePadding);
        //
        } else if (e.getSource() == portraitButton) {
            // Acts only on a change. The scale is worked out again from the combo so that scale to
            // fit measures against the imageable width after the change.
            if ( stormPageFormat.getOrientation() != PageFormat.PORTRAIT ) {
                stormPageFormat.setOrientation(PageFormat.PORTRAIT) ;
                stormPageFormat.setScale( getZoomComboBoxZoom(scaleComboBox.getSelectedIndex()) );
                printer.setStormPageFormat(stormPageFormat);
                // The refresh at the bottom overwrites this with the printer's page.
                pageIndex = 0;
                printPreviewComponent.setSize((int)stormPageFormat.getPageWidth()+ pagePadding,
                                              (int)stormPageFormat.getPageHeight()+ pagePadding);
            }
        //
        } else if (e.getSource() == landscapeButton) {
            if ( stormPageFormat.getOrientation() != PageFormat.LANDSCAPE ) {
                stormPageFormat.setOrientation(PageFormat.LANDSCAPE);
                stormPageFormat.setScale( getZoomComboBoxZoom(scaleComboBox.getSelectedIndex()) );
                printer.setStormPageFormat(stormPageFormat);
                pageIndex = 0;
                printPreviewComponent.setPrinter( printer );
                printPreviewComponent.setSize((int)stormPageFormat.getPageWidth()+ pagePadding,
                                              (int)stormPageFormat.getPageHeight()+ pagePadding);
            }
        //
        } else if (e.getSource() == pageNumberTextField ) {
            // Numbers outside 1..page count are ignored; the refresh below then puts the current
            // page back into the field. Example: with 12 pages, entering 20 leaves the page
            // unchanged.
            int pageNumber = pageNumberTextField.getValue();
            if ( pageNumber>=1 && pageNumber<= printer.getPageCount() ) {
                pageIndex = pageNumber - 1;
                printer.setPageIndex( pageIndex );
            }
        }
        // The printer goes back to the first page when it gets a format, so the preview shows the
        // page that the field names.
        pageIndex = printer.getPageIndex();
        updateNavigationText();
        // Without this mark PrintComponent would keep drawing its cached image of the old page.
        printPreviewComponent.setPageComponentDirty();
        scrollContainer.repaint();
    }

    /**
     * JComboBox fires this for both the deselected and the selected item. The scale branch reads
     * the current selection, so both calls give the same scale.
     */
    public void itemStateChanged(ItemEvent e) {
        //
        if ( e.getSource() == scaleComboBox ) {
            scale = getZoomComboBoxZoom( scaleComboBox.getSelectedIndex() );
            stormPageFormat.setScale(scale);
            printer.setStormPageFormat(stormPageFormat);
            // Matches the printer, which goes back to page 0 when it receives a format.
            pageIndex = 0;
        //
        } else if (e.getSource() == frameComboBox) {
            setNewPreviewViewport( frameComboBox.getSelectedIndex() );
            // currentViewPort is already the newly selected frame here, so the decoration goes to
            // that frame.
            PageSetupDialog.refreshPageDecoration(currentViewPort, stormPageFormat);
        }
        updateNavigationText();
        printPreviewComponent.setPageComponentDirty();
        scrollContainer.repaint();
    }

    /**
     * Acts only when contentRendering becomes "finished"; a new value that is not a String leaves
     * state empty, so it never matches. The format is sent again with its flag raised, and the
     * view is refreshed.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String property                        = e.getPropertyName();
        String state                           = "";
        if ( e.getNewValue() instanceof String)
            state                              = (String)e.getNewValue();
        if (property.equals("contentRendering") && state.equals("finished")) {
            stormPageFormat.setImageableAreaChangedFlag(true);
            printer.setStormPageFormat(stormPageFormat);
            pageIndex = printer.getPageIndex();
            updateNavigationText();
            printPreviewComponent.setPageComponentDirty();
            scrollContainer.validate();
            scrollContainer.repaint();
        }
    }

    /**
     * The index must lie within viewports, or elementAt throws. originalLayoutWidth is read from
     * the new printer before getZoomComboBoxZoom, so scale to fit uses the new frame's width.
     * Example: width 1200 and imageable width 600 give 0.5.
     */
    private void setNewPreviewViewport( int index ) {
        pageIndex = 0;
        currentViewPort              = (Viewport) viewports.elementAt(index);
        printer.dispose();
        printer                      = currentViewPort.getPilot().createPrinter();
        originalLayoutWidth  = printer.getDimension().width;
        stormPageFormat.setScale( getZoomComboBoxZoom(scaleComboBox.getSelectedIndex()) );
        stormPageFormat.setSelectedViewportIndex( index ); // =0,1,2,..
        printer.setStormPageFormat(stormPageFormat);
        printPreviewComponent.setPrinter( printer );
        //
        printPreviewComponent.setSize((int)stormPageFormat.getPageWidth()+ pagePadding,
                                      (int)stormPageFormat.getPageHeight()+ pagePadding);
        scrollContainer.repaint();
    }
    
    /**
     * Selects the combo item that matches the format's scale. Example: 1.2496 rounds to 1.25 and
     * selects index 8; 0.7499 rounds to 0.75, matches nothing, so index 7 (100%) is selected and
     * the scale is reset to 1.0.
     */
    private void setScaleComboBoxSelection(){
        //
        if ( !stormPageFormat.isScaleToFitEnabled() ) {
             // Math.round(x*100)/100.0 yields the same double as the matching literal, so the
             // exact comparison below finds 0.3, 0.5 and the others.
             double dScale          = Math.round(stormPageFormat.getScale() * 100.0) / 100.0;
             boolean found          = false;
             for ( int i=0; i<scaleLevels.length; i++) {
                if ( dScale == scaleLevels[i] ) {
                    scaleComboBox.setSelectedIndex( i );
                    found           = true;
                    break;
                }
             }
             if ( !found ) {
                scaleComboBox.setSelectedIndex( 7 );
                stormPageFormat.setScale( 1.0 );
             }
        } else { // scale to fit
            scaleComboBox.setSelectedIndex( scaleLevels.length ); // the "Scale To Fit" item
        }
    }

    /**
     * Switches the format's scale-to-fit flag to match the selection. A fixed level leaves the
     * scale field alone, so callers that need it must assign it. Any index outside 0..12,
     * including -1, counts as scale to fit.
     */
    private double getZoomComboBoxZoom(int selectedIndex ){
        if ( selectedIndex >= 0 && selectedIndex < scaleLevels.length ) {
            stormPageFormat.setScaleToFitEnabled(false);
            return scaleLevels[ selectedIndex ];
        } else { // scale to fit
            stormPageFormat.setScaleToFitEnabled(true);
            // Only a layout wider than the imageable area is shrunk. Otherwise the scale is 1.0, as
            // in the constructor and run().
            if ( originalLayoutWidth>stormPageFormat.getImageableWidth()) {
                // Example: layout width 816 and imageable width 612 give 1/816*612 = 0.75.
                scale = 1/originalLayoutWidth*stormPageFormat.getImageableWidth();
            } else
                scale = 1.0;
        }
        return scale;
    }
    
    /**
     * Used for the window title. The HTML pilot gives its document title, the text and image
     * pilots give fixed names, and any other pilot gives an empty string.
     */
    static String getDocumentTitle(Viewport vp) {
        String title = "";
        Pilot pilot = vp.getPilot();
        if( pilot instanceof ThePilot) {
            HTMLDocument doc = (HTMLDocument)((ThePilot)pilot).getDocument();
            title = doc.getTitle();
        } else if( pilot instanceof ice.pilots.text.ThePilot) {
            return "Text Pilot";
        } else if( pilot instanceof ice.pilots.image.ThePilot) {
            return "Image Pilot";
        }
        return title;
    }
    
    /**
     * Shows the printer's own state; for example index 0 of 3 pages shows "1" and " of 3".
     */
    private void updateNavigationText(){
        pageNumberTextField.setValue(printer.getPageIndex()+1);
        pageTotalLabel.setText(" of "+printer.getPageCount());
    }
    

    /**
     * Invoked when a a window is in the process of being closed
     * The close operation has been invoked in response to a user action via
     * the system menu or window close button, etc.
     */
    public void windowClosing(WindowEvent e) {
        setVisible(false);
        printer.dispose();
        dispose();
    }
    public void windowOpened(WindowEvent e) {
    }
    public void windowClosed(WindowEvent e) {
    }
    public void windowIconified(WindowEvent e) {
    }
    public void windowDeiconified(WindowEvent e) {
    }
    public void windowActivated(WindowEvent e) {
    }
    public void windowDeactivated(WindowEvent e) {
    }
    

    /**
     * Its size is always the page size plus the owner's padding. getWidth, getHeight, getSize and
     * getPreferredSize all recompute it from the current format, so any size set from outside
     * gives way at the next query. The rendered page is cached in pageImage until marked dirty.
     */
    static class PrintComponent extends JComponent {
        private PrintPreviewDialog          owner;
        //
        private StormPrinter                printer;
        private StormPageFormat             pageFormat;
        private Image                       pageImage;
        private boolean                     pageImageDirty;
        //
        PrintComponent(PrintPreviewDialog owner, StormPrinter printer)  {
            this.owner                   = owner;
            this.printer                 = printer;
            pageFormat                   = printer.getStormPageFormat();
            pageImageDirty               = true;
            setSize(new Dimension((int)pageFormat.getPageWidth()+owner.pagePadding, (int)pageFormat.getPageHeight()+owner.pagePadding));
        }

        /**
         * Reads the format back from the new printer. The cached image is not marked dirty here;
         * the owner's handlers do that in their refresh step.
         */
        public void setPrinter(StormPrinter printer) {
            this.printer                 = printer;
            this.pageFormat              = printer.getStormPageFormat();
        }

        /**
         * Ignores the stored bounds and follows the current format.
         */
        public int getWidth() {
            return (int)pageFormat.getPageWidth()+owner.pagePadding;
        }
        
        public int getHeight() {
           return (int)pageFormat.getPageHeight()+owner.pagePadding;
        }
        
        /**
         * The enclosing FlowLayout asks for this, so a change of format resizes the preview on the
         * next layout.
         */
        public Dimension getPreferredSize(){
            setPreferredSize(new Dimension((int)pageFormat.getPageWidth()+owner.pagePadding, (int)pageFormat.getPageHeight()+owner.pagePadding));
            return super.getPreferredSize();
        }
                
        public Dimension getSize() {
            setSize(new Dimension((int)pageFormat.getPageWidth()+owner.pagePadding, (int)pageFormat.getPageHeight()+owner.pagePadding));
            return super.getSize();
        }
        

        /**
         * Asks the scroll pane to repaint, then draws through paint.
         */
        public void paintComponent(Graphics  g) {
            owner.scrollContainer.repaint();
            paint( g );
        }
        
        public void setPageComponentDirty() {
            pageImageDirty               = true;
        }

        /**
         * Centres the page in the padded size. Example: a 612x792 page with padding 25 gives a
         * 637x817 size, so x = y = 12.5, drawn at 12.
         */
        public void paint(Graphics g) {
            Graphics2D g2                = (Graphics2D)g;
            Dimension size               = getSize();
            double x                     = 0;
            double y                     = 0;
            if ( pageFormat.getPageWidth() < size.width ) {
                 x                       = (size.width-pageFormat.getPageWidth())/2;
            }
            if ( pageFormat.getPageHeight() < size.height ) {
                 y                       = (size.height-pageFormat.getPageHeight())/2;
            }

            g2.setColor(Color.white);
            g2.fillRect((int)x, (int)y, (int)pageFormat.getPageWidth(), (int)pageFormat.getPageHeight());
            //
            if ( pageImageDirty ) {
                pageImage = createImage( (int)pageFormat.getPageWidth(), (int)pageFormat.getPageHeight() );
                Graphics pageGraphics = pageImage.getGraphics();
                pageGraphics.setColor(Color.white);
                pageGraphics.fillRect(0, 0, (int)pageFormat.getPageWidth(), (int)pageFormat.getPageHeight() );
                printer.printPage(pageGraphics, owner.pageIndex );
                pageGraphics.dispose();
                pageImageDirty = false;
            }
            //
            // Print the whole page (including margins...).
            //
            Graphics2D g2pi              = (Graphics2D) g2.create((int)x, (int)y, (int)pageFormat.getPageWidth(), (int)pageFormat.getPageHeight());
            g2pi.drawImage( pageImage, 0, 0, this);
            g2pi.dispose();
            // outline of the imageable area
            g2.setColor(Color.lightGray);
            // Light grey outline of the imageable area, offset by margin 2 across and margin 1
            // down.
            g2.drawRect( (int)(x+pageFormat.getMargin(2)), (int)(y+pageFormat.getMargin(1)), (int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight() );
            //
            // Apply a paper like shadow around the paper.
            //
            int shadow                   = 3;
            g2.setColor(Color.black);
            g2.drawRect((int)x, (int)y, (int)pageFormat.getPageWidth(), (int)pageFormat.getPageHeight() );
            g2.fillRect((int)(x+pageFormat.getPageWidth()),(int)(y+shadow),shadow,(int)pageFormat.getPageHeight());
            g2.fillRect((int)(x+shadow),(int)(y+pageFormat.getPageHeight()),(int)pageFormat.getPageWidth()-shadow,shadow);
            //
            owner.scrollContainer.validate();
        }
        
    }
    
    
  }
