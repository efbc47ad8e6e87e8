/*
 * Event listener with attach and detach callbacks, registered through
 * CellConfiguration.addChangeListener.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
    public void onAttach();

    public void onDetach();
}
