/*
 * Quarter-turn orientation of the displayed photo; NORTH is the state reset() restores.
 */
package cn.quaririx.hotelmaster.ui.gallery;

public enum Direction {
	NORTH, EAST, SOUTH, WEST;
}
