/*
 * Converts between radio, indoor unit and XHOP SDN strings, and provides the table models for a
 * commissioning table. Each row's CommmissionMode, and in MyTargetTableModel its target, is kept
 * in a map keyed by row index, separate from the cell data. Callers add a row with addRowEx and
 * then register its mode under the returned index with setRowMode. The row lookups search these
 * mode SDNs, not the cell values, so rows without a registered mode are never found.
 */
package com.nokia.em.elm.gui.commissioning;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.widgets.edittable.PComboValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class CommissioningPageHelper {

	public static int BOOLEAN_COLUMN = 0;
	public static int COMMISSION_COLUMN = 1;
	public static int STATUS_COLUMN = 2;
	public static int MODE_COLUMN = 3;
	public static int UNIT_COLUMN = 4;
	
	public CommissioningPageHelper() {
	}
	
	/**
	 * Returns a semicolon separated string of sdns where each item is "CM/x-n(/y-m...);" (CM/FHOP-01;CM/FHOP-02)
	 * @param sdns List of String
	 * @return String of semicolon separated list of radio sdns
	 */
	public static String getSeparatedStringFromList(List<String> sdns) {
		// Each SDN becomes "CM/" + sdn + ";" and the final semicolon is then deleted, so ["A",
		// "B"] gives "CM/A;CM/B"; an empty list makes lastIndexOf return -1 and deleteCharAt
		// throw.
		StringBuilder commaSeparatedSdns = new StringBuilder();
		for (String sdn : sdns) {
			commaSeparatedSdns.append("CM/" + sdn + ";");
		}
		commaSeparatedSdns.deleteCharAt(commaSeparatedSdns.lastIndexOf(";"));
		return commaSeparatedSdns.toString();
	}
	
	public static List<String> parseXHOPSdnsFromRadioSdns(List<String> sdns, boolean fhxc) {
		List<String> xhops = new ArrayList<String>();
		
		for (String radioSdn : sdns) {
			xhops.add(parseXHOPSdnFromRadioSdn(radioSdn));
		}
		// Each remove call drops only the first equal entry, and the combined SDN is inserted at
		// index 0 even when neither entry was in the list.
		if (fhxc) { // Replace the two XHOP sdns with a combined virtual XHOP sdn
			xhops.remove("FHXC-1/XHOP-011");
			xhops.remove("FHXC-1/XHOP-031");
			xhops.add(0, "FHXC-1/XHOP-011031");
		}
		
		return xhops;
	}
	
	public static String parseXHOPSdnFromIndoorUnitSdn(String indoorUnitSdn, int xhopNr) {
		String prefix = "FHXC-1/XHOP-";
		int lastDigit = SDNParser.getMoNumber(indoorUnitSdn);
		// The MO number is padded to two digits, so MO number 5 with xhopNr 1 gives
		// "FHXC-1/XHOP-051"; values of 10 or more are used as they are.
		String moNrStr = lastDigit < 10 ? "0" + lastDigit : ""+lastDigit;
		return prefix + moNrStr + xhopNr;
	}
	
	public static String parseXHOPSdnFromRadioSdn(String radioSdn) {
		String prefix = "FHXC-1/XHOP-";
		int row = SDNParser.getMoNumber(radioSdn);
		String parentSdn = SDNParser.getParent(radioSdn);
		int col = SDNParser.getMoNumber(parentSdn);
		// The parent's MO number gives the two-digit column and the radio's own MO number is
		// appended, so a column of 3 and a row of 2 give "FHXC-1/XHOP-032".
		String columnStr = col < 10 ? "0" + col : ""+col;
		
		return prefix + columnStr + row;
	}

	public static String parseXHOPSdnFromRadioIdSdn(String radioIdSdn) {
		// Drops the last "/" segment before parsing; an SDN without "/" makes substring throw.
		String radioSdn = radioIdSdn.substring(0, radioIdSdn.lastIndexOf("/"));
		return parseXHOPSdnFromRadioSdn(radioSdn);
	}

	

	/**
	 * Builds a regular expression matching the radio sdns belonging to the given XHOP sdn.
	 */
	public static String parseRadioRegexpFromXHOP(String xhopSdn, boolean fhxc) {
		StringBuilder radioSdn = new StringBuilder();
		// charAt(1) and charAt(2) read the column's second digit and the row digit, so for "032"
		// they are '3' and '2'; the MO number string needs three characters in the flexi branch
		// and two in the fhxc branch.
		String xhopMoNrStr = SDNParser.getMoNumberAsString(xhopSdn);
		if (fhxc) {
			radioSdn.append("FHXC-1/XCIU-");
			radioSdn.append(xhopMoNrStr.charAt(1));
			radioSdn.append("/XCOU-1");
		} else { // assume flexi ddu
			radioSdn.append("FHXC-1/XFBU-");
			radioSdn.append(xhopMoNrStr.charAt(1));
			// The character class matches one of 'P', 'O' or '4'. The expression has no anchors,
			// and getMatchingRowNumbers uses find, so it can match anywhere in a row's SDN.
			radioSdn.append("/XFH[PO4]-");
			radioSdn.append(xhopMoNrStr.charAt(2));
		}
		return radioSdn.toString();
	}
	

	public static String parseIUFromXHOP(String xhopSdn, boolean fhxc) {
		StringBuilder iuSdn = new StringBuilder();
		String xhopMoNrStr = SDNParser.getMoNumberAsString(xhopSdn);
		if (fhxc) {
			iuSdn.append("FHXC-1/XCIU-");
			iuSdn.append(xhopMoNrStr.charAt(1));

		} else { // assume flexi ddu
			iuSdn.append("FHXC-1/XFBU-");
			iuSdn.append(xhopMoNrStr.charAt(1));
		}
		return iuSdn.toString();
	}

	@SuppressWarnings({ "rawtypes", "serial" })
	public static class MyTargetTableModel extends MyTableModel {
		// Entries stay under the row index they were set with; removing or moving table rows does
		// not update this map or sdnMap.
		protected Map<Integer, CommissioningTableTarget> targetMap = new HashMap<Integer, CommissioningTableTarget>();
		
		public MyTargetTableModel() {
			super();
		}
		
		public void setRowTarget(int row, CommissioningTableTarget target) {
			targetMap.put(row, target);			
		}
		
		public CommissioningTableTarget getTarget(int row) {
			return targetMap.get(row);
		}
		
	}
	@SuppressWarnings({ "rawtypes", "serial" })
	public static class MyTableModel extends DefaultTableModel {
		protected static final long serialVersionUID = 1L;
		protected Map<Integer, CommmissionMode> sdnMap = new HashMap<Integer, CommmissionMode>();

		Class[] columnTypes = new Class[] {
				Boolean.class, String.class, String.class, PComboValue.class, String.class
		};
		boolean[] columnEditable = new boolean[] {
				true, false, false, false, false
		};
		
		public MyTableModel() {
			super(new String[]{" ", "Commission", "Commission status", "Mode", "Units"}, 0);
		}
		
		@Override
		public Class getColumnClass(int columnIndex) {
			return columnTypes[columnIndex];
		}
		
		public int addRowEx(Object[] rowData) {
			super.addRow(rowData);
			// The appended row is always the last one, so its index is the row count minus one.
			return this.getRowCount()-1;
		}
		
		
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// The mode cell is editable only when its PComboValue offers more than one value; a
			// null or non-PComboValue cell throws inside the try and counts as not editable.
			if (columnIndex == MODE_COLUMN) {
				try {
					if (((PComboValue)getValueAt(rowIndex, MODE_COLUMN)).getAvailableValues().size() > 1)
						return true;
				}
				catch (RuntimeException e) {
					return false;
				}
			}
			return columnEditable[columnIndex];
		}
		
		public void setRowMode(int row, CommmissionMode mode) {
			sdnMap.put(row, mode);
		}
		
		public CommmissionMode getMode(int row) {
			return sdnMap.get(row);
		}
		
		public int getRowNumberBySdn(String targetSdn) {
			// targetSdn is read as a regular expression anchored at the start. HashMap order is
			// not fixed, so when several rows match, any of them may be returned; no match gives
			// -1.
			Pattern pattern = Pattern.compile("^" + targetSdn);
			for (Integer row : sdnMap.keySet()) {
				String sdn = getMode(row).sdn;
				if (pattern.matcher(sdn).find()) {
					Logger.getLogger(this.getClass()).trace("Match: " + sdn + " - " + targetSdn);
					return row;
				}
				else {
					Logger.getLogger(this.getClass()).trace("No Match: " + sdn + " - " + targetSdn);					
				}
			}
			return -1;
		}
		
		@SuppressWarnings({ "unchecked" })
		public List<Integer> getMatchingRowNumbers(String regexp) {
			List<Integer> result = new ArrayList<Integer>();
			Pattern pattern = Pattern.compile(regexp);
			for (Integer row : sdnMap.keySet()) {
				String sdn = getMode(row).sdn;
				if (pattern.matcher(sdn).find()) {
					result.add(row);
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		public List<Integer> getUnitlessRows() {
			List<Integer> result = new ArrayList<Integer>();
			for (Integer row : sdnMap.keySet()) {
				String radioSdn = getMode(row).sdn;
				// A "[" marks an SDN that is a regular expression pattern rather than a single
				// unit SDN.
				if (radioSdn.contains("[")) { // flexi has no unit sdn, e.g. FHBB-1/XFH[PR]-1
					result.add(row);
				}
			}
			return result;			
		}
	}
	

	public static class CommmissionMode {
		public String sdn;
		public CommConstants.Mode mode;
		private boolean unitsPresent = false;
		private boolean unitsInstalled = false;
		
		public CommmissionMode(String sdn, CommConstants.Mode mode) {
			this(sdn, mode, false, false);
		}
		
		public CommmissionMode(String sdn, CommConstants.Mode mode, boolean unitsPresent,
				boolean unitsInstalled) {
			this.sdn = sdn;
			this.mode = mode;
			this.unitsPresent = unitsPresent;
			this.unitsInstalled = unitsInstalled;
		}
		
		public boolean isUnitsWizardReady() {
			return (unitsPresent && unitsInstalled) ? true : false;
		}
		
		public void setPresenceFromSDNs(ElmHwModelGroupImpl hw, String compoundSDN) {
			// Stops at the first failing unit: an unknown SDN clears both flags, a missing unit
			// clears only unitsPresent, and a uninstalled unit clears only unitsInstalled, leaving
			// the other flag as it was. Both flags become true only when every SDN passes all
			// three checks.
			String[] indivSdns = compoundSDN.split(";");
			for (String sdn : indivSdns) {
				ElmUnit unit = hw.getUnitBySDN(sdn);
				if (unit == null) {
					unitsPresent = false;
					unitsInstalled = false;
					return;
				}
				if (((ElmUnitImpl)unit).isMissing()) {
					unitsPresent = false;
					return;
				}
				if (unit == null || !unit.isInstalled()) {
					unitsInstalled = false;
					return;
				}
			}
			unitsPresent = true;
			unitsInstalled = true;
		}
	}
	
}
