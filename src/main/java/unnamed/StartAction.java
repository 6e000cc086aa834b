/*
 * On start, it logs and shows the owner's search form with an empty label template.
 */
package unnamed;

final class StartAction implements ActionHandler {
	private final MainController owner;

	StartAction(MainController owner) {
		this.owner = owner;
	}

	public final void onStart(UiEvent event) {
		System.out.println("Start");
		
	owner.app.searchForm.showForm("Number : \nSeries : \nState : \nProvider : \nService : ");
	}
}
