package com.nokia.em.poseidon.plugin.application;

/**
 * An application plug-in. The ApplicationRegistry calls these methods as the
 * application's status passes INITIALIZE, STARTUP, READY, EXIT and SHUTDOWN.
 */
public interface Application {

    AppDescription getDescription();

    /**
     * Called as the status passes INITIALIZE; the other methods follow the later stages.
     */
    void initialize();

    void startUp();

    void ready();

    void exit();

    void shutDown();
}
