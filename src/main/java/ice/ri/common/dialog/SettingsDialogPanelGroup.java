package ice.ri.common.dialog;

import java.util.Vector;

/**
 * A group of settings panels, added to a settings dialog in one call.
 */
public class SettingsDialogPanelGroup {
	/**
	 * Panels keep the order they were added in, and duplicates are kept.
	 */
	private Vector panels = new Vector();

	public void add(SettingsDialogInterface panel) {
		panels.add(panel);
	}

	public Vector getPanels() {
		return panels;
	}
}
