/*
 * Single-line field drawn on a Canvas: a box holding the caption while the text is empty, else the
 * text, aligned left or right. Its private Panel, reached through getCaption, sets with setSize
 * how many digits may be typed. Size starts at 0, so no digit is taken until it is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

class LabelField {
	final String caption;
	private final Panel panel = new Panel(0, 0);
	private final StringBuffer text = new StringBuffer();
	private boolean editable = true;
	private int alignment;
	int x, y, width;

	LabelField(String caption) {
		this.caption = caption;
	}

	void setX(int x) {
		this.x = x;
	}

	void setY(int y) {
		this.y = y;
	}

	void setWidth(int width) {
		this.width = width;
	}

	void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	void setEditable(boolean editable) {
		this.editable = editable;
	}

	void setText(String text) {
		this.text.setLength(0);
		this.text.append(text);
	}

	String getText() {
		return text.toString();
	}

	Panel getCaption() {
		return panel;
	}

	/** Digits are typed up to the panel's size; CLEAR (-8) takes the last one back. */
	void keyPressed(int key) {
		if (!editable) {
			return;
		}
		if (key == -8 && text.length() > 0) {
			text.setLength(text.length() - 1);
		} else if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9 && text.length() < panel.size) {
			// The cast works because KEY_NUM0 to KEY_NUM9 are the character codes of '0' to '9'.
			text.append((char) key);
		}
	}

	void paint(Graphics g) {
		int h = g.getFont().getHeight();
		g.setColor(0);
		// The box is h+4 tall and starts 2 px above y, leaving a 2 px margin: a 14 px font gives
		// an 18 px box.
		g.drawRect(x, y - 2, width, h + 4);
		// Any alignment other than Item.LAYOUT_RIGHT, including the default 0, draws left aligned.
		boolean right = alignment == Item.LAYOUT_RIGHT;
		g.drawString(text.length() == 0 ? caption : getText(), right ? x + width - 2 : x + 2, y,
				(right ? Graphics.RIGHT : Graphics.LEFT) | Graphics.TOP);
	}
}
