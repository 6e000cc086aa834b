package unnamed;

final class Panel {
	final int width, height;
	int background;
	/** The most characters that can be typed into the field that owns this panel. */
	int size;

	Panel(int width, int height) {
		this.width = width;
		this.height = height;
	}

	void setBackground(int colour) {
		background = colour;
	}

	void setSize(int size) {
		this.size = size;
	}
}
