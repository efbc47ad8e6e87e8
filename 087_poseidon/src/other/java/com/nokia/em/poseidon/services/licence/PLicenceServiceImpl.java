/*
 * Routes licence operations to pluggable mediators, pairing each licence with a mediator by
 * service id, and keeps a local licence list plus a set of listeners that hear about changes.
 * start must run first: it creates the collections, takes the mediators known to the runtime and
 * subscribes to object registry events, so mediators added or removed later are tracked through
 * itemAdded and itemRemoved. Bulk operations split the given licences by mediator and call each
 * mediator once with its share. Single-licence calls go to the first matching mediator. The notify
 * methods fan each event out to listeners, logging a failing listener and moving on, and two of
 * them also update the local list.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.licence.LicenceCallbacks;
import com.nokia.em.poseidon.plugin.object.ObjectEventRegistry;
import com.nokia.em.poseidon.plugin.registry.ItemEvent2;
import com.nokia.em.poseidon.plugin.registry.ItemListener2;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.widgets.progress.models.ProgressModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PLicenceServiceImpl implements LicenceService, ItemListener2, Service
{
	/**
	 * Filled in start and kept in order, so findMediator returns the earliest mediator in the list
	 * for a service id.
	 */
	private List<LicenceMediator> mediators;
	/**
	 * A HashSet, so adding the same listener twice keeps one entry, and the order in which
	 * listeners are notified is unspecified.
	 */
	private Set<LicenceListener> listeners;
	
	/**
	 * Once set, getLicences and getLicences(String) read licences from this callback object
	 * instead of the local collection.
	 */
	private LicenceCallbacks changeListener;
	/**
	 * Created as an ArrayList in start, and setSWMonitoringEnabled casts it back to ArrayList, so
	 * it has to stay one.
	 */
	private Collection<Licence> licences;
	private Logger logger;
	
	/**
	 * Changed only by setSWMonitoringEnabled, where a real change triggers a licence update
	 * notification.
	 */
	private boolean monitoringEnabled = false;
	
	/**
	 * Indexed message texts for the log calls below, filled once when the class loads.
	 */
	private static final String[] STRINGS;
	
	static
	{
		String[] encoded = new String[]
		{
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		// Each literal is decoded one to one, so STRINGS has the same length and index order as
		// the literal array.
		for ( int index = 0; index < encoded.length; index++ )
		{
			STRINGS[index] = decode(encoded[index]);
		}
	}
	
	// Reverses the XOR encoding of the stored message literals
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		for ( int pos = 0; pos < chars.length; pos++ )
		{
			int key;
			// The key repeats every five characters: positions 0 and 5 share a key, and position 7
			// uses the same key as position 2.
			switch ( pos % 5 )
			{
				case 0:
					key = 50;
					break;
				case 1:
					key = 20;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 54;
					break;
			}
			// XOR with the same key is its own inverse, so applying this step twice returns the
			// input character.
			chars[pos] = (char) (chars[pos] ^ key);
		}
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}
	
    /**
     * Does no setup, because the collections and the logger are created in start, so the other
     * methods throw NullPointerException until start has run.
     */
    public PLicenceServiceImpl() {
    }
    
	
	@Override
    public void addMediator(LicenceMediator mediator)
	{
		// A later mediator replaces an earlier one with the same service id
		LicenceMediator existing = null;
		// The loop runs to the end, so if several entries share the id, the last one wins and only
		// that one is removed.
		for ( LicenceMediator lm : mediators )
		{
			if ( lm.getServiceId().equals(mediator.getServiceId()))
			{
				existing = lm;
			}
            
		}
		if ( existing != null )
		{
			mediators.remove(existing);
		}
		// The new mediator goes to the end of the list, so after a replacement it is searched
		// after mediators registered earlier.
		mediators.add(mediator);
		
		logger.trace(STRINGS[18] + mediator.getServiceId());
	}
    
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.licence.LicenceService#requestLicences()
	 */
	@Override
    public void requestLicences()
	{
		// Every mediator is asked, whatever its service id.
		for ( LicenceMediator lm : mediators )
		{
			lm.requestLicences();
		}
		
		logger.debug(STRINGS[13]);
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.licence.LicenceService#activateLicences(java.util.List)
	 */
	@Override
    public void activateLicences(List<Licence> licences)
	{
		for ( LicenceMediator lm : mediators )
		{
			// Each mediator gets only the licences whose service id equals its own, and a mediator
			// with no share is not called. Example: licences with ids A, B, A and mediators for A
			// and C: the A mediator gets two licences, the C mediator is skipped, and the B
			// licence reaches no one.
			List<Licence> sameType = filterLicences(licences, lm);
			if ( sameType.size() > 0)
			{
				lm.activateLicences(sameType);
			}
		}
		
		logger.debug(STRINGS[27]);
	}
	
	@Override
    public void deactivateLicences(List<Licence> licences)
	{
		
		for ( LicenceMediator lm : mediators )
		{
			List<Licence> sameType = filterLicences(licences, lm);
			if ( sameType.size() > 0 )
			{
				lm.deactivateLicences(sameType);
			}
		}
		
		logger.debug(STRINGS[0]);
	}

	@Override
	public boolean downloadLicence(Licence licence, ProgressModel pm)
	{
		boolean res = false;
		
		// Only the first mediator with the licence's service id is used. The result is true once
		// that mediator has been handed the licence and false when none matches, so it does not
		// say whether the download succeeds.
		LicenceMediator lm = findMediator(licence);
		if ( lm != null )
		{
			lm.downloadLicence(licence, pm);
			res = true;
			
			logger.debug(STRINGS[10] + licence.getName() + STRINGS[11]);
		}
		
		return res;
	}
	
	@Override
    public void uploadLicences(List<Licence> licences, ProgressModel pm)
	{
		for ( LicenceMediator lm : mediators )
		{
			List<Licence> sameType = filterLicences(licences, lm);
			if ( sameType.size() > 0 )
			{
				lm.uploadLicences(sameType, pm);
			}
		}
		
		logger.debug(STRINGS[28]);
	}
	
	@Override
    public void deleteLicence(List<Licence> licences, ProgressModel pm)
	{
		for ( LicenceMediator lm : mediators )
		{
			List<Licence> sameType = filterLicences(licences, lm);
			if ( sameType.size() > 0 )
			{
				lm.deleteLicences(sameType, pm);
			}
		}
		
		logger.debug(STRINGS[12]);
	}
	
	/**
	 * Keeps the input order and returns an empty list, never null, when nothing matches.
	 */
	private List<Licence> filterLicences(List<Licence> licences, LicenceMediator phd)
	{
		List<Licence> res = new ArrayList<Licence>();
		
		for ( Licence lic : licences )
		{
			if ( matchesMediator(lic, phd) )
			{
				res.add(lic);
			}
		}
		
		return res;
	}
	
	@Override
    public boolean isActivateSupported(Licence licence)
	{
		boolean result = false;
		
		// A null licence asks whether any mediator at all supports activation, and the loop stops
		// at the first yes. With no mediators the answer is false.
		if ( licence == null )
		{
			for ( LicenceMediator each : mediators )
			{
				if ( each.isActivateSupported() )
				{
					result = true;
					break;
				}
			}
		}
		else
		{
			// For a real licence the answer comes from its matching mediator, and is false when
			// none matches.
			LicenceMediator lm = findMediator(licence);
			if ( lm != null )
			{
				result = lm.isActivateSupported();
			}
		}
		
		return result;
	}
	
	@Override
    public boolean isDeactivateSupported(Licence licence)
	{
		boolean result = false;
		
		// A null licence again means "does any mediator support it", the same rule that the delete
		// and upload checks below follow.
		if (licence == null)
		{
			for ( LicenceMediator each : mediators )
			{
				if ( each.isDeactivateSupported() )
				{
					result = true;
					break;
				}
			}
		}
		else
		{
			LicenceMediator lm = findMediator(licence);
			if (lm != null)
			{
				result = lm.isDeactivateSupported();
			}
		}
		
		return result;
	}
	
	@Override
    public boolean isDeleteSupported(Licence licence)
	{
		boolean result = false;
		
		if ( licence == null )
		{
			for ( LicenceMediator each : mediators )
			{
				if ( each.isDeleteSupported() )
				{
					result = true;
					break;
				}
			}
		}
		else
		{
			LicenceMediator lm = findMediator(licence);
			if ( lm != null)
			{
				result = lm.isDeleteSupported();
			}
		}
		
		return result;
	}
	
	@Override
    public boolean isUploadSupported(Licence licence)
	{
		boolean result = false;
		
		if ( licence == null )
		{
			for ( LicenceMediator each : mediators )
			{
				if ( each.isUploadSupported() )
				{
					result = true;
					break;
				}
			}
		}
		else
		{
			LicenceMediator lm = findMediator(licence);
			if ( lm != null )
			{
				result = lm.isUploadSupported();
			}
		}
		
		return result;
	}
	
	@Override
	public boolean isLicenceRemovedInUpload(Licence licence)
	{
		boolean result = false;
		// Without a matching mediator the answer is false.
		LicenceMediator lm = findMediator(licence);
		if ( lm != null)
		{
			result = lm.isLicenceRemovedInUpload();
		}
		
		
		return result;
	}
	
	
	@Override
    public void addLicenceChangeListener(LicenceCallbacks callbacks)
	{
		// Only one callback object is kept, so a second call replaces it. Mediators present now
		// receive it, but mediators added later through itemAdded or addMediator are not given it
		// here.
		this.changeListener = callbacks;
		
		for ( LicenceMediator each : mediators )
		{
			each.setLicenceCallbacks(callbacks);
		}
		
		logger.trace(STRINGS[2]);
	}
	
	/**
	 * Linear search in list order that returns null when no mediator's id matches.
	 */
	private LicenceMediator findMediator(Licence lic)
	{
		LicenceMediator lm = null;
		
		for ( LicenceMediator each : mediators )
		{
			if ( matchesMediator(lic, each) )
			{
				lm = each;
				break;
			}
		}
		
		return lm;
	}
	
	/**
	 * Protected so a subclass can change how licences and mediators pair up, because both
	 * filterLicences and findMediator go through it.
	 */
	protected boolean matchesMediator(Licence licence, LicenceMediator phd)
	{
		return phd.getServiceId().equals(licence.getServiceId());
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.licence.LicenceService#remoteServerVisible()
	 */
	@Override
    public boolean remoteServerVisible()
	{
		boolean serverIsVisible = false;
		for ( LicenceMediator lm : mediators )
		{
			if ( lm.isRemoteServerVisible())
			{
				serverIsVisible = true;
				break;
			}
		}
		
		return serverIsVisible;
	}
	
	@Override
	public boolean[] areOperationsSupported(List<Licence> licences)
	{
		// Entries start true and are only ever turned to false, so the result is a per-index AND
		// over the licences. Example: [true,false,true,true] and [true,true,false,true] give
		// [true,false,false,true], and an empty list gives all true.
		boolean[] combinedOps = new boolean[]{true, true, true, true};
		
		LicenceMediator serverMediator = null; 
		for (Licence each : licences)
		{
			boolean[] opsSupported = areOperationsSupported(each);
			combinedOps[0] = opsSupported[0] == false ? opsSupported[0] : combinedOps[0];
			combinedOps[1] = opsSupported[1] == false ? opsSupported[1] : combinedOps[1];
			
			combinedOps[2] = opsSupported[2] == false ? opsSupported[2] : combinedOps[2];
			combinedOps[3] = opsSupported[3] == false ? opsSupported[3] : combinedOps[3];
		}
		
		return combinedOps;
	}
	
	public boolean[] areOperationsSupported(Licence licence)
	{
		// A licence with no matching mediator yields four false entries. Otherwise the mediator's
		// own array is returned, and the combining method above reads four entries from it.
		boolean[] result = new boolean[4]; //always four indexes of info
		
		LicenceMediator lm = findMediator(licence);
		
		if ( lm != null )
		{
			result = lm.getSupportedOperations();
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.licence.LicenceService#getMediatorCount()
	 */
	@Override
    public int getMediatorCount()
	{
		int result = mediators.size();
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.licence.LicenceService#getLicences()
	 */
	@Override
    public Collection<Licence> getLicences()
	{
		// Prefers the callback's collection once addLicenceChangeListener has run.
		Collection<Licence> licences = null;
		if (changeListener != null)
		{
			licences = changeListener.getLicences();
		}
		else
		{
			licences = this.licences;
		}
		return licences;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.licence.LicenceService#getLicences(java.lang.String)
	 */
	@Override
    public Collection<Licence> getLicences(String serviceId)
	{
		Collection<Licence> allLicences = null;
		
		if (changeListener != null)
		{
			allLicences = changeListener.getLicences();
		}
		else
		{
			allLicences = this.licences;
		}
		
		List<Licence> licences = new ArrayList<Licence>();
		
		// Matching calls equals on each licence's id, so a null serviceId argument matches nothing
		// and returns an empty list.
		for (Licence lic : allLicences)
		{
			if (lic.getServiceId().equals(serviceId))
			{
				licences.add(lic);
			}
		}
		
		return licences;
	}
	
	/* (non-Javadoc)
	 * @see com.nokia.em.poseidon.services.licence.LicenceService#getFeatureLicences(java.lang.String)
	 */
	@Override
    public Collection<Licence> getFeatureLicences(String type)
	{
		List<Licence> licences = new ArrayList<Licence>();
		
		// Reads from whichever source getLicences currently uses, keeping licences whose feature
		// collection contains the given type.
		for (Licence each : getLicences())
		{
			if (each.getFeatures().contains(type))
			{
				licences.add(each);
			}
		}
		
		return licences;
	}
	
	/*============================================
	 * LICENCE LISTENER
	 ============================================*/
	@Override
    public void addLicenceListener(LicenceListener ll)
	{
		// Null listeners are ignored, but the trace message is logged either way.
		if ( ll != null )
		{
			listeners.add(ll);
		}
		
		logger.trace(STRINGS[19]);
	}
	
	@Override
    public void removeLicenceListener(LicenceListener ll)
	{
		listeners.remove(ll);
		logger.trace(STRINGS[17]);
	}
	@Override
	public void notifyLicencesUpdated(List<Licence> updated)
	{
		// Adds only licences not already present, judged by equals, so repeated updates do not
		// duplicate entries. Listeners still receive the full given list, including licences
		// already known.
		for (Licence each : updated)
		{
			if (!licences.contains(each))
			{
				licences.add(each);
			}
		}
		
		for ( LicenceListener ll : listeners )
		{
			// Each listener call is wrapped so that a failing listener is logged and the remaining
			// listeners are still notified.
			try
			{
				ll.licencesUpdated(updated);
			}
			catch ( Exception e )
			{
				logger.error(STRINGS[21] + ll + STRINGS[22], e);
			}
		}
		logger.debug(STRINGS[20]);
	}
	@Override
	public void notifyLicenceDeleted(Licence toDelete)
	{
		// The local entry is removed before any listener hears of the deletion.
		licences.remove(toDelete);
		for ( LicenceListener ll : listeners )
		{
			try
			{
				ll.licenceDeleted(toDelete);
			}
			catch ( Exception e )
			{
				logger.error(STRINGS[24] + ll + STRINGS[25], e);
			}
			
		}
		logger.debug(STRINGS[23]);
	}
	@Override
	public void notifyLicenceDownloaded(Licence downloaded)
	{
		// Download, activation and deactivation notices leave the local list unchanged and only
		// reach listeners.
		for ( LicenceListener ll : listeners )
		{
			try
			{
				ll.licenceDownloaded(downloaded);
			}
			catch ( Exception e )
			{
				logger.error(STRINGS[15] + ll + STRINGS[16], e);
			}
			
		}
		logger.debug(STRINGS[14]);
	}
	@Override
	public void notifyLicenceActivated(Licence activated)
	{
		for ( LicenceListener ll : listeners )
		{
			try
			{
				ll.licenceActivated(activated);
			}
			catch ( Exception e )
			{
				logger.error(STRINGS[5] + ll + STRINGS[4], e);
			}
			
		}
		logger.debug(STRINGS[3]);
	}
	@Override
	public void notifyLicenceDeactivated(Licence deactivated)
	{
		for ( LicenceListener ll : listeners )
		{
			try
			{
				ll.licenceDeactivated(deactivated);
			}
			catch ( Exception e )
			{
				logger.error(STRINGS[9] + ll + STRINGS[8], e);
			}
		}
		logger.debug(STRINGS[7]);
	}
	
	@Override
    public void addLicences(List<Licence> newLics)
	{
		if (newLics == null)
		{
			return;
		}
		for (Licence each : newLics)
		{
			if ( !licences.contains(each) )
			{
				licences.add(each);
			}
		}
		// The licences were just added above, so notifyLicencesUpdated finds them already present
		// and only informs listeners.
		notifyLicencesUpdated(newLics); //we inform ourselves
		logger.debug(STRINGS[26]);
	}
	
	@Override
    public void removeLicences()
	{
		// Each listener is told about each licence before the whole list is cleared.
		for (Licence each : licences)
		{
			for ( LicenceListener ll : listeners )
			{
				ll.licenceDeleted(each);
			}
		}
		licences.clear();
		logger.debug(STRINGS[1]);
	}
	@Override
    public void removeLicences(String serviceId)
	{
		// Matches are collected first and removed in a second loop, because removing from the list
		// while iterating over it would throw ConcurrentModificationException.
		List<Licence> toRemove = new ArrayList<Licence>();
		for (Licence each : licences)
		{
			if (each.getServiceId().equals(serviceId))
			{
				toRemove.add(each);
			}
		}
		
		for (Licence each : toRemove)
		{
			licences.remove(each);
			
			for ( LicenceListener ll : listeners )
			{
				ll.licenceDeleted(each);
			}
		}
		logger.debug(STRINGS[6]);
	}
	
	
	/*=======================================
	 * ItemListener2
	 *=======================================*/
	
	@Override
	public void itemAdded( ItemEvent2 event )
	{
		Object item = event.getItem();
		
		if ( item instanceof LicenceMediator )
		{
			// Duplicates are checked by equals only, unlike addMediator, which replaces a mediator
			// that has the same service id.
			if ( !this.mediators.contains( event.getItem() ) )
			{   
				mediators.add( (LicenceMediator) item );
			}
		}
	}
	
	@Override
	public void itemRemoved( ItemEvent2 event )
	{
		// Any removed item is passed on, and items that are not in the list are simply not found.
		mediators.remove( event.getItem() );
	}
	
	@Override
	public void start()
	{
		this.licences           = new ArrayList<Licence>();
		this.mediators           = new ArrayList<LicenceMediator>();
		this.listeners   = new HashSet<LicenceListener>();
		
		this.logger                = Logger.getLogger( this.getClass() );
		// Replaces the empty list created just above with the runtime's current mediators.
		this.mediators             = PoseidonRuntime.getInstance().getObjects( LicenceMediator.class );
		
		ObjectEventRegistry obr = PoseidonRuntime.getInstance().getRegistry( ObjectEventRegistry.class );
		// Registration comes after the fields are set, so registry events that arrive afterwards
		// find initialised collections.
		obr.addListener( this );
	}
	
	@Override
	public void stop()
	{
		ObjectEventRegistry obr = PoseidonRuntime.getInstance().getRegistry( ObjectEventRegistry.class );
		// Unsubscribing comes before clearing, so later registry events no longer reach the
		// emptied mediator list.
		obr.removeListener( this );
		licences.clear();
		mediators.clear();
		listeners.clear();
	}
	
    @Override
    public void setSWMonitoringEnabled(boolean enable) {
        // XOR is true only when the new value differs from the current one. Example: false to true
        // notifies listeners, while true to true does nothing.
        if (enable ^ monitoringEnabled) {
            // Listeners then receive the whole current licence list as an update, and the cast
            // below relies on start having created an ArrayList.
            this.monitoringEnabled = enable;
            
            // notify listeners about change
            notifyLicencesUpdated( (ArrayList<Licence>)this.licences );
        }
    }
    
    @Override
    public boolean isSWMonitoringEnabled() {
        return this.monitoringEnabled;
    }

}
