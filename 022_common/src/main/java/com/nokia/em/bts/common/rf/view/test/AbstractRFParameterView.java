/*
 * Shared base for RF test parameter views: it builds a panel that places a subclass-supplied
 * parameter panel above a progress area with start, visualize and cancel controls. A start request
 * runs through startTest, which checks read-only access, asks the registered listeners whether a
 * destination folder exists and checks free disk space, then locks the controls, starts the
 * indeterminate progress bar and hands the request object to the RFTestViewListener. The test ends
 * in stopProgress or failProgress, which set the final progress text and refresh the antenna list;
 * stopProgress also records the result path that the visualize action reads. Restriction updates
 * decide whether the drilldown element and start button are enabled and build the drilldown
 * description from the texts of the applicable rules. Info and warning dialogs are kept in fields
 * so a new one is not opened while the previous one is still visible.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.action.AbstractCancelAction;
import com.nokia.em.bts.common.rf.view.action.AbstractStartTestAction;
import com.nokia.em.bts.common.rf.view.action.AbstractVisualizeAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFParameterViewStartTestListener;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.utils.RFStaticDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

/**
 * Implementation of {@link RFParameterView}.
 * 
 */
public abstract class AbstractRFParameterView implements RFParameterView {

	/**
	 * Decimal megabyte (10^6 bytes), used both for the space threshold and for display; integer
	 * division truncates, so 15,900,000 free bytes are shown as "15Mb".
	 */
	private static final int MB_DIVISOR = 1000 * 1000;
	private static final String MB = "Mb";
	/**
	 * 20 * 1,000,000 = 20,000,000 bytes; free space below this triggers the not-enough-space
	 * warning.
	 */
	private static final long REQUIRED_DISK_SPACE = 20 * MB_DIVISOR;

	// to match from '(:\n-)'
	private static final String SINGLE_DRILLDOWN_RULE_REGEX = "(:\n-)";
	// to match from '(.*\n-)'
	private static final String LICENCE_MISSING_RULE_REGEX = "(.*\n-)";
	/**
	 * Context name passed to every dialog shown here, and the prefix of the visualize button key,
	 * giving "RFTestTabPanel_VisualizeButton" through the factory.
	 */
	private static final String TAB_PANEL_NAME = "RFTestTabPanel";

	/**
	 * MigLayout constraints: zero insets on both panels, "split 2" lets the start button share its
	 * cell with the visualize button, and "wrap" ends a row so the next component starts below.
	 */
	private static final String INSETS_0_0_0_0_CONSTRAINT = "insets 0 0 0 0";
	private static final String START_BUTTON_CONSTRAINT = "split 2";
	private static final String WRAP_CONSTRAINT = "wrap";

	/**
	 * Index of the warning dialog's default button.
	 */
	protected static final int FIRST_BUTTON_INDEX = 0;

	/**
	 * Bundle is looked up by the runtime class, so for a subclass it is the subclass that is
	 * passed to the lookup.
	 */
	private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	private final RFTestDrilldownElement myDrilldown;
	private final PPanel myPanel;
	private final PPanel myProgressPanel;

	private final ProgressController myProgressController;
	private final ProgressBarModel myProgressBarModel;
	private final PButton myStartTestButton;
	private final PButton myVisualizeButton;

	/**
	 * Not final because setCancelAction replaces it; the old instance is kept so it can be removed
	 * from the progress controller first.
	 */
	private AbstractCancelAction myCancelAction;
	private final RFTestViewListener myRFTestViewListener;

	/**
	 * Consulted for folder existence before a start and notified when a test starts.
	 */
	private final List<RFParameterViewStartTestListener> myListeners;
	private RFViewProviderChangeHandler myViewProviderChangeHandler;
	/**
	 * Null until the first stopProgress call; supplied to the visualize action as the test result
	 * path.
	 */
	private Path myLastTestFilePath;
	/**
	 * Both dialog fields hold the last dialog shown so its visibility can be checked before
	 * opening another one.
	 */
	private JDialog myInfoDialog;
	private JDialog myWarningDialog;

