/*
 * Turns a fixed-layout attribute name into a display label for a WTR unit in the site's cabinet.
 * convert reads single digits at positions 3, 8 and 12 of the input as a WTR number, a unit number
 * and an RX number. It looks up the WTR unit with that number through the hardware model service
 * and builds "WTR<variant> <number> <suffix>". The input is returned unchanged when no WTR unit
 * has that number.
 */
package com.nokia.em.bts.gui.nora.component;

import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

public class CellAttributeNameConverter {

	private String WTR = "WTR";

	public String convert(String aString) {

		String result = aString;
		UltraBTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(
				UltraBTSHwModelService.class);

		for (UnitModel unitModel : hwModelService.getSiteModel().getCabinet().getUnitModels()) {
			if (unitModel.getType().equalsIgnoreCase(this.WTR)) {
				// When a WTR unit exists, the input must be at least 13 characters long and hold
				// digits at positions 3, 8 and 12. Otherwise parsing throws
				// StringIndexOutOfBoundsException or NumberFormatException.
				int wtrNbr = Integer.parseInt(Character.valueOf(aString.charAt(3)).toString());
				if (wtrNbr == unitModel.getNumber()) {
					int unitNbr = Integer.parseInt(Character.valueOf(aString.charAt(8)).toString());
					String parsed = "";
					int rxDiversity = Integer.parseInt(Character.valueOf(aString.charAt(12)).toString());
					// RXmain=1; RX diversity=2
					if (unitNbr == 1) {
						parsed = this.parseRx1(unitModel, rxDiversity);
					} else {
						parsed = this.parseRx2(unitModel, rxDiversity);
					}
					return parsed;
				}
			}
		}
		return result;
	}

	/**
	 * Example: variant "A", number 2, RX 1 gives "WTRA 2 RXM1" when the unit has two or more
	 * subunits and "WTRA 2 RX1" when it has one. Any other RX number gives RXD1 or RX2 in the same
	 * way.
	 */
	private String parseRx1(UnitModel aUnitModel, int aRxNbr) {
		String dropoutString = "";
		String parsedResult = "";
		String wtrName = this.WTR + aUnitModel.getVariant() + " " + aUnitModel.getNumber();
		if (aRxNbr == 1) {
			if (aUnitModel.getSubUnits().size() > 1) {
				dropoutString = "RXM1";
			} else {
				dropoutString = "RX1";
			}
		} else {
			if (aUnitModel.getSubUnits().size() > 1) {
				dropoutString = "RXD1";
			} else {
				dropoutString = "RX2";
			}
		}
		parsedResult = wtrName + " " + dropoutString;
		return parsedResult;
	}

	/**
	 * A second part exists only for units with more than one subunit. A single-subunit unit yields
	 * "-" whatever the RX number.
	 */
	private String parseRx2(UnitModel aUnitModel, int aRxNbr) {
		String dropoutString = "";
		String parsedResult = "-";
		if (aUnitModel.getSubUnits().size() > 1) {
			if (aRxNbr == 1) {
				dropoutString = "RXM2";
				parsedResult = this.WTR + aUnitModel.getVariant() + " " + aUnitModel.getNumber() + " " + dropoutString;
			} else {
				dropoutString = "RXD2";
				parsedResult = this.WTR + aUnitModel.getVariant() + " " + aUnitModel.getNumber() + " " + dropoutString;
			}
		}
		return parsedResult;
	}

}
