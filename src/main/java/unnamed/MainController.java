/*
 * Start screen. Start hands a fresh UiEvent to a StartAction. Any other command, here Exit, calls
 * ImageLinkCanvas.runSearch on a new thread and ends the midlet when that gives null.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

final class MainController extends Form implements CommandListener, Runnable {
	final TraceMidlet app;
	final ActionHandler handler = new StartAction(this);
	final Command startCommand = new Command("Start", Command.OK, 1);

	MainController(TraceMidlet app) {
		super("Mobile Number Trace");
		this.app = app;
		addCommand(startCommand);
		addCommand(new Command("Exit", Command.EXIT, 1));
		setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == startCommand) {
			handler.onStart(new UiEvent());
		} else {
			new Thread(this).start();
		}
	}

	public void run() {
		// A non-null result leaves the midlet running.
		if (ImageLinkCanvas.runSearch(app) == null) {
			app.notifyDestroyed();
		}
	}
}
