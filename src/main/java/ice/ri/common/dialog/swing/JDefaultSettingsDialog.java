package ice.ri.common.dialog.swing;

import ice.ri.common.dialog.SettingsDialogPanelGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
  * The basic settings dialog you use to get a quick JDialog with your
  * settings panels.
  */
public class JDefaultSettingsDialog extends AbstractJSettingsDialog {
	
	private GridBagConstraints c;
	private JPanel buttonPanel, buttonTabsPanel, contentPanel;
	private JFrame parentFrame;

	/**
	  * Constructor.
	  */
	public JDefaultSettingsDialog(JFrame jFrame, String title, int width, int height) {
		super(jFrame, title, width, height);
		this.parentFrame = jFrame;
		// A single-cell grid, so the first panel fills the center.
		contentPanel = new JPanel(new GridLayout(1, 1, 0, 0));
		buttonTabsPanel = new JPanel();
	}

	/**
	 * Runs on each setVisible(true) and builds a new button panel each time.
	 */
	public void setGui() {
		contentPanel.setBorder(new EmptyBorder(new Insets(0, 4, 0, 4)));
		getContentPane().add(contentPanel, "Center");
		setResizable(false);

		// create a grid bag layout
		GridBagLayout gb = new GridBagLayout(); 
		c = new GridBagConstraints();
		
		// create the buttonPanel; it is added to the dialog content
        // panel below
		buttonPanel = new JPanel(gb,true);
		c.insets = new Insets(5,5,5,5);
		c.anchor = GridBagConstraints.CENTER;

		addGB(okButton, 0, 1);
		addGB(cancelButton, 1, 1);
	
		// Apply is shown only for OK_CANCEL_APPLY. Sub-dialogs are switched to OK_CANCEL.
		if (displayType == OK_CANCEL_APPLY)
			addGB(applyButton, 2, 1);

		JPanel southPanel = new JPanel(new BorderLayout(0, 10));
		southPanel.add(buttonTabsPanel, BorderLayout.EAST);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(southPanel, "South");
	}

	public void add(SettingsDialogPanelGroup p) {
		// if you add a panel group, we also want to add all the panels
		// in the group.  It would be as if the user added the panels manually
		// The group itself is not kept, or save and cancel would reach its panels twice.
		Enumeration en = p.getPanels().elements();
		while (en.hasMoreElements())
			add((AbstractJSettingsDialogPanel)en.nextElement());
	}

	public void add(final AbstractJSettingsDialogPanel p) {
		super.add(p);


		// The first panel fills the dialog. Each later panel gets a button that opens it in its
		// own sub-dialog.
		if (panels.size() == 1) {
			contentPanel.add(p);
		} else {
			JButton newSubPanelButton = new JButton(p.getName());
			// The position is taken when the panel is added, not when the button is pressed. The
			// sub-dialog opens 15 pixels right of and below it.
			final int xCord = getBounds().x + 15;
			final int yCord = getBounds().y + 15;
			newSubPanelButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Each press builds a new sub-dialog and moves p into it. A Swing
						// component has only one parent, so p leaves any earlier sub-dialog.
						JDefaultSettingsDialog subDialog = new JDefaultSettingsDialog(parentFrame, p.getName(), 450, 450);
						// This must be set before setVisible, because setGui reads displayType
						// when the dialog is shown.
						subDialog.setButtonDisplay(OK_CANCEL);
						subDialog.add(p);
						subDialog.setLocation(xCord, yCord);
						subDialog.setVisible(true);
					}
				}
			);
			buttonTabsPanel.add(newSubPanelButton);
		}
	}

	private void addGB(Component component, int x, int y) {
		c.gridx = x;
		c.gridy = y;
		buttonPanel.add(component, c);
	}
}
