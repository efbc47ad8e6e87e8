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
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.util.Collection;
import java.util.EventObject;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * The user authentication service implementation.
 * 
 * @see UserAuthenticationService
 */
public class UserAuthenticationServiceImpl extends PluginRegistryListenerAdapter
        implements UserAuthenticationService, Service
{
    /**
     * The logger used by this class.
     */
    private Logger myLogger;

    /**
     * The set of mediators.
     */
    private Set<EventInterceptor> myMediators;

    /**
     * The set of listeners.
     */
    private Set<EventInterceptor> myListeners;

    /**
     * The thread pool for asynchronous event transfer.
     */
    private TaskExecutor myThreadPool;

    /**
     * Creates a new user authentication service instance.
     */
    public UserAuthenticationServiceImpl()
    {
        myThreadPool = TaskExecutor.getInstance();
    }

    /**
     * Initialises the specified user authentication mediator.
     * 
     * @param mediator
     *            The user authentication mediator.
     */
    private void initMediator(UserAuthenticationMediator mediator)
    {
        myLogger.debug("Adding user authentication mediator: " + mediator);

        // initialise the mediator in a synchronous way
        sendSyncEvent(mediator, new AddListenerEvent(this, this));

        // The mediator is added to the set before the state query, so it is one of the recipients.
        // Every already known mediator is asked again as well.
        myMediators.add(mediator);

        // get the current authentication status from the mediators
        sendEvent(myMediators, new GetCurrentStateEvent(this));
    }

    /**
     * Sends the specified event to the recipients. The event is sent to every
     * recipient in the context of a thread from a thread pool.<br>
     * 
     * @param recipients
     *            The recipients.
     * @param event
     *            The event to dispatch.
     */
    private void sendEvent(Collection<EventInterceptor> recipients,
            EventObject event)
    {
        for (EventInterceptor recipient : recipients)
        {
            myThreadPool.execute(new EventTransmitter(recipient, event));
        }
    }

    /**
     * Sends, in a synchronous way, the specified event to the specified
     * recipient.
     * 
     * @param recipient
     *            The event recipient.
     * @param event
     *            The event to dispatch.
     */
    private void sendSyncEvent(EventInterceptor recipient, EventObject event)
    {
        myLogger.debug("Requesting interceptor " + recipient
                + " to process synchronous event: " + event);
        recipient.processEvent(event);
    }

    @Override
    public void processEvent(EventObject event)
    {
        // Routing depends on the event source. Listener-originated events go to mediators,
        // mediator-originated events go to listeners, and other sources are dropped.
        Object source = event.getSource();

        if (source instanceof UserAuthenticationListener)
        {
            if (event instanceof AddListenerEvent)
            {
                EventInterceptor interceptor = ((AddListenerEvent) event).getListener();
                // The set ignores duplicate registrations, and removal of an unknown listener has
                // no effect.
                if (myListeners.add(interceptor))
                {
                    myLogger.debug("Added user authentication listener: "
                            + interceptor);
                }
            }
            else if (event instanceof RemoveListenerEvent)
            {
                EventInterceptor interceptor = ((RemoveListenerEvent) event).getListener();
                if (myListeners.remove(interceptor))
                {
                    myLogger.debug("Removed user authentication listener: "
                            + interceptor);
                }
            }
            else
            {
                // Any other listener request is forwarded to all mediators asynchronously.
                sendEvent(myMediators, event);

                // without mediators nobody answers, so report the state as not available
                if (myMediators.isEmpty()
                        && event instanceof GetCurrentStateEvent)
                {
                    // Without this reply a state request with no mediator present would never be
                    // answered.
                    sendEvent(myListeners, new CurrentStateEvent(this, StatusEvent.STATUS.NOT_AVAILABLE, "", null));
                }
            }
        }
        else if (source instanceof UserAuthenticationMediator)
        {
            sendEvent(myListeners, event);
        }
    }

    @Override
    public void start()
    {
        // The logger and the sets are created here rather than in the constructor, so events
        // arriving before start() would fail.
        myLogger = Logger.getLogger(getClass());
        myMediators = new CopyOnWriteArraySet<EventInterceptor>();
        myListeners = new CopyOnWriteArraySet<EventInterceptor>();

        // look up the already registered mediators and also listen for changes
        for (UserAuthenticationMediator mediator : PoseidonRuntime.getRuntime().getObjects(UserAuthenticationMediator.class))
        {
            // Mediators that are already registered are initialised before the registry listener
            // is attached. A mediator registered between these two steps is not seen.
            initMediator(mediator);
        }

        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class)
                .addRegistryListener(this);
        myLogger.debug("User Authentication service initialized");
    }

    @Override
    public void stop()
    {
        PoseidonRuntime.getRuntime().getRegistry(ObjectRegistry.class)
                .removeRegistryListener(this);
        myMediators.clear();
        myListeners.clear();
    }

    @Override
    public void itemAdded(PluginRegistryEvent registryEvent)
    {
        if (registryEvent.getPlugin() instanceof UserAuthenticationMediator)
        {
            initMediator((UserAuthenticationMediator) registryEvent.getPlugin());
        }
    }

    @Override
    public void itemRemoved(PluginRegistryEvent registryEvent)
    {
        if (registryEvent.getPlugin() instanceof UserAuthenticationMediator)
        {
            // Only the mediator set is updated. Listeners and queued events for the removed
            // mediator stay as they are.
            if (myMediators.remove(registryEvent.getPlugin()))
            {
                myLogger.debug("Removed user authentication mediator: "
                        + registryEvent.getPlugin());
            }
        }
    }
}
