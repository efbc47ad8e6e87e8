/*
 * Builds an outbound request to create troubleshooting data. It always sends the log coverage
 * text, and appendCustomCoverage adds the optional module and cell lists.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.List;

public class CreateTroubleShootingData extends BTSMessage {

	private String myCoverage;
	private List<String> myModules;
	private List<String> myCells;

	public CreateTroubleShootingData(int intSeqNbr, String coverage,
			List<String> modules) {
		super(intSeqNbr);
		myCoverage = coverage;
		myModules = modules;
	}

	public CreateTroubleShootingData(int intSeqNbr, String coverage,
			List<String> modules, Type type) {
		// Delegates with null cells, as the first constructor also leaves them, so no
		// <CellCoverage> block is written.
		this(intSeqNbr, coverage, modules, null, type);
	}

	public CreateTroubleShootingData(int intSeqNbr, String coverage,
			List<String> modules, List<String> cells, Type type) {
		super(intSeqNbr, type);
		myCoverage = coverage;
		myModules = modules;
		myCells = cells;
	}

	public String getContent() {
		StringBuilder s = new StringBuilder();
		s.append("<CreateTroubleShootingData><_logCoverage>");
		s.append(myCoverage);
		s.append("</_logCoverage>");

		this.appendCustomCoverage(s);
		s.append("</CreateTroubleShootingData>");

		return s.toString();
	}

	/**
	 * Each list is written only when it is non-null and non-empty, modules before cells, with
	 * every entry upper-cased. For example, modules ["rf","bb"] give
	 * <ModuleCoverage><_module>RF</_module><_module>BB</_module></ModuleCoverage>. A null entry in
	 * a list throws NullPointerException on toUpperCase.
	 */
	private void appendCustomCoverage(StringBuilder s) {
		if (myModules != null && !myModules.isEmpty()) {
			s.append("<ModuleCoverage>");
			myModules.forEach(module -> s.append("<_module>"
					+ module.toUpperCase() + "</_module>"));
			s.append("</ModuleCoverage>");
		}

		if (myCells != null && !myCells.isEmpty()) {
			s.append("<CellCoverage>");
			myCells.forEach(cell -> s.append("<_lncelDistname>"
					+ cell.toUpperCase() + "</_lncelDistname>"));
			s.append("</CellCoverage>");
		}
	}
}
