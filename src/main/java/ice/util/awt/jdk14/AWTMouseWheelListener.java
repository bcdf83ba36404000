package ice.util.awt.jdk14;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Moves a vertical and a horizontal Scrollbar by the mouse wheel. The wheel moves the horizontal
 * bar when it turns over that bar or with Shift held, and the vertical bar otherwise.
 */
public class AWTMouseWheelListener implements MouseWheelListener {
	private final Scrollbar vbar, hbar;

	public AWTMouseWheelListener(Scrollbar vbar, Scrollbar hbar) {
		this.vbar = vbar;
		this.hbar = hbar;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		Scrollbar bar = (e.getSource() == hbar || e.isShiftDown()) ? hbar : vbar;
		// The units are negative when the wheel turns up. For example, 3 units with an increment
		// of 20 move the bar by 60. Scrollbar.setValue clamps the result to the bar's range.
		bar.setValue(bar.getValue() + e.getUnitsToScroll() * bar.getUnitIncrement());
		// Setting the value in code fires no AdjustmentEvent, so one is sent to the bar's
		// listeners for the view to follow.
		bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
				AdjustmentEvent.TRACK, bar.getValue()));
	}
}
