/*
 * Fetches the Page-URL property with the screen size as w and h, reads the whole reply into a
 * string, then opens each frame address and decodes it into an Animation. On success it adds the
 * link and first frame to the ImageLinkCanvas singleton's results, sets its flags, shows it and
 * starts its thread. Any exception sets state 2. Either way, notifyWaiter is called last, so a
 * waiting caller also wakes on failure.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Loads the image link page: its first line is the link, each further line a frame's image
 * address and its delay in ms.
 */
final class PageLoader implements Runnable {
	private final MIDlet midlet;
	private final int width, height;
	private int state;
	private String url;
	private Image image;
	Animation animation;

	PageLoader(MIDlet midlet, int width, int height) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
	}

	/** Loads on the caller's thread when wait is true, else on a thread of its own. */
	void load(boolean wait) {
		// State is 1 while loading, 0 once shown and 2 after a failure.
		state = 1;
		if (wait) {
			run();
		} else {
			new Thread(this).start();
		}
	}

	public void run() {
		try {
			InputStream in = Connector.openInputStream(midlet.getAppProperty("Page-URL") + "?w=" + width
					+ "&h=" + height);
			StringBuffer page = new StringBuffer();
			int ch;
			while ((ch = in.read()) != -1) {
				// Each byte becomes one char, so only single-byte text comes through unchanged.
				page.append((char) ch);
			}
			in.close();
			String text = page.toString();
			int end = text.indexOf('\n');
			url = text.substring(0, end);
			animation = new Animation();
			// Only lines that end in '\n' are read, so a last frame line without one is skipped.
			// "L\nA 400\nB 400\n" gives two frames.
			for (int start = end + 1; (end = text.indexOf('\n', start)) > 0; start = end + 1) {
				// Each line is an address, a space, then a delay, which is stored as text.
				int space = text.indexOf(' ', start);
				in = Connector.openInputStream(text.substring(start, space));
				animation.frames.addElement(Image.createImage(in));
				in.close();
				animation.delays.addElement(text.substring(space + 1, end));
			}
			// With no frame lines, getFrame(0) throws, and the catch sets state 2.
			image = animation.getFrame(0);
			ImageLinkCanvas canvas = ImageLinkCanvas.getInstance();
			canvas.results.addElement(url);
			canvas.results.addElement(image);
			ImageLinkCanvas.stopped = true;
			ImageLinkCanvas.running = true;
			state = 0;
			Display.getDisplay(midlet).setCurrent(canvas);
			new Thread(canvas).start();
		} catch (Exception e) {
			state = 2;
		}
		ImageLinkCanvas.notifyWaiter();
	}

	int getState() {
		return state;
	}

	String getUrl() {
		return url;
	}

	Image getImage() {
		return image;
	}

	void showFrame(Image frame) {
		image = frame;
	}
}
