package com.nokia.em.poseidon.services.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListenerAdapter;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.EventInterceptor;
import com.nokia.em.poseidon.services.userauthentication.event.EventTransmitter;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.RemoveListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.em.poseidon.util.concurrency.ThreadPool;

import java.util.Collection;
import java.util.EventObject;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Routes authentication events in both directions. Events from a listener go to every mediator,
 * events from a mediator go to every listener, and add or remove requests change the listener set
 * instead of being forwarded.
 */
public class UserAuthenticationServiceImpl extends PluginRegistryListenerAdapter
implements UserAuthenticationService, Service {
	
	private Logger myLogger;
	
	/**
	 * Both sets are created in start(), so no other method may run before it.
	 */
	private Set<EventInterceptor> myMediators;
	private Set<EventInterceptor> myListeners;
	
	private ThreadPool myThreadPool = ThreadPool.getInstance();

	/**
	 * Initializes user authentication mediator.
	 * 
	 * @param pMediator User Authentication mediator
	 */
	private void initMediator(UserAuthenticationMediator pMediator) {
		myLogger.debug("Adding user authentication mediator: " + pMediator);
		
		// Request mediator to set UserAuthenticationService as it's listener
		// NOTE: We have to wait for operation to finish.
		sendSyncEvent(pMediator, new AddListenerEvent(this, this));

		// The mediator is added only after the synchronous add request returns. The state request
		// then goes to every mediator, not only the new one.
		myMediators.add(pMediator);
		
		// Request from mediators their current state
		sendEvent(myMediators, new GetCurrentStateEvent(this));
	}
	
	/**
	 * Asynchronous event transmitting method
	 * 
	 * @param pRecipients Recipients of the event
	 * @param pEvent Event that should be sent to the Recipients
	 */
	private void sendEvent(Collection<EventInterceptor> pRecipients, EventObject pEvent) {
		for (EventInterceptor recipient : pRecipients) {
			// Each recipient gets its own pool task, so this returns before delivery and the order
			// between recipients is not fixed.
			myThreadPool.execute(new EventTransmitter(recipient, pEvent));
		}
	}
	
	/**
	 * Synchronous event transmitting method
	 * 
	 * @param pRecipient Recipient of the event
	 * @param pEvent Event that should be sent to the Recipients
	 */
	private void sendSyncEvent(EventInterceptor pRecipient, EventObject pEvent) {
		myLogger.debug("Requesting interceptor " + pRecipient + " to process synchronous event: " + pEvent );
		// Runs on the caller's thread, so the caller blocks until the recipient finishes.
		pRecipient.processEvent(pEvent);
	}
	
	// ------------------------------------------------------------------------
	// UserAuthenticationService method
	// ------------------------------------------------------------------------

	@Override
	public void processEvent(EventObject pEvent) {
		Object source = pEvent.getSource();
		// Events whose source is neither a listener nor a mediator are dropped.
		if (source instanceof UserAuthenticationListener) {
			if (pEvent instanceof AddListenerEvent) {
				EventInterceptor listener = ((AddListenerEvent)pEvent).getListener();
				// Set.add returns false for a listener already present, so a repeated add changes
				// nothing and logs nothing.
				if (myListeners.add(listener)) {
					myLogger.debug("Added user authentication listener: " + listener);
				}
			}
			else if (pEvent instanceof RemoveListenerEvent) {
				EventInterceptor listener = ((RemoveListenerEvent)pEvent).getListener();
				if (myListeners.remove(listener)) {
					myLogger.debug("Removed user authentication listener: " + listener);
				}
			}
			else {
				// Send event to all user authentication mediators
				sendEvent(myMediators, pEvent);
				
				// If there are no mediators registered, update listeners
				if (myMediators.isEmpty() && (pEvent instanceof GetCurrentStateEvent)) {
					// With no mediators the forward above sends nothing, so listeners get
					// NOT_AVAILABLE with an empty username and null password instead.
					sendEvent(myListeners, new CurrentStateEvent(this, StatusEvent.STATUS.NOT_AVAILABLE, "", null));
				}
			}
		}
		else if (source instanceof UserAuthenticationMediator) {
			// Every mediator event, including state replies, is broadcast to all listeners.
			sendEvent(myListeners, pEvent);
		}
	}
	
	// ------------------------------------------------------------------------
	// Service methods
	// ------------------------------------------------------------------------
	
	public void start() {
		
		myLogger = Logger.getLogger(this.getClass());
		
		myMediators = new CopyOnWriteArraySet<EventInterceptor>();
		myListeners = new CopyOnWriteArraySet<EventInterceptor>();
		
		// Any already registered mediators
		for (UserAuthenticationMediator mediator :
			PoseidonRuntime.getRuntime().getObjects(UserAuthenticationMediator.class)) {
			initMediator(mediator);
		}
		
		// Mediators already registered are set up above; later ones arrive through itemAdded.
		PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).addRegistryListener(this);
		
		myLogger.debug("User Authentication service initialized");
	}
	
	public void stop() {
		
		PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class).removeRegistryListener(this);
		
		myMediators.clear();
		myListeners.clear();
	}
	
	// ------------------------------------------------------------------------
	// Plugin registry listener methods
	// ------------------------------------------------------------------------

	@Override
	public void itemAdded(PluginRegistryEvent pEvent) {
		// If it is a mediator, perform necessary actions
		if (pEvent.getPlugin() instanceof UserAuthenticationMediator) {
			initMediator((UserAuthenticationMediator) pEvent.getPlugin());
		}
	}

	@Override
	public void itemRemoved(PluginRegistryEvent pEvent) {
		if (pEvent.getPlugin() instanceof UserAuthenticationMediator) {
			// Removal notifies neither the mediator nor the listeners.
			if (myMediators.remove(pEvent.getPlugin())) {
				myLogger.debug("Removed user authentication mediator: " + pEvent.getPlugin());
			}
		}
	}

}
// End of file
