/*
 * Asks the field to normalize and check its text whenever focus leaves, and pulls focus back while
 * that text does not parse.
 */
package ice.ri.common.dialog.awt;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class WholeNumberTextFieldFocusListener extends FocusAdapter {

	private final WholeNumberTextField field;
	
	WholeNumberTextFieldFocusListener(WholeNumberTextField field) {
		super();
		this.field = field;
	}
	
	public void focusLost(FocusEvent e) {
		if( !field.checkValue() ) {
			field.requestFocus();
		}
	}
}
