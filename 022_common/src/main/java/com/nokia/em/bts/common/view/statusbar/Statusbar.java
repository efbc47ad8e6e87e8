/*
 * Keeps four status-bar areas current from the BTS hardware model and from connection events: IUB
 * state, operational state, read-only and login history. The constructor always registers a
 * site-model listener and, unless the application mode is INCOMPATIBLE, also listens to the
 * cabinet, its OAM links and the site's state. Each change recomputes text and icon and routes
 * them through sendMessageToStatusBar to the notification service. The last OAM connection flag is
 * stored in myOamConnected, so site changes can rebuild IUB text without rereading the links.
 * connectionInterrupted clears all four areas. destory removes the connection listener, the
 * hardware-model listener and the site's StatusBarListener.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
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
import com.nokia.widgets.icons.PEmptyIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * This class is responsible for providing status info to the Statusbar
 */
public class Statusbar implements BTSHwModelListener, ConnectionStatusListener {

    /**
     * Also supplies the status icons by key through getImageIcon.
     */
    private final ResourceBundle myRB;

    /**
     * Type value that marks a link in the cabinet's list as the OAM link.
     */
    private static final String LINK_TYPE_OAM = "OAM";

    private final Logger myLogger;

    private final BTSHwModelService myHWService;

    /**
     * Listener instances are created once per Statusbar, so the same object can be registered
     * repeatedly and removed later.
     */
    private final PropertyChangeListener theLinkListener = new LinkListener();

    /**
     * Attached to each OAM link under the linkState property.
     */
    private final PropertyChangeListener theLinkStateListener = new LinkStateListener();

    /**
     * The only site-model listener that destory removes.
     */
    private final PropertyChangeListener statusBarListener = new StatusBarListener();

    private final SiteModel mySiteModel;

    /**
     * Last value passed to updateIUBState; it is false until the first update and is reused when
     * site changes trigger an IUB refresh.
     */
    private boolean myOamConnected;

    /**
     * Get the connection state of OAM link. If no OAM link connected or no link any more returns
     * false.
     * 
     * @return the value of oamConnected
     */
    public boolean isOamConnected() {
        // Returns the cached flag and does not query the links.
        return myOamConnected;
    }

