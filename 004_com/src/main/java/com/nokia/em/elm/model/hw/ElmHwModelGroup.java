package com.nokia.em.elm.model.hw;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.elm.model.ElmModelRoot;
import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;

import java.util.List;

/**
 * Public interface to the Model Group which holds the complete hw tree model data.
 * 
 */
public interface ElmHwModelGroup extends ElmModelGroup{

    /**
     * Returns list of all units known to the application. This includes units reported from actual equipment as well
     * as units created while configuring a new equipment.
     * 
     * @return list of all known units
     */
    List<ElmUnit> getUnits();

    /**
     * Returns unit given by SDN.
     * 
     * @return unit or <code>null</code> if unit with given sdn doesn't exist. 
     */
    ElmUnit getUnitBySDN(String sdn);

    /**
     * Returns link given by SDN. This method is needed for configuration support and won't be needed when new arch that
     * hides one vs both ends of link is introduced.
     * 
     * @return netlink or <code>null</code> if a link with given sdn doesn't exist. 
     */
    RadioLink getLinkBySDN(String sdn);

    /**
     * Returns the Network Element in the model.
     * 
     * @return network element or <code>null</code> if the model is empty
     */
    ElmNetworkElement getNetworkElement();

    /**
     * Operation type for unit.
     * 
     */
    public enum UnitOperationType {
        /**
         * Operations that applyUnitOperation can run on a single unit given by SDN.
         */
        RESET, INSTALL, UNINSTALL
    }

    /**
     * Applies the operation on a Unit.
     * 
     * @param operation
     *            operation to be applied on unit.
     * @param sdn
     *            model object reference
     * @param listener
     *            progress listener. May be <code>null</code>.
     * @return new instance of ModelOperation.
     */
    ModelOperation applyUnitOperation(UnitOperationType operation, String sdn, PProgressListener listener);

    /**
     * Gets current user's privileges.
     * @return user privileges
     */
    public ElmModelRoot.UserLevel getUserLevel();
    
    /**
    * Gets system banner.
    * @return system banner
    */
    public String getLogonBanner();

    /**
     * Gets the status of default admin password.
     * @return status
     */
    public boolean isDefaultAdminPassword() ;
    
    /**
     * Checks if uninstall of unit with given sdn is allowed.
     * @param sdn to be checked.
     * @throws PException if uninstall is not allowed.
     */
    public void isUninstallAllowed(String sdn) throws PException;

    /**
     * Checks if install to unit with given sdn is allowed.
     * @param sdn to be checked.
     * @throws PException if install is not allowed.
     */
    public void isInstallAllowed(String sdn) throws PException;

}
