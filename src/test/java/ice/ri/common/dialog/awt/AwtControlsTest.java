/*
 * Tests the AWT scroll container, whole-number field and titled border panel in an on-screen
 * frame. show puts components in a fresh frame and waits until it is focused, and each test's
 * frame is disposed afterwards. pixel paints a component into an off-screen image, so colours are
 * checked without screen capture. Clicks go through Robot at real screen coordinates, so these
 * tests need a display.
 */
package ice.ri.common.dialog.awt;

import static ice.ri.common.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AwtControlsTest {
	Frame frame;

	@AfterEach
	void close() throws Exception {
		run(frame::dispose);
	}

	void show(Component center, Component south) throws Exception {
		run(() -> {
			frame = new Frame();
			frame.add(center, BorderLayout.CENTER);
			if (south != null) frame.add(south, BorderLayout.SOUTH);
			frame.setBounds(50, 50, 300, 300);
			frame.setVisible(true);
		});
		// Key and focus checks depend on the frame holding focus before they start.
		waitFor(frame::isFocused);
	}

	/** A component that is red in its top left 40 by 40 pixels and white elsewhere. */
	static Canvas picture(int width, int height) {
		// Paints from the captured width and height, not from the component's current size.
		Canvas c = new Canvas() {
			public void paint(Graphics g) {
				g.setColor(Color.white);
				g.fillRect(0, 0, width, height);
				g.setColor(Color.red);
				g.fillRect(0, 0, 40, 40);
			}
		};
		c.setSize(width, height);
		return c;
	}

	static int pixel(Component c, int x, int y) throws Exception {
		return edt(() -> {
			// Calling paint directly shows what the component draws for its present state, with no
			// wait for a repaint.
			BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			c.paint(g);
			g.dispose();
			// Alpha is masked off so results compare with plain 0xRRGGBB values.
			return image.getRGB(x, y) & 0xffffff;
		});
	}

	/** A mouse click at (x, y) in the component, on the screen. */
	static void click(Component c, int x, int y) throws Exception {
		Robot robot = new Robot();
		// Read on the event thread; the Robot moves happen on the test thread.
		Point p = edt(c::getLocationOnScreen);
		robot.mouseMove(p.x + x, p.y + y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// waitForIdle lets the resulting events be handled before the caller checks state.
		robot.waitForIdle();
	}

	/** Shows the component in the container, and returns the container's view. */
	Component showScrolled(ScrollContainer sc, Component c) throws Exception {
		sc.init(c);
		show(sc, null);
		// Child 0 is taken as the scrolled view; bar finds the scrollbars by orientation.
		return sc.getComponent(0);
	}

	static Scrollbar bar(ScrollContainer sc, int orientation) {
		return find(sc, Scrollbar.class, b -> b.getOrientation() == orientation);
	}

	@Test
	void scrollContainerScrollsByBarsKeysAndWheel() throws Exception {
		ScrollContainer sc = new ScrollContainer();
		Component view = showScrolled(sc, picture(1000, 800));
		Scrollbar hbar = bar(sc, Scrollbar.HORIZONTAL), vbar = bar(sc, Scrollbar.VERTICAL);
		// The bars' maxima are the content size, and the horizontal visible amount is the view
		// width.
		assertEquals(1000, (int)edt(hbar::getMaximum));
		assertEquals(800, (int)edt(vbar::getMaximum));
		assertEquals(view.getWidth(), (int)edt(hbar::getVisibleAmount));
		// At rest the red square sits at the view's top left.
		assertEquals(0xff0000, pixel(view, 30, 30));

		click(view, 10, 10);
		waitFor(view::isFocusOwner);
		press(view, KeyEvent.VK_RIGHT);
		// One Right press moves 20 pixels, so view x 30 now shows content x 50 (white) and view x
		// 10 shows content x 30 (red).
		assertEquals(20, (int)edt(hbar::getValue));
		assertEquals(0xffffff, pixel(view, 30, 30));
		assertEquals(0xff0000, pixel(view, 10, 30));
		press(view, KeyEvent.VK_DOWN);
		assertEquals(20, (int)edt(vbar::getValue));

		// One wheel unit upward (scroll amount 1, rotation -1) must bring the vertical value from
		// 20 back to 0, one 20-pixel step.
		run(() -> view.dispatchEvent(new MouseWheelEvent(view, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
		assertEquals(0, (int)edt(vbar::getValue));
		assertEquals(0xff0000, pixel(view, 10, 30));

		// A press on the scrollbar's arrow, as a user scrolls.
		click(vbar, vbar.getWidth() / 2, vbar.getHeight() - 4);
		// Waited for rather than asserted, since the click is handled asynchronously; the value
		// goes from 0 to 20 and the view must repaint to match.
		waitFor(() -> vbar.getValue() == 20);
		waitFor(() -> pixel(view, 10, 30) == 0xffffff);

		// Scrolled to the end, a wider window lowers the bar's value, and the view follows it.
		run(() -> hbar.setValue(hbar.getMaximum()));
		press(view, KeyEvent.VK_RIGHT);
		run(() -> frame.setSize(600, 300));
		// Waits for the layout to widen the view and the bar to follow; the view's last column
		// then shows white only if the view's offset followed the lowered bar value.
		waitFor(() -> view.getWidth() > 500 && hbar.getVisibleAmount() == view.getWidth());
		assertEquals(0xffffff, pixel(view, view.getWidth() - 1, 10));
	}

	@Test
	void scrollContainerCentresASmallComponent() throws Exception {
		Component view = showScrolled(new ScrollContainer(), picture(40, 40));
		// A 40 by 40 picture in a larger view is drawn centred: the middle pixel is red and the
		// corner is not.
		assertEquals(0xff0000, pixel(view, view.getWidth() / 2, view.getHeight() / 2));
		assertNotEquals(0xff0000, pixel(view, 5, 5));
	}

	@Test
	void wholeNumberTextFieldTakesDigitsAndIsCheckedOnFocusLost() throws Exception {
		WholeNumberTextField field = new WholeNumberTextField(5, 3, 6);
		TextField other = new TextField(6);
		show(field, other);
		run(field::requestFocus);
		waitFor(field::isFocusOwner);
		// Cleared so the typed text is the whole content.
		run(() -> field.setText(""));
		int[] heard = {0};
		// Counts presses reaching a listener added after the field's own, to show that a
		// non-character key such as Left is not consumed.
		field.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(KeyEvent e) { heard[0]++; }
		});
		type(field, "1x2");
		// The x is refused, leaving 12.
		waitFor(() -> field.getText().equals("12"));
		assertEquals(12, (int)edt(field::getValue));
		press(field, KeyEvent.VK_LEFT);
		assertEquals(1, heard[0]);
		// Left moved the caret from 2 to 1, between the 1 and the 2.
		waitFor(() -> field.getCaretPosition() == 1);
		type(field, "0");
		waitFor(() -> field.getText().equals("102"));
		// The caret now sits after "10", so this gives 103452; leaving the field cuts it to 3
		// characters, 103.
		type(field, "345");
		run(other::requestFocus);
		waitFor(() -> field.getText().equals("103"));

		run(() -> field.setText(""));
		run(field::requestFocus);
		waitFor(field::isFocusOwner);
		run(other::requestFocus);
		// Empty text becomes 0 once focus leaves.
		waitFor(() -> field.getText().equals("0"));

		// Text cut to maxLength must still be a number.
		run(() -> field.setText("1 2 3"));
		run(field::requestFocus);
		waitFor(field::isFocusOwner);
		run(other::requestFocus);
		// The five characters "1 2 3" are cut to their first three, "1 2", which still holds a
		// space.
		waitFor(() -> field.getText().equals("1 2"));
		// Gives a focus move time to happen, so the assertion shows that it did not.
		Thread.sleep(300);
		assertTrue(edt(field::isFocusOwner), "text that is no number keeps the focus");
	}

	@Test
	void titledBorderPanelDrawsTitleOverEtchedBorder() throws Exception {
		TitledBorderPanel lowered = new TitledBorderPanel("Title");
		TitledBorderPanel raised = new TitledBorderPanel("Title", TitledBorderPanel.ETCHED_TYPE_RAISED);
		show(lowered, raised);
		int top = edt(() -> lowered.getInsets().top);
		assertTrue(top > 4 + 5, "room for the title");
		int line = (top - 4) / 2; // the border's top line, half the title height down
		Color bg = edt(lowered::getBackground);
		// A lowered etched border draws its top line in the darker shade, a raised one in the
		// brighter shade.
		int shadow = bg.darker().getRGB() & 0xffffff;
		assertEquals(shadow, pixel(lowered, lowered.getWidth() / 2, line));
		assertEquals(bg.brighter().getRGB() & 0xffffff, pixel(raised, raised.getWidth() / 2, line));

		// For "Title", a point 12 pixels past the text width lies on the bare border line; after
		// the longer title is set it falls under the text, and since pixel calls paint directly,
		// no repaint wait is needed.
		int pastTitle = edt(() -> lowered.getFontMetrics(lowered.getFont()).stringWidth("Title")) + 8 + 4;
		assertEquals(shadow, pixel(lowered, pastTitle, line));
		run(() -> lowered.setTitle("A longer title"));
		assertNotEquals(shadow, pixel(lowered, pastTitle, line));
	}
}
