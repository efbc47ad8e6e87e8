/*
 * Maps one fixed-size backup record from a Q1 reply onto the model's Backup. initFields reads the
 * unit type code from the record, and getBackup turns that code into a Backup of the matching
 * UnitType.
 */
package com.nokia.em.elm.comm.q1.backup;

import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.backup.Backup;
import com.nokia.em.elm.model.backup.UnitType;

public class Q1Backup extends Q1BeanAdapter {
	/**
	 * Each record is four bytes long, but initFields decodes only the first two.
	 */
	public static final int STRUCT_SIZE_BACKUP = 4;

	private static final int UNIT_TYPE_IUA = 0x0000;
	private static final int UNIT_TYPE_OU1A = 0x0010;
	private static final int UNIT_TYPE_OU2A = 0x0020;
	private int unitType;

	@Override
	protected int getStructSize() {
		return STRUCT_SIZE_BACKUP;
	}

	@Override
	protected void initFields(byte[] buf) {
		unitType = Q1Utils.getIntFromByteArray(buf, 0, 2);
	}

	@Override
	public boolean isKCommandSupported() {
		return true;
	}
	
	public Backup getBackup() {
		// Any code other than the three listed, for example 0x0030, gives a Backup of
		// UnitType.UNKNOWN rather than an error.
		switch(unitType) {
		case UNIT_TYPE_IUA:
			return new Backup(UnitType.IUA);
		case UNIT_TYPE_OU1A:
			return new Backup(UnitType.OU1A);
		case UNIT_TYPE_OU2A:
			return new Backup(UnitType.OU2A);
		default:
			return new Backup(UnitType.UNKNOWN);
		}
	}
}
