/*
 * Base for model groups bound to a subsystem id. selfBuild clears the group, asks the version
 * builder for a data mapper and operation factory keyed by that id, mode and variant, then links
 * both back to this group.
 */
package com.nokia.em.elm.model;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;

public abstract class ElmModelGroupImpl extends ModelGroupImpl implements ElmModelGroup {

    /**
     * Empty until the constructor stores the given id, which then keys the version builder
     * lookups.
     */
    protected String subSystemId = "";

    public ElmModelGroupImpl(final String aSubSystemId, final ElmModelRootImpl aRoot, final ModelOperationFactory aOperationFactory,
            final ModelDataMapper aDataMapper) {
        super(aRoot, aOperationFactory, aDataMapper);
        setSubSystemId(aSubSystemId);
    }

    /**
     * Both fields are replaced before the null check. On failure the group is left cleared with a
     * null part, and PException code 2 is thrown.
     */
    public void selfBuild(final ElmVersionBuilder aVersionBuilder, final String anOperatingMode, final String aMainSwVariant) throws PException {
        clear();
        myDataMapper = aVersionBuilder.getMapper(this.getSubSystemId(), anOperatingMode, aMainSwVariant);
        myOperationFactory = aVersionBuilder.getOperationFactory(this.getSubSystemId(), anOperatingMode, aMainSwVariant);
        if (myDataMapper == null || myOperationFactory == null) {
            throw new PException("Could not create subsystem: " + this.getSubSystemId(), 2);
        } else {
            myOperationFactory.setModelGroup(this);
            myDataMapper.setModelGroup(this);
        }
    }

    // do nothing
    public void processNotification(Object notify) {
    }

    public String getSubSystemId() {
        return this.subSystemId;
    }

    public void setSubSystemId(String aSubSystemId) {
        this.subSystemId = aSubSystemId;
    }
}
