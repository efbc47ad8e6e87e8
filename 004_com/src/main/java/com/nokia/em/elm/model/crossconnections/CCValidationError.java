package com.nokia.em.elm.model.crossconnections;

import java.util.List;

/**
 * One finding of a cross-connection bank validation: the message, its severity and the
 * cross-connections and channels it concerns.
 */
public class CCValidationError {

    /** The cross-connections concerned, may be null. */
    private final List<? extends CrossConnection> crossConnections;

    /** The channels concerned, may be null. */
    private final List<? extends Channel> channels;

    /** Severity; the higher, the more severe. */
    private final int errorSeverity;

    /** Message text. */
    private final String errorMessage;

    /**
     * @param crossConnections the cross-connections concerned, or null
     * @param channels the channels concerned, or null
     * @param errorSeverity severity, the higher the more severe
     * @param errorMessage message text
     */
    public CCValidationError(List<? extends CrossConnection> crossConnections, List<? extends Channel> channels,
            int errorSeverity, String errorMessage) {
        this.crossConnections = crossConnections;
        this.channels = channels;
        this.errorSeverity = errorSeverity;
        this.errorMessage = errorMessage;
    }

    public List<? extends CrossConnection> getCrossConnections() {
        return crossConnections;
    }

    public List<? extends Channel> getChannels() {
        return channels;
    }

    public int getErrorSeverity() {
        return errorSeverity;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Gives just the message, so an error with a null message prints as "null".
     */
    @Override
    public String toString() {
        return errorMessage;
    }
}
