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
 * This class is registry for attaching every managed application to a name.
 * <p>
 * It manages application indexes, so we can access applications from different ways.
 *
 */
public class ApplicationRegistry extends PluginRegistry<Application> {

    /**
     * Maps a specific application with a specific grade.
     */
    private Map<Application, ApplicationGrade> myApplicationToGrade = new HashMap<Application, ApplicationGrade>();

    /**
     * Constructor.
     */
    public ApplicationRegistry() {
        // Registers the probe that setApplicationStatus starts on INITIALIZE and stops on READY;
        // it must exist before any application is initialized.
        ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, "Application Startup", "Application Startup Times");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        super.close();
        // Clears grades after the parent closes, so no grade outlives its application's
        // registration.
        myApplicationToGrade.clear();
    }

    /**
     * Adds an application with its grade.
     * <p>
     * Grades represents the importance of applications, and can define which applications must exist.
     *
     * @param applicationName
     *            application name.
     * @param application
     *            application instance.
     * @param grade
     *            application grade. It controls its importance.
     * @see ApplicationGrade
     * @see Application
     */
    public void add(final String applicationName, final Application application, final ApplicationGrade grade) {
        // Status is set to IDLE before the parent add, so a freshly added application never
        // reports a null status.
        myItemNameToStatus.put(applicationName, ApplicationStatus.IDLE);
        myApplicationToGrade.put(application, grade);
        super.add(applicationName, application);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void add(final String applicationName, final Application application) {
        ApplicationGrade grade;
        // The first application added without an explicit grade becomes MASTER and every later one
        // SECONDARY, so add order decides the master.
        if (this.size() == 0) {
            grade = ApplicationGrade.MASTER;
        } else {
            grade = ApplicationGrade.SECONDARY;
        }
        this.add(applicationName, application, grade);
    }

    /**
     * Returns application grade.
     *
     * @param application
     *            application instance.
     * @return the application grade.
     * @see ApplicationGrade
     */
    public ApplicationGrade getApplicationGrade(final Application application) {
        return myApplicationToGrade.get(application);
    }

    /**
     * Returns all applications registered with a specific grade.
     *
     * @param <T>
     *            Type of applications.
     * @param grade
     *            grade of applications.
     * @return a list of applications with a given grade.
     * @see ApplicationGrade
     * @see Application
     */
    public <T> List<T> getApplications(final ApplicationGrade grade) {
        List<T> apps = new ArrayList<T>();
        for (Object application : this.getAll()) {
            // Calling equals on grade keeps unregistered applications, whose grade is null, out of
            // the result; a null grade argument throws.
            if (grade.equals(myApplicationToGrade.get(application))) {
                // Unchecked cast: the caller's T must match the runtime type of every application
                // with this grade, or the failure surfaces later where an element is used.
                apps.add((T) application);
            }
        }

        return apps;
    }

    /**
     * Returns application status by the internal name.
     *
     * @param name
     *            internal application name.
     * @return the application status.
     * @see ApplicationStatus
     * @see Application
     */
    public ApplicationStatus getApplicationStatus(String name) {
        // Returns null for a name that was never added.
        return (ApplicationStatus) myItemNameToStatus.get(name);
    }

    /**
     * Returns application status of an application instance.
     *
     * @param application
     *            application instance.
     * @return {@link ApplicationStatus} of a given application.
     */
    public ApplicationStatus getApplicationStatus(final Application application) {
        String name = getItemName(application);
        if (name != null) {
            return getApplicationStatus(name);
        }
        // Null means the instance is not registered under any name.
        return null;
    }

    /**
     * Sets the status for an specific application.
     *
     * @param status
     *            the new status for the application.
     * @param application
     *            the application.
     */
    public void setApplicationStatus(final ApplicationStatus status, final Application application) {
        String name = getItemName(application);
        if (name != null) {
            this.setApplicationStatus(status, name);
        }
    }

    /**
     * Sets application status based on given application name
     *
     * @param status
     *            new application status
     * @param applicationName
     *            internal application name
     */
    public void setApplicationStatus(final ApplicationStatus status, final String applicationName) {
        Application app = get(applicationName);
        // A name with no status makes this throw, so the application must be added first; setting
        // the current status again is a no-op, so lifecycle calls never repeat.
        if (!getApplicationStatus(applicationName).equals(status)) {
            // The status is stored before the lifecycle call, so it is already updated even if
            // that call throws.
            myItemNameToStatus.put(applicationName, status);
            myLogger.debug("Setting application status: " + status + " to application:  " + applicationName);
            switch (status) {
            case INITIALIZE:
                // Start probe, to measure how much does take an application to startup
                ProbeManager.startProbe("Application Startup");
                // INITIALIZE starts the startup timer and READY stops it, so a measured startup
                // spans initialize through ready.
                app.initialize();
                break;
            case STARTUP:
                app.startUp();
                break;
            case READY:
                app.ready();
                // stop it, after the application is ready.
                ProbeManager.stopProbe("Application Startup", applicationName);
                break;
            case EXIT:
                app.exit();
                break;
            case SHUTDOWN:
                app.shutDown();
                break;

            // Other statuses, IDLE included, are recorded without calling the application.
            default:
                break;
            }
        }
    }

    /**
     * Returns the descriptions of all registered applications
     */
    public Collection<AppDescription> getAppDescriptions() {
        List<AppDescription> toReturn = new ArrayList<AppDescription>();
        List<Application> apps = getAll();
        for (Application app : apps) {
            // The result follows getAll order and holds one description per application.
            toReturn.add(app.getDescription());
        }
        return toReturn;
    }
}
