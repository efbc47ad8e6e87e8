/*
 * Keeps the site's status bar in step with the hardware model and the connection by posting
 * StatusMessage objects through the NotificationService. Listeners on the site model, the cabinet
 * and the matching modules feed updateModules, updateSiteState and applyOnlineState, which pick an
 * icon and text and hand them to postStatus. The online field holds the last applied module state,
 * so site changes can re-post it without querying a module. The constructor registers the
 * listeners and runs a first refresh unless the mode is INCOMPATIBLE; connection interruptions
 * blank the status bar.
 */
package com.nokia.em.bts.common.view.statusbar;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.ModuleModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.SiteModelDetails;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.gui.status.StatusMessage;
import com.nokia.widgets.icons.BlankIcon;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Handles applying content to status bar
 */
public class SiteStatusBarController implements HwModelListener, ConnectionListener {

   private static final String firstDecodedString;
   private final MessageBundle translator;
   private final Logger logger;
   private final BTSHwModelService hwModelService;
   private final PropertyChangeListener cabinetListener;
   private final PropertyChangeListener moduleListener;
   private final PropertyChangeListener siteListener;
   private final SiteModel siteModel;
   /**
    * Last state passed to applyOnlineState; re-posted whenever the site model changes.
    */
   private boolean online;
   public static boolean debugFlag;
   /**
    * Looked up by fixed index for message keys, property names and log prefixes; filled once in
    * the static block below.
    */
   private static final String[] decodedStrings;

   // string table, decoded when the class is loaded
   static {
      firstDecodedString = decode("");
      final String[] strings = new String[18];
      for (int index = 0; index < strings.length; index++) {
         strings[index] = decode("");
      }
      decodedStrings = strings;
   }

   /**
    * XORs each character with a key that cycles through five values by position, so characters 0,
    * 5, 10 use the same key, then interns the result.
    */
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         final int key;
         switch (index % 5) {
         case 0:
            key = 46;
            break;
         case 1:
            key = 58;
            break;
         case 2:
            key = 14;
            break;
         case 3:
            key = 100;
            break;
         default:
            key = 15;
            break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }

   public boolean isOnline() {
      return online;
   }

   /**
    * The controller works only once BTSHwModelService is registered in PoseidonRuntime, since the
    * service and its site model are used without a null check.
    */
   public SiteStatusBarController() {
      final boolean dbg = debugFlag;

      cabinetListener = new CabinetChangeListener();
      moduleListener = new ModuleChangeListener();
      siteListener = new SiteChangeListener();

      hwModelService =
         PoseidonRuntime.getInstance().getService(
            BTSHwModelService.class);

      siteModel = hwModelService.getSiteModel(SiteModel.class);

      // Any site model property change re-posts the stored online state, so the Iub entry is
      // redrawn with the value already held.
      siteModel.addPropertyChangeListener(new PropertyChangeListener() {
         @Override
         public void propertyChange(PropertyChangeEvent event) {
            applyOnlineState(online);
         }
      });

      translator = TranslatorFactory.getInstance().getTranslator();
      logger = Logger.getLogger(getClass());

      final ServiceState serviceMode = ComponentFactory.getInstance().getMode();

      // In INCOMPATIBLE mode no hardware model listener is added and nothing is posted here, but
      // the connection listener below is still registered.
      if (!ServiceState.INCOMPATIBLE.equals(serviceMode)) {
         hwModelService.addHWModelListener(this);
         refresh(true);
      }

      ConnectionNotifier.addListener(this);

      if (dbg) {
         ScfUpdateState.counter++;
      }
   }

   public void showIubState(final Icon icon, final String text) {
      postStatus(text, icon, StatusMessage.StatusType.IUB_STATE);
   }

   public void showRationalState(final Icon icon, final String text) {
      postStatus(text, icon, StatusMessage.StatusType.BTS_RATIONAL_STATE);
   }

