package com.nokia.em.elm.model.crossconnections;

/**
 * Thrown when a channel is to be used or reserved but is not free.
 */
public class ChannelNotAvailableException extends Exception {

    /**
     * A fixed serial version keeps the serialized form from depending on the computed default.
     */
    private static final long serialVersionUID = 1L;

    /** The channel that was not available, may be null. */
    private final Channel channel;

    /**
     * @param message the reason
     * @param channel the channel that was not available, or null
     */
    public ChannelNotAvailableException(String message, Channel channel) {
        super(message);
        this.channel = channel;
    }

    /**
     * @return the channel that was not available, or null
     */
    public Channel getChannel() {
        return channel;
    }
}
