package com.nokia.em.elm.comm.q1xc.hw;

import com.nokia.em.elm.comm.q1xc.Q1XCCommand;
import com.nokia.em.elm.comm.q1xc.Q1XCMessageFactory;
import com.nokia.em.elm.comm.xc.HwInstallOperation;
import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.hw.xc.r21.MWRInstallOperation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * XC R2.1 install operation for Q1.
 */
public class Q1XCInstallOperation extends Q1ModelOperationEx implements HwInstallOperation {
    private final String unitSdn;
    private final boolean isInstall;

    /**
     * Constructor.
     * 
     * @param unitSdn   SDN of the unit to install.
     * @param isInstall <code>true</code> if the unit should be installed to a slot.
     */
    public Q1XCInstallOperation(ModelGroupImpl modelGroup, String unitSdn, boolean isInstall) {
        // The RAML payload is built from the unit SDN and the install flag before the fields below
        // are assigned.
        super(modelGroup, null, OPER_TYPE_MODIFY, new Q1XCCommand(Q1XCMessageFactory.getInstance()
                .createSetRequest("k:11,200,2,2", MWRInstallOperation.getInstallationRaml(unitSdn, isInstall))), null);

        this.unitSdn = unitSdn;
        this.isInstall = isInstall;

        // An install or uninstall request cannot be cancelled once it has been queued.
        myIsCancellable = false;
        this.getProgress().setPredictable(false);
        // The progress label follows the flag: true gives "Install", false gives "Uninstall".
        this.getProgress().setOperation(isInstall ? "Install" : "Uninstall");
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.comm.xc.HwInstallOperation#getSdn()
     */
    @Override
    public String getSdn() {
        // The unit SDN used to build the RAML, so listeners can tell which unit changed.
        return unitSdn;
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.elm.comm.xc.HwInstallOperation#isInstall()
     */
    @Override
    public boolean isInstall() {
        return isInstall;
    }
}
