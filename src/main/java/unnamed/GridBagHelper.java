/*
 * Places components into a container that uses GridBagLayout, turning short codes into
 * GridBagConstraints values. Each addToGrid overload fills in defaults and passes the call down
 * until the longest overload writes grid position, span, weights, anchor, fill, insets and padding
 * onto one constraints object. addWithConstraints then registers that object for the child and
 * adds the child to the parent. The overloads that take no constraints argument all use one static
 * shared object.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridBagHelper {

	/**
	 * One instance reused by every call that passes no constraints object. The full addToGrid
	 * overwrites each field it sets, so values from an earlier call never carry over into those
	 * fields.
	 */
	private static final GridBagConstraints sharedConstraints;

	static {
		sharedConstraints = new GridBagConstraints();
	}

	public static void addToGrid(Container parent, Component child, int x, int y) {
		try {
			addToGrid(sharedConstraints, parent, child, x, y);
		} catch (GridBagHelperException ex) {
			return;
		}
	}

	public static void addToGrid(GridBagConstraints gbc, Container parent,
			Component child, int x, int y) {
		try {
			// The defaults are 5-pixel insets on each side, anchor "W" (which maps to WEST), fill
			// 'N' (which matches no case and so becomes NONE), zero weights, a 1 by 1 span and no
			// internal padding.
			addToGrid(gbc, parent, child, x, y, 5, 5, 5, 5, "W", 'N',
					0.0, 0.0, 1, 1, 0, 0);
		} catch (GridBagHelperException ex) {
			return;
		}
	}

	public static void addToGrid(Container parent, Component child, int x,
			int y, int top, int left, int bottom, int right, String direction,
			char fillDirection) {
		try {
			addToGrid(sharedConstraints, parent, child, x, y, top, left, bottom,
					right, direction, fillDirection);
		} catch (GridBagHelperException ex) {
			return;
		}
	}

	public static void addToGrid(GridBagConstraints gbc, Container parent,
			Component child, int x, int y, int top, int left, int bottom,
			int right, String direction, char fillDirection) {
		try {
			addToGrid(gbc, parent, child, x, y, top, left, bottom, right,
					direction, fillDirection, 0.0, 0.0, 1, 1, 0, 0);
		} catch (GridBagHelperException ex) {
			return;
		}
	}

	public static void addToGrid(Container parent, Component child, int x,
			int y, int top, int left, int bottom, int right, String direction,
			char fillDirection, double weightX, double weightY, int width,
			int height, int ipx, int ipY) {
		try {
			addToGrid(sharedConstraints, parent, child, x, y, top, left, bottom,
					right, direction, fillDirection, weightX, weightY, width,
					height, ipx, ipY);
		} catch (GridBagHelperException ex) {
			return;
		}
	}

	public static void addToGrid(GridBagConstraints gbc,
			Container parent, Component child, int x, int y, int top,
			int left, int bottom, int right, String direction,
			char fillDirection, double weightX, double weightY, int width,
			int height, int ipx, int ipY) {
		try {
			gbc.gridx = x;
			gbc.gridy = y;
			gbc.gridwidth = width;
			gbc.gridheight = height;
			gbc.weightx = weightX;
			gbc.weighty = weightY;

			// The match is exact and case-sensitive. Anything else, for example "w" or "C", falls
			// through to CENTER.
			if (direction.equals("E"))
				gbc.anchor = GridBagConstraints.EAST;
			else if (direction.equals("N"))
				gbc.anchor = GridBagConstraints.NORTH;
			else if (direction.equals("NE"))
				gbc.anchor = GridBagConstraints.NORTHEAST;
			else if (direction.equals("NW"))
				gbc.anchor = GridBagConstraints.NORTHWEST;
			else if (direction.equals("S"))
				gbc.anchor = GridBagConstraints.SOUTH;
			else if (direction.equals("SE"))
				gbc.anchor = GridBagConstraints.SOUTHEAST;
			else if (direction.equals("SW"))
				gbc.anchor = GridBagConstraints.SOUTHWEST;
			else if (direction.equals("W"))
				gbc.anchor = GridBagConstraints.WEST;
			else gbc.anchor = GridBagConstraints.CENTER;

			// 'B' gives both, 'H' horizontal and 'V' vertical. Any other char, such as 'N', gives
			// NONE.
			switch (fillDirection) {
				case 'B':
					gbc.fill = GridBagConstraints.BOTH;
					break;
				case 'H':
					gbc.fill = GridBagConstraints.HORIZONTAL;
					break;
				case 'V':
					gbc.fill = GridBagConstraints.VERTICAL;
					break;
				default:
					gbc.fill = GridBagConstraints.NONE;
					break;
			}

			// Builds a new Insets on each call, in the same top, left, bottom, right order as the
			// parameters.
			gbc.insets = new Insets(top, left, bottom, right);
			gbc.ipadx = ipx;
			gbc.ipady = ipY;

			addWithConstraints(gbc, parent, child);
		} catch (GridBagHelperException ex) {
			return;
		}
	}

	public static void addWithConstraints(GridBagConstraints gbc,
			Container parent, Component child) {
		try {
			((GridBagLayout) parent.getLayout()).setConstraints(child, gbc);
			parent.add(child);
		} catch (GridBagHelperException ex) {
			return;
		}
	}
}
