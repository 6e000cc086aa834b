package unnamed;

import javax.microedition.lcdui.Command;

/** A command whose action runs on a thread of its own when it is fired. */
abstract class ActionCommand extends Command implements Runnable {
	final PhoneSearchForm form;

	ActionCommand(PhoneSearchForm form, String label, int type) {
		super(label, type, 1);
		this.form = form;
	}
}
