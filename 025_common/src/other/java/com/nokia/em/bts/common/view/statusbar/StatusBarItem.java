/*
 * Keeps sticky status-bar messages about cabinet availability and site state current by sending
 * them to the notification service. The constructor registers listeners on the site model, the
 * hardware model, the cabinet model, the matching cabinets and ConnectionMonitor. Cabinet
 * availability flows through updateFromCabinets and updateStatus into an IUB_STATE message. The
 * site state code flows through refreshSiteState into a BTS_RATIONAL_STATE message. An interrupted
 * connection blanks both messages and shows a read-only warning, and the enabled field keeps the
 * last availability so that site events can redraw it.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Cabinet;
import com.nokia.em.bts.common.hwmodel.CabinetModel2;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.widgets.icons.BlankIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class StatusBarItem implements HwModelListener, ConnectionListener {

  /**
   * Returns the availability last stored by updateStatus; SiteStateListener uses it to redraw the
   * IUB message without asking the cabinets again.
   */
  public boolean isEnabled() {
		return enabled;
	}

	private final Translator translator;

  private final Logger logger;

  private static final String unusedKey = decode("");

  private final BTSHwModelService hwModel;

  private final PropertyChangeListener cabinetListener;

  private final PropertyChangeListener cabinetModelListener;

  private final PropertyChangeListener siteListener;

  private final SiteModel siteModel;

  /**
   * Written only inside updateStatus and false until the first call.
   */
  private boolean enabled;

/**
 * Static and public; this class only reads it, in the constructor, updateFromCabinets and
 * refreshSiteState.
 */
public static int instanceCount = 0;

  /**
   * The three listener objects are built before refreshCabinets runs, because refreshCabinets
   * attaches cabinetListener and siteListener to the models.
   */
  public StatusBarItem() {
    // Snapshot of the shared counter taken before any work, tested at the end of the constructor.
    int flag = instanceCount;

    cabinetListener = new CabinetListener();
    cabinetModelListener = new CabinetModelListener();
    siteListener = new SiteStateListener();

    hwModel = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

        siteModel = hwModel.getSiteModel(SiteModel.class);
        // Any site model property change republishes the stored availability; this anonymous
        // listener is separate from siteListener.
        siteModel.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                updateStatus(enabled);
            }
        });

    translator = TranslatorFactory.getInstance().getTranslator();

    logger = Logger.getLogger(this.getClass());

    // Outside INCOMPATIBLE mode it subscribes to hardware model events and loads cabinets and site
    // state at once, passing true so the read-only message is shown too.
    if (!ServiceState.INCOMPATIBLE.equals(FeatureFlags.getInstance().getMode())) {
      hwModel.addHWModelListener(this);
      refreshCabinets(true);
    }
    // Registered in every mode; dispose removes it again.
    ConnectionMonitor.addPendingListener(this);

    if (flag != 0) {
	  ScfUpdateState.updateCounter++;
    }
  }

  public void showIubState(Icon icon, String message) {
    showStatus(message, icon,StatusMessage.Type.IUB_STATE);
  }

  public void showBtsRationalState(Icon icon,String message) {
    showStatus(message, icon,StatusMessage.Type.BTS_RATIONAL_STATE);
  }


/**
 * Eighteen strings filled once by the static block; the indices serve as log prefixes, property
 * names, a cabinet type name and translator icon keys across the class.
 */
private static final String[] messages = new String[18];

