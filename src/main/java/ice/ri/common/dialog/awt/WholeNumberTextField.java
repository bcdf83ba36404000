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
	 * Empty text becomes "0". Text of maxLength or more characters is cut to maxLength and
	 * accepted without parsing. Only shorter text has to parse as an int.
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
			valid = true;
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

			// Control characters that are allowed in the field.
			if( key == KeyEvent.VK_BACK_SPACE ||
				key == KeyEvent.VK_ENTER ||
				key == KeyEvent.VK_DELETE
			  ) {
				return;
			}

			// We tried something in the text field 
			// that is not allowed.
			getToolkit().beep();
			// Consuming the event keeps the rejected character out of the text.
			e.consume();
		}
	}

}