	/**
	 * Constructor of {@link AbstractRFParameterView}.
	 * 
	 * @param drilldown
	 * @param testViewListener
	 */
	public AbstractRFParameterView(final RFTestDrilldownElement drilldown, final RFTestViewListener testViewListener) {
		// The buttons, model and controller must all exist before the two init/layout calls at the
		// end, which add them to the progress panel.
		myPanel = new PPanel(new MigLayout(INSETS_0_0_0_0_CONSTRAINT));
		myDrilldown = drilldown;
		myRFTestViewListener = testViewListener;
		myListeners = new ArrayList<>();

		myProgressPanel = new PPanel(new MigLayout(INSETS_0_0_0_0_CONSTRAINT));
		// The start action gets this view's startTest as consumer and getRequestObject as
		// supplier, so the request contents come from the subclass.
		myStartTestButton = new PButton(RFActionFactory.createStartTestAction(this::startTest, this::getRequestObject));
		myVisualizeButton = new PButton(RFActionFactory.createVisualizeAction(this,
				myRFTestViewListener::requestVisualize, this::getLastTestFilePath, TAB_PANEL_NAME));
		myProgressBarModel = new ProgressBarModel();
		// Indeterminate bar: progress is shown as activity, not as a percentage.
		myProgressController = ProgressFactory.createIndeterminateProgressBarControl(myProgressBarModel);
		initializeProgressPanelComponents();
		layoutProgressPanel();
	}

	/**
	 * Read-only mode shows an error and stops. Otherwise both checks must pass; because &&
	 * short-circuits, the disk-space warning only appears when a folder exists. The UI is switched
	 * to the running state before the listener starts the test.
	 */
	protected void startTest(RFTestRequestObject requestObject) {
		if (ManagerBundle.getReadOnlyAccess()) {
			StaticDialogs.showReadOnlyModeError(TAB_PANEL_NAME);
			return;
		}
		if (isSelectedFolderExist() && isFileSizeEnoughAndUserContinued()) {
			updateTestComponents();
			myRFTestViewListener.startTest(requestObject);
		}
	}

	private boolean isSelectedFolderExist() {
		// True when at least one listener reports an existing folder; with no listeners registered
		// it is false and the test never starts.
		return myListeners.stream().filter(listener -> listener.isFolderExist()).count() > 0;
	}

	private boolean isFileSizeEnoughAndUserContinued() {
		// Example: 12,345,678 free bytes gives "12Mb" against "20Mb" and the result is the
		// dialog's answer; at or above the threshold it returns true with no dialog.
		final long availableDiskSpace = getAvailableDiskSpace();
		if (availableDiskSpace < REQUIRED_DISK_SPACE) {
			String availableDiskSpaceString = (availableDiskSpace / MB_DIVISOR) + MB;
			String estimatedDiskSpaceString = (REQUIRED_DISK_SPACE / MB_DIVISOR) + MB;
			return verifyNotEnoughSpaceWarning(estimatedDiskSpaceString, availableDiskSpaceString);
		}
		return true;
	}

	private boolean verifyNotEnoughSpaceWarning(final String estimatedFileSize, final String availableDiskSize) {
		return RFStaticDialogs.showNotEnoughSpaceWarning(estimatedFileSize, availableDiskSize, myPanel.getParent(),
				TAB_PANEL_NAME);
	}

	private long getAvailableDiskSpace() {
		// File.getFreeSpace returns 0 for a path that names no partition, which is below the
		// threshold and so leads to the warning.
		return new File(restoreTestDestinationFolder()).getFreeSpace();
	}

	private String restoreTestDestinationFolder() {
		// Destination comes from the "rfTestTabPanelSaveFolder" setting, defaulting to the user
		// home directory.
		String destination = PoseidonRuntime.getRuntime().getUserHome();
		return PSettings.getInstance().get("rfTestTabPanelSaveFolder", destination);
	}

	private void updateTestComponents() {
		// Listeners are notified first, then visualize, start and parameter controls are disabled
		// (start gets the ongoing-test tooltip) and the progress bar starts with the initializing
		// text.
		notifyTestStarted();
		updateVisualizeButton(false);
		updateStartButton(false,
				myRB.getString("RFTestTabPanel_StartButton_OngoingTest_disabledToolTip"));
		setParameterComponentsEnabled(false);
		startProgress("RFTestTabPanel_Progress_Initializing_Text");
	}

	private void initializeProgressPanelComponents() {
		initializeStartTestButton();
		initializeVisualizeButton();
		initializeProgressComponent();
	}

	private void initializeStartTestButton() {
		// Start button is the default button at construction, so Enter triggers it.
		myStartTestButton.setDefaultButton(true);
	}

	private void initializeVisualizeButton() {
		// Visualize stays disabled until a result is available.
		myVisualizeButton.setEnabled(false);
	}

