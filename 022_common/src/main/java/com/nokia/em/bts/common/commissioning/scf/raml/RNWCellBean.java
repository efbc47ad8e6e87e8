package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

public class RNWCellBean extends CellBean {
    /**
     * The parameter name is looked up in the resource bundle once, when the class loads.
     */
    public static final String LCR_ID = getRBString("RNW_Cell_Id");
    public RNWCellBean(RAMLManagedObject aMo, String id) {
        super(aMo, id);
    }

    public RNWCellBean(RNWCellBean aMO, ManagedObjectBean parent) {
        super(aMO, parent);
    }

    /**
     * The value is returned as integer text through the parameter object that LCR_ID names.
     */
    public String getLCRID()
    {return getParameter(LCR_ID).getIntegerValueAsString();
    }

    public void setLCRID(String lCRID) {
        setValue(getMetaParameter(getClassName(), LCR_ID), lCRID);
    }

    /**
     * Same copy rule as the other beans: null when the instance is unchangeable, otherwise a
     * modifiable child of parent.
     */
    public RAMLNode copyInto(RAMLNode parent) {
        if (isInstanceParamUnchangeable()) return null;
        RNWCellBean newItem = new RNWCellBean(this, (ManagedObjectBean)parent);
        newItem.setModifiable(true);
        parent.addChildNode(newItem);
      return newItem;
    }

	@Override
	protected ManagedObjectBean createChildManagedObject(RAMLManagedObject mo) {    
		// Adjacent cells get a bean of their own, with an id generated from the distinguished name.
		if (mo.getMOClass().equals(SCFConstants.ADJACENT_CELL_MO_CLASS)) {
			// The id is derived from the distinguished name and class, the same way RNWBean
			// creates cell ids, so lookups by getAdjacentCell use that form.
			AdjacentCellBean adjacentCell = new AdjacentCellBean(mo, ManagedObjectBean.createId(mo.getDistName(), mo.getMOClass()));
			adjacentCell.setParent(this);
			return adjacentCell;
		} else {
			return super.createChildManagedObject(mo);
		}
	}

        /**
         *  Gets a handle to the adjacent cell with a given id.
         *  
         *  @param adjCellId - the id of the adjacent cell
         *  @return the AdjacentCellBean handle
         */
        public AdjacentCellBean getAdjacentCell(String adjCellId) {
                // Throws ClassCastException if the child with this id is not an AdjacentCellBean;
                // returns whatever getChild returns when no child matches.
                return (AdjacentCellBean) getChild(adjCellId); 
        }

    /**
     * For this cell, enum values are not stored as their text.
     */
    @Override
    public boolean isEnumsSavedAsText() {
        return false;
    }
}
