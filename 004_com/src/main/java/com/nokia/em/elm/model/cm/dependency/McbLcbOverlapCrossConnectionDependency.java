package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;

import java.util.List;

/**
 * In dependency, overlap check with whole sub2k connection and selected channels of interface.
 * 
 */
public class McbLcbOverlapCrossConnectionDependency extends Dependency {

	/** Dependency source item. */
	private CfgItem xsynInterfaceSelection;
	/** Interface SDN table item. */
	private CfgItem unitSdn;
	/** Rx Time Slot item. */
	private CfgItem mcbLcbTimeslot;
	/** Rx StartBit item. */
	private CfgItem mcbLcbStartbit;
	/** CrossConnection model group. */
	private CrossConnectionModelGroup ccGroup;
	/** Target bank object for radio cross connections. */
	private CrossConnectionBank bank;

	/**
	 * Constructor.
	 * @param unitSdn MW unit where this overlap is been checking of
	 * @param xsynInterfaceSelection  Interface selection item.
	 * @param mcbLcbTimeslot  Receive Time Slot (mcbLcbTimeslot) item.
	 * @param mcbLcbStartbit  Receive bit (mcbLcbStartbit) item.
	 * @param ccGroup  CrossConnection model group.
	 */
	public McbLcbOverlapCrossConnectionDependency(CfgItemImpl unitSdn, CfgItemImpl xsynInterfaceSelection,
			CfgItemImpl mcbLcbTimeslot, CfgItemImpl mcbLcbStartbit, CrossConnectionModelGroup ccGroup) {

		// All four items are both inputs and validated, so a change to any of them rechecks the
		// whole selection.
		super(new CfgItem[] { unitSdn, xsynInterfaceSelection, mcbLcbTimeslot, mcbLcbStartbit }, new CfgItem[] { unitSdn,
				xsynInterfaceSelection, mcbLcbTimeslot, mcbLcbStartbit });

		this.unitSdn = unitSdn;
		this.xsynInterfaceSelection = xsynInterfaceSelection;
		this.mcbLcbTimeslot = mcbLcbTimeslot;
		this.mcbLcbStartbit = mcbLcbStartbit;
		this.ccGroup = ccGroup;
		// A null bank means overlap is checked against active cross-connections only.
		this.bank = null;
	}