   /**
    * Posts the read-only entry shown after the first refresh; showReadOnlyMessage posts a
    * different text under the same status type after an interruption.
    */
   public void showReadOnlyStatus() {
      postStatus(decodedStrings[17], null, StatusMessage.StatusType.READ_ONLY_STATE);
   }

   public void showReadOnlyMessage() {
      postStatus(decodedStrings[11], null, StatusMessage.StatusType.READ_ONLY_STATE);
   }

   private void postStatus(
      final String text,
      final Icon icon,
      final StatusMessage.StatusType type) {

      Icon postIcon = icon;
      String postText = text;

      // Content is blanked at post time, so every caller posts a 2x2 blank with empty text while
      // the mode is INCOMPATIBLE.
      if (ComponentFactory.getInstance().getMode() == ServiceState.INCOMPATIBLE) {
         // clear content on INCOMPATIBLE
         postIcon = new BlankIcon(2, 2);
         postText = "";
      }

      final NotificationService serviceUI =
         PoseidonRuntime.getInstance().getService(NotificationService.class);

      // With no notification service the update is dropped silently and nothing is logged.
      if (null == serviceUI) {
         return;
      }
      final StatusMessage message =
         new StatusMessage(type, postText);
      message.setIcon(postIcon);
      message.setVisible(true);
      message.setEnabled(true);
      serviceUI.sendMessage(message);
      logger.debug(decodedStrings[13] + postText + "");
   }

   public void showRationalBlank() {
      showRationalState(new BlankIcon(2, 2), "");
   }

   public void showIubBlank() {
      showIubState(new BlankIcon(2, 2), "");
   }

   /**
    * Attaches the cabinet and site listeners, reads the current modules and site state, and
    * optionally posts the read-only entry; the constructor passes true and hwModelCreated passes
    * false.
    */
   private synchronized void refresh(final boolean postReadOnly) {
      final SiteModelDetails scfModel = hwModelService.getCabinetModel(SiteModelDetails.class);
      if (null != scfModel) {
         final List<ModuleModel> mList = scfModel.getModules();
         // The cabinet listener is bound to one named property only, so other cabinet changes do
         // not rescan the modules.
         scfModel.addPropertyChangeListener(decodedStrings[16], cabinetListener);
         updateModules(mList);
      }
      hwModelService.getSiteModel(SiteModel.class).addPropertyChangeListener(siteListener);
      updateSiteState();
      if (postReadOnly) {
         showReadOnlyStatus();
      }
   }

   /**
    * Only modules whose type equals a fixed string count; each gets the module listener and its
    * online state is applied, so with several matches the last one wins. Example: modules
    * [non-matching, matching and offline] apply false once; an empty list or no match falls to the
    * false case below.
    */
   private synchronized void updateModules(final List<ModuleModel> mList) {
      final boolean dbg = debugFlag;

      boolean onlineFlag = false;
      for (final ModuleModel currentModule : mList) {
         if (decodedStrings[14].equals(currentModule.getType())) {
            currentModule.addPropertyChangeListener(moduleListener, new String[] {
               decodedStrings[15]
            });
            onlineFlag = currentModule.isOnline();
            applyOnlineState(onlineFlag);
            // From here on the flag means a match was found, not that a module is online.
            onlineFlag = true;
         }
         if (dbg) {
            break;
         }
      }
      if (!onlineFlag) { // no matching module present
         applyOnlineState(false);
      }
   }

