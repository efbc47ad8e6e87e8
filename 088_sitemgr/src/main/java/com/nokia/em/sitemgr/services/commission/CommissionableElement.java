package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.services.commission.CommissionState.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionState.ElementState;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * An element of the site that can be commissioned (for example the base station or its
 * transport). A commission provider gives the elements; the commissioning wizard shows their
 * parameter state and commission status and collects their control flags into the SCF.
 */
public abstract class CommissionableElement {

    /** Type of an element that is commissioned alone. */
    public static final String SINGLE_TYPE = "SINGLE";

    /** Type of an element that is handled apart from the others. */
    public static final String SPECIAL_TYPE = "SPECIAL";

    /** Status of a commissioned element. */
    public static final CommissionStatus COMMISSIONED_STATE = CommissionStatus.COMMISSIONED;

    /** Name of the base station element (the BTS's commissioning file). */
    public static final String ELEMENT_NAME_BTS = "BTS";

    /** Name of the transport element, as the TRS manager's element names itself. */
    public static final String ELEMENT_NAME_TRS = "TRS";

    /** Name of the radio network element (the RNW part of the commissioning file). */
    public static final String ELEMENT_NAME_RNW = "RNW";

    /** Name of the property fired when the element state changes. */
    public static final String STATE_PROPERTY = "state";

    /** Name of the property fired when the commission status changes. */
    public static final String STATUS_PROPERTY = "status";

    /**
     * Events carry this element as their source. PropertyChangeSupport sends no event when the old
     * and new values are equal and non-null.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final String name;

    private final String type;

    /**
     * A new element is in ACQUIRING_PARAMS and NOT_COMMISSIONED until a provider sets otherwise.
     */
    private ElementState state = ElementState.ACQUIRING_PARAMS;

    private CommissionStatus status = CommissionStatus.NOT_COMMISSIONED;

    /**
     * Creates an element whose type is its name.
     */
    protected CommissionableElement(String name) {
        // The name doubles as the type, so such an element only matches type checks against its
        // own name.
        this(name, name);
    }

    protected CommissionableElement(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public ElementState getState() {
        return state;
    }

    /**
     * Sets the parameter state of the element and tells the listeners.
     */
    public void setState(ElementState state) {
        // The field is set before the event, so a listener that calls getState sees the new value.
        ElementState old = this.state;
        this.state = state;
        changeSupport.firePropertyChange(STATE_PROPERTY, old, state);
    }

    public CommissionStatus getStatus() {
        return status;
    }

    /**
     * Sets the commission status of the element and tells the listeners.
     */
    public void setStatus(CommissionStatus status) {
        // As in setState, the field is updated before listeners are told, and setting the same
        // status again fires nothing.
        CommissionStatus old = this.status;
        this.status = status;
        changeSupport.firePropertyChange(STATUS_PROPERTY, old, status);
    }

    /**
     * @return the control flags of the element for the SCF, or null when not available
     */
    public abstract RAMLFile getControlFlags();

    /**
     * @return the names of the elements that are commissioned together with this one; none by
     *         default. The list is new on each call, so a subclass may add its own names.
     */
    public List<String> getDependenciesList() {
        // Callers may change the returned list without affecting the element or later calls.
        return new ArrayList<String>();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        // The display text is the bare name.
        return name;
    }
}
