/*
 * Shows a modal dialog seeded from a StormPageFormat and a viewport with its children, and on OK
 * turns the controls' states into a new format. The constructor collects the viewport and its
 * descendants into a list before building the controls. The frame combo lists them in that order,
 * and its selected index is what goes on the format. showDialog blocks until actionPerformed
 * records which button closed the dialog; only then are the controls read, so they must still hold
 * the user's choices after disposal. refreshPageDecoration is a separate static helper that sets
 * the page header.
 */
package ice.ri.common.print.swing;

import ice.ri.common.dialog.swing.DecimalJTextField;
import ice.storm.Viewport;
import ice.storm.print.StormPageFormat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Modal page setup for a viewport and its child frames: orientation, margins, scale to fit, the
 * frame that is previewed and how frames print. Edits go to a copy of the page format.
 */
public class PageSetupDialog extends JDialog implements ActionListener {

    /**
     * Each pair is joined by group and starts with one button selected, so exactly one of each
     * pair is on.
     */
    private JRadioButton                portraitButton, landscapeButton;
    private JRadioButton                screenLayoutButton, separateFramesButton;
    /**
     * Indexed 0 to 3 for top, left, bottom, right, that is, the format's side number minus one.
     */
    private DecimalJTextField           marginTextFields[];
    private JCheckBox                   scaleToFitCheckBox;
    private JComboBox                   frameComboBox;
    private JButton                     okButton, cancelButton;
    //
    private StormPageFormat             stormPageFormat;
    /**
     * The given viewport and its children in the order getViewAndAllChildren adds them; combo
     * indices refer to this order.
     */
    private Vector                      viewports;
    /**
     * Set only by actionPerformed; it stays false if the window is closed any other way, so that
     * case returns the format as given, like Cancel.
     */
    private boolean                     accepted;

    public PageSetupDialog(JFrame parent, Viewport vp, StormPageFormat spf) {
        super(parent, "Page Setup", true);
        stormPageFormat                  = spf;
        viewports                        = new Vector();
        // Filled before setGUI, which builds the combo items from this list and shows the frame
        // panel only for more than one entry.
        vp.getViewAndAllChildren(viewports);
        setGUI();
    }

