package com.nokia.em.elm.model.cm;

import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroup;

/**
 * Tells that the configuration model, or one managed object of it, has been refreshed from the
 * node.
 */
public class CMModelRefreshedEvent extends ModelChangeEvent {

    private static final long serialVersionUID = 1L;

    /** What was refreshed. */
    public static enum Type {
        ENTIRE_MODEL,
        MANAGED_OBJECT
    }

    /**
     * Null when the event was made without an id, e.g. for ENTIRE_MODEL.
     */
    private final Type type;

    private final String id;

    /**
     * @param source the configuration model group
     * @param type what was refreshed
     */
    public CMModelRefreshedEvent(ModelGroup source, Type type) {
        // For events that need no id, such as ENTIRE_MODEL; getId then returns null.
        this(source, type, null);
    }

    /**
     * @param source the configuration model group
     * @param type what was refreshed
     * @param id id of the refreshed managed object(s), for MANAGED_OBJECT
     */
    public CMModelRefreshedEvent(ModelGroup source, Type type, String id) {
        super(source);
        this.type = type;
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