	private void initializeProgressComponent() {
		// Default cancel action updates the progress text and calls stopTest; registering it as a
		// controller source ties it to the progress view's action button.
		myCancelAction = new RFDefaultCancelAction(this::updateCancelProgress, myRFTestViewListener::stopTest);
		myProgressController.addSource(myCancelAction);
		setProgressBarModelToDefault();
	}

	private void updateCancelProgress(String progressText) {
		// reset the progress state when the cancel action is triggered
		updateProgressText(progressText);
		// Resets the progress state to 0, the same value continueProgress uses.
		myProgressBarModel.setProgressState(0);
	}

	private void layoutProgressPanel() {
		myProgressPanel.add(myStartTestButton, START_BUTTON_CONSTRAINT);
		myProgressPanel.add(myVisualizeButton, WRAP_CONSTRAINT);
		myProgressPanel.add(myProgressController.getView());
	}

	@Override
	public RFTestDrilldownElement getDrilldownElement() {
		return myDrilldown;
	}

	@Override
	public PPanel getPanel() {
		// Parameter panel and progress panel are each placed on their own row.
		myPanel.add(getTestParameterPanel(), WRAP_CONSTRAINT);
		myPanel.add(myProgressPanel, WRAP_CONSTRAINT);
		return myPanel;
	}

	@Override
	public void setViewProviderChangeHandler(final RFViewProviderChangeHandler viewProviderChangeHandler) {
		myViewProviderChangeHandler = viewProviderChangeHandler;
	}

	@Override
	public void restrictionsUpdated(final List<RFTestRestrictionRulesEnum> rfTestRestrictions) {
		// The view is enabled only when no rule applies to this drilldown; only the applicable
		// rules are kept for the description.
		final boolean isEnabled = isViewEnabled(rfTestRestrictions);
		final List<RFTestRestrictionRulesEnum> testDisabledRules = rfTestRestrictions.stream()
				.filter(enumRule -> isTestDrilldownRule(enumRule)).collect(Collectors.toList());
		getDrilldownElement().setEnabled(isEnabled);
		getDrilldownElement().setDescription(isEnabled ? getTestDrilldownDescription()
				: getDrillDownDisabledText(testDisabledRules));
		setParameterComponentsEnabled(isEnabled);
		// The dedicated-mode check runs on the full rule list; for any test type other than RFSCAN
		// it switches to the invalid-BTS-state tooltip, otherwise the current tooltip is kept.
		final String disabledTooltip = rfTestRestrictions.contains(RFTestRestrictionRulesEnum.TEST_DEDICATED_MODE)
				&& !RFTestEnum.RFSCAN.equals(getTestType())
						? myRB.getString("RFTestTabPanel_StartButton_InvalidBTSState_disabledToolTip")
						: myStartTestButton.getToolTipText();
		updateStartButton(isEnabled, disabledTooltip);
		// check if need to reset progress component
		if (!isEnabled && !isAntennaEmpty() && !isTestRunning()) {
			resetProgressComponent();
		}
	}

	protected boolean isViewEnabled(final List<RFTestRestrictionRulesEnum> rfTestRestrictions) {
		// Overridable; by default any applicable rule disables the view.
		return !rfTestRestrictions.stream().anyMatch(enumRule -> isTestDrilldownRule(enumRule));
	}

	private boolean isTestDrilldownRule(final RFTestRestrictionRulesEnum enumRule) {
		return myDrilldown.isRestrictionRuleApplicable(enumRule);
	}

	/**
	 * Header text is formatted into the subclass's starting text, then rule lines are appended
	 * after a line break.
	 */
	private String getDrillDownDisabledText(final List<RFTestRestrictionRulesEnum> testDisabledRule) {
		final String startingText = getDisabledDrilldownStartingText();
		final boolean isNoRFModule = isDrilldownNoRFModule(testDisabledRule);
		StringBuilder sb = new StringBuilder(TextUtils.format(startingText, getDrilldownElement().getHeaderText()));
		String drillDownTextString;
		if (isNoRFModule) {
			// With a no-RF-module rule present only that first rule is shown, formatted as a
			// single rule; get() cannot fail because isNoRFModule already proved such a rule
			// exists.
			drillDownTextString = testDisabledRule.stream()
					.filter(RFTestRestrictionRulesEnum::isNoRFModuleRule)
					.findFirst()
					.map(rule -> formatRules(rule, 1))
					.get();
		} else {
			// Otherwise every rule gets its own line, capitalized when there is more than one.
			drillDownTextString = testDisabledRule.stream()
					.map(rule -> formatRules(rule, testDisabledRule.size()))
					.collect(Collectors.joining("\n"));
		}
		sb.append("\n" + drillDownTextString);
		String drilldownText = sb.toString();
		// For a single rule the separator pattern is removed; for a lone licence rule the pattern,
		// where . does not cross line breaks, removes a line's text together with its break and
		// the following dash.
		if (testDisabledRule.size() == 1 || isNoRFModule) {
			drilldownText = drilldownText
					.replaceAll(isOnlyLicenceMissing(testDisabledRule) ? LICENCE_MISSING_RULE_REGEX
							: SINGLE_DRILLDOWN_RULE_REGEX, "");
		}
		return drilldownText;
	}

