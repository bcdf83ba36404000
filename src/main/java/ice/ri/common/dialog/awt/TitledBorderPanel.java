package ice.ri.common.dialog.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;

/**
  *	TitledBorderPanel is an awt Panel container that can paint
  * a shadow around itself and display a string as the title of the
  * shadow box.
  */
public class TitledBorderPanel extends Panel {
	/**
	 * These are mutable statics that are used as constants. etchedType is compared against
	 * ETCHED_TYPE_LOWERED, and any other value paints as raised.
	 */
	public static int ETCHED_TYPE_LOWERED = 0;
	public static int ETCHED_TYPE_RAISED = 1;
	
	protected int etchedType = ETCHED_TYPE_LOWERED;

	// variables for constructing insets
	private static int BASE_INSETS_TOP = 4;
	private static int BASE_INSETS_BOTTON = 8;
	private static int BASE_INSETS_LEFT = 8;
	private static int BASE_INSETS_RIGHT = 8;

	private Color shadowColor;
	private Color hightlightColor;

	/**
	 * This is the x position of the title text. The erase box starts 2 pixels to the left of it.
	 */
	public static int TITLE_LEADING = 8;

	protected String title;

	/**
	 * This is null until addNotify. Until then titleHeight and titleWidth are 0, so the border is
	 * drawn with no gap for the title.
	 */
	private FontMetrics fm;
	private int titleHeight;
	private int titleWidth;
	private int titleFontAscent;
	private int insetsTop = BASE_INSETS_TOP, insetsBottom = BASE_INSETS_BOTTON,
				insetsLeft = BASE_INSETS_LEFT, insetsRight = BASE_INSETS_RIGHT;

	/**	Constructor.
	  * 
	  *	@param t The string you wish to display on the title border.
	  */
	public TitledBorderPanel(String t) {
		this(t, ETCHED_TYPE_LOWERED);
	}

	/**	Constructor.
	  * setLayout() for this panel to s.
	  *
	  * @param s layout for this panel
	  */
	public TitledBorderPanel(LayoutManager s) {
		this(null, ETCHED_TYPE_LOWERED);
		setLayout(s);
	}

	/**	Constructor.
	  * define the Layout manager for this panel that is shadowed
	  * with the following Title.
	  * 
	  *	@param t The string you wish to display on the title border.
	  * @param s layout for this panel
	  */
	public TitledBorderPanel(String t, LayoutManager s) {
		this(t, ETCHED_TYPE_LOWERED);
		setLayout(s);
	}

	/**	Constructor.
	  * 
	  *	@param t The string you wish to display on the title border.
	  * @param e use either ETCHED_TYPE_LOWERED or ETCHED_TYPE_RAISED
	  */
	public TitledBorderPanel(String t, int e) {
		this(t, e, SystemColor.control);
	}

	/**	Constructor.
	  *
	  *	@param t The string you wish to display on the title border.
	  * @param e use either ETCHED_TYPE_LOWERED or ETCHED_TYPE_RAISED
	  * @param c the background color
	  */
	public TitledBorderPanel(String t, int e, Color c) {
		title = t;
		etchedType = e;
		// This goes through the overridden setBackground, which derives the shadow and highlight
		// colors, so c must not be null.
		setBackground(c);
	}

	/**	Set the title on the panel.
	  * 
	  *	@param t the string to display as the title
	  */
	public void setTitle(String t) {
		title = t;
		if (fm != null) {
			// Before addNotify the width is left for addNotify to compute.
			titleWidth = (t == null) ? 0 : fm.stringWidth(t);
		}
		repaint();
	}

	public void addNotify() {
		super.addNotify();
		// The metrics come from the font at peer creation. A later setFont does not update them.
		fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
		titleHeight = fm.getHeight();
		titleWidth = (title == null) ? 0 : fm.stringWidth(title);
		titleFontAscent = fm.getAscent();
		// This overwrites any earlier setInsetsTop value. A 15-pixel-high font gives a top inset
		// of 4 + 15 = 19, so children sit below the title.
		insetsTop = BASE_INSETS_TOP + titleHeight;
	}

	/**	Set the background color.
	  * 
	  *	@param c The color to be displayed in the body of the panel.
	  */
	public void setBackground(Color c) {
		super.setBackground(c);
		hightlightColor = c.brighter();
		shadowColor = c.darker();
	}

	/**	Gets the insets for the border around the Panel for the shadow 
	  * and space.
	  *
	  * @return insets of the TitledBorderPanel
	  */
	public Insets getInsets() {
		return new Insets(insetsTop, insetsLeft, insetsBottom, insetsRight);
	}

	/**
       Gets the insetsBottom.
       @return the insetsBottom
	*/
	public int getInsetsBottom() {
		return insetsBottom;
	}

	/**
      Sets the insetsBottom.
      @param insetsBottom The insetsBottom to set
     */
	public void setInsetsBottom(int insetsBottom) {
		// The setters add the base margin: setInsetsBottom(2) stores 10, and getInsetsBottom then
		// returns 10.
		this.insetsBottom = insetsBottom + BASE_INSETS_BOTTON;
	}

	/**
      Gets the insetsLeft.
      @return the insetsLeft
	*/
	public int getInsetsLeft() {
		return insetsLeft;
	}

	/**
      Sets the insetsLeft.
      @param insetsLeft The insetsLeft to set
     */
	public void setInsetsLeft(int insetsLeft) {
		this.insetsLeft = insetsLeft + BASE_INSETS_LEFT;
	}

	/**
      Gets the insetsRight.
      @return the insetsRight
	*/
	public int getInsetsRight() {
		return insetsRight;
	}

	/**
      Sets the insetsRight.
      @param insetsRight The insetsRight to set
     */
	public void setInsetsRight(int insetsRight) {
		this.insetsRight = insetsRight + BASE_INSETS_RIGHT;
	}

	/**
      Gets the insetsTop.
      @return the insetsTop
	*/
	public int getInsetsTop() {
		return insetsTop;
	}

	/**
      Sets the insetsTop.
      @param insetsTop The insetsTop to set
     */
	public void setInsetsTop(int insetsTop) {
		// This uses titleHeight as it is at call time, which is 0 before addNotify.
		this.insetsTop = insetsTop + BASE_INSETS_TOP + titleHeight;
	}

	public void paint(Graphics g) {
		super.paint(g);
		Dimension size = getSize();
		// The box top is lowered by half the title height so the title straddles the top edge.
		int fontOffset = titleHeight / 2;

		// A lowered etch draws the dark rectangle outside and the light lines inside. A raised
		// etch swaps the two colors.
		g.setColor((etchedType == ETCHED_TYPE_LOWERED) ? 
						shadowColor : hightlightColor);
		g.drawRect(0, fontOffset, 
					size.width - 2, size.height - 2 - fontOffset);

		g.setColor((etchedType == ETCHED_TYPE_LOWERED) ? 
						hightlightColor : shadowColor);
		g.drawLine(1, size.height - 3, 1, 1 + fontOffset);
		g.drawLine(1, 1 + fontOffset, size.width - 3, 1 + fontOffset);
		g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
		g.drawLine(size.width - 1, size.height - 1, size.width - 1, fontOffset);

		if (title != null && title.length() != 0) {
			g.setColor(getBackground());
			// The border line behind the title is erased with the background color before the text
			// is drawn.
			g.fillRect(TITLE_LEADING - 2, 0, titleWidth + 2, titleHeight);
			g.setColor(getForeground().darker());
			g.drawString(title, TITLE_LEADING , titleFontAscent);
		}
	}
}
