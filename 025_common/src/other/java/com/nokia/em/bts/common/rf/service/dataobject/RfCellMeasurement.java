/*
 * Holds one cell's RF values as an immutable object, filled through the nested Builder and copied
 * field by field by the private constructor. Besides plain getters, it builds a display label from
 * the carrier and sub indexes. The sub index is formatted through a translated message and the
 * carrier index gets a fixed suffix; either index at -1 counts as absent. The unit strings sit in
 * a static array that decode fills once when the class loads.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.text.MessageFormat;

public final class RfCellMeasurement {

    private final int cellId;
    private final String cellName;
    private final int subIndex;
    private final int carrierIndex;
    /**
     * The only boxed field, but the Builder keeps a primitive, so a measurement built here always
     * has a non-null offset.
     */
    private final Double offset;
    private final double frequency;
    private final double powerLevel;
    private final int bandwidth;
    private final double gain;
    private final int count;
    private final double ratio;
    /**
     * A translator is fetched per instance at construction; only formatSubIndex uses it.
     */
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(RfCellMeasurement.class);

    /**
     * Used by index: entry 0 is the suffix appended to the carrier index, entry 1 is the
     * translation key for the sub-index message.
     */
    private static final String[] unitLabels = {decode(""), decode("")};

    // Reverses the XOR encoding of the string constants.
    private static String decode(String text) {
        // Character i is XORed with the key chosen by i % 5, so the five keys repeat along the
        // string; the result is interned so equal constants share one instance.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public int getCellId() {
        return cellId;
    }

    public String getCellName() {
        return cellName;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public int getCarrierIndex() {
        return carrierIndex;
    }

    public String getLabel() {
        // Trimming removes the separating space when one part is empty, so a carrier index of -1
        // yields only the sub-index text, and both at -1 yield an empty string.
        return (formatCarrierIndex() + " " + formatSubIndex()).trim();
    }

    public String formatSubIndex() {
        // Only -1 counts as absent; a measurement built with Builder(int) keeps subIndex at 0,
        // which is formatted.
        if (subIndex == -1) {
            return "";
        }
        // MessageFormat applies locale formatting to the integer argument, so a large value such
        // as 1234 may appear with grouping, for example as 1,234.
        return MessageFormat.format(messages.getText(unitLabels[1]), subIndex);
    }

    public String formatCarrierIndex() {
        if (carrierIndex == -1) {
            return "";
        }
        // Plain string concatenation, so the number appears without locale formatting, unlike the
        // sub-index text.
        return carrierIndex + unitLabels[0];
    }

    public double getFrequency() {
        return frequency;
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public double getPowerLevel() {
        return powerLevel;
    }

    public Double getOffset() {
        return offset;
    }

    public double getGain() {
        return gain;
    }

    public int getCount() {
        return count;
    }

    public double getRatio() {
        return ratio;
    }

    @Override
    public String toString() {
        // Shows only the cell id, so lists of measurements display as ids.
        return String.valueOf(cellId);
    }

    private RfCellMeasurement(RfCellMeasurement.Builder builder) {
        this.cellId = builder.cellId;
        this.cellName = builder.cellName;
        this.subIndex = builder.subIndex;
        this.carrierIndex = builder.carrierIndex;
        this.offset = builder.offset;
        this.frequency = builder.frequency;
        this.powerLevel = builder.powerLevel;
        this.bandwidth = builder.bandwidth;
        this.gain = builder.gain;
        this.count = builder.count;
        this.ratio = builder.ratio;
    }

    /**
     * Only cellId, and optionally subIndex, are required; any value whose with-method is not
     * called stays at the Java default: 0, 0.0 or a null name.
     */
    public static class Builder {

        private int cellId;
        private String cellName;
        private int subIndex;
        private int carrierIndex;
        /**
         * Primitive, so withOffset unboxes its argument: passing null throws NullPointerException,
         * and an offset that is never set reaches the measurement as 0.0.
         */
        private double offset;
        private double frequency;
        private double powerLevel;
        private int bandwidth;
        private double gain;
        private int count;
        private double ratio;

        public Builder(int cellId) {
            this.cellId = cellId;
        }

        public Builder(int cellId, int subIndex) {
            this.cellId = cellId;
            this.subIndex = subIndex;
        }

        public Builder withCellName(String cellName) {
            this.cellName = cellName;
            return this;
        }

        public Builder withCarrierIndex(int carrierIndex) {
            this.carrierIndex = carrierIndex;
            return this;
        }

        public Builder withFrequency(double frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder withPowerLevel(double powerLevel) {
            this.powerLevel = powerLevel;
            return this;
        }

        public Builder withBandwidth(int bandwidth) {
            this.bandwidth = bandwidth;
            return this;
        }

        public Builder withGain(double gain) {
            this.gain = gain;
            return this;
        }

        public Builder withCount(int count) {
            this.count = count;
            return this;
        }

        public Builder withOffset(Double offset) {
            this.offset = offset;
            return this;
        }

        public Builder withRatio(double ratio) {
            this.ratio = ratio;
            return this;
        }

        public RfCellMeasurement build() {
            // Each call creates a new instance from the builder's current values, so one builder
            // can yield several measurements.
            return new RfCellMeasurement(this);
        }
    }
}
