package com.nokia.em.bts.common.rf.view.test.dataobject;

import java.util.Arrays;
import java.util.Objects;

/**
 * A representation of cell needed by the intra/inter band and list capable
 * intra/inter band test DTP.
 *
 */
public class RFTestCellRequestData {

    /**
     * Multiplier applied once to the final sum in hashCode.
     */
    private static final int HASH_PRIME = 109;
    private final int myCellId;
    private final String myTxRXUsage;
    private final String myBandwidth;
    private final Double myCarrierPower;
    private final String myRxFrequency;
    private final String myTxFrequency;
    private final String myFrequencyBand;
    
    /**
     * Meant for using bandwidth, carrierPower, zoneSector id, frequency band and
     * tx/rx frequency in RF Test view 
     * 
     * @param cellId
     * @param bandWidth
     * @param carrierPower
     * @param rxFrequency
     * @param txFreqency
     * @param frequencyBand
     */
    public RFTestCellRequestData(int cellId, String bandWidth,
            Double carrierPower, String rxFrequency, String txFreqency, String frequencyBand) {
        myCellId = cellId;
        myBandwidth = bandWidth;
        myCarrierPower = carrierPower;
        myRxFrequency = rxFrequency;
        myTxFrequency = txFreqency;
        myFrequencyBand = frequencyBand;
        // No tx/rx usage in this form; equality still compares it, so it must stay null here.
        myTxRXUsage = null;
    }
    
    /**
     * Meant for using only cellId and tx/rx usage in RF test view 
     * 
     * @param cellId
     * @param txRxUsage
     */
    public RFTestCellRequestData(int cellId, String txRxUsage) {
        myCellId = cellId;
        myTxRXUsage = txRxUsage;
        // The usage-only form fills empty strings and 0.0 power rather than nulls, so two
        // usage-only cells differ only by id and usage.
        myBandwidth = "";
        // 0.0 is boxed, so equals and hashCode see a Double of zero, not null.
        myCarrierPower = 0.0;
        myRxFrequency = "";
        myTxFrequency = "";
        myFrequencyBand = "";
    }

    /** @return the cell Id */
    public int getCellId() {
        return myCellId;
    }

    /** @return the tx/rx usage per cell */
    public String getTxRXUsage() {
        return myTxRXUsage;
    }

    /** @return the current bandwidth that the cell is using */
    public String getTxBandwidth() {
        return myBandwidth;
    }

    /** @return the carrier power in dbm for the cell */
    public Double getCarrierPower() {
        return myCarrierPower;
    }

    /** @return the rx centre frequency */
    public String getRxCenterFreq() {
        return myRxFrequency;
    }
    
    /** @return the tx centre frequency */
    public String getTxCenterFreq() {
        return myTxFrequency;
    }
    
    /** @return the frequency band to which the zonesector is configured to */
    public String getFrequencyBand() {
        return myFrequencyBand;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj instanceof RFTestCellRequestData) {
            RFTestCellRequestData metadata = (RFTestCellRequestData) obj;
            return areAllFieldsEqual(metadata);
        }
        return false;
    }

    private boolean areAllFieldsEqual(RFTestCellRequestData other) {
        return Objects.equals(myBandwidth,other.myBandwidth) &&
            Objects.equals(myCarrierPower,other.myCarrierPower) &&
            myCellId == other.myCellId &&
            Objects.equals(myRxFrequency,other.myRxFrequency) &&
            Objects.equals(myTxFrequency,other.myTxFrequency) &&
            Objects.equals(myTxRXUsage,other.myTxRXUsage) &&
            Objects.equals(myFrequencyBand,other.myFrequencyBand);
    }

    @Override
    public int hashCode() {
        // Null fields are skipped, so a null field and a field whose hash is 0 add the same
        // amount. The sum makes field order irrelevant: swapping the rx and tx frequencies gives
        // the same hash.
        int hash = getHashCodeSum(myBandwidth,myCarrierPower,myRxFrequency,myTxFrequency,myTxRXUsage,myFrequencyBand);
        // For example, cell id 3 with all other fields null gives (0 + 3) * 109 = 327.
        hash += myCellId;
        // Integer overflow just wraps, which is harmless for a hash.
        return hash * HASH_PRIME;
    }

    private int getHashCodeSum(Object... objects) {
        return Arrays.asList(objects).stream().filter(Objects::nonNull)
            .mapToInt(Object::hashCode).sum();
    }

}