	/**
	 * Constructor.
	 * @param unitSdn MW unit where this overlap is been checking of
	 * @param xsynInterfaceSelection  Interface selection item.
	 * @param mcbLcbTimeslot  Receive Time Slot (mcbLcbTimeslot) item.
	 * @param mcbLcbStartbit  Receive bit (mcbLcbStartbit) item.
	 * @param ccGroup  CrossConnection model group.
	 * @param bank Cross connection bank for which this overlap is been checking.
	 */
    public McbLcbOverlapCrossConnectionDependency(CfgItemImpl unitSdn, CfgItemImpl xsynInterfaceSelection,
            CfgItemImpl mcbLcbTimeslot, CfgItemImpl mcbLcbStartbit, CrossConnectionModelGroup ccGroup,
            CrossConnectionBank bank) {

        super(new CfgItem[] { unitSdn, xsynInterfaceSelection, mcbLcbTimeslot, mcbLcbStartbit }, new CfgItem[] { unitSdn,
                xsynInterfaceSelection, mcbLcbTimeslot, mcbLcbStartbit });

        this.unitSdn = unitSdn;
        this.xsynInterfaceSelection = xsynInterfaceSelection;
        this.mcbLcbTimeslot = mcbLcbTimeslot;
        this.mcbLcbStartbit = mcbLcbStartbit;
        this.ccGroup = ccGroup;
        this.bank = bank;
    }
	protected ValidationResult doValidate() {
		

		// is the cross-connection settings currently valid:
		String iface = xsynInterfaceSelection.getValueAsString();
		// Timeslot and start bit are compared by display text, where "-" means not selected; the
		// interface uses its stored value.
		String mcbLcbTS = mcbLcbTimeslot.getValueAsText();
		String mcbLcbSB = mcbLcbStartbit.getValueAsText();
		
		// when all values are not selected, we can accept it
		if(("-".equals(iface) && "-".equals(mcbLcbTS) && "-".equals(mcbLcbSB))){
			return ValidationResult.OK;
		}
		
		// when not any interface in selection, must select at last one before apply changed
        if("-".equals(iface)){
        	return new ValidationResult(false, "Virtual Interface is not set");
        }
        
        // when Time Slot not been selected, must select at last one before apply changed
        if("-".equals(mcbLcbTS)){
        	return new ValidationResult(false, "Time Slot is not set");
        }

        // when Start Bit not been selected, must select at last one before apply changed
        if("-".equals(mcbLcbSB)){
        	return new ValidationResult(false, "Start Bit is not set");
        }
        
		// Overlap cannot be judged until all cross-connection data is loaded, so validation fails
		// until then rather than passing early.
		if (!ccGroup.isComplete()) {
			return new ValidationResult(false, "Reading cross-connection data for validation process...");
		}

		// use bank based method only if given ..
		List<CrossConnection> existingConnections;
		if (bank == null) {
			existingConnections = ccGroup.getActiveCCsForEndPointSdn(unitSdn.getValueAsString());
		} else {
			existingConnections = ccGroup.getCCsForEndPointSdn(unitSdn.getValueAsString(), bank);
		}
		// Reached only when the interface is not "-", so it is expected to be numeric.
		int ifaceSelection = Integer.parseInt(iface);
		
		for (CrossConnection cc : existingConnections) {
			int granularity = cc.getConnectionType().getGranularity();
			
			// Only check overlap with non-2k CC
			if (2048 != granularity){
				Integer bw = cc.getSizeInBits();
				String bits = "";
				String TS = "";
				
				int firstIface = cc.getFirstTermPoint().getChannelNumber();
				
				// -1 marks an absent second or protecting end point so it cannot match a
				// selection.
				int secondIface = -1;
				if (cc.getSecondTermPoint() != null) {
					secondIface = cc.getSecondTermPoint().getChannelNumber();
				}
				
				int protectiveIface = -1;
				if (cc.getProtectingSDN() != null && !cc.getProtectingSDN().isEmpty()) {
					// The protecting channel is always resolved in the first bank, even when a
					// specific bank is being checked.
					protectiveIface = ccGroup.getFirstBank().findChannelBySdn(cc.getProtectingSDN()).getChannelNumber();
				}
				
				// check which direction does the iface belong to 
				if (ifaceSelection == firstIface + 1 ) { // interface selection is one-based, channel number zero-based
					bits = cc.getFirstBit();
					TS = cc.getFirstTS();
				}else if(ifaceSelection == secondIface + 1  && secondIface != -1){
					bits = cc.getSecondBit();
					TS = cc.getSecondTS();
				} else if(ifaceSelection == protectiveIface + 1  && protectiveIface != -1){
					bits = cc.getProtectingBit();;
					TS = cc.getProtectingTS();
				}
				
				// E1
				if (!"".equals(TS) && 64 == granularity && bw > 8) {

					int firstTS = Integer.parseInt(TS);
					// Covers the whole timeslot span; for example TS 5 with 24 bits gives
					// timeslots 5 to 7.
					int lastTS = Integer.parseInt(TS) +( bw - 8)/ 8;
					int mcbLcbTSInt = Integer.parseInt(mcbLcbTS);
					// overlap
					if ((mcbLcbTSInt >= firstTS) && (mcbLcbTSInt <= lastTS)) {
						return new ValidationResult(false, "Selected bits are reserved by cross-connection.");
					}
				} else {
					// Sub2k
					if (mcbLcbTS.equals(TS)) {
						// Same timeslot only; bits within it are compared as 8-bit masks.
						if (overlapsWithSub2kCC(mcbLcbSB, bits, cc.getBitCount())) {
							return new ValidationResult(false, "Selected bits are reserved by cross-connection.");
						}
					}
				}
			}
		}
		// return OK
		return ValidationResult.OK;
	}
	
