/*
 * Tests the Swing decimal and whole-number fields in a real frame, next to a plain field that
 * serves as a focus target. Focus moves are requested and then awaited, because the fields' checks
 * act when focus tries to leave.
 */
package ice.ri.common.dialog.swing;

import static ice.ri.common.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TextFieldsTest {
	JFrame frame;
	DecimalJTextField decimal;
	WholeNumberJTextField whole;
	JTextField other;

	@BeforeEach
	void open() throws Exception {
		run(() -> {
			frame = new JFrame();
			frame.setLayout(new FlowLayout());
			frame.add(decimal = new DecimalJTextField(2.5, 6, 8));
			frame.add(whole = new WholeNumberJTextField(7, 3, 8));
			frame.add(other = new JTextField(8));
			frame.pack();
			frame.setVisible(true);
		});
		waitFor(frame::isFocused);
	}

	@AfterEach
	void close() throws Exception {
		run(frame::dispose);
	}

	/**
	 * requestFocusInWindow is asynchronous, so the wait makes later typing land in this field.
	 */
	void focus(JTextField field) throws Exception {
		run(field::requestFocusInWindow);
		waitFor(field::isFocusOwner);
	}

	@Test
	void decimalField() throws Exception {
		assertEquals(2.5, (double)edt(decimal::getValue));
		focus(decimal);
		run(() -> decimal.setText(""));
		// The letter is refused, leaving 1.5.
		type(decimal, "1a.5");
		assertEquals("1.5", edt(decimal::getText));
		// This gives 1.5.3, with two points, so it is no number.
		type(decimal, ".3");
		run(other::requestFocusInWindow);
		Thread.sleep(300);
		assertTrue(edt(decimal::isFocusOwner), "text that is no number keeps the focus");
		// 1.5.34 is six characters, the maxLength given to this field.
		type(decimal, "4");
		run(other::requestFocusInWindow);
		Thread.sleep(300);
		assertTrue(edt(decimal::isFocusOwner), "so does such text of maxLength characters");

		run(() -> decimal.setText(""));
		focus(other);
		assertEquals("0", edt(decimal::getText));
	}

	@Test
	void wholeNumberField() throws Exception {
		focus(whole);
		run(() -> whole.setText(""));
		// The point and the x are refused, leaving 42.
		type(whole, "4.x2");
		assertEquals("42", edt(whole::getText));
		assertEquals(42, (int)edt(whole::getValue));
		// Typed at the end this gives 42345, which leaving the field cuts to 3 characters, 423.
		type(whole, "345");
		focus(other);
		assertEquals("423", edt(whole::getText));
	}
}
