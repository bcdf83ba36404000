package ice.ri.common.dialog;

/**
 * What a settings dialog and each of its panels have in common.
 */
public interface SettingsDialogInterface {
	public boolean save();
	public boolean cancel();
	/**
	 * A changed panel enables Apply, and Apply clears the change again.
	 */
	public boolean hasChanged();
	public void setHasChanged(boolean hasChanged);
}
