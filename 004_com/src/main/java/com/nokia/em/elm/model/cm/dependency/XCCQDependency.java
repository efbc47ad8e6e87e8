/*
 * Validates the Q1 summing point settings (summed timeslot, position bit and sampling rate)
 * against each other and against the cross-connections of the chosen unit. doValidate first checks
 * the three values, doubling the sampling rate on timeslot 0. It then builds the sampling bit
 * field with XSYNvsXCCQDependency.getq1SamplingBitField and rejects an empty one. Next it loads
 * the unit's cross-connections, taking the active ones when no bank was given and the bank's own
 * otherwise, and rejects bits or timeslots already used by sub-2048 connections. Last, it requires
 * a 2048-granularity connection ending on the selected virtual interface; any exception along the
 * way gives a failed result.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class checks validity of the XCCQ Q1 Summing Point CM item.
 */
public class XCCQDependency extends Dependency {
	private CfgItem unitSdn;
	/**
	 * Holds a 1-based interface number, which is parsed and matched against 0-based channel
	 * numbers plus one, and is also placed after "/VIF-" in the SDN that the 2048 check searches
	 * for.
	 */
	private CfgItem xccqInterface;
	private CfgItem xccqSummedTimeslot;
	private CfgItem xccqPositionBit;
	private CfgItem xccqSamplingRate;
	private CrossConnectionModelGroup ccGroup;
	/**
	 * When null, doValidate reads the active cross-connections of the unit; otherwise it reads
	 * those held in this bank. The first constructor always leaves it null.
	 */
	private CrossConnectionBank bank; 
	
	public XCCQDependency(CfgItem unitSdn, CfgItem xccqInterface, CfgItem xccqSummedTimeslot, CfgItem xccqPositionBit, CfgItem xccqSamplingRate,
			          CrossConnectionModelGroup ccGroup)
	{
		super(new CfgItem[]{xccqSummedTimeslot, xccqPositionBit, xccqSamplingRate}, new CfgItem[]{xccqSummedTimeslot, xccqPositionBit, xccqSamplingRate});
		this.unitSdn = unitSdn;
		this.xccqInterface = xccqInterface;
		this.xccqSummedTimeslot = xccqSummedTimeslot;
		this.xccqPositionBit = xccqPositionBit;
		this.xccqSamplingRate = xccqSamplingRate;
		this.ccGroup = ccGroup;	
		this.bank = null;
	}

	public XCCQDependency(CfgItem unitSdn, CfgItem xccqInterface, CfgItem xccqSummedTimeslot, CfgItem xccqPositionBit, CfgItem xccqSamplingRate,
		          CrossConnectionModelGroup ccGroup, CrossConnectionBank bank)
	{
		super(new CfgItem[]{xccqSummedTimeslot, xccqPositionBit, xccqSamplingRate}, new CfgItem[]{xccqSummedTimeslot, xccqPositionBit, xccqSamplingRate});
		this.unitSdn = unitSdn;
		this.xccqInterface = xccqInterface;
		this.xccqSummedTimeslot = xccqSummedTimeslot;
		this.xccqPositionBit = xccqPositionBit;
		this.xccqSamplingRate = xccqSamplingRate;
		this.ccGroup = ccGroup;
		this.bank = bank;
	}

