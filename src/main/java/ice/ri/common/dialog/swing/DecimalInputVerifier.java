package ice.ri.common.dialog.swing;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

class DecimalInputVerifier extends InputVerifier {
	
	private final int maxLength;
	private final JTextField field;
	
	DecimalInputVerifier(JTextField field, int maxLength) {
		super();
		this.field = field;
		this.maxLength = maxLength;
	}

	public boolean verify(JComponent c) {
		boolean valid = true;
		JTextField tf = (JTextField)c;

		// Empty text becomes "0". Text of maxLength or more characters is cut to maxLength. Shorter
		// text, and the cut text, has to parse as a double.
		if( tf.getText().length() != 0 && tf.getText().length() < maxLength ) {
			try {
				Double.parseDouble(tf.getText());
				valid = true;
			} catch (NumberFormatException e) {
				valid = false;
			}
		} else {
			if( tf.getText().length() > 0 ) {
				tf.setText( tf.getText().substring(0, maxLength) );
			} else {
				tf.setText("0");
			}
			try {
				Double.parseDouble(tf.getText());
				valid = true;
			} catch (NumberFormatException e) {
				valid = false;
			}
		}

		return valid;
	}

	public boolean shouldYieldFocus(JComponent c) {
		// The default implementation calls verify, so the rewriting above happens here too. The
		// beep marks a refused focus change.
		boolean valid = super.shouldYieldFocus(c);
		if( !valid ) {
			field.getToolkit().beep();
		}
		return valid;
	}
}
