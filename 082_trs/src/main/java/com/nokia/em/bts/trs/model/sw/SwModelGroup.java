package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelOperation;

import java.util.Collection;
import java.util.Date;

/**
 * Interface to the SW model ModelGroup. Contains current
 * SW state and operations to perform upload, rollback,
 * etc.
 * 
 */
public interface SwModelGroup extends ModelGroup {

    /**
     * Returns a reference to active running SwPackage.
     * 
     * @return Reference to active running SwPackage, null if not found.
     */
    public SwPackage getActiveSwPackage();

    /**
     * Returns a reference to inactive build SwPackage.
     * 
     * @return Reference to active running build SwPackage.
     */
    public SwPackage getInactiveSwPackage();

    /**
     * Returns state information of all software packages
     * available in the system.
     * 
     * @return Collection of software packages.
     * 
     * @pre -
     * @post -
     * @invariant -
     */
    public Collection<SwPackage> getSwPackages();

    /**
     * Performs a new software download to node.
     * 
     * @param thatTransferInfo
     *            Information about the target resource where SW packages can be downloaded from.
     *            See inherited classes for more details on the parameters needed.
     * @param thatProgressListener
     *            <code>ProgressListener</code> to be notifed during operation execution.
     * @return <code>ModelOperation</code> instance for SW download.
     * @throws PException On any validation error.
     * 
     * @pre -
     * @post -
     * @invariant -
     * @see SwTransferInfo
     */
    public ModelOperation downloadNewSwPackage( SwTransferInfo thatTransferInfo, PProgressListener thatProgressListener ) throws PException;

    /**
     * Performs node software rollback to previous version of SW.
     * 
     * @param thatProgressListener
     *            <code>ProgressListener</code> to be notifed during operation execution.
     * @return <code>ModelOperation</code> instance for SW rollback operation.
     * @throws PException On any validation error.
     * 
     * @pre rollback is supported in the hw unit.
     * @post -
     * @invariant -
     */
    public ModelOperation rollback( PProgressListener thatProgressListener ) throws PException;

    /**
     * Activates the inactive SW package.
     * 
     * @param thatTime
     *            Time when the activation should be performed.
     * @param thatProgressListener
     *            <code>ProgressListener</code> to be notifed during operation execution.
     * @return <code>ModelOperation</code> instance for SW activation.
     * @throws PException On any validation error.
     * 
     * @pre inactive SW package must be present (see getInactiveSwPackage).
     * @post -
     * @invariant -
     */
    public ModelOperation activateInactiveSwPackage( Date thatTime, PProgressListener thatProgressListener ) throws PException;

    /**
     * Gets array of SwUnitPackage objects.
     * 
     * @return an array of SwUnitPackage objects;
     */
    public Collection<SwUnitPackage> getUnitSwPackages();
    
    /**
     * Returns an instance of <code>BuildDescriptorParser</code> implementation.
     * 
     * @return <code>BuildDescriptorParser</code> implementation.
     */
    public BuildDescriptorParser getBuildDescriptorParser();
    
	/**
	 * Returns information about if rollback operation is allowed. 
	 * 
	 * @return True, rollback is allowed, false otherwise.
	 */
	public boolean isRollbackAllowed();
	
	/**
	 * Returns information about if rollback operation is supported by the node. 
	 * 
	 * @return True, rollback is supported, false otherwise.
	 */
	public boolean isRollbackSupported();
}
