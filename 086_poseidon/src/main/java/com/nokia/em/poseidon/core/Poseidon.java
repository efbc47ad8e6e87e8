package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.core.registry.RegistryListener;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import java.util.Collection;

import javax.swing.JFrame;

/**
 * The <code>Poseidon</code> interface is the common interface
 * of all Poseidon instances.
 */
public interface Poseidon {

    /**
     * Register an <code>PApplication</code> to the
     * application dispatcher.
     *
     * @param app the application to be added
     */
    public void addApplication(final PApplication app);

    /**
     * Remove an application from the applications pool.
     *
     * @param app
     */
    public void removeApplication(final PApplication app);

    /**
     * Get an PApplication by its name.
     *
     * @param application name of the application to be returned
     * @return the application with the given name, if found
     */
    public PApplication getApplication(final String application);

    /**
     * Returns the default <code>PApplication</code>.
     *
     * @return the default application
     */
    public PApplication getDefaultApplication();

    /**
     * Register a <code>RegistryListener</code> in order
     * to get informed about the registration of <code>PApplication</code>
     * instances.
     *
     * @param listener
     */
    public void addCoreListener(final RegistryListener listener);

    /**
     * Remove a <code>RegistryListener</code> from the notifier queue.
     *
     * @param listener
     */
    public void removeCoreListener(final RegistryListener listener);

    /**
     * Called if closing of Poseidon is requested.
     *
     * @return true if PoseidonCore shall be closed
     */
    public boolean closeRequest();

    /**
     * Called if hiding of Poseidon is requested.
     *
     * @return the result of the hide request
     */
    public boolean hideRequest();

    /**
     * Called if showing of Poseidon is requested.
     *
     * @return the result of the show request
     */
    public boolean showRequest();

    /**
     * Return the main frame of Poseidon.
     *
     * @return the main <code>JFrame</code>
     */
    public JFrame getMainView();

    public PoseidonMainController getPoseidonMainController();

    /**
     * get a collection of the registered application descriptions
     * given within a collection of <code>PAppDescription</code> objects.
     *
     * @return the <code>Collection</code> of application descriptions
     */
    public Collection<PAppDescription> getAppDescriptions();

    /**
     * get a collection of the registered applications.
     *
     * @return the <code>Collection</code> of applications
     */
    public Collection<Object> getApplications();

    /**
     * returns the service registered for the given key
     *
     * @return the service
     */
    public <T> T getService(final Class<T> key) throws NullPointerException, IllegalArgumentException;

    public <T> T getService(final String key) throws NullPointerException, IllegalArgumentException;

    /**
     * Add a service to the services registry of Poseidon
     *
     * @param service the object providing the service
     * @param identifier the name of the service to be added
     */
    public void addService(final Object service, final String identifier);

    public void setTitle(String title);

    public boolean switchTo(String applicationId);

    public boolean switchTo(PApplication app);

    /**
     * @return the PSettings Object containing all the settings
     *
     */
    public PSettings getSettings();

    public PCmdLineParams getParameters();

    public String getUserHome();
}
