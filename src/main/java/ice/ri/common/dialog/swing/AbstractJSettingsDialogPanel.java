package ice.ri.common.dialog.swing;

import ice.ri.common.dialog.SettingsDialogInterface;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
  * Base class for the panels that are added to an AbstractJSettingsDialog.
  */
public abstract class AbstractJSettingsDialogPanel extends JPanel implements SettingsDialogInterface, ActionListener {

	private boolean hasChanged;
	/**
	 * This must be non-null, because setHasChanged forwards to it.
	 */
	protected AbstractJSettingsDialog settingsDialog;

	/**
	  *
	  *	@param name - the name of the panel.
	  *	@param settingsDialog - the settings dialog that this panel should be added to.
	  */
	public AbstractJSettingsDialogPanel(String name, AbstractJSettingsDialog settingsDialog) {
		super(true);
		setName(name);
		setBorder(new EmptyBorder(new Insets(4, 4, 4, 4)));
		this.settingsDialog = settingsDialog;
		hasChanged = false;
	}

	/**
	  * Set to true if data has been changed on any panel.
	  * Turns the Apply button on the dialog on if set to true.
	  * Also sets the settingsDialog to hasChanged.
	  *
	  *	@param changed - set to true if data on this panel has changed.
	  */
	public void setHasChanged(boolean changed) {
		hasChanged = changed;
		// The dialog holds a single flag, so the last panel to report sets it and the Apply button
		// for all panels.
		settingsDialog.setHasChanged(hasChanged);
	}
	
	/**
	  *
	  *	@return true if data has changed on this panel.
	  */
	public boolean hasChanged() {
		return hasChanged;
	}

	public String toString() {
		// Returns the name given at construction unless setName has changed it.
		return getName();
	}

	public abstract boolean save();
	public abstract boolean cancel();
}
