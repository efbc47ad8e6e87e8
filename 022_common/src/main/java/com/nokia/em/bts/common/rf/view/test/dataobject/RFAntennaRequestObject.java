/*
 * Holds the request data for one antenna: its Tx cells, antenna and radio identity strings, an
 * optional scan capture type and a string map of custom parameters. Instances are immutable in
 * their fields and can only be made through the nested Builder, whose chained setters collect
 * values that the private constructor then copies field by field. Any field the builder was never
 * given stays null, except the custom parameter map, which always exists but may be empty.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Am RF Antenna Object representing antenna and its Tx cells by Radio Object.
 */
public final class RFAntennaRequestObject {

    /**
     * The cell list passed to the Builder is stored as is, not copied.
     */
    private final List<RFTestCellRequestData> myROTxAntennaCells;
    private final String myROAntennaName;
    private final String myRORadioModelName;
    private final String myROAntennaDistName;
    private final String myROAntennaId;
    private final String myROAntennaInstanceName;
    private final String myRORadioUnitName;
    private final String myRORadioSerialNumber;
    private final String myRORadioUnitNumber;
    private final RFScanCaptureType myROCaptureType;
    /**
     * This is the same map instance the builder filled, not a copy.
     */
    private final Map<String, String> myROCustomParametersMap;

    public List<RFTestCellRequestData> getROTxCells() {
        return myROTxAntennaCells;
    }

    @Override
    public String toString() {
        // The text form is only the antenna name, so it is "null" when the builder never set one.
        return getROAntennaName();
    }

    public String getROAntennaName() {
        return myROAntennaName;
    }

    public String getRORadioModelName() {
        return myRORadioModelName;
    }

    public String getROAntennaDistName() {
        return myROAntennaDistName;
    }

    public String getROAntennaId() {
        return myROAntennaId;
    }

    public String getROAntennaInstanceName() {
        return myROAntennaInstanceName;
    }

    public String getRORadioUnitName() {
        return myRORadioUnitName;
    }

    public String getRORadioSerialNumber() {
        return myRORadioSerialNumber;
    }

    public String getRORadioUnitNumber() {
        return myRORadioUnitNumber;
    }

    public RFScanCaptureType getROCaptureType() {
        return myROCaptureType;
    }

    /**
     * Returns the map's own entry set view, so it reflects the map's current contents rather than
     * a snapshot.
     */
    public Set<Map.Entry<String, String>> getROCustomParameters() {
        return myROCustomParametersMap.entrySet();
    }

    /**
     *  Gets given custom parameter value. If not found returns empty string.
     * @param parameter
     * @return value as string
     */
    public String getROCustomParameter(String parameter) {
        // HashMap.getOrDefault falls back to "" only when the key is absent; a key stored with a
        // null value still returns null.
        return myROCustomParametersMap.getOrDefault(parameter, "");
    }

    /**
     * Builder pattern for building the antenna
     */
    public static class Builder {
        /**
         * Created once per builder, so every object built from the same builder shares this one
         * map.
         */
        private final Map<String, String> myCustomParametersMap = new HashMap<>();
        private List<RFTestCellRequestData> myTxCells;
        private String myAntennaName;
        private String myRadioModelName;
        private String myAntennaDistName;
        private String myAntennaId;
        private String myAntennaInstanceName;
        private String myRadioUnitName;
        private String myRadioSerialNumber;
        private String myRadioUnitNumber;
        private RFScanCaptureType myCaptureType;

        /**
         * Gets new Builder instance
         *
         * @param cells the list of tx cells by the Radio Object
         */
        public Builder(List<RFTestCellRequestData> cells) {
            // The only value the constructor requires; it is not checked for null or emptiness.
            myTxCells = cells;
        }

        public Builder roAntennaName(String antennaName) {
            myAntennaName = antennaName;
            return this;
        }

        public Builder roRadioModelName(String radioModelName) {
            myRadioModelName = radioModelName;
            return this;
        }

        public Builder roAntennaDistName(String antennaDistName) {
            myAntennaDistName = antennaDistName;
            return this;
        }

        public Builder roAntennaId(String antennaId) {
            myAntennaId = antennaId;
            return this;
        }

        public Builder roAntennaInstanceName(String antennaInstanceName) {
            myAntennaInstanceName = antennaInstanceName;
            return this;
        }

        public Builder roRadioUnitName(String radioUnitName) {
            myRadioUnitName = radioUnitName;
            return this;
        }

        public Builder roRadioSerialNumber(String radioSerialNumber) {
            myRadioSerialNumber = radioSerialNumber;
            return this;
        }

        public Builder roRadioUnitNumber(String radioUnitNumber) {
            myRadioUnitNumber = radioUnitNumber;
            return this;
        }

        public Builder roCaptureTypes(RFScanCaptureType captureType) {
            myCaptureType = captureType;
            return this;
        }

        /**
         * A repeated key replaces the earlier value, so the last call for a key wins.
         */
        public Builder customParameter(String key, String value) {
            myCustomParametersMap.put(key, value);
            return this;
        }

        /**
         * Can be called with no setters used; unset fields then come out null.
         */
        public RFAntennaRequestObject build() {
            return new RFAntennaRequestObject(this);
        }
    }

    /**
     * Reads the builder's private fields directly, which the nested class allows.
     */
    private RFAntennaRequestObject(Builder builder) {
        myROTxAntennaCells = builder.myTxCells;
        myROAntennaName = builder.myAntennaName;
        myRORadioModelName = builder.myRadioModelName;
        myROAntennaDistName = builder.myAntennaDistName;
        myROAntennaId = builder.myAntennaId;
        myROAntennaInstanceName = builder.myAntennaInstanceName;
        myRORadioUnitName = builder.myRadioUnitName;
        myRORadioSerialNumber = builder.myRadioSerialNumber;
        myRORadioUnitNumber = builder.myRadioUnitNumber;
        myROCaptureType = builder.myCaptureType;
        // The map is handed over by reference, so calling customParameter on the builder after
        // build() also changes this object's parameters.
        myROCustomParametersMap = builder.myCustomParametersMap;
    }
}
