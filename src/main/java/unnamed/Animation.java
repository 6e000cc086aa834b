/*
 * Holds an animation's frames and delays as parallel vectors; each delay is kept as text and
 * parsed on every read.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

final class Animation {
	final Vector frames = new Vector();
	final Vector delays = new Vector();

	int getFrameCount() {
		return frames.size();
	}

	Image getFrame(int i) {
		return (Image) frames.elementAt(i);
	}

	int getDelay(int i) {
		return Integer.parseInt((String) delays.elementAt(i));
	}
}
