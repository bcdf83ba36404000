package ice.ri.common.dialog.swing;

import ice.ri.common.dialog.SettingsDialogInterface;
import ice.ri.common.dialog.SettingsDialogPanelGroup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
  *	The base settings dialog from which all other settings dialogs must
  * derive.
  */

public abstract class AbstractJSettingsDialog extends JDialog implements SettingsDialogInterface, ActionListener {

	/**
	 * OK_CANCEL_APPLY is the default. setButtonDisplay maps any other value to it.
	 */
	public static final int OK_CANCEL_APPLY = 1;
	public static final int OK_CANCEL = 2;

	protected Vector panelGroups;
	protected Vector panels;
	private boolean hasChanged;
	protected int displayType = OK_CANCEL_APPLY;

	protected JButton okButton, applyButton, cancelButton;

	/**
	  * Constructor
	  */
	public AbstractJSettingsDialog(JFrame jFrame, String title, int width, int height) {
		super(jFrame, title, true);
		// The dialog is centered on the parent. A parent at x 100 and 800 wide with a 400-wide
		// dialog gives x 300.
		setBounds(jFrame.getX() + ((jFrame.getWidth() - width) / 2),
					jFrame.getY() + ((jFrame.getHeight() - height) / 2),
					width, height);
		setupGUI();
	}

	/** Constructor */
	public AbstractJSettingsDialog(JDialog jDialog, String title, int width, int height) {
		super(jDialog, title, true);
		setBounds(jDialog.getX() + ((jDialog.getWidth() - width) / 2),
					jDialog.getY() + ((jDialog.getHeight() - height) / 2),
					width, height);
		setupGUI();
	}

	private void setupGUI() {
		panelGroups = new Vector();
		panels = new Vector();
		hasChanged = false;
		// create the buttons
		okButton = new JButton("OK");
		okButton.addActionListener(this);
		okButton.setMnemonic('O');
		applyButton = new JButton("Apply");
		applyButton.setMnemonic('A');
		applyButton.addActionListener(this);
		// Apply stays disabled until a panel reports a change.
		applyButton.setEnabled(false);
		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('C');
		cancelButton.addActionListener(this);
	}

	public void showDialog() {
		setGui();
		setVisible(true);
	}
	
	public void setVisible(boolean visible) {
		// setGui runs on every show, and showDialog calls it once more before this, so
		// implementations must cope with repeated calls.
		if (visible)
			setGui();
		super.setVisible(visible);
	}
	
	/** Set the buttons that appear on this dialog.
	  *		OK_CANCEL_APPLY displays OK, Cancel and Apply buttons.
	  * <br>OK_CANCEL displays OK and Cancel buttons.
	  *	Any other value is treated as OK_CANCEL_APPLY.
	  *	
	  * @param type - OK_CANCEL_APPLY or OK_CANCEL
	  */
	public void setButtonDisplay(int type) {
		if (type == OK_CANCEL)
			displayType = OK_CANCEL;
		else
			displayType = OK_CANCEL_APPLY;
	}

	/**
	  * @return int - OK_CANCEL_APPLY or OK_CANCEL
	  */
	public int getButtonDisplay() {
		return displayType;
	}
	
	public abstract void setGui();

	/**
	  * Set to true if data has been changed on any of the panels.
	  *
	  *	@param hasChanged - set to true if data on any panel has changed.
	  */
	public void setHasChanged(boolean hasChanged){
		this.hasChanged = hasChanged;
		applyButton.setEnabled(hasChanged);
	}
	
	public boolean hasChanged() {
		return hasChanged;
	}

	/**
	  * Add a group of panels.
	  */
	public void add(SettingsDialogPanelGroup p) {
		panelGroups.add(p);
	}

	/**
	  * Add a single panel.
	  */
	public void add(AbstractJSettingsDialogPanel p) {
		panels.add(p);
	}

	/**
	 * Only panels whose own flag is set are saved. Each panel's save result is ignored, and true
	 * is always returned.
	 */
	public boolean save() {
		boolean saved = true;
		Enumeration en = panels.elements();

		while (en.hasMoreElements()) {
			AbstractJSettingsDialogPanel p = (AbstractJSettingsDialogPanel)en.nextElement();
			if (p.hasChanged())
				p.save();
		}
		
		Enumeration groups = panelGroups.elements();


		while (groups.hasMoreElements()) {
			SettingsDialogPanelGroup g = (SettingsDialogPanelGroup)groups.nextElement();
			en = g.getPanels().elements();

			while (en.hasMoreElements()) {
				AbstractJSettingsDialogPanel p = (AbstractJSettingsDialogPanel)en.nextElement();
				if (p.hasChanged())
					p.save();
			}
		}
		return saved;
	}

	public boolean cancel() { 
		boolean success = true;
		Enumeration en = panels.elements();

		while (en.hasMoreElements()) {
			AbstractJSettingsDialogPanel p = (AbstractJSettingsDialogPanel)en.nextElement();
			// This tests the dialog-wide flag, so once anything has changed, every panel is
			// cancelled.
			if (hasChanged)
				p.cancel();
		}
	
		Enumeration groups = panelGroups.elements();

		while (groups.hasMoreElements()) {
			SettingsDialogPanelGroup g = (SettingsDialogPanelGroup)groups.nextElement();
			en = g.getPanels().elements();

			while (en.hasMoreElements()) {
				AbstractJSettingsDialogPanel p = (AbstractJSettingsDialogPanel)en.nextElement();
				if (hasChanged)
					p.cancel();
			}
		}
		return success;
	}

	/**
	  * Implementation of the ActionListener inteface
	  */
	public void actionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		// The action commands default to the button labels, so these strings must match the labels
		// in setupGUI.
		if (action.equals("OK")) {
			if (hasChanged)
				save();
			setVisible(false);
			dispose();
		}

		if (action.equals("Apply") && hasChanged) {
			save();
			// hasChanged itself stays true after Apply, so a later OK or Cancel still saves or
			// cancels.
			applyButton.setEnabled(false);
		}

		if (action.equals("Cancel")) {
			if (hasChanged)
				cancel();
			setVisible(false);
			dispose();
		}
	}
}
