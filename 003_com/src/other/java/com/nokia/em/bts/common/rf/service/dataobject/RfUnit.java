/*
 * Value object for one RF unit of a cell, created only through RfUnitBuilder. The builder collects
 * identity, channel and measured values, and the private constructor copies them field by field.
 * Besides plain getters, the class produces display text in which a subIndex or channelNumber of
 * -1 means that part is left out. The channel part uses a localized pattern from a message bundle
 * fetched for each instance at creation.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import java.text.MessageFormat;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public final class RfUnit {

    /* STATIC FIELDS */

    private static final String[] strings;

    static {
        // Texts used by the display methods: strings[0] is the message key for the channel
        // pattern, and strings[1] is the suffix appended after the sub-index.
        strings = new String[] {decode(""), decode("")};
    }

    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // The result is interned, so equal decoded texts share one instance.
        return new String(chars).intern();
    }

    /* FINAL FIELDS */

    private final MessageBundle messages = TranslatorFactory.getInstance().getBundle(RfUnit.class);

    /* FIELDS */

    private final int unitId;
    private final String unitType;
    private final int subIndex;
    /**
     * Holds whatever the builder's second constructor argument was; RfUnitFactory.buildUnit passes
     * the model number there.
     */
    private final int channelNumber;
    private final double power;
    private final int rank;
    private final double gain;
    /**
     * Declared as a boxed Double, but the builder stores a primitive double, so a built unit never
     * has a null threshold.
     */
    private final Double threshold;

    private final double loss;

    private final double offset;
    private final int sampleCount;

    /* PUBLIC GET METHODS */

    public int getUnitId() {
        return unitId;
    }

    public String getUnitType() {
        return unitType;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public String getDisplayText() {
        // Trimming removes the separator when one part is empty. A subIndex of -1 with channel 3
        // gives only the channel text, and both at -1 give an empty string.
        return (getSubIndexText() + " " + getChannelText()).trim();
    }

    public String getChannelText() {
        if (channelNumber == -1) {
            return "";
        }
        // Inserts channelNumber into the localized pattern stored under strings[0]; MessageFormat
        // may apply locale grouping to the number, for example 1200 as 1,200.
        return MessageFormat.format(messages.getString(strings[0]), channelNumber);
    }

    public String getSubIndexText() {
        if (subIndex == -1) {
            return "";
        }
        // Appends strings[1] directly to the number, so subIndex 2 gives "2" followed by that
        // suffix.
        return subIndex + strings[1];
    }

    public double getPower() {
        return power;
    }

    public int getRank() {
        return rank;
    }

    public double getGain() {
        return gain;
    }

    public Double getThreshold() {
        return threshold;
    }

    public double getLoss() {
        return loss;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public double getOffset() {
        return offset;
    }

    /* PUBLIC METHODS */

    @Override
    public String toString() {
        // Prints only the id, so units with equal ids print the same.
        return String.valueOf(unitId);
    }

    /* BUILDER STATIC CLASS */

    public static class RfUnitBuilder {

        /**
         * All builder fields start at Java defaults (0, 0.0 or null). A value that is never set
         * stays 0 rather than -1, so the display texts still show it.
         */
        private int unitId;
        private String unitType;
        private int channelNumber;
        private double threshold;
        private int subIndex;
        private double power;
        private double gain;
        private int rank;
        private double loss;
        private double offset;
        private int sampleCount;

        /**
         * Leaves channelNumber at 0, so getChannelText formats 0 instead of returning an empty
         * string.
         */
        public RfUnitBuilder(int unitId) {
            this.unitId = unitId;
        }

        public RfUnitBuilder(int unitId, int channelNumber) {
            this.unitId = unitId;
            this.channelNumber = channelNumber;
        }

        public RfUnitBuilder setUnitType(String unitType) {
            this.unitType = unitType;
            return this;
        }

        public RfUnitBuilder setSubIndex(int subIndex) {
            this.subIndex = subIndex;
            return this;
        }

        public RfUnitBuilder setPower(double power) {
            this.power = power;
            return this;
        }

        public RfUnitBuilder setGain(double gain) {
            this.gain = gain;
            return this;
        }

        public RfUnitBuilder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public RfUnitBuilder setLoss(double loss) {
            this.loss = loss;
            return this;
        }

        public RfUnitBuilder setOffset(double offset) {
            this.offset = offset;
            return this;
        }

        public RfUnitBuilder setSampleCount(int sampleCount) {
            this.sampleCount = sampleCount;
            return this;
        }

        /**
         * The Double argument is unboxed into a primitive field, so passing null throws
         * NullPointerException.
         */
        public RfUnitBuilder setThreshold(Double threshold) {
            this.threshold = threshold;
            return this;
        }

        /**
         * Each call creates a new unit from the current builder values, so the builder can be
         * reused.
         */
        public RfUnit build() {
            return new RfUnit(this);
        }
    }

    /* CONSTRUCTOR */

    private RfUnit(RfUnitBuilder builder) {
        // Copies every builder field; threshold is boxed into the Double field here.
        this.unitId = builder.unitId;
        this.unitType = builder.unitType;
        this.channelNumber = builder.channelNumber;
        this.threshold = builder.threshold;
        this.subIndex = builder.subIndex;
        this.power = builder.power;
        this.gain = builder.gain;
        this.rank = builder.rank;
        this.loss = builder.loss;
        this.offset = builder.offset;
        this.sampleCount = builder.sampleCount;
    }
}
