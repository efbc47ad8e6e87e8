package com.nokia.em.poseidon.services.snapshot;

import java.util.EventObject;

/**
 * Class that defines what data the service will send to GUI about saving status and errors.
 * 
 */
public class PSnapshotGuiListenerEvent extends EventObject {
    /**
     * Type of event that gui should reply to
     */
    private Type myType;
    /**
     * The info that goes along with the event
     */
    private Object[] myInfo;

    /**
     * Type indicating what kind of event that gets fired from service to gui.
     * 
     */
    public static enum Type {
        /**
         * if saving was a success
         */
        SUCCESS,
        /**
         * if any or all mediators failed to save snapshot
         */
        MEDIATORS_FAILED_SAVING,
        /**
         * if saving the snapshot failed
         */
        SNAPSHOT_SAVING_FAILED,
        /**
         * if there was problems creating the snapshot
         */
        SCF_SAVING_FAILED,
        /**
         * if there was problems copying the snapshot
         */
        SNAPSHOT_COPYING_FAILED,
        /**
         * if the disk was full
         */
        MEDIATOR_FAILED_DISK_FULL,
    }

    /**
     * Constructor for poseidon snapshot event that will be posted to the gui
     * 
     * @param source
     *            the object that fired the event
     * @param type
     *            the event type
     * @param info
     *            more info about the event
     */
    public PSnapshotGuiListenerEvent(final Object source, final Type type, final Object... info) {
        // With no varargs, info is an empty array, not null; null only arrives when passed
        // explicitly.
        super(source);
        this.myType = type;
        this.myInfo = info;
    }

    /**
     * Gets the type.
     * 
     * @return the type
     */
    public Type getType() {
        return this.myType;
    }

    /**
     * Sets the type.
     * 
     * @param type
     *            the type to set
     */
    public void setType(final Type type) {
        this.myType = type;
    }

    /**
     * Gets the info.
     * 
     * @return the info
     */
    public Object[] getInfo() {
        return this.myInfo;
    }

    /**
     * Sets the info.
     * 
     * @param info
     *            the info to set
     */
    public void setInfo(final Object... info) {
        this.myInfo = info;
    }

    @Override
    public String toString() {
        String event;
        // The null and non-null branches share one format, so both print the same shape with an
        // empty info list.
        if (this.myInfo == null) {
            event =
                    String.format("%s[source=%s, type=%s, info={%s}]", this.getClass().getName(), this.source,
                            this.myType, "");
        } else {
            final StringBuilder infos = new StringBuilder();
            for (final Object info : this.myInfo) {
                // A null entry in info throws a NullPointerException here.
                infos.append(info.toString());
                // Every entry is followed by a comma, so two entries print as "a,b,", with a
                // trailing comma.
                infos.append(",");
            }
            event =
                    String.format("%s[source=%s, type=%s, info={%s}]", this.getClass().getName(), this.source,
                            this.myType, infos.toString());
        }
        return event;
    }
}
