/*
 * Base Swing panel for one RF test, built from three parts: a primary button that runs the test, a
 * secondary button that opens its result, and a progress controller with a cancel action. A
 * TestDispatcher drives the panel through the Carrier methods. A run goes from runTest through the
 * listener-readiness and disk-space checks to prepareTest, which notifies listeners and locks the
 * UI, and then to testListener.startTest. The dispatcher then calls showProgress, startWithPath,
 * resetState and the update methods to move the UI through the run. refresh recomputes enablement
 * and the model description from the result codes the model contains, and subclasses supply the
 * input panel, request data and texts.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfModuleType;
import com.nokia.em.bts.common.rf.service.dataobject.CellRfConfig;
import com.nokia.em.bts.common.rf.view.action.PrimaryTestAction;
import com.nokia.em.bts.common.rf.view.action.ProgressAction;
import com.nokia.em.bts.common.rf.view.action.SecondaryTestAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequestData;
import com.nokia.em.bts.common.rf.view.test.listener.TestDispatcher;
import com.nokia.em.bts.common.rf.view.test.listener.TestListenerEntry;
import com.nokia.em.bts.common.rf.view.utils.ConfirmDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.PropertyResolver;
import com.nokia.widgets.Panel;
import com.nokia.widgets.buttons.PushButton;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.miginfocom.swing.MigLayout;

/**
 * Represents a rf test panel implementation.
 *
 */
public abstract class AbstractRfTest implements Carrier {
    /**
     * Threshold in bytes (20,000,000) below which the user must confirm before a run starts;
     * hasEnoughDiskSpace compares File.getFreeSpace against it.
     */
    private static final long MIN_FREE_SPACE = 20_000_000L;

    protected static final int DEFAULT_OPTION_INDEX = 0;
    private final TestModel session;
    private final Panel topPanel;
    private final Panel buttonPanel;
    private final ProgressController progressPanel;
    private final ProgressModel progressModel;
    private final PushButton primaryButton;
    private final PushButton secondaryButton;
    /**
     * The action currently registered on progressPanel; setCurrentAction removes exactly this one
     * before registering its replacement, so only one of these swapped actions is registered at a
     * time.
     */
    private ProgressAction currentAction;
    private final TestDispatcher testListener;

    /**
     * Filled by startWithPath and read through getOutputPath by the secondary button's action;
     * null until a run reports a path.
     */
    private Path outputPath;
    /**
     * Kept so that a new dialog is created only while the previous one is not visible.
     */
    private JDialog infoDialog;
    private JDialog choiceDialog;

    private final MessageBundle messages;

    /**
     * Entries checked for readiness before a run and sent beforeTest when it starts; addListener
     * never stores null.
     */
    private final List<TestListenerEntry> listeners;
    /**
     * Result codes meaning the RF module cannot run the test; buildMessage shows only the first of
     * these found.
     */
    private Set<TestResultCode> noTestSupportModes;
    /**
     * Optional veto for the info and choice dialogs; when null, isGuardPassed does not hold them
     * back.
     */
    private ViewProviderChangeHandler guard;

    public static int activeCount;

    /**
     * Texts, bundle keys and layout constraints, each read at one fixed index by the methods
     * below.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Constructs the base test panel.
     *
     * @param session     Related test model
     * @param testListener Test listener
     */
    public AbstractRfTest(TestModel session, TestDispatcher testListener) {
        boolean serializing = activeCount != 0;

        messages = TranslatorFactory.getInstance().getBundle(getClass());
        topPanel = new Panel(new MigLayout(strings[3]));

        this.session = session;
        this.testListener = testListener;
        listeners = new ArrayList<>();
        buttonPanel = new Panel(new MigLayout(strings[2]));
        // Both buttons get their behaviour from TestActions: the run action is handed runTest and
        // the subclass's getTestData, and the result action is handed getOutputPath, which returns
        // the field startWithPath fills.
        primaryButton = new PushButton(TestActions.createRunAction(this::runTest, this::getTestData));
        secondaryButton = new PushButton(TestActions.createResultAction(this, testListener::openResult, this::getOutputPath, strings[1]));
        progressModel = new ProgressModel();
        progressPanel = ProgressFactory.createController(progressModel);

        // Order matters: the buttons, progress model and controller already exist when
        // initComponents and initActions use them, and the no-support set is filled before refresh
        // can read it.
        initNoTestModes();
        initComponents();
        layoutButtons();

        if (serializing) {
            ScfUpdateState.counter++;
        }
    }

