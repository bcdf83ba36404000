/*
 * Builds a small launcher window whose three buttons open a settings dialog, a frame of AWT
 * controls and a print preview. The constructor wires every button to one actionPerformed, which
 * dispatches on the event source and prints any exception instead of letting it escape the event
 * thread. For the preview, the command-line files become a viewport tree through view, which picks
 * a pilot by file extension. The format the preview returns is kept in a field, so the next
 * preview opens with it. FieldPanel ties a text field to the settings dialog's change tracking.
 */
package ice.ri.common.example;

import ice.ri.common.dialog.SettingsDialogPanelGroup;
import ice.ri.common.dialog.awt.ScrollContainer;
import ice.ri.common.dialog.awt.TitledBorderPanel;
import ice.ri.common.dialog.awt.WholeNumberTextField;
import ice.ri.common.dialog.swing.AbstractJSettingsDialog;
import ice.ri.common.dialog.swing.AbstractJSettingsDialogPanel;
import ice.ri.common.dialog.swing.DecimalJTextField;
import ice.ri.common.dialog.swing.JDefaultSettingsDialog;
import ice.ri.common.print.swing.PrintPreviewDialog;
import ice.storm.Pilot;
import ice.storm.Viewport;
import ice.storm.print.StormPageFormat;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A window from which each control and dialog of the library is reached. The files named on the
 * command line are the document that the print preview shows: the first is the base document and
 * the rest are its frames.
 */
public class Example extends JFrame implements ActionListener {

	private JButton settingsButton = new JButton("Settings...");
	private JButton awtButton = new JButton("AWT controls...");
	private JButton printPreviewButton = new JButton("Print preview...");
	private String[] files;
	/**
	 * Kept across previews: showPrintPreview replaces it with whatever the dialog returns, so
	 * edits made in one preview carry into the next.
	 */
	private StormPageFormat pageFormat = new StormPageFormat();

