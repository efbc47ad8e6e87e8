/*
 * Immutable record of one cell's RF settings, created only through the nested Builder, whose
 * private constructor copies every builder field once. Fields the builder was never given keep
 * Java defaults: 0 for ints, 0.0 for doubles and null for the usage string and cell model.
 * getFrequency returns the raw band number, while getFrequencyBand builds a text form from both
 * the UTRA band and that number through RFCellDataUtils.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.rf.utils.RFCellDataUtils;

/**
 * RF command preparation related DTO.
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
     * Boxed here but filled from a primitive builder field, so an object built through the builder
     * always holds a value, and that value is 0.0 when carrierPower was never called.
     */
    private final Double myCarrierPower;
    private final double myRxBandwidth;
    private final int myRxArfcn;
    private final double myRxCenterFreq;
    private final AbstractCellModel myCellModel;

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
     * Returns, unconverted, the same value that getFrequencyBand passes as its second argument.
     */
    public int getFrequency() {
        return myFrequencyBand;
    }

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

    public AbstractCellModel getCellModel() {
        return myCellModel;
    }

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
        private AbstractCellModel builderCellModel;

        /**
         * Leaves the UTRA band at 0; the scan-data path uses this constructor with only an id and
         * a usage string.
         */
        public Builder(int cellId) {
            builderCellId = cellId;
        }

        public Builder(int cellId, int utraFreqBand) {
            builderCellId = cellId;
            builderUtraFreqBand = utraFreqBand;
        }

        public Builder txRxUsage(String txRxUsage) {
            builderTxRxUsage = txRxUsage;
            return this;
        }

        public Builder frequencyBand(int frequencyBand) {
            builderFrequencyBand = frequencyBand;
            return this;
        }

        public Builder txBandwidth(double bandwidth) {
            builderTxBandwidth = bandwidth;
            return this;
        }

        public Builder txCenterFrequency(double txCenterFreq) {
            builderTxCenterFreq = txCenterFreq;
            return this;
        }

        public Builder txArfcn(int arfcn) {
            builderTxArfcn = arfcn;
            return this;
        }

        public Builder rxBandwidth(double bandwidth) {
            builderRxBandwidth = bandwidth;
            return this;
        }

        public Builder rxCenterFrequency(double rxCenterFreq) {
            builderRxFreq = rxCenterFreq;
            return this;
        }

        public Builder rxArfcn(int arfcn) {
            builderRxArfcn = arfcn;
            return this;
        }

        /**
         * The argument is unboxed into a primitive field, so passing null throws
         * NullPointerException.
         */
        public Builder carrierPower(Double carrierPower) {
            builderCarrierPower = carrierPower;
            return this;
        }

        public Builder cellModel(AbstractCellModel cellModel) {
            builderCellModel = cellModel;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several objects.
         */
        public RFCellData build() {
            return new RFCellData(this);
        }
    }

    @Override
    public String toString() {
        // Shows only the cell id, so cell 12 prints as "12".
        return String.valueOf(myCellId);
    }

    private RFCellData(Builder builder) {
        this.myCellId = builder.builderCellId;
        this.myTxRxUsage = builder.builderTxRxUsage;
        this.myUtraFreqBand = builder.builderUtraFreqBand;
        this.myCarrierPower = builder.builderCarrierPower;
        this.myFrequencyBand = builder.builderFrequencyBand;
        this.myTxBandwidth = builder.builderTxBandwidth;
        this.myTxCenterFreq = builder.builderTxCenterFreq;
        this.myTxArfcn = builder.builderTxArfcn;
        this.myRxBandwidth = builder.builderRxBandwidth;
        this.myRxCenterFreq = builder.builderRxFreq;
        this.myRxArfcn = builder.builderRxArfcn;
        this.myCellModel = builder.builderCellModel;
    }

}
