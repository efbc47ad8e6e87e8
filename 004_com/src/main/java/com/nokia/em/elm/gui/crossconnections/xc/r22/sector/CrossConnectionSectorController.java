package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.DrawingDefinitions;
import com.nokia.em.elm.gui.crossconnections.xc.r22.drawing.DrawingInstructions;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the drawing instructions of the banks shown in the sector panels. They are kept
 * statically, one set per bank, and released by cleanUP when the cross-connection subview is
 * left.
 */
public class CrossConnectionSectorController {

	/**
	 * Drawing instructions by the bank they belong to.
	 */
	private static Map<CrossConnectionBank, DrawingInstructions> drawingInstructions =
		new HashMap<CrossConnectionBank, DrawingInstructions>();

	/**
	 * Returns the drawing instructions of the bank, creating them on first use.
	 * 
	 * @param bank
	 *            the cross-connection bank being drawn.
	 * @return the drawing instructions of the bank.
	 */
	public static synchronized DrawingInstructions getDrawingInstructions(CrossConnectionBank bank) {
		// The map is a plain HashMap, so this lookup and the put below rely on the method being
		// synchronized. Two threads asking for a new bank then still share one instance.
		DrawingInstructions instructions = drawingInstructions.get(bank);
		if (instructions == null) {
			instructions = new DrawingInstructions(bank);
			drawingInstructions.put(bank, instructions);
		}
		return instructions;
	}

	/**
	 * Releases the drawing instructions of all banks and forgets the last mouse location, so the
	 * next drawing starts from the model again.
	 */
	public static synchronized void cleanUP() {
		// Only the map is emptied. Instructions already handed out stay with their holders, and
		// the next call for a bank builds a fresh set.
		drawingInstructions.clear();
		DrawingDefinitions.setMouseLocation(new Point(0, 0));
	}
}