	@Override
	protected ValidationResult doValidate() {
		try {
			String ts           = xccqSummedTimeslot.getValueAsText();
			String bit          = xccqPositionBit.getValueAsString();
			String samp         = xccqSamplingRate.getValueAsString();
			
			boolean isTS0 = false;		
			
			// In timeslot 0 the sampling rate is doubled before any later check, e.g. 8kHz becomes
			// 16kHz, so the bit field is looked up for the doubled rate; an unset "-" rate is left
			// alone and any rate other than 4, 8 or 16 kHz fails at once.
			if("0".equals(ts))
			{
				isTS0 = true;
				if(!"-".equals(samp)) // some sampling rate selected
				{
					// double the sampling rate
					if("4kHz".equals(samp)) 
					{
						samp = "8kHz";
					}
					else if("8kHz".equals(samp))
					{
						samp = "16kHz";
					}
					else if("16kHz".equals(samp))
					{
						samp = "32kHz";
					}
					else
					{
						Logger.getLogger(getClass()).error("XCCQ has too high sampling rate in TS0: " + samp);
						return new ValidationResult(false, "Sampling rate is too high.");
					}	
				}
			}
			
			// Because timeslot 0 rates were already doubled, only a 4kHz rate on another timeslot
			// reaches this rejection, including an unset "-" timeslot, which is only tested
			// afterwards.
			if (!"0".equals(ts) && "4kHz".equals(samp)) {
				return new ValidationResult(false, "4kHz Sampling Rate is allowed in Timeslot 0 only.");
			}
			
			// "-" marks an unset item: all three unset is accepted as an unused summing point,
			// while a partly set one fails, checked in the order timeslot, bit, rate.
			if("-".equals(ts) && "-".equals(bit) && "-".equals(samp))
			{
				return ValidationResult.OK;					
			}
			else if("-".equals(ts))
			{
				return new ValidationResult(false, "Summed Timeslot is not set");
			}
			else if("-".equals(bit))
			{
				return new ValidationResult(false, "Position Bit is not set");
			}
			else if("-".equals(samp))
			{
				return new ValidationResult(false, "Sampling Rate is not set");
			}
			
			byte[] sampRate = XSYNvsXCCQDependency.getq1SamplingBitField(bit, samp); // based on position bit and sampling rate
		
			// Check 1: position bit must be compatible with sampling rate
			boolean allZeros = true;
			for(int pbl=0; pbl<sampRate.length; pbl++)
			{
				if(sampRate[pbl]==1) 
				{
					allZeros=false;
					break;			
				}
			}
			
			// The message shows the items' display text, not the doubled rate used for the lookup.
			if(allZeros) // position bit and sampling rate are not compatible
			{
				String text = "Sampling Rate " + xccqSamplingRate.getValueAsText() + " cannot start from Position Bit " + xccqPositionBit.getValueAsText();
				if (isTS0) {
					text += " on Timeslot 0.";
				}
				return new ValidationResult(
						false, 
						text);
			}
			
			String selectedInterfaceSdn = unitSdn.getValueAsString();		
			// Unit SDN, "/VIF-", the interface value and a closing slash; the 2048 loop below
			// searches connection endpoints for this string.
			String fullVifSdn = selectedInterfaceSdn + "/VIF-" + xccqInterface.getValueAsString() + "/";	
	
			// Get Cross Connections
			List<CrossConnection> ccs;
			if (bank == null) {
				ccs = ccGroup.getActiveCCsForEndPointSdn(unitSdn.getValueAsString());
			}
			else {
				ccs = ccGroup.getCCsForEndPointSdn(unitSdn.getValueAsString(), bank);
			}
			int selectedInterfaceNbr = Integer.parseInt(xccqInterface.getValueAsString());

			// An empty list fails before any bit check, so a unit without cross-connections never
			// passes.
			if (ccs.isEmpty()) {
				return new ValidationResult(
						false,
						"No cross connections in the bank.");
			}			
			
			for (CrossConnection cc: ccs) {
			    int granularity = cc.getConnectionType().getGranularity();
				
				if (2048 != granularity) { // sub-2k Cross Connections
					Integer size = cc.getSizeInBits();
					String firstTS = "";
					String firstBits = "";
					
					// First channel
					int first  = cc.getFirstTermPoint().getChannelNumber();

					// Second channel
					int second = -1;
					if (cc.getSecondTermPoint() != null) {
					    second = cc.getSecondTermPoint().getChannelNumber();
					}
					
					// The protecting channel is always looked up in the group's first bank,
					// whichever bank supplied the connections.
					int protecting = -1;
					if (cc.getProtectingSDN() != null && !cc.getProtectingSDN().isEmpty()) {
					    protecting = ccGroup.getFirstBank().findChannelBySdn(cc.getProtectingSDN()).getChannelNumber();
					}
					
					// Channel numbers are 0-based and the interface is 1-based, so interface 3
					// matches channel 2; the first match among first, second and protecting end
					// supplies the bit and timeslot, and no match leaves both empty so neither
					// check below can fire.
					if (selectedInterfaceNbr == first + 1) {
					    firstBits = cc.getFirstBit();
					    firstTS = cc.getFirstTS();
					}
					else if (selectedInterfaceNbr == second + 1 && second != -1) {
					    firstBits = cc.getSecondBit();
					    firstTS = cc.getSecondTS();
					}
					else if (selectedInterfaceNbr == protecting + 1 && protecting != -1) {
					    firstBits = cc.getProtectingBit();
					    firstTS = cc.getProtectingTS();
					}
					
					// A 64-granularity connection wider than 8 bits reserves whole timeslots:
					// first timeslot 5 and size 24 give last 5 + (24 - 8) / 8 = 7, so summed
					// timeslot 6 fails. Otherwise the connection must share the summed timeslot
					// and overlap at bit level.
					if (!"".equals(firstTS) && 64 == granularity && size > 8) {
						int firstTimeslot = Integer.parseInt(firstTS); 
						int lastTimeslot = Integer.parseInt(firstTS) + (size - 8) / 8;
						int selectedTimeSlot = Integer.parseInt(ts);
						if (selectedTimeSlot >= firstTimeslot && selectedTimeSlot <= lastTimeslot) {
							return new ValidationResult(
									false, 
									"Selected bits are reserved by cross-connection.");
						}
					}
					else if (ts.equals(firstTS)
					        && overlapsWithSub2kCC(bit, samp, firstBits, cc.getBitCount())) {
					    return new ValidationResult(
                                false, 
                                "Selected bits are reserved by cross-connection.");
					}
				}
			}
	
			// The virtual interface must have a 2M cross connection
			boolean activeCCFoundOnTS2 = false;
			// Only 2048-granularity connections count here; the loop above handles all others.
			for (CrossConnection cc : ccs) {
				int granularity = cc.getConnectionType().getGranularity();				
				if (2048 == granularity) {
					// The appended slash prevents prefix matches: "X/VIF-12/" does not contain
					// "X/VIF-1/", while "X/VIF-1/" does.
					String firstSDN  = cc.getFirstTermPoint().getSdn() + "/";
					String secondSDN = cc.getSecondTermPoint().getSdn() + "/";

					if(firstSDN!=null &&  (firstSDN).contains(fullVifSdn)) {
						activeCCFoundOnTS2 = true;
					}
					if(secondSDN!=null &&  (secondSDN).contains(fullVifSdn)) {
						activeCCFoundOnTS2 = true;
					}
				}
			}

			if (!activeCCFoundOnTS2) {
				return new ValidationResult(
						false,
						"Virtual Interface does not have 2M cross-connection in active bank.\n" +
						"Create cross-connections before setting Q1 Summing Point to this interface." );
			}
		}
		catch(Exception ex) {
			// A check that cannot complete is reported as invalid
			Logger.getLogger(getClass()).error("XCCQ validation failed", ex);
			return new ValidationResult(false, "Q1 Summing Point configuration could not be validated.");
		}
		return ValidationResult.OK;
	}
	
