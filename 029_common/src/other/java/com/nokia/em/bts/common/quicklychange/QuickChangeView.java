/*
 * Drives the quick-change commissioning flow for one QuickChangeModel. Construction creates a
 * CommissionController, prepares the static CommissionState limited to template-category steps,
 * and checks admin rights. commit validates each commissioning target against the site entry,
 * shows the results and asks for confirmation. It then registers the view for progress events, and
 * those callbacks report success or failure. saveAs and exportScf write the full SCF through the
 * SCFCollector service. The commission state is static, so every view shares the one created by
 * the latest initCommissionState call.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.commissioning.core.CommissionState;
import com.nokia.em.bts.common.commissioning.core.CommissioningBase;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractView;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStepResult;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.util.file.FileUtils2;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.gui.SaveDialogs;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProfile;
import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.commission.CommissionFiles;
import com.nokia.em.sitemgr.services.commission.CommissionKind;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.CommissionStep;
import com.nokia.em.sitemgr.services.commission.CommissionTarget;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class QuickChangeView extends AbstractView implements
		Action2, ProgressListener {
	
	/**
	 * Index 0 and 3 are the success and failure message keys, 1 the commit confirmation key, 2 and
	 * 4 log texts, 5 and 6 save dialog arguments, 7 and 8 the element and property UI types
	 * searched for.
	 */
	private static final String[] lookupStrings;
	
	/**
	 * Replaced by every constructor call, so a new view discards the state of any earlier one.
	 */
	private static CommissionState commissionState;
	private QuickChangeModel quickChangeModel;
	private CommissionController commissionController;
	private final Translator localizer;
	/**
	 * Set when commit starts progress; progressFinished acts only while it is true.
	 */
	private boolean committed = false;
	private final Logger logger;
	public final static String configFileSuffix;
	private boolean userIsAdmin;

	static {
		configFileSuffix = decode("");
		lookupStrings = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode("") };
	}

	/**
	 * @param quickChangeModel
	 *            quickChangeModel
	 */
	public QuickChangeView(final QuickChangeModel quickChangeModel) {
		super();
		// Sampled before anything else; it decides the flag toggle at the end of the constructor.
		boolean toggleFlag = CommissionController.flag != 0;
		
		this.quickChangeModel = quickChangeModel;
		commissionController = new CommissionController(this, this.quickChangeModel);
		setController(commissionController);
		setModel(this.quickChangeModel);
		// Must run before any getCommissionState call here, otherwise the state is null or belongs
		// to a previous view.
		initCommissionState();
		getCommissionState().setRaml(quickChangeModel.getScfRaml());
		List<CommissionStep> steps = getCommissionState().getSteps();

		// The state keeps only template-category steps, registered as TEMPLATE kind with a fresh
		// result.
		List<CommissionStep> filteredSteps = filterSteps(steps);
		getCommissionState().setSteps(filteredSteps,
				CommissionKind.TEMPLATE, new CommissionResult());
		
		this.logger = Logger.getLogger(this.getClass());
		this.localizer = TranslatorFactory.getInstance().getTranslator(this.getClass());
		
		// The service is looked up by its implementation class; a missing service or profile
		// leaves the user treated as non-admin.
		AuthorizationService authService = (AuthorizationService) PoseidonRuntime.getInstance().getService(AuthorizationServiceImpl.class);
		UserProfile userProfile = null;
		
		if (authService != null) {
			userProfile = authService.getUserProfile();
		}
		
		userIsAdmin = (userProfile != null) ? userProfile.isAdmin() : false;
		
		// When CommissionController.flag is nonzero, each constructed view flips
		// ScfUpdateState.updateFlag.
		if (toggleFlag) {
			ScfUpdateState.updateFlag = !ScfUpdateState.updateFlag;
		}
	}

	public static void initCommissionState() {

		commissionState = new CommissionState(CommissionType.SCF_CREATION);
	}

	public static CommissionState getCommissionState() {
		return commissionState;
	}

	/**
	 * Keeps template-category steps in their order. When CommissionController.flag is nonzero,
	 * only the first step is examined, so at most one step survives.
	 */
	private List<CommissionStep> filterSteps(List<CommissionStep> steps) {
		boolean bIsBreakPressed = CommissionController.flag != 0;
		List<CommissionStep> filteredSteps = new ArrayList<CommissionStep>();
		for (CommissionStep step : steps) {
			if (step.getCategory().equals(CommissionStep.TEMPLATE_CATEGORY)) {
				filteredSteps.add(step);
			}
			if (bIsBreakPressed) {
				break;
			}
		}
		return filteredSteps;
	}
	
	/**
	 * Checks whether any property or element of the given RAMLs carries
	 * one of the UI types that need confirmation.
	 * 
	 * @param ramlContextList
	 * @return
	 */
	private boolean hasMatchingUiType(List<RamlContext> ramlContextList) {
		// Returns true on the first property matching lookupStrings[8] or element matching
		// lookupStrings[7]. When the flag is nonzero, only the first property and element of the
		// first document of the first context are checked.
		boolean breakPressed = CommissionController.flag != 0;

		for (RamlContext ramlContext : ramlContextList) {
			List<RamlDocument> ramlDocuments = (List<RamlDocument>) (List) ramlContext.getContent().getModel().getDocuments();
			for (RamlDocument ramlDocument : ramlDocuments) {
				Metadata ramlMetaData=null;
				String uiType=null;
				
				for (Property ramlProperty : (List<Property>) (List) ramlDocument.getProperties()) {
					ramlMetaData = ramlProperty.getMetadata();
					if(ramlMetaData!=null){
						uiType = ramlMetaData.getUiType();
						if(uiType!=null && uiType.equals(lookupStrings[8])){
							return true;
						}
					}
					if (breakPressed) {
						break;
					}

				}
				for (RamlElement2 ramlElem : (List<RamlElement2>) (List) ramlDocument.getElements()) {
					ramlMetaData = ramlElem.getMetadata();
					if(ramlMetaData!=null){
						uiType = ramlMetaData.getUiType();
						if(uiType!=null && uiType.equals(lookupStrings[7])){
							return true;
						}
					}
					if (breakPressed) {
						break;
					}

				}
				if (breakPressed) {
					break;
				}
			}
			if (breakPressed) {
				break;
			}
		}
		return false;
	}

	public void commit() {
		boolean bIsContinuePressed = CommissionController.flag != 0;
		
		// Declining the confirmation leaves the state untouched.
		if (!CoreAssetRegistry.confirm(commissionController, localizer.getString(lookupStrings[1]))) {
			return;
		}

		// Admins are handed to the controller and skip validation, confirmation and progress here.
		if (userIsAdmin) {
			commissionController.handleAdminUser();
			return;
		}

		logger.debug(lookupStrings[2]);

		getCommissionState().reset();
		CommissionResult result = new CommissionResult();
		List<RamlContext> ramlFiles = new ArrayList<RamlContext>();
		List<CommissionTarget> commissionStepTargets = getCommissionState()
				.getTargets();

		for (CommissionTarget commissionStepTarget : commissionStepTargets) {
			// When CommissionController.flag is nonzero, the loop stops after the first target.
			if (commissionStepTarget instanceof CommissioningBase || bIsContinuePressed) {
				((CommissioningBase) commissionStepTarget).startCommit();
				result.add(((CommissioningBase) commissionStepTarget)
						.validate(quickChangeModel.getSiteEntry()));
				// A CommissionException is printed and the loop continues. If getRamlContext
				// threw, that target's RAML is missing from the UI-type check; if finishCommit
				// threw, it is already included.
				try {
					ramlFiles.add(((CommissioningBase) commissionStepTarget).getRamlContext());

					((CommissioningBase) commissionStepTarget).finishCommit();
				} catch (CommissionException e) {
					e.printStackTrace();
				}
			}
			if (bIsContinuePressed) {
				break;
			}
		}
		// Results are shown whenever there are any, but only errors stop the commit before the
		// final confirmation.
		if (!result.isEmpty()) {
			commissionController.showResult(result);
			if (RamlSupport.hasErrors(result)) {
				return;
			}
		}
		// The controller is told whether any collected RAML carries a UI type needing
		// confirmation; declining ends the commit.
		if (!commissionController.confirmCommit(hasMatchingUiType(ramlFiles))) {
			return;
		}

		// The listener is added before progress is shown so events reach this view, but committed
		// becomes true only after showProgress returns.
		getCommissionState().addProgressListener(this);
		commissionController.showProgress();
		committed = true;
	}
	
	public void execute() {
		commissionController.setVisible(true);
	}
	
	public void saveAs() {
		CommissionState commissionState = getCommissionState();

		// The site name is argument 1 of the commission state, and the default file name is built
		// in the state's directory.
		String siteName = (String) commissionState.getArgument(1);
		String scfFileName = CommissionFiles.buildFileName(commissionState.getDirectory(),
				siteName);

		// The filter uses the text after the last '.', for example a.b gives b; with no '.' the
		// index becomes 0 and the whole name is used.
		SaveChooser saveChooser = SaveDialogs.createSaveChooser(
				localizer.getString(lookupStrings[5]),
				scfFileName,
				CommissionFiles.getFileFilter(scfFileName
						.substring(scfFileName.lastIndexOf('.') + 1)),
				lookupStrings[6], null);
		saveChooser.setConfirmOverwrite(true);
		File file = saveChooser.showSaveDialog();

		// A null file from the dialog skips the export.
		if (file != null) {
			exportScf(file);
		}
	}
	
	public boolean isCommitted() {
		return committed;
	}
	
	/**
	 * The collector turns the single context into files, and the first one is passed with outFile
	 * to FileUtils2.copyFile. If the copy throws, clearTempFiles is not reached.
	 */
	private void writeScf(File outFile, RamlContext scf) throws IOException {
		List<RamlContext> scfs = new ArrayList<RamlContext>();
		scfs.add(scf);

		SCFCollector collector = PoseidonRuntime.getInstance().getService(SCFCollector.class);
		
		List<File> scfFiles = collector.collectSCF(scfs);
		
		FileUtils2.copyFile(outFile, scfFiles.get(0));
		collector.clearTempFiles();
	}
	
	/**
	 * @param outFile
	 */
	public void exportScf(File outFile) {
		try {
			// buildFull produces the complete context to write. Any exception is logged and
			// printed but not rethrown, so callers cannot detect a failed export.
			writeScf(outFile, (quickChangeModel.getScfRaml()).buildFull());
		} catch (Exception e) {
			logger.error(lookupStrings[4], e);
			e.printStackTrace();
		}

	}
	
	/**
	 * @param source
	 *            Boolean
	 */
	@Override
	public void setViewVisible(final boolean source) {
		super.setViewVisible(source);
		// The view's component is shown or hidden as well as the base view state.
		component.setVisible(source);
	}
	
	@Override
	public void progressFinished(ProgressStepEvent progressStepEvent) {
		// Acts only for a commit started by this view, and clearing committed first makes a
		// repeated finish event a no-op.
		if (committed) {
			committed = false;
			FactoryConfig.showMessage(localizer.getString(lookupStrings[0]), null, false);
			commissionController.hideProgress();
			commissionController.refreshView();
			commissionController.resetView();
		}
	}
	
	@Override
	public void progressFailed(ProgressStepResult progressStepResult) {
		// Failure always clears committed and hides progress, even when no commit was running.
		committed = false;
		FactoryConfig.showMessage(localizer.getString(lookupStrings[3]), null, false);
		commissionController.hideProgress();
		// A non-null outcome code is shown through its string form, which must parse as an
		// integer. When CommissionController.flag is zero the method stops there; otherwise, or
		// when the code is null, error 102 is shown.
		if ((progressStepResult.getOutcome().getCode()) != null) {
		commissionController.showError(Integer.valueOf(
				(progressStepResult.getOutcome().getCode()) + ""), progressStepResult);
			if (CommissionController.flag == 0) {
				return;
			}
		}
		commissionController.showError(102, progressStepResult);

	}

	@Override
	public void stepsAdded(List<ProgressStep> progreessSteps) {
		

	}
	
	@Override
	public void progressChanged(ProgressStepEvent progressStepEvent) {
		// Progress updates are forwarded unchanged to the controller.
		commissionController.updateProgress(progressStepEvent);

	}

	/**
	 * Restores an XOR-encoded literal.
	 */
	private static String decode(String encoded) {
		// Same XOR scheme as the other decode methods, with its own key.
		final int[] key = { 67, 13, 86, 39, 97 };
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

}