	private boolean isDrilldownNoRFModule(final List<RFTestRestrictionRulesEnum> testDisabledRule) {
		return testDisabledRule.stream().anyMatch(RFTestRestrictionRulesEnum::isNoRFModuleRule);
	}

	private boolean isOnlyLicenceMissing(final List<RFTestRestrictionRulesEnum> testDisabledRule) {
		// True only for a list of exactly one rule that is one of the two licence-missing rules.
		return (testDisabledRule.contains(RFTestRestrictionRulesEnum.DESENSITIZATION_LICENCE_MISSING)
				|| testDisabledRule.contains(RFTestRestrictionRulesEnum.RF_SCAN_LICENCE_MISSING))
				&& testDisabledRule.size() == 1;
	}

	private String formatRules(RFTestRestrictionRulesEnum rule, int ruleSize) {
		final String drilldownText = myRB.getString(rule.getBundleKey());
		// Capitalized only in multi-rule lists, e.g. "radio busy" becomes "Radio busy".
		final String ruleText = ruleSize != 1 ? capitalizeFirstLetter(drilldownText) : drilldownText;
		return TextUtils.format(
				myRB.getString("RFTestTabPanel_TestRule_Dash"),
				ruleText);
	}

	private String capitalizeFirstLetter(final String drilldownText) {
		// Upper-cases only the first character; the rest is left as it is.
		return drilldownText.substring(0, 1).toUpperCase() + drilldownText.substring(1);
	}

	@Override
	public boolean isAntennaEmpty() {
		return myRFTestViewListener.getAntennaModels(getTestType()).isEmpty();
	}

	@Override
	public boolean isTestRunning() {
		return myRFTestViewListener.isTestRunning(getTestType());
	}

	@Override
	public void setStartAction(final AbstractStartTestAction action) {
		myStartTestButton.setAction(action);
	}

	@Override
	public void setVisualizeAction(final AbstractVisualizeAction action) {
		myVisualizeButton.setAction(action);
	}

	@Override
	public void setCancelAction(final AbstractCancelAction action) {
		// Remove before add so the controller holds only the current cancel action.
		myProgressController.removeSource(myCancelAction);
		myCancelAction = action;
		myProgressController.addSource(myCancelAction);
	}

	@Override
	public void addRFParameterViewComponentListener(final RFParameterViewStartTestListener listener) {
		// Null listeners are ignored; a listener added twice is stored and notified twice.
		Optional.ofNullable(listener).ifPresent(myListeners::add);
	}

	@Override
	public void clearRFParameterViewComponentListeners() {
		myListeners.clear();
	}

	@Override
	public void updateStartButton(final boolean isEnabled, final String disabledTooltip) {
		// Enabled only when no test runs, antennas exist, parameters are valid and the caller
		// allows it; the tooltip is cleared when enabled, and the default-button flag follows the
		// enabled state.
		final boolean isToBeEnabled = (!isTestRunning() && !isAntennaEmpty() && isParameterValueValid() && isEnabled);
		final String toolTip = isToBeEnabled ? null : disabledTooltip;
		myStartTestButton.setEnabled(isToBeEnabled);
		myStartTestButton.setDefaultButton(isToBeEnabled);
		myStartTestButton.setToolTipText(toolTip);
	}

	@Override
	public void updateVisualizeButton(final boolean isEnabled) {
		myVisualizeButton.setEnabled(isEnabled);
	}

	@Override
	public void updateCancelButton(final boolean isEnabled) {
		myProgressBarModel.setActionButtonEnabled(isEnabled);
	}

	@Override
	public void setCancelButtonDefault(final boolean isEnabled) {
		myProgressController.getView().setActionButtonDefault(isEnabled);
	}

	@Override
	public void requestFocusOnCancelButton() {
		myProgressController.getView().setFocusOnActionButton();
	}

