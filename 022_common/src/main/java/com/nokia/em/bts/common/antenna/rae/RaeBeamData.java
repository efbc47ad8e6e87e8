package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEPortData;
import com.nokia.em.poseidon.util.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * A data model to hold beam informations
 * </p>
 */
public class RaeBeamData {

    // Store all of the vertical beam settings
    private final Set<BigDecimal> myVerticalBeams = new TreeSet<BigDecimal>();

    // Store all of the horizontal beam settings
    private final Set<BigDecimal> myHorizontalBeams = new TreeSet<BigDecimal>();

    // Store the first output port setting for each port
    private final Map<String, RAEPortData> myRaePortDatas = new HashMap<String, RAEPortData>();

    /**
     * Build new instance of {@link RaeBeamData}
     * 
     * @param verticalBeams
     *            Indicate a list of vertical beam settings, non-numeric values are skipped
     * @param horizontalBeams
     *            Indicate a list of horizontal beam settings, non-numeric values are skipped
     * @param raePortDatas
     *            Indicate a list of output ports
     */
    public RaeBeamData(final Set<String> verticalBeams, final Set<String> horizontalBeams,
            final List<RAEPortData> raePortDatas) {
        // TreeSet keeps the values sorted and drops numerically equal duplicates; strings that are
        // not numeric are skipped.
        for (String beam : verticalBeams) {
            if (TextUtils.isNumeric(beam)) {
                myVerticalBeams.add(new BigDecimal(beam));
            }
        }
        for (String beam : horizontalBeams) {
            if (TextUtils.isNumeric(beam)) {
                myHorizontalBeams.add(new BigDecimal(beam));
            }
        }
        // Only the first entry for each port is kept; later entries with the same port name are
        // ignored.
        for (RAEPortData portData : raePortDatas) {
            if (myRaePortDatas.get(portData.getPort()) == null) {
                myRaePortDatas.put(portData.getPort(), portData);
            }
        }
    }

    /**
     * 
     * @return Sorted set of vertical beam settings
     */
    public Set<BigDecimal> getVerticalBeams() {
        // The live internal set is returned, so changes made by callers show up in this object.
        return myVerticalBeams;
    }

    /**
     * 
     * @return Sorted set of horizontal beam settings
     */
    public Set<BigDecimal> getHorizontalBeams() {
        return myHorizontalBeams;
    }

    /**
     * 
     * @return Pairs of port and port data
     */
    public Map<String, RAEPortData> getRaePortDatas() {
        return myRaePortDatas;
    }

}
