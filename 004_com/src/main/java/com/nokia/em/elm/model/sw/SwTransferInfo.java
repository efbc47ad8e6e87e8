package com.nokia.em.elm.model.sw;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Information of software transfer
 * 
 * 
 */
public class SwTransferInfo {

    /**
     * Stored as long, unlike the int bank number of SwBankInfo and SwVersionItem.
     */
    private long bankNumber;
    private SwPackage.SwOperation operation;
    /**
     * Packet index and sizes stay 0 until set; nothing checks ranges or their relation to the
     * total size.
     */
    private long nextPacketNumber;
    private long packetSize;
    /**
     * Total size is kept separately from packet size; it is not derived from packet count times
     * size.
     */
    private long totalSwPackageSize;

    private String unitSdn;

    /**
     * @return the nextPacketNumber
     */
    public final long getNextPacketNumber() {
        return nextPacketNumber;
    }

    /**
     * @param packetNumber the nextPacketNumber to set
     */
    public final void setNextPacketNumber(long packetNumber) {
        this.nextPacketNumber = packetNumber;
    }

    /**
     * @return the operation
     */
    public final SwPackage.SwOperation getOperation() {
        return operation;
    }

    /**
     * @param operation2 the operation to set
     */
    public final void setOperation(SwPackage.SwOperation operation2) {
        this.operation = operation2;
    }

    /**
     * @return the packetSize
     */
    public final long getPacketSize() {
        return packetSize;
    }

    /**
     * @param packetSize the packetSize to set
     */
    public final void setPacketSize(long packetSize) {
        this.packetSize = packetSize;
    }

    /**
     * @return the totalSwPackageSize
     */
    public final long getTotalSwPackageSize() {
        return totalSwPackageSize;
    }

    /**
     * Set total SW package size
     * @param totalSize2 the totalSwPackageSize to set
     */
    public final void setTotalSwPackageSize(long totalSize2) {
        this.totalSwPackageSize = totalSize2;
    }

    /**
     * @return the bankNumber
     */
    public final long getBankNumber() {
        return bankNumber;
    }

    /**
     * @param bankNumber2 the bankNumber to set
     */
    public final void setBankNumber(long bankNumber2) {
        this.bankNumber = bankNumber2;
    }

    /**
     * 
     * @return the unitSdn
     */
    public final String getUnitSdn() {
        return unitSdn;
    }

    /**
     * 
     * @param unitSdn2 the unitSdn to set
     */
    public final void setUnitSdn(String unitSdn2) {
        this.unitSdn = unitSdn2;
    }

    @Override
    public String toString() {
        // Every field is printed, including the unit SDN; unset numbers show as 0.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
            .append("operation", operation)
            .append("nextPacketNumber", nextPacketNumber)
            .append("totalSwPackageSize", totalSwPackageSize)
            .append("bankNumber", bankNumber)
            .append("packetSize", packetSize)
            .append("unitSdn", unitSdn)
        .toString();
    } // end toString()


}
