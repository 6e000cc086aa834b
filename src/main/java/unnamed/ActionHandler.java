/*
 * Callback the start screen runs when its Start command fires.
 */
package unnamed;

interface ActionHandler {
	void onStart(UiEvent event);
}
