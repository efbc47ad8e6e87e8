package com.nokia.em.bts.trs.model.ima;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.hw.Interface;

/** This interface defines the features for the IMA Model Data Mapper. Model
 * Data Mapper is used to create new IMA model objects.
 * 
 */
public interface ImaModelDataMapper extends ModelDataMapper
{
    /** Creates a new IMA Group object to the Model
     * 
     * @return the created IMA Group
     */
    public ImaGroup createImaGroup();
    
	/** Creates a new IMA Link object to the Model
	 * 
	 * @param imaGroup the IMA Group that contains
	 * the new object.
	 * 
	 * @param hwInterface the HW interface used by the new object.
	 * 
	 * @return the created IMA Link
	 */
	public ImaLink createImaLink( Interface hwInterface,
                                  ImaGroup imaGroup);
	
	
}
