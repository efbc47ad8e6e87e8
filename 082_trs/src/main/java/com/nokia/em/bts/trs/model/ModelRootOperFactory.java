package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.Collection;

/**
 * Represents an interface to the model root operation factory, providing
 * the operations executed on the model root.
 */

public interface ModelRootOperFactory {
    
    /**
     * Gets a connect operation. 
     * @param aProgressListener the progress listener to receive the progress information from
     * the operation.
     * @return connect operation
     * @exception PException
     */
    public ConnectOperation getConnectOperation(PProgressListener aProgressListener)
        throws PException;
    
    /**
     * Gets a command connect operation. 
     * @param aProgressListener the progress listener to receive the progress information from
     * the operation.
     * @return connect operation
     * @exception PException
     */
    public ConnectOperation getCmdConnectOperation(PProgressListener aProgressListener)
        throws PException;
    
    /**
     * Gets a disconnect operation. 
     * @param aProgressListener the progress listener to receive the progress information from
     * the operation.
     * @return disconnect operation
     * @exception PException
     */
    public DisconnectOperation getDisconnectOperation(PProgressListener aProgressListener)
        throws PException;
    
    /**
     * Gets a refresh operation. 
     * @param aModelGroups a list of model groups that the operation will take affect on.
     * @param aProgressListener the progress listener to receive the progress information
     * from the operation.
     * @return refresh operation
     * @exception PException
     */
    public RefreshOperationImpl getRefreshOperation(Collection<ModelGroupImpl> aModelGroups,
                                                PProgressListener aProgressListener)
        throws PException;
    
    /**
     * Gets a save changes current operation. 
     * @param aProgressListener the progress listener to receive the progress information from the operation.
     * @return save changes operation
     * @exception PException
     */
    public SaveChangesOperationImpl getSaveChangesOperation(PProgressListener aProgressListener)
        throws PException;
}
