/*
 * Extends a cell bean with reading and writing of a cell id whose parameter name comes from the
 * resource bundle. It copies itself under another parent through copyInto and reports enumeration
 * values as not saved as text.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

public class RNWCellBean extends CellBean {
    
    /**
     * Resolved once when the class loads, so every instance uses the same parameter name.
     */
    public static final String LCR_ID = getRBString("RNW_Cell_Id");
    
    public RNWCellBean(RAMLManagedObject cellBean, String id) {
        super(cellBean,id);
    }
    public RNWCellBean(RNWCellBean nwcellBean, ManagedObjectBean mmoBean) {
        this(nwcellBean, mmoBean, false);
    }

    public RNWCellBean(RNWCellBean nwcellBean, ManagedObjectBean mmoBean, boolean copyWithoutParamIfFactor) {
        super(nwcellBean, mmoBean,copyWithoutParamIfFactor);
    }
    
    public String getLCRID() {
    	// Returns the integer value in string form.
    	return getParameter(LCR_ID).getIntegerValueAsString();
    }
    
    public void setLCRID(String lcrId) {
    	// Finds the parameter's metadata by this object's class name and the resolved name, then
    	// writes the string through it.
    	setValue(getMetaParameter(getClassName(),LCR_ID),lcrId);
    }
    
    @Override
    public RAMLNode copyInto(RAMLNode mmoBeanNode) {
        // Returns null and attaches nothing when instance parameters are unchangeable.
        if (isInstanceParamUnchangeable()) {
            return null;
        }

        // The target node must be a ManagedObjectBean, or the cast throws ClassCastException.
        RNWCellBean nwMmoBean = new RNWCellBean(this, (ManagedObjectBean)mmoBeanNode);
        nwMmoBean.setModifiable(true);
        mmoBeanNode.addChildNode(nwMmoBean);
        return nwMmoBean;
    }
    @Override
    public boolean isEnumsSavedAsText() { return false; }
}
