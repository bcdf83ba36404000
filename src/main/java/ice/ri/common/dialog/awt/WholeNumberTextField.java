package ice.ri.common.dialog.awt;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

public class WholeNumberTextField extends TextField {

	private int maxLength;

	public WholeNumberTextField(int n, int mxLength, int width) {
		super(n + "", width);
		maxLength = mxLength;
		enableEvents(AWTEvent.KEY_EVENT_MASK);
		addFocusListener(new WholeNumberTextFieldFocusListener(this));
	}

	/**
	 * Empty text becomes "0". Text of maxLength or more characters is cut to maxLength. Shorter
	 * text, and the cut text, has to parse as an int.
	 */
	final boolean checkValue() {
		boolean valid = true;
		String txt = getText();

		if( txt.length() != 0 && txt.length() < maxLength ) {
			try {
				Integer.parseInt(txt);
				valid = true;
			} catch (NumberFormatException e) {
				valid = false;
			}
		} else {
			if( txt.length() > 0 ) {
				setText( txt.substring(0, maxLength) );
			} else {
				setText("0");
			}
			try {
				Integer.parseInt(getText());
				valid = true;
			} catch (NumberFormatException e) {
				valid = false;
			}
		}

		return valid;
	}

	public int getValue() {
		// Throws NumberFormatException if the text is not an int.
		return Integer.parseInt(getText());
	}

	public void setValue(int n) {
		setText( n + "" );
	}

	protected void processKeyEvent(KeyEvent e) {
		char key = e.getKeyChar();
		if( !Character.isDigit(key) ) {

			// Control characters that are allowed in the field, keys with no character such as the
			// arrows, Home and End, and shortcuts such as copy and paste.
			if( key == KeyEvent.VK_BACK_SPACE ||
				key == KeyEvent.VK_ENTER ||
				key == KeyEvent.VK_DELETE ||
				key == KeyEvent.CHAR_UNDEFINED ||
				e.isControlDown()
			  ) {
				super.processKeyEvent(e);
				return;
			}

			// We tried something in the text field 
			// that is not allowed.
			getToolkit().beep();
			// Consuming the event keeps the rejected character out of the text.
			e.consume();
		}
		// Key listeners get every event, a consumed one too.
		super.processKeyEvent(e);
	}

}
