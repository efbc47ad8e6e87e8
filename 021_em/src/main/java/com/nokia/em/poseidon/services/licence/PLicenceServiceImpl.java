/*
 * Routes licence commands and capability queries to mediator plugins by element type: each licence
 * goes to the mediator whose element type equals the licence's own. It also keeps a local
 * collection of licences and a set of listeners, and the notify methods keep both in step. start()
 * must run before any other method, because it creates the collections and logger, loads the
 * mediators from the runtime and registers for plugin registry events. stop() unregisters and
 * empties everything. A mediator added later arrives through itemAdded and is removed through
 * itemRemoved.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.licence.PLicenceChangeListener;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class PLicenceServiceImpl implements PLicenceService, PluginRegistryListener, Service {

	/**
	 * Holds the mediators in the order they are searched. findMediator returns the first one whose
	 * type matches. addMediator replaces an earlier mediator of the same type, but itemAdded only
	 * skips an equal object.
	 */
	private List<PLicenceMediator> myLicenceMediators;
	/**
	 * A set, so adding the same listener twice registers it once.
	 */
	private Set<PLicenceListener> myLicenceListeners;
	/**
	 * At most one change listener is kept. When it is set, getLicences and getLicences(String)
	 * read from it instead of myLicenceList.
	 */
	private PLicenceChangeListener myLicenceChangeListener;
	/**
	 * Local licence store. The contains checks in the add paths keep it free of equal duplicates.
	 */
	private Collection<PLicence> myLicenceList;
	private Logger myLogger;
	
	/**
	 * Only the last matching mediator found in the scan is removed, and the new one is appended at
	 * the end. For example, [A(type X), B(type Y)] plus C(type X) gives [B, C].
	 */
	public void addMediator(PLicenceMediator licenceMediator){
		
		PLicenceMediator removeItem = null;
		// The scan finishes before the removal, so the list is never changed while it is being
		// iterated.
		for (PLicenceMediator currentMediator : myLicenceMediators){
			if (currentMediator.getElementType().equals(licenceMediator.getElementType()))
				removeItem = currentMediator;
		}
		if (removeItem!=null){
			myLicenceMediators.remove(removeItem);
		}
		myLicenceMediators.add(licenceMediator);
		myLogger.trace("New mediator added to Licence Management service "+licenceMediator.getElementType());
	}
	
	public void requestLicences(){
	    for (PLicenceMediator licenceMediator : myLicenceMediators){
	    	licenceMediator.requestLicences();
	    }
	    myLogger.debug("Licence Management service requested licences from mediators.");
	}
	
    public void activateLicences(List<PLicence> licences){
        for (PLicenceMediator licenceMediator : myLicenceMediators){
        	// Each mediator gets only the licences of its own type, and it is skipped when there
        	// are none. An empty input list therefore calls no mediator, and a licence whose type
        	// no mediator has is silently dropped.
        	List list = filterLicences(licences,licenceMediator);
        	if (list.size()>0)
        		licenceMediator.activateLicences(list);
		}
        myLogger.debug("Licence Management service sent activate licences command for mediators.");
	}
	
    public void deactivateLicences(List<PLicence> licences){
        for (PLicenceMediator licenceMediator : myLicenceMediators){
        	List list = filterLicences(licences,licenceMediator);
        	if (list.size()>0)
        		licenceMediator.deactivateLicences(list);
		} 
        myLogger.debug("Licence Management service sent deactivate licences command for mediators.");
	}
	
    /**
     * Returns false, and calls nothing, when no mediator has the licence's element type. True only
     * means the command was handed to the mediator.
     */
    public boolean downloadLicence(PLicence licence, ProgressBarModel model){
    	PLicenceMediator mediator = findMediator(licence);
    	if (mediator!=null){
    		mediator.downloadLicence(licence, model);
    		myLogger.debug("Licence Management service sent download licence "+licence.getSerialNumber()+" command");    		
    		return true;
    	} else {
    		return false;
    	}
	}
	
    public void uploadLicences(List<PLicence> licences, ProgressBarModel model){
        for (PLicenceMediator licenceMediator : myLicenceMediators){
        	List list = filterLicences(licences,licenceMediator);
        	if (list.size()>0)
        		licenceMediator.uploadLicences(list, model);
        }
        myLogger.debug("Licence Management service sent upload licences command.");    		
	}

    public void deleteLicence(List<PLicence> licences){
        for (PLicenceMediator licenceMediator : myLicenceMediators){
        	List list = filterLicences(licences,licenceMediator);
        	if (list.size()>0)
        		licenceMediator.deleteLicence(list);
		}
        myLogger.debug("Licence Management service sent delete licences command.");    		        
    }

    /**
     * Builds a new list in input order and leaves the input unchanged.
     */
    private List<PLicence> filterLicences(List<PLicence> list, PLicenceMediator mediator){
    	List<PLicence> filteredList = new ArrayList<PLicence>();
		for (PLicence licence : list){
			if (acceptMediator(licence,mediator)){
				filteredList.add(licence);
			}
		}
		return filteredList;
	}
    
	/**
	 * A null licence asks whether any mediator supports the operation. Otherwise the first
	 * mediator of the licence's type decides. With no matching mediator, or no mediators at all,
	 * the answer is false. The three methods that follow use the same rule.
	 */
	public boolean isActivateSupported(PLicence licence){
		if (licence == null){
	        for (PLicenceMediator mediator : myLicenceMediators){
	        	if (mediator.isActivateSupported()){
	        		return true;
	        	}
	        }
	        return false;
		} else {
			PLicenceMediator mediator = findMediator(licence);
			if (mediator!=null){
				return mediator.isActivateSupported();
			} else {
				return false;
			}
		}
	}
	
	public boolean isDeactivateSupported(PLicence licence){
		if (licence == null){
	        for (PLicenceMediator mediator : myLicenceMediators){
	        	if (mediator.isDeactivateSupported()){
	        		return true;
	        	}
	        }
	        return false;
		} else {
			PLicenceMediator mediator = findMediator(licence);
			if (mediator!=null){
				return mediator.isDeactivateSupported();
			} else {
				return false;
			}
		}
	}
	
	public boolean isDeleteSupported(PLicence licence){
		if (licence == null){
	        for (PLicenceMediator mediator : myLicenceMediators){
	        	if (mediator.isDeleteSupported()){
	        		return true;
	        	}
	        }
	        return false;
		} else {
			PLicenceMediator mediator = findMediator(licence);
			if (mediator!=null){
				return mediator.isDeleteSupported();
			} else {
				return false;
			}
		}
	}
	
	public boolean isUploadSupported(PLicence licence){
		if (licence == null){
	        for (PLicenceMediator mediator : myLicenceMediators){
	        	if (mediator.isUploadSupported()){
	        		return true;
	        	}
	        }
	        return false;
		} else {
			PLicenceMediator mediator = findMediator(licence);
			if (mediator!=null){
				return mediator.isUploadSupported();
			} else {
				return false;
			}
		}
	}
	
	/**
	 * No null shortcut here: the licence is passed to acceptMediator, which reads its element
	 * type.
	 */
	public boolean isLicenceRemovedInUpload(PLicence licence){
		PLicenceMediator mediator = findMediator(licence);
		if (mediator!=null){
			return mediator.isLicenceRemovedInUpload();
		} else {
			return false;
		}
	}
	
	/**
	 * Replaces any earlier change listener and passes this one to every mediator currently in the
	 * list. Mediators that arrive later through itemAdded are not given it.
	 */
	public void addLicenceChangeListener(PLicenceChangeListener licenceChangeListener){
		myLicenceChangeListener = licenceChangeListener;
		
		for (PLicenceMediator licenceMediator : myLicenceMediators){
			licenceMediator.addLicenceChangeListener(licenceChangeListener);
		}
		
		myLogger.trace("Added licence change listener to Licence Management service.");
	}
	
	private PLicenceMediator findMediator(PLicence licence){
        for (PLicenceMediator mediator : myLicenceMediators){
        	if (acceptMediator(licence,mediator))
        		return mediator;
        }
        return null;
	}
	
	/**
	 * Protected so subclasses can change how licences are matched to mediators. The default
	 * compares the two element types with equals.
	 */
	protected boolean acceptMediator(PLicence licence, PLicenceMediator mediator) {
		return mediator.getElementType().equals(licence.getElementType());
	}
	
	/**
	 * True as soon as one mediator reports true. False when there are no mediators.
	 */
	public boolean remoteServerVisible(){
  		for (PLicenceMediator mediator : myLicenceMediators){
  			if (mediator.remoteServerVisible())
  				return true;
  		}
  		return false;
	}
	
	/**
	 * An empty list returns all four flags true. For example, [t,f,t,t] and [t,t,f,t] combine to
	 * [t,f,f,t].
	 */
	public boolean[] areOperationsSupported(List<PLicence> list){
		
		// An operation stays supported only if every licence supports it
		boolean[] finalValues = new boolean[]{true,true,true,true};		
		
		for (PLicence licence : list){
			// Each array must have at least four entries, because indexes 0 to 3 are read.
			boolean[] values = areOperationsSupported(licence);
			// Same as finalValues[0] && values[0]: once a flag is false, it stays false.
			finalValues[0] = values[0] ? finalValues[0] : false;
			finalValues[1] = values[1] ? finalValues[1] : false;
			finalValues[2] = values[2] ? finalValues[2] : false;
			finalValues[3] = values[3] ? finalValues[3] : false;
		}
		return finalValues;
	}
	
	public boolean[] areOperationsSupported(PLicence licence){
		PLicenceMediator mediator = findMediator(licence);
		if (mediator!=null){
			return mediator.areOperationsSupported();
		} else {
			// Without a matching mediator, all four operations are reported as unsupported.
			return new boolean[]{false,false,false,false};
		}
	}
	
	public int getMediatorCount(){
		return myLicenceMediators.size();
	}
	
	public Collection<PLicence> getLicences(){
		if (myLicenceChangeListener!=null){
			return myLicenceChangeListener.getLicences();
		} else {
			return myLicenceList;
		}
	}
	
	/**
	 * Reads from the same source as getLicences() and keeps only the licences whose element type
	 * equals the argument. The result is a new list.
	 */
	public Collection<PLicence> getLicences(String elementType) {
		Collection<PLicence> licenceList;
		if (myLicenceChangeListener==null){
			licenceList = myLicenceList;
		} else {
			licenceList = myLicenceChangeListener.getLicences();
		}
		ArrayList<PLicence> result = new ArrayList<PLicence>();
		for (PLicence licence : licenceList){
			if (licence.getElementType().equals(elementType)){
				result.add(licence);
			}
		}
		return result;
	}
	
	/**
	 * Keeps each licence whose feature codes contain the given code. It reads through
	 * getLicences(), so it follows the change listener when one is set.
	 */
	public Collection<PLicence> getFeatureLicences(String featureCode) {
		ArrayList<PLicence> result = new ArrayList<PLicence>();
		for (PLicence licence : getLicences()){
			if (licence.getFeatureCodes().contains(featureCode)){
				result.add(licence);
			}
		}
		return result;
	}
	
	public void addLicenceListener(PLicenceListener licenceListener) {
		// A null listener is ignored, though the trace line is still written.
		if (null != licenceListener)
			myLicenceListeners.add(licenceListener);
		
		myLogger.trace("Added licence listener to Licence Management service.");
	}
	
	public void removeLicenceListener(PLicenceListener licenceListener) {
		myLicenceListeners.remove(licenceListener);
		
		myLogger.trace("Removed licence listener from Licence Management service.");
	}
	
	/**
	 * New licences are merged into the local store first. Listeners then receive the whole list
	 * passed in, including licences that were already stored.
	 */
	public void notifyLicencesUpdated(List<PLicence> licences) {
		for (PLicence licence : licences){
			if (!myLicenceList.contains(licence)){
				myLicenceList.add(licence);
			}	
		}
		
		for (PLicenceListener listener : myLicenceListeners){
			listener.licencesUpdated(licences);
		}
		
		myLogger.debug("Licence Management service notified licence listeners that licences are updated.");
	}
	
	public void notifyLicenceDeleted(PLicence licence) {
		// Removes one equal element, if present. Listeners are told either way.
		myLicenceList.remove(licence);
		
		for (PLicenceListener listener : myLicenceListeners){
			listener.licenceDeleted(licence);
		}
		
		myLogger.debug("Licence Management service notified licence listeners that licence is removed.");
	}
	
	public void notifyLicenceDownloaded(PLicence licence) {
		for (PLicenceListener listener : myLicenceListeners){
			listener.licenceDownloaded(licence);
		}
		
		myLogger.debug("Licence Management service notified licence listeners that licence is downloaded.");
	}
	
	public void notifyLicenceActivated(PLicence licence) {
		for (PLicenceListener listener : myLicenceListeners){
			listener.licenceActivated(licence);
		}
		
		myLogger.debug("Licence Management service notified licence listeners that licence is activated.");
	}
	
	public void notifyLicenceDeactivated(PLicence licence) {
		for (PLicenceListener listener : myLicenceListeners){
			listener.licenceDeactivated(licence);
		}
		
		myLogger.debug("Licence Management service notified licence listeners that licence is deactivated.");
	}
	
	/**
	 * A null list returns at once, without notifying anyone. The merge here is repeated by
	 * notifyLicencesUpdated, whose contains check then adds nothing more.
	 */
	public void addLicences(List<PLicence> list){
		if (list==null){
			return;
		}
		
		for (PLicence licence : list){
			if (!myLicenceList.contains(licence)){
				myLicenceList.add(licence);
			}	
		}
		notifyLicencesUpdated(list);
		
		myLogger.debug("Licences added to Licence Management service.");
	}
	
	/**
	 * Every listener hears licenceDeleted for every stored licence, and only then is the store
	 * cleared. Clearing inside the loop would change the collection while it is being iterated.
	 */
	public void removeLicences(){
		for (PLicence licence : myLicenceList){
			for (PLicenceListener listener : myLicenceListeners){
				listener.licenceDeleted(licence);
			}			
		}
		myLicenceList.clear();

		
		myLogger.debug("Licences removed from Licence Management service.");
	}
	
	public void removeLicences(String elementType){
		// Matches are gathered into a separate list first, so removing them does not change
		// myLicenceList while it is being iterated.
		List<PLicence> removedLicences = new ArrayList<PLicence>();
		for (PLicence licence : myLicenceList){
			if (licence.getElementType().equals(elementType)){
				removedLicences.add(licence);
			}
		}
		for (PLicence licence : removedLicences){
			myLicenceList.remove(licence);
			
			for (PLicenceListener listener : myLicenceListeners){
				listener.licenceDeleted(licence);
			}			
		}
		
		myLogger.debug("Licences removed from Licence Management service.");

	}
	
	/* =========================================================================
	 * PluginRegistryListener implementation
	 * =========================================================================
	 */
	
	public void itemAdded(PluginRegistryEvent event){
		Object plugin = event.getPlugin();
		// Plugins that are not mediators are ignored. The contains check uses equals, so a plugin
		// already present is not added twice.
		if (plugin instanceof PLicenceMediator){
			if (!myLicenceMediators.contains(event.getPlugin())){
				myLicenceMediators.add((PLicenceMediator)plugin);
			}
		}
	}
	
	public void itemRemoved(PluginRegistryEvent event){
		// Removal uses equals, so a plugin that is not in the list leaves it unchanged.
		myLicenceMediators.remove(event.getPlugin());
	}
	
	public void start(){
		myLicenceList = new ArrayList<PLicence>();
		myLicenceMediators = new ArrayList<PLicenceMediator>();
		myLicenceListeners = new HashSet<PLicenceListener>();
		myLogger = Logger.getLogger(getClass());
        // Replaces the empty list created above with the runtime's current mediators. Registering
        // as a listener on the next line lets later additions and removals reach itemAdded and
        // itemRemoved.
        myLicenceMediators = PoseidonRuntime.getRuntime().getObjects(PLicenceMediator.class);
        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).addRegistryListener(this);
	}
	
	public void stop(){
		// Unregisters before clearing, so no registry event can add a mediator after the list has
		// been emptied.
		PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).removeRegistryListener(this);
		myLicenceList.clear();
		myLicenceMediators.clear();
		myLicenceListeners.clear();		
	}


    /**
     * Volatile, so a value set from one thread is seen by readers on other threads. This class
     * only stores the flag and returns it.
     */
    private volatile boolean mySWMonitoringEnabled;

    public void setSWMonitoringEnabled(boolean enabled) {
        mySWMonitoringEnabled = enabled;
    }

    public boolean isSWMonitoringEnabled() {
        return mySWMonitoringEnabled;
    }
}
