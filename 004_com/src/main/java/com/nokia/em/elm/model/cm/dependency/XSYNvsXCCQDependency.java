/*
 * Checks that the two MCB/LCB bits chosen for an XSYN unit do not share any of the 8 bit positions
 * used by Q1 summing in the XCCQ interface table, when both use the same virtual interface and
 * timeslot. doValidate first calls prepareCfgItems to load the XCCQ table from the model group. It
 * then handles unset fields, finds the XCCQ row for the selected interface, and adjusts the
 * sampling rate for timeslot "1". Last, it builds an 8-element 0/1 array for each side with the
 * two static helpers and compares them position by position.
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
 * Dependency between XSYN and XCCQ attributes:
 * The MCB/LCB bits selected in XSYN must not overlap the
 * Q1 summing bits of XCCQ.  This dependency class validates for this.
 *
 */

public class XSYNvsXCCQDependency extends Dependency {

    /**
     * Set by prepareCfgItems at the start of every doValidate call; it stays null until the first
     * validation.
     */
    private CfgTable xccqTable;

    private CfgItem xsynInterfaceSelection;
    private CfgItem xsynUnit;
    private CfgItem mcbLcbTimeslot;
    private CfgItem mcbLcbStartbit;
    /**
     * SDN of the managed object in cmModelGroup whose "interfaceList" item is read as the XCCQ
     * table.
     */
    private String eocSDN;
    private CMModelGroup cmModelGroup;

    /**
     * eocSdn is cast to String here, so any other type makes construction throw
     * ClassCastException. The same four items are passed as both arrays to Dependency.
     */
    public XSYNvsXCCQDependency(CfgItemImpl xsynCfgItem, CfgItemImpl xsynIfaceSelCfgItem, CfgItemImpl timeslotCfgItem, CfgItemImpl startbitCfgItem, CMModelGroup cmModelGroup, Object eocSdn) {
        super(new CfgItem[]{xsynCfgItem, xsynIfaceSelCfgItem,
                    timeslotCfgItem, startbitCfgItem},
                new CfgItem[]{xsynCfgItem, xsynIfaceSelCfgItem,
                    timeslotCfgItem, startbitCfgItem});


        this.xsynUnit = xsynCfgItem;
        this.xsynInterfaceSelection = xsynIfaceSelCfgItem;
        this.mcbLcbTimeslot = timeslotCfgItem;
        this.mcbLcbStartbit = startbitCfgItem;
        this.eocSDN = (String) eocSdn;
        this.cmModelGroup = cmModelGroup;
    }

    @Override
    protected ValidationResult doValidate() {
        try {

            prepareCfgItems();

            String selectedInterface =
                    xsynInterfaceSelection.getValueAsString();

            // The "nothing configured" state needs all four markers at once; otherwise the
            // branches below report the first missing field in the order unit, interface,
            // timeslot, start bit.
            if ("none".equalsIgnoreCase(xsynUnit.getValueAsString()) && "-".equals(xsynInterfaceSelection.getValueAsString())
                    && "N/A".equals(mcbLcbTimeslot.getValueAsString())
                    && "N/A".equals(mcbLcbStartbit.getValueAsString())) {
                return ValidationResult.OK;
            } else if ("none".equals(xsynUnit.getValueAsString())) {
                return new ValidationResult(false,
                        "Unit has not been selected.");
            } else if ("-".equals(xsynInterfaceSelection.getValueAsString())) {
                return new ValidationResult(false,
                        "Interface has not been selected.");
            } else if ("N/A".equals(mcbLcbTimeslot.getValueAsString())) {
                return new ValidationResult(false,
                        "Timeslot has not been selected.");
            } else if ("N/A".equals(mcbLcbStartbit.getValueAsString())) {
                return new ValidationResult(false,
                        "Start Bit has not been selected.");
            }

            // The interface number is 1-based, and the row lookups below subtract 1. A non-numeric
            // value throws NumberFormatException, which the catch turns into OK.
            int selectedIf = Integer.parseInt(selectedInterface);

            //Check it is from xccq
            //Unit is in xccq table
            if (!xccqTable.getObjectId().toString().contains(xsynUnit.getValueAsString())) {
                return ValidationResult.OK;
            }

            // Columns 3, 4 and 5 of the row hold the XCCQ timeslot, Q1 start bit and Q1 sampling
            // rate. For example, interface 2 reads row index 1.
            CfgItem xccqInterfaceSelection =
                    (CfgItem) ((List) xccqTable.getData().get(selectedIf - 1)).get(3);

            //Q1 start bit is in this place inside row
            CfgItem xccqQ1StartBit =
                    (CfgItem) ((List) xccqTable.getData().get(selectedIf - 1)).get(4);

            //Q1 sampling rate is in this
            CfgItem xccqQ1SamplingRate =
                    (CfgItem) ((List) xccqTable.getData().get(selectedIf - 1)).get(5);

            // A conflict is only possible when XCCQ has a timeslot set and it equals the XSYN
            // MCB/LCB timeslot; otherwise the check stops with OK.
            if ("-".equals(xccqInterfaceSelection.getValueAsString())) {
                return ValidationResult.OK;
            } else if (!mcbLcbTimeslot.getValueAsString().equals(xccqInterfaceSelection.getValueAsString())) {
                return ValidationResult.OK;
            }

            String valueInXccqTable = xccqQ1SamplingRate.getValueAsString();

            //In TS0 the XCCQ Q1 sampling rate is counted as doubled
            if ("1".equals(xccqInterfaceSelection.getValueAsString())) {
                if ("4kHz".equals(valueInXccqTable)) {
                    valueInXccqTable = "8kHz";
                } else if ("8kHz".equals(valueInXccqTable)) {
                    valueInXccqTable = "16kHz";
                } else if ("16kHz".equals(valueInXccqTable)) {
                    valueInXccqTable = "32kHz";
                } else {
                    //XCCQ has too high sampling rate in TS0
                    Logger.getLogger(getClass()).error("XCCQ has too high sampling rate in TS0: " + valueInXccqTable);
                }
            }

            // Both arrays have 8 entries. For example, MCB/LCB start 4 sets indexes 3 and 4, and
            // Q1 at 16kHz start 5 sets indexes 4 and 5. They share index 4, so the error below is
            // returned.
            byte[] mcbLcbBitField = getMcbLcbBitField(mcbLcbStartbit.getValueAsString());
            byte[] q1SamplingRate = getq1SamplingBitField(xccqQ1StartBit.
                    getValueAsString(), valueInXccqTable);

            for (int i = 0; i < mcbLcbBitField.length; i++) {
                if (mcbLcbBitField[i] == 1 && q1SamplingRate[i] == 1) {
                    return new ValidationResult(false,
                            "MCB/LCB Startbit " + mcbLcbStartbit.getValueAsString() + " overlaps Q1 Summing settings "
                            + "in same virtual interface and timeslot.\n" +
                            "MCB/LCB reserves two consequent bits from start bit position.");
                }
            }
        } catch (Exception e) {
            // After logging, control falls through to the final OK.
            Logger.getLogger(getClass()).error(e.toString());
        }

        return ValidationResult.OK;
    }

