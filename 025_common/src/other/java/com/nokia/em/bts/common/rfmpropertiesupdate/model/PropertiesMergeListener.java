/*
 * Callbacks that report whether a properties merge or a properties delete succeeded or failed.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.model;

public interface PropertiesMergeListener {
    void bpfPropertiesMergerSuccess();

    void bpfPropertiesMergerFailed();

    void bpfPropertiesDeleteSuccess();

    void bpfPropertiesDeleteFailed();
}
