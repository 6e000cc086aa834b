/*
 * Empty event passed to ActionHandler.onStart; it carries no data.
 */
package unnamed;

final class UiEvent {
}
