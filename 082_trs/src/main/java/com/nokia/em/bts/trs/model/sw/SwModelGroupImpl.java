package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * SwModelGroup implementation class. The SwModelGroupImpl contains list of 
 * SwPackages; active and non active.
 * 
 */
public class SwModelGroupImpl extends ModelGroupImpl implements SwModelGroup
{
	/** List of SW packages */
	private List<SwPackageImpl> mySwPackages;
	
	
	/**
	 * Constructor
	 */
	public SwModelGroupImpl( ModelRootImpl root, SwModelOperationFactory operationFactory,
			ModelDataMapper modelDataMapper )
	{
		// The superclass constructor runs before this check, so it receives a null root or factory
		// before the exception is thrown here.
		super( root, operationFactory, modelDataMapper );
		
		if( null == root || null == operationFactory )
		{
			throw new NullPointerException("Root and operation factory to be given when creating SwModelGroup. They cannot be null.");
		}
		
		// Initial capacity of two fits one active and one inactive package, the pair the active
		// and inactive lookups below expect.
		mySwPackages = new ArrayList<SwPackageImpl>( 2 );
	}
	
	
	/**
     * Add children. These methods should be called by downloader.
     */
    public void addSwPackagesImpl( Collection<SwPackageImpl> swPackages )
    {
        // A null collection is ignored rather than treated as an error, so the downloader can pass
        // whatever it has.
        if( null == swPackages )
        {
            return;
        }
        
        for( SwPackageImpl swPackage : swPackages )
        {
            addSwPackageImpl( swPackage );
        }
    }

    
    /**
     * Single SW Package adding. These methods should be called by downloader.
     */
    public void addSwPackageImpl( SwPackageImpl swPackage )
    {
        // Null packages are skipped silently, both here and when they appear inside a collection
        // given to addSwPackagesImpl.
        if( null == swPackage )
        {
            return;
        }
        
        
        //This method should be called only by a downloader when the model
        // is already offline. So the other object should rise the exception already
        // when needed in their addSuImpl methods, therefore as a programming error
        // we presume that properties and SU's are already validated. We need to just clear
        // the copy flag, so that no updates are done.
        
        mySwPackages.add( swPackage );
        
        //Clear copy flags...
        swPackage.clearCopyFlag();
        
        // The raw cast is needed because getSwUnitPackages returns interface types; it holds only
        // while every unit package stored in the package is a ModelObjectImpl.
        for( ModelObjectImpl object : (Collection<ModelObjectImpl>)(Collection)swPackage.getSwUnitPackages() )
        {
            object.clearCopyFlag();
        }
    }

    
	/**
	 * Not supported in this model group
	 */
	public void addChanges( ModelObject newAndOrChangedObjects )
	{
		// Throws Error rather than an exception, so ordinary catch blocks for Exception will not
		// intercept it.
		throw new Error("Sw Model does not support addChanges method. There are no modifiable objects in the Sw Model.");
	}
	

	/**
	 * @see com.nokia.em.bts.trs.model.ModelGroupImpl#clearImpl()
	 */
	public void clearImpl()
	{
		// Each package is destroyed deeply before the list is emptied, and the superclass clear
		// runs last, after the packages are gone.
		for( SwPackageImpl swPackage : mySwPackages )
		{
			swPackage.deepDestroyImpl();
		}
		mySwPackages.clear();

		super.clearImpl();
	}
	

	/**
	 * @see com.nokia.em.bts.trs.model.ModelGroupImpl#destroy()
	 */
	public void destroy()
	{
		// Clearing happens while the list still exists; setting the list to null first would make
		// clearImpl fail on iteration.
		clear();
		
		//Destroy members here..
		mySwPackages = null;
		
		super.destroy();
	}
	
	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelGroupImpl#getChildren()
	 */
	public Collection<SwPackage> getChildren() 
	{
		return getSwPackages();
	}
	
	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelGroup#createOfflineModel()
	 */
	public void createOfflineModel()
	{
		// An offline model starts empty but is marked complete and available, and listeners are
		// told only after both flags are set.
		clear();
		myIsComplete = true;
		myIsAvailable = true;
		fireModelChanged( new ModelChangeEvent( this ) );
	}
	
	
	/**
	 * @see com.nokia.em.bts.trs.model.sw.SwModelGroup#downloadNewSwPackage(SwTransferInfo, PProgressListener)
	 */
	public ModelOperation downloadNewSwPackage( SwTransferInfo info, PProgressListener listener )
	{
		// The connection check comes before argument checks, so a disconnected call throws Error
		// even when info or listener is null.
		if( false == getModelRootImpl().isConnectedState() )
		{
			throw new Error("SW download is supported only in the connected mode.");
		}
		
		ModelOperationImpl newOp = null;
		
		if( null == info || null == listener )
		{
			myLogger.error("SwTranferInfo to be given when starting download (SwModelGroupImpl::downloadNewSwPackage)");
			throw new NullPointerException("SwTranferInfo/PProgressListener to be given when starting download (SwModelGroupImpl::downloadNewSwPackage)");
		}
		else
		{
			// The operation gets a copy of the transfer info, so later changes to the caller's
			// object do not affect the running download.
			SwTransferInfo copy = info.getCopy();
			
			myLogger.debug( "SwModelGroup method downloadNewSwPackage called: " + copy.toString() );
			
			// The cast assumes the factory passed to the constructor, which must be a
			// SwModelOperationFactory.
			newOp = ((SwModelOperationFactory)myOperationFactory).getDownloadOperation( copy );
	        
	        // A null operation from the factory is returned as is, without running anything;
	        // callers must handle a null result.
	        if( null != newOp )
	        {
	       		// The listener is attached before run, and run executes in the calling thread, so
	       		// this call blocks until the operation ends.
	       		newOp.addProgressListener( listener );
	        	//Start operation in the same thread...
	            newOp.run();
	        }
	        
	        return newOp;
		}
	}

	
	/**
	 * @see com.nokia.em.bts.trs.model.sw.SwModelGroup#rollback(PProgressListener)
	 */
	public ModelOperation rollback(	PProgressListener listener )
	{
		if( false == getModelRootImpl().isConnectedState() )
		{
			throw new Error("SW rollback is supported only in the connected mode.");
		}
		
		ModelOperationImpl newOp = null;
		
		if( null == listener )
		{
			throw new NullPointerException("PProgressListener to be given when starting rollback (SwModelGroupImpl::rollback).");
		}
		else
		{
	        newOp = ((SwModelOperationFactory)myOperationFactory).getRollbackOperation();
	        
	        if( null != newOp )
	        {
	       		newOp.addProgressListener( listener );
	        	//Start operation in the same thread...
	            newOp.run();
	        }
	        
	        return newOp;
		}
	}
	

