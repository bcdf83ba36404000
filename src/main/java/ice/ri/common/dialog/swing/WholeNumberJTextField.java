package ice.ri.common.dialog.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * The Swing twin of dialog.awt.WholeNumberTextField: only digits are typed, and on leaving the
 * field empty text becomes "0" and text of maxLength or more is cut to maxLength.
 */
public class WholeNumberJTextField extends JTextField {

	public WholeNumberJTextField(int n, int maxLength, int width) {
		super(width);
		// With digits only, the decimal verifier's rule is the whole number rule.
		setInputVerifier(new DecimalInputVerifier(this, maxLength));
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				char key = e.getKeyChar();
				// Backspace, Enter and Delete pass so that editing and confirming still work. Any
				// other non-digit beeps and is consumed before it reaches the text.
				if( !Character.isDigit(key) && key != KeyEvent.VK_BACK_SPACE &&
					key != KeyEvent.VK_ENTER && key != KeyEvent.VK_DELETE ) {
					getToolkit().beep();
					e.consume();
				}
			}
		});
		// setText bypasses keyTyped, so a negative n keeps its minus sign.
		setText(n + "");
	}

	public int getValue() {
		// Throws NumberFormatException if the text is empty.
		return Integer.parseInt(getText());
	}

	public void setValue(int n) {
		setText(n + "");
	}
}
