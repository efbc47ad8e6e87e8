/*
 * Maps each ExecutableOperation value to a new Operation for one site, then wires the site and the
 * caller's parameters into it. The scanner kinds and a few others take the site in their
 * constructor, while the rest only learn it when OperationBase.execute is called. The site is
 * added as an observer before setParameters, which in OperationBase adds the parameters' own
 * observers, so the site is always first in the observer list. Values without a case give null and
 * nothing is registered.
 */
package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.operation.commissioning.BackupSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.GetLegacySCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.GetSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendLegacySCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendSCFOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.SendVendorParametersOperation;
import com.jalsalor.sb.frameworks.operation.commissioning.UpdateSWOperation;
import com.jalsalor.sb.frameworks.operation.tests.LoopTestOperation;
import com.jalsalor.sb.frameworks.operation.tests.RunSiteTestsOperation;

/**
 * Class to instantiate different operation classes.
 * 
 * 
 */
public class OperationFactory
{
    private static final ResourceBundle theRB = I18n.getI18n().getBundle(OperationFactory.class);

    /**
     * Create the requested operation for the target site.
     * 
     * @param aSite
     *            target site
     * @param aOp
     *            requested operation
     * @param aParams
     *            parameters for the operation
     * @return operation class to the target site
     */
    static public Operation createOperation(final SiteNode aSite, final ExecutableOperation aOp, OperationParameters aParams)
    {
        Operation o;
        // Switching on an enum throws NullPointerException when aOp is null, so callers must pass
        // a value.
        switch (aOp)
        {
            // **********************
            // SCANNER OPERATIONS
            // **********************
            case HW_MODEL:
                // HWOperation keeps this site for its build callbacks and writes the site model
                // and state onto it.
                o = new HWOperation(aSite);
                break;
            case ALARMS:
                o = new AlarmOperation(aSite);
                break;
            case SW_VERSION:
                o = new SWVersionOperation(aSite);
                break;

            // **********************
            // COMMISSIONING OPERATIONS
            // **********************
            case COMMISSIONING:
                o = new SendSCFOperation();
                break;
            case LEGACY_COMMISSIONING:
            	o = new SendLegacySCFOperation();
            	break;
            case RESET:
                o = new ResetOperation();
                break;
            case SW_UPDATE:
                o = new UpdateSWOperation();
                break;
            case RUN_SITE_TESTS:
                o = new RunSiteTestsOperation();
                break;
            case LOOP_TEST:
                o = new LoopTestOperation();
                break;
            case GET_SCF:
                // GET_SCF and GET_VENDOR_SCF share one class and differ only in this boolean,
                // false here and true for the vendor case below.
                o = new GetSCFOperation(false);
                break;
            case GET_VENDOR_SCF:
                o = new GetSCFOperation(true);
                break;
            case GET_LEGACY_SCF:
            	o = new GetLegacySCFOperation();
            	break;
            case SW_UPDATE_REPORT:
                o = new SWUpdateReportOperation();
                break;
            case GET_PM_FILES:
                o = new GetPMFilesOperation();
                break;
            case HW_MODEL_SCAN:
                // HW_MODEL_SCAN builds a BlockUnblockHwOperation that receives the site, not an
                // HWOperation as HW_MODEL does.
                o = new BlockUnblockHwOperation(aSite);
                break;
            case CELL_BLOCK_UNBLOCK:
                o = new BlockUnblockOperation();
                break;
            case SEND_FAULT_LOG_TRIGGERS:
                o = new SendFaultLogTriggersOperation();
                break;
            case SEND_BTS_LOG_LEVEL:
                o = new BTSLogLevelOperation(aSite);
                break;
            case BACKUP_SCF:
                o = new BackupSCFOperation();
                break;
            case DOWNLOAD_CERTIFICATES:
                o = new DownloadCertificatesOperation();
                break;
            case SEND_VENDOR_PARAMETERS:
                o = new SendVendorParametersOperation();
                break;
            case DOWNLOAD_LICENCE:
                o = new DownloadLicenceOperation();
                break;
            
            // Any value not listed above, including values added to the enum later, yields null,
            // so callers must check the result.
            default:
                o = null;
                break;
        }

        // For OperationBase subclasses the site hears notifyObservers twice per finishOperation,
        // once at once and once on the Swing thread after isExecuted turns true, after which every
        // observer, the site included, is removed.
        if (null != o)
        {
            o.addObserver(aSite);
            // A null aParams is accepted by OperationBase: it is stored as null and no extra
            // observers are added.
            o.setParameters(aParams);
        }

        return o;
    }

}
