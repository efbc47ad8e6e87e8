/*
 * Extends the radio link model with received and transmitted levels for two far-end radios, A and
 * B. Each level is an int, and Integer.MIN_VALUE means no value. setFarEndRadios fills the levels
 * from readings keyed by SDN, and resetFarEndRadios clears them. compare, getCopy and
 * setValuesFrom carry them along with the superclass state. getUnitObject uses them to build a
 * far-end radio object when the model holds no unit for a reference.
 */
package com.nokia.em.elm.model.hw.xc.r21;

import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.RadioLinkImpl;
import com.nokia.em.elm.model.hw.xc.XCOUModelImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RadioLinkImpl_XC_21 extends RadioLinkImpl {

    
    /**
     * All four start unset at Integer.MIN_VALUE until setFarEndRadios supplies a reading.
     */
    private int farEndRadioARx = Integer.MIN_VALUE;
    private int farEndRadioBRx = Integer.MIN_VALUE;
    private int farEndRadioATx = Integer.MIN_VALUE;
    private int farEndRadioBTx = Integer.MIN_VALUE;
    
    public RadioLinkImpl_XC_21() {
    }

    public RadioLinkImpl_XC_21(ModelGroupImpl group, String sdn) {
        super(group, sdn);
    }

    /**
     * Returns the superclass unit when there is one. Otherwise, if the OU1 or OU2 unit resolves to
     * an XCOUModelImpl, a new XCOUModelImpl is returned. It gets A-side levels for reference 14,
     * B-side levels for 15, and no levels for other references. With neither unit of that type,
     * the result is null.
     */
    @Override
    public ElmUnit getUnitObject(int reference) {
        ElmUnit fe = super.getUnitObject(reference);
        ElmUnit ru;
        String fenro = getUnit(RadioLink.UNIT_OU1);
        ru = (ElmUnit) myModelGroup.getModelRootImpl().getObject(fenro);
        fenro = getUnit(RadioLink.UNIT_OU2);
        ElmUnit ru2 = (ElmUnit) myModelGroup.getModelRootImpl().getObject(fenro);
        
        if (fe == null) {
            AbstractRadio nro = null;
            // instanceof is false for null, so an OU unit missing from the model root counts as
            // not matching.
            if(ru instanceof XCOUModelImpl || ru2 instanceof XCOUModelImpl) {
                nro = new XCOUModelImpl();
            }
            
            if (reference == 14 && nro!=null) {
                nro.setRxLevel(farEndRadioARx);
                nro.setTxLevel(farEndRadioATx);
                nro.setTxPower(true);
            }
            
            if (reference == 15 && nro!=null) {
                nro.setRxLevel(farEndRadioBRx);
                nro.setTxLevel(farEndRadioBTx);
                nro.setTxPower(true);
            }
            
            fe = nro;
        }
        return fe;
    }

    @Override
    public boolean compare(ModelObject mo) {
        boolean retValue = super.compare(mo);
        if(mo instanceof RadioLinkImpl_XC_21) {
            RadioLinkImpl_XC_21 rl = (RadioLinkImpl_XC_21) mo;
            
            // Equal only if the superclass agrees and all four far-end values match. Objects of
            // other types get the superclass result alone.
            retValue = retValue && rl.farEndRadioARx==farEndRadioARx && 
            rl.farEndRadioBRx==farEndRadioBRx && 
            rl.farEndRadioATx==farEndRadioATx && 
            rl.farEndRadioBTx==farEndRadioBTx;
        }
        return retValue;
    }

    @Override
    public boolean isModified(ModelObject mo) {
        // The far-end values play no part here; the result is the superclass's alone.
        boolean retValue = super.isModified(mo);
        if(mo instanceof RadioLinkImpl_XC_21) {
            RadioLinkImpl_XC_21 rl = (RadioLinkImpl_XC_21) mo;
        }
        return retValue;
    }

    @Override
    public ModelObject getCopy() {
        // Depends on super.getCopy returning this same class, since otherwise the cast throws.
        RadioLinkImpl_XC_21 copy = (RadioLinkImpl_XC_21) super.getCopy();
        copy.farEndRadioARx = farEndRadioARx; 
        copy.farEndRadioBRx = farEndRadioBRx;
        copy.farEndRadioATx = farEndRadioATx;
        copy.farEndRadioBTx = farEndRadioBTx;
        return copy;
    }
    
    @Override
    public void setValuesFrom(ModelObjectImpl o) {
        super.setValuesFrom(o);
        if(o instanceof RadioLinkImpl_XC_21) {
            RadioLinkImpl_XC_21 rl = (RadioLinkImpl_XC_21) o;
            farEndRadioARx = rl.farEndRadioARx;
            farEndRadioBRx = rl.farEndRadioBRx;
            farEndRadioATx = rl.farEndRadioATx;
            farEndRadioBTx = rl.farEndRadioBTx;
        }
    }
    
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append(super.toString()).append(
            "far-A-RX", farEndRadioARx).append("far-B-RX", farEndRadioBRx).append("far-A-TX", farEndRadioATx).append(
            "far-B-TX", farEndRadioBTx).toString();
    }
    
    /**
     * The SDN is matched by substring, so one containing both FAROUA and FAROUB updates both
     * sides. A MIN_VALUE argument leaves the stored value unchanged, and a tx of -120 is stored as
     * MIN_VALUE. Example: (-50, -120, ".../FAROUB-1") sets B rx to -50 and clears B tx.
     */
    public void setFarEndRadios(int rx, int tx, String sdn) { // Q1XC-3/CLM-1/FAROUA-1
        if (sdn.contains("FAROUA")) {
            if (rx != Integer.MIN_VALUE) {
                farEndRadioARx = rx;
            }
            if (tx != Integer.MIN_VALUE) {
                if (tx == -120)
                    tx = Integer.MIN_VALUE;
                farEndRadioATx = tx;
            }
        }
        if (sdn.contains("FAROUB")) {
            if (rx != Integer.MIN_VALUE) {
                farEndRadioBRx = rx;
            }
            if (tx != Integer.MIN_VALUE) {
                if (tx == -120)
                    tx = Integer.MIN_VALUE;
                farEndRadioBTx = tx;
            }
        }
    }

    public void resetFarEndRadios() {
        farEndRadioARx = Integer.MIN_VALUE;
        farEndRadioATx = Integer.MIN_VALUE;
        farEndRadioBRx = Integer.MIN_VALUE;
        farEndRadioBTx = Integer.MIN_VALUE;
    }

}