    /**
     * The dialog is modal, so this blocks until it is hidden. OK returns an edited copy of the
     * format, Cancel the format that was given.
     */
    public StormPageFormat showDialog() {
        setVisible(true);
        if (!accepted)
            return stormPageFormat;
        // Edits go to a clone, so the format passed to the constructor is never altered, on OK or
        // on Cancel.
        StormPageFormat spf              = (StormPageFormat)stormPageFormat.clone();
        spf.setOrientation(landscapeButton.isSelected() ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
        // Margin fields are in the order of the sides: 1 top, 2 left, 3 bottom, 4 right.
        for (int side = 1; side <= 4; side++)
            spf.setMargin(side, marginTextFields[side - 1].getValue());
        spf.setScaleToFitEnabled(scaleToFitCheckBox.isSelected());
        // Indices follow the viewports list, so 0 is the viewport passed in and 1 the first entry
        // after it.
        spf.setSelectedViewportIndex(frameComboBox.getSelectedIndex());
        // Two codes are written here, 1 for separate frames and 3 for the screen layout; setGUI
        // reads any code other than 1 back as the screen layout.
        spf.setFramePrintFormat(separateFramesButton.isSelected() ? 1 : 3);
        return spf;
    }

    /**
     * Puts the view's document title on the format as the page header.
     */
    public static void refreshPageDecoration(Viewport vp, StormPageFormat spf) {
        spf.setPageDecoration(PrintPreviewDialog.getDocumentTitle(vp));
    }

    private void setGUI() {
        // Portrait is selected only when the format's orientation equals PORTRAIT exactly;
        // LANDSCAPE or REVERSE_LANDSCAPE open with Landscape selected.
        portraitButton                  = new JRadioButton("Portrait", stormPageFormat.getOrientation() == PageFormat.PORTRAIT);
        landscapeButton                 = new JRadioButton("Landscape", !portraitButton.isSelected());
        JPanel orientationPanel         = new JPanel(new FlowLayout(FlowLayout.LEFT));
        orientationPanel.setBorder(BorderFactory.createTitledBorder("Orientation"));
        orientationPanel.add(portraitButton);
        orientationPanel.add(landscapeButton);
        group(portraitButton, landscapeButton);
        //
        String sides[]                  = { "Top", "Left", "Bottom", "Right" };
        // Sized from the labels, so field i stands for side i + 1 as in the loop in showDialog.
        marginTextFields                = new DecimalJTextField[sides.length];
        // Two rows of label and field pairs: Top and Left on the first row, Bottom and Right on
        // the second.
        JPanel marginPanel              = new JPanel(new GridLayout(2, 4, 4, 4));
        marginPanel.setBorder(BorderFactory.createTitledBorder("Margins (1/72 inch)"));
        for (int i = 0; i < sides.length; i++) {
            // Seeded from the format's margin for side i + 1, so side 1 is Top.
            marginTextFields[i]         = new DecimalJTextField(stormPageFormat.getMargin(i + 1), 8, 5);
            marginPanel.add(new JLabel(sides[i], JLabel.RIGHT));
            marginPanel.add(marginTextFields[i]);
        }
        //
        scaleToFitCheckBox              = new JCheckBox("Scale To Fit", stormPageFormat.isScaleToFitEnabled());
        JPanel scalePanel               = new JPanel(new FlowLayout(FlowLayout.LEFT));
        scalePanel.setBorder(BorderFactory.createTitledBorder("Scale"));
        scalePanel.add(scaleToFitCheckBox);
        //
        frameComboBox                   = new JComboBox();
        Enumeration e = viewports.elements();
        while (e.hasMoreElements() ) {
            Viewport vp = (Viewport)e.nextElement();
            frameComboBox.addItem("Frame " + vp.getId() );
        }
        // Set after the items are added, from the format, so a reopened dialog shows the viewport
        // chosen before.
        frameComboBox.setSelectedIndex(stormPageFormat.getSelectedViewportIndex());
        // Any frame print format other than 1 selects the screen layout, so an unset or unknown
        // code opens with that choice.
        screenLayoutButton              = new JRadioButton("Print as laid out on screen", stormPageFormat.getFramePrintFormat() != 1);
        separateFramesButton            = new JRadioButton("Print each frame separately", !screenLayoutButton.isSelected());
        JPanel framePanel               = new JPanel(new GridLayout(3, 1));
        framePanel.setBorder(BorderFactory.createTitledBorder("Frames"));
        framePanel.add(frameComboBox);
        framePanel.add(screenLayoutButton);
        framePanel.add(separateFramesButton);
        group(screenLayoutButton, separateFramesButton);
        //
        okButton                        = new JButton("OK");
        okButton.addActionListener(this);
        cancelButton                    = new JButton("Cancel");
        cancelButton.addActionListener(this);
        JPanel buttonPanel              = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        //
        JPanel settingsPanel            = new JPanel();
        settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.Y_AXIS));
        settingsPanel.add(orientationPanel);
        settingsPanel.add(marginPanel);
        settingsPanel.add(scalePanel);
        // The frame settings show only where there are frames.
        if (viewports.size() > 1)
            settingsPanel.add(framePanel);
        getContentPane().add(settingsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Sized after all panels, the optional frame panel included, are added, then centred on
        // the parent.
        pack();
        setLocationRelativeTo(getParent());
    }

    /**
     * The group is not kept in a field; each button's model holds its group, which keeps the pair
     * mutually exclusive.
     */
    private void group(JRadioButton first, JRadioButton second) {
        ButtonGroup group               = new ButtonGroup();
        group.add(first);
        group.add(second);
    }

    public void actionPerformed(ActionEvent e) {
        // Any source other than OK, Cancel included, counts as not accepted.
        accepted                        = e.getSource() == okButton;
        // Hiding ends the modal setVisible call in showDialog, which then reads the controls; they
        // stay readable after dispose.
        setVisible(false);
        dispose();
    }
}