	/**
	 * @see com.nokia.em.bts.trs.model.sw.SwModelGroup#activateInactiveSwPackage(Date, PProgressListener)
	 */
	public ModelOperation activateInactiveSwPackage(Date scheduledActivation,  PProgressListener listener )
	{
		if( false == getModelRootImpl().isConnectedState() )
		{
			throw new Error("SW activation is supported only in the connected mode.");
		}
		
		ModelOperationImpl newOp = null;
		
		if( null == listener )
		{
			throw new NullPointerException("PProgressListener to be given when starting activation (SwModelGroupImpl::activateInactiveSwPackage).");
		}
		else
		{
	        // A null date is passed straight through; in the factory contract null means
	        // activation happens directly.
	        newOp = ((SwModelOperationFactory)myOperationFactory).getActivateOperation( scheduledActivation );
	        
	        if( null != newOp )
	        {
	       		newOp.addProgressListener( listener );
	        	//Start operation in the same thread...
	            newOp.run();
	        }
	        
	        return newOp;
		}
	}

	
	/**
	 * @see com.nokia.em.bts.trs.model.sw.SwModelGroup#getUnitSwPackages()
	 */
	public Collection<SwUnitPackage> getUnitSwPackages()
	{
		// Returns a new list each time; changing it does not change the packages.
		List<SwUnitPackage> result = new ArrayList<SwUnitPackage>();
		
		for( SwPackageImpl swPackage : mySwPackages )
		{
			result.addAll( swPackage.getSwUnitPackages() );
		}
		
		return result;
	}
	
	
	/**
	 * @see com.nokia.em.bts.trs.model.sw.SwModelGroup#getBuildDescriptorParser()
	 */
	public BuildDescriptorParser getBuildDescriptorParser()
	{
		return new DefaultBuildDescriptorParserImpl( this );
	}
	
	
	/**
	 * @return returns always false (rollback not currently supported)
	 */
	public boolean isRollbackAllowed()
	{
		return false;
	}
	
	
	/**
	 * @return returns always false (rollback not currently supported)
	 */
	public boolean isRollbackSupported()
	{
		return false;
	}
	
	
	/**
	 * @see com.nokia.em.bts.trs.model.sw.SwModelGroup#getActiveSwPackage()
	 */
	public SwPackage getActiveSwPackage()
	{
		//For now, the model groups includes only 1 active SW package
		
		for( SwPackage sp : mySwPackages )
		{
			// Returns the first active package in insertion order; if several are active, the
			// others are never returned.
			if( true == sp.isActive() )
			{
				return sp;
			}
		}
		
		return null;
	}
	
	 
	/**
	 * @see com.nokia.em.bts.trs.model.sw.SwModelGroup#getInactiveSwPackage()
	 */
	public SwPackage getInactiveSwPackage()
	{
		//For now, the model group includes only 1 active SW package
		
		for( SwPackage sp : mySwPackages )
		{
			// Returns the first inactive package in insertion order, or null when every package is
			// active or the list is empty.
			if( false == sp.isActive() )
			{
				return sp;
			}
		}
		
		return null;
	}

	
	/**
	 * @return the swPackages
	 */
	public Collection<SwPackage> getSwPackages()
	{
		// A copy is returned so callers cannot add or remove packages in the group.
		return new ArrayList<SwPackage>( mySwPackages );
	}
	
	
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer res = new StringBuffer();
		res.append("No. SW Packages: ");
        // The list is null after destroy, and toString must still work then.
        if( null != mySwPackages )
        {
        	res.append( mySwPackages.size() );
        }
        else
        {
        	res.append("null");
        }
        res.append('\n');

        //Only add new line as children append their own data...
        res.append('\n');
		res.append( super.toString() );
		return res.toString();
	}
}
