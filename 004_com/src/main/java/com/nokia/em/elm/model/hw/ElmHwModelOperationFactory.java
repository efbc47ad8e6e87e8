/*
 * Operation factory extended with hardware operations: reset, install and uninstall by unit SDN,
 * batch install, and a link refresh operation.
 */
package com.nokia.em.elm.model.hw;

import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

public interface ElmHwModelOperationFactory extends ModelOperationFactory
{
    ModelOperationImpl getResetUnitOperation(String aSdn);
    ModelOperationImpl getInstallUnitOperation(String aSdn);
    ModelOperationImpl getInstallUnitsOperation(List<String> aSdn);
    ModelOperationImpl getUninstallUnitOperation(String aSdn);
    /**
     * The group's doStatusCheck treats a null result as no link refresh.
     */
    ModelOperationImpl getLinkRefreshOperation();
}
