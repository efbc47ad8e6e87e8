/*
 * Immutable value object describing one cell in a simulation request: its id, its frequency band,
 * and for each of the TX and RX directions a bandwidth, an ARFCN and a center frequency. Instances
 * are made only through the nested Builder. The Builder takes the cell id up front and the other
 * values through chained setters. build then copies every builder field into the final fields.
 */
package com.nokia.em.bts.common.rf.view.simulation.dataobject;

/**
 * The cell data object for simulation request
 * 
 * 
 */

public class RFSimulationCellRequestData
{
    private final String myCellId;

    private final String myFrequencyBand;

    private final double myTxBandwidth;

    private final int myTxArfcn;

    private final double myTxCenterFreq;

    private final double myRxBandwidth;

    private final int myRxArfcn;

    private final double myRxCenterFreq;

    public String getCellId()
    {
        return myCellId;
    }

    public String getFrequencyBand()
    {
        return myFrequencyBand;
    }

    public double getTxBandwidth()
    {
        return myTxBandwidth;
    }

    public int getTxArfcn()
    {
        return myTxArfcn;
    }

    public double getTxCenterFreq()
    {
        return myTxCenterFreq;
    }

    public double getRxBandwidth()
    {
        return myRxBandwidth;
    }

    public int getRxArfcn()
    {
        return myRxArfcn;
    }

    public double getRxCenterFreq()
    {
        return myRxCenterFreq;
    }

    /**
     * The lower TX edge is the center minus half the bandwidth. For example, center 2140.0 with
     * bandwidth 20.0 gives 2130.0 here and 2150.0 from getMaxTXFrequency. If neither value was set
     * on the builder, both edges are 0.
     */
    public double getMinTXTrequency()
    {
        return (myTxCenterFreq - (myTxBandwidth / 2));
    }

    public double getMaxTXFrequency()
    {
        return (myTxCenterFreq + (myTxBandwidth / 2));
    }

    /**
     * The RX edges use the same half-bandwidth rule on the RX center; center 1950.0 with bandwidth
     * 10.0 gives 1945.0 to 1955.0.
     */
    public double getMaxRXFrequency()
    {
        return (myRxCenterFreq + (myRxBandwidth / 2));
    }

    public double getMinRXFrequency()
    {
        return (myRxCenterFreq - (myRxBandwidth / 2));
    }

    /**
     * Returns the cell id
     */
    @Override
    public String toString()
    {
        return myCellId;
    }

    /**
     * Any setter that is not called leaves its field at the Java default, 0 for the numbers and
     * null for the band. These defaults pass straight into the built object.
     */
    public static class Builder
    {
        private String builderCellId;

        private String builderFrequencyBand;

        private double builderTxBandwidth;

        private double builderTxCenterFreq;

        private int builderTxArfcn;

        private double builderRxCenterFreq;

        private double builderRxBandwidth;

        private int builderRxArfcn;

        public Builder(String cellId)
        {
            builderCellId = cellId;
        }

        public Builder frequencyBand(final String value)
        {
            this.builderFrequencyBand = value;
            return this;
        }

        public Builder txBandwidth(final double value)
        {
            this.builderTxBandwidth = value;
            return this;
        }

        public Builder txCenterFrequency(final double value)
        {
            this.builderTxCenterFreq = value;
            return this;
        }

        public Builder txArfcn(final int value)
        {
            this.builderTxArfcn = value;
            return this;
        }

        public Builder rxBandwidth(final double value)
        {
            this.builderRxBandwidth = value;
            return this;
        }

        public Builder rxCenterFrequency(final double value)
        {
            this.builderRxCenterFreq = value;
            return this;
        }

        public Builder rxArfcn(final int value)
        {
            this.builderRxArfcn = value;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several cells. Later setter calls do not change objects already built.
         */
        public RFSimulationCellRequestData build()
        {
            return new RFSimulationCellRequestData(this);
        }
    }

    /**
     * Private, so the Builder is the only way to create instances.
     */
    private RFSimulationCellRequestData(Builder builder)
    {
        myCellId = builder.builderCellId;
        myFrequencyBand = builder.builderFrequencyBand;
        myTxBandwidth = builder.builderTxBandwidth;
        myTxCenterFreq = builder.builderTxCenterFreq;
        myTxArfcn = builder.builderTxArfcn;
        myRxBandwidth = builder.builderRxBandwidth;
        myRxCenterFreq = builder.builderRxCenterFreq;
        myRxArfcn = builder.builderRxArfcn;
    }
}
