package com.nokia.em.bts.common.component.module;

import java.math.BigDecimal;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.bts.common.hwmodel.RasModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;

public class ModuleRasImpl extends ModuleTiltImpl {
	
    private static final long serialVersionUID = 1L;    
    

    /* ----------------------------------------------------- */
    /* -------------- Public implementations --------------- */
    /* ----------------------------------------------------- */

    /**
     * Get RAS model object.
     * 
     * @return RAS model
     */
    public RasModel getRasModel() {
        return (RasModel) hardware;
    }
    
    @Override
    public String getTypeName() {
        return localize(labels[0]);
    }
    /**
     * Return RAS tilt angle as String.
     */
    @Override
    protected String getTiltAngle() {
        if (isInactive()) {
            return "";
        }
        BigDecimal tilt = getRasModel().getDecimalValue(labels[2]);
        if (tilt != null) {
            return tilt.toString();
        }
        return "";
    }
    /**
     * Method to return tilt unit text.
     *
     * @return tilt unit
     */
    @Override
    protected final String getTiltUnit() {
        return localize(labels[3]);
    }
    
    /**
     * Method to return tilt label text.
     *
     * @return tilt label
     */
    @Override
    protected final String getTiltLabel() {
        return localize(labels[1]);
    }
    
    /**
     * Implementation of the visitor pattern.
     * Calls back the visitor passing this module.
     *
     * @param visitor
     *            the visitor
     * @param flag
     *            index passed to the visitor
     * @param data
     *            some strategy dependent data
     * @return the visitors return value
     */
    @Override
    public Object accept(ModuleVisitor visitor, int flag, Object data) {
        return visitor.visit(this, flag, data);
    }
    /** returns the RAS model as TiltModel */
    @Override
    public TiltModel getTiltModel() {
        return getRasModel();
    }
    /** returns the RAS model as HwSite */
    @Override
    public HwSite getParentModel() {
        return getRasModel();
    }
    /** returns the RAS model as HardwareUnit*/
    @Override
    public HardwareUnit getModelNode() {
        return getRasModel();
    }
    @Override
    public HwItem2 getHwModel() {
        return getRasModel();
    }
    private static final String[] labels;
    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // each character is xor-ed with a rotating five-value key
            do {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 8;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        labels = decoded;
    }
    

}