    /**
     * Reads the table fresh on each validation so that later edits to the XCCQ rows are seen. It
     * must run before any use of xccqTable in doValidate.
     */
    private void prepareCfgItems() {
        //get configurable item list from model
        xccqTable = (CfgTable) cmModelGroup.getManagedObject(eocSDN).
                getCfgItem("interfaceList");
    }

    //Start bit position equals to bits
    static byte[] getq1SamplingBitField(String xccqQ1StartBit,
            String xccqQ1SamplingRate) {
        // The start bit is parsed before the rate is looked at, so a non-numeric start bit throws
        // NumberFormatException whatever the rate is.
        int startBit = Integer.parseInt(xccqQ1StartBit);
        // At 8kHz, Q1 takes only the single bit at the start position, from 1 to 8.
        if ("8kHz".equals(xccqQ1SamplingRate)) {
            switch (startBit) {
                case 1:
                    return new byte[]{1, 0, 0, 0, 0, 0, 0, 0};
                case 2:
                    return new byte[]{0, 1, 0, 0, 0, 0, 0, 0};
                case 3:
                    return new byte[]{0, 0, 1, 0, 0, 0, 0, 0};
                case 4:
                    return new byte[]{0, 0, 0, 1, 0, 0, 0, 0};
                case 5:
                    return new byte[]{0, 0, 0, 0, 1, 0, 0, 0};
                case 6:
                    return new byte[]{0, 0, 0, 0, 0, 1, 0, 0};
                case 7:
                    return new byte[]{0, 0, 0, 0, 0, 0, 1, 0};
                case 8:
                    return new byte[]{0, 0, 0, 0, 0, 0, 0, 1};
            }
        }
        // At 16kHz, Q1 takes two bits from an odd start. An even start matches no case and falls
        // through to the all-zero array at the end.
        if ("16kHz".equals(xccqQ1SamplingRate)) {
            //Only odd are allowed
            switch (startBit) {
                case 1:
                    return new byte[]{1, 1, 0, 0, 0, 0, 0, 0};
                case 3:
                    return new byte[]{0, 0, 1, 1, 0, 0, 0, 0};
                case 5:
                    return new byte[]{0, 0, 0, 0, 1, 1, 0, 0};
                case 7:
                    return new byte[]{0, 0, 0, 0, 0, 0, 1, 1};
            }
        }
        // At 32kHz, Q1 takes four bits from start 1 or 5; at 64kHz it takes all eight bits from
        // start 1. Any other start, and rates such as 4kHz, give all zeros and so can never
        // conflict.
        if ("32kHz".equals(xccqQ1SamplingRate)) {
            //Only 1,5 are allowed
            switch (startBit) {
                case 1:
                    return new byte[]{1, 1, 1, 1, 0, 0, 0, 0};
                case 5:
                    return new byte[]{0, 0, 0, 0, 1, 1, 1, 1};
            }
        }
        if ("64kHz".equals(xccqQ1SamplingRate)) {
            //Only 1, are allowed
            switch (startBit) {
                case 1:
                    return new byte[]{1, 1, 1, 1, 1, 1, 1, 1};
            }
        }
        //anything else inputs error 0,0,0,0 for not
        //interfering.
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * MCB/LCB always takes two adjacent bits starting at the given 1-based position. "N/A" and
     * start 8 both return all zeros, and non-numeric text throws NumberFormatException.
     */
    public static byte[] getMcbLcbBitField(String mcbLcbStartBit) {

        if ("N/A".equals(mcbLcbStartBit)) {
            return new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
        }

        int startBit = Integer.parseInt(mcbLcbStartBit);

        switch (startBit) {
            case 1:
                return new byte[]{1, 1, 0, 0, 0, 0, 0, 0};
            case 2:
                return new byte[]{0, 1, 1, 0, 0, 0, 0, 0};
            case 3:
                return new byte[]{0, 0, 1, 1, 0, 0, 0, 0};
            case 4:
                return new byte[]{0, 0, 0, 1, 1, 0, 0, 0};
            case 5:
                return new byte[]{0, 0, 0, 0, 1, 1, 0, 0};
            case 6:
                return new byte[]{0, 0, 0, 0, 0, 1, 1, 0};
            case 7:
                return new byte[]{0, 0, 0, 0, 0, 0, 1, 1};
        }
        return new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
    }
}