	public Example(String[] files) {
		super("ice.ri.common controls and dialogs");
		this.files = files;
		getContentPane().setLayout(new FlowLayout());
		getContentPane().add(settingsButton);
		getContentPane().add(awtButton);
		getContentPane().add(printPreviewButton);
		settingsButton.addActionListener(this);
		awtButton.addActionListener(this);
		printPreviewButton.addActionListener(this);
		// With no files there is no files[0] for showPrintPreview to read, so the preview button
		// starts disabled.
		printPreviewButton.setEnabled(files.length > 0);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setBounds(100, 100, 900, 700);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// Any source other than the first two buttons is taken to be the print preview button.
			if (e.getSource() == settingsButton)
				showSettings();
			else if (e.getSource() == awtButton)
				showAwtControls();
			else
				showPrintPreview();
		} catch (Exception ex) {
			// Exceptions from opening any dialog, including those declared by showPrintPreview,
			// are printed and the window stays open.
			ex.printStackTrace();
		}
	}

	private void showSettings() {
		JDefaultSettingsDialog dialog = new JDefaultSettingsDialog(this, "Settings", 450, 300);
		// The first panel goes straight into the dialog; the next two are grouped and added in one
		// call.
		dialog.add(new FieldPanel("General", "Zoom factor", new DecimalJTextField(1.5, 10, 8), dialog));
		SettingsDialogPanelGroup group = new SettingsDialogPanelGroup();
		group.add(new FieldPanel("Network", "Proxy host", new JTextField("localhost", 15), dialog));
		group.add(new FieldPanel("Cache", "Cache size (MB)", new DecimalJTextField(50, 10, 8), dialog));
		dialog.add(group);
		dialog.showDialog();
	}

	private void showAwtControls() {
		final Frame frame = new Frame("AWT controls");
		TitledBorderPanel numberPanel = new TitledBorderPanel("Whole number", new FlowLayout());
		numberPanel.add(new WholeNumberTextField(42, 6, 8));
		// Twenty circles, each 80 across and 40 pixels right and down from the last, so the last
		// ends at 19*40+80 = 840, inside the 880 square set below; red rises and blue falls by 12
		// per circle.
		Canvas picture = new Canvas() {
			public void paint(Graphics g) {
				for (int i = 0; i < 20; i++) {
					g.setColor(new Color(i * 12, 100, 240 - i * 12));
					g.fillOval(i * 40, i * 40, 80, 80);
				}
			}
		};
		// Larger than the 400 by 400 frame, so the scroll container has something to scroll.
		picture.setSize(880, 880);
		ScrollContainer scrollContainer = new ScrollContainer();
		scrollContainer.init(picture);
		frame.add(numberPanel, BorderLayout.NORTH);
		frame.add(scrollContainer, BorderLayout.CENTER);
		// A plain AWT frame does nothing on close by default, so this listener disposes it; only
		// this frame goes, not the application.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.dispose();
			}
		});
		frame.setBounds(150, 150, 400, 400);
		frame.setVisible(true);
	}

	/**
	 * The first file is the base view and each later file is added as its child, in command-line
	 * order.
	 */
	private void showPrintPreview() throws Exception {
		Viewport base = view(files[0]);
		for (int i = 1; i < files.length; i++)
			base.addChild(view(files[i]));
		PrintPreviewDialog preview = new PrintPreviewDialog(this, base, pageFormat);
		// Registered once the preview exists, so it hears the base view's property changes while
		// it is shown.
		base.addPropertyChangeListener(preview);
		// Blocks until the preview closes; its result becomes the format for the next preview.
		pageFormat = preview.showDialog();
	}

	/**
	 * Chooses the pilot by lower-cased extension: .html or .htm, then .png, .jpg or .gif, and
	 * anything else, even a name with no extension, goes to the text pilot; so "Page.HTM" gets the
	 * HTML pilot. The viewport is named after the file's last path element.
	 */
	private static Viewport view(String name) throws Exception {
		File file = new File(name);
		String lower = name.toLowerCase();
		Pilot pilot;
		if (lower.endsWith(".html") || lower.endsWith(".htm"))
			pilot = new ice.pilots.html4.ThePilot(file);
		else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".gif"))
			pilot = new ice.pilots.image.ThePilot(file);
		else
			pilot = new ice.pilots.text.ThePilot(file);
		return new Viewport(file.getName(), pilot);
	}

	/**
	 * A settings panel with one field. Editing the field marks the panel changed; save keeps the
	 * text and cancel puts the kept text back.
	 */
	static class FieldPanel extends AbstractJSettingsDialogPanel implements DocumentListener {
		private JTextField field;
		private String savedText;

		/**
		 * Keeps the field's starting text, so a cancel before any save restores it.
		 */
		FieldPanel(String name, String label, JTextField field, AbstractJSettingsDialog dialog) {
			super(name, dialog);
			this.field = field;
			savedText = field.getText();
			add(new JLabel(label));
			add(field);
			// Added after savedText is read, so the field's initial text does not mark the panel
			// changed.
			field.getDocument().addDocumentListener(this);
		}

		/**
		 * Returning true reports success to the dialog; the text just saved is what a later cancel
		 * restores.
		 */
		public boolean save() {
			savedText = field.getText();
			System.out.println(getName() + ": saved " + savedText);
			return true;
		}

		public boolean cancel() {
			field.setText(savedText);
			System.out.println(getName() + ": cancelled, back to " + savedText);
			return true;
		}

		/**
		 * Nothing to do on actions; the panel reacts only to document edits.
		 */
		public void actionPerformed(ActionEvent e) {}
		/**
		 * Any insert, removal or attribute change counts as a change.
		 */
		public void insertUpdate(DocumentEvent e) { setHasChanged(true); }
		public void removeUpdate(DocumentEvent e) { setHasChanged(true); }
		public void changedUpdate(DocumentEvent e) { setHasChanged(true); }
	}

	/**
	 * The window is built on the event dispatch thread, as Swing requires.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Example(args).setVisible(true);
			}
		});
	}
}
