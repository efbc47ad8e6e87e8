/*
 * Builds a test panel from two parts: the subclass's root panel, and a button row with a run
 * button, a cancel button and a progress indicator. A run goes from the primary button through
 * createTestData into runTestWith. That method checks listener readiness and free disk space,
 * locks the UI in startTest, and hands the request to the RfTestListener. Results come back
 * through showStatus, showPathStatus, showError and onRunFinished. refreshActions turns the
 * model's RfTestItem list into enabled state, a tooltip and a description of blocking rules.
 * Shared state is the progress model, the start listeners, the last output path, and at most one
 * open info dialog and one open choice dialog.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.rf.RfBand;
import com.nokia.em.bts.common.rf.service.dataobject.RfScanData;
import com.nokia.em.bts.common.rf.view.action.PrimaryAction;
import com.nokia.em.bts.common.rf.view.action.ProgressAction;
import com.nokia.em.bts.common.rf.view.action.SecondaryAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestRequest;
import com.nokia.em.bts.common.rf.view.test.listener.RfTestListener;
import com.nokia.em.bts.common.rf.view.test.listener.TestStartListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.ArchiveWriter;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ProgressModel;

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

public abstract class AbstractTestPanel implements TestPanel {

    /**
     * Decimal megabyte, used both for the threshold and for the megabyte figure shown to the user.
     */
    private static final int MEGABYTE = 1000000;
    /**
     * 20 * 1000000 = 20,000,000 bytes; the cast makes the product a long, matching
     * File.getFreeSpace.
     */
    private static final long MIN_FREE_SPACE = (long) 20 * MEGABYTE;

    private static String defaultPattern;
    private static String licencePattern;

    /**
     * Used as the choice dialog's preselected option; buildMessage also passes defaultIndex + 1,
     * which is 1, so the single shown rule stays uncapitalized.
     */
    protected static final int defaultIndex = 0;

    /**
     * Indexed throughout the class for layout constraints, bundle keys and dialog texts; the
     * static block below assigns it.
     */
    private static String[] messages;

    // Decodes the encoded string constants of this class.
    static {
        // Receives 21 entries and becomes messages once the last slot is filled.
        String[] decoded = new String[21];
        String[] target = decoded;
        int slot = 0;
        String cipherText = "";
        int next = 20;
        decoding: while (true) {
            int state = next;
            char[] chars = cipherText.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The XOR key cycles through five values by character position, so the key
                        // depends on where a character sits.
                        switch (pos % 5) {
                            case 0:
                                key = 8;
                                break;
                            case 1:
                                key = 27;
                                break;
                            case 2:
                                key = 72;
                                break;
                            case 3:
                                key = 13;
                                break;
                            default:
                                key = 84;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    // Interned so that equal results share one String instance.
                    String text = new String(buffer).intern();
                    int end = limit;
                    switch (state) {
                        case 0:
                            target[slot] = text;
                            target = decoded;
                            slot = 2;
                            cipherText = "";
                            next = 1;
                            continue decoding;
                        case 1:
                            target[slot] = text;
                            target = decoded;
                            slot = 3;
                            cipherText = "";
                            next = 2;
                            continue decoding;
                        case 2:
                            target[slot] = text;
                            target = decoded;
                            slot = 4;
                            cipherText = "";
                            next = 3;
                            continue decoding;
                        case 3:
                            target[slot] = text;
                            target = decoded;
                            slot = 5;
                            cipherText = "";
                            next = 4;
                            continue decoding;
                        case 4:
                            target[slot] = text;
                            target = decoded;
                            slot = 6;
                            cipherText = "";
                            next = 5;
                            continue decoding;
                        case 5:
                            target[slot] = text;
                            target = decoded;
                            slot = 7;
                            cipherText = "";
                            next = 6;
                            continue decoding;
                        case 6:
                            target[slot] = text;
                            target = decoded;
                            slot = 8;
                            cipherText = "";
                            next = 7;
                            continue decoding;
                        case 7:
                            target[slot] = text;
                            target = decoded;
                            slot = 9;
                            cipherText = "";
                            next = 8;
                            continue decoding;
                        case 8:
                            target[slot] = text;
                            target = decoded;
                            slot = 10;
                            cipherText = "";
                            next = 9;
                            continue decoding;
                        case 9:
                            target[slot] = text;
                            target = decoded;
                            slot = 11;
                            cipherText = "";
                            next = 10;
                            continue decoding;
                        case 10:
                            target[slot] = text;
                            target = decoded;
                            slot = 12;
                            cipherText = "";
                            next = 11;
                            continue decoding;
                        case 11:
                            target[slot] = text;
                            target = decoded;
                            slot = 13;
                            cipherText = "";
                            next = 12;
                            continue decoding;
                        case 12:
                            target[slot] = text;
                            target = decoded;
                            slot = 14;
                            cipherText = "";
                            next = 13;
                            continue decoding;
                        case 13:
                            target[slot] = text;
                            target = decoded;
                            slot = 15;
                            cipherText = "";
                            next = 14;
                            continue decoding;
                        case 14:
                            target[slot] = text;
                            target = decoded;
                            slot = 16;
                            cipherText = "";
                            next = 15;
                            continue decoding;
                        case 15:
                            target[slot] = text;
                            target = decoded;
                            slot = 17;
                            cipherText = "";
                            next = 16;
                            continue decoding;
                        case 16:
                            target[slot] = text;
                            target = decoded;
                            slot = 18;
                            cipherText = "";
                            next = 17;
                            continue decoding;
                        case 17:
                            target[slot] = text;
                            target = decoded;
                            slot = 19;
                            cipherText = "";
                            next = 18;
                            continue decoding;
                        case 18:
                            target[slot] = text;
                            target = decoded;
                            slot = 20;
                            cipherText = "";
                            next = 19;
                            continue decoding;
                        case 19:
                            target[slot] = text;
                            messages = decoded;
                            break decoding;
                        case 20:
                            cipherText = "";
                            next = 21;
                            continue decoding;
                        case 21:
                            licencePattern = text;
                            cipherText = "";
                            next = 22;
                            continue decoding;
                        case 22:
                            defaultPattern = text;
                            cipherText = "";
                            next = 23;
                            continue decoding;
                        case 23:
                            cipherText = "";
                            next = 24;
                            continue decoding;
                        case 24:
                            cipherText = "";
                            next = 25;
                            continue decoding;
                        case 25:
                            cipherText = "";
                            next = 26;
                            continue decoding;
                        case 26:
                            cipherText = "";
                            next = -1;
                            continue decoding;
                        default:
                            target[slot] = text;
                            target = decoded;
                            slot = 1;
                            cipherText = "";
                            next = 0;
                            continue decoding;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Looked up with getClass(), so the translation bundle belongs to the concrete subclass, not
     * to this class.
     */
    private final Translator translator;

    private final LayoutPanel contentPanel;

    private final TestModel model;
    private final LayoutPanel buttonPanel;
    private final ProgressModel progressModel;
    private final ProgressIndicator progressPanel;

    private final ActionButton primaryButton;
    private final ActionButton secondaryButton;

    private final RfTestListener testListener;

    /**
     * Progress-panel action currently attached; setCurrentAction swaps it so that only one stays
     * attached.
     */
    private ProgressAction currentAction;

    //expected output path
    private Path outputPath;

    /**
     * Start listeners: runTestWith needs at least one that reports ready, and startTest notifies
     * all of them.
     */
    private final List<TestStartListener> listeners;

    /**
     * Optional; while null, isValid treats the panel as valid.
     */
    private ItemAccessor validator;
    
    

    public AbstractTestPanel(TestModel model, RfTestListener testListener)
    {
    	translator = TranslatorFactory.getInstance().getTranslator(getClass());
    	
    	contentPanel = new LayoutPanel(new MigLayout(messages[1]));

        this.model = model;
        this.testListener = testListener;
        this.listeners = new ArrayList<>();

        this.buttonPanel = new LayoutPanel(new MigLayout(messages[3]));
        // Run button: createTestData builds the request when pressed, and runTestWith receives it.
        this.primaryButton = new ActionButton(
                ModelLocator.createRunAction(this::runTestWith, this::createTestData));
        // Cancel button: it gets testListener.cancelTest and a supplier of the last output path,
        // which stays null until showPathStatus has run.
        this.secondaryButton = new ActionButton(
                ModelLocator.createCancelAction(
                this,
                this.testListener::cancelTest,
                this::getOutputPathValue,
                messages[2]));

        // The progress model must exist before initComponents, because initActions attaches an
        // action to progressPanel and resets the model.
        this.progressModel = new ProgressModel();
        this.progressPanel = ProgressFactory.createIndicator(progressModel);

        initComponents();
        layoutComponents();
    }

    /**
     * Tries to launch test request.
     */
    protected void runTestWith(TestRequest testData) {
        if (CoreContext.isAuthenticated()) {
        	
            DialogFactory.showWarning(messages[5]);
            return;
        }

        // Short-circuit: without a ready listener, the disk check and its possible confirmation
        // dialog are skipped. startTest runs before runTest so the UI is locked before the test
        // begins.
        if (anyListenerReady() && hasEnoughSpace()) {
            startTest();
            testListener.runTest(testData);
        }
    }

    private boolean anyListenerReady() {
        // Counts ready listeners and compares to zero; an empty listener list gives false, so no
        // test starts.
        return listeners
                .stream()
                .filter(listener -> listener.isReady())
                .count() > 0;
    }

    private boolean hasEnoughSpace() {
        long freeSpace = getFreeSpace2();
        // Below 20,000,000 bytes the user decides; for example, 15,500,000 free bytes shows 15,
        // since integer division truncates, followed by the messages[13] text.
        if (freeSpace < MIN_FREE_SPACE) {
            String message = (freeSpace / MEGABYTE) + messages[13];
            return askConfirmation(messages[12], message);
        }
        return true;
    }

    private boolean askConfirmation(String warning, String message) {
        return com.nokia.em.bts.common.rf.view.utils.ConfirmationUtils.confirm(warning,message, contentPanel.getParent(),messages[17]);
    }

    private long getFreeSpace2() {
        // File.getFreeSpace returns 0 when the path names no partition, which falls below the
        // threshold and prompts the user.
        return new File(getOutputDirectory()).getFreeSpace();
    }

    private String getOutputDirectory() {
        String root = PoseidonRuntime.getInstance().getOutputRoot();
        return ArchiveWriter.getInstance().resolvePath(messages[4], root);
    }

    /**
     * Disables cancel and run, and blocks input, before starting the progress animation;
     * updateButtonState(false, ...) always disables the run button and sets the given translated
     * tip.
     */
    private void startTest() {
        notifyListeners();
        setCancelEnabled(false);
        updateButtonState(false, translator.getText(messages[9]));
        setInputEnabled(false);
        showStatus(messages[8]);
    }

    /**
     * Initialise the components.
     */
    private void initComponents() {
        initButtons();
        disableCancel();
        initActions();
    }

    private void initButtons() {
        primaryButton.setDefaultButton(true);
    }

    private void disableCancel() {
        secondaryButton.setEnabled(false);
    }

    private void initActions() {
        // The initial progress action routes status text to setProgressStatus and cancel to the
        // test listener; a later setCurrentAction replaces it.
        currentAction = new ModelContext(this::setProgressStatus, testListener::cancelTest);
        progressPanel.addAction(currentAction);
        resetProgressModel();
    }

    /**
     * Sets a static text on the progress panel.
     */
    private void setProgressStatus(String string) {
        setProgressText(string);
        // Sets progress state 0, the same value resetProgress uses.
        progressModel.setState(0);
    }

    /**
     * Layout the components.
     */
    private void layoutComponents() {
        buttonPanel.add(primaryButton, messages[11]);
        buttonPanel.add(secondaryButton, messages[10]);
        buttonPanel.add(progressPanel.getView());
    }

    @Override
    public TestModel getModel() {
        return model;
    }

    @Override
    public LayoutPanel getPanel() {
        // Root panel and button row are added each time the panel is requested.
        contentPanel.add(getRootPanel(), messages[20]);
        contentPanel.add(buttonPanel, messages[19]);
        return contentPanel;
    }

    @Override
    public void setValidator(ItemAccessor itemAccessor) {
        this.validator = itemAccessor;
    }

    @Override
    public void refreshActions(List<RfTestItem> actions) {
        // Ready means no item blocks; rules holds exactly the blocking items, so when not ready it
        // has at least one entry, which buildMessage relies on.
        boolean ready = hasNoBlockingActions(actions);
        List<RfTestItem> rules = getRules(actions);

        getModel().setEnabled(ready);
        getModel().setDescription(ready ? getDescription() : buildMessage(rules));
        setInputEnabled(ready);
        updateButtonState(ready, obtainButtonTip(actions));
        // A not-ready panel clears its progress only when items are selected and the test is
        // available.
        if (!ready && !isNothingSelected() && !isUnavailable()) {
            resetState();
        }
    }

    protected boolean hasNoBlockingActions(List<RfTestItem> actions) {
        // noneMatch is true for an empty list, so no items means ready.
        return actions
                .stream()
                .noneMatch(action -> isActionAllowed(action));
    }

    private boolean isActionAllowed(RfTestItem action) {
        // An item counts as blocking when the model's bindConnection returns true for it.
        return model.bindConnection(action);
    }

    private String obtainButtonTip(List<RfTestItem> actions) {
        // A dedicated-mode item on any test type other than RFSCAN gives the messages[7] tip;
        // otherwise the button keeps its current tooltip.
        return actions.contains(RfTestItem.TEST_DEDICATED_MODE)
                && !RfBand.RFSCAN.equals(getTestType())  ?
                translator.getText(messages[7]) :
                primaryButton.getToolTipText();
    }

    /**
     * Retrieves the list of blocking messages from the specified, model derived list of RfTestItems.
     *
     * @return List of RfTestItems representing rule violations.
     */
    private List<RfTestItem> getRules(List<RfTestItem> actions) {
        // Same predicate as hasNoBlockingActions, keeping the items that block.
        List<RfTestItem> rules = actions.stream()
                .filter(action -> isActionAllowed(action))
                .collect(Collectors.toList());
        return rules;
    }

    private String buildMessage(List<RfTestItem> rules) {
        String rootKey = getTitle();
        boolean hasSingleRforswRule = hasNoRfModuleRule(rules);
        // The header is the title formatted with the model's scenario; the details go on the lines
        // below it.
        String displayName = com.nokia.em.bts.common.component.ComponentUtils.formatText(rootKey, getModel().getScenario());
        StringBuilder sb = new StringBuilder(displayName);
        String details;
        // With any no-RF-module rule present, only the first such rule is shown, formatted as a
        // single item. get() cannot fail here, because the flag guarantees such a rule exists.
        if (hasSingleRforswRule) {
            details = rules
                    .stream()
                    .filter(RfTestItem::isNoRFModuleRule)
                    .findFirst()
                    .map(action -> formatMessage(action, defaultIndex + 1))
                    .get();
        } else {
        	// Otherwise every rule gets its own line; with two or more rules, each line is
        	// capitalized.
        	details = rules
                    .stream()
                    .map(action -> formatMessage(action, rules.size()))
                    .collect(Collectors.joining("\n"));
        }
        sb.append("\n" + details);
        String message = sb.toString();

        // replaceAll treats the pattern as a regex and deletes every match. It runs for one rule,
        // or for the no-RF-module case, using licencePattern only when the sole rule is a
        // licence-missing one.
        if (rules.size() == 1 || hasSingleRforswRule) {
            message = message.replaceAll(
                hasLicenceMissingOnly(rules) ? licencePattern : defaultPattern, "");
        }

        return message;
    }

    private boolean hasNoRfModuleRule(List<RfTestItem> actions) {
        return actions.stream().anyMatch(action -> action.isNoRFModuleRule());
    }

    /**
     * Checks that only licence missing rules are present.
     */
    private boolean hasLicenceMissingOnly(List<RfTestItem> rules) {
        // True only for a list of exactly one rule that is either licence-missing item; two
        // licence rules give false.
        return (rules.contains(RfTestItem.DESENSITIZATION_LICENCE_MISSING)
                || rules.contains(RfTestItem.RF_SCAN_LICENCE_MISSING))
                && rules.size() == 1;
    }

    private String formatMessage(RfTestItem rule, int size) {
        String message = translator.getText(rule.getBundleKey());
        // A size other than 1 capitalizes the translated text, so lists of several rules start
        // each line uppercase; the result is placed into the messages[14] template.
        String action = (size != 1) ? capitalize(message) : message;
        return com.nokia.em.bts.common.component.ComponentUtils.formatText(translator.getText(messages[14]), action);
    }

    private String capitalize(String action) {
        // Uppercases only the first character and leaves the rest unchanged.
        return action.substring(0, 1).toUpperCase() + action.substring(1);
    }

    @Override
    public boolean isNothingSelected() {
        // Empty selection for this panel's test type means nothing is selected.
        return testListener.getSelectedItems(getTestType()).isEmpty();
    }

    @Override
    public boolean isUnavailable() {
        return testListener.isUnavailable(getTestType());
    }

    @Override
    public void setPrimaryAction(PrimaryAction primaryAction) {
        primaryButton.setAction(primaryAction);
    }

    @Override
    public void setSecondaryAction(SecondaryAction secondaryAction) {
        secondaryButton.setAction(secondaryAction);
    }

    @Override
    public void setCurrentAction(ProgressAction currentAction) {
        // Detaching the old action first keeps the progress panel from holding both actions.
        progressPanel.removeAction(this.currentAction);
        this.currentAction = currentAction;
        progressPanel.addAction(this.currentAction);
    }

    @Override
    public void addListener(TestStartListener listener) {
        // Null listeners are ignored; adding the same listener twice notifies it twice.
        Optional.ofNullable(listener).ifPresent(listeners::add);
    }

    @Override
    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void updateButtonState(boolean ready, String buttonTip) {
        // All four conditions are needed; an enabled button drops its tooltip and becomes the
        // default button, and a disabled one shows buttonTip.
        boolean enabled = !isUnavailable() && !isNothingSelected() && isReadyToRun() && ready;
        String tip = enabled ? null : buttonTip;
        primaryButton.setEnabled(enabled);
        primaryButton.setDefaultButton(enabled);
        primaryButton.setToolTipText(tip);
    }

    @Override
    public void setCancelEnabled(boolean enabled) {
        secondaryButton.setEnabled(enabled);
    }

    @Override
    public void setProgressEnabled(boolean value) {
        progressModel.setActive(value);
    }

    @Override
    public void setActionButtonDefault2(boolean defaultButton) {
        progressPanel.getView().setActionButtonDefault(defaultButton);
    }

    /**
     * Requests focus of the action button.
     */
    @Override
    public void focusActionButton() {
        progressPanel.getView().setFocusOnActionButton();
    }

    /**
     * Requests focus of the primary button.
     */
    @Override
    public void focusPrimaryButton() {
        primaryButton.requestFocus();
    }

    /**
     * Makes primary button default action.
     */
    @Override
    public void makePrimaryDefault() {
        primaryButton.setDefaultButton(true);
    }

    @Override
    public void onRunFinished(boolean allPassed) {
        // Passing the current tooltip keeps the tip unchanged; a failed run also resets the
        // progress display, subject to resetState's condition.
        updateButtonState(allPassed, primaryButton.getToolTipText());
        if (!allPassed) {
            resetState();
        }
    }

    @Override
    public void resetProgress() {
        // Back to state 0 and active, unlike resetProgressModel, which leaves the model inactive.
        progressModel.setState(0);
        setProgressEnabled(true);
    }

    @Override
    public void showStatus(String status) {
        setProgressText(status);
        progressPanel.start();
    }

    @Override
    public void showPathStatus(String status, String path) {
        // The status is formatted with the path and then translated as a whole by setProgressText.
        setProgressText(com.nokia.em.bts.common.component.ComponentUtils.formatText(status, path));
        // Stored for the cancel action's path supplier; Paths.get throws InvalidPathException for
        // a path string it cannot parse.
        outputPath = Paths.get(path);
        progressPanel.stop();
        testCompleted();
    }

    @Override
    public void showError(String status) {
        setProgressText(status);
        // Marks the indicator as failed instead of stopping it normally as showPathStatus does.
        progressPanel.fail();
        testCompleted();
    }

    /**
     * Set progressModel panel status text. translates the string text.
     *
     */
    @Override
    public void setProgressText(String text) {
        // Callers pass translation keys, not display text, because every status goes through the
        // translator here.
        progressModel.setStatusText(translator.getText(text));
    }

    /**
     * Resets the progress state of the panel, unless the test is unavailable and the listener
     * does not allow a reset.
     */
    @Override
    public void resetState() {
        // Always resets while the test is available; while unavailable, it resets only if the
        // listener allows it.
        if (!isUnavailable() || testListener.isResetAllowed()) {
            progressPanel.stop();
            progressModel.setValue(0);
            resetProgressModel();
        }
    }

    private void resetProgressModel() {
        progressModel.setStatusVisible(true);
        // Initial display: state 2, title messages[6], inactive, empty status and not completed;
        // the constructor and resetState both apply it.
        progressModel.setState(2);
        progressModel.setTitle(messages[6]);
        progressModel.setActive(false);
        progressModel.setStatusText("");
        progressModel.setCompleted(false);
    }

    @Override
    public Path getOutputPathValue() {
        // Null until the first showPathStatus call.
        return outputPath;
    }

    private void notifyListeners() {
        // Notifies every registered listener, not only the ready ones counted in anyListenerReady.
        listeners.forEach(listener -> listener.testStarting());
    }

    /**
     * Checks for duplicate selection and empty list.
     *
     */
    protected void validateSelection(List<RfScanData> connections, RfScanData connection) {
        // The membership check runs before the empty check, so a dialog can appear before the
        // selection is cleared.
        checkDuplicate(connections, connection);
        handleEmptyList(connections);
    }

    /**
     * Checks if connection list is empty. If list is not empty then does nothing.
     *
     */
    protected void handleEmptyList(List<RfScanData> connections) {
        // An empty list clears the selection and progress only while the test is available.
        if (connections.isEmpty() && !isUnavailable()) {
            clearSelection();
            resetState();
        }
    }

    /**
     * Shows an information dialog if the given selection is not found in the connection list.
     */
    private void checkDuplicate(List<RfScanData> connections, RfScanData selection) {
        // A null selection, or disabled content, skips the check.
        if (selection != null && isContentEnabled()) {
            // Items are compared by their toString text; the dialog shows when the selection's
            // text is absent from the list.
            if (!toStringList(connections).contains(selection.toString())) {
                showInfoDialog(translator.getText(messages[16]),
                        translator.getText(messages[15]));
            }
        }
    }

    /**
     * Converts a connection list to a List of connections in printable (String) representation.
     *
     */
    protected List<String> toStringList(List<RfScanData> connections) {
        ArrayList<String> connectionAsStringList = new ArrayList<>();
        // Keeps list order and any duplicates.
        connections.forEach(connection -> connectionAsStringList.add(connection.toString()));
        return connectionAsStringList;
    }

    /**
     * Shows an information dialog with given title and message as UI component hierarchy is ready,
     * otherwise returns silently. Dialog will be shown only if one of test pages are visible.
     *
     */
    protected void showInfoDialog(String title, String message) {
        // Opens only when no info dialog is visible, a test page is visible, the validator passes
        // and the content is enabled; otherwise the call does nothing.
        if (!isInfoDialogOpen() && testListener.isTestPageVisible() && isValid() && isContentEnabled()) {
            infoDialog = DialogFactory.showInformation(getPanel().getParent(),messages[18],title, message, null);
            setInfoDialogVisible(true);
        }
    }

    /**
     * Null until the first info dialog; it keeps the last dialog so that isInfoDialogOpen can
     * check its visibility.
     */
    private JDialog infoDialog;

    private boolean isInfoDialogOpen() {
        // No dialog yet counts as closed.
        return Optional.ofNullable(infoDialog).isPresent() && infoDialog.isVisible();
    }

    private void setInfoDialogVisible(boolean value) {
        Optional.ofNullable(infoDialog).ifPresent(dialog -> dialog.setVisible(value));
    }

    /**
     * Shows a choice dialog with given title,message and the options to choose from. If the dialog
     * is already in visible mode, it returns silently.
     */
    protected void showChoiceDialog(String title, String message, String[] options) {
        // The same guards as showInfoDialog, applied to the separate choice dialog, preselecting
        // option defaultIndex.
        if (!isChoiceDialogOpen() && getTestListener().isTestPageVisible()
                && isValid() && isContentEnabled()) {
            choiceDialog = DialogFactory.showChoice(getPanel().getParent(),messages[0], title, message, options, defaultIndex);
            setChoiceDialogVisible(true);
        }
    }

    /**
     * Null until showChoiceDialog first runs; getChoiceResult reads the answer from it.
     */
    private JDialog choiceDialog;

    private boolean isChoiceDialogOpen() {
        return Optional.ofNullable(choiceDialog).isPresent() && choiceDialog.isVisible();
    }

    private void setChoiceDialogVisible(boolean value) {
        Optional.ofNullable(choiceDialog).ifPresent(dialog -> dialog.setVisible(value));
    }

    protected void disposeChoiceDialog() {
        // Disposes the dialog but keeps the reference; a disposed dialog reports not visible, so a
        // new one can be opened.
        Optional.ofNullable(choiceDialog).ifPresent(dialog -> dialog.dispose());
    }

    /**
     * Obtains the text of the button that was pressed from the choice dialog.
     */
    protected String getChoiceResult() {
        // Requires showChoiceDialog to have run, since it reads the JOptionPane as the first
        // component of the dialog's content pane.
        JOptionPane pane = (JOptionPane) choiceDialog.getContentPane().getComponent(0);
        if (pane.getValue() instanceof JButton) {
            // A button answer returns the button's component name rather than its label.
            return ((JButton) pane.getValue()).getName();
        }
        // JOptionPane.getValue returns null when the window was closed without a choice, and
        // UNINITIALIZED_VALUE before any answer.
        return (String) pane.getValue();
    }

    /**
     * Checks if connection already exists. If it does, returns it, else returns empty optional.
     */
    protected Optional<RfScanData> findMatching(List<RfScanData> connections, RfScanData selection) {
        // Returns the first item whose toString equals the selection's; a null selection always
        // gives empty.
        return connections
                .stream()
                .filter(connection -> isSameItem(selection, connection))
                .findFirst();
    }

    private boolean isSameItem(RfScanData selection, RfScanData connection) {
        // Guards a null selection before calling toString on it.
        return Optional.ofNullable(selection).isPresent()
                && selection.toString().equals(connection.toString());
    }

    /**
     * Provides access to the RfTestListener for subclasses.
     */
    protected RfTestListener getTestListener() {
        return testListener;
    }

    /**
     * Checks if list of connections shall be enabled.
     *
     */
    protected boolean isContentEnabled() {
        // Follows the enabled state of the subclass's root panel.
        return getRootPanel().isEnabled();
    }

    /**
     * Checks if validator has been set, and if it has, checks if panel is valid.
     */
    protected boolean isValid() {
        if (!Optional.ofNullable(validator).isPresent()) {
            return true;
        }
        return validator.isValid();
    }

    /**
     * Returns the last element of the list, or null if the list is empty.
     *
     */
    protected <T> T lastOrNull(List<T> list) {
        if (list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    protected boolean isCancelEnabled() {
        return secondaryButton.isEnabled();
    }

    protected boolean isBlocked() {
        // Blocked when any of the three holds: the test is unavailable, the validator rejects, or
        // the content is disabled.
        return isUnavailable()
                || !isValid()
                || !isContentEnabled();
    }

    // ---- Abstract methods ----------------------------------------------------------------------

    /**
     * @return Returns localized title string of panel.
     */
    protected abstract String getTitle();

    /**
     * @return Returns localized description string of panel.
     */
    protected abstract String getDescription();

    /**
     * @return Returns the root panel.
     */
    protected abstract LayoutPanel getRootPanel();

    /**
     * @return Test run data object.
     */
    protected abstract TestRequest createTestData();
}
