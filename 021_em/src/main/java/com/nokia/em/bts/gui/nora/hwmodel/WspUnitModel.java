/*
 * WSP unit model that reads EUBB install orders from comma-separated custom attributes. An EUBB
 * WSP belongs to the primary subrack when its number is at most the cabinet's WSP count per
 * subrack, and to the secondary subrack otherwise.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;

public class WspUnitModel extends UltraUnitModel {

	public WspUnitModel(Unit unit) {
		super(unit);
	}
	
	public List<Integer> getPrimaryEubbSubRackInstallOrder() {
		String eubbSubRackInstallOrder = myUnit.getCustomAttributeValue("EUBB.Primary.Subrack.Installation.Order");
		return getOrder(eubbSubRackInstallOrder);
	}

	public List<Integer> getSecondaryEubbSubRackInstallOrder() {
		String eubbSubRackInstallOrder = myUnit.getCustomAttributeValue("EUBB.Secondary.Subrack.Installation.Order");
		return getOrder(eubbSubRackInstallOrder);
	}

	public boolean isLocatedToPrimaryEubbSubRack() {
		if (!isEubbSubRackUnit()) {
			return false;
		}
		// E.g. with 6 per subrack, WSP 6 is primary and WSP 7 secondary; WSPs outside EUBB
		// subracks belong to neither.
		return getNumber() <= getSiteModel().getCabinet().getWspCountPerSubrack();
	}

	public boolean isLocatedToSecondaryEubbSubRack() {
		if (!isEubbSubRackUnit()) {
			return false;
		}
		return getNumber() > getWspCountPerSubrack();
	}

	private int getWspCountPerSubrack() {
		return getSiteModel().getCabinet().getWspCountPerSubrack();
	}

	private List<Integer> getOrder(String eubbSubRackInstallOrderStr) {
		List<Integer> eubbSubRackInstallOrder = new ArrayList<>();
		if (eubbSubRackInstallOrderStr != null) {
			// A missing attribute gives an empty list; every entry must be a plain integer, since
			// Integer.valueOf throws NumberFormatException on anything else, including a space
			// after a comma.
			String[] orderStrings = eubbSubRackInstallOrderStr.split(",");
			for (String orderStr : orderStrings) {
				int order = Integer.valueOf(orderStr);
				eubbSubRackInstallOrder.add(order);
			}
		}
		return eubbSubRackInstallOrder;
	}
}
