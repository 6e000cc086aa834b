/*
 * Midlet entry. Each startApp stores the Display in a static that the screens use, builds the
 * search form and start screen, then shows the start screen.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class TraceMidlet extends MIDlet {
	static Display display;
	Resources resources;
	PhoneSearchForm searchForm;
	MainController controller;

	protected void startApp() {
		display = Display.getDisplay(this);
		resources = new Resources();
		searchForm = new PhoneSearchForm(this);
		controller = new MainController(this);
		display.setCurrent(controller);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
