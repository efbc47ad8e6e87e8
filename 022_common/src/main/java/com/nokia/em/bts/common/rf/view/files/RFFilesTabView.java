/*
 * Builds and drives the RF files tab: a command bar with a folder selector, a filter box and
 * Visualize, Save, Print and Delete buttons above a scrollable drilldown of visualization
 * elements. The constructor creates all components; buildUI later lays them out, or shows only a
 * message when the listener reports that Matlab is not installed. Folder selection and filter
 * typing reach the view through their listeners, which call back into the public methods here.
 * Most of these delegate to the drilldown view and then refresh button states and the item count
 * footer. Visualization service events are handed to the drilldown view unchanged.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizeViewListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFFilterDocumentListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFVisualizationFolderSelectionListener;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.em.bts.common.rf.view.test.RFTabView;
import com.nokia.em.bts.common.rf.view.test.RFViewProviderChangeHandler;
import com.nokia.em.bts.common.rf.view.utils.RFMessageComponentFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxModel;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.file.dirwatch.DirectoryListener;
import com.nokia.widgets.OverflowToolBar;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.jalsalor.widgets.folderbrowser.FolderBrowser;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * UI table for browsing RF files from a selected folder on the File system
 * and opening selected RF files for viewing to a Matlab Panel.
 */
public class RFFilesTabView implements RFTabView {

    /**
     * Position of this tab, returned by getTabIndex.
     */
    private static final int TAB_INDEX = 1;

    /**
     * Used as the panel's component name and as the prefix of the tab name key, giving
     * "RFFilesTabPanel_Name".
     */
    public static final String RF_FILES_TAB_PANEL = "RFFilesTabPanel";

    private static final String TAB_NAME_BUNDLE_KEY = RF_FILES_TAB_PANEL + "_Name";

    /**
     * MigLayout insets for the command bar, in the order top, left, bottom, right: 0, 12, 6 and 8.
     */
    private static final String COMMAND_BAR_CONSTRAINT = "ins 0 12 6 8";

    /**
     * Keeps the filter box at least as wide as its preferred width inside the command bar.
     */
    private static final String FILTER_SEARCH_BOX_CONSTRAINT = "wmin pref";

    /**
     * Puts the no-Matlab message at the top of the panel, with an 18 pixel left gap and a 12 pixel
     * top gap.
     */
    private static final String FLY_IN_MESSAGE_CONSTRAINT = "north, gapleft 18, gaptop 12, wrap 0";

    private PPanel myTabPanel;

    private FileComboBox myFolderSelector;

    private PTextField myFilterSearchBox;

    private PButton myVisualizeButton;

    private PButton mySaveButton;

    private PButton myPrintButton;

    private PButton myDeleteButton;

    private PPanel myCommandBar;

    private RFVisualizeViewListener myVisualizeViewListener;

    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private RFVisualizationDrilldownView myDrilldownView;

    /**
     * Filled only through addDirectoryListener; this class stores the listeners and hands out the
     * list, and does not call them itself.
     */
    private final List<DirectoryListener> myDirectoryListener = new ArrayList<>();

    /**
     * Footer showing visible and selected element counts; it stays hidden until
     * updateItemCountLabel first runs.
     */
    private JLabel myItemCountLabel;

    /**
     * Only creates components; nothing is added to the panel until buildUI runs, so buildUI must
     * be called before the tab is shown.
     */
    public RFFilesTabView(RFVisualizeViewListener visualizeViewListener) {
        myVisualizeViewListener = visualizeViewListener;
        initUI();
    }

    @Override
    public void buildUI() {
        layoutUI();
    }