    /**
     * Constructor.
     */
    public Statusbar() {
        // The site model is fetched once here and kept; later methods fetch it again from the
        // service.
        myHWService = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        mySiteModel = myHWService.getSiteModel(SiteModel.class);
        // This listener is added before the mode check, so it is active in every mode. It
        // refreshes the IUB text from the last known OAM flag on any site property change.
        mySiteModel.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                updateIUBState(myOamConnected);
            }
        });
        myRB = I18n.getI18n().getBaseBundle();
        myLogger = Logger.getLogger(this.getClass());
        // In INCOMPATIBLE mode, no model listeners are added and no initial state messages are
        // sent.
        if (!Mode.INCOMPATIBLE.equals(StaticInfo.getBTSApplication().getMode())) {
            myHWService.addHWModelListener(this);
            // true also posts the read-only and login-history set messages.
            listenToModel(true);
        }
        // Registered in every mode, so an interrupted connection always clears the bar.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    /**
     * Set IUB info from anywhere in EMstem code.
     * 
     * @param msgIcon
     *            Message icon.
     * @param msgText
     *            Message text.
     */
    public void setIUBStatusInfo(final Icon msgIcon, final String msgText) {
        sendMessageToStatusBar(msgText, msgIcon, PAppStatusBarMessage.MessageTarget.IUB_STATE);
    }

    /**
     * Set operational status info from anywhere in EMstem code.
     * 
     * @param msgIcon
     *            Message icon.
     * @param msgText
     *            Message text.
     */
    public void setOperationalStatusInfo(final Icon msgIcon, final String msgText) {
        sendMessageToStatusBar(msgText, msgIcon, PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE);
    }

    /**
     * Set the Read only status to the statusbar
     */
    public void setReadOnlyStatus() {
        // For the read-only and login-history targets, the message text "set" or "clear" acts as
        // the command and no icon is sent.
        sendMessageToStatusBar("set", null, PAppStatusBarMessage.MessageTarget.READ_ONLY_STATE);
    }

    /**
     * Clear the Read only status from the statusbar
     */
    public void clearReadOnlyStatus() {
        sendMessageToStatusBar("clear", null, PAppStatusBarMessage.MessageTarget.READ_ONLY_STATE);
    }

    /**
     * Set the login history status to the statusbar
     */
    public void setLoginHistoryStatus() {
        sendMessageToStatusBar("set", null, PAppStatusBarMessage.MessageTarget.LOGIN_HISTORY_STATE);
    }

    /**
     * Clear the login history status from the statusbar
     */
    public void clearLoginHistoryStatus() {
        sendMessageToStatusBar("clear", null,
                PAppStatusBarMessage.MessageTarget.LOGIN_HISTORY_STATE);
    }

    /**
     * Common sink for all status messages. In INCOMPATIBLE mode it replaces whatever icon and text
     * were passed with a 2x2 empty icon and an empty string.
     */
    private void sendMessageToStatusBar(final String msgText, final Icon msgIcon,
            final PAppStatusBarMessage.MessageTarget state) {
        Icon messageIcon = msgIcon;
        String messageText = msgText;

        if (StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE) {
            messageIcon = new PEmptyIcon(2, 2);
            messageText = "";
        }

        final NotificationService handler = PoseidonRuntime.getRuntime()
                .getService(NotificationService.class);
        // Without a notification service the message is dropped and nothing is logged.
        if (handler == null) {
            return;
        }
        final PAppStatusBarMessage msg = new PAppStatusBarMessage(state, messageText);
        msg.setIcon(messageIcon);
        // Every message is marked to wait until shown and to be cacheable.
        msg.setWaitUntilShown(true);
        msg.setCacheable(true);
        handler.sendMessage(msg);
        myLogger.debug("Sent message to statusbar: [" + messageText + "]");
    }

    /**
     * Clear operational status info.
     */
    public void clearOperationalStatusInfo() {
        // Clearing sends an empty text with a 2x2 empty icon rather than a null icon.
        setOperationalStatusInfo(new PEmptyIcon(2, 2), "");
    }

    /**
     * Clear IUB status info.
     */
    public void clearIUBStatusInfo() {
        setIUBStatusInfo(new PEmptyIcon(2, 2), "");
    }

    /**
     * Called with true from the constructor and with false from hwModelCreated. If the cabinet is
     * null, no link listeners are added, but the site hookup and the operational update still run.
     */
    private synchronized void listenToModel(final boolean isStartUp) {

        final CabinetModel cabinet = myHWService.getCabinetModel(CabinetModel.class);
        if (cabinet != null) {
            final List<LinkModel> links = cabinet.getLinks();
            // When links are added or removed, LinkListener rescans the list for OAM links.
            cabinet.addPropertyChangeListener("linkCount", theLinkListener);
            listenOAMLink(links);
        }

        final SiteModel site = myHWService.getSiteModel(SiteModel.class);
        site.addPropertyChangeListener(this.statusBarListener);
        this.updateOperationalState();
        if (isStartUp) {
            setReadOnlyStatus();
            setLoginHistoryStatus();
        }
    }

    /**
     * Adds the linkState listener to each OAM link and pushes that link's state, so with several
     * OAM links the last one wins. Example: an OAM link that is connected followed by one that is
     * not leaves myOamConnected false. With no OAM link, IUB is shown as not connected.
     */
    private synchronized void listenOAMLink(final List<LinkModel> links) {
        boolean found = false;

        for (final LinkModel link : links) {
            if (LINK_TYPE_OAM.equals(link.getType())) {
                link.addPropertyChangeListener(this.theLinkStateListener, "linkState");
                updateIUBState(link.isConnected());
                found = true;
            }
        }

        if (!found) {
            updateIUBState(false);
        }
    }

    private void updateOperationalState() {
        final SiteModel site = myHWService.getSiteModel(SiteModel.class);
        final int btsState = site.getOperationalState();
        final String message = site.getOperationalStateText();
        String iconName;

        // While the site is interrupted, no operational message is posted, so the bar keeps its
        // previous value.
        if (site.isInterrupted()) {
            myLogger.debug("Site is interrupted. Discard the operational state update message: " + message);
            return;
        }
        // map the operational state code to its icon
        switch (btsState) {
        case 36:
            iconName = "InitialisingStateAnimated";
            break;
        case 37:
            iconName = "NotCommissioned_Icon";
            break;
        case 38:
            iconName = "Commissioned_Icon";
            break;
        case 39:
            iconName = "Configured_Icon";
            break;
        case 40:
            iconName = "Integrated_Icon";
            break;
        case 41:
            iconName = "OnAir_Icon";
            break;
        case 42:
            iconName = "TestDedicated_Icon";
            break;
        // Any code outside 36 to 42 shows the UnknownState icon, while the text still comes from
        // the site.
        default:
            iconName = "UnknownState";
            break;
        }
        myLogger.debug("StatusbarConnected.updateOperationalState, state: " + btsState
                + " text: " + message);
        // The icon key is resolved through the bundle; the site's state text goes out unchanged.
        this.setOperationalStatusInfo(myRB.getImageIcon(iconName), message);
    }

    /**
     * Stores the flag before building the message, so listeners that later read isOamConnected
     * reuse this value. oamShown is always true here, so the OAM-labelled texts are used.
     */
    private synchronized void updateIUBState(final boolean oamConnected) {
        this.myOamConnected = oamConnected;
        final String[] str = IUBState.getOAMtate(oamConnected, true);
        this.setIUBStatusInfo(myRB.getImageIcon(str[1]),
                str[0]);
        myLogger.debug("IUB link state changed to: " + str[0]);
    }

    @Override
    public void hwModelCreated() {
        // Re-hooks the new model without resending the read-only and login-history set messages.
        this.listenToModel(false);
    }

    @Override
    public void hwModelDestroyed() {
        // just leave statusBar as is.
    }

    @Override
    public void connectionAborted() throws Exception {
        //do nothing;
    }

    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier)
    throws Exception {
        // Empties the IUB and operational areas and sends clear for read-only and login history.
        this.clearIUBStatusInfo();
        this.clearOperationalStatusInfo();
        this.clearReadOnlyStatus();
        this.clearLoginHistoryStatus();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        //do nothing;
    }

    /**
     * Class destructor.
     */
    public void destory() {
        // Site-model removal is guarded against a null site; the service listener removals are
        // not.
        StatusListenerHandler.removePermanentConnectionStatusListener(this);
        myHWService.removeHWModelListener(this);
        final SiteModel site = myHWService.getSiteModel(SiteModel.class);
        if (site != null) {
            site.removePropertyChangeListener(this.statusBarListener);
        }
    }

    /**
     * Class responsible for listening changing in Link model.
     * 
     */
    private class LinkListener implements PropertyChangeListener {
        /**
         * Constructor.
         */
        public LinkListener() {
            // nothing to do
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // Rescans the current links; listenOAMLink adds the linkState listener again to each
            // OAM link it finds.
            final CabinetModel cabinet = myHWService
                    .getCabinetModel(CabinetModel.class);
            if (cabinet != null) {
                final List<LinkModel> links = cabinet.getLinks();
                listenOAMLink(links);
            }
        }
    }

    /**
     * Class responsible for listening changing in Link state.
     * 
     */
    private class LinkStateListener implements PropertyChangeListener {
        /**
         * Constructor.
         */
        public LinkStateListener() {
            // nothing to do
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // The cast holds because this listener is only registered on LinkModel instances.
            final LinkModel oamLink = (LinkModel) evt.getSource();
            updateIUBState(oamLink.isConnected());

        }
    }

    /**
     * Class to handle operation state and description changes.
     * 
     */
    private class StatusBarListener implements PropertyChangeListener {
        /**
         * constructor.
         */
        public StatusBarListener() {
            // do nothing
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            // Operational state is refreshed first. The IUB text is then rebuilt from the stored
            // flag, because its wording depends on the site's operational and autoconnection
            // state.
            updateOperationalState();
            updateIUBState(isOamConnected());
        }
    }
}
