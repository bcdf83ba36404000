/*
 * Text field for decimal numbers: DecimalKeyFilter blocks typed keys other than digits and dots,
 * and DecimalInputVerifier checks the text before focus leaves.
 */
package ice.ri.common.dialog.swing;

import javax.swing.JTextField;

public class DecimalJTextField extends JTextField {
	
	public DecimalJTextField(double dNum, int maxLength, int width) {
		super(width);
		setInputVerifier(new DecimalInputVerifier(this, maxLength));
		addKeyListener(new DecimalKeyFilter(this));
		setText(dNum + "");
	}

	public double getValue() {
		return Double.parseDouble(getText());
	}

	public void setValue(double d) {
		setText(d + "");
	}
}
