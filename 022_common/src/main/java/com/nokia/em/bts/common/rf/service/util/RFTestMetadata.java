/*
 * Holds the descriptive data of one RF test run: a localized test name, the cells tested and an
 * ordered map of named string parameters. Instances are made only through the nested Builder,
 * which collects site name, date, antenna and any other key/value pairs into one LinkedHashMap;
 * build() hands that map and the cell list to the instance as they are. The named getters read
 * from the same map and return "" for absent keys, and RFTestMetadataWriter walks getParameters()
 * to emit XML in insertion order.
 */
package com.nokia.em.bts.common.rf.service.util;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RFTestMetadata {

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFTestMetadata.class);

    /**
     * Multiplier applied to the summed field hashes in hashCode.
     */
    private static final int HASH_PRIME = 547;

    private final String myTestName;
    private final List<RFTestCellRequestData> myCells;
    private final Map<String, String> myParametersMap;

    /**
     * No copies are made: the built object shares the builder's map and the caller's cell list, so
     * later builder calls or list changes show through this instance.
     */
    private RFTestMetadata(Builder builder) {
        myTestName = builder.builderTestName;
        myParametersMap = builder.builderCustomParametersMap;
        myCells = builder.builderCells;
    }

    public String getTestName() {
        return myTestName;
    }

    public String getDateAndTime() {
        return myParametersMap.getOrDefault("dateAndTime", "");
    }

    public String getSiteName() {
        return myParametersMap.getOrDefault("siteName", "");
    }

    public String getAntenna() {
        return myParametersMap.getOrDefault("antenna", "");
    }

    public List<RFTestCellRequestData> getCells() {
        return myCells;
    }

    /**
     * Returns the map's entries in insertion order, including dateAndTime, siteName and antenna
     * when they were set.
     */
    public Set<Map.Entry<String, String>> getParameters() {
        return myParametersMap.entrySet();
    }

    public String getCustomParameter(String parameter) {
        return myParametersMap.getOrDefault(parameter, "");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof RFTestMetadata) {
            RFTestMetadata metadata = (RFTestMetadata) obj;
            return areAllFieldsEqual(metadata);
        }

        return false;
    }

    /**
     * Null test names compare equal to each other; cells and parameters use the list and map
     * equals, so cell order matters but parameter order does not.
     */
    private boolean areAllFieldsEqual(RFTestMetadata other) {
        return Objects.equals(myTestName, other.myTestName)
            && myCells.equals(other.myCells)
            && myParametersMap.equals(other.myParametersMap);
    }

    /**
     * Sums the hashes of the non-null fields and multiplies by 547, e.g. field hashes 3, 5 and 7
     * give 15 * 547 = 8205; overflow just wraps. It uses the same three fields as equals.
     */
    @Override
    public int hashCode() {
        int hash = getHashCodeSum(myTestName, myCells, myParametersMap);
        return hash * HASH_PRIME;
    }

    private int getHashCodeSum(Object... objects) {
        return Arrays.asList(objects)
            .stream()
            .filter(Objects::nonNull)
            .mapToInt(Object::hashCode)
            .sum();
    }

    /**
     * Every setter stores into one map, so a later call with the same key replaces the earlier
     * value, and parameter("siteName", x) has the same effect as siteName(x).
     */
    public static class Builder {

        private final String builderTestName;
        private final List<RFTestCellRequestData> builderCells;
        /**
         * Insertion order is kept so written XML lists parameters in the order they were set.
         */
        private final Map<String, String> builderCustomParametersMap = new LinkedHashMap<>();

        public Builder(RFTestEnum testType, List<RFTestCellRequestData> cells) {
            // The stored name is the bundle text for "<header>_MetadataName_Text", not the enum
            // itself.
            builderTestName = myRB.getString(testType.getBundleKeyHeader() + "_MetadataName_Text");
            builderCells = cells;
        }

        public Builder dateAndTime(String dateAndTime) {
            builderCustomParametersMap.put("dateAndTime", dateAndTime);
            return this;
        }

        public Builder siteName(String siteName) {
            builderCustomParametersMap.put("siteName", siteName);
            return this;
        }

        public Builder antenna(String antenna) {
            builderCustomParametersMap.put("antenna", antenna);
            return this;
        }

        public Builder parameter(String parameter, String value) {
            builderCustomParametersMap.put(parameter, value);
            return this;
        }

        public RFTestMetadata build() {
            return new RFTestMetadata(this);
        }
    }
}
