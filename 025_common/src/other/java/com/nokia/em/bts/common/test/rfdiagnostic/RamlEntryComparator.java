/*
 * Sorts RAML entries by ascending integer id; the held session plays no part in comparing.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlEntry;

import java.util.Comparator;

/**
 * Orders entries by their numeric id.
 */
class RamlEntryComparator implements Comparator<RamlEntry> {
	final DiagnosticSession session;

	RamlEntryComparator(DiagnosticSession session) {
		this.session = session;
	}

	@Override
	public int compare(RamlEntry o1, RamlEntry o2) {
		// Subtracting the ids gives the order, e.g. ids 3 and 10 give -7, so 3 sorts first.
		return Integer.valueOf(o1.getId()) - Integer.valueOf(o2.getId());
	}
}