	private boolean overlapsWithSub2kCC(String samplingBit, String samplingRate, String ccBit, int ccSize) {
	    // The sampling field is read at the same indices as the eight-entry CC field; the first
	    // index set in both returns true.
	    byte[] bitsFromFrameStart = XSYNvsXCCQDependency.getq1SamplingBitField(samplingBit, samplingRate);
        byte[] bitsFromCCStart = getCCBitField(ccBit, ccSize);
        for (int i = 0; i < bitsFromCCStart.length; i++) {
            if (bitsFromCCStart[i] == 1 && bitsFromFrameStart[i] == 1) {
                return true;
            }
        }
        return false;
	}

	/**
	 * Returns an eight-entry mask with bitSize consecutive ones from bitPosition, e.g. position
	 * "2", size 2 gives ones at indices 2 and 3. Sizes 2 and 4 accept only aligned starts, size 8
	 * ignores the position, and any other combination gives all zeros, for which
	 * overlapsWithSub2kCC never reports overlap. A non-numeric position throws
	 * NumberFormatException.
	 */
	static byte[] getCCBitField(String bitPosition, int bitSize) {
        int ts = Integer.parseInt(bitPosition);
        
        if (bitSize == 1) {
            switch (ts) {
            case 0:
                return new byte[]{1, 0, 0, 0, 0, 0, 0, 0};
            case 1:
                return new byte[]{0, 1, 0, 0, 0, 0, 0, 0};
            case 2:
                return new byte[]{0, 0, 1, 0, 0, 0, 0, 0};
            case 3:
                return new byte[]{0, 0, 0, 1, 0, 0, 0, 0};
            case 4:
                return new byte[]{0, 0, 0, 0, 1, 0, 0, 0};
            case 5:
                return new byte[]{0, 0, 0, 0, 0, 1, 0, 0};
            case 6:
                return new byte[]{0, 0, 0, 0, 0, 0, 1, 0};
            case 7:
                return new byte[]{0, 0, 0, 0, 0, 0, 0, 1};
            }
        }
        
        if (bitSize == 2) {
            switch (ts) {
            case 0:
                return new byte[]{1, 1, 0, 0, 0, 0, 0, 0};
            case 2:
                return new byte[]{0, 0, 1, 1, 0, 0, 0, 0};
            case 4:
                return new byte[]{0, 0, 0, 0, 1, 1, 0, 0};
            case 6:
                return new byte[]{0, 0, 0, 0, 0, 0, 1, 1};
            }
        }

        if (bitSize == 4) {
            switch (ts) {
            case 0:
                return new byte[]{1, 1, 1, 1, 0, 0, 0, 0};
            case 4:
                return new byte[]{0, 0, 0, 0, 1, 1, 1, 1};
            }
        }
        
        if (bitSize == 8) {
            return new byte[]{1, 1, 1, 1, 1, 1, 1, 1};
        }
        
        // Unsupported position or size: no bits
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        
	}

	/**
	 * Public wrapper that runs the same check as doValidate and returns its result unchanged.
	 */
	public ValidationResult isValidationOk() {
		return doValidate();
	}
}
