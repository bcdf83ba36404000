/*
 * Draws a wrapped component into itself, shifted by the scroll offsets sx and sy, which
 * ScrollContainer sets to its negated scrollbar values before repainting.
 */
package ice.ri.common.dialog.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TheImpl extends Component implements FocusListener {
	private Component component;
	int sx, sy;
	TheImpl(Component c) {
		super();
		this.component = c;
		addFocusListener(this);
	}

	public void focusGained(FocusEvent e) {
		component.repaint();
		repaint();
	}

	public void focusLost(FocusEvent e) {}

    public boolean isFocusTraversable() {
        return true;
    }
 
	public void paint(Graphics g) {
		int x = 0, y = 0;
		int cw = component.getSize().width;
		int ch = component.getSize().height;
		Dimension size = getSize();

		// Centering is done per axis: a component 200 wide in a view 300 wide gets x = 50, while a
		// wider one starts at 0 and scrolls.
		if( cw < size.width ) {
			// Offset panel X so contents are centered
			x = (size.width - cw) / 2;
		}
		if( ch < size.height ) {
			// Offset panel Y so contents are centered
			y = (size.height - ch) / 2;
		}
		g.translate(sx + x, sy + y);
		component.paint(g);
		g.translate(-sx - x, -sy - y);
	}
}
