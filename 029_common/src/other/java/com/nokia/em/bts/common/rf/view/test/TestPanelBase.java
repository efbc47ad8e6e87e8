package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.rf.RfConstants;
import com.nokia.em.bts.common.rf.service.dataobject.RfReport;
import com.nokia.em.bts.common.rf.view.action.PrimaryAction;
import com.nokia.em.bts.common.rf.view.action.RunAction;
import com.nokia.em.bts.common.rf.view.action.SecondaryAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestData;
import com.nokia.em.bts.common.rf.view.test.listener.DataListener;
import com.nokia.em.bts.common.rf.view.test.listener.TestListener;
import com.nokia.em.bts.common.rf.view.utils.ViewUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.buttons.Button2;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialogFactory;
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
 * Provides base methods for initializing all RF panels. Data handling is done
 * through a {@link DataListener}.
 *
 */
public abstract class TestPanelBase implements BuildFlags
{
    private static final long MIN_FREE_SPACE = 20_000_000L;
    private static final int MEGABYTE = 1_000_000;
    private static final String confirmTitle = decode("");
    private static final String selectionTitle = decode("");
    private static final String ruleFormat = decode("");
    private static final String startStatus = decode("");
    private static final String runningText = decode("");
    private static final String licencePattern = decode("");
    private static final String modulePattern = decode("");
    private static final String confirmErrorTitle = decode("");
    private static final String progressLabel = decode("");
    private static final String confirmDialogName = decode("");
    private static final String contentLayout = decode("");
    private static final String buttonLayout = decode("");
    private static final String contentConstraints = decode("");
    private static final String buttonPanelConstraints = decode("");
    private static final String primaryConstraints = decode("");
    private static final String secondaryConstraints = decode("");
    protected static final int DEFAULT_INDEX = 0;
    private final DrillDownPanel ruleSet;
    private final FormPanel contentPanel;
    private final FormPanel buttonPanel;
    private final ProgressController progressPanel;
    private final ProgressBarModel progressModel;
    private final Button2 primaryButton;
    private final Button2 secondaryButton;
    private RunAction currentAction;
    private final DataListener dataListener;
    private Path selectedPath;
    private JDialog confirmDialog;
    private JDialog choiceDialog;
    private final Translator translator;
    private final List<TestListener> listeners;
    private static final String MINIMUM_SPACE_MSG = decode("");
    private static final String CONFIRM_OPTION = decode("");
    private static final String DEDI_MODE_ERROR = decode("");
    private static final String DEDI_MODE_TOOLTIP = decode("");
    private static final String freeSpaceDirKey = decode("");
    private static final String saveTitle = decode("");
    private static final String choiceDialogName = decode("");
    private TestValidator validator;

    /**
     * Texts are stored XOR-encoded and decoded when the class is loaded
     * @param text encoded text
     * @return decoded text
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for creating a test panel
     * @param ruleSet rule setup drill down
     * @param dataListener listener for test results
     */
    public TestPanelBase(DrillDownPanel ruleSet, DataListener dataListener)
    {
        translator = TranslatorFactory.getInstance().getTranslator(getClass());
        contentPanel = new FormPanel(new MigLayout(contentLayout));
        this.ruleSet = ruleSet;
        this.dataListener = dataListener;
        this.listeners = new ArrayList<>();
        buttonPanel = new FormPanel(new MigLayout(buttonLayout));
        primaryButton = new Button2(TestActionFactory.createPrimaryAction(this::onPrimary, this::createTestData));
        secondaryButton = new Button2(TestActionFactory.createSecondaryAction(this, this.dataListener::submit, this::getPath, saveTitle));
        progressModel = new ProgressBarModel();
        progressPanel = ProgressDialogFactory.create(progressModel);
        initialize();
        layoutPanels();
    }

    /**
     * Checks if scan can start and then proceed with further steps
     */
    protected void onPrimary(TestData testData)
    {
        if(CoreAssetRegistry.isSecured())
        {
            DialogUtil.showError(DEDI_MODE_ERROR);
            return;
        }
        if (hasReadyListener() && hasEnoughDiskSpace())
        {
            beginTest();
            dataListener.submit(testData);
        }
    }

