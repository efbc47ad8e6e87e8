/*
 * Event listener whose single callback receives a CellConfiguration.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.EventListener;

public interface StatusListener extends EventListener {
    void onStatusChanged(CellConfiguration n);
}
