/*
 * Keeps the status bar's connection (Iub) and site (BTS) indicators in step with the hardware
 * model and the connection registry. The constructor looks up the hardware-model service and
 * registers this object as a model and connection listener. Unless the factory mode is
 * INCOMPATIBLE, it also runs refreshStatus, which attaches property listeners to the cabinet, its
 * units and the site and posts the first messages. Later model events call back into
 * updateCabinetUnits, updateSiteStatus and applyConnectionState, which share the connected flag
 * and post StatusMessage objects through postNotification. A connection interruption blanks both
 * indicators and posts notices, and dispose detaches the registry, model and site listeners.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BaseModel;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.HwModelList;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.em.sitemgr.gui.status.StatusMessage.StatusType;
import com.nokia.widgets.icons.EmptyIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class StatusBarController implements HwModelListener, ConnectionListener {

    /**
     * Taken from decoded entry 0 of the static initializer; nothing else in this class reads it.
     */
    private static final String configKey;

    /**
     * Twenty texts from decoded entries 1 to 20, each chosen by a fixed index as a property name,
     * type name, icon key, notification text or log prefix.
     */
    private static final String[] messageTable;

    /**
     * Supplies the icons looked up by key in updateSiteStatus and applyConnectionState.
     */
    private final Translator translator;

    private final Logger log;

    /**
     * The HW Model Service.
     */
    private final BTSHwModelService hwModelService;

    /**
     * A flag to indicate whether application is connected to BTS.
     */
    private boolean connected;

    /**
     * A reference to the listener to the cabinet.
     */
    private final PropertyChangeListener cabinetListener;

    /**
     * A reference to the listener to the unit.
     */
    private final PropertyChangeListener unitListener;

    /**
     * A reference to the listener to the site.
     */
    private final PropertyChangeListener siteListener;

    /**
     * A reference to the SiteModel instance.
     */
    private final SiteModel siteModel;

    /**
     * @return true if it is connected, false otherwise.
     */
    public boolean isConnected() {
        // Returns the value last written by applyConnectionState, which is false until the first
        // call.
        final boolean l = connected;
        return l;
    }

    /**
     * Public static switch read by the constructor, updateCabinetUnits and updateSiteStatus; a
     * nonzero value changes their control flow as noted there.
     */
    public static int debugFlag = 0;

    static {
        // The first decoded string is the config key, the rest form the message table
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Each encoded entry becomes one decoded string by XOR-ing every character with a key that
        // repeats every five positions, so positions 0 and 5 use the same key; the result is
        // interned.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 14;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 116;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        // Entry 0 becomes configKey and arraycopy moves entries 1 through 20 into the 20-slot
        // table, so the encoded array must hold at least 21 entries.
        configKey = decoded[0];
        String[] theMessages = new String[20];
        System.arraycopy(decoded, 1, theMessages, 0, theMessages.length);
        messageTable = theMessages;
    }

    public StatusBarController() {
    	int DEBUG = debugFlag;
        // Setup the listeners
        cabinetListener = new CabinetChangeListener();
        unitListener = new UnitChangeListener();
        siteListener = new SiteChangeListener();
        hwModelService = (BTSHwModelService)PoseidonRuntime.getInstance()
            .getService(BTSHwModelService.class);
        siteModel = hwModelService.getSiteModel(SiteModel.class);
        // Re-posts the stored connection flag on every site property change, without re-reading
        // the units.
        siteModel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent propertychangeevent) {
            	applyConnectionState(connected);                
            }
        });

        // Both must be set before refreshStatus runs, because icon lookup and logging happen
        // during that first refresh.
        translator = TranslatorFactory.getInstance().getTranslator();
        log = Logger.getLogger(this.getClass());

        // In INCOMPATIBLE mode the controller skips model events and the first refresh, but it
        // still registers with the connection registry.
        if (!ApplicationMode.INCOMPATIBLE.equals(FactoryConfig.getInstance().getMode())) {
            hwModelService.addHWModelListener(this);
            refreshStatus(true);
        }
        ConnectionRegistry.addConnectionListener(this);
        if(DEBUG != 0)
        ScfUpdateState.toggled = !ScfUpdateState.toggled;
    }

    public void showIubMessage(Icon importicon, String importstring) {
        postNotification(importstring, importicon, StatusType.IUB_STATE);
    }

    public void showBtsMessage(Icon importicon, String importstring) {
        postNotification(importstring, importicon, StatusType.BTS_RATIONAL_STATE);
    }

    public void showReadOnlyMode() {
        postNotification(messageTable[3], null, StatusType.READ_ONLY_STATE);
    }

    public void showReadOnlyNotice() {
        postNotification(messageTable[1], null, StatusType.READ_ONLY_STATE);
    }

    public void showLoginHistory() {
        postNotification(messageTable[0], null, StatusType.LOGIN_HISTORY_STATE);
    }

    public void showLoginHistoryNotice() {
        postNotification(messageTable[7], null, StatusType.LOGIN_HISTORY_STATE);
    }

    /**
     * Every show and clear method ends here. In INCOMPATIBLE mode the text and icon are replaced
     * by an empty string and a 2x2 EmptyIcon, so a message of the given type is still posted but
     * shows nothing.
     */
    private void postNotification(String text, Icon icon, StatusType type) {
        // In incompatible mode, show an empty icon without text
        String shownText = text;
        Icon shownIcon = icon;
        if (FactoryConfig.getInstance().getMode() == ApplicationMode.INCOMPATIBLE) {
            shownIcon = new EmptyIcon(2, 2);
            shownText = "";
        }
        NotificationService notificationservice = (NotificationService)
        PoseidonRuntime.getInstance()
            .getService(com.nokia.em.poseidon.services.ui.notification.NotificationService.class);
        // With no notification service registered, the message is dropped and nothing is logged.
        if (notificationservice == null) {
            return;
        }
        StatusMessage message = new StatusMessage(type, shownText);
        message.setIcon(shownIcon);
        message.setEnabled(true);
        message.setVisible(true);
        notificationservice.sendMessage(message);
        log.debug(messageTable[19] + shownText + ""); //$NON-NLS-1$
    }

    /**
     * Posting empty text with an empty icon under the BTS type overwrites the previous BTS
     * message; clearIubState does the same for the Iub type.
     */
    public void clearBtsState() {
        showBtsMessage(new EmptyIcon(2, 2), ""); //$NON-NLS-1$
    }

    public void clearIubState() {
        showIubMessage(new EmptyIcon(2, 2), ""); //$NON-NLS-1$
    }

    /**
     * flag is true only from the constructor, which adds the read-only and login-history messages.
     * Each call adds the cabinet and site listeners again on whatever models the service returns.
     */
    private synchronized void refreshStatus(boolean flag) {
        HwModelList hwmodellist =
        hwModelService.getCabinetModel(HwModelList.class);
        // Without a cabinet model, no units are scanned and the Iub state is left as it was.
        if (hwmodellist != null) {
            List list = hwmodellist.getUnits();
            hwmodellist.addPropertyChangeListener(messageTable[4], cabinetListener);
            updateCabinetUnits(list);
        }
        SiteModel sitemodel = hwModelService.getSiteModel(SiteModel.class);
        sitemodel.addPropertyChangeListener(siteListener);
        updateSiteStatus();
        if (flag) {
            showReadOnlyMode();
            showLoginHistory();
        }
    }

    /**
     * Each unit whose type name equals messageTable[5] gets unitListener for property
     * messageTable[6] and at once posts its own state. The last matching unit therefore decides
     * the flag: a connected unit followed by a disconnected one leaves it false.
     */
    private synchronized void updateCabinetUnits(List<BaseModel> list) {
        boolean flag = false;
        int DEBUG = debugFlag;
        for (Iterator<BaseModel> iterator = list.iterator(); iterator.hasNext();) {
            BaseModel basemodel = iterator.next();
            if (messageTable[5].equals(basemodel.getTypeName())) {
                basemodel.addPropertyChangeListener(unitListener, new String[] {
                    messageTable[6]
                });
                flag = true;
                applyConnectionState(basemodel.isConnected());
            }
            // With a nonzero debugFlag the loop stops after the first unit, whether or not it
            // matched.
            if(DEBUG != 0)
              break;
        }

        // An empty list, or one with no matching unit, posts the disconnected state.
        if (!flag) {
            applyConnectionState(false);
        }
    }

    private void updateSiteStatus() {
        int DEBUG = debugFlag;
        SiteModel sitemodel = hwModelService.getSiteModel(SiteModel.class);
        int statusCode = sitemodel.getStatusCode();
        String statusText = sitemodel.getStatusText();
        // A hidden status is only logged and leaves the previous BTS message on screen.
        if (sitemodel.isStatusHidden()) {
            log.debug(messageTable[9] + statusText);
            return;
        }
        // Each status code selects its own icon key
        String ui;
        // With debugFlag 0, codes 36 to 42 each pick one icon key and any other code takes
        // messageTable[13]; code 40, for example, gives messageTable[14]. With a nonzero flag each
        // matched case falls through, so the key always ends as messageTable[13].
        switch (statusCode) {
            case 36 :
                ui = messageTable[12];
                if(DEBUG == 0) break;
            case 37 :
                ui = messageTable[18];
                if(DEBUG == 0) break;
            case 38 :
                ui = messageTable[17];
                if(DEBUG == 0) break;
            case 39 :
                ui = messageTable[16];
                if(DEBUG == 0) break;
            case 40 :
                ui = messageTable[14];
                if(DEBUG == 0) break;
            case 41 :
                ui = messageTable[10];
                if(DEBUG == 0) break;
            case 42 :
                ui = messageTable[8];
                if(DEBUG == 0) break;
            default :
                ui = messageTable[13];
        }

        log.debug(messageTable[11] + statusCode + messageTable[15] + statusText);

        // The site's own status text is shown unchanged beside the chosen icon.
        showBtsMessage(translator.getIcon(ui), statusText);
    }

    /**
     * The flag is stored first so that isConnected and the site listeners see the new value.
     * LoopGuard.getState then returns an array whose element 0 is the text and element 1 the icon
     * key. Calls from the synchronized refreshStatus and updateCabinetUnits re-enter the same
     * monitor.
     */
    private synchronized void applyConnectionState(boolean flag) {
        connected = flag;
        String state[] = LoopGuard.getState(flag, true);
        String iconKey = state[1];
        String text = state[0];
        showIubMessage(translator.getIcon(iconKey), text);
        log.debug(messageTable[2] + text);
    }

    @Override
    public void hwModelCreated() {
        // Rebinds listeners and refreshes the indicators, but passes false so the startup messages
        // are not posted again.
        refreshStatus(false);
    }

    @Override public void hwModelDestroyed() {}

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent connectionevent)
        throws Exception
    {
        // Both indicators are blanked first, then the texts at indices 1 and 7 are posted under
        // the same types as the startup read-only and login-history messages.
        clearIubState();
        clearBtsState();
        showReadOnlyNotice();
        showLoginHistoryNotice();
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {}

    public void dispose() {
        // Detaches from the registry and the model service, then removes siteListener from the
        // current site model if one exists.
        ConnectionRegistry.removeConnectionListener(this);
        hwModelService.removeHWModelListener(this);

        SiteModel sitemodel = hwModelService.getSiteModel(SiteModel.class);
        if (sitemodel != null) {
            sitemodel.removePropertyChangeListener(siteListener);
        }
    }

    /*
     * Listener class for site property change.
     */
    private class SiteChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent propertychangeevent) {
            // Refreshes the BTS indicator, then re-posts the stored connection flag so the Iub
            // indicator is redrawn without re-reading the units.
            updateSiteStatus();
            applyConnectionState(isConnected());
        }
    }

    /*
     * Listener class for cabinet property change.
     */
    private class CabinetChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent propertychangeevent) {
            HwModelList hwmodellist =
            hwModelService.getCabinetModel(HwModelList.class);
            if (hwmodellist != null) {
                // Re-reading the unit list also registers unitListener again on every matching
                // unit.
                List list = hwmodellist.getUnits();
                updateCabinetUnits(list);
            }
        }
    }

    /*
     * Listener class for unit property change.
     */
    private class UnitChangeListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent propertychangeevent) {
            // The source is cast to BaseModel, as registered in updateCabinetUnits, and that
            // unit's own state becomes the shared flag.
            BaseModel basemodel = (BaseModel)(propertychangeevent.getSource());
            applyConnectionState(basemodel.isConnected());
        }
    }
}
