/*
 * Exposes the TRS configuration as an element of the site commissioning service and keeps its
 * commissioning status in step with events from the main controller's commissioning state
 * notifier. The constructor starts the element as not commissioned with parameters unavailable,
 * then registers for state events, which drive all later status changes. Export and backup both
 * take a freshly saved RAML file from the main controller's doSaveConfig. Backup then extracts the
 * first FTM managed object from that file.
 */
package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.arieltrs.gui.main.CommissioningStateEvent;
import java.util.List;
import com.nokia.em.arieltrs.gui.main.CommissioningStateListener;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions.CommissioningStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionState.CommissionStatus;
import com.nokia.em.sitemgr.services.commission.CommissionState.ElementState;
import com.nokia.em.sitemgr.services.commission.CommissionException;

import java.util.Vector;

/**
 * This class implements the ARIEL TRS commissionable element
 *
 */
public class TrsCommissionableElement
        extends CommissionableElement
        implements CommissioningStateListener {

    /**
     * Commissioning master element name
     */
    private static final String COMM_ELEMENT_NAME = "TRS";

    /**
     * Main TRS controller
     */
    private EmMainControlImpl myMainControl;

    /**
     * Creates master TRS Commissionable element.
     *
     * @param mainControl Main TRS controller
     */
    public TrsCommissionableElement(final EmMainControlImpl mainControl) {
        super(COMM_ELEMENT_NAME);
        setStatus(CommissionStatus.NOT_COMMISSIONED, ElementState.PARAMS_UNAVAILABLE);
        myMainControl = mainControl;
        // Until the first event arrives, the element keeps the initial status set just above.
        myMainControl.getCommissioningStateNotifier().addCommissioningStateListener(this);
    }

    @Override
    public void commissioningStateChanged(final CommissioningStateEvent event) {
        // An UNKNOWN status marks the parameters unavailable, whatever the commissioned flag says.
        if (event.getCommissioiningStatus() == CommissioningStatus.UNKNOWN) {
            setStatus(CommissionStatus.NOT_COMMISSIONED, ElementState.PARAMS_UNAVAILABLE);
        } else {
            setStatus(event.isCommissioned() ? CommissionStatus.COMMISSIONED : CommissionStatus.NOT_COMMISSIONED,
                    ElementState.PARAMS_AVAILABLE);
        }
    }

    /**
     * Sets status if it differs from the current one
     *
     * @param generalStatus New general status
     * @param paramStatus   New parameters status
     */
    private void setStatus(final CommissionStatus generalStatus, final ElementState paramStatus) {
        // Status and state are compared separately, so the inherited setters run only for values
        // that actually change.
        if (getStatus() != generalStatus) {
            setStatus(generalStatus);
        }
        if (getState() != paramStatus) {
            setState(paramStatus);
        }
    }

    /**
     * Returns the TRS configuration as it is now, to be exported with the other elements'.
     */
    @Override
    public RAMLFile getControlFlags() {
        return myMainControl.doSaveConfig();
    }

    public RAMLEntry backup()
            throws CommissionException {
        final RAMLFile scf = myMainControl.doSaveConfig();
        if (scf != null) {
            // CM data blocks are scanned in order, and entries that are not RAMLCMData are
            // skipped.
            for (final Object data : scf.getCMData()) {
                if (data instanceof RAMLCMData) {
                    final List ftms = ((RAMLCMData) data).getMOsByClass("FTM");
                    if (!ftms.isEmpty()) {
                        // Only the first FTM object of the first block holding any is wrapped, and
                        // any further FTM objects are ignored.
                        return new RAMLEntry((RAMLManagedObject) ftms.get(0));
                    }
                }
            }
        }
        // This is reached when saving returns null or when no block contains an FTM object.
        throw new CommissionException("Failed to save TRS backup SCF");

    }

}
