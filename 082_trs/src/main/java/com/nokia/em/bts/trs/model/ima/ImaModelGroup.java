package com.nokia.em.bts.trs.model.ima;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.List;

/** Model Group interface for IMA functionality.
 * 
 */
public interface ImaModelGroup  extends ModelGroup
{
	/** Returns the IMA groups of the model group.
     * 
	 * @return IMA groups in the model group
	 */
	public List<ImaGroup> getImaGroups();
		
    /** Creates a new IMA Group object to the Model.
	 * 
	 * @return the created IMA Group
	 */
    public ImaGroup createImaGroup();
    
   	/** Finds an IMA group matching the given ATM interface.
	 * 
	 * @param atmInterface the ATM interface associated to the IMA group.
	 * 
	 * @return the IMA group matching the given ATM interface.
	 */
	public ImaGroup findImaGroup( Object atmInterface );
    
   	/** Finds an IMA Link matching the given HW interface.
	 * 
	 * @param hwInterface the physical HW interface associated 
     * to the IMA Link
	 * 
	 * @return the IMA Link matching the given HW interface.
	 */
    public ImaLink findImaLink( Interface hwInterface );
        
    /** Returns the capacity of the given IMA Group. Calculates the capacity
	 * based on the amount of links in an IMA group and provided structure.
	 * 
	 * @param linkCount the amount of active links in one IMA group not
	 * taking into account the minimum active setting of the IMA group.
	 * @param mode the line mode of the links
	 * 
	 * @return total capacity of the given IMA Group
	 */
	public int getCapacity( int linkCount, int mode );
    
}
