/*
 * Drives the Quick Change view. The constructor creates the controller and registers it as the
 * view, attaches the context model, and replaces the shared static commissioning session with a
 * new SCF_CREATION one. That session is then configured for reconfiguration using the sector
 * spoolers only. commit validates the site through each commissioning wizard, shows the results,
 * stops on errors, asks the user to confirm, and then starts the session with this presenter as
 * step listener. The step callbacks that follow update progress and clear the committed flag.
 * saveScf and export write the SCF model's bundle to a file through the SCFCollector service.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.commissioning.core.CommissioningWizardBase;
import com.nokia.em.bts.common.commissioning.core.RemoteCommissioningMode;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.progress.step.StepDescriptor;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepFailure;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlReference;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.gui.FileChooserFactory;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProfile;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissioningException;
import com.nokia.em.sitemgr.services.commission.CommissioningWizard;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfFiles;
import com.nokia.em.sitemgr.services.commission.SpoolerEntry;
import com.nokia.em.sitemgr.services.commission.ValidationResult;
import com.nokia.em.sitemgr.services.commission.ValidationSummary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * QuickChange Presenter class. Creates the main view and controller classes and
 * additionally attaches the context object to them.
 *
 *
 */
public class QuickChangePresenter extends BaseController implements
   ActionTask, StepListener {

   /** Mask of the encoded text constants. */
   private static final int[] TEXT_MASK = {8, 32, 20, 65, 33};

   /**
    * TEXT_MASK is declared above this field, so it is initialized before decode reads it; if the
    * two fields were swapped, the mask would still be null here and class initialization would
    * fail.
    */
   public static final String TITLE = decode(new String[] {""}, TEXT_MASK)[0];

   /** Encoded text constants. */
   private static final String[] TEXT = decode(
      new String[] {"", "", "", "", "", "", "", ""}, TEXT_MASK);

   /** Commissioning session. */
   private static RemoteCommissioningMode commissioningSession;

   /** Context object. */
   private QuickChangeContext model;

   /** Controller class. */
   private QuickChangeController controller;

   /** Whether committed changes are being applied. */
   private boolean committed = false;

   /** Logger of the class. */
   private final Logger LOG;

   /** Localizer for DL texts. */
   private final MessageBundle localizer;

   /** Privileged user flag. */
   private boolean privileged;

   /**
    * Instantiates a new qcomm presenter.
    *
    * @param aModel the context object
    */
   public QuickChangePresenter(QuickChangeContext aModel) {
      super();
      final boolean altFlow = QuickChangeController.flowFlag;
      model = aModel;

      controller = new QuickChangeController(this, model);
      addView(controller);

      setModel(model);

      // This replaces the static session, so anyone who obtained it earlier through
      // getCommissioningSession now holds a session this presenter no longer uses. The session is
      // assigned before setScf and getSpoolers are called on it.
      initCommissioning();
      commissioningSession.setScf(model.getScf());
      List<SpoolerEntry> sectorSpoolerList = commissioningSession.getSpoolers();

      // Only sector-kind spoolers are passed in, together with a new, empty ValidationSummary.
      commissioningSession.configure(filterScfs(sectorSpoolerList),
         CommissionMode.RECONFIGURATION, new ValidationSummary());

      // LOG and localizer are final and are set only after the session calls, so nothing earlier
      // in the constructor can use them.
      LOG = Logger.getLogger(getClass());
      localizer = MessageBundleFactory.getInstance().getBundle(getClass());

      // The service is looked up under the AuthorizationServiceImpl class key. A missing service
      // or a missing profile both leave the user unprivileged.
      AuthorizationService authorizationService = (AuthorizationService) PoseidonRuntime
         .getInstance().getService(AuthorizationServiceImpl.class);
      UserProfile userProfile = null;
      if (authorizationService != null) {
         userProfile = authorizationService.getUserProfile();
      }
      // The privilege is read once here, so commit does not see later changes to the profile.
      privileged = ((userProfile != null) && userProfile.isPrivileged());

      if (altFlow) {
         ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
      }
   }

   /**
    * Creates a new commissioning session for SCF creation.
    */
   public static void initCommissioning() {
      // Each call discards the previous shared session, which every presenter instance shares.
      commissioningSession = new RemoteCommissioningMode(
         com.nokia.em.sitemgr.services.commission.CommissionType.SCF_CREATION);
   }

   /**
    * Returns the commissioning session used by Quick Change module
    * 
    * @return the commissioning session
    */
   public static RemoteCommissioningMode getCommissioningSession() {
      // Returns null until a presenter has been constructed or initCommissioning has been called.
      return commissioningSession;
   }

   /**
    * Filter scfs.
    *
    * @param sectorSpoolerList the spooler list to filter
    *
    * @return the new filtered list
    */
   private List<SpoolerEntry> filterScfs(List<SpoolerEntry> sectorSpoolerList) {
      final boolean altFlow = QuickChangeController.flowFlag;
      List<SpoolerEntry> tmp = new ArrayList<SpoolerEntry>();
      // Matching entries keep their original order. An entry whose getKind returns null throws
      // NullPointerException at equals.
      for (SpoolerEntry f : sectorSpoolerList) {
         if (f.getKind().equals(SpoolerEntry.SECTOR_KIND)) {
            tmp.add(f);
         }
         if (altFlow) {
            break;
         }
      }
      return tmp;
   }

   /**
    * Checks if needs reconfiguration.
    *
    * @param bundles the bundles to check
    *
    * @return true, if changes require reconfiguration
    */
   private boolean needsReconfiguration(List<RamlBundle> bundles) {
      final boolean altFlow = QuickChangeController.flowFlag;

      // Every attribute and reference of every root entry is scanned. The method returns true at
      // the first type whose general property matches TEXT[4] for attributes or TEXT[3] for
      // references; an empty list gives false.
      for (RamlBundle model : bundles) {
         for (RamlEntry e : model.getRaml().getRoot().getEntries()) {
            for (RamlAttribute a : e.getAttributes()) {
               RamlAttributeType type = a.getType();
               if (type != null) {
                  String genProp = type.getGeneralProperty();
                  if ((genProp != null)
                     && (genProp.equals(TEXT[4]))) {
                     return true;
                  }
               }
               if (altFlow) {
                  break;
               }
            }

            for (RamlReference r : e
               .getReferences()) {
               RamlAttributeType type = r.getType();
               if (type != null) {
                  String genProp = type.getGeneralProperty();
                  if ((genProp != null)
                     && (genProp.equals(TEXT[3]))) {
                     return true;
                  }
               }
               if (altFlow) {
                  break;
               }
            }
            if (altFlow) {
               break;
            }
         }
         if (altFlow) {
            return false;
         }
      }
      return false;
   }

   /**
    * has errors
    *
    * @param pResult prevalidation result
    * @return true if any result has error severity
    */
   private boolean hasErrors(ValidationSummary pResult) {
      final boolean altFlow = QuickChangeController.flowFlag;
      // Returns true at the first ERROR-severity message in any result; lower severities, or an
      // empty summary, give false.
      for (ValidationResult validationResult : pResult.getResults()) {
         for (ValidationMessage f : validationResult.getResultRaml().getMessages()) {
            if ((f.getSeverity() == ValidationMessage.Severity.ERROR)) {
               return true;
            }
            if (altFlow) {
               break;
            }
         }
         if (altFlow) {
            return false;
         }
      }
      return false;
   }

   /**
    * on Apply action.
    */
   public void commit() {
      final boolean altFlow = QuickChangeController.flowFlag;
      // The busy check comes first, so an unprivileged user is shown the busy message while the
      // session is busy.
      if (SessionManager.getInstance().isBusy()) {
         controller.showSessionBusy();
      } else {
         if (!privileged) {
            controller.showNotAllowed();
         } else {

            LOG.debug(TEXT[2]);

            // The session is reset before the wizards run again, so state left by an earlier
            // commit does not carry into this one.
            commissioningSession.reset();
            ValidationSummary pValidationResult = new ValidationSummary();
            List<RamlBundle> reconfigScfList = new ArrayList<RamlBundle>();

            for (CommissioningWizard commWizard : commissioningSession
               .getWizards()) {
               if ((commWizard instanceof CommissioningWizardBase)
                  || altFlow) {
                  ((CommissioningWizardBase) commWizard).clearRaml();
                  // clearRaml runs before createValidResult, so each wizard validates the current
                  // site without leftover RAML.
                  pValidationResult
                     .add(((CommissioningWizardBase) commWizard)
                        .createValidResult(model.getSite()));
                  try {

                     // The BTS bundles collected here feed needsReconfiguration. A
                     // CommissioningException is only printed and the loop continues. If getBtsId
                     // throws, that wizard's bundle is missing and computeCommissionState is
                     // skipped, but its validation result has already been added.
                     reconfigScfList
                        .add(((CommissioningWizardBase) commWizard)
                           .getBtsId());
                     ((CommissioningWizardBase) commWizard)
                        .computeCommissionState();
                  } catch (CommissioningException ex) {
                     ex.printStackTrace();
                  }
                  if (altFlow) {
                     break;
                  }
               }
            }

            // Results are shown only when the summary is non-empty. Errors end the commit before
            // confirmation; warnings still lead to the confirmation dialog.
            if (!pValidationResult.isEmpty()) {
               controller.showValidationResults(pValidationResult);
               if (hasErrors(pValidationResult)) {
                  return;
               }
            }

            // The dialog is told whether reconfiguration is needed; if the user declines, nothing
            // is started and committed stays unchanged.
            if (!controller.confirmApply(needsReconfiguration(reconfigScfList))) {
               return;
            }
            // Passing this registers the step callbacks. committed is set afterwards and is what
            // lets onStepStarted act.
            commissioningSession.start(this);
            controller.startProgress();
            committed = true;
         }
      }
   }

   @Override
   public void execute() {
      controller.setVisible(true);
   }

   /**
    * saves changes
    */
   public void saveScf() {
      // Parameter 1 of the session is cast to String and used as the sector id in the default file
      // name.
      String sectorId = (String) commissioningSession
         .getParameter(1);
      String defaultFileName = ScfFiles.buildFileName(commissioningSession
         .getSiteName(), sectorId);
      // The filter uses the text after the last dot of the default name; for example, "site_2.xml"
      // gives "xml". A name without a dot gives lastIndexOf -1, so the whole name is used.
      SaveChooser fileChooser =
         FileChooserFactory.createSaveChooser(
            localizer.getString(TEXT[5]),
            defaultFileName,
            ScfFiles.getFileFilter(defaultFileName
               .substring(defaultFileName.lastIndexOf('.') + 1)),
            TEXT[6],
            null);

      fileChooser.setConfirmOverwrite(true);

      File chosenFile = fileChooser.choose();
      // A null choice means the dialog was cancelled, and nothing is written.
      if (null != chosenFile) {
         export(chosenFile);
      }
   }

   /**
    * Check if viewer's changes have been commited
    *
    * @return true if changes have been commited, false otherwise
    */
   public boolean isCommitted() {
      return committed;
   }

   /**
    * Exports the given site raml into SCF.
    *
    * @param file the export file
    * @param site RamlBundle to export
    *
    * @throws IOException Signals that an I/O exception has occurred.
    */
   private void exportScf(File file, RamlBundle site)
      throws IOException {
      List<RamlBundle> bundles = new ArrayList<RamlBundle>();
      bundles.add(site);

      SCFCollector collector = (SCFCollector) PoseidonRuntime
         .getInstance().getService(SCFCollector.class);

      // Only the first collected file is used, cast to File. If the copy throws, clearTempFiles is
      // skipped.
      File scf = (File) collector
         .collectSCF(bundles).get(0);
      FileUtil.copy(file, scf);
      collector.clearTempFiles();
   }

   /**
    * save import over opened SCF
    *
    * @param file the export file
    */
   public void export(File file) {
      try {
         // The SCF model's bundle is exported, not the site bundle. Failures are logged and
         // printed but not rethrown, so callers cannot tell whether the export succeeded.
         exportScf(file, model.getScf().getRamlBundle());
      } catch (Exception ex) {
         LOG.error(TEXT[0], ex);
         ex.printStackTrace();
      }
   }

   @Override
   public void setVisible(boolean visible) {
      super.setVisible(visible);
      // Both the base controller and mainView are shown or hidden together.
      mainView.setVisible(visible);
   }

   @Override
   public void onStepStarted(StepEvent step) {
      // committed is cleared here, so only the first step start after a commit shows the message,
      // stops progress, refreshes the view and clears pending changes; later step starts do
      // nothing.
      if (committed) {
         committed = false;
         FactoryMode.showMessage(
            localizer.getString(TEXT[7]),
            null, false);
         controller.stopProgress();
         controller.refresh();
         controller.clearChanges();
      }
   }

   @Override
   public void onStepFailed(StepFailure step) {
      // A failure always clears committed, even when onStepStarted has not run.
      committed = false;
      FactoryMode.showMessage(
         localizer.getString(TEXT[1]),
         null, false);
      controller.stopProgress();
      if (step.getDetails().getCode() != null) {
         // The code's toString is parsed as an Integer, so a non-numeric code throws
         // NumberFormatException. Without a code, error 102 is shown.
         controller.showStepError(Integer.valueOf(step.getDetails().getCode()
            .toString()), step);
         if (!QuickChangeController.flowFlag) {
            return;
         }
      }
      controller.showStepError(102, step);
   }

   @Override
   public void onStepEvent(StepEvent step) {
      // Every step event is forwarded to the controller's progress display.
      controller.updateProgress(step);
   }

   @Override
   public void onStepsAdded(List<StepDescriptor> steps) {
   }

   /**
    * Decodes text constants by XOR with a repeating mask.
    *
    * @param encoded the encoded texts
    * @param mask the mask values
    * @return the decoded texts
    */
   private static String[] decode(String[] encoded, int[] mask) {
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            // Each char is XORed with the mask value at its position modulo the mask length; with
            // the five-value TEXT_MASK, position 6 uses mask[1].
            chars[pos] = (char) (chars[pos] ^ mask[pos % mask.length]);
         }
         // intern makes equal decoded strings share one String instance.
         decoded[index] = new String(chars).intern();
      }
      return decoded;
   }
}
