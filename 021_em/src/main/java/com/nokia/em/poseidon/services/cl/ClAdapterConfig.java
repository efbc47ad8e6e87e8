package com.nokia.em.poseidon.services.cl;

/**
 * Configuration handed to a Client Launcher adapter: the communication channel to the launcher
 * that the adapter sends its messages through and listens on.
 */
public class ClAdapterConfig {

    private final CLCommunication myCommunication;

    /**
     * Adapter configuration using the running launcher channel.
     */
    public ClAdapterConfig() {
        // Uses the shared launcher channel from CLCommunicationImpl, so every adapter built this
        // way talks through the same channel.
        this(CLCommunicationImpl.getInstance());
    }

    /**
     * Keeps the given channel as it is; null is not rejected here.
     */
    public ClAdapterConfig(CLCommunication communication) {
        myCommunication = communication;
    }

    public CLCommunication getCommunication() {
        return myCommunication;
    }
}
