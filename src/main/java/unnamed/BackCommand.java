/*
 * Back action: from its own thread, puts the midlet's start screen back on the display.
 */
package unnamed;

import javax.microedition.lcdui.Command;

final class BackCommand extends ActionCommand {
	BackCommand(PhoneSearchForm form, String label) {
		super(form, label, Command.BACK);
	}

	public void run() {
		TraceMidlet.display.setCurrent(form.midlet.controller);
	}
}