    /**
     * Order matters: the command bar adds the selector, filter box and buttons, so it must follow
     * their creation. The help action registers against myTabPanel, so the panel must already
     * exist.
     */
    private void initUI() {
        myTabPanel = new PPanel();
        // Chooses which element gets focus each time the panel itself gains focus.
        myTabPanel.addFocusListener(new RFFilesTabViewFocusListener());
        myTabPanel.setName(RF_FILES_TAB_PANEL);
        initializeDrillDown();
        initializeFolderSelector();
        initializeFilterSearchbox();
        initializeVisializeButton();
        initializeSaveButton();
        initializePrintButton();
        initializeDeleteButton();
        initializeCommandBar();
        initializeHelpService();
    }

    private void initializeFolderSelector() {
        // Starts at the user's home directory and allows only folders. Picking a folder notifies
        // RFVisualizationFolderSelectionListener, which receives both this view and the selector.
        myFolderSelector = new FileComboBox("_DefaultSettingsKey", PoseidonRuntime.getRuntime().getUserHome());
        myFolderSelector.setSelectionType(FileComboBox.SELECTION_TYPE.FOLDER_SELECTION);
        myFolderSelector.addActionListener(new RFVisualizationFolderSelectionListener(this, myFolderSelector));
        ((FileComboBoxModel) myFolderSelector.getModel()).setShowEmptyItem(false);
    }

    /**
     * Initializes filter search box for filtering visualization files
     */
    private void initializeFilterSearchbox() {
        // A 10 column search field whose minimum size is pinned to its preferred size so it does
        // not collapse. Every text change reaches RFFilterDocumentListener, which is given this
        // view and so can call updateFilter.
        myFilterSearchBox = new PTextField(10);
        myFilterSearchBox.setSearchField(true);
        myFilterSearchBox.useFilterIconInSearchField();
        myFilterSearchBox.setLabel(myRB.getString("RFFilesTabPanel_FilterSearchboxLabel"));
        myFilterSearchBox.setMinimumSize(myFilterSearchBox.getPreferredSize());
        myFilterSearchBox.addDocumentListener(new RFFilterDocumentListener(this));
    }

    private void initializeDrillDown() {
        myDrilldownView = new RFVisualizationDrilldownView(this, myVisualizeViewListener);
        // The footer's first text is the unformatted pattern; it is hidden and only filled in by
        // updateItemCountLabel.
        myItemCountLabel = new JLabel(myRB.getString("RFScanVisualizationFooter_Text"));
    }

    private void initializeVisializeButton() {
        // Only the visualize action gets its label from a key. All four buttons start disabled,
        // and updateEnabledState turns them on once elements are selected.
        myVisualizeButton = new PButton(new RFFileViewVisualizeAction(this, "RFFilesTabPanel_VisualizeButton"));
        myVisualizeButton.setEnabled(false);
    }

    private void initializeSaveButton() {
        mySaveButton = new PButton(new RFFileViewSaveAction(this));
        mySaveButton.setName(myRB.getString("RFFilesTabPanel_SaveAsPictureButton"));
        mySaveButton.setEnabled(false);
    }

    private void initializePrintButton() {
        myPrintButton = new PButton(new RFFileViewPrintAction(this));
        myPrintButton.setName(myRB.getString("RFFilesTabPanel_PrintButton"));
        myPrintButton.setEnabled(false);
    }

    private void initializeDeleteButton() {
        myDeleteButton = new PButton(new RFFileViewDeleteAction(this));
        myDeleteButton.setName(myRB.getString("RFFilesTabPanel_DeleteButton"));
        myDeleteButton.setEnabled(false);
    }

    private void initializeCommandBar() {
        // The selector's minimum size is copied from the filter box's preferred size, so this
        // needs initializeFilterSearchbox to have run first.
        myFolderSelector.setMinimumSize(myFilterSearchBox.getPreferredSize());
        myCommandBar = new PPanel(new MigLayout(COMMAND_BAR_CONSTRAINT));
        PLabel folderSelectorLabel = PLabel.createSystemText();
        folderSelectorLabel.setName(myRB.getString("RFFilesTabPanel_FolderSelectorLabel"));
        // Ties the label to the selector for accessibility and keyboard focus.
        folderSelectorLabel.setLabelFor(myFolderSelector);
        myCommandBar.add(folderSelectorLabel);
        myCommandBar.add(myFolderSelector);
        myCommandBar.add(myFilterSearchBox, FILTER_SEARCH_BOX_CONSTRAINT);
        myCommandBar.add(myVisualizeButton);
        myCommandBar.add(mySaveButton);
        myCommandBar.add(myPrintButton);
        myCommandBar.add(myDeleteButton);
    }