    /**
     * Verifies if listener is ready
     * @return status
     */
    private boolean hasReadyListener()
    {
        return listeners.stream().filter(listener -> listener.isReady()).count() > 0;
    }

    /**
     * Verifies if disk space is sufficient
     * @return status
     */
    private boolean hasEnoughDiskSpace()
    {
        long freeSpace = getFreeSpace2();
        if (freeSpace < MIN_FREE_SPACE)
        {
            String message = freeSpace / MEGABYTE + MINIMUM_SPACE_MSG;
            return confirm(confirmErrorTitle, message);
        }
        return true;
    }

    /**
     * Shows confirmation dialog to user
     * @param title title text
     * @param message message to display
     * @return true if confirmed
     */
    private boolean confirm(String title, String message)
    {
        return ViewUtils.askConfirm(title, message, contentPanel.getParent(), CONFIRM_OPTION);
    }

    /**
     * Returns free space on disk
     * @return bytes
     */
    private long getFreeSpace2()
    {
        return new File(getInstallPath()).getFreeSpace();
    }

    /**
     * Provides the directory whose free space is checked
     * @return path
     */
    private String getInstallPath()
    {
        String runtimePath = PoseidonRuntime.getInstance().getHomeDirectory();
        return PreferenceStore.getInstance().getString(freeSpaceDirKey, runtimePath);
    }

    /**
     * Informs all components that test start
     */
    private void beginTest()
    {
        notifyListenersStart();
        setSecondaryEnabled(false);
        updateButtonState(false, translator.translate(runningText));
        setInputEnabled(false);
        showMessage(startStatus);
    }

    /**
     * Initializes buttons and progress action
     */
    private void initialize()
    {
        configureButtons();
        disableSecondaryButton();
        initAction();
    }

    /**
     * Configures the primary button
     */
    private void configureButtons()
    {
        primaryButton.setDefaultButton(true);
    }

    /**
     * Disables the secondary button
     */
    private void disableSecondaryButton()
    {
        secondaryButton.setEnabled(false);
    }

    /**
     * Configures progress bar
     */
    private void initAction()
    {
        currentAction = new ActionWithCallback(this::resetWithMessage, dataListener::submit);
        progressPanel.addAction(currentAction);
        resetProgressModel();
    }

    /**
     * Shows status message and resets progress bar
     * @param message message to display
     */
    private void resetWithMessage(String message)
    {
        setStatusText(message);
        progressModel.setPercent(0);
    }

    /**
     * Adds buttons and progress panel to layout
     */
    private void layoutPanels()
    {
        buttonPanel.add(primaryButton, primaryConstraints);
        buttonPanel.add(secondaryButton, secondaryConstraints);
        buttonPanel.add(progressPanel.getView());
    }

    /**
     * Returns rule setup drill down
     * @return rule set
     */
    @Override
    public DrillDownPanel getRuleSet()
    {
        return ruleSet;
    }

    /**
     * Creates and initializes layout of panel
     * @return Panel
     */
    @Override
    public FormPanel getPanel()
    {
        contentPanel.add(getContentPanel(), contentConstraints);
        contentPanel.add(buttonPanel, buttonPanelConstraints);
        return contentPanel;
    }

    /**
     * Sets a validator to confirm inputs are correct or not
     * @param validator object
     */
    @Override
    public void setValidator(TestValidator validator)
    {
        this.validator = validator;
    }

    /**
     * Updates UI based on given {@link TestRule}s
     * @param testRules rules to check
     */
    @Override
    public void updateState(List<TestRule> testRules)
    {
        boolean primaryEnabled = allRulesPassed(testRules);
        List<TestRule> failedRules = testRules.stream().filter(rule -> checkRule(rule)).collect(Collectors.toList());
        getRuleSet().setEnabled(primaryEnabled);
        getRuleSet().setDescription(createRuleSetDescription(primaryEnabled,failedRules));
        setInputEnabled(primaryEnabled);
        boolean test = testRules.contains(TestRule.TEST_DEDICATED_MODE) && !RfConstants.RFSCAN.equals(getScanType());
        updateButtonState(primaryEnabled, test ? translator.translate(DEDI_MODE_TOOLTIP) : primaryButton.getToolTipText());
        if (!primaryEnabled && !isResultEmpty() && !isRunning())
        {
            resetUi();
        }
    }

