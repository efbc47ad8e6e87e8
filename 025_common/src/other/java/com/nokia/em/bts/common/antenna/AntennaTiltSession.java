/*
 * Runs one antenna tilt session. It loads the antenna header, tilt ranges and antenna entries from
 * the controller into string tables for a five-step window, and writes them back in saveData.
 * saveData then starts TiltStatusTask, which sends the configuration and waits for the result. The
 * package-visible fields tiltState, tiltFinished, tiltTimer, enabledA and enabledB are shared with
 * the task classes and with the TiltListener callbacks. A waiting task clears tiltFinished, arms
 * the timer and blocks in waitForCompletion until a callback or the timer sets the flag again.
 * When not offline, the session also rebuilds its commissioning model on each configuration
 * delivery or change notification.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfDocument;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controls the lifecycle of a tilting session.
 */
public final class AntennaTiltSession extends AntennaWindowBase implements SCFListener, ConfigurationChangeListener {

   /**
    * Replaced by rebuildModel on each delivery or change notification. The constructor reads it
    * while it is still null, because the listeners are registered later.
    */
   private RamlScfItem commissioningModel = null;
   private AntennaWindow window;

   AntennaConnectController controller;
   private PrepareStep prepareStep;
   private ReadyCheckStep readyCheckStep;
   private TiltMoveStep moveStep;
   StatusMonitor statusMonitor;
   ReportStep reportStep;

   private boolean tiltEnabled;
   int rowCount;
   /**
    * One row per tilt range, holding name, minimum and maximum. The tilt values are the
    * controller's values divided by 10, so a raw 25 is stored as "2.5".
    */
   private String[][] antennaInfos;
   /**
    * Columns 0 to 5 are name, serial number, product code, min tilt, max tilt and description.
    * Column 6 holds a status text that loadData resets and lookupValue reads. Only the first
    * rowCount rows are current; rows past that keep values from earlier loads.
    */
   String[][] antennaTable = new String[12][7];
   /**
    * Five header values in this order: id, name, serial number, model, version. saveData reads
    * them back by the same indexes.
    */
   String[] antennaParams;
   private String[] antennaNames;

   /**
    * Each callback writes tiltState and sets tiltFinished, which releases any thread blocked in
    * waitForCompletion.
    */
   final TiltListener tiltListener = new TiltListener();
   /**
    * Holds one of the STATE_ constants, or one of the raw values 7, 8 and 9 that TiltListener also
    * writes.
    */
   int       tiltState = STATE_IDLE;
   boolean   tiltFinished;
   /**
    * One-shot timer shared by all the tasks. When it fires it only sets tiltFinished, so it caps a
    * wait without changing tiltState.
    */
   Timer     tiltTimer;
   /**
    * Twelve slots, one per antennaTable row. The getters hand out these same arrays, not copies.
    */
   final int[] rowStatusA = new int[12];
   final int[] rowStatusB = new int[12];
   boolean   enabledA     = true;
   boolean   enabledB     = true;

   private Translator translator;
   Logger log = Logger.getLogger(getClass());

   /**
    * tiltState also takes 7 (onTiltTimeout), 8 (onOperationCompleted) and 9 (onOperationFailed),
    * which have no constant here.
    */
   protected static final int STATE_IDLE    = 0;
   protected static final int STATE_RUNNING = 1;
   protected static final int STATE_READY   = 2;
   protected static final int STATE_FAILED  = 3;
   protected static final int STATE_ABORTED = 4;
   protected static final int STATE_DONE    = 5;
   protected static final int STATE_TIMEOUT = 6;

   protected static final int COLUMN_NAME = 0;
   protected static final int COLUMN_MIN  = 1;
   protected static final int COLUMN_UNIT = 2;

   protected static final int RESULT_NONE         = 0;
   protected static final int RESULT_OK           = 1;
   protected static final int RESULT_WARN         = 2;
   protected static final int RESULT_ERROR        = 3;
   protected static final int RESULT_UNKNOWN      = 4;

   private static final int TILT_TIMEOUT_MS = 60000;
   private static final int SHORT_TIMEOUT_MS = 30000;
   private static final int LONG_TIMEOUT_MS = 180000;
   private static final int POLL_TIMEOUT_MS = 60000;
   /**
    * The FLAG_ values, and also NO_INDEX, ROW_LIMIT and the literal 3, are used as indexes into
    * messageTable.
    */
   private static final int FLAG_A = 1;
   private static final int FLAG_B = 2;
   private static final int FLAG_C = 4;
   private static final int FLAG_D = 6;
   private static final int FLAG_E = 7;
   private static final int FLAG_F = 8;
   private static final int FLAG_G = 9;
   private static final int NO_INDEX      = 0;
   protected static final int MAX_RETRIES = 3;
   protected static final int ROW_LIMIT   = 5;
   protected static final int ROW_TOTAL   = 10;
   protected static final int ROW_EXTRA   = 11;

