package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;

import java.util.Date;

/**
 * <p>
 * SwModelOperationFactory creates instances of ModelOperation implementations in 
 * accordance with the factory pattern. The operation factory is used by
 * model groups.
 * </p>
 * 
 * <p>This interface describes SW model group specific method that is 
 * called by SW model group implementation class.
 * </p>
 *
 */
public interface SwModelOperationFactory extends ModelOperationFactory
{
    /**
     * Returns "download SW"-operation for given download information
     *
     * @param info defines information, where to get the SW package
     * 
     * @return new ModelOperation
     */
    public ModelOperationImpl getDownloadOperation( SwTransferInfo info );
	
    
    /**
     * Returns "activate" operation
     * 
     * @param atTime defines the time when SW activation happens (null==directly)
     *
     * @return new ModelOperation
     */
    public ModelOperationImpl getActivateOperation( Date atTime );
    
    
    /**
     * Returns "rollback" operation
     *
     * @return new ModelOperation
     */
    public ModelOperationImpl getRollbackOperation();
	
}
