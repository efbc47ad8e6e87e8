package com.nokia.em.poseidon.services.state;

/**
 * Operation that the state manager applies to a state change event before the change is carried
 * out; registered per state class.
 */
public interface StateOperation {

    /**
     * @param event the state change event
     * @return the event to carry on with (a result that is no PStateEvent is dropped)
     */
    public Object invoke(Object event) throws Exception;
}
