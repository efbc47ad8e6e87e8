package com.nokia.em.elm.model.hw.xc;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Any other unit of the FlexiHopper XC (plug-in cards and main units), named by its four letter
 * product code, type 101.
 */
public class XCMOModelImpl extends ElmUnitImpl {

    /** Type number of the unit. */
    public static final int TYPE_ID = 101;

    public XCMOModelImpl() {
    }

    /**
     * @param sdn SDN of the unit
     * @param productCode four letter product code, used as type name
     * @param data the object the model is made from
     * @param mg model group of the unit
     */
    public XCMOModelImpl(String sdn, String productCode, Object data, ModelGroupImpl mg) {
        // The product code is passed as the type name, so getTypeName returns it, e.g. "X8IF".
        super(sdn, productCode, TYPE_ID, data, mg);
    }

    /**
     * This unit type adds no alarm block names.
     */
    protected void addAlarmBlockNames() {
        return;
    }

    /**
     * @return the product code with the unit's number, e.g. "X8IF-2"
     */
    public String getEqViewLabel() {
        // For example, type "X8IF" with SDN "FHXC-1/X8IF-2" gives "X8IF-2".
        return getTypeName() + "-" + SDNParser.getMoNumberAsString(getSDN());
    }

    /**
     * Alarm help uses the unit's own product code, not a fixed type name.
     */
    public String getTypeNameForAlarmHelp() {
        return getTypeName();
    }
}
