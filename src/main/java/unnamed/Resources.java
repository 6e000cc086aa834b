/*
 * Holds one fixed background colour, packed as 0xRRGGBB for Graphics.setColor.
 */
package unnamed;

final class Resources {
	final int background = 0xF5F5F5;
}
