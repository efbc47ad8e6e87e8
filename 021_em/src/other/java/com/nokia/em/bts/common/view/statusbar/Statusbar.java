/*
 * Keeps two status bar slots, the Iub link state and the operational state, in step with the
 * hardware model and sends them through the notification service. The constructor watches the site
 * model for redraws. Unless the application is in INCOMPATIBLE mode, it also registers for model
 * creation and attaches link and state listeners. It always registers for connection status so
 * that an interruption clears both slots. Model events go through the inner listeners to
 * updateIUBState or updateOperationalState, then to the set methods and sendMessageToStatusBar.
 * myOamConnected caches the last link state so a site redraw can rebuild the Iub text without
 * finding the link again.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.LinkModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.jalsalor.widgets.icons.PEmptyIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class Statusbar implements BTSHwModelListener, ConnectionStatusListener {

    private final ResourceBundle myRB;
    private static final String LINK_TYPE_OAM = "OAM";
    private final PropertyChangeListener theLinkListener = new LinkListener();
    private final PropertyChangeListener theLinkStateListener = new LinkStateListener();
    private final PropertyChangeListener theOperationalStateListener = new OperationalStateListener();
    /**
     * Any site property change rebuilds the Iub entry from the cached link flag, since its text
     * also depends on the site's operational and autoconnection states.
     */
    private final PropertyChangeListener theSiteRedrawListener = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            updateIUBState(myOamConnected);
        }
    };
    private SiteModel mySiteModel;
    /**
     * Written only in updateIUBState.
     */
    private boolean myOamConnected;
    private final Logger myLogger;
    private final BTSHwModelService myHWService;

    public Statusbar() {
        this.myHWService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        this.mySiteModel = this.myHWService.getSiteModel(SiteModel.class);
        this.mySiteModel.addPropertyChangeListener(this.theSiteRedrawListener);

        this.myRB = I18n.getI18n().getBaseBundle();
        this.myLogger = Logger.getLogger(this.getClass());

        // In INCOMPATIBLE mode no model or link listeners are attached, and sendMessageToStatusBar
        // blanks anything still sent.
        if (!Mode.INCOMPATIBLE.equals(StaticInfo.getBTSApplication().getMode())) {
            this.myHWService.addHWModelListener(this);
            listenToModel();
        }
        // Registered in every mode, so interruptions clear the slots even when the model is not
        // watched.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    public void setIUBStatusInfo(Icon icon, String text) {
        sendMessageToStatusBar(text, icon, PAppStatusBarMessage.MessageTarget.IUB_STATE);
    }

    public void setOperationalStatusInfo(Icon icon, String text) {
        sendMessageToStatusBar(text, icon, PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
    }

    /**
     * In INCOMPATIBLE mode the caller's icon and text are swapped for an empty 2x2 icon and "". If
     * the notification service is missing, the message is dropped and nothing is logged.
     */
    private void sendMessageToStatusBar(String txt, Icon icon, PAppStatusBarMessage.MessageTarget target) {
        if (StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE) {
            icon = new PEmptyIcon(2, 2);
            txt = "";
        }
        NotificationService notifyService = (NotificationService) PoseidonRuntime.getRuntime().getService(NotificationService.class);

        if (notifyService == null) {
            return;
        }

        PAppStatusBarMessage barMessage = new PAppStatusBarMessage(target, txt);
        barMessage.setIcon(icon);
        barMessage.setWaitUntilShown(false);
        notifyService.sendMessage(barMessage);


        this.myLogger.debug("Sent message to statusbar: [" + txt + "]");
    }

    public void clearOperationalStatusInfo() {
        setOperationalStatusInfo(new PEmptyIcon(2, 2), "");
    }

    public void clearIUBStatusInfo() {
        setIUBStatusInfo(new PEmptyIcon(2, 2), "");
    }

    /**
     * The BB models are copied into a new list before the loop, so iteration runs over that copy.
     * Only master BB models get the linkCount listener and OAM link handling. The call at the end
     * shows the current operational state right away instead of waiting for the first change
     * event.
     */
    private synchronized void listenToModel() {
        CabinetModel cabinetModel = this.myHWService.getCabinetModel(CabinetModel.class);
        Collection bbModels = new ArrayList(cabinetModel.getBBModels());

        for (Iterator it = bbModels.iterator(); it.hasNext();) {
            BBModel bbModel = (BBModel) it.next();
            if (bbModel.isMaster()) {
                List bbLinks = bbModel.getLinks();
                bbModel.addPropertyChangeListener(this.theLinkListener, "linkCount");
                listenOAMLink(bbLinks);
            }
        }

        SiteModel siteModel = this.myHWService.getSiteModel(SiteModel.class);
        siteModel.addPropertyChangeListener(this.theOperationalStateListener);
        updateOperationalState();
    }

    /**
     * Each OAM link gets the state listener and pushes its own state, so with several OAM links
     * the last one in the list decides what is shown. With no OAM link, the entry shows not
     * connected.
     */
    private synchronized void listenOAMLink(List<LinkModel> bbLinks) {
        boolean linkExists = false;
        for (Iterator it = bbLinks.iterator(); it.hasNext();) {
            LinkModel linkModel = (LinkModel) it.next();
            if (LINK_TYPE_OAM.equals(linkModel.getType())) {
                linkModel.addPropertyChangeListener(this.theLinkStateListener, "linkState");
                updateIUBState(linkModel.isConnected());
                linkExists = true;
            }
        }
        if (!linkExists) {
            updateIUBState(false);
        }
    }

    /**
     * Not synchronized, unlike the Iub methods. When the site is interrupted, the method returns
     * early and the slot keeps its previous content. Codes outside the six cases map to the
     * UnknownState key. For example, state 41 shows OnAir_Icon with the site's own state text.
     */
    private final void updateOperationalState() {
        SiteModel siteModel = this.myHWService.getSiteModel(SiteModel.class);
        int state = siteModel.getOperationalState();
        String stateText = siteModel.getOperationalStateText();
        if (siteModel.isInterrupted()) {
            this.myLogger.debug("Site is interrupted. Discard the operational state update message: " + stateText);
            return;
        }
        String iconName = "";

        switch (state) {
            case 39:
                iconName = "Configured_Icon";
                break;
            case 41:
                iconName = "OnAir_Icon";
                break;
            case 37:
                iconName = "NotCommissioned_Icon";
                break;
            case 40:
                iconName = "Integrated_Icon";
                break;
            case 42:
                iconName = "TestDedicated_Icon";
                break;
            case 38:
                iconName = "Commissioned_Icon";
                break;
            default:
                iconName = "UnknownState";
        }
        this.myLogger.debug("StatusbarConnected.updateOperationalState, state: " + state + " text: " + stateText);

        setOperationalStatusInfo(this.myRB.getImageIcon(iconName), stateText);
    }

    /**
     * The flag is stored before building the text so that later site redraws reuse this value.
     */
    private synchronized void updateIUBState(boolean connected) {
        this.myOamConnected = connected;
        String stateEam[] = IUBState.getOAMtate(connected);
        setIUBStatusInfo(this.myRB.getImageIcon(stateEam[1]), stateEam[0]);

        this.myLogger.debug("IUB link state changed to: " + stateEam[0]);
    }

    /**
     * The redraw listener is added only when the site model instance has changed, so the same
     * instance is not registered twice.
     */
    @Override
    public void hwModelCreated() {
        SiteModel siteModel = this.myHWService.getSiteModel(SiteModel.class);
        if (siteModel != this.mySiteModel) {
            this.mySiteModel = siteModel;
            siteModel.addPropertyChangeListener(this.theSiteRedrawListener);
        }
        listenToModel();
    }

    @Override
    public void hwModelDestroyed() {
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier notifier) throws Exception {
        clearIUBStatusInfo();
        clearOperationalStatusInfo();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
    }

    /**
     * When a master BB model's link count changes, its current links are scanned again so that a
     * newly added OAM link gets the state listener.
     */
    private class LinkListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            BBModel model = (BBModel) evt.getSource();
            List links = model.getLinks();
            Statusbar.this.listenOAMLink(links);
        }
    }

    /**
     * Redraws the Iub entry from the connected state of the link that fired.
     */
    private class LinkStateListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            LinkModel model = (LinkModel) evt.getSource();
            Statusbar.this.updateIUBState(model.isConnected());
        }
    }

    /**
     * Any site property change reruns the operational state update, including its check for an
     * interrupted site.
     */
    private class OperationalStateListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Statusbar.this.updateOperationalState();
        }
    }
}