    /**
     * Verifies if all rules are passed or not
     * @param testRules rules to test .
     * @return true if pass, false if fail
     */
    protected boolean allRulesPassed(List<TestRule> testRules)
    {
        return !testRules.stream().anyMatch(failedRule -> checkRule(failedRule));
    }

    /**
     * Checks if the {@link TestRule} is part of Rule Set
     * @param rule
     * @return true if rule exists, otherwise false
     */
    private boolean checkRule(TestRule rule)
    {
        return ruleSet.containsItem(rule);
    }

    /**
     * Creates rule description based on {@link TestRule}s
     * @param failedRules list of failed rules
     * @return message
     */
    private String createRuleSetDescription(boolean primaryEnabled, List<TestRule> failedRules)
    {
        if(primaryEnabled)
        {
            return getDescription();
        }
        return buildMessage(failedRules);
    }

    /**
     * Builds a message from that informs which rule setup configuration fails
     * @param failedRules list of failed rules
     * @return status message
     */
    private String buildMessage(List<TestRule> failedRules)
    {
        String title = getTitle();
        boolean hasSingleRule = hasNoRfModuleRule(failedRules);
        StringBuilder messageBuilder = new StringBuilder(ComponentUtil.formatWithText(title, getRuleSet().getTitle()));
        String rules = hasSingleRule ? failedRules.stream().filter(TestRule::isNoRFModuleRule)
                                        .findFirst().map(rule -> formatRuleMessage(rule, 1)).get()
            : failedRules.stream().map(rule -> formatRuleMessage(rule, failedRules.size())).collect(Collectors.joining("\n"));
        messageBuilder.append("\n" +rules);
        String result = messageBuilder.toString();
        if(failedRules.size() == 1 || hasSingleRule)
        {
            String pattern = isLicenceOnly(failedRules) ? licencePattern : modulePattern;
            result = result.replaceAll(pattern, "");
        }
        return result;
    }

    private boolean hasNoRfModuleRule(List<TestRule> failedRules)
    {
        return failedRules.stream().anyMatch(TestRule::isNoRFModuleRule);
    }

    private boolean isLicenceOnly(List<TestRule> failedRules)
    {
        return (failedRules.contains(TestRule.DESENSITIZATION_LICENCE_MISSING) || failedRules.contains(TestRule.RF_SCAN_LICENCE_MISSING))
                        && failedRules.size() == 1;
    }

    /**
     * Formats the rule message using given rule
     * @param rule
     * @param size
     * @return message
     */
    private String formatRuleMessage(TestRule rule, int size)
    {
        String text = translator.translate(rule.getBundleKey());
        String ruleTranslated = size != 1 ? capitalize(text) : text;
        return ComponentUtil.formatWithText(translator.translate(ruleFormat), ruleTranslated);
    }

