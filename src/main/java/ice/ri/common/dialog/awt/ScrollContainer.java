package ice.ri.common.dialog.awt;

import ice.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.EventListener;

/**
  * A Container to hold a Component and set up Scrollbars.
  */
public class ScrollContainer extends Panel implements AdjustmentListener, MouseListener, KeyListener {
	private Component component;
	private Scrollbar vbar, hbar;
	private TheImpl impl;

	/**
	 * Must be called once before the panel is laid out or shown. doLayout and the listeners use
	 * impl, hbar and vbar, which are only created here.
	 */
	public void init(Component c) {
		this.component = c;
		impl = new TheImpl(c);
		impl.addMouseListener(this);
		impl.addKeyListener(this);

		setLayout(new BorderLayout());
		hbar = new Scrollbar(Scrollbar.HORIZONTAL);
		vbar = new Scrollbar(Scrollbar.VERTICAL);
		hbar.addAdjustmentListener(this);
		vbar.addAdjustmentListener(this);

		// This runs after both scrollbars exist, because their references are passed to the wheel
		// listener's constructor.
		initMouseWheelSupport();

		add(impl, BorderLayout.CENTER);
		add(hbar, BorderLayout.SOUTH);
		add(vbar, BorderLayout.EAST);
	}


	// See if the JRE supports the MouseWheelEvent.  If it does,
	// configure for it.  Everything is done through reflection so
	// there is no compile time dependency on the mouse wheel classes.
	private void initMouseWheelSupport() {
		try {
			// First see if the object is in the class path
			Class.forName("java.awt.event.MouseWheelEvent");
			
			try {
				// There is a class on the path, lets get a instance of
				// the wrapper.
				Class awtMWLClass = Class.forName("ice.util.awt.jdk14.AWTMouseWheelListener");
				Constructor[] c = awtMWLClass.getConstructors();
				Object[] objArray = new Object[2];
				objArray[0] = vbar;
				objArray[1] = hbar;
				// The first public constructor is called with the vertical bar first and the
				// horizontal bar second, so its parameters must be in that order.
				EventListener mwl = (EventListener)c[0].newInstance(objArray);

				objArray = null;

				// Now lets add the MouseWheelListener to the necessary classes.
				addMouseWheelListenerReflectively(mwl, impl);
				addMouseWheelListenerReflectively(mwl, vbar);
				addMouseWheelListenerReflectively(mwl, hbar);

				if( Debug.trace ) Debug.trace("MouseWheel support found and configured.");
			} catch( Throwable e ) {
				// Any failure here, including a constructor mismatch, only leaves wheel scrolling
				// off. The container still works.
				if( Debug.trace ) Debug.trace("MouseWheel support found, but error occurred during configuration.");
				if( Debug.ex ) Debug.ex(e);
			}
		} catch( ClassNotFoundException e ) {
			if( Debug.trace ) Debug.trace("MouseWheel support not found.");
		}
	}

	private void addMouseWheelListenerReflectively(Object listener, Object caller) throws Throwable {
		// The parameter type is also looked up by name, so this class still loads on a runtime
		// without MouseWheelListener.
		Method add = caller.getClass().getMethod("addMouseWheelListener", new Class[]{Class.forName("java.awt.event.MouseWheelListener")});
		add.invoke(caller, new Object[]{ listener });
	}

	public void adjustmentValueChanged(AdjustmentEvent e) {
		updateView();
	}

    public void mouseClicked(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {
		// Clicking gives the view focus, so the arrow keys reach keyPressed.
		impl.requestFocus();
	}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}

	public void keyPressed(KeyEvent e) {
		int dx = 0, dy = 0;

		switch(e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
				dx = -hbar.getUnitIncrement();
				break;

			case KeyEvent.VK_RIGHT:
				dx = hbar.getUnitIncrement();
				break;

			case KeyEvent.VK_UP:
				dy = -vbar.getUnitIncrement();
				break;

			case KeyEvent.VK_DOWN:
				dy = vbar.getUnitIncrement();
				break;
		}

		// setValue clamps to the scrollbar's range, so an arrow key at either end leaves the value
		// unchanged.
		if( dx != 0  )
			hbar.setValue(hbar.getValue() + dx);

		if( dy != 0 )
			vbar.setValue(vbar.getValue() + dy);

		// Scroll the view when an arrow key moved a scrollbar.
		if( dx != 0 || dy != 0 ) {
			// Setting a value in code fires no AdjustmentEvent, so the view must be refreshed
			// here.
			updateView();
		}
	}

	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

    public void doLayout() {
        super.doLayout();
		// The bars are refreshed after every layout so the visible amounts follow the view's new
		// size.
		updateScrollbars();
    }

    public void updateScrollbars() {
        Dimension size = impl.getSize();
		// The visible amount is the view size and the maximum is the component size. A 300-pixel
		// view of a 1000-pixel component lets the value run from 0 to 700. The component's size
		// must already be set.
		hbar.setValues(hbar.getValue(), size.width, 0, component.getSize().width);
		vbar.setValues(vbar.getValue(), size.height, 0, component.getSize().height);
		hbar.setUnitIncrement(20);
		vbar.setUnitIncrement(20);
		hbar.setBlockIncrement(size.width);
		vbar.setBlockIncrement(size.height);
		// setValues clamps a value past the new maximum, e.g. after the view grew, and fires no
		// AdjustmentEvent, so the view is moved to the bars here.
		updateView();
	}

	private void updateView() {
		// The offsets are negated: a scroll value of 100 draws the component 100 pixels further
		// left.
		impl.sx = -hbar.getValue();
		impl.sy = -vbar.getValue();
		impl.repaint();
		repaint();
	}
}
