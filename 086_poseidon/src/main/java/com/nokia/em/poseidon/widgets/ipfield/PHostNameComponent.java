package com.nokia.em.poseidon.widgets.ipfield;

/**
 * Defines the functionality for a component that containst a valid host name.
 *
 */
public interface PHostNameComponent {

    /**
     * Adds a {@link PValidationStateListener}.
     *
     * @param listener the {@link PValidationStateListener} to add.
     */
    public void addValidationStateListener(
            PValidationStateListener listener);

    /**
     * Removes a {@link PValidationStateListener}.
     *
     * @param listener the {@link PValidationStateListener} to
     *        remove.
     */
    public void removeValidationStateListener(
            PValidationStateListener listener);

    /**
     * Returns true if the text set to the component is a correct
     * host name.
     *
     * @return true if the text set to the component is a correct
     *         host name.
     */
    public boolean isValidAddress();

    /**
     * Returns the current address.
     *
     * @return the current address.
     */
    public String getAddress();
}