    /**
     * Returns capitalized string
     * @param text
     * @return
     */
    private String capitalize(String text)
    {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    @Override
    public boolean isResultEmpty()
    {
        return dataListener.getResults(getScanType()).isEmpty();
    }

    @Override
    public boolean isRunning()
    {
        return dataListener.hasBlockingErrors(getScanType());
    }

    @Override
    public void setPrimaryAction(PrimaryAction action)
    {
        primaryButton.setAction(action);
    }

    @Override
    public void setSecondaryAction(SecondaryAction action)
    {
        secondaryButton.setAction(action);
    }

    @Override
    public void setRunAction(RunAction action)
    {
        progressPanel.removeAction(currentAction);
        this.currentAction = action;
        progressPanel.addAction(currentAction);
    }

    @Override
    public void addListener(TestListener listener)
    {
        Optional.ofNullable(listener).ifPresent(listeners::add);
    }

    @Override
    public void clearListeners()
    {
        listeners.clear();
    }

    @Override
    public void updateButtonState(boolean primaryEnabled, String description)
    {
        boolean status = !isRunning() && !isResultEmpty() && canStart() && primaryEnabled;
        String msg = status ? null : description;
        primaryButton.setEnabled(status);
        primaryButton.setDefaultButton(status);
        primaryButton.setToolTipText(msg);
    }

    @Override
    public void setSecondaryEnabled(boolean enabled)
    {
        secondaryButton.setEnabled(enabled);
    }

    @Override
    public void setProgressRunning(boolean running)
    {
        progressModel.setRunning(running);
    }

    @Override
    public void setActionDefault(boolean isDefault)
    {
        progressPanel.getView().setActionButtonDefault(isDefault);
    }

    @Override
    public void focusAction()
    {
        progressPanel.getView().setFocusOnActionButton();
    }

    @Override
    public void focusPrimary()
    {
        primaryButton.requestFocus();
    }

    @Override
    public void setPrimaryDefault()
    {
        primaryButton.setDefaultButton(true);
    }

    @Override
    public void refreshState(boolean primaryEnabled)
    {
        updateButtonState(primaryEnabled, primaryButton.getToolTipText());
        if (!primaryEnabled)
        {
            resetUi();
        }
    }

    @Override
    public void resetProgress()
    {
        progressModel.setPercent(0);
        setProgressRunning(true);
    }

    @Override
    public void showMessage(String key)
    {
        setStatusText(key);
        progressPanel.finish();
    }

    @Override
    public void startWithPath(String key, String path)
    {
        setStatusText(ComponentUtil.formatWithText(key, path));
        selectedPath = Paths.get(path);
        progressPanel.reset();
        onFinished();

    }

    @Override
    public void showStatus(String key)
    {
        setStatusText(key);
        progressPanel.fail();
        onFinished();
    }

    @Override
    public void setStatusText(String key)
    {
        progressModel.setText(translator.translate(key));
    }

    @Override
    public void resetUi()
    {
        if (isRunning() && !dataListener.hasPendingData())
        {
            return;
        }
        progressPanel.reset();
        progressModel.setState(0);
        resetProgressModel();
    }

    private void resetProgressModel()
    {
        progressModel.setVisible(true);
        progressModel.setPercent(2);
        progressModel.setLabel(progressLabel);
        progressModel.setRunning(false);
        progressModel.setText("");
        progressModel.setIndeterminate(false);
    }

    @Override
    public Path getPath()
    {
        return selectedPath;
    }

    /**
     * Informs the start event to the listeners
     */
    private void notifyListenersStart()
    {
        listeners.forEach(TestListener::start);
    }

    /**
     * Warns if the selection is missing from the records and resets the UI when the records are empty
     * @param records
     * @param selection
     */
    protected void validateSelection(List<RfReport> records, RfReport selection)
    {
        ensureSelected(records, selection);
        handleEmptyList(records);
    }

    /**
     * If the list is empty and no test is running, resets the UI
     * @param records
     */
    protected void handleEmptyList(List<RfReport> records)
    {
        if (records.isEmpty() && !isRunning())
        {
            onResultsEmpty();
            resetUi();
        }
    }

    /**
     * Shows a dialog if the selected record is not in the list of records
     * @param records list of scan records
     * @param selection selected record
     */
    private void ensureSelected(List<RfReport> records, RfReport selection)
    {
        if(selection != null && isPrimaryEnabled())
        {
            List<String> list = toStringList(records);
            if(!list.contains(selection.toString()))
            {
                showDialog(translator.translate(selectionTitle),translator.translate(confirmTitle));
            }
        }
    }

    /**
     * Converts the record to string format
     * @param records
     * @return
     */
    protected List<String> toStringList(List<RfReport> records)
    {
        List<String> result = new ArrayList<>();
        records.forEach(record -> result.add(record.toString()));
        return result;
    }

    /**
     * Shows dialog with given message and title
     * @param message to be added into dialog message
     * @param title to be added into dialog title
     */
    protected void showDialog(String title, String message)
    {
        if(!isDialogOpen() && dataListener.canShowDialog() && isValid() && isPrimaryEnabled())
        {
            confirmDialog = DialogUtil.createConfirmDialog(getPanel().getParent(),
                            confirmDialogName , title, message, null);
            setDialogVisible(true);
        }
    }

    /**
     * Returns status of dialog
     * @return
     */
    private boolean isDialogOpen()
    {
        return Optional.ofNullable(confirmDialog).isPresent() && confirmDialog.isVisible();
    }

    /**
     * Sets visiblity status of dialog
     * @param visible
     */
    private void setDialogVisible(boolean visible)
    {
        Optional.ofNullable(confirmDialog).ifPresent(dialog -> dialog.setVisible(visible));
    }

    /**
     * Shows a choice dialog with given message and title
     * @param message to be displayed in dialog
     * @param title to be displayed in dialog
     * @param answers list of choices
     */
    protected void showChoiceDialog(String message, String title, String[] answers)
    {
        if (!isChoiceOpen() && getListener().canShowDialog() && isValid() && isPrimaryEnabled())
        {
            choiceDialog = DialogUtil.createChoiceDialog(getPanel().getParent(), choiceDialogName , message,
                            title, answers, DEFAULT_INDEX);
            setChoiceVisible(true);
        }
    }

    /**
     * Returns status of choice dialog
     * @return
     */
    private boolean isChoiceOpen()
    {
        return Optional.ofNullable(choiceDialog).isPresent() && choiceDialog.isVisible();
    }

    /**
     * Set visiblity of choice dialog
     * @param visible
     */
    private void setChoiceVisible(boolean visible)
    {
        Optional.ofNullable(choiceDialog).ifPresent(dialog -> dialog.setVisible(visible));
    }

    /**
     * Close the choice dialog
     */
    protected void closeChoiceDialog()
    {
        Optional.ofNullable(choiceDialog).ifPresent(Window::dispose);
    }

    /**
     * Returns choice made by user
     * @return
     */
    protected String getChoiceResult()
    {
        JOptionPane optionPane = (JOptionPane) choiceDialog.getContentPane().getComponent(0);
        if (optionPane.getValue() instanceof JButton)
        {
            return ((JButton) optionPane.getValue()).getName();
        }
        return (String) optionPane.getValue();
    }

    /**
     * Finds the desired record
     * @param records list of records
     * @param record desired record
     * @return
     */
    protected Optional<RfReport> findMatching(List<RfReport> records, RfReport record)
    {
        return records.stream().filter(entry -> isSameRecord(record, entry)).findFirst();
    }

    /**
     * Verifies if record is present and verifies
     * @param record1 desired record
     * @param record2 compare content
     * @return
     */
    private boolean isSameRecord(RfReport record1, RfReport record2)
    {
        return Optional.ofNullable(record1).isPresent() && record1.toString().equals(record2.toString());
    }

    /**
     * Returns listener to obtain scan data
     * @return
     */
    protected DataListener getListener()
    {
        return dataListener;
    }

    /**
     * Verifies if the content panel is enabled
     * @return
     */
    protected boolean isPrimaryEnabled()
    {
        return getContentPanel().isEnabled();
    }

    /**
     * Verifies if test is valid
     * @return boolean result of validation
     */
    protected boolean isValid()
    {
        if (!Optional.ofNullable(validator).isPresent())
        {
            return true;
        }
        return validator.validate();
    }

    /**
     * Returns the last element of the list
     * @param list
     * @return object
     */
    protected <T> T lastElement(List<T> list)
    {
        if (list.isEmpty())
        {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * Verifies if second button is enabled
     * @return true if secondary button is enabled, otherwise false
     */
    protected boolean isSecondaryEnabled()
    {
        return secondaryButton.isEnabled();
    }

    /**
     * Verifies if any actions are blocked
     * @return true if actions are blocked
     */
    protected boolean isBlocked()
    {
        return isRunning() || !isValid() || !isPrimaryEnabled();
    }

    /**
     * @return RF scan title
     */
    protected abstract String getTitle();

    /**
     * @return RF scan description
     */
    protected abstract String getDescription();

    /**
     * @return RF scan main content
     */
    protected abstract FormPanel getContentPanel();

    /**
     * @return RF scan result data
     */
    protected abstract TestData createTestData();

}