   private void updateSiteState() {
      final boolean dbg = debugFlag;

      final SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
      final int siteState = siteModel.getSiteState();
      String labelText;
      final String scfVersion = siteModel.getScfVersion();

      // An incompatible SCF version only logs and returns, leaving the previous rational state on
      // the bar.
      if (siteModel.isVersionIncompatible()) {
         logger.debug(decodedStrings[9] + scfVersion);
         return;
      }

      // With debugFlag false, states 36 to 42 each select their own entry and every other state
      // takes the default entry; the entry is used as an icon key, not as text.
      switch (siteState) {
      case 36:
         labelText = decodedStrings[10];
         if (!dbg) {
            break;
         }
      case 37:
         labelText = decodedStrings[8];
         if (!dbg) {
            break;
         }
      case 38:
         labelText = decodedStrings[4];
         if (!dbg) {
            break;
         }
      case 39:
         labelText = decodedStrings[0];
         if (!dbg) {
            break;
         }
      case 40:
         labelText = decodedStrings[2];
         if (!dbg) {
            break;
         }
      case 41:
         labelText = decodedStrings[3];
         if (!dbg) {
            break;
         }
      case 42:
         labelText = decodedStrings[7];
         if (!dbg) {
            break;
         }
      default:
         labelText = decodedStrings[6];
      }

      logger.debug(decodedStrings[5] + siteState + decodedStrings[1] + scfVersion);

      // The icon reflects the site state while the text is the SCF version.
      showRationalState(translator.getIcon(labelText), scfVersion);

   }

   /**
    * Handles applying content to Status bar based on provided information about on/offline state
    * 
    * @param isOnline if true, applies "online" information to Status Bar
    */
   private synchronized void applyOnlineState(final boolean isOnline) {

      this.online = isOnline;
      // Element 0 is posted as the text and element 1 is used as the translator icon key.
      final String data[] = GuiActionEvent.getStateInfo(isOnline, true);

      showIubState(translator.getIcon(data[1]), data[0]);
      logger.debug(decodedStrings[12] + data[0]);

   }

   @Override
   public void hwModelCreated() {
      // A newly created hardware model triggers a rescan without re-posting the read-only entry.
      refresh(false);
   }

   @Override
   public void hwModelDestroyed() {}

   @Override
   public void connectionAborted() throws Exception {

   }

   @Override
   public boolean connectionInterrupted(final ConnectionEvent event) throws Exception {
      // Both state icons are blanked first, then the read-only message is posted; the method
      // always returns true.
      showIubBlank();
      showRationalBlank();
      showReadOnlyMessage();
      return true;
   }

   @Override
   public void connectionResumed() throws Exception {

   }

   /**
    * Clean up the status bar.<br>
    * Releasing resources and removing Listeners
    */
   public void dispose() {
      // Removes the connection, hardware model and site listeners; the site model is null-checked
      // here, unlike in the constructor.
      ConnectionNotifier.removeListener(this);
      hwModelService.removeHWModelListener(this);
      final SiteModel siteModel = hwModelService.getSiteModel(SiteModel.class);
      if (null != siteModel) {
         siteModel.removePropertyChangeListener(siteListener);
      }

   }

   /**
    * Re-reads the site state, then re-posts the stored online state so both entries are refreshed
    * together.
    */
   private class SiteChangeListener implements PropertyChangeListener {

      @Override
      public void propertyChange(final PropertyChangeEvent evt) {
         updateSiteState();
         applyOnlineState(isOnline());
      }

   }

   /**
    * Rescans modules on the cabinet property change; a missing cabinet model is skipped without
    * changing the bar.
    */
   private class CabinetChangeListener implements PropertyChangeListener {

      @Override
      public void propertyChange(final PropertyChangeEvent event) {
         final SiteModelDetails cabinet =
            hwModelService.getCabinetModel(SiteModelDetails.class);
         if (null == cabinet) {
            return;
         }
         final List<ModuleModel> mList = cabinet.getModules();
         updateModules(mList);
      }

   }

   private class ModuleChangeListener implements PropertyChangeListener {

      @Override
      public void propertyChange(final PropertyChangeEvent event) {
         // The event source must be a ModuleModel, since this listener is attached only to
         // matching modules in updateModules.
         final ModuleModel module = (ModuleModel) event.getSource();
         applyOnlineState(module.isOnline());
      }

   }

}
