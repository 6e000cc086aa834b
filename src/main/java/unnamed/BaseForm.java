/*
 * Canvas screen that fills its panel's background, draws each LabelField in order and passes every
 * key to all fields. Commands added through addAction are also kept in a list, so removeAllActions
 * can take them all off the screen. Each fired command runs on a new thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

abstract class BaseForm extends Canvas implements CommandListener {
	private Panel panel;
	final Vector items = new Vector();
	final Vector actions = new Vector();

	BaseForm() {
		setCommandListener(this);
	}

	void setPanel(Panel panel) {
		this.panel = panel;
	}

	Panel getPanel() {
		return panel;
	}

	int formWidth() {
		return getWidth();
	}

	int formHeight() {
		return getHeight();
	}

	void addItem(LabelField item) {
		items.addElement(item);
	}

	void removeAllItems() {
		items.removeAllElements();
	}

	void addAction(ActionCommand action) {
		actions.addElement(action);
		addCommand(action);
	}

	void removeAllActions() {
		// Each command is removed from the screen before the list is emptied, so the screen and
		// the list stay in step.
		for (int i = 0; i < actions.size(); i++) {
			removeCommand((Command) actions.elementAt(i));
		}
		actions.removeAllElements();
	}

	void display() {
		TraceMidlet.display.setCurrent(this);
		repaint();
	}

	protected void paint(Graphics g) {
		// setPanel must run before the first paint, because panel is read here with no null check.
		g.setColor(panel.background);
		g.fillRect(0, 0, panel.width, panel.height);
		for (int i = 0; i < items.size(); i++) {
			((LabelField) items.elementAt(i)).paint(g);
		}
	}

	protected void keyPressed(int key) {
		for (int i = 0; i < items.size(); i++) {
			((LabelField) items.elementAt(i)).keyPressed(key);
		}
		// Repaints after every key, whether or not any field changed.
		repaint();
	}

	public void commandAction(Command cmd, Displayable disp) {
		// The cast means only ActionCommands may be added to this screen, and the action runs off
		// the event thread.
		new Thread((ActionCommand) cmd).start();
	}
}
