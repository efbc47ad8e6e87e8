/*
 * Holds one RP3 link position as four ints: FSM, FSP, interface and position in chain. Ordering
 * uses a single weighted number, while isSamePosition checks equality field by field.
 */
package com.nokia.em.bts.coreasset.application.util;

public class RP3LinkModel implements Comparable<RP3LinkModel> {

    private int myFSMNumber;

    private int myFSPNumber;

    private int myInterfaceNumber;

    private int myPositionInChain;

    public RP3LinkModel() {}

    public RP3LinkModel(final int smModId, final int bbModId, final int interfaceNumber, final int positionInChain) {
        this.myFSMNumber = smModId;
        this.myFSPNumber = bbModId;
        this.myInterfaceNumber = interfaceNumber;
        this.myPositionInChain = positionInChain;
    }

    protected int getComparableNumber() {
        // The weights are 10000, 1000, 10 and 1, so (0,7,1,0) gives 7010 and (1,0,2,3) gives
        // 10023. The order follows the fields only while FSP is below 10, interface below 100 and
        // position below 10. For example, interface 100 adds 1000, the same as FSP 1.
        return this.myFSMNumber * 10000 + this.myFSPNumber * 1000 + this.myInterfaceNumber * 10 + this.myPositionInChain;
    }

    @Override
    public int compareTo(final RP3LinkModel o) {
        return this.getComparableNumber() - o.getComparableNumber();
    }

    public int getFSMNumber() {
        return myFSMNumber;
    }

    public int getFSPNumber() {
        return myFSPNumber;
    }

    public int getInterfaceNumber() {
        return myInterfaceNumber;
    }

    public int getPositionInChain() {
        return myPositionInChain;
    }

    /**
     * Compares the four fields directly, so two models can tie in compareTo yet differ here when
     * their weighted numbers overlap.
     */
    public boolean isSamePosition(RP3LinkModel other) {
        if ((this.getFSMNumber() == other.getFSMNumber()) && (this.getFSPNumber() == other.getFSPNumber())
                && (this.getInterfaceNumber() == other.getInterfaceNumber()) && (this.getPositionInChain() == other.getPositionInChain())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return myFSMNumber + "." + myFSPNumber + "." + myInterfaceNumber + "." + myPositionInChain;
    }
}
