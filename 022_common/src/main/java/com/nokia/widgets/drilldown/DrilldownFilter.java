package com.nokia.widgets.drilldown;

/**
 * Decides which elements of a {@link Drilldown} are shown.
 *
 * @param <T> the element type
 */
public interface DrilldownFilter<T extends DrilldownElement> {

    /**
     * @param element an element of the drilldown
     * @param index the element's index in the drilldown's model
     * @return true if the element is shown
     */
    boolean isAccepted(T element, int index);
}
