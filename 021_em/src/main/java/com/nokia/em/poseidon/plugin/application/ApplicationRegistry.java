package com.nokia.em.poseidon.plugin.application;

import com.nokia.em.poseidon.plugin.registry.PluginRegistry;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ApplicationRegistry contains all Applications handled by Poseidon internally.
 * size() == 1 represents a single-mode. size() > 1 represents a mode that has
 * more than 1 application inside.
 * 
 * 
 */public class ApplicationRegistry extends PluginRegistry<Application>
{

    /**
     * The probe is registered once per registry; it starts when an application enters INITIALIZE
     * and stops when it reaches READY.
     */
    public ApplicationRegistry()
    {
        super();

        // register probe to start at INITIALIZE and stop at READY
        ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, "Application Startup", "Application Startup Times");
    }

    private Map<Application, ApplicationGrade> myApplicationToGrade = new HashMap<Application, ApplicationGrade>();

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.plugin.registry.PluginRegistry#close()
     */
    @Override
    public void close()
    {
        // The grade map is cleared along with the base registry so no stale grades remain.
        super.close();
        myApplicationToGrade.clear();
    }

    /**
     * Attach application with name and grade. Initial status for attached
     * application is IDLE.
     * 
     * @param name
     * @param application
     * @param grade
     */
    public void add(String name, Application application, ApplicationGrade grade)
    {
        // Status and grade are recorded before the base add, so they already exist when the item
        // becomes visible.
        myItemNameToStatus.put(name, ApplicationStatus.IDLE);
        myApplicationToGrade.put(application, grade);
        super.add(name, application);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nokia.em.poseidon.plugin.registry.PluginRegistry#add(java.lang.
     * String, com.nokia.em.poseidon.plugin.registry.RegistryItem)
     */
    @Override
    public void add(String name, Application item)
    {
        // The first application added to an empty registry becomes MASTER and every later one
        // SECONDARY; after close() the next one is MASTER again.
        ApplicationGrade grade;
        if (size() == 0)
            grade = ApplicationGrade.MASTER;
        else
            grade = ApplicationGrade.SECONDARY;

        add(name, item, grade);
    }

    public ApplicationGrade getApplicationGrade(Application app)
    {
        // Returns null for an application that was never added.
        return myApplicationToGrade.get(app);
    }

    /**
     * Get all applications with defined level.
     * 
     * @param level
     * @return
     */
    public <T> List<T> getApplications(ApplicationGrade level)
    {
        // The cast to T is unchecked; a caller asking for the wrong type gets a ClassCastException
        // only when reading the list.
        List<T> list = new ArrayList<T>();

        for (Application app : this.<Application>getAll())
        {
            if (level.equals(myApplicationToGrade.get(app)))
                list.add((T)app);
        }

        return list;
    }

    /**
     * Get the current status of the application defined by name.
     * 
     * @param name
     * @return
     */
    public ApplicationStatus getApplicationStatus(String name)
    {
        // Returns null for an unknown name.
        return (ApplicationStatus)myItemNameToStatus.get(name);
    }

    /**
     * Get the current status of defined application.
     * 
     * @param application
     */
    public ApplicationStatus getApplicationStatus(Application app)
    {
        String name = getItemName(app);
        // An application not in the registry yields null rather than an exception.
        if (name != null)
        {
            return getApplicationStatus(name);
        }

        return null;
    }

    /**
     * Set new ApplicationStatus to defined application. Status is not set if
     * application is already in that status.
     * 
     * @param newStatus
     * @param application
     */
    public void setApplicationStatus(ApplicationStatus newStatus, Application app)
    {
        String name = getItemName(app);
        // Status changes for unregistered applications are silently ignored.
        if (name != null)
        {
            setApplicationStatus(newStatus, name);
        }
    }

    /**
     * Set new ApplicationStatus to attached application defined by name.
     * 
     * @param newStatus
     * @param name
     */
    public void setApplicationStatus(ApplicationStatus newStatus, String name)
    {
        Application application = get(name);

        // An unknown name has no status, so this throws NullPointerException; setting the current
        // status again does nothing and its action is not repeated.
        if (getApplicationStatus(name).equals(newStatus))
        {
            return;
        }

        // Store the new status and perform actions
        myItemNameToStatus.put(name, newStatus);

        myLogger.debug("Setting application status: " + newStatus + " to application:  " + name);

        // The status is stored before the application callback runs, so a callback sees the new
        // status and a throwing callback leaves it set.
        switch (newStatus)
        {
        case INITIALIZE:
            // The probe must start before initialize() so the startup time includes
            // initialization.
            ProbeManager.startProbe("Application Startup");
            application.initialize();
            break;
        case STARTUP:
            application.startUp();
            break;
        case READY:
            application.ready();
            // stop probe at ready point
            ProbeManager.stopProbe("Application Startup", name);
            break;
        case EXIT:
            application.exit();
            break;
        case SHUTDOWN:
            application.shutDown();
            break;
        default:
            break;
        }
    }

    /**
     * Get all AppDescriptions of all added Applications.
     * 
     * @return
     */
    public Collection<AppDescription> getAppDescriptions()
    {
        // Returns a new list, so changes to it do not affect the registry.
        List<AppDescription> list = new ArrayList<AppDescription>();

        for (Application app : this.<Application>getAll())
        {
            list.add(app.getDescription());
        }
        return list;
    }
}
