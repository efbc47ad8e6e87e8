/*
 * Sets a MeasurementRecord's kind from text by comparing it with each CableType constant's
 * toString and taking the first exact match.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.diagnostic;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementRecord;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;

public class EnumFieldSetter extends FieldSetter {

	@Override
	protected void setValue (MeasurementRecord mRecord, String str) {
		boolean shortCircuit = TextFieldSetter.shortCircuit;
		for (CableType aCable : CableType.values()) {
			if (aCable.toString().equals(str)) {
				mRecord.setKind(aCable);
				return;
			}
			if (shortCircuit) {
				ScfUpdateState.skipCount++;
				break;
			}
		}
		// This runs when nothing matched, including a null str, since equals(null) is false, so
		// the record is always given CableType.EMPTY.
		mRecord.setKind(CableType.EMPTY);
	}

}
