package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;
import com.nokia.em.bts.common.rf.view.action.ActionButtonAction;
import com.nokia.em.bts.common.rf.view.action.ActionHandler;
import com.nokia.em.bts.common.rf.view.action.CheckableAction;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestResult;
import com.nokia.em.bts.common.rf.view.test.listener.TestStateListener;
import com.nokia.em.bts.common.rf.view.test.listener.TestViewListener;
import com.nokia.em.bts.common.rf.view.utils.ViewUtils;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.util.SettingsRegistry;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.buttons.ActionButton;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressHandler;
import com.nokia.widgets.progress.models.ProgressModel2;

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
 * Acts as a base class for the test view implementations.
 * The bottom panel, which holds the action buttons (usually 'RUN/MODE' and 'CANCEL' buttons)
 * and the progress bar, is set up and modified here.
 */
public abstract class BaseTestView implements TestController {
	/** The Constant NONE, for no selection. */
	protected static final int NONE = 0;
	
	
    private final static String labelF = labelC("");
    private final static String labelB = labelC("");
    private final static String labelD = labelC("");
    private final static String labelE = labelC("");
    private final static String labelH = labelC("");
    private final static String labelG = labelC("");
	
	private final static String[] strings=new String[]{
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
			labelC(""),
		};
		
	/** Minimum free disk space required before performing a test. */
	private static final long MIN_FREE_SPACE = 20000000;
	
	/** The Constant BYTES_PER_MB for showing the user info about disk space issues. */
	private static final int BYTES_PER_MB = 1000000;
	
    /** The session. */
    private final TestSession session;
    
    /** The top panel. */
    private final LayoutPanel topPanel;
    
    /** The button panel contains the bottom buttons and progress bar. */
    private final LayoutPanel buttonPanel;
    
    /** The progress bar handler. */
    private final ProgressHandler progressBar;
    
    /** The progress model. */
    private final ProgressModel2 progressModel;
    
    /** The run/ok button. */
    private final ActionButton okButton;

    /** The mode button. */
    private final ActionButton actionButton;
    
    /** The current action of the progress bar. */
    private ActionHandler currentAction;

    /** The listener. */
    private final TestViewListener listener;
    
    /** The path set when the progress is started. */
	private Path selectedPath;

    /** The message dialog. */
    private JDialog messageDialog;

    /** The choice dialog. */
    private JDialog choiceDialog;

    /** The messages. */
    private final Translator messages;

    /** The listeners. */
    private final List<TestStateListener> listeners;

    /** The dialog guard. */
    private SemUiChangeListener guard;
    
	private Set<TestCase> noTestSupportModes;
	public static int depth;

    /**
     * Instantiates a new base view.
     *
     * @param session the test session
     * @param listener the test view listener
     */
    public BaseTestView(final TestSession session, final TestViewListener listener) {
    	messages = TranslatorFactory.getInstance().getTranslator(getClass());
    	topPanel = new LayoutPanel(new MigLayout(strings[9]));
        this.session = session;
        this.listener = listener;
        listeners = new ArrayList<TestStateListener>();
        buttonPanel = new LayoutPanel(new MigLayout(strings[11]));
        okButton = new ActionButton(
                TestActionFactory.createRunAction(this::runTest, this::getTestData));
        actionButton = new ActionButton(
                TestActionFactory.createModeAction(this, this.listener::refresh, this::getPath, strings[10]));
        progressModel = new ProgressModel2();
        progressBar = ProgressFactory.createProgressHandler(progressModel);
        initNoTestSupportModes();
        initComponents();
        layoutComponents();
        if(depth!=0)  ScfUpdateState.counter++;
        
    }

