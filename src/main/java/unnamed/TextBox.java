/*
 * LabelField with an empty caption that draws its text as lines split at '\n', lineHeight apart.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TextBox extends LabelField {
	private final int rows, lineHeight;

	TextBox(int rows, int lineHeight) {
		super("");
		this.rows = rows;
		this.lineHeight = lineHeight;
	}

	Panel getPanel() {
		return getCaption();
	}

	/** One line per '\n', lineHeight apart, at most rows lines. */
	void paint(Graphics g) {
		String text = getText();
		g.setColor(0);
		// Because of start <= length, a trailing '\n' draws one empty last line. With rows 5,
		// "a\nb" draws "a" and "b", then stops at start 4.
		for (int row = 0, start = 0; row < rows && start <= text.length(); row++) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			g.drawString(text.substring(start, end), x, y + row * lineHeight, Graphics.LEFT | Graphics.TOP);
			start = end + 1;
		}
	}
}
