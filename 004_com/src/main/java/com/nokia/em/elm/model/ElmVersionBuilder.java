/*
 * Declares the version-dependent factory the model root relies on: it holds the node interface
 * type and version taken from a connect response and resolves model groups, data mappers,
 * operation factories and controllers by subsystem or model id. Most lookups come in two forms,
 * one with an explicit interface type and version and one without.
 */
package com.nokia.em.elm.model;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelRootImpl;

public interface ElmVersionBuilder {

    String getNodeIfType();
    
    /**
     * ElmModelRootImpl sets the type and the version from each successful connect response before
     * it asks for any model group.
     */
    void setNodeIfType(String nodeIfType);
    
    String getNodeIfVersion();
    
    void setNodeIfVersion(String nodeIfVersion);
    
    ElmModelGroup getModelGroup(ModelRootImpl aModelRoot, String aSubSystem, String aNodeIfType,
        String aNodeIfVersion);

    ModelDataMapper getMapper(String aModelGroupId, String aNodeIfType, String aNodeIfVersion);

    /**
     * ElmModelRootImpl calls this form once per subsystem label and treats a null result as a
     * failure to create that subsystem.
     */
    ElmModelGroup getModelGroup(ModelRootImpl aModelRoot, String aSubSystem);

    ModelDataMapper getMapper(String aModelGroupId);

    ModelOperationFactory getOperationFactory(String aModelGroupId, String aNodeIfType, String aNodeIfVersion);
    
    ModelOperationFactory getOperationFactory(String aModelGroupId);
    
    SubviewControlBase getController(ElmMainControlImpl aMainControl, String aModelId, String aNodeIfType,
        String aNodeIfVersion);
    
    SubviewControlBase getController(ElmMainControlImpl aMainControl, String aModelId);
    
    ControllerBase getSubController(ElmMainControlImpl aMainControl, String aModelId, String aNodeIfType,
        String aNodeIfVersion);
    
    ControllerBase getSubController(ElmMainControlImpl aMainControl, String aModelId);
}