   private static final int POLL_INTERVAL_MS = 1000;
   /**
    * Built once in the static block below, with ten entries; the constants above select an entry.
    */
   private static final String[] messageTable;

   static {
      // Each entry goes through interpose before it is stored.
      String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int ii = 0; ii < encoded.length; ii++) {
         decoded[ii] = interpose(encoded[ii]);
      }
      messageTable = decoded;
   }

   // decodes one XOR-obfuscated message string
   private static String interpose(String encoded) {
      char[] chars = encoded.toCharArray();
      int ii = 0;
      do {
         int cut;
         switch (ii % 5) {
            case 0:
               cut = 13;
               break;
            case 1:
               cut = 73;
               break;
            case 2:
               cut = 6;
               break;
            case 3:
               cut = 123;
               break;
            default:
               cut = 104;
               break;
         }
         chars[ii] = (char)(chars[ii] ^ cut);
         ii++;
      } while (ii < chars.length);
      return new String(chars).intern();
   }

   /**
    * Constructor.
    *
    * @param controller antenna controller
    */
   public AntennaTiltSession(AntennaConnectController controller) {

      this.translator = TranslatorFactory.getInstance().getTranslator(AntennaTiltSession.class);
      // The window is parented to the application frame taken from the UserInterface service.
      this.window = new AntennaWindow(this, ((UserInterface)PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame());
      this.controller = controller;

      loadData();
      // Still null at this point, because no listener is registered yet.
      commissioningModel = getModel();

      prepareStep = new PrepareStep(this, window);
      readyCheckStep = new ReadyCheckStep(this, window);
      moveStep = new TiltMoveStep(this, window);
      statusMonitor = new StatusMonitor(this, window);
      reportStep = new ReportStep(this, window);

      // Steps are added in wizard order: prepare, ready check, move, status monitor, report.
      add(prepareStep);
      add(readyCheckStep);
      add(moveStep);
      add(statusMonitor);
      add(reportStep);

      // Cancel and launch events go to the window, which is added after the steps.
      onCancel = window;
      onLaunch = window;
      add(window);

      // The initial delay is changed later by the tasks before each restart. When it fires it sets
      // tiltFinished, which ends the current waitForCompletion loop.
      this.tiltTimer = new Timer(60000, new ActionListener(){

         @Override
         public void actionPerformed(ActionEvent actionEvent){
            tiltFinished = true;
         }
      });
      // With setRepeats(false) the timer fires once per start or restart, not on every period.
      tiltTimer.setRepeats(false);

      initSteps();

      // unless offline,
      if(!(((StateService)PoseidonRuntime.getInstance().getService(StateService.class)).getCurrentState()
         instanceof com.nokia.em.sitemgr.services.state.OfflineState)) {
         // start listening for model changes
         SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
         // The session registers for deliveries before the transfer starts, so the first delivery
         // cannot be missed.
         receiver.addSCFDeliveryListener(this);
         receiver.startSCFTransfer();

         ((ConfigurationChangeReceiver)PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
               .addConfigurationChangeListener(this);
      }
   }

   /**
    * Restarts the wizard from a clean state. Steps and inputs are reset, data is reloaded from the
    * controller and the prepare values are refilled before the first step is shown. The return
    * value of loadData is not checked, so a failed load leaves the previous tables in place.
    */
   protected void startTiltSequence() {
      
      resetSteps();
      loadData();
      prepareStep.resetInputs();
      readyCheckStep.resetChecks();
      statusMonitor.resetStatus();
      moveStep.resetMove();
      prepareStep.fillValues();
      window.setButtonsEnabled(true);
      initSteps();
      window.showFirstStep();
      window.setVisible(true);
   }

   protected String getAntennaName() {
      return controller.getAntennaName();
   }

   protected int[] getRowStatusA() {
      return rowStatusA;
   }

   protected int[] getRowStatusB() {
      return rowStatusB;
   }

   protected boolean getEnabledA() {
      return enabledA;
   }

   protected boolean getEnabledB() {
      return enabledB;
   }

   protected boolean isTiltActive() {
      return (tiltState != STATE_IDLE);
   }

   protected void registerListener(com.nokia.em.bts.coreasset.ascu.AscuListener listener) {
      controller.getAscuSession().addListener(listener);
   }

   /**
    * Returns the status text for the named row if it differs from messageTable[FLAG_A]. Otherwise
    * it returns the controller's current tilt as text, for example a tilt of 4.5 gives "4.5". An
    * unknown name, or a tilt reading of exactly -1.0 or -2.0, gives messageTable[NO_INDEX].
    */
   protected String lookupValue(String name) {

      String output = messageTable[NO_INDEX];
      for(int ii = NO_INDEX; ii < rowCount; ++ii) {
         if(antennaTable[ii][NO_INDEX].equals(name)) {

            if(!antennaTable[ii][6].equals(messageTable[FLAG_A])) {
               output = antennaTable[ii][6];
            } else {
               float i = controller.getCurrentTilt(name);

               // Comparing the raw float bits matches -1.0 and -2.0 exactly. These readings are
               // treated as no value, so output keeps its default.
               if(Float.floatToIntBits(i) == Float.floatToIntBits(-1.0F) ||
                  Float.floatToIntBits(i) == Float.floatToIntBits(-2.0F)) {
               } else {
                  output = String.valueOf(i);
               }
            }
            return output;
         }
      }

      return output;
   }

    /**
     * Returns false at the first null among names, tilt ranges and header. Anything filled before
     * that point stays updated, for example antennaNames when the tilt ranges are null. Null
     * entries still return true and leave rowCount and the table unchanged.
     */
    protected boolean loadData() {
      
        List<String> names = controller.getAntennaNames();
        if(names == null) {
         return false;
      }

      antennaNames = new String[names.size()];
      names.toArray(antennaNames);
      com.nokia.em.bts.common.antenna.AntennaTiltRange[] infos = controller.getTiltRanges();

      if(infos == null) {
         return false;
      }

      antennaInfos = new String[infos.length][3];

      for(int ii = NO_INDEX; ii < infos.length; ii++) {
         antennaInfos[ii][0] = infos[ii].getName(); //name
         antennaInfos[ii][1] = String.valueOf(infos[ii].getMinTilt() / 10.0f); //min
         antennaInfos[ii][2] = String.valueOf(infos[ii].getMaxTilt() / 10.0f); //max
      }

      com.nokia.em.bts.coreasset.ascu.AscuHeader header = controller.getHeader();
      if(header == null) {
         return false;
      }

      antennaParams = new String[5];
      antennaParams[0] = header.getId();
      antennaParams[1] = header.getName();
      antennaParams[2] = header.getSerialNumber();
      antennaParams[3] = header.getModel();
      antennaParams[4] = header.getVersion();
      // Boolean.parseBoolean is true only for "true" in any case; null or any other text gives
      // false.
      tiltEnabled = Boolean.parseBoolean(header.getEnabledFlag());
      com.nokia.em.bts.coreasset.ascu.AscuAntennaEntry[] entries = controller.getEntries();

      if(entries != null) {
         // Entries are sorted by their natural ordering, so the table row order follows that
         // ordering and not the controller's order.
         Arrays.sort(entries);
         rowCount = entries.length;

         for(int ii = NO_INDEX; ii < rowCount; ii++) {
            com.nokia.em.bts.coreasset.ascu.AscuAntennaEntry entry = entries[ii];

            antennaTable[ii][0] = entry.getName();
            antennaTable[ii][1] = entry.getSerialNumber();
            antennaTable[ii][2] = entry.getProductCode();
            antennaTable[ii][3] = String.valueOf(entry.getMinTilt());
            antennaTable[ii][4] = String.valueOf(entry.getMaxTilt());
            antennaTable[ii][5] = entry.getDescription();
            // Every loaded row starts with the same status text in column 6, which lookupValue
            // then compares against.
            antennaTable[ii][6] = messageTable[FLAG_G];
         }
      }

      return true;
   }

   protected boolean isCalibrated() {
      return this.controller.isCalibrated();
   }

   protected RamlScfItem getCommissioningModel() {
      return commissioningModel;
   }

   protected int getAntennaCount() {
      return getAntennaNames().length;
   }

   protected int getRowCount() {
      return this.rowCount;
   }

   protected boolean isTiltEnabled() {
      return this.tiltEnabled;
   }

   protected void setTiltEnabled(boolean enabled) {
      this.tiltEnabled = enabled;
   }

   protected String[] getParams() {
      return this.antennaParams;
   }

   protected String[] getAntennaNames() {
      return this.antennaNames;
   }

   protected String[][] getAntennaInfos() {
      return this.antennaInfos;
   }

   protected String[][] getAntennaTable() {
      return this.antennaTable;
   }

   protected void setParams(String[] params) {
      this.antennaParams = params;
   }

   protected void setRowCount(int count) {
      rowCount = count;
   }

   /**
    * Writes the header and the first rowCount table rows back to the controller, registers the
    * tilt listener, stamps the session and starts TiltStatusTask to send the configuration. It
    * needs loadData or setParams first, because it reads antennaParams and antennaTable.
    */
   protected void saveData() {

      com.nokia.em.bts.coreasset.ascu.AscuHeader header = new com.nokia.em.bts.coreasset.ascu.AscuHeader();

      header.setId(antennaParams[0]);
      header.setName(antennaParams[1]);
      // Note the index order: index 3 is the model and index 2 is the serial number, matching how
      // loadData filled them.
      header.setModel(antennaParams[3]);
      header.setSerialNumber(antennaParams[2]);
      header.setVersion(antennaParams[4]);
      // The enabled flag is written as one of two messageTable entries, chosen by tiltEnabled.
      header.setEnabledFlag(tiltEnabled ? messageTable[FLAG_D] : messageTable[ROW_LIMIT]);

      controller.setHeader(header);
      com.nokia.em.bts.coreasset.ascu.AscuAntennaEntry[] entries = new com.nokia.em.bts.coreasset.ascu.AscuAntennaEntry[rowCount];

      for(int ii = NO_INDEX; ii < rowCount; ii++) {
         entries[ii] = new com.nokia.em.bts.coreasset.ascu.AscuAntennaEntry(antennaTable[ii][0],
                                                                         antennaTable[ii][1],
                                                                         antennaTable[ii][2],
                                                                         Float.parseFloat(antennaTable[ii][3]),
                                                                         Float.parseFloat(antennaTable[ii][4]),
                                                                         antennaTable[ii][5]);
      }

      controller.setEntries(entries);

      registerListener(tiltListener);

       controller.getAscuSession().setTimestamp(new Date(System.currentTimeMillis()));
       new TiltStatusTask(this).start();
   }

   /**
    * 90 s base plus 180 s and 60 s per row. For example, 3 rows give 90000 + 540000 + 180000 =
    * 810000 ms.
    */
   protected long computeTimeout() {
      return 90000 + (LONG_TIMEOUT_MS * rowCount) + (POLL_TIMEOUT_MS * rowCount);
   }

   protected void startWaitTask() {
      new TiltWaitTask(this).start();
   }

   protected void startPolling() {
      new TiltPollTask(this).start();
   }

   protected void startInitialCheck() {
      // The new initial delay takes effect at the next start or restart of the shared timer.
      tiltTimer.setInitialDelay(TILT_TIMEOUT_MS);
      new InitialCheckTask(this).start();
   }

   protected void startRecovery() {
      new TiltRecoveryTask(this).start();
   }

   protected void startFinalize() {
      new FinalizeTask(this).start();
   }

   /**
    * Receives callbacks from the controller's session. Each one that ends an operation sets
    * tiltState and tiltFinished. onOperationCompleted and onOperationFailed do not stop the timer,
    * so it may still fire afterwards.
    */
   final class TiltListener extends com.nokia.em.bts.coreasset.ascu.AscuListener {

      private static final String[] messages;

      static {
         // Six strings used as prefixes and separators in the debug lines of onTiltError and
         // setTiltFailed.
         String[] encoded = {"", "", "", "", "", ""};
         String[] decoded = new String[encoded.length];
         for (int ii = 0; ii < encoded.length; ii++) {
            decoded[ii] = interpose(encoded[ii]);
         }
         messages = decoded;
      }

      // decodes one XOR-obfuscated message string
      private static String interpose(String encoded) {
         char[] chars = encoded.toCharArray();
         int ii = 0;
         do {
            int cut;
            switch (ii % 5) {
               case 0:
                  cut = 42;
                  break;
               case 1:
                  cut = 25;
                  break;
               case 2:
                  cut = 69;
                  break;
               case 3:
                  cut = 46;
                  break;
               default:
                  cut = 59;
                  break;
            }
            chars[ii] = (char)(chars[ii] ^ cut);
            ii++;
         } while (ii < chars.length);
         return new String(chars).intern();
      }

      private TiltListener() {
      }

      /**
       * Ends the wait but leaves tiltState unchanged.
       */
      public void onTiltDone() {
         tiltFinished = true;
         tiltTimer.stop();
         enabledB = true;
      }

      /**
       * Only clears enabledB; it does not release a waiting task.
       */
      public void onTiltResume() {
         enabledB = false;
      }

      public void onTiltStopped(String source) {
         tiltState = STATE_FAILED;
         tiltFinished = true;
         tiltTimer.stop();
      }

      public void onTiltError(String source, String tilted, String line) {
         StringBuilder builder = new StringBuilder(messages[5]);
         builder.append(source).append(messages[3]).append(tilted).append(messages[4]).append(line).append("");
         log.debug(builder.toString());
         // After an error report the state becomes STATE_READY.
         tiltState = STATE_READY;
         tiltFinished = true;
         tiltTimer.stop();
      }

      public void setTiltFailed(String path, String id, String message) {
         StringBuilder builder = new StringBuilder(messages[0]);
         builder.append(path).append(messages[1]).append(id).append(messages[2]).append(message).append("");
         log.debug(builder.toString());
         tiltState = STATE_ABORTED;
         tiltFinished = true;
         tiltTimer.stop();
      }

      public void setTiltReady(String path) {
         tiltState = STATE_DONE;
         tiltFinished = true;
         tiltTimer.stop();
      }

      @Override
      public void onOperationCompleted() {
         // The value 8 has no constant. enabledB is set to true.
         tiltState = 8;
         tiltFinished = true;
         enabledB = true;
      }

      @Override
      public void onOperationFailed(int errorCode, String message) {
         // The value 9 has no constant. TiltRecoveryTask treats it as a failed recovery when the
         // controller is still in recovery mode.
         tiltState = 9;
         tiltFinished = true;
         enabledB = false;
      }

      public void onTiltTimeout() {
         // The value 7 is the only state TiltStatusTask accepts as success.
         tiltState = 7;
         tiltFinished = true;
         tiltTimer.stop();
      }

      public void onTiltWarning(int number, String message){
         // A warning is recorded as STATE_TIMEOUT (6), which TiltStatusTask treats as failure.
         tiltState = STATE_TIMEOUT;
         tiltFinished = true;
         tiltTimer.stop();
      }
   }

   /**
    * Blocks the calling thread, checking tiltFinished once per second. An interrupt is logged at
    * trace level and the loop goes on, so it only returns after a callback or the timer sets the
    * flag. Callers must clear tiltFinished and arm the timer first, or it returns at once.
    */
   final void waitForCompletion() {
      while(!tiltFinished) {
          try {
              Thread.sleep(POLL_INTERVAL_MS);
          } catch(InterruptedException interruptedException) {
              log.trace(messageTable[FLAG_C]);
          }
      }
      return;
   }

   private synchronized RamlScfItem getModel() {
      return commissioningModel;
   }

   /**
    * {@inheritDoc}
    *
    * @param name - the name to check.
    * @return a boolean.
    */
   @Override
   public boolean acceptsSCF(String name) {
      // A plain substring test on the name; a null name throws NullPointerException.
      return name.contains(com.nokia.em.bts.common.scf.ScfConstants.SCF_NAME_PART);
   }

   private RamlConfiguration ramlState;

   /**
      * {@inheritDoc}
      *
      * @param raml configuration.
      * @param deliveryID - the delivery ID of the SCF.
      */
   @Override
   public void scfDelivered(RamlFile raml, String deliveryID) {
      // The validated configuration is kept in ramlState, so later change notifications can
      // rebuild the model from it.
      ramlState = RamlValidator.validate(raml, translator.getString(messageTable[FLAG_E]));
      rebuildModel();
   }

   /**
    * If the metadata lookup throws, the error is logged as fatal and the model is still built with
    * null metadata.
    */
   private void rebuildModel(){
      com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata metaData = null;
      try {
         metaData = FeatureFlags.getRamlMetadata();
      }
      catch (Exception ex) {
         Logger.getLogger(getClass()).fatal(messageTable[FLAG_F], ex);
      }

      commissioningModel = new ScfDocument(ramlState, metaData);
   }

   @Override
   public void configurationChangeNotificationReceived(ConfigurationChangeProcessor processor){
      // Notifications that arrive before the first delivery are ignored, because there is nothing
      // to rebuild from.
      if (ramlState != null) {
         rebuildModel();
      }
   }

   /**
    * {@inheritDoc}
    *
    * @param reason - the reason as to why the delivery failed.
    */
   @Override
   public void scfDeliveryFailed(String reason) {
      // The failure reason is placed between two messageTable entries and logged only at debug
      // level.
      log.debug(messageTable[FLAG_B] + reason + messageTable[3]);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void scfDeliveryStarted() {

   }

   /**
    * Files that are not RAML are ignored.
    */
   @Override
   public void nonRAMLFileDelivered(File file, String deliveryID) {

   }

}