	@Override
	public void requestFocusOnStartButton() {
		myStartTestButton.requestFocus();
	}

	@Override
	public void setStartButtonDefault() {
		myStartTestButton.setDefaultButton(true);
	}

	@Override
	public void setProgressPanelEnabled(final boolean isEnabled) {
		// Keeps the current tooltip; disabling also resets progress, which resetProgressComponent
		// skips while a test runs over an intact connection.
		updateStartButton(isEnabled, myStartTestButton.getToolTipText());
		if (!isEnabled) {
			resetProgressComponent();
		}
	}

	@Override
	public void continueProgress() {
		myProgressBarModel.setProgressState(0);
		updateCancelButton(true);
	}

	@Override
	public void startProgress(final String progressTextKey) {
		updateProgressText(progressTextKey);
		myProgressController.start();
	}

	@Override
	public void stopProgress(final String progressTextKey, final String filePath) {
		// The key is formatted with the file path first, and the result is then looked up in the
		// bundle by updateProgressText; the path is kept for the visualize action.
		updateProgressText(TextUtils.format(progressTextKey, filePath));
		myLastTestFilePath = Paths.get(filePath);
		myProgressController.stop();
		updateAntennaList();
	}

	@Override
	public void failProgress(final String progressTextKey) {
		updateProgressText(progressTextKey);
		myProgressController.fail();
		updateAntennaList();
	}

	@Override
	public void updateProgressText(final String progressTextKey) {
		myProgressBarModel.setProgressText(myRB.getString(progressTextKey));
	}

	@Override
	public void resetProgressComponent() {
		// While a test runs the reset is skipped unless the connection was interrupted; otherwise
		// the controller stops, elapsed time is zeroed and defaults are restored.
		if (isTestRunning() && !myRFTestViewListener.isConnectionInterrupted()) {
			return;
		}
		myProgressController.stop();
		myProgressBarModel.setElapsedTime(0);
		setProgressBarModelToDefault();
	}

	/**
	 * Defaults: time field visible, cancel action current but disabled, empty text, estimated
	 * duration hidden.
	 */
	private void setProgressBarModelToDefault() {
		myProgressBarModel.setTimeFieldVisible(true);
		myProgressBarModel.setProgressState(2);
		myProgressBarModel.setCurrentAction("cancelaction");
		myProgressBarModel.setActionButtonEnabled(false);
		myProgressBarModel.setProgressText("");
		myProgressBarModel.setEstimatedDurationVisible(false);
	}

	@Override
	public Path getLastTestFilePath() {
		return myLastTestFilePath;
	}

	private void notifyTestStarted() {
		myListeners.forEach(RFParameterViewStartTestListener::testStarted);
	}

	/**
	 * The removal check runs first, since it may show an info box; the empty-list reset follows.
	 */
	protected void checkIfAntennaExist(final List<RFAntenna> antennaModels, final RFAntenna selectedAntenna) {
		checkIfSelectedAntennaIsRemoved(antennaModels, selectedAntenna);
		checkAndResetAntennasIfEmpty(antennaModels);
	}

	protected void checkAndResetAntennasIfEmpty(final List<RFAntenna> antennaModels) {
		// Parameter data is cleared only when no antennas remain and no test is running.
		if (antennaModels.isEmpty() && !isTestRunning()) {
			clearParameterData();
			resetProgressComponent();
		}
	}

	private void checkIfSelectedAntennaIsRemoved(final List<RFAntenna> antennaModels,
			final RFAntenna selectedAntenna) {
		// Antennas are matched by toString; nothing happens when no antenna is selected or the
		// parameter panel is disabled.
		if (selectedAntenna != null && isParameterPanelEnabled()) {
			List<String> antennaNames = getAntennaNames(antennaModels);
			if (!antennaNames.contains(selectedAntenna.toString())) {
				showInfoBox(myRB.getString("RFTestTabPanel_RadioModuleLost_HeadLine_Text"),
						myRB.getString("RFTestTabPanel_RadioModuleLost_Message_Text"));
			}
		}
	}

	protected List<String> getAntennaNames(final List<RFAntenna> antennaModels) {
		List<String> antennaNames = new ArrayList<>();
		antennaModels.forEach(antenna -> antennaNames.add(antenna.toString()));
		return antennaNames;
	}

