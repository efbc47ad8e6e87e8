package com.nokia.em.bts.gui.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.LinkModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.nora.hwmodel.WamUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.widgets.icons.PEmptyIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class Statusbar implements ConnectionStatusListener, PropertyChangeListener, BTSHwModelListener {

    protected ResourceBundle myRB;
    protected Logger myLogger;
    protected CabinetModel myCabinetModel;
    
    
    /**
     * The service is looked up while the field is initialized, before the constructor body runs;
     * if the runtime returns null, the constructor fails on its first use.
     */
    private BTSHwModelService myHWService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    
    
    /**
     * Constructor
     */
    public Statusbar() {
        super();
        
        myCabinetModel = myHWService.getSiteModel().getCabinet();

        // Get resource bundle.
        myRB = I18n.getI18n().getBaseBundle();

        myLogger = Logger.getLogger(this.getClass());        

        // Registration happens last, after all fields are set, so a callback arriving at once
        // finds them ready.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
        myHWService.addHWModelListener(this);
    }
    
    
    /**
     * Set IUB status information shown in status bar.
     * 
     * @param iubStatusIcon icon to be shown.
     * @param iubStatusText text to be shown.
     */
    public void setIUBStatusInfo(final Icon iubStatusIcon, final String iubStatusText) {

        sendMessageToStatusBar(iubStatusText, iubStatusIcon, PAppStatusBarMessage.MessageTarget.IUB_STATE);

    }

    /**
     * Sets operational status information shown in status bar.
     * 
     * @param operationalStatusIcon operational status icon to be shown.
     * @param operationalStatusText text to be shown.
     */
    public void setOperationalStatusInfo(final Icon operationalStatusIcon, final String operationalStatusText) {

        sendMessageToStatusBar(operationalStatusText, operationalStatusIcon, PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);

    }
    
    /**
     * Send the message to the Status bar.
     * 
     * @param text the textual stuff.
     * @param icon the icon.
     * @param target the target.
     */
    private void sendMessageToStatusBar(String text, Icon icon, PAppStatusBarMessage.MessageTarget target) {
        
        String outText = text;
        Icon outIcon = icon;
        // In INCOMPATIBLE mode every message, whatever its target, becomes a blank 2x2 icon with
        // empty text, so status is hidden, not left stale.
        if (StaticInfo.getBTSApplication().getMode()==Mode.INCOMPATIBLE) {
            outIcon = new PEmptyIcon(2,2);
            outText = "";
        }
        
        NotificationService service = PoseidonRuntime.getRuntime().getService(NotificationService.class);
        
        // Without a notification service the update is dropped without any error.
        if(service == null) {
            return;
        }
        
        PAppStatusBarMessage message = new PAppStatusBarMessage(target, outText);

        message.setIcon(outIcon);
        message.setMessageTarget(target);
        message.setWaitUntilShown(false);

        service.sendMessage(message);
    }

    /**
     * Clears the status bar text and icon for the BTS operational status.
     */
    public void clearOperationalStatusInfo() {
        setOperationalStatusInfo(new PEmptyIcon(2, 2), "");
    }

    /**
     * Clears the status bar text and icon for the IUB state.
     */
    public void clearIUBStatusInfo() {
        setIUBStatusInfo(new PEmptyIcon(2, 2), "");
    }
    
    /**
     * Listen to cabinet, WAM unit, link and site operational state changes.
     */
    public void listenToModel() {
        
        myCabinetModel.addPropertyChangeListener(this);
        
        // The unit list is copied before iterating, so the loop does not iterate the model's own
        // collection directly.
        List<UnitModel> unitList = new ArrayList<UnitModel>(myCabinetModel.getUnitModels());
        for (UnitModel model : unitList) {
            if (model instanceof WamUnitModel) {
                model.addPropertyChangeListener(this);
                
                for (LinkModel linkModel : ((WamUnitModel) model).getLinks()) {
                    linkModel.addPropertyChangeListener(this);
                }
            }
        }
        
        // The site model is observed only for "operationalState". Cabinet, WAM unit and link
        // listeners get every property change.
        myHWService.getSiteModel().addPropertyChangeListener(this, "operationalState");
        
        // Both states are pushed once straight away so the bar is correct without waiting for the
        // first change event.
        updateIUBState();
        updateOperationalState();
    }
    
    /**
     * Checks if any WAM unit has an established OAM connection.
     */
    protected boolean containsConnectedLink() {
        for (final UnitModel model : myCabinetModel.getUnitModels()) {
            if (model instanceof WamUnitModel) {
                if (((WamUnitModel) model).isOamConnected()) return true;
            }
        }
        return false;
    }
    
    /**
     * Updates operational status information shown in status bar.
     */
    private final void updateOperationalState() {

        String iconName = "";
        String text = "";

        // This reads the site model through the current factory, not through myHWService, which
        // the rest of the class uses.
        int operationalState = StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel().getOperationalState();

        switch (operationalState) {

        case 41:
            text = "StatusbarOnAir_Text";
            iconName = "OnAir_Icon";
            break;
        case 40:
            text = "StatusbarIntegrated_Text";
            iconName = "Integrated_Icon";
            break;
        case 42:
            text = "StatusbarTestDedicated_Text";
            iconName = "TestDedicated_Icon";
            break;
        case 38:
            text = "StatusbarCommissioned_Text";
            iconName = "Commissioned_Icon";
            break;
        case 39:
            text = "StatusbarConfigured_Text";
            iconName = "Configured_Icon";
            break;
        case 37:
            text = "StatusbarNotCommissioned_Text";
            iconName = "NotCommissioned_Icon";
            break;
        default:
            text = "StatusbarUnknown_Text";
            iconName = "UnknownState";
            break;
        }

        // The text key is resolved twice, once for the log and once for the bar.
        myLogger.debug("StatusbarConnected.updateOperationalState, state: " + operationalState + " text: " + myRB.getString(text));
        setOperationalStatusInfo(myRB.getImageIcon(iconName), myRB.getString(text));

    }

    /**
     * Updates iub status information shown in status bar.
     */
    private void updateIUBState() {
        // get IUB status information
        String status = "";
        String iconName = "";

        if (containsConnectedLink()) {
            status = "StatusbarIubConnected_Text";
            iconName = "Iub_ConnectedIcon";
        } else {
            status = "StatusbarIubNotConnected_Text";
            iconName = "Iub_NotConnectedIcon";
        }

        setIUBStatusInfo(myRB.getImageIcon(iconName), myRB.getString(status));
    }
    
    
    /**
     * Updates the state matching the given site factory property flag.
     */
    private void updateState(int siteFactoryProperty) {
        // Any other flag value is ignored.
        if (siteFactoryProperty == 3) {
            updateOperationalState();
        } else if (siteFactoryProperty == 13) {
            updateIUBState();
        }
    }
    
    
    /**
     * On connection interrupt.
     * 
     * @return Returns true.
     */
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {
        // On interruption both status entries are blanked and true is returned.
        clearIUBStatusInfo();
        clearOperationalStatusInfo();
        return true;
    }

    /**
     * Updates OAM connection status and site operational status on connection resume.
     */
    public void connectionResumed() throws Exception {
        updateOperationalState();
        updateIUBState();
    }

    /**
     * Returns immediately.
     */
    public void connectionAborted() throws Exception {
        // Nothing to do.
    }

    /**
     * Returns immediately.
     */
    public void objectReconstructed() {
        // Nothing to do.
    }
    
    
    
    /**
     * Every change event refreshes both entries, whatever property changed.
     */
    public void propertyChange(final PropertyChangeEvent e) {

        updateIUBState();
        updateOperationalState();

    }
    
    
    public void hwModelCreated() {
        // The model is rebuilt, so the cabinet is fetched again and listeners are attached to the
        // new objects. Listeners on the old models are not removed.
        myCabinetModel = myHWService.getSiteModel().getCabinet();
        listenToModel();
    }
    
    public void hwModelDestroyed() {
    }

}
