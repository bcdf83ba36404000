package ice.ri.common.dialog.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DecimalKeyFilter extends KeyAdapter {
	
	private final DecimalJTextField field;
	
	DecimalKeyFilter(DecimalJTextField field) {
		super();
		this.field = field;
	}

	public void keyTyped(KeyEvent e) {
		char key = e.getKeyChar();
		// This sees the typed character, not the key code. Digits and any number of dots pass, and
		// only the verifier checks the result.
		if( !Character.isDigit(key) && key != '.' ) {

			// Control characters that are allowed in the field.
			if( key == KeyEvent.VK_BACK_SPACE ||
				key == KeyEvent.VK_DELETE
			  ) {
				// Backspace and delete characters are let through so the text can be edited.
				return;
			}

			// We tried something in the text field 
			// that is not allowed.
			field.getToolkit().beep();
			e.consume();
		}
	}
}
