package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BtsUnit;

public class UnitBinding {
    private BtsUnit hwUnit;
    private String label;
    private String code;
    /**
     * @return the hwUnit
     */
    public BtsUnit getHwUnit() {
        return hwUnit;
    }
    /**
     * @param hwUnit the hwUnit to set
     */
    public void setHwUnit(BtsUnit hwUnit) {
        this.hwUnit = hwUnit;
    }
    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }
    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }
    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }
    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }
}
