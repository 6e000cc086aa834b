/*
 * Search action: on its own thread, reads the typed number, appends it to the Lookup-URL property,
 * fetches that address and shows the answer, or the IOException's text on failure.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;

final class SearchCommand extends ActionCommand {
	SearchCommand(PhoneSearchForm form, String label) {
		super(form, label, Command.OK);
	}

	public void run() {
		String answer;
		form.phoneText = form.phoneField.getText();
		PhoneSearchForm.url = form.midlet.getAppProperty("Lookup-URL") + form.phoneText;
		try {
			answer = PhoneSearchForm.fetchUrl();
		} catch (IOException e) {
			answer = e.toString();
		}
		form.showForm(answer);
	}
}
