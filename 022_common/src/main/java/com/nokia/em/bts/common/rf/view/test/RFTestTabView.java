package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.RFTabViewRedirectionHandler;
import com.nokia.em.bts.common.rf.view.test.listener.RFParameterViewStartTestListener;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.utils.RFMessageComponentFactory;
import com.nokia.em.bts.common.rf.view.utils.RFStaticDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.FlyInMessage;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.drilldown.Drilldown;
import com.nokia.widgets.drilldown.DrilldownElement;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class RFTestTabView implements RFTabView {

    private static final int TAB_INDEX = 0;

    public static final String TAB_PANEL_NAME = "RFTestTabPanel";
    private static final String TAB_NAME_BUNDLE_KEY = "RFTestTabPanel_Name";

    private static final String FLYIN_MESSAGE_CONSTRAINT = "wrap, gaptop 12, gapbottom 12";
    private static final String TESTDRILLDOWN_CONSTRAINT = "growx, pushx, span, wrap unrelated";
    private static final String FOLDER_COMPONENT_PANEL_CONSTRAINT = "insets 0 0 0 0";
    private static final String FOLDER_LABEL_CONSTRAINT = "sg 1, wrap";
    private static final String FOLDER_BUTTON_CONSTRAINT = "sg 1,split 2";
    private static final String BROWSED_FOLDER_LABEL_CONSTRAINT = "span 1, wrap";
    private static final String WRAP_CONSTRAINT = "wrap";

    private final PPanel myTabPanel;

    private final PScrollPane myScrollPane;

    private final Drilldown<RFTestDrilldownElement> myTestDrillDowns;

    private final PPanel myFolderComponentPanel;

    private final RFTestViewListener myRFTestViewListener;

    private final PButton myBrowsedFolderButton;

    private final PLabel myBrowsedFolderLabel;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private final Localizer myLocalizer;

    private final Map<RFTestEnum, RFParameterView> myParameterViewsMap;

    private RFParameterView mySelectedParameterView;

    private FlyInMessage myNoMatlabFlyInMessage;

    private PPanel myDTPMissingSettingsInfoPanel;

    private Balloon myErrorBalloon;

    private Balloon myOpenBalloon;

    private RFTabViewRedirectionHandler myTabViewRedirectionHandler;

    /**
     * Constructor
     *
     * @param rfTestActionListeners action listener for all RF Test components
     * @param parameterViews        RF Parameter views
     */
    public RFTestTabView(RFTestViewListener rfTestActionListeners, RFParameterView... parameterViews) {
        myRFTestViewListener = rfTestActionListeners;
        myLocalizer = LocalizerRegistry.lookup("swing");

        myTabPanel = new PPanel();
        myScrollPane = new PScrollPane(myTabPanel);
        // The focus listener is on the scroll pane, the component returned as the tab's head
        // component.
        myScrollPane.addFocusListener(new RFTestTabViewFocusListener());
        myTestDrillDowns = new Drilldown<>();
        myBrowsedFolderLabel = PLabel.createLabel(restoreTestDestinationFolder());
        myBrowsedFolderButton = new PButton(new BrowseFolderAction());
        myFolderComponentPanel = new PPanel(new MigLayout(FOLDER_COMPONENT_PANEL_CONSTRAINT));
        myParameterViewsMap = createParameterViewsMap(parameterViews);

        initUI();
        layoutUI();
    }

    /**
     * Returns test destination folder from settings.
     *
     * @return test destination folder path
     */
    private String restoreTestDestinationFolder() {
        // Falls back to the user's home directory when no folder is stored under
        // "rfTestTabPanelSaveFolder".
        String destination = PoseidonRuntime.getRuntime().getUserHome();
        return PSettings.getInstance().get("rfTestTabPanelSaveFolder", destination);
    }

    private Map<RFTestEnum, RFParameterView> createParameterViewsMap(RFParameterView[] parameterViews) {
        // LinkedHashMap keeps the constructor's argument order, which fixes both the drilldown
        // column order and which view is selected first. Views with the same test type share one
        // key, so the later view replaces the earlier one.
        Map<RFTestEnum, RFParameterView> map = new LinkedHashMap<>();
        Arrays.asList(parameterViews).forEach(view -> {
            RFParameterView replaced = map.put(view.getTestType(), view);
        });
        return map;
    }

    /**
     * Initializes the UI elements.
     */
    private void initUI() {
        myTabPanel.setName(TAB_PANEL_NAME);

        List<RFTestDrilldownElement> elements = new ArrayList<>();
        myParameterViewsMap.values().forEach(view -> {
            elements.add(view.getDrilldownElement());
        });
        // The first view passed to the constructor becomes the initial selection, because the map
        // keeps insertion order; with no views at all this get() throws NoSuchElementException and
        // the tab cannot be built.
        mySelectedParameterView = myParameterViewsMap.values().stream().findFirst().get();
        initializeDrillDownComponent(elements);
        initializeFolderComponents();
        initializeHelpService();
    }

    /**
     * Initialize the drill down components and its listener.
     *
     * @param elements drill down elements
     */
    private void initializeDrillDownComponent(List<RFTestDrilldownElement> elements) {
        myTestDrillDowns.setElements(elements);
        myTestDrillDowns.setSlidingPanelVisible(false);
        myTestDrillDowns.setOpaque(false);
        // One column per test, so all drilldown elements sit in a single row.
        myTestDrillDowns.setColumnCount(elements.size());
        // Single selection matches the single selected parameter view kept in
        // mySelectedParameterView.
        myTestDrillDowns.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTestDrillDowns.getSelectionModel().addListSelectionListener(new RFDrilldownSelectionListener());
    }

    /**
     * Initialize the components of test destination folder.
     */
    private void initializeFolderComponents() {
        myBrowsedFolderButton.setName("RFTestTabPanel_FolderButton");
        layoutFolderComponent();
    }

    /**
     * Initialize the help service
     */
    private void initializeHelpService() {
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);
        AbstractAction helpAction = new AbstractAction(myRB.getString("RF_HelpMenu_Text")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                help.showHelp("BTS_RFMonitoringTest");
            }
        };
        help.addContextSensitiveHelpAction(myTabPanel, helpAction);
    }

    /**
     * Layout the components of test destination folder.
     */
    private void layoutFolderComponent() {
        myFolderComponentPanel.add(PLabel.createLabel(myRB.getString("RFTestTabPanel_SaveResults_Text")), FOLDER_LABEL_CONSTRAINT);
        myFolderComponentPanel.add(myBrowsedFolderButton, FOLDER_BUTTON_CONSTRAINT);
        myFolderComponentPanel.add(myBrowsedFolderLabel, BROWSED_FOLDER_LABEL_CONSTRAINT);
    }

    /**
     * Layout the UI components.
     */
    private void layoutUI() {
        myTabPanel.setLayout(new MigLayout());
        myTabPanel.add(myTestDrillDowns, TESTDRILLDOWN_CONSTRAINT);
        myTabPanel.add(myFolderComponentPanel, WRAP_CONSTRAINT);
        myTabPanel.add(mySelectedParameterView.getPanel(), WRAP_CONSTRAINT);
    }

    @Override
    public void buildUI() {
        // buildUI loads antennas into every view, while refreshUI only refreshes the selected one.
        updateComponents(view -> view.setAntennas(myRFTestViewListener.getAntennaModels(view.getTestType())));
    }

    public void setTabViewRedirectionHandler(RFTabViewRedirectionHandler tabViewRedirectionHandler) {
        myTabViewRedirectionHandler = tabViewRedirectionHandler;
    }

    /**
     * Updates UI components of the view.
     *
     * @param action which has to be done
     */
    private void updateComponents(Consumer<? super RFParameterView> action) {
        // The fly-in message is built for the selected test type before the views are updated, so
        // it reflects the selection at the time of the call.
        updateNoMatlabFlyinMessage(RFMessageComponentFactory.createFlyInMessageForTestTab(mySelectedParameterView.getTestType()));
        myParameterViewsMap.values().forEach(action);
        updateTxPowerValues(myRFTestViewListener.getTxPowerValues());
        updateMissingSettingMessagePanel(myRFTestViewListener.getMissingDTPSettingRFModel());
        updateDrilldown();
        // Folder enabling follows the first enabled drilldown, computed after updateDrilldown has
        // applied the current restrictions.
        setFolderComponentsEnabled(isFolderComponentEnabled(getFirstEnabledDrilldown()));
        setTabView();
    }

    /**
     * Redirect the tab view if all the drill down elements are disabled.
     */
    private void setTabView() {
        Collection<RFParameterView> views = myParameterViewsMap.values();
        // Only when no drilldown element is enabled is the user sent to another tab. This needs
        // the redirection handler to be set before buildUI or refreshUI runs.
        if (views.stream().allMatch((RFParameterView view) -> !view.getDrilldownElement().isEnabled())) {
            myTabViewRedirectionHandler.redirectTabView();
        }
    }

    @Override
    public void refreshUI() {
        // Nothing is refreshed until MATLAB is loaded.
        if (myRFTestViewListener.isMatlabLoaded()) {
            updateComponents(this::updateParameterViewAntennaList);
        }
    }

    /**
     * This method is responsible for updating the antenna list of parameter view.
     *
     * @param view parameter view
     */
    private void updateParameterViewAntennaList(RFParameterView view) {
        // Only the visible view reloads its antenna list. The others are refreshed when they
        // become selected.
        if (view.equals(mySelectedParameterView)) {
            view.updateAntennaList();
        }
    }

    /**
     * Update the flyin message component.
     *
     * @param flyInMessage fly in message component
     */
    private void updateNoMatlabFlyinMessage(FlyInMessage flyInMessage) {
        if (myRFTestViewListener.isMatlabInstalled()) {
            Optional.ofNullable(myNoMatlabFlyInMessage).ifPresent(myTabPanel::remove);
        } else {
            // An existing message is removed first so repeated updates never stack several fly-in
            // messages. The new one goes in at index 0, above the drilldown.
            if (myTabPanel.indexOfChild(myNoMatlabFlyInMessage) > -1) {
                Optional.ofNullable(myNoMatlabFlyInMessage).ifPresent(myTabPanel::remove);
            }
            myNoMatlabFlyInMessage = flyInMessage;
            myTabPanel.add(myNoMatlabFlyInMessage, FLYIN_MESSAGE_CONSTRAINT, TAB_INDEX);
        }
    }

    /**
     * Updates the tx power values of all parameter views.
     *
     * @param txPowerValues tx power values
     */
    public void updateTxPowerValues(Set<Double> txPowerValues) {
        myParameterViewsMap.values().forEach(view -> view.setTxPowerValues(txPowerValues));
    }

    /**
     * Checks whether currently selected antennas are still found in the antenna list.
     *
     * @param antennaModels current list of all BTS antennas ({@link RFAntenna})
     * @param testType      Antenna model changes for which parameter view
     */
    public void checkSelectedAntennaExist(List<RFAntenna> antennaModels, RFTestEnum testType) {
        // Ignored unless the change concerns the selected view's test type and MATLAB is loaded.
        if (mySelectedParameterView.getTestType().equals(testType) && myRFTestViewListener.isMatlabLoaded()) {
            mySelectedParameterView.checkSelectedAntennaExist(antennaModels);
        }
    }

    /**
     * Updates the antennas in the parameter view of the given test type.
     *
     * @param antennaModels antenna models
     * @param testType      on which parameter view antennas need to update
     */
    public void updateAntennas(List<RFAntenna> antennaModels, RFTestEnum testType) {
        // An unknown test type is ignored silently.
        Optional.ofNullable(myParameterViewsMap.get(testType)).ifPresent(view -> view.updateAntennas(antennaModels));
    }

    public void updateMissingSettingMessagePanel(List<String> rfModels) {
        // The DTP panel is added only when settings are missing, DTP is the selected test, and the
        // panel is not already shown. It is inserted just before the folder panel, so it appears
        // between the drilldown and the folder components.
        if (!rfModels.isEmpty() && RFTestEnum.DTP.equals(mySelectedParameterView.getTestType())
                && myTabPanel.indexOfChild(myDTPMissingSettingsInfoPanel) < 0) {
            Optional.ofNullable(myDTPMissingSettingsInfoPanel).ifPresent(myTabPanel::remove);
            myDTPMissingSettingsInfoPanel = RFMessageComponentFactory.createDTPErrorMessagePanel(rfModels);
            int messageIndex = myTabPanel.indexOfChild(myFolderComponentPanel);
            myTabPanel.add(myDTPMissingSettingsInfoPanel, WRAP_CONSTRAINT, messageIndex);
        } else if (rfModels.isEmpty() || !RFTestEnum.DTP.equals(mySelectedParameterView.getTestType())) {
            if (myTabPanel.indexOfChild(myDTPMissingSettingsInfoPanel) > -1) {
                myTabPanel.remove(myDTPMissingSettingsInfoPanel);
            }
        }
        // Revalidate and repaint are needed because children were added or removed after the panel
        // was shown.
        myTabPanel.revalidate();
        myTabPanel.repaint();
    }

    /**
     * Updates the button icons and their status of drill down components.
     */
    public void updateDrilldown() {
        myParameterViewsMap.values().forEach(view -> view.restrictionsUpdated(myRFTestViewListener.getFailedTestRules()));
    }

    @Override
    public JComponent getHeadTabComponent() {
        return myScrollPane;
    }

    @Override
    public String getTabNameBundleKey() {
        return TAB_NAME_BUNDLE_KEY;
    }

    @Override
    public int getTabIndex() {
        return TAB_INDEX;
    }

    /**
     * Updates the folder button state.
     *
     * @param isEnabled folder button state
     */
    public void updateFolderButton(boolean isEnabled) {
        // A caller's true still leaves the button disabled while a test runs or the selected view
        // has no antennas.
        boolean isToBeEnabled = !mySelectedParameterView.isTestRunning() && !mySelectedParameterView.isAntennaEmpty()
                && isEnabled;
        myBrowsedFolderButton.setEnabled(isToBeEnabled);
    }

    /**
     * Updates the start button state and its tool tip text.
     *
     * @param isEnabled           start button state
     * @param disabledTooltipText start button tool tip text
     */
    public void updateStartButton(boolean isEnabled, String disabledTooltipText) {
        mySelectedParameterView.updateStartButton(isEnabled, disabledTooltipText);
    }

    /**
     * Updates the visualize button state.
     *
     * @param isEnabled visualize button state
     */
    public void updateVisualizeButton(boolean isEnabled) {
        // The visualize button is left unchanged when MATLAB is not installed.
        if (myRFTestViewListener.isMatlabInstalled()) {
            mySelectedParameterView.updateVisualizeButton(isEnabled);
        }
    }

    /**
     * Updates the cancel button state.
     *
     * @param isEnabled cancel button state
     */
    public void updateCancelButton(boolean isEnabled) {
        mySelectedParameterView.updateCancelButton(isEnabled);
    }

    /**
     * Sets enabled state of all the components in the selected parameter view.
     *
     * @param enabled true for enabled state; false for disabled state
     */
    public void setParameterComponentsEnable(boolean enabled) {
        mySelectedParameterView.setParameterComponentsEnabled(enabled);
    }

    /**
     * Updates the drill down icons and their status.
     *
     * @param testRestrictionRulesEnums RF test restriction rules enums
     */
    public void updateDrillDown(List<RFTestRestrictionRulesEnum> testRestrictionRulesEnums) {
        // Restrictions are applied to every view first, because the first enabled element depends
        // on them. The folder state and the default selection are then derived from that one
        // result.
        myParameterViewsMap.values().forEach(view -> view.restrictionsUpdated(testRestrictionRulesEnums));
        Optional<RFTestDrilldownElement> firstEnabled = getFirstEnabledDrilldown();
        setFolderComponentsEnabled(isFolderComponentEnabled(firstEnabled));
        // Selecting triggers RFDrilldownSelectionListener later on the event queue. With no
        // enabled element the selection is cleared instead.
        selectDefaultTest(firstEnabled);
        // Running-test locking is applied last so it overrides the enabled states just set from
        // the restrictions.
        if (mySelectedParameterView.isTestRunning()) {
            disabledUnselectedDrilldown();
        }
    }

    /**
     * Checks whether the folder component is enabled or not
     *
     * @param firstEnabled first enabled drilldown
     */
    private boolean isFolderComponentEnabled(Optional<RFTestDrilldownElement> firstEnabled) {
        // RFSCAN additionally needs MATLAB installed before the folder components can be enabled.
        // Any other enabled test allows them, and no enabled test disables them.
        if (firstEnabled.isPresent()) {
            RFTestDrilldownElement rfTestDrilldownElement = firstEnabled.get();
            if (rfTestDrilldownElement.getTestType().equals(RFTestEnum.RFSCAN)) {
                return myRFTestViewListener.isMatlabInstalled();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Disables the unselected drilldown elements.
     */
    private void disabledUnselectedDrilldown() {
        RFTestDrilldownElement selectedDrilldownElement = mySelectedParameterView.getDrilldownElement();
        // Only DrilldownElement children are disabled, apart from the selected one, so the user
        // cannot switch tests while one is running.
        Arrays.asList(myTestDrillDowns.getComponents()).stream()
              .filter(component -> isUnselectedDrilldown(selectedDrilldownElement, component))
              .forEach(element -> element.setEnabled(false));
    }

    /**
     * Checks whether the drilldown is selected or not.
     *
     * @param selectedDrilldownElement selected drilldown element
     * @param element                  drilldown element
     * @return true if drilldown is unselected; false for otherwise
     */
    private boolean isUnselectedDrilldown(RFTestDrilldownElement selectedDrilldownElement, Component element) {
        return element instanceof DrilldownElement && !element.equals(selectedDrilldownElement);
    }

    /**
     * Returns the first enabled drilldown.
     *
     * @return first enabled drilldown.
     */
    private Optional<RFTestDrilldownElement> getFirstEnabledDrilldown() {
        // The current selection wins if it is still enabled. Otherwise the first enabled element
        // in drilldown order is used, and the result is empty when every element is disabled.
        if (mySelectedParameterView.getDrilldownElement().isEnabled()) {
            return Optional.of(mySelectedParameterView.getDrilldownElement());
        }
        return myTestDrillDowns.getElements().stream().filter(Component::isEnabled).findFirst();
    }

    /**
     * Selects the default test.
     *
     * @param firstEnabled first enabled drill down
     */
    private void selectDefaultTest(Optional<RFTestDrilldownElement> firstEnabled) {
        if (!firstEnabled.isPresent()) {
            myTestDrillDowns.clearSelection();
            return;
        }
        myTestDrillDowns.setSelectedIndex(myTestDrillDowns.indexOf(firstEnabled.get()));
    }

    /**
     * Continues the progress.
     */
    public void continueProgress() {
        mySelectedParameterView.continueProgress();
        // Continuing always re-enables cancel.
        mySelectedParameterView.updateCancelButton(true);
    }

    /**
     * Starts the progress.
     *
     * @param progressTextKey progress text
     */
    public void startProgress(String progressTextKey) {
        mySelectedParameterView.startProgress(progressTextKey);
    }

    /**
     * Stops the progress.
     *
     * @param progressTextKey progress text
     * @param filePath        file path
     */
    public void stopProgress(String progressTextKey, String filePath) {
        mySelectedParameterView.stopProgress(progressTextKey, filePath);
    }

    /**
     * Fails the progress.
     *
     * @param generalErrorKey general error key
     * @param specificErrorKey specific error key
     */
    public void failProgress(String generalErrorKey, String specificErrorKey) {
        // The specific key is resolved through this tab's bundle and inserted into the general
        // message pattern.
        mySelectedParameterView.failProgress(TextUtils.format(generalErrorKey, myRB.getString(specificErrorKey)));
    }

    /**
     * Fails the progress.
     *
     * @param progressTextKey progress text
     */
    public void failProgress(String progressTextKey) {
        mySelectedParameterView.failProgress(progressTextKey);
    }

    /**
     * Updates the progress components with the given progress text.
     *
     * @param progressTextKey progress text
     */
    public void updateProgressText(String progressTextKey) {
        mySelectedParameterView.updateProgressText(progressTextKey);
    }

    /**
     * Shows dialog if the BTS does not respond.
     */
    public void showBTSTimeoutDialog() {
        StaticDialogs.showBTSNotRespondError(myTabPanel, TAB_PANEL_NAME);
    }

    /**
     * Shows dialog if the test could not be cancelled.
     */
    public void showCancelTestFailedDialog() {
        RFStaticDialogs.showCancelTestFailedDialog(myTabPanel, TAB_PANEL_NAME,
                                                   mySelectedParameterView.getDrilldownElement().getHeaderText());
    }

    /**
     * Shows dialog if initiated test has been finished before cancelling.
     */
    public void showCancelTestFailedNoTestDialog() {
        RFStaticDialogs.showCancelTestFailedNoTestDialog(myTabPanel, TAB_PANEL_NAME,
                                                         mySelectedParameterView.getDrilldownElement().getHeaderText());
    }

    /**
     * Disables the test folder, parameter, progress and drilldown components.
     */
    public void disableUIComponents() {
        setFolderComponentsEnabled(false);
        mySelectedParameterView.setParameterComponentsEnabled(false);
        mySelectedParameterView.setProgressPanelEnabled(false);
        setDrilldownElementsEnabled(false);
    }

    /**
     * Close the dialogs which is belonging to RF Monitoring Tab.
     */
    public void closeDialogs() {
        Arrays.asList(Window.getWindows()).stream().filter(window -> isDialogBelongsToTabPanel(window))
              .forEach(window -> window.setVisible(false));
    }

    /**
     * Close the balloon if it is existing.
     */
    public void closeBalloon() {
        if (Optional.ofNullable(myErrorBalloon).isPresent()) {
            myErrorBalloon.close();
        }
    }

    @Override
    public void closePopupComponents() {
        // A visible balloon is closed but parked in myOpenBalloon so openPopupComponents can show
        // it again. Only one of the two fields is non-null after either call.
        if (Optional.ofNullable(myErrorBalloon).isPresent() && myErrorBalloon.isVisible()) {
            myErrorBalloon.close();
            myOpenBalloon = myErrorBalloon;
            myErrorBalloon = null;
        }
        closeDialogs();
    }

    @Override
    public void openPopupComponents() {
        // Restores a balloon hidden by closePopupComponents and makes it the current error balloon
        // again, so closeBalloon can close it later.
        if (Optional.ofNullable(myOpenBalloon).isPresent()) {
            myOpenBalloon.showBalloon();
            myErrorBalloon = myOpenBalloon;
            myOpenBalloon = null;
        }
    }

    /**
     * Checks whether the given dialog belongs to RF Tab PPanel or not.
     *
     * @param window dialog
     * @return true if the dialog belongs to RF Tab PPanel.
     */
    private boolean isDialogBelongsToTabPanel(Window window) {
        // Dialogs are matched by title, so only dialogs opened with TAB_PANEL_NAME as their title
        // are hidden. They are made invisible, not disposed.
        return window instanceof JDialog && TAB_PANEL_NAME.equals(((JDialog) window).getTitle());
    }

    /**
     * Updates the components which are belonging to Folder component panel.
     *
     * @param isEnabled state of the components
     */
    public void setFolderComponentsEnabled(boolean isEnabled) {
        // Same gating as updateFolderButton. The label and the browse button are both switched, so
        // every callsite gets the same running and empty-antenna checks.
        boolean isToBeEnabled = !mySelectedParameterView.isTestRunning() && !mySelectedParameterView.isAntennaEmpty()
                && isEnabled;
        Arrays.asList(myFolderComponentPanel.getComponents()).forEach(component -> component.setEnabled(isToBeEnabled));
    }

    /**
     * Sets the enabled state of the drilldown elements; clears the selection when disabling.
     */
    private void setDrilldownElementsEnabled(boolean enabled) {
        // Disabling also clears the selection, so no test remains selected while the connection is
        // down.
        Arrays.asList(myTestDrillDowns.getComponents()).stream()
              .filter(element -> (element instanceof DrilldownElement)).forEach(element -> element.setEnabled(enabled));
        if (!enabled) {
            myTestDrillDowns.clearSelection();
        }
    }

    @Override
    public void setViewProviderChangeHandler(RFViewProviderChangeHandler viewProviderChangeHandler) {
        myParameterViewsMap.values().forEach(view -> view.setViewProviderChangeHandler(viewProviderChangeHandler));
    }

    @Override
    public void notifyConnectionInterrupted() {
        // Order matters: data is cleared and popups closed before the components are disabled, so
        // no dialog or balloon is left on top of a disabled tab.
        mySelectedParameterView.clearParameterData();
        closeDialogs();
        closeBalloon();
        disableUIComponents();
    }

    @Override
    public void notifyConnectionResumed() {
        // Every view is reset, not only the selected one, so any test chosen after reconnecting
        // starts from defaults.
        myParameterViewsMap.values().forEach(view -> view.setParameterValuesToDefault());
    }

    /**
     * Gets the last test file path.
     *
     * @return last test file path
     */
    public Path getLatestTestFile() {
        return mySelectedParameterView.getLastTestFilePath();
    }

    /**
     * Reset the progress components
     */
    public void resetProgressComponents() {
        mySelectedParameterView.resetProgressComponent();
    }

    /**
     * Action class for browsing test destination folder.
     */
    private final class BrowseFolderAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            closeBalloon();
            FolderBrowser fBrowser = new FolderBrowser(myTabPanel);
            // The browser always opens at the stored folder rather than at the label text. The
            // label and the setting are only changed when the user confirms with OK.
            fBrowser.setSelectedDirectory(new File(restoreTestDestinationFolder()));
            fBrowser.setVisible(true);
            if (fBrowser.isOKClicked()) {
                myBrowsedFolderLabel.setText(fBrowser.getSelectedDirectory().getAbsolutePath());
                storeTestDestinationFolder(myBrowsedFolderLabel.getText());
            }
            // The browser is disposed on both OK and cancel.
            fBrowser.dispose();
        }

        /**
         * Stores the test destination folder path in settings.
         *
         * @param destination test destination folder path
         */
        private void storeTestDestinationFolder(String destination) {
            PSettings.getInstance().set("rfTestTabPanelSaveFolder", destination);
        }
    }

    private class RFDrilldownSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getSource() instanceof ListSelectionModel) {
                // Deferred to the event queue so the panel swap runs after the drilldown has
                // finished its own selection handling. Events from any source other than a
                // ListSelectionModel are ignored.
                SwingUtilities.invokeLater(this::updateTabPanel);
            }
        }

        private void updateTabPanel() {
            // Listeners are removed from the outgoing view before switching; the new view gets a
            // fresh listener in updateSelectedParameterView, so only the visible view reports test
            // starts.
            mySelectedParameterView.clearRFParameterViewComponentListeners();
            // An empty selection, for example after clearSelection, leaves the current panel in
            // place.
            if (myTestDrillDowns.getSelectedElements().stream().findFirst().isPresent()) {
                updateSelectedParameterView();
                updateNoMatlabFlyinMessage(
                        RFMessageComponentFactory.createFlyInMessageForTestTab(mySelectedParameterView.getTestType()));
                updateMissingSettingMessagePanel(myRFTestViewListener.getMissingDTPSettingRFModel());
                mySelectedParameterView.setStartButtonDefault();
                mySelectedParameterView.requestFocusOnStartButton();
                // Panels swapped in after startup have not been localised yet, so the whole tab
                // hierarchy is localised again.
                localise();
                refreshUI();
                myTabPanel.repaint();
                myTabPanel.revalidate();
            }
        }

        /**
         * Update the selected RF Parameter View.
         */
        private void updateSelectedParameterView() {
            // The new panel is inserted at the same child index as the old one, so it keeps its
            // place below the folder panel even when message panels have been added above it.
            int parameterPanelIndex = myTabPanel.indexOfChild(mySelectedParameterView.getPanel());
            myTabPanel.remove(parameterPanelIndex);
            Optional<RFParameterView> nullableView = Optional.ofNullable(
                    myParameterViewsMap.get(myTestDrillDowns.getSelectedElements().stream().findFirst()
                                                            .map(RFTestDrilldownElement::getTestType).get()));
            if (nullableView.isPresent()) {
                mySelectedParameterView = nullableView.get();
                mySelectedParameterView.addRFParameterViewComponentListener(new RFParameterViewStartTestListenerImpl());
            }
            // If no view is registered for the selected test type, an empty panel still fills the
            // slot. The previous selection stays current, so later calls keep acting on it.
            PPanel panel = nullableView.map(RFParameterView::getPanel).orElse(new PPanel());
            myTabPanel.add(panel, WRAP_CONSTRAINT, parameterPanelIndex);
        }

        /**
         * Localises the components.
         */
        private void localise() {
            myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(myTabPanel));
        }
    }

    private class RFParameterViewStartTestListenerImpl implements RFParameterViewStartTestListener {

        @Override
        public void testStarted() {
            closeBalloon();
            setFolderComponentsEnabled(false);
            disabledUnselectedDrilldown();
        }

        @Override
        public boolean isFolderExist() {
            // Existence is checked against the stored setting at start time, because the folder
            // may have been deleted since it was chosen. A false return shows a balloon anchored
            // on the browse button.
            boolean isExisting = new File(restoreTestDestinationFolder()).exists();
            if (!isExisting) {
                showFolderNotFoundBalloon();
            }
            return isExisting;
        }

        /**
         * Shows a balloon indicating the folder does not exist in the file system anymore.
         */
        private void showFolderNotFoundBalloon() {
            // Any earlier balloon is closed first so only one error balloon is tracked in
            // myErrorBalloon.
            closeBalloon();
            myErrorBalloon = new Balloon(myBrowsedFolderButton, SwingUtilities.getWindowAncestor(myBrowsedFolderButton),
                    myRB.getString("RFTestTabPanel_FolderNotFound_Message_Text"),
                    myRB.getString("RFTestTabPanel_FolderNotFound_HeadLine_Text"), 0, 0);
            myErrorBalloon.showBalloon();
        }

        /**
         * Close the balloon if it is existing.
         */
        private void closeBalloon() {
            if (Optional.ofNullable(myErrorBalloon).isPresent()) {
                myErrorBalloon.close();
            }
        }

    }

    private class RFTestTabViewFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
            // Focus goes to cancel while a test runs and to start otherwise, so Enter triggers the
            // relevant action.
            if (mySelectedParameterView.isTestRunning()) {
                mySelectedParameterView.setCancelButtonDefault(true);
                mySelectedParameterView.requestFocusOnCancelButton();
            } else {
                mySelectedParameterView.setStartButtonDefault();
                mySelectedParameterView.requestFocusOnStartButton();
            }
        }

        @Override
        public void focusLost(FocusEvent e) {
            //Do nothing
        }

    }
}
