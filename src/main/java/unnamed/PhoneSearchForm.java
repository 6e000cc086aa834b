/*
 * Builds a form that shows phone details in a read-only text box with search and back actions.
 * fetchUrl GETs the static url and returns the body. showForm removes earlier items and actions
 * before adding new ones, so it can be called again to refresh the text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Item;

public final class PhoneSearchForm extends BaseForm {

	TraceMidlet midlet;
	LabelField phoneField;
	private ActionCommand searchCommand;
	private ActionCommand backCommand;

	String phoneText;
	private TextBox numberField;

	public static String url;
	
	public PhoneSearchForm(TraceMidlet midlet) {
		this.midlet = midlet;
		setPanel(new Panel(formWidth(), formHeight()));
		getPanel().setBackground(this.midlet.resources.background);
	
	}
	
	void showForm(String text) {

		removeAllItems();
		removeAllActions();
		phoneField = new LabelField("Phone Number");
		// (formWidth << 2) / 100 is 4% of the width; for example, a width of 240 gives 960/100 =
		// 9.
		phoneField.setX((formWidth() << 2) / 100);
		phoneField.setY(50);
		phoneField.setWidth((formWidth() * 92) / 100);

		
		
		phoneField.setAlignment(Item.LAYOUT_RIGHT);
		phoneField.getCaption().setSize(100);
		// A form exactly 320 high gets the larger second size argument, 18 instead of 13.
		if (formHeight() == 320) {

			numberField = new TextBox(5, 18);

		} else {
			numberField = new TextBox(5, 13);

		}
		numberField.setText(text);
		numberField.getPanel().setSize(10);

		numberField.setEditable(false);
		numberField.setX((formWidth() << 2) / 100);

		numberField.setY(100);

		searchCommand = new SearchCommand(this, "Seach");
		backCommand = new BackCommand(this, "Back");

		addItem(phoneField);
		addItem(numberField);
		addAction(searchCommand);
		addAction(backCommand);

		display();

	}

	

	/**
	 * The static url must be set before the call. Each byte read becomes one char, and the stream
	 * and connection are closed in finally even when reading throws.
	 */
	static String fetchUrl() throws IOException {
		
		HttpConnection connection = null;
		InputStream is = null;
		StringBuffer buffer = new StringBuffer();
		try {
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);

			is = connection.openDataInputStream();
			
			

			int ch;
			
			while ((ch = is.read()) != -1) {

				buffer.append((char)ch);

			}

		} finally {
			if (is != null) {
				is.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
		return buffer.toString();
	}
}
