package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.List;

/**
 *	The RNWCell class extends the CellBean class and is used to represent RAN/BTS level
 *	concept of a cell.
 */
public class RNWCellBean extends CellBean {
   /** the parameter name for the LCRId attribute **/   
    public static final String LCR_ID = getRBString("RNW_Cell_Id"); 
      
        /**
         *  Creates an instance of a RNWCell.
         *  
         *	@param mo - the ramlManagebObject representing this cell
         *  @param cellId - the id of the cell
         */
        public RNWCellBean(RAMLManagedObject mo, String cellId) {
                super(mo, cellId);                
        }
        
        /**
         *  This is the copy constructor.
         *  
         *  @param bean - the RNWCell to be copied
	 *  @param  parent - ManagedObjectBean which is a parent of the ne mo.
         */
        public RNWCellBean(RNWCellBean bean, ManagedObjectBean parent) {
                super(bean, parent);
        }
        
	/**
	 * Returns the lcrId of the cell.
	 *
	 * @return the lcrId of the Cell
	 */
	public String getLCRID(){
		// LCR_ID comes from a resource bundle, while parseFileInfo reads the literal "lcrId"; the
		// two agree only if the bundle value matches.
		return getParameterValue(LCR_ID);
	}
		
	/**
	 * Sets the lcrId of the Cell.
	 *
	 * @param lcrId
	 */
	public void setLCRID(String lcrId){
		setValue(getMetaParameter(getClassName(), LCR_ID), lcrId);
	}        

      /**
	 * Create a new literal copy of this bean and attach it to the dataTree, provided parent bean.
	 * 
	 * @param parent - the parent bean to which the copy is attached.
	 * @return the copied bean that is a child of the parent.
	 */        
      @Override
      public RAMLNode copyInto(RAMLNode parent) {
                // The copy is linked to the parent both through the constructor and through
                // addChildNode; parent must be a ManagedObjectBean or the cast throws
                // ClassCastException.
                RNWCellBean copy = new RNWCellBean(this, (ManagedObjectBean) parent);
		// Copies are editable even when the source bean is not.
		copy.setModifiable(true);
                parent.addChildNode(copy);
                
                return copy;        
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
         *  Gets the list of adjacent cells for this cell.
         *
	 *	@return the list of cells of type AdjacentCellBean
         */
        public List<AdjacentCellBean> getAdjacentCells() {
                return (List) getChilds(SCFConstants.ADJACENT_CELL_MO_CLASS); 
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
               
   @Override
   public boolean isEnumsSavedAsText() {
        // Always false, matching the numeric enum storage that RNWBean sets for the whole file.
        return false;
   }                       
}