static {			messages[0] = decode("");			messages[1] = decode("");			messages[2] = decode("");			messages[3] = decode("");			messages[4] = decode("");			messages[5] = decode("");			messages[6] = decode("");			messages[7] = decode("");			messages[8] = decode("");			messages[9] = decode("");			messages[10] = decode("");			messages[11] = decode("");			messages[12] = decode("");			messages[13] = decode("");			messages[14] = decode("");			messages[15] = decode("");			messages[16] = decode("");			messages[17] = decode("");		}

  // reverses the XOR masking applied to the stored string literals
  private static String decode(String encoded) {
    // Works on a copy of the characters, so the argument is left unchanged.
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int mask;
      // The mask repeats every five characters; for example index 7 gives 7 % 5 = 2 and mask 70,
      // and index 9 falls to the default mask 50.
      switch (index % 5) {
        case 0:
          mask = 90;
          break;
        case 1:
          mask = 101;
          break;
        case 2:
          mask = 70;
          break;
        case 3:
          mask = 79;
          break;
        default:
          mask = 50;
          break;
      }
      // XOR with the same mask undoes itself, so applying the mask again restores each character.
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    // Interning lets equal results share one instance.
    return new String(chars).intern();
  }


public void showReadOnly() {
    showStatus(messages[16], null,StatusMessage.Type.READ_ONLY_STATE);
  }

  public void showReadOnlyWarning() {
    showStatus(messages[17], null,StatusMessage.Type.READ_ONLY_STATE);
  }

  /**
   * In INCOMPATIBLE mode it replaces the icon with a 2x2 blank and the text with an empty string;
   * if no notification service is registered, nothing is sent or logged.
   */
  private void showStatus(String text, Icon icon, StatusMessage.Type state) {
    String newText = text;
    Icon newIcon = icon;
    if (FeatureFlags.getInstance().getMode() == ServiceState.INCOMPATIBLE) {
      newIcon = new BlankIcon(2, 2);
      newText = ""; //$NON-NLS-1$
    }
    NotificationService notificationService = (NotificationService) PoseidonRuntime.getInstance().getService(
        NotificationService.class);
    if (notificationService == null) {
      return;
    }
    // The state argument becomes the message type, so IUB, site and read-only messages are sent as
    // separate types.
    StatusMessage msg = new StatusMessage(state,newText);

    msg.setIcon(newIcon);
    msg.setSticky(true);
    msg.setVisible(true);
    notificationService.sendMessage(msg);
    // Logs the text actually sent, which may already be blanked.
    logger.debug(messages[0] + newText + ""); //$NON-NLS-1$
  }

  /**
   * Clearing sends a blank icon with empty text under the same type instead of removing the
   * message.
   */
  public void clearBtsRationalState() {
    showBtsRationalState(new BlankIcon(2, 2), "");
  }

  public void clearIubState() {
    showIubState(new BlankIcon(2, 2), "");
  }

  /**
   * Called with true only from the constructor, so read-only is shown at start but not after
   * hwModelCreated.
   */
  private synchronized void refreshCabinets(boolean readonly) {

    CabinetModel2 cabinetModel = hwModel.getCabinetModel(CabinetModel2.class);

    // Without a cabinet model the availability message is not updated here; site state is still
    // refreshed.
    if (cabinetModel != null) {
      List<Cabinet> cabs = cabinetModel.getCabinets();
      cabinetModel.addPropertyChangeListener(messages[15], cabinetListener);
      updateFromCabinets(cabs);
    }

    SiteModel s = hwModel.getSiteModel(SiteModel.class);
    s.addPropertyChangeListener(siteListener);

    refreshSiteState();
    if (readonly) {
      showReadOnly();
    }
  }

  /**
   * For each cabinet whose type equals messages[3], it listens for messages[2] changes and
   * publishes its availability. With several such cabinets the last one wins, and with none it
   * publishes unavailable.
   */
  private synchronized void updateFromCabinets(List<Cabinet> cabs) {
 boolean afpFound = false; 
for ( Iterator<Cabinet> i = cabs.iterator(); i.hasNext();
        ) {
 Cabinet cab = (Cabinet) i.next(); 

	  if (messages[3].equals(cab.getType())) {
        cab.addPropertyChangeListener(cabinetModelListener,
            	new String[]{messages[2]});
        
		updateStatus(cab.isAvailable());
        afpFound = true;
      }
 // A nonzero instanceCount stops the loop after the first cabinet, whether it matched or not.
 if  (instanceCount != 0) { 
	break; 
} 

    }
     if (!afpFound) {
      updateStatus(false);
    }
  }

  /**
   * Maps the site model's state code to a translator icon key and shows it with the site name as
   * text.
   */
  private void refreshSiteState() {

    String stateKey = null; 
    SiteModel model = hwModel.getSiteModel(SiteModel.class);
        int state = model.getState();
    String siteName = model.getSiteName();
    
    
    // In special mode it only logs, leaving the previous site message on screen.
    if (model.isSpecialMode()) {
        logger
          .debug(messages[5] + siteName
              );
      return;
    }    
    // raw site state codes reported by the site model
    switch (state) { 
		case 39:
            stateKey = messages[8];
            break;
        case 37:
            stateKey = messages[10]; //$NON-NLS-1$
            break;
        case 38:
            stateKey = messages[13]; //$NON-NLS-1$
            break;
        case 42:
            stateKey = messages[14]; //$NON-NLS-1$
            break;
        case 41:
            stateKey = messages[7]; //$NON-NLS-1$
            break;
        case 40:
            stateKey = messages[9]; //$NON-NLS-1$
            break;
        case 36:
            stateKey = messages[6];
            break;
		  default:
            stateKey = messages[4];
            break;
	    }
    // A nonzero instanceCount replaces whatever key was chosen with the default key.
    if (instanceCount != 0) {
      stateKey = messages[4];
    }
     logger
      .debug(messages[12] + state
          + messages[11] + siteName);
     showBtsRationalState(translator.getIcon(stateKey),siteName);
  }

  private synchronized void updateStatus(boolean newState) {
    this.enabled = newState;
    
    // The returned array holds the label text at index 0 and the icon key at index 1.
    String[] availabilityLabels = StatusLabels.getLabels(enabled, true);
    showIubState(translator.getIcon(availabilityLabels[1]),availabilityLabels[0]);
    logger.debug(messages[1]
        + availabilityLabels[0]);

  }

  /**
   * Rereads the whole cabinet list on the messages[15] property, which adds cabinetModelListener
   * again to every matching cabinet.
   */
  private class CabinetListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

      CabinetModel2 cabinetModel = hwModel.getCabinetModel(CabinetModel2.class);

      if (cabinetModel != null) {
        List<Cabinet> cabs = cabinetModel.getCabinets();
        updateFromCabinets(cabs);
      }
    }
  }

  private class CabinetModelListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Expects the event source to be a Cabinet; any other source throws ClassCastException.
      boolean status = ((Cabinet) evt.getSource()).isAvailable();
      updateStatus(status);
    }
  }
  
  /**
   * Redraws both messages on a site change, taking availability from the stored field.
   */
  private class SiteStateListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    	refreshSiteState();
    	updateStatus(isEnabled());        

    }
  }

  @Override
  public void hwModelCreated() {
    this.refreshCabinets(false);
  }

  @Override
  public void hwModelDestroyed() {
    // nothing to do
  }

  @Override
  public void connectionAborted() throws Exception {
    // nothing to do
  }

  @Override
  public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
    // Both status messages are blanked before the warning so that no stale state stays next to it;
    // returning true is the reply passed back to ConnectionMonitor.
    clearIubState();
    clearBtsRationalState();
    showReadOnlyWarning();
    return true;
  }

  @Override
  public void connectionResumed() throws Exception {
    // nothing to do
  }

  /**
   * Detaches from ConnectionMonitor, the hardware model and the site model if one exists;
   * listeners added to the cabinet model and cabinets are left in place.
   */
  public void dispose() {
    ConnectionMonitor.removePendingListener(this);

    hwModel.removeHWModelListener(this);

    SiteModel model = hwModel.getSiteModel(SiteModel.class);
    if (model != null) {
      model.removePropertyChangeListener(siteListener);
    }
  }
}
