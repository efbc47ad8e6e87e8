/*
 * Describes one RF test run: the antenna request, the test type, a map of custom parameters and
 * the first one or two Tx cells taken from the antenna. The Builder picks the cells when it is
 * constructed, and build() hands its values to the private constructor. Request-level custom
 * parameters are kept apart from the antenna's own custom parameters.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.rf.RFTestEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An RF test request for an antenna and its first two Tx cells.
 */
public final class RFTestRequestObject {

    private final RFAntennaRequestObject myAntenna;
    private final RFTestCellRequestData myFirstCell;
    private final RFTestCellRequestData mySecondCell;
    /**
     * This map is separate from the antenna's custom parameters; lookups here never fall through
     * to the antenna.
     */
    private final Map<String, String> myCustomParametersMap;
    private RFTestEnum myTestType;

    public RFAntennaRequestObject getAntenna() {
        return myAntenna;
    }

    public RFTestCellRequestData getFirstCell() {
        return myFirstCell;
    }

    public RFTestCellRequestData getSecondCell() {
        return mySecondCell;
    }

    public Set<Map.Entry<String, String>> getCustomParameters() {
        return myCustomParametersMap.entrySet();
    }

    /**
     *  Gets given custom parameter value. If not found returns empty string.
     * @param parameter
     * @return value as string
     */
    public String getCustomParameter(String parameter) {
        return myCustomParametersMap.getOrDefault(parameter, "");
    }

    public RFTestEnum getTestType() {
        return myTestType;
    }

    /**
     * Builder pattern for building the request
     */
    public static class Builder {
        private final RFAntennaRequestObject myAntenna;
        private final RFTestCellRequestData myFirstCell;
        private final RFTestCellRequestData mySecondCell;
        private final Map<String, String> myCustomParametersMap = new HashMap<>();
        private RFTestEnum myTestType;

        /**
         * Gets new Builder instance
         *
         * @param antenna given antenna
         * @param testType
         */
        public Builder(RFAntennaRequestObject antenna, RFTestEnum testType) {
            myAntenna = antenna;
            List<RFTestCellRequestData> txCells = antenna.getROTxCells();
            // The antenna must have at least one Tx cell; an empty list makes get(0) throw
            // IndexOutOfBoundsException, and a null antenna or list throws NullPointerException.
            myFirstCell = txCells.get(0);
            myTestType = testType;
            // Only the first two cells are used. For example, with cells [A, B, C] the first cell
            // is A, the second is B and C is dropped; with [A] alone the second cell is null.
            mySecondCell = txCells.size() > 1 ? txCells.get(1) : null;
        }

        public Builder customParameter(String key, String value) {
            myCustomParametersMap.put(key, value);
            return this;
        }

        public RFTestRequestObject build() {
            return new RFTestRequestObject(this);
        }
    }

    private RFTestRequestObject(Builder builder) {
        myAntenna = builder.myAntenna;
        myFirstCell = builder.myFirstCell;
        mySecondCell = builder.mySecondCell;
        myTestType = builder.myTestType;
        // The map is passed by reference, so parameters added to the builder after build() also
        // appear in this request.
        myCustomParametersMap = builder.myCustomParametersMap;
    }

}