	private void initNoTestSupportModes() {
		noTestSupportModes = new HashSet<TestCase>();
		noTestSupportModes.add(TestCase.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
		noTestSupportModes.add(TestCase.DESENSITIZATION_RF_MODULE_NO_TEST_SUPPORT);
		noTestSupportModes.add(TestCase.DTP_RF_MODULE_NO_TEST_SUPPORT);
		noTestSupportModes.add(TestCase.DTP_CALIBRATION_RF_MODULE_NO_TEST_SUPPORT);
	}

    /**
     * Runs the currently selected test.
     * @param testData the test data to be sent
     */
    protected void runTest(final TestResult testData) {
        if (!CoreContext.isBusy()) {
            if (hasActiveListener() && checkFreeSpace()) {
                startTest();
                listener.onTestDataChanged(testData);
            }
        } else {
           DialogUtil.showMessage(strings[0]);
        }
    }

    /**
     * Checks for active listener.
     *
     * @return true, if successful
     */
    private boolean hasActiveListener() {
        return listeners.stream().filter(l -> l.isActive()).count() > 0;
    }

    /**
     * Checks that enough disk space is free, otherwise asks the user to confirm.
     *
     * @return true, if the test may be run
     */
    private boolean checkFreeSpace() {

        final long freeSpace = getFreeSpace2();

        if (freeSpace < MIN_FREE_SPACE) {
            final String message = freeSpace / BYTES_PER_MB + strings[12];
            return confirm(strings[13],
                    message);
        } else return true;
    }

    /**
     * Show the confirm dialog using the given parameters.
     *
     * @param title the title of the dialog
     * @param message the message of the dialog
     * @return true, if execution is confirmed
     */
    private boolean confirm(final String title, final String message) {
        return ViewUtils
                .confirm(title,
                        message, topPanel.getParent(), strings[17]);
    }

    /**
     * Finds the free harddisk space where temporary data files are stored.
     *
     * @return free space
     */
    private long getFreeSpace2() {
        final File diskPath2 = new File(getDiskPath());
        return diskPath2.getFreeSpace();
    }

    /**
     * Retrieves the path where data files are stored.
     *
     * @return Disk path where to store the files
     */
    private String getDiskPath() {
        final String path = PoseidonRuntime.getInstance().getDataPath();
        return SettingsRegistry.getInstance().getValue(strings[7], path);
    }
    
    /**
     * Updates the view to show that the test is being performed.
     */
    private void startTest() {
        fireListeners();
        setActionEnabled(false);
        updateOkButton(false, messages.getString(strings[14]));
        setContentEnabled(false);
        showBusy(strings[15]);
    }

    /**
     * Initialize components.
     */
    private void initComponents() {
        configureOkButton();
        disableActionButton();
        initAction();
    }

    /**
     * Configure ok button to be default.
     */
    private void configureOkButton() {
        okButton.setDefaultButton(true);
    }

    /**
     * Disable (set false) ActionButton.
     */
    private void disableActionButton() {
        actionButton.setEnabled(false);
    }

    /**
     * Initializes the action of the progress bar.
     */
    private void initAction() {
        currentAction = new CallbackAction(this::showMessage, listener::refresh);
        progressBar.addAction(currentAction);
        resetProgress();
    }

    /**
     * Shows the message and resets the progress state.
     *
     * @param message the message
     */
    private void showMessage(final String message) {
        setMessage(message);
        progressModel.setState(0);
    }

    /**
     * Layout components.
     */
    private void layoutComponents() {
        buttonPanel.add(okButton, strings[3]);
        buttonPanel.add(actionButton, strings[4]);
        buttonPanel.add(progressBar.getPanel());
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#getSession()
     */
    @Override
	public TestSession getSession() {
        return session;
    }
    
    @Override
	public LayoutPanel getContentPanel() {
    	topPanel.add(getMainPanel(), strings[5]);
    	topPanel.add(buttonPanel, strings[6]);
        return topPanel;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setGuard(com.nokia.em.bts.common.rf.view.test.SemUiChangeListener)
     */
    @Override
	public void setGuard(final SemUiChangeListener guard) {
        this.guard = guard;
    }

    
    /**
     * Updates the view for the given enabled test cases, enabling or
     * disabling the buttons accordingly.
     * @param enabledTestList the enabled test list
     * 
     */
    @Override
	public void updateActions(final List<TestCase> enabledTestList) {
		final boolean noneApplicable = noneApplicable(enabledTestList);
        /* Select the applicable test cases for the UI */
        final List<TestCase> applicableTestList = enabledTestList.stream()
                .filter(e -> isApplicable(e)).collect(Collectors.toList());
        
        getSession().setEnabled(noneApplicable);
        getSession().setDescription(
                noneApplicable ? getEnabledDescription() : buildMessage(applicableTestList));
        setContentEnabled(noneApplicable);
        final String okButtonToolTip = enabledTestList.contains(TestCase.TEST_DEDICATED_MODE)
                && !RfMode.RFSCAN.equals(getMode())
                        ? messages.getString(strings[16])
                        : okButton.getToolTipText();
        updateOkButton(noneApplicable, okButtonToolTip);
        if (!noneApplicable && !isActionListEmpty() && !isTestBlocked()) {
			resetIfIdle();
		}
	}
    
    /**
     * Checks that none of the given test cases is applicable.
     *
     * @param availableTestCases the available test cases
     * @return true, if no test case is applicable
     */
    protected boolean noneApplicable(final List<TestCase> availableTestCases) {
        return !availableTestCases.stream().anyMatch(e -> isApplicable(e));
    }

    /**
     * Determines if the test case is applicable. 
     *
     * @param testCase the test case
     * @return true, if the session reports the test case as applicable
     */
    private boolean isApplicable(final TestCase testCase) {
        return session.isApplicable(testCase);
    }

    /**
     * Build message.
     *
     * @param applicableTestCases the applicable test cases
     * @return message, the message consisting of the test case name
     */
    private String buildMessage(final List<TestCase> applicableTestCases) {
        final String header = getHeader();
        final boolean anyHasNoTestSupport = anyHasNoTestSupport(applicableTestCases);
        final StringBuilder sb = new StringBuilder(ComponentText.formatMessage(header, getSession().getName()));
        if (anyHasNoTestSupport) {
        	(applicableTestCases.stream().filter(noTestSupportModes::contains).findFirst()).ifPresent(
	                tc -> sb.append("\n" + messages.getString(tc.getBundleKey())));
        } 
        if (!anyHasNoTestSupport || depth!=0) applicableTestCases.forEach(tc -> sb.append("\n" + messages.getString(tc.getBundleKey())));
        String result = sb.toString();
        if (applicableTestCases.size() == 1 || anyHasNoTestSupport) {
			result = result.replaceAll(strings[8], " ");
		}
        return result;
    }
    
    private boolean anyHasNoTestSupport(final List<TestCase> applicableTestCases) {
		return applicableTestCases.stream().anyMatch(noTestSupportModes::contains);
	}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#isActionListEmpty()
     */
    @Override
    public boolean isActionListEmpty() {
    return listener.listSteps(getMode()).isEmpty();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#isTestBlocked()
     */
    @Override
	public boolean isTestBlocked() {
        return listener.isSelectable(getMode());
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setOkButtonAction(com.nokia.em.bts.common.rf.view.action.CheckableAction)
     */
    @Override
	public void setOkButtonAction(final CheckableAction action) {
	okButton.setAction(action);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setActionButtonAction(com.nokia.em.bts.common.rf.view.action.ActionButtonAction)
     */
    @Override
	public void setActionButtonAction(final ActionButtonAction action) {
        actionButton.setAction(action);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setCurrentAction(com.nokia.em.bts.common.rf.view.action.ActionHandler)
     */
    @Override
	public void setCurrentAction(final ActionHandler action) {
        progressBar.removeAction(currentAction);
        currentAction = action;
        progressBar.addAction(currentAction);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#addListener(com.nokia.em.bts.common.rf.view.test.listener.TestStateListener)
     */
    @Override
	public void addListener(final TestStateListener listener) {
        Optional.ofNullable(listener).ifPresent(listeners::add);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#clearListeners()
     */
    @Override
	public void clearListeners() {
        listeners.clear();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#updateOkButton(boolean, java.lang.String)
     */
    @Override
	public void updateOkButton(final boolean isOperationAllowed, final String message) {
        final boolean canRun = !isTestBlocked() && !isActionListEmpty() && isReady()
                && isOperationAllowed;
        final String toolTipText = canRun ? null : message;
        okButton.setEnabled(canRun);
        okButton.setDefaultButton(canRun);
        okButton.setToolTipText(toolTipText);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setActionEnabled(boolean)
     */
    @Override
	public void setActionEnabled(final boolean enables) {
        actionButton.setEnabled(enables);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setProgressVisible(boolean)
     */
    @Override
	public void setProgressVisible(final boolean finished) {
        progressModel.setVisible(finished);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setActionDefault(boolean)
     */
    @Override
	public void setActionDefault(final boolean enabled) {
        progressBar.getPanel().setActionButtonDefault(enabled);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#focusAction()
     */
    @Override
	public void focusAction() {
        progressBar.getPanel().setFocusOnActionButton();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#focusOk()
     */
    @Override
	public void focusOk() {
        okButton.requestFocus();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#makeOkDefault()
     */
    @Override
	public void makeOkDefault() {
        okButton.setDefaultButton(true);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#setBusy(boolean)
     */
    @Override
	public void setBusy(final boolean isBusy) {
        updateOkButton(isBusy, okButton.getToolTipText());
        if (!isBusy) {
            resetIfIdle();
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#reset()
     */
    @Override
	public void reset() {
        progressModel.setState(0);
        setProgressVisible(true);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#showBusy(java.lang.String)
     */
    @Override
	public void showBusy(final String message) {
        setMessage(message);
        progressBar.startBusy();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#startProgress(java.lang.String, java.lang.String)
     */
    @Override
	public void startProgress(final String message, final String filePath) {
        prepareProgress();
        setMessage(ComponentText.formatMessage(message, filePath));
        selectedPath = Paths.get(filePath);
        progressBar.showProgress();
    }

    @Override
    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#showDone(java.lang.String)
     */
    public void showDone(final String message) {
        prepareProgress();
        setMessage(message);
        progressBar.showDone();
    }

    @Override
    public void setMessage(final String message) {
        progressModel.setMessage(messages.getString(message));
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.rf.view.test.TestController#resetIfIdle()
     */
    @Override
	public void resetIfIdle() {
        if (!isTestBlocked() || listener.canReset()) {
			progressBar.showProgress();
            progressModel.setProgress(0);
        	resetProgress();
        }
    }
    
    private void resetProgress() {
		progressModel.setActionEnabled(true);
		progressModel.setState(2);
		progressModel.setActionText(strings[19]);
        progressModel.setVisible(false);
        progressModel.setMessage("");
        progressModel.setActionDefault(false);
	}
    

    @Override
	public Path getPath() {
        return selectedPath;
    }

    /**
     * Fire listeners
     */
    private void fireListeners() {
        listeners.forEach(l -> l.onStart());
    }

    /**
     * Gets the header.
     * @return the header
     */
    protected abstract String getHeader();

    /**
     * Gets the enabled description.
     * @return the formatted description of the enabled steps
     */
    protected abstract String getEnabledDescription();

    /**
     * Gets the main panel.
     * @return the main panel
     */
    protected abstract LayoutPanel getMainPanel();

    /**
     * Gets the current test data being viewed in the test configuration panel
     * @return the test data
     */
    protected abstract TestResult getTestData();

    /**
     * Validate.
     * @param tests the tests
     * @param selection the selection
     */
    protected void validate(final List<RfTestResult> tests, final RfTestResult selection) {
        checkSelection(tests, selection);
        handleEmpty(tests);
    }
    
    /**
     * Handle empty.
     * @param tests the tests
     */
    protected void handleEmpty(final List<RfTestResult> tests) {
        if (tests.isEmpty()) {
            clearSelection();
            resetIfIdle();
        }
    }
    
    /**
     * Check selection.
     * @param tests the tests
     * @param selection the selection
     */
    private void checkSelection(final List<RfTestResult> tests, final RfTestResult selection) {
        if (selection != null && isContentEnabled()) {
            final List<String> names = toStrings(tests);
            if (!names.contains(selection.toString())) {
                showMessageDialog(messages.getString(strings[2]),
                		messages.getString(strings[1]));
            }
        }
    }
    
    /**
     * To strings.
     *
     * @param tests the tests
     * @return the list
     */
    protected List<String> toStrings(final List<RfTestResult> tests) {
        final List<String> strings = new ArrayList<String>();
        tests.forEach(t -> strings.add(t.toString()));
        return strings;
    }
    
    /**
     * Checks if is content enabled.
     * @return true, if the content panel is enabled
     */
    protected boolean isContentEnabled() {
        return getMainPanel().isEnabled();
    }
    
    /**
     * Show message dialog.
     *
     * @param title the title
     * @param message the message
     */
    protected void showMessageDialog(final String title, final String message) {
        if (!isMessageDialogShowing() && listener.isDialogAllowed() && isGuardPassed()
                && isContentEnabled()) {
			messageDialog = DialogUtil.createMessageDialog(getContentPanel().getParent(),
                    strings[18],
                    title, message, null);
            setMessageDialogVisible(true);
		}
	}
    
    private boolean isMessageDialogShowing() {
        return Optional.ofNullable(messageDialog).isPresent() && messageDialog.isVisible();
    }
    
    private void setMessageDialogVisible(final boolean visible) {
        Optional.ofNullable(messageDialog).ifPresent(m -> m.setVisible(visible));
    }
    
    /**
     * Show choice dialog.
     * @param title the title of the dialog
     * @param message the message of the dialog
     * @param options the options array for the user to select from
     */
    protected void showChoiceDialog(final String title, final String message, final String[] options)
    {
        if (!isChoiceDialogShowing() && getListener().isDialogAllowed() && isGuardPassed()
                && isContentEnabled()) {
            choiceDialog = DialogUtil.createChoiceDialog(getContentPanel().getParent(),
                    strings[20],
                    title, message, options,
                    0);
            setChoiceDialogVisible(true);
        }
    }
    
    /**
     * Checks if is choice dialog showing.
     * @return true, if is choice dialog showing
     */
    private boolean isChoiceDialogShowing() {
        return Optional.ofNullable(choiceDialog).isPresent() && choiceDialog.isVisible();
    }

    /**
     * Sets the choice dialog.
     * @param visible the visible
     */
    private void setChoiceDialogVisible(final boolean visible) {
        Optional.ofNullable(choiceDialog).ifPresent(m -> m.setVisible(visible));
    }

    /**
     * Dispose choice dialog.
     */
    protected void disposeChoiceDialog() {
        Optional.ofNullable(choiceDialog).ifPresent(c -> c.dispose());
    }
    
    /**
     * Gets the choice result.
     * @return the choice result
     */
    protected String getChoiceResult() {
        final JOptionPane pane = (JOptionPane) choiceDialog.getContentPane()
                .getComponent(0);
        if (pane.getValue() instanceof JButton) {
            return ((JButton) pane.getValue()).getName();
        }

        return (String) pane.getValue();
    }
    
    /**
     * Find matching.
     * @param tests the tests
     * @param selection the selection
     * @return the first test matching the selection
     */
    protected Optional<RfTestResult> findMatching(final List<RfTestResult> tests,
            final RfTestResult selection) {
        return tests.stream().filter(x -> matches(selection, x)).findFirst();
    }

    /**
     * Matches.
     * @param testResult the test result
     * @param selection the selection
     * @return true, if successful
     */
    private boolean matches(final RfTestResult testResult, final RfTestResult selection) {
        return Optional.ofNullable(testResult).isPresent()
                && testResult.toString().equals(selection.toString());
    }

    /**
     * Gets the listener.
     * @return the listener
     */
    protected TestViewListener getListener() {
        return listener;
    }

    /**
     * Checks if is guard passed.
     * @return true, if is guard passed
     */
    protected boolean isGuardPassed() {
        if (!Optional.ofNullable(guard).isPresent())
            return true;

        return guard.isActive();
    }
    
    /**
     * Last of.
     * @param list the list
     * @return the last item, or null if the list is empty
     */
    protected <T> T lastOf(final List<T> list) {
        if (list.isEmpty())
            return null;
        return list.get(list.size() - 1);
    }

    /**
     * Checks if is action button enabled.
     * @return true, if is action button enabled
     */
    protected boolean isActionButtonEnabled() {
        return actionButton.isEnabled();
    }
    
    /**
     * Decodes an entry of the string table.
     */
	    private final static String labelC(String labelStr){
	        int length = labelStr.length();
	        char[] machineCode = labelStr.toCharArray();
	        int key1 = 21;
	        int key2 = 29;
	        int key3 = 10;
	        int key4 = 70;
	        int key5 = 113;
	        for (int i=0;i < length; i++){
	            switch(i % 5) {
	                case 0: machineCode[i] = (char)(machineCode[i] ^ key1);
	                        break;
	                case 1: machineCode[i] = (char)(machineCode[i] ^ key2);
	                        break;
	                case 2: machineCode[i] = (char)(machineCode[i] ^ key3);
	                        break;
	                case 3: machineCode[i] = (char)(machineCode[i] ^ key4);
	                        break;
	                default: machineCode[i] = (char)(machineCode[i] ^ key5);
	                        break;
	            }
	        }
	        return (new String(machineCode)).intern();
	    }
}
