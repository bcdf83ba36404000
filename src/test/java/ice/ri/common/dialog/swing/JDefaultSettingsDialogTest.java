/*
 * Tests the settings dialog with one panel added directly and two added as a group, each panel
 * counting its save and cancel calls. The modal dialog is shown from a later event so open can
 * return, and dialog waits until it shows. Group panels are not placed in the main dialog; each
 * opens from a button with its name, in a sub-dialog.
 */
package ice.ri.common.dialog.swing;

import static ice.ri.common.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import ice.ri.common.dialog.SettingsDialogPanelGroup;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JDefaultSettingsDialogTest {
	/**
	 * Counts calls and always reports success, so the panels the dialog chose to save or cancel
	 * can be read from the counts.
	 */
	static class CountingPanel extends AbstractJSettingsDialogPanel {
		int saved, cancelled;
		CountingPanel(String name, AbstractJSettingsDialog dialog) { super(name, dialog); }
		public boolean save() { saved++; return true; }
		public boolean cancel() { cancelled++; return true; }
		public void actionPerformed(ActionEvent e) {}
	}

	JFrame frame;
	JDefaultSettingsDialog dialog;
	CountingPanel first, second, third;

	@BeforeEach
	void open() throws Exception {
		run(() -> {
			frame = new JFrame();
			frame.setBounds(0, 0, 700, 600);
			dialog = new JDefaultSettingsDialog(frame, "Settings", 400, 300);
			first = new CountingPanel("First", dialog);
			second = new CountingPanel("Second", dialog);
			third = new CountingPanel("Third", dialog);
			dialog.add(first);
			SettingsDialogPanelGroup group = new SettingsDialogPanelGroup();
			group.add(second);
			group.add(third);
			dialog.add(group);
			// showDialog blocks while the modal dialog is open, so it runs in a later event;
			// inside run it would hold the test thread until the dialog closed.
			SwingUtilities.invokeLater(dialog::showDialog);
		});
		dialog("Settings");
	}

	@AfterEach
	void close() throws Exception {
		run(frame::dispose);
	}

	@Test
	void panelsApplyOkAndSubDialogs() throws Exception {
		assertTrue(edt(() -> SwingUtilities.isDescendingFrom(first, dialog)));
		assertFalse(edt(() -> SwingUtilities.isDescendingFrom(second, dialog)));
		// Apply stays disabled until a panel reports a change, and is disabled again after
		// applying.
		assertFalse(edt(() -> button(dialog, "Apply").isEnabled()));

		run(() -> first.setHasChanged(true));
		assertTrue(edt(() -> button(dialog, "Apply").isEnabled()));
		run(() -> button(dialog, "Apply").doClick());
		assertEquals(1, first.saved);
		assertFalse(edt(() -> button(dialog, "Apply").isEnabled()));

		// A panel of the group opens from its button in a sub-dialog with OK and Cancel only.
		run(() -> SwingUtilities.invokeLater(() -> button(dialog, "Second").doClick()));
		Dialog sub = dialog("Second");
		assertTrue(edt(() -> SwingUtilities.isDescendingFrom(second, sub)));
		assertNotNull(edt(() -> button(sub, "Cancel")));
		assertNull(edt(() -> button(sub, "Apply")));
		run(() -> second.setHasChanged(true));
		run(() -> button(sub, "OK").doClick());

		// Expected counts after OK: first 2, counting the earlier Apply, second 1, third 0, and no
		// cancels at all.
		run(() -> button(dialog, "OK").doClick());
		assertFalse(edt(dialog::isShowing));
		assertEquals(2, first.saved);
		assertEquals(1, second.saved);
		assertEquals(0, third.saved);
		assertEquals(0, first.cancelled + second.cancelled + third.cancelled);
	}

	@Test
	void cancelCancelsOnceChanged() throws Exception {
		// Only the grouped third panel is marked changed; Cancel is expected to cancel it and the
		// first panel too, and save nothing.
		run(() -> third.setHasChanged(true));
		run(() -> button(dialog, "Cancel").doClick());
		assertEquals(1, third.cancelled);
		assertEquals(1, first.cancelled);
		assertEquals(0, first.saved + second.saved + third.saved);
	}

	@Test
	void okWithNothingChangedSavesNothing() throws Exception {
		// With nothing changed, OK closes the dialog without a single save.
		run(() -> button(dialog, "OK").doClick());
		assertFalse(edt(dialog::isShowing));
		assertEquals(0, first.saved + second.saved + third.saved);
	}
}