    /**
     * Decodes an obfuscated string table entry.
     */
    private static String decode(String encoded) {
        // Same XOR scheme as in the visualize utilities, with this class's own five keys cycling
        // by index modulo 5.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private void initNoTestModes() {
        noTestSupportModes = new HashSet<>();
        noTestSupportModes.add(TestResultCode.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
        noTestSupportModes.add(TestResultCode.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT);
        noTestSupportModes.add(TestResultCode.DTP_RF_MODULE_NO_TEST_SUPPORT);
        noTestSupportModes.add(TestResultCode.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT);
    }

    /**
     * Runs the test with given data.
     *
     * @param requestData Test request data
     */
    protected void runTest(TestRequestData requestData) {
        // A restricted session gets a warning, and the run stops before any listener or disk
        // check.
        if (AppSession.isRestricted()) {
            Dialogs.showWarning(strings[20]);
            return;
        }

        // Short-circuit: the free-space check, which may open a confirmation, runs only when some
        // listener is ready; with no ready listener nothing starts and no message is shown.
        if (anyListenerReady() && hasEnoughDiskSpace()) {
            // The UI is locked and listeners are notified before the dispatcher is asked to start,
            // so the buttons are already disabled when the run begins.
            prepareTest();
            testListener.startTest(requestData);
        }
    }

    private boolean anyListenerReady() {
        // False for an empty list; one ready entry is enough.
        return listeners.stream().filter(listener -> listener.isReady()).count() > 0;
    }

    private boolean hasEnoughDiskSpace() {
        long freeSpace = getFreeSpace();

        if (freeSpace < MIN_FREE_SPACE) {
            // Integer division truncates, so 12,345,678 free bytes shows as "12"; the user's
            // answer to the confirmation then decides whether the run goes ahead.
            String freeMb = String.valueOf(freeSpace / 1_000_000);
            String confirmationMsg = freeMb + strings[15];
            return confirmWithUser(strings[16], confirmationMsg);
        } else {
            return true;
        }
    }

    private boolean confirmWithUser(String title, String message) {
        return ConfirmDialogs.confirm(title, message, topPanel.getParent(), strings[19]);
    }

    private long getFreeSpace() {
        // Free space is read for the output location resolved against the project location;
        // File.getFreeSpace returns 0 when the path does not name a partition, which forces the
        // confirmation.
        File outputLocFile = new File(getOutputLocation());
        return outputLocFile.getFreeSpace();
    }

    private String getOutputLocation() {
        final String projectLocation = PoseidonRuntime.getInstance().getProjectLocation();

        final String outputLocation = PropertyResolver.getInstance().resolve(strings[8], projectLocation);

        return outputLocation;
    }

    private void prepareTest() {
        notifyListeners();
        setSecondaryEnabled(false);
        // Passing false disables the primary button whatever the other checks in
        // updatePrimaryButton say, and the translated text becomes its tooltip.
        updatePrimaryButton(false, messages.getText(strings[6]));
        setInputsEnabled(false);
        showMessage(strings[5]);
    }

    private void initComponents() {
        initPrimaryButton();
        initSecondaryButton();
        initActions();
    }

    private void initPrimaryButton() {
        primaryButton.setDefaultButton(true);
    }

    private void initSecondaryButton() {
        secondaryButton.setEnabled(false);
    }

    private void initActions() {
        // The progress action resets the message and value through resetProgressWith and cancels
        // the run through the dispatcher.
        currentAction = new TestProgressAction(this::resetProgressWith, testListener::cancelTest);
        progressPanel.addAction(currentAction);
        resetProgressModel();
    }

    private void resetProgressWith(String message) {
        setProgressMessage(message);
        progressModel.setValue(0);
    }

    private void layoutButtons() {
        buttonPanel.add(primaryButton, strings[18]);
        buttonPanel.add(secondaryButton, strings[17]);
        buttonPanel.add(progressPanel.getPanel());
    }

    @Override
    public TestModel getModel() {
        return session;
    }

    @Override
    public Panel getContentPanel() {
        // Each call adds both panels again; Swing removes a component from its current parent
        // before adding it, so each still appears once and in this order.
        topPanel.add(getPrimaryPanel(), strings[12]);
        topPanel.add(buttonPanel, strings[11]);
        return topPanel;
    }

    @Override
    public void setGuard(ViewProviderChangeHandler guard) {
        this.guard = guard;
    }

    @Override
    public void refresh(List<TestResultCode> allowedModes) {
        // True when none of the given codes is contained in the model, meaning nothing blocks the
        // test; modesCopy keeps only the codes the model does contain, and those are listed in the
        // description.
        final boolean nonBlocked = noneBlocked(allowedModes);
        final List<TestResultCode> modesCopy = allowedModes.stream().filter(mode -> isAllowed(mode)).collect(Collectors.toList());
        getModel().setEnabled(nonBlocked);
        getModel().setDescription(nonBlocked ? getSuccessText() : buildMessage(modesCopy));
        setInputsEnabled(nonBlocked);
        // For a dedicated-mode code on a module that is not RFSCAN, a translated tooltip is used;
        // otherwise the current tooltip is kept. updatePrimaryButton drops the tooltip again if
        // the button ends up enabled.
        updatePrimaryButton(nonBlocked, allowedModes.contains(TestResultCode.TEST_DEDICATED_MODE)
            && !RfModuleType.RFSCAN.equals(getRfType()) ? messages.getText(strings[14]) : primaryButton.getToolTipText());
        // When some code blocks the test but there are modules to test and the dispatcher does not
        // block this type, the progress area is reset.
        if (!nonBlocked && !isNothingToTest() && !isBlocked()) {
            resetState();
        }
    }

    protected boolean noneBlocked(List<TestResultCode> allowedModes) {
        // Returns true when no code in the list is in the model, and also for an empty list.
        return !allowedModes.stream().anyMatch(mode -> isAllowed(mode));
    }

    private boolean isAllowed(TestResultCode mode) {
        return session.contains(mode);
    }

    private String buildMessage(List<TestResultCode> allowedModes) {
        final String header = getHeaderText();
        boolean hasNoSupport = hasNoTestSupport(allowedModes);
        // The header is a format pattern filled with the model's display name to form the first
        // line; each translated mode text then goes on its own line.
        StringBuilder builder = new StringBuilder(ComponentText.format(header, getModel().getDisplayName()));
        if (hasNoSupport) {
            // With a no-support code present, only the text of the first such code in list order
            // is appended here.
            allowedModes.stream().filter(noTestSupportModes::contains).findFirst().ifPresent(mode
                -> builder.append("\n" + messages.getText(mode.getBundleKey())));
        }
        // Without a no-support code, every mode's text is appended; with one, the full list also
        // follows only when activeCount is nonzero.
        if (!hasNoSupport || activeCount != 0) {
            allowedModes.forEach(mode -> builder.append("\n" + messages.getText(mode.getBundleKey())));
        }
        String modesMessage = builder.toString();
        // For a single mode or a no-support case, every match of strings[4] is replaced by a
        // space; replaceAll treats it as a regular expression.
        if (allowedModes.size() == 1 || hasNoSupport) {
            modesMessage = modesMessage.replaceAll(strings[4], " ");
        }
        return modesMessage;
    }

    private boolean hasNoTestSupport(List<TestResultCode> allowedModes) {
        return allowedModes.stream().anyMatch(mode -> noTestSupportModes.contains(mode));
    }

    @Override
    public boolean isNothingToTest() {
        // True when the dispatcher reports no testable modules of this panel's RF type.
        return testListener.getTestableModules(getRfType()).isEmpty();
    }

    @Override
    public boolean isBlocked() {
        return testListener.isBlocked(getRfType());
    }

    @Override
    public void setPrimaryAction(PrimaryTestAction action) {
        primaryButton.setAction(action);
    }

    @Override
    public void setSecondaryAction(SecondaryTestAction action) {
        secondaryButton.setAction(action);
    }

    @Override
    public void setCurrentAction(ProgressAction action) {
        progressPanel.removeAction(currentAction);
        currentAction = action;
        progressPanel.addAction(currentAction);
    }

    @Override
    public void addListener(TestListenerEntry listener) {
        Optional.ofNullable(listener).ifPresent(listeners::add);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void updatePrimaryButton(boolean enable, String toolTip) {
        // The caller's flag can only narrow the result: the button is enabled only when the
        // dispatcher does not block this type, there is something to test, canStart() agrees and
        // enable is true.
        boolean enabled = !isBlocked() && !isNothingToTest()
            && canStart() && enable;
        // An enabled button carries no tooltip; the given reason text is shown only while it is
        // disabled.
        String tip = enabled ? null : toolTip;

        primaryButton.setEnabled(enabled);
        primaryButton.setDefaultButton(enabled);
        primaryButton.setToolTipText(tip);
    }

    @Override
    public void setSecondaryEnabled(boolean enabled) {
        secondaryButton.setEnabled(enabled);
    }

    @Override
    public void setProgressEnabled(boolean enabled) {
        progressModel.setActionEnabled(enabled);
    }

    @Override
    public void setActionButtonDefault(boolean isDefault) {
        progressPanel.getPanel().setActionButtonDefault(isDefault);
    }

    @Override
    public void focusActionButton() {
        progressPanel.getPanel().setFocusOnActionButton();
    }

    @Override
    public void focusPrimaryButton() {
        primaryButton.requestFocus();
    }

    @Override
    public void makePrimaryDefault() {
        primaryButton.setDefaultButton(true);
    }

    @Override
    public void updateStatus(boolean enable) {
        // Keeps the current tooltip; disabling also resets the progress area through resetState.
        updatePrimaryButton(enable, primaryButton.getToolTipText());
        if (!enable) {
            resetState();
        }
    }

    @Override
    public void resetProgress() {
        progressModel.setValue(0);
        setProgressEnabled(true);
    }

    @Override
    public void showMessage(String message) {
        setProgressMessage(message);
        // The message is shown with an indeterminate bar, since no measurable progress is known
        // yet.
        progressPanel.startIndeterminate();
    }

    @Override
    public void startWithPath(String header, String path) {
        clearStatus();
        final String displayPath = ComponentText.format(header, path);
        setProgressMessage(displayPath);
        // Paths.get throws InvalidPathException for a string the file system cannot parse; the
        // path is stored so the result action can open it, and the progress bar stops.
        outputPath = Paths.get(path);
        progressPanel.stop();
    }

    @Override
    public void showProgress(String message) {
        clearStatus();
        setProgressMessage(message);
        progressPanel.startDeterminate();
    }

    @Override
    public void setProgressMessage(String message) {
        // Callers pass bundle keys rather than display text, because every message is translated
        // here before reaching the model.
        String translatedMessage = messages.getText(message);
        progressModel.setMessage(translatedMessage);
    }

    @Override
    public void resetState() {
        // While the dispatcher blocks this type and the test has not finished, the running
        // progress is left untouched.
        if (isBlocked() && !testListener.isFinished()) {
            return;
        }
        progressPanel.stop();
        progressModel.setMinimum(0);
        resetProgressModel();
    }

    private void resetProgressModel() {
        // Returns the model to its idle look: indeterminate, action button disabled, empty message
        // and no percentage string.
        progressModel.setIndeterminate(true);
        progressModel.setValue(2);
        progressModel.setActionText(strings[0]);
        progressModel.setActionEnabled(false);
        progressModel.setMessage("");
        progressModel.setStringPainted(false);
    }

    @Override
    public Path getOutputPath() {
        return outputPath;
    }

    /**
     * Informs registered listeners that a test is starting.
     */
    private void notifyListeners() {
        listeners.forEach(TestListenerEntry::beforeTest);
    }

    /**
     * Checks current selection and warns if configuration is missing.
     *
     * @param availableConfigs List of available configs
     * @param selectedConfig   Current config key
     */
    protected void checkSelection(List<CellRfConfig> availableConfigs,
                                  CellRfConfig selectedConfig) {
        // The missing-selection warning is checked before the empty case clears the selection and
        // resets state.
        warnIfMissing(availableConfigs, selectedConfig);
        handleEmptySelection(availableConfigs);
    }

    /**
     * Handles the case where no configs are available.
     *
     * @param availableConfigs All possible cell rf configs
     */
    protected void handleEmptySelection(List<CellRfConfig> availableConfigs) {
        if (availableConfigs.isEmpty()) {
            clearSelection();
            resetState();
        }
    }

    /**
     * Shows an information dialog if there are no cell rf configs matching the
     * provided key.
     *
     * @param availableConfigList All possible cell rf configs
     * @param selectedConfig   Current config key
     */
    private void warnIfMissing(List<CellRfConfig> availableConfigList,
                               CellRfConfig selectedConfig) {
        // A null selection or a disabled primary panel suppresses the warning; configs are
        // compared by their toString values, not by equals.
        if (Optional.ofNullable(selectedConfig).isPresent() && isPrimaryEnabled()) {
            List<String> allIds = toStringList(availableConfigList);
            if (!allIds.contains(selectedConfig.toString())) {
                showInfoDialog(messages.getText(strings[9]), messages.getText(strings[10]));
            }
        }
    }


    /**
     * Transforms cell rf config list to string list.
     *
     * @param configList List of cell rf config objects
     * @return List of cell rf config identifier strings
     */
    protected List<String> toStringList(List<CellRfConfig> configList) {
        List<String> identifiers = new ArrayList<>();
        configList.forEach(config -> identifiers.add(config.toString()));

        return identifiers;
    }

    protected void showInfoDialog(String title, String message) {
        // A new dialog is created only when none is visible, the dispatcher is interactive, the
        // guard agrees and the primary panel is enabled; otherwise the call does nothing.
        if (!isInfoDialogShowing() && testListener.isInteractive()
            && isGuardPassed() && isPrimaryEnabled()) {
            infoDialog = Dialogs.createInfoDialog(getContentPanel().getParent(),
                strings[7], title, message, null);
            setInfoDialogVisible(true);
        }
    }

    private boolean isInfoDialogShowing() {
        // False before the first dialog; a hidden dialog counts as not showing, so the next call
        // replaces the field with a new dialog.
        return Optional.ofNullable(infoDialog).isPresent() && infoDialog.isVisible();
    }

    private void setInfoDialogVisible(boolean enabled) {
        Optional.ofNullable(infoDialog).ifPresent(dialog -> dialog.setVisible(enabled));
    }

    protected void showChoiceDialog(String title, String message, String[] options) {
        // Gated by the same four conditions as showInfoDialog.
        if (!isChoiceDialogShowing() && getTestListener().isInteractive()
            && isGuardPassed() && isPrimaryEnabled()) {
            choiceDialog = Dialogs.createOptionDialog(getContentPanel().getParent(),
                strings[13], title, message, options, 0);
            setChoiceDialogVisible(true);
        }
    }

    private boolean isChoiceDialogShowing() {
        return Optional.ofNullable(choiceDialog).isPresent() && choiceDialog.isVisible();
    }

    private void setChoiceDialogVisible(boolean enabled) {
        Optional.ofNullable(choiceDialog).ifPresent(dialog -> dialog.setVisible(enabled));
    }

    protected void disposeChoiceDialog() {
        Optional.ofNullable(choiceDialog).ifPresent(dialog -> dialog.dispose());
    }

    protected String getChoiceDialogValue() {
        // Needs a prior showChoiceDialog that created the dialog, since choiceDialog is otherwise
        // null, and expects the content pane's first child to be the JOptionPane. A JButton value
        // returns the button's name, and any other value is cast to String.
        JOptionPane optionPane = ((JOptionPane) choiceDialog.getContentPane().getComponent(0));
        if (optionPane.getValue() instanceof JButton) {
            return ((JButton) optionPane.getValue()).getName();
        } else {
            return (String) optionPane.getValue();
        }
    }


    /**
     * Finds a configuration based on a given key.
     *
     * @param rawList    List of raw cell rf configs
     * @param configKey Key identifying a configuration
     * @return An optional of cell rf config object
     */
    protected Optional<CellRfConfig> findMatch(List<CellRfConfig> rawList, CellRfConfig configKey) {
        // A null key matches nothing, so the result is empty; otherwise the first entry whose
        // toString equals the key's is returned.
        return rawList.stream().filter(entry -> isSameEntry(configKey, entry)).findFirst();
    }

    /**
     * Compares two configuration keys.
     *
     * @param input     Configuration key to be compared
     * @param reference Configuration key to be compared with
     * @return True if keys have the same values otherwise false
     */
    private boolean isSameEntry(CellRfConfig input, CellRfConfig reference) {
        return Optional.ofNullable(input).isPresent()
            && input.toString().equals(reference.toString());
    }

    protected TestDispatcher getTestListener() {
        return testListener;
    }

    protected boolean isPrimaryEnabled() {
        return getPrimaryPanel().isEnabled();
    }

    protected boolean isGuardPassed() {
        // With no guard set, dialogs may proceed.
        if (!Optional.ofNullable(guard).isPresent()) {
            return true;
        }
        return guard.canProceed();
    }

    protected <T> T lastOf(List<T> list) {
        // Returns null on an empty list rather than throwing, so callers must check.
        if (list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    protected boolean isSecondaryEnabled() {
        return secondaryButton.isEnabled();
    }

    /**
     * Supplies the request that runTest receives through the run action.
     */
    protected abstract TestRequestData getTestData();

    /**
     * Format pattern for the blocked description, filled with the model's display name.
     */
    protected abstract String getHeaderText();

    /**
     * Description used when no code blocks the test.
     */
    protected abstract String getSuccessText();

    /**
     * Input panel placed above the buttons; its enabled state gates the dialogs and the
     * missing-selection warning.
     */
    protected abstract Panel getPrimaryPanel();
}