    private void initializeHelpService() {
        // Registers a help action on the tab panel that opens topic "BTS_RFMonitoringFiles" when
        // context-sensitive help is asked for there.
        PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);

        AbstractAction helpAction = new AbstractAction(myRB.getString("RFScanHelpMenu_Text")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                help.showHelp("BTS_RFMonitoringFiles");
            }

        };

        help.addContextSensitiveHelpAction(myTabPanel, helpAction);
    }

    private void layoutUI() {
        // BorderLayout is set first and replaced by MigLayout when Matlab is missing, so the
        // message can use a MigLayout constraint. The 12 pixel top and bottom border applies in
        // both cases.
        myTabPanel.setLayout(new BorderLayout());
        myTabPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
        if (!myVisualizeViewListener.isMatlabInstalled()) {
            myTabPanel.setLayout(new MigLayout());
            myTabPanel.add(RFMessageComponentFactory.createFlyInMessageForFilesTab(), FLY_IN_MESSAGE_CONSTRAINT);
        } else {
            // Command bar wrapped in an overflow toolbar at the top; the scroll pane is added
            // without a constraint, so BorderLayout places it in the center.
            myTabPanel.add(new OverflowToolBar(myCommandBar), BorderLayout.NORTH);
            myTabPanel.add(myDrilldownView.getScrollPane());
            layoutItemCountLabel();
            // Sets the initial button states from whatever selection exists at layout time.
            updateEnabledState();
        }
    }

    private void layoutItemCountLabel() {
        myTabPanel.add(myItemCountLabel, BorderLayout.SOUTH);
        // Added hidden, with a 6 pixel top and left inset; updateItemCountLabel shows it.
        myItemCountLabel.setVisible(false);
        myItemCountLabel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 0));
    }

    public void updateItemCountLabel() {
        // Makes the footer visible and formats the bundle pattern with two values in order: the
        // visible element count, then the visible selected count. For example, 12 visible elements
        // with 3 selected fill the pattern with 12 and 3.
        myItemCountLabel.setVisible(true);
        myItemCountLabel.setText(
                String.format(myRB.getString("RFScanVisualizationFooter_Text"),
                        myDrilldownView.getVisibleElementCount(),
                        myDrilldownView.getVisibleSelectedElementCount())
                );
    }

    /**
     * Based on selection, updates external view state (enabled/disable)
     */
    public void updateEnabledState() {
        // Only visible, selected elements count. With at least one selected, Save, Print and
        // Delete are enabled. Visualize also needs at least one selected element still to
        // visualize; e.g. with 2 selected, both already visualized, Visualize stays disabled while
        // the others are enabled.
        boolean hasSelectedElements = myDrilldownView.getVisibleSelectedElementCount() > 0;
        boolean hasNonVisualizedSelections = myDrilldownView.hasAnyToVisualizeFromSelected();
        myVisualizeButton.setEnabled(hasSelectedElements && hasNonVisualizedSelections);
        mySaveButton.setEnabled(hasSelectedElements);
        myPrintButton.setEnabled(hasSelectedElements);
        myDeleteButton.setEnabled(hasSelectedElements);
    }

    /**
     * Called for displaying filtered results when text in the text field changes
     */
    public void updateFilter() {
        // The filter is applied first because both the button states and the counts read visible
        // elements, which the filter changes.
        myDrilldownView.updateFilter(myFilterSearchBox.getText());
        updateEnabledState();
        updateItemCountLabel();
    }

    @Override
    public void refreshUI() {
        // No need to implement
    }

    @Override
    public JComponent getHeadTabComponent() {
        // The same panel also parents the delete confirmation dialog.
        return myTabPanel;
    }

    @Override
    public String getTabNameBundleKey() {
        return TAB_NAME_BUNDLE_KEY;
    }

    @Override
    public int getTabIndex() {
        return TAB_INDEX;
    }

    @Override
    public void closePopupComponents() {
        // No need to implement
    }

    @Override
    public void openPopupComponents() {
        // No need to implement
    }

    @Override
    public void notifyConnectionInterrupted() {
        // Delegated to the drilldown view.
        myDrilldownView.notifyConnectionInterrupted();
    }

    @Override
    public void notifyConnectionResumed() {
        // On resume, focus returns to the first drilldown element.
        myDrilldownView.setFocusOnFirstElement();
    }

    @Override
    public void setViewProviderChangeHandler(RFViewProviderChangeHandler viewProviderChangeHandler) {
        // No need to implement
    }

    /**
     * Requests visualization of selected elements to open inside the Matlab panel.
     */
    public void visualizeSelectedElements() {
        // Starts the request only; progress, completion, failure and cancellation arrive later
        // through the fireFileVisualization methods.
        myDrilldownView.visualizeSelectedElement();
    }

    public void visualizeElement(RFVisualizationElement element) {
        myDrilldownView.visualizeElement(element);
    }

    public void requestVisualizeElement(RFVisualizationServiceEvent ev) {

        // Uses only the event's file path.
        visualizeElement(ev.getFilePath());
    }

    private void visualizeElement(Path path) {

        // if the file's folder differs from the currently displayed folder, then select
        // that folder in the Folder Selector box
        String selectedItemPath = myFolderSelector.getModel().getSelectedItem().toString();

        // A path with no parent leaves the selector unchanged. For example, if /data/rf is
        // selected, /data/rf/a.mat keeps that selection, while /data/other/a.mat first selects
        // /data/other. The comparison uses the string form of the selected item.
        Path parentPath = path.getParent();

        if ((parentPath != null) && (!selectedItemPath.equals(parentPath.toString()))) {
            myFolderSelector.getModel().setSelectedItem(parentPath);
        }

        // Runs after any folder change, so the element is looked up once the file's folder is
        // selected.
        myDrilldownView.visualizeElementFromPath(path);
    }

    public void addVisualizationElementHandler(RFVisualizationElement rfVisualizationScanElement) {
        myDrilldownView.addVisualizationElementHandler(rfVisualizationScanElement);
    }

    /**
     * Notifies view that visualization has started and UI related to the event must be updated.
     */
    public void fireFileVisualizationStarted(RFVisualizationServiceEvent ev) {
        myDrilldownView.fireFileVisualizationStarted(ev);
    }

    /**
     * Notifies view that visualization has completed and related UI must be updated.
     */
    public void fireFileVisualizationCompleted(RFVisualizationServiceEvent ev) {
        myDrilldownView.fireFileVisualizationCompleted(ev);
    }

    /**
     * Notifies view that visualization has failed and related UI must be updated.
     */
    public void fireFileVisualizationFailed(RFVisualizationServiceEvent ev) {
        myDrilldownView.fireFileVisualizationFailed(ev);
    }

    /**
     * Notifies view that visualization has been cancelled and related UI must be updated.
     */
    public void fireFileVisualizationCancelled(RFVisualizationServiceEvent ev) {
        myDrilldownView.fireFileVisualizationCancelled(ev);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect this view's list.
     */
    public List<DirectoryListener> getDirectoryListener() {
        return myDirectoryListener;
    }

    /**
     * Registers a directory listener to the view.
     * @param directoryListener
     */
    public void addDirectoryListener(DirectoryListener directoryListener) {
        myDirectoryListener.add(directoryListener);
    }

    /**
     * Adds element to the drilldown.
     * @param path
     */
    public void addDrilldownElementFromPath(Path path) {
        myDrilldownView.addElementFromPath(path);
    }

    /**
     * Remove element from the drilldown based on selected path.
     * @param path
     */
    public void removeDrilldownElementFromPath(Path path) {
        myDrilldownView.removeElementFromPath(path);
    }

    /**
     * Display these items in the drilldown.
     * @param path
     */
    public void addItemsToDisplayToDrilldown(Path path) {
        // After the items are added, focus moves to the first element and the buttons are
        // refreshed; the item count footer is not updated here.
        myDrilldownView.addItemsToDisplay(path);
        myDrilldownView.setFocusOnFirstElement();
        updateEnabledState();
    }

    /**
     * Clears elements in to the drilldown.
     */
    public void clearDrilldownElements() {
        myDrilldownView.clearDrilldownElements();
    }

    /**
     * Removes selected elements in drilldown.
     */
    public void deleteSelectedDrilldown() {
        // Reached through the inner action built by RFFileViewDeleteAction, so it runs only after
        // the user confirms in the dialog.
        myDrilldownView.deleteSelectedElements();
    }

    /**
     * Asks confirmation to the user and deletes all selected drilldown elements.
     *
     * @param deleteAction
     */
    public void confirmDeleteDrilldown(Action deleteAction) {
        // The caller's action is renamed and given a mnemonic from this class's bundle, so it
        // becomes the dialog's confirm button. The title "Delete" is a fixed string, and Cancel is
        // an empty action labeled from the bundle.
        deleteAction.putValue(Action.NAME, myRB.getString("RFScanVisualizationViewDeleteBox_Text"));
        deleteAction.putValue(Action.MNEMONIC_KEY, myRB.getMnemonic("RFScanVisualizationViewDeleteConfirm_Mnemonic"));
        PStaticDialogs.showQuestionMessage(getHeadTabComponent(),
                "Delete",
                myRB.getString("RFScanVisualizationViewDeleteConfirm_Text"),
                "",
                null,
                new Action[] {deleteAction,
                        PStaticDialogs.getEmptyAction(myRB.getString("CancelAction_Text"))});
    }

    public void saveSelectedDrilldowns() {
        // The browser is owned by the save button. Its result is read after dispose; if OK was not
        // clicked, nothing is saved.
        FolderBrowser folderBrowser = new FolderBrowser(mySaveButton);
        folderBrowser.setVisible(true);
        folderBrowser.dispose();
        if (!folderBrowser.isOKClicked()) {
            return;
        }
        // The selected directory is converted to a Path and passed to the drilldown view, which
        // saves the selected drilldowns there.
        Path selectedFolder = folderBrowser.getSelectedDirectory().toPath();
        myDrilldownView.saveDrilldowns(selectedFolder);
    }

    /**
     * Prints selected drilldowns.
     */
    public void printSelectedDrilldowns() {
        myDrilldownView.printDrilldowns();
    }

    /**
     * Restores a useful focus target whenever the tab panel gains focus.
     */
    private class RFFilesTabViewFocusListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent e) {
            // Clears the window's default button while this tab has focus, so pressing Enter does
            // not trigger a default button elsewhere in the window.
            myTabPanel.getRootPane().setDefaultButton(null);

            // With visible elements, focus goes to the selected item if there is one, otherwise to
            // the first element, and the buttons are refreshed. With no visible elements, focus
            // goes to the folder selector so a folder can be picked.
            if (myDrilldownView.getVisibleElementCount() > 0) {
                if (!myDrilldownView.hasDrilldownSelected()) {
                    myDrilldownView.setFocusOnFirstElement();
                } else {
                    myDrilldownView.setFocusOnSelectedItem();
                }

                updateEnabledState();
            } else {
                myFolderSelector.requestFocus();
            }
        }

        @Override
        public void focusLost(FocusEvent e) {
            // No need to implement
        }

    }
}
