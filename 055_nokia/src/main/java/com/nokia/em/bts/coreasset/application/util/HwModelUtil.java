/*
 * Finds the unit in a site's cabinet that sits at a requested RP3 link position. Both finders walk
 * the cabinet units and keep those whose type, name or type-plus-variant matches the target text.
 * They build an RP3LinkModel for each and return the first whose four fields equal the target, or
 * null. The newer finder parses a semicolon-separated connection list attribute through
 * parseConnectionList. The older one builds a three-part string from separate attributes, or from
 * the logical id, and parses it with generateRP3LinkModel.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HwModelUtil {
    private static final String SITECONF_PROPERTIES_CONNECTIONLIST = "connectionList";

    private static final String SITECONF_PROPERTIES_DETECTEDCONNECTIONLIST = "DetectedConnectionList";

    private static final String SITECONF_PROPERTIES_LINKMASTERID = "LinkMasterID";

    private static final String SITECONF_PROPERTIES_LINKMASTERRP3INTERFACE = "LinkMasterRP3Interface";

    private static final String SITECONF_PROPERTIES_POSITIONINCHAIN = "PositionInChain";

    public static final String SITECONF_PROPERTIES_LOGICAL_ID = "_logicalId";

    /**
     * Locate the unit by given RP3LinkModel
     */
    public static Unit findUnitByRP3LinkModelNewThanLN70(final Site site, final String targetUnitType, final RP3LinkModel targetRP3LinkModel) {
        RP3LinkModel rp3LinkModel = null;
        for (Unit u : site.getCabinet().getUnits()) {
            // Matching ignores case and accepts the unit type, the unit name, or the type and
            // variant joined without a separator.
            if (targetUnitType.equalsIgnoreCase(u.getUnitType()) || targetUnitType.equalsIgnoreCase(u.getUnitName())
                    || targetUnitType.equalsIgnoreCase(u.getUnitType() + u.getVariant())) {
                // A commissioned unit is matched on its configured connection list; any other unit
                // is matched on the detected one.
                String connectionList =
                        u.getCommissionedStatus() ? u.getCustomAttributeValue(HwModelUtil.SITECONF_PROPERTIES_CONNECTIONLIST) : u
                                .getCustomAttributeValue(HwModelUtil.SITECONF_PROPERTIES_DETECTEDCONNECTIONLIST);
                // A unit without the attribute value is skipped and the search goes on. So is one
                // whose entries all fail to parse; an empty string, for example, yields no models.
                if (connectionList == null) {
                    continue;
                }
                List<RP3LinkModel> rp3LinkModels = HwModelUtil.parseConnectionList(connectionList);
                if (rp3LinkModels.isEmpty()) {
                    continue;
                }
                rp3LinkModel = rp3LinkModels.get(0); // the list is sorted, so this is the lowest link model of the unit
                if (targetRP3LinkModel.isSamePosition(rp3LinkModel)) {
                    return u;
                }
            }
        }
        return null;
    }

    /**
     * Locate the unit by given RP3LinkModel
     */
    public static Unit findUnitByRP3LinkModelOlderThanLN70(final Site site, final String targetUnitType, final RP3LinkModel targetRP3LinkModel) {
        RP3LinkModel rp3LinkModel = null;
        for (Unit u : site.getCabinet().getUnits()) {
            if (targetUnitType.equalsIgnoreCase(u.getUnitType()) || targetUnitType.equalsIgnoreCase(u.getUnitName())
                    || targetUnitType.equalsIgnoreCase(u.getUnitType() + u.getVariant())) {

                // The fallback overwrites all three values. A partial success in the try block,
                // such as a parsed LinkMasterID followed by a missing interface attribute, is
                // discarded.
                int LinkMasterNumber = 0;
                int LinkMasterRP3Interface = 0;
                int PositionInChain = 0;

                try {
                    // The LinkMasterID is a unit id, mapped to that FSM or ESM unit's number, or
                    // to 1 if none matches.
                    LinkMasterNumber =
                            HwModelUtil.generateLinkMasterNumber(site, Integer.parseInt(u
                                    .getCustomAttributeValue(HwModelUtil.SITECONF_PROPERTIES_LINKMASTERID)));
                    LinkMasterRP3Interface =
                            Integer.parseInt(u.getCustomAttributeValue(HwModelUtil.SITECONF_PROPERTIES_LINKMASTERRP3INTERFACE));
                    PositionInChain =
                            Integer.parseInt(u.getCustomAttributeValue(HwModelUtil.SITECONF_PROPERTIES_POSITIONINCHAIN));
                } catch (Exception e) {
                    // fall back to the numbers encoded in the logical id
                    String logicId = u.getCustomAttributeValue(HwModelUtil.SITECONF_PROPERTIES_LOGICAL_ID);
                    // Strips ASCII letters and splits on underscores, so "X1_Y2_3" gives link
                    // master 1 and position 3, and the middle segment is ignored. Exceptions
                    // thrown here are not caught and leave the method.
                    logicId = logicId.replaceAll("[a-z]|[A-Z]", "");
                    String[] logicIdSegments = logicId.split("_");
                    LinkMasterNumber = Integer.parseInt(logicIdSegments[0]);
                    LinkMasterRP3Interface = u.getNumber();
                    PositionInChain = Integer.parseInt(logicIdSegments[2]);
                }

                StringBuilder fakeConnectionList = new StringBuilder();
                fakeConnectionList.append(LinkMasterNumber);
                fakeConnectionList.append(".");
                fakeConnectionList.append(LinkMasterRP3Interface);
                fakeConnectionList.append(".");
                fakeConnectionList.append(PositionInChain);
                rp3LinkModel = HwModelUtil.generateRP3LinkModel(fakeConnectionList.toString());

                if (targetRP3LinkModel.isSamePosition(rp3LinkModel)) {
                    return u;
                }
            }
        }
        return null;
    }


    /**
     * split connection string to 3 or 4 digits.
     */
    public static RP3LinkModel generateRP3LinkModel(String conectionList) {
        // example of input : "0.7.1.0" or "7.1.0"
        RP3LinkModel rp3LinkModel = null;
        try {
            String[] rp3ModelInfos = conectionList.split("\\.");
            if (rp3ModelInfos.length == 3) {
                rp3LinkModel =
                        new RP3LinkModel(Integer.valueOf(rp3ModelInfos[0]), 0, Integer.valueOf(rp3ModelInfos[1]),
                                Integer.valueOf(rp3ModelInfos[2]));
            } else {
                rp3LinkModel =
                        new RP3LinkModel(Integer.valueOf(rp3ModelInfos[0]), Integer.valueOf(rp3ModelInfos[1]), Integer.valueOf(rp3ModelInfos[2]),
                                Integer.valueOf(rp3ModelInfos[3]));
            }

        } catch (Exception e) {
            // Fewer than three fields, a non-numeric field or a null input all end here, and null
            // is returned. For example, "" splits to one empty field and fails in Integer.valueOf.
            Console.error("Exception occurred when parsing the connectionlist " + conectionList);
        }
        return rp3LinkModel;

    }

    /**
     * Get the number of the FSM or ESM unit with the given id, or 1 if there is none.
     */
    public static int generateLinkMasterNumber(final Site site, final int linkMasterId) {
        // Unit types are compared case-sensitively with "FSM" and "ESM", and the first matching
        // unit with that id wins. If none has it, including in an empty cabinet, the result is 1.
        for (Unit u : site.getCabinet().getUnits()) {
            String unitType = u.getUnitType();
            if ("FSM".equals(unitType) || "ESM".equals(unitType)) {
                if (u.getId() == linkMasterId) {
                    return u.getNumber();
                }
            }
        }
        return 1;

    }

    public static List<RP3LinkModel> parseConnectionList(final String connectionList) {
        List<RP3LinkModel> rp3LinkModels = new ArrayList<RP3LinkModel>();

        // Each ";"-separated entry is parsed on its own, and entries that yield null are dropped,
        // so the result can be shorter than the entry count or empty.
        String[] connectionlistInfos = connectionList.split(";");
        for (String connectionlistInfo : connectionlistInfos) {
            RP3LinkModel tmpRP3LinkModel = HwModelUtil.generateRP3LinkModel(connectionlistInfo);
            if (tmpRP3LinkModel != null) {
                rp3LinkModels.add(tmpRP3LinkModel);
            }
        }
        Collections.sort(rp3LinkModels);
        return rp3LinkModels;
    }
}
