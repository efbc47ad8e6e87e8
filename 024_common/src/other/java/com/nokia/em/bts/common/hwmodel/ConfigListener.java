/*
 * Callbacks for attach and detach events that carry the ConfigurationListener involved, with
 * variants that also pass an index.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;

public interface ConfigListener {
    void onAttached(ConfigurationListener caller);

    void onDetached(ConfigurationListener caller);

    void onAttachedAt(ConfigurationListener caller, int index);

    void onDetachedAt(ConfigurationListener caller, int index);
}
