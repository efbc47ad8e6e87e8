/*
 * Builds an RfDataFlags row from a hardware unit and one of its cells. The number comes from the
 * unit's flag string, the id and default value from the cell, and the names from fallback chains.
 * Capacity, band, raw and optional values come from the cell's parameters. In simulation mode,
 * missing values are filled from a cell property or the RfSimulation service; otherwise they
 * become -1. The static breakFlag is also read by RfViewModel.
 */
package com.nokia.em.bts.common.rfview;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rfview.rfdata.RfDataFlags;
import com.nokia.em.bts.common.rfview.simulation.RfSimulation;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class RfTableModel extends DefaultTableModel {
	
	/**
	 * The simulation service is looked up once, when each table model is created.
	 */
	private RfSimulation simulator = (RfSimulation) PoseidonRuntime.getInstance()
			.findService(RfSimulation.class);
	/**
	 * This is public, static and shared; RfViewModel's listener loops read it too.
	 */
	public static int breakFlag;
	private static final String lookupKey = decode("");

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 88;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 62;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	protected RfDataFlags createRow(HardwareUnit unit, AbstractCell cell) {
		String ligthFlag = unit.getDescriptor().getFlagString();
		String[] arr = ligthFlag.split(""); //$NON-NLS-1$
		RfDataFlags row = new RfDataFlags();
		// Non-numeric text in the first element of the split flag string throws
		// NumberFormatException.
		row.setNumber(Integer.parseInt(arr[0]));
		row.setCellId(cell.getCellIdText());
		row.setDefaultValue(cell.getDefaultValue());
		row.setName(resolveName(unit, cell));
		row.setAltName(resolveAltName(unit, cell));
		if (ConnectionInfo.isSimulationMode()) {
			row.setCapacity((cell.getCapacityParam() != null)?Integer.parseInt(cell.getCapacityParam()):Integer.parseInt(cell.getProperties().getValue(lookupKey)));
			// Simulated estimates take the row as built so far, so number, cell id, names and
			// capacity are already set when the band and values are estimated.
			row.setBand((cell.getBandParam() != null)?Integer.parseInt(cell.getBandParam()):(int)simulator.estimate(row));
			row.setRawValue((cell.getRawParam() != null)?parseTenths(cell.getRawParam()):simulator.estimate(row, true));
			row.setOptionalValue((cell.getOptionalParam() != null)?parseTenths(cell.getOptionalParam()):simulator.estimate(row, false));			
			// With breakFlag at 0 the simulated row is returned. Otherwise the counter is bumped
			// and the lines below overwrite the simulated values.
			if (breakFlag == 0) {
				return row;
			}
			ScfUpdateState.flowCounter++;
		}
		// -1 marks an absent capacity or band.
		row.setCapacity((cell.getCapacityParam() != null)?Integer.parseInt(cell.getCapacityParam()):-1);
		row.setBand((cell.getBandParam() != null)?Integer.parseInt(cell.getBandParam()):-1);
		row.setRawValue(parseTenths(cell.getRawParam()));
		row.setOptionalValue(parseTenths(cell.getOptionalParam()));
		return row;
	}	
	
	protected String resolveName(HardwareUnit unit, AbstractCell cell) {
		// The name is the description, then the title, then the first value of the unit's name
		// parameter. It stays null if all of these are absent.
		String name = cell.getDescriptionParam();
		if (name == null)
			name = cell.getTitleParam();
		if (name == null) {
			List<String> vals = unit.getNameParameter().getValues();
			if (vals.size() > 0)
				name = vals.get(0);
		}
		return name;		
	}	
	
	protected String resolveAltName(HardwareUnit unit, AbstractCell cell) {		
		// Same fallback order as resolveName, using the cell's name, then its unit label, then the
		// unit's alt-name parameter.
		String name = cell.getNameParam();
		if (name == null)
			name = cell.getUnitLabel();
		if (name == null) {
			List<String> vals = unit.getAltNameParameter().getValues();
			if (vals.size() > 0)
				name = vals.get(0);
		}
		return name;	
	}
	
	/**
	 * Values are held in tenths, so "123" gives 12.3. Null gives -1.0, matching the -1 marker used
	 * for capacity and band.
	 */
	protected Double parseTenths(String s) {
		if (s != null) {
			double i = Double.parseDouble(s);
			return i / 10;
		}
		return -1.0;
	}

}
