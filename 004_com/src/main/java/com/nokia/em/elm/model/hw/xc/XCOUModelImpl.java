package com.nokia.em.elm.model.hw.xc;

import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.List;

/**
 * Outdoor unit (XCOU) of the FlexiHopper XC, type 102, on a flexbus of a main unit.
 */
public class XCOUModelImpl extends AbstractRadio {

    /** Type name of the unit. */
    public static final String TYPE_NAME = "XCOU";

    /** Type number of the unit. */
    public static final int TYPE_ID = 102;

    public XCOUModelImpl() {
    }

    public XCOUModelImpl(String sdn, Object data, ModelGroupImpl mg) {
        super(sdn, TYPE_NAME, TYPE_ID, data, mg);
    }

    /**
     * The label takes the place of "XCOU" as the type name; the type id stays 102.
     */
    public XCOUModelImpl(String sdn, String label, Object data, ModelGroupImpl mg) {
        super(sdn, label, TYPE_ID, data, mg);
    }

    /**
     * This radio type adds no alarm block names.
     */
    protected void addAlarmBlockNames() {
        return;
    }

    /**
     * Label is "OU-n", n counting the outdoor unit ends (positions 10 and 11) of the links up to
     * and including the one holding this unit; "unknown" without a network element.
     */
    public String getEqViewLabel() {
        String ret = "unknown";
        // Assumes the model group is an ElmHwModelGroup.
        ElmNetworkElement ne = ((ElmHwModelGroup) this.myModelGroup).getNetworkElement();
        if (ne != null) {
            List<RadioLink> linkList = ne.getLinks();
            int pos = 0;
            // Links are counted in list order, OU1 before OU2 within a link, and an empty position
            // adds nothing. For example, with links [x, y] and [z, none], z is "OU-3".
            for (RadioLink link : linkList) {
                String an = link.getUnit(RadioLink.UNIT_OU1);
                if (an != null) {
                    pos++;
                    // compareTo gives 0 only for equal strings.
                    if (an.compareTo(this.getSDN()) == 0) {
                        break;
                    }
                }
                String bn = link.getUnit(RadioLink.UNIT_OU2);
                if (bn != null) {
                    pos++;
                    if (bn.compareTo(this.getSDN()) == 0) {
                        break;
                    }
                }
            }
            // When the SDN is on no link, pos is the count of all outdoor unit ends. With no links
            // at all the label is "OU-0".
            ret = "OU-" + Integer.toString(pos);
        }
        return ret;
    }

    /**
     * Always "XCOU", even for a unit made with another label.
     */
    public String getTypeNameForAlarmHelp() {
        return TYPE_NAME;
    }
}
