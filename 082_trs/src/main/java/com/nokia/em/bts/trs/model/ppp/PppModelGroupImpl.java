package com.nokia.em.bts.trs.model.ppp;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <code>PPP Model Group</code> represents modular PPP configuration data.<br>
 * 
 * Implements the <code>PppModelgroup</code> interface.
 * 
 */
public class PppModelGroupImpl 
	extends ModelGroupImpl
	implements PppModelGroup 
{

	/**
	 * Link descriptors of this group; starts empty, and destroy sets it to null, so every null
	 * check below is for use after destroy.
	 */
	private List< PppLinkDescriptor > myPppLinkDescriptors = new ArrayList< PppLinkDescriptor >( 0 );
	
	/** List of Ppp endpoints, <code>PppEndpoint</code> */
	private List< PppEndpoint > myPppEndpoints = new ArrayList< PppEndpoint >( 0 );

	/** 
	 * The default constructor of the <code>PppModelGroupImpl</code> class of the <code>PppModelGroup</code> interface.
	 */
	public PppModelGroupImpl( ModelRootImpl modelRootImpl, ModelOperationFactory modelOperationFactory, ModelDataMapper modelDataMapper )
	{
		super( modelRootImpl, modelOperationFactory, modelDataMapper );
	}
	

	//-- Start interface methods

	/**
	 * Adds a <code>PppLinkDescriptor</code> to this <code>PppModelGroup</code>.
	 * 
	 * @param pppLinkDescriptor
	 */
	public void addPppLinkDescriptor( PppLinkDescriptor pppLinkDescriptor )
	{
		myPppLinkDescriptors.add( pppLinkDescriptor );		
	}


	/**
	 * Creates a new <code>PppLinkDescriptor</code> which is added to this <code>PppModelGroup</code>.
	 * The id of the created <code>PppLinkDescriptor</code> is generated automatically.
	 */
	public PppLinkDescriptor createPppLinkDescriptor()
	{
		return ( ( PppModelDataMapper ) getDataMapper() ).createPppLinkDescriptor();
	}
	
	/**
	 * Creates a new <code>PppMultiLinkEndpoint</code> which is added to this <code>PppModelGroup</code>.
	 * The id of the created <code>PppMultiLinkEndpoint</code> is generated automatically.
	 */
	public PppMultiLinkEndpoint createPppMultiLinkEndpoint()
	{
		return ( ( PppModelDataMapper ) getDataMapper() ).createPppMultiLinkEndpoint();
	}
	
	/**
	 * Creates a new <code>PppSingleLinkEndpoint</code> which is added to this <code>PppModelGroup</code>.
	 * The id of the created <code>PppSingleendpoint</code> is generated automatically.
	 */
	public PppSingleLinkEndpoint createPppSingleLinkEndpoint()
	{
		return ( ( PppModelDataMapper ) getDataMapper() ).createPppSingleLinkEndpoint();
	}
	
	/**
	 * Returns a <code>PppLink</code> that has the given interface as its
	 * <code>Interface</code>, or null if there is no such <code>PppLink</code>
	 * in this <code>PppModelGroup</code>.
	 * 
	 * @param pppInterface <code>Interface</code> to search by
	 */
	public PppLink findPppLinkInterface( Interface pppInterface )
	{
		return findLink( pppInterface );
	}

	/**
	 * Returns the list of link descriptors.
	 */
	public List< PppLinkDescriptor > getPppLinkDescriptors()
	{
		return myPppLinkDescriptors;
	}

	//-- End interface methods
	
	//-- Start package methods
	
	/**
	 * Returns the list of configured PPP endpoints.
	 * 
	 * @return list of <code>PppEndpoint</code> objects
	 */
	public List< PppEndpoint > getPppEndpoints()
	{
		return myPppEndpoints;
	}

	/**
	 * Adds the given <code>ModelObjectImpl</code> to the correct collection.
	 * If the given <code>ModelObjectImpl</code> is not an instance of any of the
	 * PPP data model classes, PPP data model is unable to do anything with it and
	 * the <code>ModelObjectImpl</code> is ignored.
	 * If the given <code>ModelObjectImpl</code> exists already in the model, it is
     * replaced with the given object. 
	 * 
	 * @param object <code>ModelObjectImpl</code> to add
	 */
	public void addPppModelObject( ModelObjectImpl object )
	{
		if( object instanceof PppLinkDescriptor ) 
		{
			// Removing first makes a re-add replace the existing equal entry instead of adding a
			// duplicate; the replacement moves to the end of the list.
			myPppLinkDescriptors.remove( object );
			myPppLinkDescriptors.add( ( PppLinkDescriptor ) object );
		}
		else if( object instanceof PppEndpoint )
		{
			myPppEndpoints.remove( object );
			myPppEndpoints.add( ( PppEndpoint ) object );
		}
		else if( object instanceof PppLinkOverPdhImpl )
		{
			// Links are not kept in a list of their own; each one is attached to its endpoint, and
			// it is dropped if that endpoint is not already in this group.
			addLink( ( PppLinkOverPdhImpl ) object );
		}
	}
		
	/**
	 * Removes the given <code>ModelObjectImpl</code> from the correct collection, if it exists.
	 * If the given <code>ModelObjectImpl</code> is not an instance of any of the
	 * PPP data model classes, PPP data model is unable to do anything with it and
	 * the <code>ModelObjectImpl</code> is ignored.
	 * 
	 * @param object <code>ModelObjectImpl</code> to remove
	 */
	public void removePppModelObject( ModelObjectImpl object )
	{
		if( object instanceof PppLinkDescriptor ) 
		{
			myPppLinkDescriptors.remove( object );
		}
		else if( object instanceof PppEndpoint )
		{
			myPppEndpoints.remove( object );
		}
		else if( object instanceof PppLinkImpl )
		{
			// This branch takes any PppLinkImpl, while addPppModelObject only places
			// PppLinkOverPdhImpl.
			removeLink( ( PppLinkImpl ) object );
		}
	}
	
	/**
	 * Assigns the given <code>PppLink</code>'s to the <code>PppEndpointImpl</code> that is the parent of the first link.
	 * 
	 * @param links list of <code>PppLink</code> model objects
	 */
	public void setPppLinksToEndpointImpl( List< PppLink > links )
	{
		// take the endpoint from one of the links, and set all of the links to it
		Iterator< PppLink > i = links.iterator();
		// An empty list does nothing. Only the first link's parent is read, so every link in the
		// list is taken to share that endpoint.
		if( i.hasNext() )
		{
			( ( PppEndpointImpl ) i.next().getParent() ).setPppLinksImpl( links );
		}
	}
	
	//-- End package methods

	//-- Start overriding methods

	/**
	 * Returns all the children of this <code>PppModelGroup</code>.
	 */
	public Collection< ModelObject > getChildren()
	{
		// A fresh list is built on each call, so changing it leaves the group unchanged. Links are
		// not included; they are reached through their endpoints.
		List< ModelObject > children = new ArrayList< ModelObject >();
		if( myPppLinkDescriptors != null )
		{
			children.addAll( myPppLinkDescriptors );
		}
		if( myPppEndpoints != null )
		{
			children.addAll( myPppEndpoints );
		}
		
		return children;
	}
	
	/**
	 * Overrides the clearImpl to clean up all sub-models of this object.
	 */
	public void clearImpl()
	{
		// Each child is deep-destroyed before the list is cleared, so no destroyed object stays
		// reachable through the group.
		if( myPppLinkDescriptors != null )
		{
			for( Iterator< PppLinkDescriptor > i = myPppLinkDescriptors.iterator(); i.hasNext(); )
			{
				( ( PppLinkDescriptorImpl ) i.next() ).deepDestroyImpl();
			}
			myPppLinkDescriptors.clear();
		}
		
		if( myPppEndpoints != null )
		{
			for( Iterator< PppEndpoint > i = myPppEndpoints.iterator(); i.hasNext(); )
			{
				( ( PppEndpointImpl ) i.next() ).deepDestroyImpl();
			}
			myPppEndpoints.clear();
		}
	
		// Subclass state is cleared before the base class clears its own.
		super.clearImpl();
	}

	/**
	 * Overrides the destroy to clean up all sub-models of this object.
	 */
	public void destroy()
	{
		// clear() runs while the lists are still set; the lists are nulled only afterwards.
		clear();
		
		myPppLinkDescriptors = null;
		myPppEndpoints = null;	

		super.destroy();
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuilder buf =new StringBuilder();
		buf.append( "PppModelGroupImpl\n" );
		buf.append( "------------------------------\n" );
		
		buf.append( "Number of PPP link Descriptors: " );
		// After destroy the count is left out, leaving just the label.
		if( myPppLinkDescriptors != null )
		{
			buf.append( myPppLinkDescriptors.size() );
		}
		buf.append( '\n' );

		buf.append( "Number of PPP Endpoints: " );
		if( myPppEndpoints != null )
		{
			buf.append( myPppEndpoints.size() );
		}
		buf.append( '\n' );
		
		buf.append( super.toString() );

		return buf.toString();
	}
	
	//-- End overriding methods

	/**
	 * Finds the <code>PppLink</code> of any endpoint that has the given <code>Interface</code>.
	 * 
	 * @param pppInterface a <code>Interface</code>
	 * @return the matching <code>PppLink</code>, or null if none is found
	 */
	private PppLink findLink( Interface pppInterface )
	{
		PppEndpoint pppEndpoint;
		
		// Linear scan over every endpoint and every link; the first match in list order is
		// returned.
		for( Iterator< PppEndpoint > i = myPppEndpoints.iterator(); i.hasNext(); )
		{
			pppEndpoint = i.next();
			
			for( Iterator< PppLink > j = pppEndpoint.getPppLinks().iterator(); j.hasNext(); )
			{
				 PppLink link = j.next();
				 // getInterface() must not return null for any link, or this throws; a null
				 // pppInterface just never matches.
				 if( link.getInterface().equals( pppInterface ) )
				 {
					 return link;
				 }
			}
		}
		
		return null;
	}	
	
	private void addLink( PppLinkOverPdhImpl link )
	{
		PppEndpointImpl endpoint = link.getMyEndpointImpl();
		// A link with no endpoint is ignored and kept nowhere.
		if( endpoint == null ) 
		{
			return;
		}
		for( Iterator< PppEndpoint > i = myPppEndpoints.iterator(); i.hasNext(); )
		{
			PppEndpoint selectedEndpoint = i.next();
			// Matching uses equals, so an endpoint that is equal but a different instance still
			// receives the link.
			if( selectedEndpoint.equals( endpoint ) )
			{
				( ( PppEndpointImpl ) selectedEndpoint ).addPppLinkImpl( link );
			}	    	    
		}
	}
	
	private void removeLink( PppLinkImpl link ) 
	{
		// No null check here; a null endpoint just matches nothing in the loop.
		PppEndpointImpl endpoint = link.getMyEndpointImpl();
		for( Iterator< PppEndpoint > i = myPppEndpoints.iterator(); i.hasNext(); )
		{
			PppEndpoint selectedEndpoint = i.next();
			if( selectedEndpoint.equals( endpoint ) )
			{
				( ( PppEndpointImpl ) selectedEndpoint ).removePppLinkImpl( link );
			}	    	    
		}
	}
	
}
