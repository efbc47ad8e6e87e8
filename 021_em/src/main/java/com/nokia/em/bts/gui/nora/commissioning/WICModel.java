/*
 * Gives combiner units a fixed set of six divider and combiner ports, each with a multi-usage
 * count of 2. When siteconf supplied ports, the constructor keeps their names and only sets the
 * count. Otherwise it builds the default six.
 */
package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.List;

public class WICModel extends UnitModel
{
    private static final String S_DIV_OUT_1 = "Div Out 1";
    private static final String S_DIV_OUT_2 = "Div Out 2";
    private static final String S_DIV_IN = "Div In";
    private static final String S_COMB_OUT = "Comb Out";
    private static final String S_COMB_IN_1 = "Comb In 1";
    private static final String S_COMB_IN_2 = "Comb In 2";

    public WICModel(Unit unit)
    {
        super(unit);

        if (getPorts() == null || (getPorts().size() == 0)) {
            //default usage count for each port
            generatePorts(2);
        } else {
            //existing ports only get their usage count updated
            updatePortUsageCounts(2);
        }
    }

    /**
     * Clears the list first, so repeated calls never duplicate ports, then adds the six ports in
     * fixed order with the given multi-usage count.
     */
    public void generatePorts(int intUsageCount)
    {
        clearPorts();

        Port port = new Port(S_DIV_OUT_1, false);
        port.setMultiUsageCount(intUsageCount);
        addPort(port);

        port = new Port(S_DIV_OUT_2, false);
        port.setMultiUsageCount(intUsageCount);
        addPort(port);

        port = new Port(S_DIV_IN, false);
        port.setMultiUsageCount(intUsageCount);
        addPort(port);

        port = new Port(S_COMB_OUT, false);
        port.setMultiUsageCount(intUsageCount);
        addPort(port);

        port = new Port(S_COMB_IN_1, false);
        port.setMultiUsageCount(intUsageCount);
        addPort(port);

        port = new Port(S_COMB_IN_2, false);
        port.setMultiUsageCount(intUsageCount);
        addPort(port);
    }

    /**
     * Overwrites the count on every existing port and keeps their names; an empty list falls back
     * to generating the default six.
     */
    public void updatePortUsageCounts(int intUsageCount)
    {
        List ports = getPorts();
        if ((ports != null) && (ports.size() > 0)) {

            for (int i = 0; i < ports.size(); i++) {
                Port port = (Port)ports.get(i);
                port.setMultiUsageCount(intUsageCount);
            }
        } else { //for safety reasons, if something is broken
            generatePorts(intUsageCount);
        }
    }
}