	/**
     * Checks Sub2k LCB/MCB cross-connection overlap.
     * 
     * @param mcbLcbSB
     *            - MCB/LCB Start Bit
     * @param bits
     *            - nominal radio channel bits
     * @param bitCount
     *            - nominal radio channel bit count
     * @return true if the MCB/LCB bits overlap with the cross-connected bits
     */
	private boolean overlapsWithSub2kCC(String mcbLcbSB, String bits, int bitCount) {

		// Both masks are always 8 long, so indexing mcbField by ccField's length is in range.
		byte[] mcbField = getMcbBitField(mcbLcbSB);
		// Find the cross-connected bit field in it too
		byte[] ccField = getCCBitField(bits, bitCount);

		// checking overlap
		for (int i = 0; i < ccField.length; i++) {
			if (ccField[i] == 1 && mcbField[i] == 1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Push the MCB/LCB StartBit selection value to 8 bits byte array. Start bit
	 * n (1 to 7) marks bits n-1 and n; other values mark no bits.
	 * 
	 * @param startbit
	 * @return 8 bits byte array
	 */
	static byte[] getMcbBitField(String startbit) {

		// Throws NumberFormatException on non-numeric input; 0 or out-of-range start bits mark
		// nothing and never overlap.
		switch (Integer.parseInt(startbit)) {
		case 1:
			return new byte[] { 1, 1, 0, 0, 0, 0, 0, 0 };
		case 2:
			return new byte[] { 0, 1, 1, 0, 0, 0, 0, 0 };
		case 3:
			return new byte[] { 0, 0, 1, 1, 0, 0, 0, 0 };
		case 4:
			return new byte[] { 0, 0, 0, 1, 1, 0, 0, 0 };
		case 5:
			return new byte[] { 0, 0, 0, 0, 1, 1, 0, 0 };
		case 6:
			return new byte[] { 0, 0, 0, 0, 0, 1, 1, 0 };
		case 7:
			return new byte[] { 0, 0, 0, 0, 0, 0, 1, 1 };
		}
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	}

	/**
	 * Transform the nominal CC with selected bits and bit count to 8 bits byte
	 * array for checking overlap. 0, 1, 2, 3, 4, 5, 6, 7
	 * 
	 * For example with 'bits' 0, 2, 4, 6 and 'bitCount' 2,
	 * 
	 * CC field(8 bits) is 1 1 0 0 0 0 0 0 - 0 0 1 1 0 0 0 0 - 0 0 0 0 1 1 0 0 -
	 * 0 0 0 0 0 0 1 1
	 * 
	 * @param bits
	 * @param bitCount
	 *            - Bit count to be check overlap.
	 * @return 8 bits byte array
	 */
	static byte[] getCCBitField(String bits, int bitCount) {
		
		// Combinations other than those listed, such as an odd start with bit count 2, return an
		// empty mask and never overlap.
		int startTSBit = Integer.parseInt(bits);
		
        if(bitCount == 1){
            switch (startTSBit) {
            case 0:
                return new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 };
            case 1:
                return new byte[] { 0, 1, 0, 0, 0, 0, 0, 0 };
            case 2:
                return new byte[] { 0, 0, 1, 0, 0, 0, 0, 0 };
            case 3:
                return new byte[] { 0, 0, 0, 1, 0, 0, 0, 0 };
            case 4:
                return new byte[] { 0, 0, 0, 0, 1, 0, 0, 0 };
            case 5:
                return new byte[] { 0, 0, 0, 0, 0, 1, 0, 0 };
            case 6:
                return new byte[] { 0, 0, 0, 0, 0, 0, 1, 0 };
            case 7:
                return new byte[] { 0, 0, 0, 0, 0, 0, 0, 1 };
            }
        }
        if(bitCount == 2){
            switch (startTSBit) {
            case 0:
                return new byte[] { 1, 1, 0, 0, 0, 0, 0, 0 };
            case 2:
                return new byte[] { 0, 0, 1, 1, 0, 0, 0, 0 };
            case 4:
                return new byte[] { 0, 0, 0, 0, 1, 1, 0, 0 };
            case 6:
                return new byte[] { 0, 0, 0, 0, 0, 0, 1, 1 };
            }
        }
        if(bitCount == 4){
            switch (startTSBit) {
            case 0:
                return new byte[] { 1, 1, 1, 1, 0, 0, 0, 0 };
            case 4:
                return new byte[] { 0, 0, 0, 0, 1, 1, 1, 1 };
            }
        }
        // A full-byte connection reserves every bit whatever its start.
        if(bitCount == 8){
            return new byte[] { 1, 1, 1, 1, 1, 1, 1, 1 };
        }
        return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	}

    /**
     * Checks whether the current settings pass validation.
     * 
     * @return true if validation is OK; otherwise false
     */
    public boolean isValidationOk(){
       
        // Relies on doValidate returning the shared OK instance on success, since this compares by
        // reference.
        return (this.doValidate() == ValidationResult.OK);
    }
}
