package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.JDialog;

/**
 * This class listens for HW changes and informs the operator about the HW Changes.
 * 
 * <br/>
 * <br/>
 * 
 */
public class CommissioningHWChangeHandler implements HWChangeListener, BTSHwModelListener {
    
    private ResourceBundle myRB;
    
    private static CommissioningHWChangeHandler myInstance;
    
    private JDialog myHWChangeNotify;

    /**
     * Start listen for HW change events. Creates the instance if doesen't exists yet and is called the first time.
     */
    public static void startListening() {
        // One shared instance; repeated calls add the same listener again to the HW model service.
        if (myInstance == null) {
            myInstance = new CommissioningHWChangeHandler();
        }
        getHWModelService().addHWChangeListener(myInstance);
    }

    /**
     * Stops listen for HW change events.
     */
    public static void stopListening() {
        // The instance stays alive after stopping and keeps its HW model listener from the
        // constructor.
        if (myInstance != null) {
            getHWModelService().removeHWChangeListener(myInstance);
        }
    }

    /**
     * Returns the HW model service.
     */
    protected static BTSHwModelService getHWModelService(){
        return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }
    
    /**
     * Initialize with the resourcebundle for text message.
     */
    private CommissioningHWChangeHandler() {
        myRB = I18n.getI18n().getBundle(getClass());
        // The model listener is added once here, independent of start and stop listening, so
        // hwModelDestroyed always reaches this instance.
        getHWModelService().addHWModelListener(this);
    }

    /**
     * Listens if HW changes occures.
     * 
     * @param unit
     *            The unit added or lost.
     */
    public void unitAdded(ObjectModel unit) {
        if (isNotifyNeeded(unit)) {
            hwChanged(unit, myRB.getString("Commissioning.HWChangedInfo_UnitFound_Text"));
        }
    }

    /**
     * Ignored.
     */
    @Override
    public void unitRemoved(ObjectModel unit) {}

    /**
     * If a unit is lost the operator must know it.
     * 
     * @param unit
     *            the lost object.
     */
    public void unitLost(ObjectModel unit) {
        if (isNotifyNeeded(unit)) {
            hwChanged(unit, myRB.getString("Commissioning.HWChangedInfo_UnitLost_Text"));
        }
    }

    /**
     * Ignored.
     * 
     * @param result
     *            not needed.
     */
    public void hwStateChanged(ValidationResults result) {}

    /**
     * Validates if the unit ,which causes the event, is relevant for commission or not.
     * 
     * @param unit
     *            Changed HW unit.
     * @return true if the operator may need to take action otherwise false.
     */
    private boolean isNotifyNeeded(ObjectModel unit) {
        String commissionNeeded = unit.getCAModel().getCustomAttributeValue("EM.Commissioning.Required");
        // A missing attribute counts the same as "NO".
        if (commissionNeeded == null || "NO".equals(commissionNeeded)) {
            return false;
        } else {
            boolean isPluginFSP = unit instanceof SignalProcessorModel && ((SignalProcessorModel) unit).isPlugInUnit();
            // Only radio, FSM, plug-in signal processor, FYG, MHA and tilt units trigger a notice.
            return HWConstants.RADIO.equals(unit.getType()) || "FSM".equals(unit.getType()) || isPluginFSP
                    || "FYG".equals(unit.getType()) || HWConstants.MHA.equals(unit.getType()) || HWConstants.TILT.equals(unit.getType());
        }
    }

    /**
     * Notify operator about HW changes the message is created from unitname and what has changed.
     * 
     * @param unit
     *            current changed unit.
     * @param change information about the change (Unit found/Unit Lost).
     */
    private void hwChanged(ObjectModel unit, String change) {
        String name = unit.getInstanceName();
        String title = myRB.getString("Commissioning.HWChangedInfo_Title");
        String header = myRB.getString("Commissioning.HWChangedInfo_Header");
        String message = myRB.getString("Commissioning.HWChangedInfo_Text");
        String formattedMessage = MessageFormat.format(message, name, change);

        // Only one notice is shown at a time; a visible older one is closed before the new one.
        if (myHWChangeNotify != null && myHWChangeNotify.isVisible()) {
            myHWChangeNotify.setVisible(false);
            myHWChangeNotify.dispose();
        }

        JDialog hwChangeNotify = StaticDialogs.getInformationDialog(title, header, formattedMessage, null);
        
        final PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        BTSSMCommissioningHandler commissioningHandler = runtime.getService(BTSSMCommissioningHandler.class);
        Object currentPage = commissioningHandler.getSiteMgrCommissionController().getCurrentPage();
        // On the introduction page the dialog is not shown but stored as a runtime object,
        // replacing the previous one.
        if (currentPage instanceof IntroductionPage) {
            if (myHWChangeNotify != null) {
                runtime.removeObject(myHWChangeNotify);
            }
            runtime.addObject(hwChangeNotify);
            myHWChangeNotify = hwChangeNotify;
        } else {
            myHWChangeNotify = hwChangeNotify;
            myHWChangeNotify.setVisible(true);
        }
    }

    @Override
    public void hwModelDestroyed() {
        final PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        List<JDialog> hwChangeNotifys = runtime.getObjects(JDialog.class);
        for (JDialog hwChangeNotify : hwChangeNotifys) {
            // Stored dialogs are recognised by their title, so only the HW change notices are
            // removed.
            if (hwChangeNotify != null && myRB.getString("Commissioning.HWChangedInfo_Title").equals(hwChangeNotify.getTitle())) {
                runtime.removeObject(hwChangeNotify);
            }
        }
    }

    @Override
    public void hwModelCreated() {}

}
