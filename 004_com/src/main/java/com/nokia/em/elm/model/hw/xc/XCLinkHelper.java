package com.nokia.em.elm.model.hw.xc;

import com.nokia.em.elm.SDNParser;

/**
 * Builds the SDNs of XC radio hops. A hop is named "HOPS-X/<NE>/XHOP-0<slot><flexbus>", e.g.
 * "HOPS-X/FHXC-1/XHOP-011" for flexbus 1 of the indoor unit in slot 1.
 */
public final class XCLinkHelper {

    private static final String HOPS_PREFIX = "HOPS-X/";

    private static final String HOP_CLASS = "/XHOP-0";

    /**
     * Static helpers only; no instances are made.
     */
    private XCLinkHelper() {
    }

    /**
     * @param indoorUnitSdn SDN of an indoor unit, e.g. "FHXC-1/XCIU-1"
     * @return the hop SDN up to, not including, the flexbus number, e.g. "HOPS-X/FHXC-1/XHOP-01"
     */
    public static String constructLinkSdnFromIndoorUnitSdn(String indoorUnitSdn) {
        // For example, "FHXC-1/XCIU-1" has parent "FHXC-1" and number 1, giving
        // "HOPS-X/FHXC-1/XHOP-01". The "0" comes from HOP_CLASS.
        return HOPS_PREFIX + SDNParser.getParent(indoorUnitSdn) + HOP_CLASS + SDNParser.getMoNumber(indoorUnitSdn);
    }

    /**
     * The outdoor unit's number is the flexbus of its indoor unit it is on.
     *
     * @param outdoorUnitSdn SDN of an outdoor unit, e.g. "FHXC-1/XCIU-1/XCOU-1"
     * @return the hop SDN, e.g. "HOPS-X/FHXC-1/XHOP-011"
     */
    public static String constructLinkSdnFromOutdoorUnitSdn(String outdoorUnitSdn) {
        // For example, "FHXC-1/XCIU-1/XCOU-1": the parent gives "HOPS-X/FHXC-1/XHOP-01", and the
        // unit number 1 is appended.
        return constructLinkSdnFromIndoorUnitSdn(SDNParser.getParent(outdoorUnitSdn))
            + SDNParser.getMoNumber(outdoorUnitSdn);
    }
}