	protected void showInfoBox(final String headline, final String message) {
		// Shown only when no info dialog is visible, Matlab is loaded, the view provider is shown
		// and the parameter panel is enabled; otherwise the message is dropped.
		if (!isDialogDisplayed() && myRFTestViewListener.isMatlabLoaded() && isViewProviderShown()
				&& isParameterPanelEnabled()) {
			myInfoDialog = StaticDialogs
					.getInformationDialog(getPanel().getParent(), TAB_PANEL_NAME, headline, message, null);
			setDialogVisibile(true);
		}
	}

	private boolean isDialogDisplayed() {
		return Optional.ofNullable(myInfoDialog).isPresent() && myInfoDialog.isVisible();
	}

	private void setDialogVisibile(final boolean isVisible) {
		Optional.ofNullable(myInfoDialog)
				.ifPresent(dialog -> dialog.setVisible(isVisible));
	}

	protected void showWarningBox(final String headline, final String message, final String[] buttons) {
		// Same guards as showInfoBox, using the warning dialog field.
		if (!isWarningDialogDisplayed() && getRfTestViewListener().isMatlabLoaded() && isViewProviderShown()
				&& isParameterPanelEnabled()) {
			myWarningDialog = StaticDialogs.getWarningDialog(getPanel().getParent(),
					TAB_PANEL_NAME,
					headline, message, buttons, FIRST_BUTTON_INDEX);
			setWarningDialogVisibile(true);
		}
	}

	private boolean isWarningDialogDisplayed() {
		return Optional.ofNullable(myWarningDialog).isPresent() && myWarningDialog.isVisible();
	}

	private void setWarningDialogVisibile(final boolean isVisible) {
		Optional.ofNullable(myWarningDialog)
				.ifPresent(dialog -> dialog.setVisible(isVisible));
	}

	protected void disposeWarningDialog() {
		Optional.ofNullable(myWarningDialog)
				.ifPresent(Window::dispose);
	}

	protected String getWarningDialogPressedButton() {
		// The pressed value is read from the JOptionPane that is the first component of the
		// dialog's content pane; a JButton value yields the button name, any other value is cast
		// to String.
		JOptionPane optionPane = (JOptionPane) myWarningDialog.getContentPane().getComponent(0);
		if (optionPane.getValue() instanceof JButton) {
			return ((JButton) optionPane.getValue()).getName();
		}
		return (String) optionPane.getValue();
	}

	protected Optional<RFAntenna> findCorrespondingAntenna(final List<RFAntenna> antennaModels,
			final RFAntenna selectedAntenna) {
		return antennaModels.stream().filter(antenna -> isAntennaEqual(selectedAntenna, antenna)).findFirst();
	}

	private boolean isAntennaEqual(final RFAntenna selectedAntenna, final RFAntenna antenna) {
		// Matching is by toString; a null selected antenna never matches.
		return Optional.ofNullable(selectedAntenna).isPresent() && selectedAntenna.toString().equals(antenna.toString());
	}

	protected RFTestViewListener getRfTestViewListener() {
		return myRFTestViewListener;
	}

	protected boolean isParameterPanelEnabled() {
		return getTestParameterPanel().isEnabled();
	}

	protected boolean isViewProviderShown() {
		// With no change handler set, the view provider counts as shown.
		if (!Optional.ofNullable(myViewProviderChangeHandler).isPresent()) {
			return true;
		}
		return myViewProviderChangeHandler.isViewProviderShown();
	}

	protected <T> T getLastElementOfList(final List<T> list) {
		// Returns null for an empty list.
		if (list.isEmpty()) {
			return null;
		}
		return list.get(list.size() - 1);
	}

	protected boolean isVisualizeButtonEnabled() {
		return myVisualizeButton.isEnabled();
	}

	protected boolean isAntenaUpdateDelayed() {
		// Antenna updates are deferred while a test runs, the view provider is hidden or the
		// parameter panel is disabled.
		return isTestRunning() || !isViewProviderShown() || !isParameterPanelEnabled();
	}

	/**
	 * This abstract method should return the starting text of the disabled drilldown element description.
	 * 
	 * @return
	 */
	protected abstract String getDisabledDrilldownStartingText();

	/**
	 * This abstract method should return drilldown element description.
	 * 
	 * @return
	 */
	protected abstract String getTestDrilldownDescription();

	/**
	 * This abstract method should return test parameter panel.
	 * 
	 * @return
	 */
	protected abstract PPanel getTestParameterPanel();

	/**
	 * This abstract method should return test specific parameters in
	 * request object.
	 * 
	 * @return
	 */
	protected abstract RFTestRequestObject getRequestObject();

}
