/*
 * Declares a model group that rebuilds itself for an operating mode and main software variant and
 * carries a subsystem id.
 */
package com.nokia.em.elm.model;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelGroup;

public interface ElmModelGroup extends ModelGroup {
    public void selfBuild(ElmVersionBuilder aVersionBuilder, String anOperatingMode, String aMainSwVariant) throws PException;
    public void setSubSystemId(String aSubSystemId);
    public String getSubSystemId();
}
