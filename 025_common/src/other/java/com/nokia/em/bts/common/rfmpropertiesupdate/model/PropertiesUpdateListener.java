/*
 * Callbacks that tell a listener which properties were added or removed, and the new list of names
 * after a change.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;

import java.util.List;

public interface PropertiesUpdateListener {

    void notifyPropertiesAdded( List<BtsProperty> aProps );

    void notifyPropertiesRemoved( List<BtsProperty> aProps );

    void notifyNamesChanged( List<String> aNewNames );
}
