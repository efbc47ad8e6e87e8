/*
 * Holds one RF cell's transmit and receive parameters in final fields that only the nested Builder
 * can fill. Callers create a Builder with the cell id, and optionally the UTRA band, chain its
 * setters, then call build. Build copies every builder field into a new instance through the
 * private constructor. Any value never set keeps the Java default, so numbers read 0 and the usage
 * string reads null. Once built, the instance cannot change, and later changes to the builder do
 * not affect it.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;

/**
 *
 * Immutable RF Cell data representation
 *
 */
public final class RFCellData {
    private final int myCellId;
    private final String myTxRxUsage;
    private final int myUtraFreqBand;
    private final int myFrequencyBand;
    private final double myTxBandwidth;
    private final int myTxArfcn;
    private final double myTxCenterFreq;
    /**
     * The field is boxed, but the builder keeps carrier power as a primitive double, so an
     * instance from build always holds a non-null value, 0.0 when it was never set.
     */
    private final Double myCarrierPower;
    private final double myRxBandwidth;
    private final int myRxArfcn;
    private final double myRxCenterFreq;



    public int getCellId() {
        return myCellId;
    }

    public String getTxRxUsage() {
        return myTxRxUsage;
    }

    public int getUtraFreqBand() {
        return myUtraFreqBand;
    }

    /**
     * Returns the frequency band number stored by the frequencyBand setter, not a frequency value.
     */
    public int getFrequency() {
        return myFrequencyBand;
    }

    /**
     * The text is produced by RFCellDataUtils from both the UTRA band and the frequency band
     * number on every call; nothing is cached here.
     */
    public String getFrequencyBand() {
        return RFCellDataUtils.getFrequencyBandAsString(myUtraFreqBand, myFrequencyBand);
    }

    public double getTxBandwidth() {
        return myTxBandwidth;
    }

    public int getTxArfcn() {
        return myTxArfcn;
    }

    public double getTxCenterFreq() {
        return myTxCenterFreq;
    }

    public Double getCarrierPower() {
        return myCarrierPower;
    }

    public double getRxBandwidth() {
        return myRxBandwidth;
    }

    public int getRxArfcn() {
        return myRxArfcn;
    }

    public double getRxCenterFreq() {
        return myRxCenterFreq;
    }

    @Override
    public String toString() {
        // Only the cell id is printed, so cell 12 shows as "12" and two cells with the same id
        // print the same.
        return String.valueOf(myCellId);
    }


    /**
     * Each setter returns the same builder for chaining and does not check its argument; calling a
     * setter twice keeps the last value.
     */
    public static class Builder {
        private int builderCellId;
        private String builderTxRxUsage;
        private int builderUtraFreqBand;
        private double builderTxBandwidth;
        private double builderTxCenterFreq;
        private int builderTxArfcn;
        private double builderRxFreq;
        private double builderCarrierPower;
        private int builderFrequencyBand;
        private double builderRxBandwidth;
        private int builderRxArfcn;

        public Builder(int cellId) {
            this.builderCellId = cellId;
        }

        /**
         * Used when the UTRA band is known up front; the single-argument constructor leaves it at
         * 0.
         */
        public Builder(int cellId, int utraFreqBand) {
            this.builderCellId = cellId;
            this.builderUtraFreqBand = utraFreqBand;
        }

        public Builder txRxUsage(String txRxUsage) {
            this.builderTxRxUsage = txRxUsage;
            return this;
        }

        public Builder frequencyBand(int frequencyBand) {
            this.builderFrequencyBand = frequencyBand;
            return this;
        }

        public Builder txBandwidth(double bandwidth) {
            this.builderTxBandwidth = bandwidth;
            return this;
        }

        public Builder txCenterFrequency(double txCenterFreq) {
            this.builderTxCenterFreq = txCenterFreq;
            return this;
        }

        public Builder txArfcn(int arfcn) {
            this.builderTxArfcn = arfcn;
            return this;
        }

        public Builder rxBandwidth(double bandwidth) {
            this.builderRxBandwidth = bandwidth;
            return this;
        }

        public Builder rxCenterFrequency(double rxCenterFreq) {
            this.builderRxFreq = rxCenterFreq;
            return this;
        }

        public Builder rxArfcn(int arfcn) {
            this.builderRxArfcn = arfcn;
            return this;
        }

        public Builder carrierPower(Double carrierPower) {
            builderCarrierPower = carrierPower;
            return this;
        }

        public RFCellData build() {
            return new RFCellData(this);
        }
    }

    private RFCellData(Builder builder) {
        myCellId = builder.builderCellId;
        myTxRxUsage = builder.builderTxRxUsage;
        myUtraFreqBand = builder.builderUtraFreqBand;
        myCarrierPower = builder.builderCarrierPower;
        myFrequencyBand = builder.builderFrequencyBand;
        myTxBandwidth = builder.builderTxBandwidth;
        myTxCenterFreq = builder.builderTxCenterFreq;
        myTxArfcn = builder.builderTxArfcn;
        myRxBandwidth = builder.builderRxBandwidth;
        myRxCenterFreq = builder.builderRxFreq;
        myRxArfcn = builder.builderRxArfcn;
    }
}
