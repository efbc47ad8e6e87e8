/*
 * Keeps a list of licence mediators and routes licence operations to them. Each licence goes to
 * the mediator whose name equals the licence id. Batch operations split the given list per
 * mediator, and capability checks ask the matching mediator, or any mediator when no licence is
 * given. The service also keeps a local licence collection and a set of listeners that it notifies
 * of updates, deletions, downloads and activations. The mediator list is filled at start and then
 * kept current through object registry events, so start must run before any other call and before
 * stop.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.licence.LicenceChangeListener;
import com.nokia.em.poseidon.plugin.object.ObjectPlugin;
import com.nokia.em.poseidon.plugin.registry.RegistryEvent;
import com.nokia.em.poseidon.plugin.registry.RegistryListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.jalsalor.widgets.progress.models.ProgressMonitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PLicenceServiceImpl implements PLicenceService, RegistryListener, Service
{
	/**
	 * Filled from the runtime in start, then changed by addMediator and by registry events.
	 * findMediator returns the first entry whose name equals a licence id.
	 */
	private List<LicenceMediator> mediators;

	private Set<LicenceListener> listeners;

	/**
	 * Local licence store. getLicences reads it only while no change listener is set.
	 */
	private Collection<Licence> licences;

	private Logger logger;

	/**
	 * Single slot: a later addLicenceChangeListener call replaces the earlier one. When it is set,
	 * getLicences and getLicences(id) read from it instead of the local store.
	 */
	private LicenceChangeListener changeListener;

	private boolean swMonitoringEnabled = false;

	@Override
	public void start()
	{
		// The fields stay null until this runs, so calling any other method first fails with a
		// NullPointerException.
		this.licences=new ArrayList<Licence>();
		this.mediators=new ArrayList<LicenceMediator>();
		this.listeners=new HashSet<LicenceListener>();
		this.logger=Logger.getLogger(this.getClass());
		this.mediators=PoseidonRuntime.getInstance().getObjects(LicenceMediator.class);
		ObjectPlugin objectPlugin=(ObjectPlugin)PoseidonRuntime.getInstance().findActivePlugin(ObjectPlugin.class);
		// The service registers as a registry listener only after the mediator list is loaded.
		// Mediators registered later then arrive through itemAdded.
		objectPlugin.addListener(this);
	}

	@Override
	public void stop()
	{
		ObjectPlugin objectPlugin=(ObjectPlugin)PoseidonRuntime.getInstance().findActivePlugin(ObjectPlugin.class);
		objectPlugin.removeListener(this);
		// The collections are cleared, not set to null. Calls made after stop see empty
		// collections instead of failing.
		this.licences.clear();
		this.mediators.clear();
		this.listeners.clear();
	}

	@Override
	public void addMediator(LicenceMediator mediator)
	{
		// Mediator names are kept unique. If one with the same name exists, it is dropped and the
		// new one is added at the end. If several match, only the last one found is removed.
		LicenceMediator remove=null;
		for(LicenceMediator mediator2:this.mediators)
		{
			if(mediator2.getName().equals(mediator.getName()))
			{
				remove=mediator2;
			}
		}
		if(remove!=null)
		{
			this.mediators.remove(remove);
		}
		this.mediators.add(mediator);
		this.logger.trace(messages[11]+mediator.getName());
	}

	@Override
	public void requestLicences()
	{
		for(LicenceMediator mediator:this.mediators)
		{
			mediator.request();
		}
		this.logger.debug(messages[18]);
	}

	@Override
	public void activateLicences(List<Licence> licences)
	{
		// Every mediator gets only its own licences. A mediator with none is not called at all, so
		// an empty input list reaches no mediator. The upload and delete methods below follow the
		// same pattern.
		for(LicenceMediator mediator:this.mediators)
		{
			List<Licence> licences2=licencesForMediator(licences,mediator);
			if(licences2.size()>0)
			{
				mediator.activate(licences2);
			}
		}
		this.logger.debug(messages[0]);
	}

	@Override
	public void deactivateLicences(List<Licence> licences)
	{
		for(LicenceMediator mediator:this.mediators)
		{
			List<Licence> licences2=licencesForMediator(licences,mediator);
			if(licences2.size()>0)
			{
				mediator.deactivate(licences2);
			}
		}
		this.logger.debug(messages[19]);
	}

	@Override
	public boolean downloadLicence(Licence licence,ProgressMonitor progessMonitor)
	{
		// The result only says that a matching mediator was found and handed the licence. It says
		// nothing about how the download itself went.
		boolean downloadStarted=false;
		LicenceMediator mediator=this.findMediator(licence);
		if(mediator!=null)
		{
			mediator.download(licence,progessMonitor);
			this.logger.debug(messages[13]+licence.getName()+messages[12]);
			downloadStarted=true;
		}
		return downloadStarted;
	}

	@Override
	public void uploadLicences(List<Licence> licences,ProgressMonitor progressMonitor)
	{
		for(LicenceMediator mediator:this.mediators)
		{
			List<Licence> licences2=licencesForMediator(licences,mediator);
			if(licences2.size()>0)
			{
				mediator.upload(licences2,progressMonitor);
			}
		}
		this.logger.debug(messages[10]);
	}

	@Override
	public void deleteLicence(List<Licence> licence, ProgressMonitor progressMonitor)
	{
		for(LicenceMediator mediator:this.mediators)
		{
			List<Licence> licences2=licencesForMediator(licence,mediator);
			if(licences2.size()>0)
			{
				mediator.delete(licences2,progressMonitor);
			}		
		}
		this.logger.debug(messages[8]);
	}

	/**
	 * Builds a new list and leaves the input unchanged. Licences that match no mediator are
	 * silently left out of every batch operation.
	 */
	private List<Licence> licencesForMediator(List<Licence> licences,LicenceMediator mediator)
	{
		List<Licence> selected=new ArrayList<Licence>();
		for(Licence licence:licences)
		{
			if(this.matchesMediator(licence,mediator))
			{
				selected.add(licence);
			}
		}
		return selected;
	}

	@Override
	public boolean isActivateSupported(Licence licence)
	{
		// A null licence asks whether any mediator can activate. For example, with two mediators
		// where only the second returns true, the answer is true. The deactivate, delete and
		// upload checks below use the same null-versus-licence split.
		if(licence==null)
		{
			for(LicenceMediator mediator:this.mediators)
			{
				if(mediator.canActivate())
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			// A licence with no matching mediator is reported as unsupported, never as an error.
			LicenceMediator mediator=this.findMediator(licence);
			if(mediator!=null)
			{
				return mediator.canActivate();
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public boolean isDeactivateSupported(Licence licence)
	{
		if(licence==null)
		{
			for(LicenceMediator mediator:this.mediators)
			{
				if(mediator.canDeactivate())
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			LicenceMediator mediator=this.findMediator(licence);
			if(mediator!=null)
			{
				return mediator.canDeactivate();
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public boolean isDeleteSupported(Licence licence)
	{
		if(licence==null)
		{
			for(LicenceMediator mediator:this.mediators)
			{
				if(mediator.canDelete())
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			LicenceMediator mediator=this.findMediator(licence);
			if(mediator!=null)
			{
				return mediator.canDelete();
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public boolean isUploadSupported(Licence licence)
	{
		if(licence==null)
		{
			for(LicenceMediator mediator:this.mediators)
			{
				if(mediator.canUpload())
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			LicenceMediator mediator=this.findMediator(licence);
			if(mediator!=null)
			{
				return mediator.canUpload();
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public boolean isLicenceRemovedInUpload(Licence licence)
	{
		// A licence with no matching mediator is treated as not removed.
		LicenceMediator mediator=findMediator(licence);
		if(mediator!=null)
		{
			return mediator.isRemovedInUpload();
		}
		return false;
	}

	@Override
	public void addLicenceChangeListener(LicenceChangeListener changeListener)
	{
		// The listener is stored and also handed to each mediator present now. Mediators added
		// afterwards are not given it here.
		this.changeListener=changeListener;
		for(LicenceMediator mediator:this.mediators)
		{
			mediator.setChangeListener(changeListener);
		}
		this.logger.trace(messages[17]);
	}

	private LicenceMediator findMediator(Licence licence)
	{
		for(LicenceMediator mediator:this.mediators)
		{
			if(this.matchesMediator(licence,mediator))
			{
				return mediator;
			}
		}
		return null;
	}

	/**
	 * Protected, so a subclass can change the matching. findMediator and licencesForMediator both
	 * rely on it.
	 */
	protected boolean matchesMediator(Licence l,LicenceMediator mediator)
	{
		// The licence must be non-null, and the mediator must have a non-null name, or this
		// throws.
		return mediator.getName().equals(l.getId());
	}

	@Override
	public boolean remoteServerVisible()
	{
		for(LicenceMediator mediator:this.mediators)
		{
			if(mediator.isRemoteVisible())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean[] areOperationsSupported(List<Licence> selectedLicences)
	{
		// The flags start all true and are ANDed across the selection, so an empty list reports
		// all four as supported. For example, [t,f,t,t] and [t,t,f,t] combine to [t,f,f,t].
		boolean[] supported={true, true, true, true};
		for(Licence licence:selectedLicences)
		{
			boolean[] supportedForLicence=areOperationsSupported(licence);
			// A false from one licence clears that flag for good. A true leaves the flag as it
			// already was.
			supported[0]=supportedForLicence[0]?supported[0]:false;
			supported[1]=supportedForLicence[1]?supported[1]:false;
			supported[2]=supportedForLicence[2]?supported[2]:false;
			supported[3]=supportedForLicence[3]?supported[3]:false;
		}
		return supported;
	}

	public boolean[] areOperationsSupported(Licence selectedLicence)
	{
		LicenceMediator mediator=findMediator(selectedLicence);
		if(mediator!=null)
		{
			// The mediator's array is returned as it is. The combining loop above reads indexes 0
			// to 3 from it.
			return mediator.getOperationSupport();
		}
		else
		{
			// A licence with no mediator yields four false flags, which makes every flag false in
			// the list version.
			return new boolean[4];
		}
	}

	@Override
	public int getMediatorCount()
	{
		return this.mediators.size();
	}

	@Override
	public Collection<Licence> getLicences()
	{
		if(this.changeListener!=null)
		{
			return this.changeListener.getLicences();
		}
		else
		{
			return this.licences;
		}
	}

	@Override
	public Collection<Licence> getLicences(String id)
	{
		// Uses the same source as getLicences(). The result is always a fresh list, which may be
		// empty.
		Collection<Licence> licences=(this.changeListener==null)?this.licences:this.changeListener.getLicences();
		List<Licence> sublist=new ArrayList<Licence>();
		for(Licence licence:licences)
		{
			if(licence.getId().equals(id))
			{
				sublist.add(licence);
			}
		}
		return sublist;
	}

	@Override
	public Collection<Licence> getFeatureLicences(String feature)
	{
		List<Licence> featureLicences=new ArrayList<Licence>();
		for(Licence licence:getLicences())
		{
			// Goes through getLicences(), so it searches the change listener's collection when one
			// is set.
			if ((licence.getFeatures()).contains(feature))
			{
				featureLicences.add(licence);
			}
		}
		return featureLicences;
	}

	@Override
	public void addLicenceListener(LicenceListener listener)
	{
		// Null listeners are ignored. The HashSet keeps out duplicates, so the same listener is
		// notified only once per event.
		if(listener!=null)
		{
			this.listeners.add(listener);
		}
		this.logger.trace(messages[14]);
	}

	@Override
	public void removeLicenceListener(LicenceListener listener)
	{
		this.listeners.remove(listener);
		this.logger.trace(messages[6]);
	}

	@Override
	public void notifyLicencesUpdated(List<Licence> licences)
	{
		// The incoming licences are merged into the local store without duplicates, judged by
		// equals. Listeners then receive the full incoming list, including licences that were
		// already stored.
		for(Licence licence:licences)
		{
			if(!this.licences.contains(licence))
			{
				this.licences.add(licence);
			}
		}
		for(LicenceListener listener:this.listeners)
		{
			// Each listener is isolated. An exception is logged and the loop goes on to the
			// remaining listeners. The other notify methods do the same.
			try
			{
				listener.licencesUpdated(licences);
			}
			catch(Exception exception)
			{
				this.logger.error(messages[3]+listener+messages[22],exception);
			}
		}
		this.logger.debug(messages[23]);
	}

	@Override
	public void notifyLicenceDeleted(Licence licence)
	{
		// The licence is removed from the local store before listeners hear of the deletion.
		this.licences.remove(licence);
		for(LicenceListener listener:this.listeners)
		{
			try
			{
				listener.licenceDeleted(licence);
			}
			catch(Exception exception)
			{
				this.logger.error(messages[3]+listener+messages[21],exception);
			}
		}
		this.logger.debug(messages[20]);
	}

	@Override
	public void notifyLicenceDownloaded(Licence licence)
	{
		for(LicenceListener listener:this.listeners)
		{
			try
			{
				listener.licenceDownloaded(licence);
			}
			catch(Exception exception)
			{
				this.logger.error(messages[3]+listener+messages[4],exception);
			}
		}
		this.logger.debug(messages[5]);
	}

	@Override
	public void notifyLicenceActivated(Licence licence)
	{
		for(LicenceListener listener:this.listeners)
		{
			try
			{
				listener.licenceActivated(licence);
			}
			catch(Exception exception)
			{
				this.logger.error(messages[3]+listener+messages[16],exception);
			}
		}
		this.logger.debug(messages[15]);
	}

	@Override
	public void notifyLicenceDeactivated(Licence licence)
	{
		for(LicenceListener listener:this.listeners)
		{
			try
			{
				listener.licenceDeactivated(licence);
			}
			catch(Exception exception)
			{
				this.logger.error(messages[3]+listener+messages[1],exception);
			}
		}
		this.logger.debug(messages[2]);
	}

	@Override
	public void addLicences(List<Licence> licences)
	{
		// A null list returns at once, with no notification or log entry.
		if(licences==null)
		{
			return;
		}
		for(Licence licence:licences)
		{
			if(!this.licences.contains(licence))
			{
				this.licences.add(licence);
			}
		}
		// notifyLicencesUpdated repeats the merge, but the contains check makes that second pass
		// add nothing. It is still the step that notifies the listeners.
		this.notifyLicencesUpdated(licences);
		this.logger.debug(messages[7]);
	}

	@Override
	public void removeLicences()
	{
		// Each stored licence is reported to every listener before the store is cleared. Here the
		// listener calls are not wrapped in try/catch.
		for(Licence licence:this.licences)
		{
			for(LicenceListener listener:this.listeners)
			{
				listener.licenceDeleted(licence);
			}
		}
		this.licences.clear();
		this.logger.debug(messages[9]);
	}

	@Override
	public void removeLicences(String id)
	{
		// Matches are collected first and removed afterwards. Removing them while iterating
		// this.licences would throw a ConcurrentModificationException.
		List<Licence> removable=new ArrayList<Licence>();
		for(Licence licence:this.licences)
		{
			if(licence.getId().equals(id))
			{
				removable.add(licence);
			}
		}
		for(Licence licence:removable)
		{
			this.licences.remove(licence);
			for(LicenceListener listener:this.listeners)
			{
				listener.licenceDeleted(licence);
			}
		}
		this.logger.debug(messages[9]);
	}

	@Override
	public void itemAdded(RegistryEvent event)
	{
		Object object=event.getItem();
		// Only LicenceMediator items are taken. Duplicates are judged by equals, not by name,
		// unlike in addMediator.
		if(object instanceof LicenceMediator)
		{
			if(!this.mediators.contains(event.getItem()))
			{
				this.mediators.add((LicenceMediator)object);
			}
		}
	}

	@Override
	public void itemRemoved(RegistryEvent event)
	{
		// The removal is attempted for any item. Items that are not in the list leave it
		// unchanged.
		this.mediators.remove(event.getItem());
	}

	@Override
	public void setSWMonitoringEnabled(boolean enabled)
	{
		// Returns early when the value is unchanged, so listeners hear only of real changes.
		if(enabled==swMonitoringEnabled) return;
		swMonitoringEnabled=enabled;
		// Resends the whole local store to the listeners so they can react to the flag. The cast
		// holds because start creates the store as an ArrayList.
		notifyLicencesUpdated((ArrayList<Licence>)licences);
	}

	@Override
	public boolean isSWMonitoringEnabled()
	{
		return swMonitoringEnabled;
	}

	private static final String[] messages;

	// Log message texts are stored XOR-encoded and decoded once when the class is loaded.
	static
	{
		String[] encoded={
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		messages=new String[encoded.length];
		for(int index=0;index<encoded.length;index++)
		{
			messages[index]=decode(encoded[index]);
		}
	}

	/**
	 * XOR with the same key restores the input, so one routine serves both directions. The key
	 * repeats every five characters, so the character at index 7 uses the same key as index 2.
	 */
	private static String decode(String value)
	{
		char[] chars=value.toCharArray();
		for(int index=0;index<chars.length;index++)
		{
			int key;
			switch(index%5)
			{
				case 0:
					key=104;
					break;
				case 1:
					key=93;
					break;
				case 2:
					key=56;
					break;
				case 3:
					key=123;
					break;
				default:
					key=62;
					break;
			}
			chars[index]=(char)(chars[index]^key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
