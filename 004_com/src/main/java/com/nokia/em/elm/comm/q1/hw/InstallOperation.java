/*
 * Builds a model operation for one target SDN whose command depends on the install flag: true
 * gives InstallUnitCmd and false gives UninstallUnitCmd. The same flag picks the resource key for
 * the progress text, which is looked up in the base bundle at construction. Progress is
 * unpredictable and the operation is marked not cancellable.
 */
package com.nokia.em.elm.comm.q1.hw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Wrapper operation for install commands
 */
public class InstallOperation extends Q1ModelOperationEx
{
    private boolean installOperation;
    private String targeSdn;

    public InstallOperation(ModelGroupImpl group, boolean install, String targetSdn)
    {
        super(group, null, OPER_TYPE_NOT_DEFINED);
        // The flag is kept so isInstallOperation can report which of the two commands was set.
        installOperation = install;
        this.targeSdn = targetSdn;

        String msg = null;

        if (installOperation)
        {
            setQ1Command(new InstallUnitCmd(targetSdn));
            msg = "Operation.install_Text";
        }
        else
        {
            setQ1Command(new UninstallUnitCmd(targetSdn));
            msg = "Operation.uninstall_Text";
        }

        I18n i18n = I18n.getI18n();

        getProgress().setOperation(i18n.getBaseBundle().getString(msg));
        getProgress().setPredictable(false);
        myIsCancellable = false;
    }

    /**
     * @return <code>true</code> if this is install operation, <code>false</code>
     *         if it is uninstall operation.
     */
    public final boolean isInstallOperation()
    {
        return installOperation;
    }

    public final String getTargeSdn()
    {
        return targeSdn;
    }
}
