/*
 * Holds the uplink label, downlink label and time-to-live that an MPLS pseudowire adds to the
 * state kept by PseudowireImpl. Public setters call checkIsModifiable before they delegate to the
 * matching ...Impl setter, while the ...Impl setters write the field directly. compare, isModified
 * and setValuesFrom accept the base type, reject any other class with IllegalArgumentException,
 * and hand off to private typed overloads. Those overloads run the superclass logic first and then
 * handle the three int fields. getCopy and toString also chain to the superclass and add these
 * fields.
 */
package com.nokia.em.bts.trs.model.pw;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * PseudoWire MPLS implementation
 */
public class PseudowireMplsImpl extends PseudowireImpl implements PseudowireMpls {

    /**
     * All three int fields stay 0 until set, and no setter checks their range.
     */
    private int myLabelUl;
    private int myLabelDl;
    private int myTimeToLive;

    /**
     * Default constructor for PseudowireMplsImpl.
     */
    public PseudowireMplsImpl() {
    }

    /**
     * Constructor for PseudowireMplsImpl, which takes Proxy as a parameter.
     *
     * @param aProxy
     */
    public PseudowireMplsImpl(Object aProxy, ModelGroupImpl aModelGroup) {
        super(aProxy, aModelGroup);
    }

    /**
     * This method and the other two ...Impl setters write without calling checkIsModifiable; the
     * public setters below call it first and then delegate here.
     */
    public void setLabelDlImpl(int aLabelDl) {
        myLabelDl = aLabelDl;
    }

    public void setLabelUlImpl(int aLabelUl) {
        myLabelUl = aLabelUl;
    }

    public void setMplsTimeToLiveImpl(int aTimeToLive) {
        myTimeToLive = aTimeToLive;
    }

    /**
     * @see com.nokia.em.bts.trs.model.pw.PseudowireMpls#setLabelDl(int)
     */
    @Override
    public void setLabelDl(int aLabelDl) {
        // The check runs before the write, so if it throws, the previous label is kept.
        checkIsModifiable();
        setLabelDlImpl(aLabelDl);
    }

    /**
     * @see com.nokia.em.bts.trs.model.pw.PseudowireMpls#getLabelDl()
     */
    @Override
    public int getLabelDl() {
        return myLabelDl;
    }

    /**
     * @see com.nokia.em.bts.trs.model.pw.PseudowireMpls#setLabelUl(int)
     */
    @Override
    public void setLabelUl(int aLabelUl) {
        checkIsModifiable();
        setLabelUlImpl(aLabelUl);
    }

    /**
     * @see com.nokia.em.bts.trs.model.pw.PseudowireMpls#getLabelUl()
     */
    @Override
    public int getLabelUl() {
        return myLabelUl;
    }

    /**
     * @see PseudowireMpls#setMplsTimeToLive(int)
     */
    @Override
    public void setMplsTimeToLive(int aTimeToLive) {
        checkIsModifiable();
        setMplsTimeToLiveImpl(aTimeToLive);
    }

    /**
     * @see PseudowireMpls#getMplsTimeToLive()
     */
    @Override
    public int getMplsTimeToLive() {
        return myTimeToLive;
    }

    /**
     * @see PseudowireImpl#compare(ModelObject)
     */
    @Override
    public boolean compare(ModelObject aOtherObject) {
        // A null argument yields false rather than an exception, while an object of any other
        // class throws.
        if (null == aOtherObject) {
            return false;
        }
        if (aOtherObject instanceof PseudowireMplsImpl) {
            // The cast selects the private overload below; without it the call would resolve to
            // this same method and recurse.
            return compare((PseudowireMplsImpl) aOtherObject);
        }
        throw new IllegalArgumentException("PseudowireMpls can't be compared with a(n) "
                + aOtherObject.getClass().getName() + "!");
    }

    /**
     * @see PseudowireImpl#isModified(ModelObject)
     */
    @Override
    public boolean isModified(ModelObject aOtherObject) {
        // Null is reported as not modified, so it returns false just as an equal object would.
        if (null == aOtherObject) {
            return false;
        }
        if (aOtherObject instanceof PseudowireMplsImpl) {
            return isModified((PseudowireMplsImpl) aOtherObject);
        }
        throw new IllegalArgumentException("PseudowireMpls can't be checked for modifications against a(n) "
                + aOtherObject.getClass().getName() + "!");
    }

    /**
     * @see PseudowireImpl#setValuesFrom(ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(ModelObjectImpl aOtherObject) {
        // There is no null check here: a null argument fails instanceof, and then getClass in the
        // message throws NullPointerException instead of IllegalArgumentException.
        if (aOtherObject instanceof PseudowireMplsImpl) {
            setValuesFrom((PseudowireMplsImpl) aOtherObject);
        } else {
            throw new IllegalArgumentException("PseudowireMpls can't set the values from a(n) "
                    + aOtherObject.getClass().getName() + "!");
        }
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    @Override
    public ModelObject getCopy() {
        // The cast requires super.getCopy to return an instance of this runtime class. The three
        // private fields are then copied by hand, because the superclass cannot reach them.
        PseudowireMplsImpl copy = (PseudowireMplsImpl) super.getCopy();
        copy.myLabelDl = myLabelDl;
        copy.myLabelUl = myLabelUl;
        copy.myTimeToLive = myTimeToLive;
        return copy;
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#toString()
     */
    @Override
    public String toString() {
        // This class's fields are printed first and the superclass text follows after a blank
        // line, so an uplink label of 16 shows as "Uplink MPLS header: 16".
        StringBuffer text = new StringBuffer();

        text.append("PseudowireMplsImpl\n");
        text.append("------------------------------\n");
        text.append('\n');
        text.append("Uplink MPLS header: ");
        text.append(myLabelUl);
        text.append('\n');
        text.append("Downlink MPLS header: ");
        text.append(myLabelDl);
        text.append('\n');
        text.append("Time to live: ");
        text.append(myTimeToLive);
        text.append("\n\n");
        text.append(super.toString());

        return text.toString();
    }

    /**
     * Superclass values are copied before the three ints, so afterwards this object carries all of
     * aOtherObject's state.
     */
    private void setValuesFrom(PseudowireMplsImpl aOtherObject) {
        super.setValuesFrom(aOtherObject);
        myLabelDl = aOtherObject.myLabelDl;
        myLabelUl = aOtherObject.myLabelUl;
        myTimeToLive = aOtherObject.myTimeToLive;
    }

    /**
     * The check short-circuits: if the superclass comparison fails, the label fields are never
     * examined, and the result is true only when everything matches.
     */
    private boolean compare(PseudowireMplsImpl aMplsPW) {
        return super.compare(aMplsPW)
                && (myLabelDl == aMplsPW.myLabelDl)
                && (myLabelUl == aMplsPW.myLabelUl)
                && (myTimeToLive == aMplsPW.myTimeToLive);
    }

    /**
     * This is the field-by-field negation of compare: a downlink label of 16 against 17 gives true
     * even when all other state matches.
     */
    private boolean isModified(PseudowireMplsImpl aMplsPW) {
        return (super.isModified(aMplsPW)
                || (myLabelDl != aMplsPW.myLabelDl)
                || (myLabelUl != aMplsPW.myLabelUl)
                || (myTimeToLive != aMplsPW.myTimeToLive));
    }
}
