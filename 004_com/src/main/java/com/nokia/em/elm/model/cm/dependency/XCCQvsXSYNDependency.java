/*
 * Checks the Q1 summing point against the XSYN managed object's protectionPriority table so that
 * summed bits do not share a timeslot with synchronization loop bits. Each run first re-reads the
 * table through prepareCfgItems, then scans rows whose column 3 equals the selected interface and
 * whose column 4 equals the summed timeslot. For such a row the rate is doubled when the timeslot
 * value is "1", and both bit fields are built with XSYNvsXCCQDependency helpers. The check fails
 * if the sampling field is empty or shares a set position with the loop bits; any exception ends
 * it as OK.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class checks validity of the XCCQ Q1 Summing Point CM item
 * with XSYN protectionPriority table
 */
public class XCCQvsXSYNDependency extends Dependency {
	
	/**
	 * Assigned only in prepareCfgItems, so it is null until doValidate runs; rows are read by
	 * position: 3 interface SDN, 4 timeslot, 5 loop bits.
	 */
	private CfgTable xsynTable; // protectionPriority
	private CfgItem xccqInterfaceSelection;
	private CfgItem xccqSummedTimeslot;
	private CfgItem xccqPositionBit;
	private CfgItem xccqSamplingRate;
	
	private String xsynSDN;
	private CMModelGroup cmModelGroup;
	
	public XCCQvsXSYNDependency(CfgItemImpl xccqInterfaceSelection,
			CfgItemImpl xccqSummedTimeslot, CfgItemImpl xccqPositionBit,
			CfgItemImpl xccqSamplingRate, CMModelGroup cmModelGroup, Object xsynSdn) {
		
			super(new CfgItem[]{xccqInterfaceSelection, xccqSummedTimeslot, xccqPositionBit, xccqSamplingRate}, 
			      new CfgItem[]{xccqInterfaceSelection, xccqSummedTimeslot, xccqPositionBit, xccqSamplingRate});
			
			// read interesting cfg items
			this.xccqInterfaceSelection = xccqInterfaceSelection;
			this.xccqSummedTimeslot = xccqSummedTimeslot;
			this.xccqPositionBit = xccqPositionBit;
			this.xccqSamplingRate = xccqSamplingRate;
			// The SDN arrives as Object and is cast here, so a non-String value fails at
			// construction rather than during validation.
			this.xsynSDN = (String) xsynSdn;
			this.cmModelGroup = cmModelGroup;
	}

	@Override
	protected ValidationResult doValidate() {
		try {
			prepareCfgItems();
	
			String interfaceSelection = xccqInterfaceSelection.getValueAsString();
	
			// An empty or "-" interface means no summing point is configured, so nothing is
			// compared.
			if("".equals(interfaceSelection) || "-".equals(interfaceSelection)) {			
				return ValidationResult.OK;
			}
			
			// Rows are visited in order; the first failure, or an OK for a "-" timeslot, ends the
			// scan, and otherwise the method falls through to OK.
			for(List<Object> entries: xsynTable.getData()) {
				CfgItemImpl vifSdn = (CfgItemImpl)entries.get(3);
				
				if (vifSdn.getValueAsString().equals(interfaceSelection)) {
					CfgItem xsynTSInVirtualInterface = (CfgItem)entries.get(4);
					if (xccqSummedTimeslot.getValueAsString().equals(xsynTSInVirtualInterface.getValueAsString())) {
						
						CfgItem xsynProtectionLoopBits  = (CfgItem)entries.get(5);
						
						if("-".equals(xsynTSInVirtualInterface.getValueAsString()))
						{
							return ValidationResult.OK;
						}
														
						String samp = xccqSamplingRate.getValueAsString();							

						if("1".equals(xccqSummedTimeslot.getValueAsString())) // timeslot value 1 is TS0
						{							
							// double the sampling rate
							if("4kHz".equals(samp)) {
								samp = "8kHz";
							}
							else if("8kHz".equals(samp)) {
								samp = "16kHz";
							}
							else if("16kHz".equals(samp)) {
								samp = "32kHz";
							}
							else {
								// Unlike XCCQDependency, an unexpected rate is only logged and
								// then used unchanged.
								Logger.getLogger(getClass()).error("XCCQ has too high sampling rate in TS0: " + samp);
							}
						}
						
						byte[] syncLoopBits = XSYNvsXCCQDependency.getMcbLcbBitField(xsynProtectionLoopBits.getValueAsString());
						byte[] sampRate = XSYNvsXCCQDependency.getq1SamplingBitField(xccqPositionBit.getValueAsString(), samp); // based on position bit and sampling rate

						// Check 1: position and sampling compatible
						boolean allZeros = true;
						for(int i=0; i<sampRate.length; i++)
						{
							if(sampRate[i]==1) 
							{
								allZeros=false;
								break;
																
							}
						}
						
						if(allZeros) // position bit and sampling rate are not compatible
						{
							return new ValidationResult(
									false, 
									"If Position Bit is " + xccqPositionBit.getValueAsString() + ", Sampling Rate cannot be " + xccqSamplingRate.getValueAsString());
						}
						
						// Check 2: Check for overlapping bits 

						debugPrint(syncLoopBits);
						debugPrint(sampRate);
						
						// Used only in the message: a summed timeslot of "5" is reported as
						// timeslot 4.
						int ccsInFrame = Integer.parseInt(xccqSummedTimeslot.getValueAsString()) - 1; // 1-based -> 0-based
						for(int i=0; i<syncLoopBits.length; i++) {
							if(syncLoopBits[i]==1 && sampRate[i]==1)
							{
								return new ValidationResult(false, "Q1 Summing Point in virtual interface " + 
										interfaceSelection + " timeslot " + ccsInFrame + 
								        " overlaps with Synchronization loop bits list.\n");
							}
						}
			
						if(!xccqSummedTimeslot.getValueAsString().equals(xsynTSInVirtualInterface.getValueAsString()))
						{
							return ValidationResult.OK;
						} 
					}
				}
			}
		}
		catch(Exception ex) {
			// Show only ok 
			return ValidationResult.OK;
		}
		return ValidationResult.OK;
	}
	
	private void prepareCfgItems()
	{
		xsynTable = (CfgTable) cmModelGroup.getManagedObject(xsynSDN).getCfgItem("protectionPriority");
	}
	
	/**
	 * Logs the entries as one digit string at debug level, e.g. {1, 0, 1} gives "101".
	 */
	private void debugPrint(byte[] syncLoopBits) {
		String buf = "";
		
		for(int i=0; i<syncLoopBits.length; i++)
		{
			buf += syncLoopBits[i];
		}
		Logger.getLogger(getClass()).debug(buf);
	}
}
