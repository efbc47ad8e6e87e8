package com.nokia.em.bts.common.setrnd.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.setrnd.controller.SetRNDController;
import com.nokia.em.bts.common.setrnd.utils.RBProvider;
import com.nokia.em.bts.common.setrnd.view.action.AbstractActionButton;
import com.nokia.em.bts.common.setrnd.view.action.SetRNDCloseViewAction;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableModel;
import com.nokia.em.bts.common.setrnd.view.table.SetRNDTableView;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;

import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Modal Set RnD dialog holding the parameter table, action buttons, command bar and progress bar.
 * The button states set here are the defaults before any Get.
 */
public class SetRNDView extends ManagerDialogView
{
    private SetRNDTableView myTableView;
    private PPanel myLeftButtonPanel;
    private PPanel myRightButtonPanel;
    private PButton myGetButton;
    private PButton myRestoreButton;
    private PButton mySetButton;
    private PButton myRestoreAllButton;

    protected ProgressBarUI myProgressUI;
    protected ProgressBarModel myProgressModel;
    protected ProgressController myProgressController;

    private AbstractActionButton mySaveAction;
    private AbstractActionButton myImportAction;
    private CommandBar myCommandBar;
    private JScrollPane myScrollPane;

    private Logger myLogger = Logger.getLogger(getClass());
    private ResourceBundle myRB = RBProvider.getRB(getClass());
    private JDialog myDisconnectDialog;

    private final String SET_RND_SAVE_SETTINGS_KEY = "set.rnd.save.file";

    /**
     * The constructor.
     *
     * @param controller reference to set RnD parameter controller.
     */
    public SetRNDView(SetRNDController controller)
    {
        // An empty title is passed because createComponents sets the title later.
        super(controller, ""); //title is set in the method setTitle
        myController = controller;
        myTableView = new SetRNDTableView();
        buildUI();
    }

    /**
     * Builds the view.
     */
    private void buildUI()
    {
        createComponents();
        layoutUI();
        // Close is the default button and gets initial focus, so Enter closes the dialog until
        // some other control takes focus.
        setDefaultButton(closeButton);
        closeButton.requestFocus();
        helpButton.setVisible(false);
    }

    /**
     * Creates the view components.
     */
    private void createComponents()
    {
        setTitle("Set RnD Parameters");
        createViewPanels();
        createProgressComponents();
        createImportButton();
        createSaveButton();
        createRestoreButton();
        createSetButton();
        createGetButton();
        createRestoreAllButton();
    }

    /**
     * Create the different view panels.
     */
    private void createViewPanels()
    {
        myCommandBar = new CommandBar();
        myScrollPane = new JScrollPane(myTableView);
        myLeftButtonPanel = new PPanel(new MigLayout("insets 0 0 0 0", "[]0"));
        // The "rtl" constraint lays out the right panel from the right edge, so the Set button
        // sits at the far right.
        myRightButtonPanel = new PPanel(new MigLayout("rtl,insets 0 0 0 0", "[]0"));
    }

    /**
     * Fetches the string for the given key from the resource bundle.
     *
     * @param key the key to lookup.
     * @return the requested string.
     */
    public String getString(String key)
    {
        return myRB.getString(key);
    }

    /**
     * {@inheritDoc}
     */
    protected void closeButton_actionPerformed()
    {
        new SetRNDCloseViewAction(getController()).execute();
    }

    /**
     * @return reference to the set RnD parameter controller.
     */
    public SetRNDController getController()
    {
        return (SetRNDController) myController;
    }

    /**
     * Creates the restore button and sets its default state to disabled.
     */
    private void createRestoreButton()
    {
        myRestoreButton = new PButton();
        myRestoreButton.setName("SetRnDParameters.view.RestoreDefaultsButton");
        localise(myRestoreButton);
        myRestoreButton.setEnabled(false);
        myRestoreButton.setToolTipText(myRB.getString("SetRnDParameters.view.RestoreDefaultsButton_disabledToolTip"));
    }

    /**
     * Creates the import button and sets its default state to enabled.
     */
    private void createImportButton()
    {
        myImportAction = new AbstractActionButton();
        myImportAction.putValue(Action.NAME, getString("SetRnDParameters.view.importButton_Text"));
        myImportAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf('I'));
        myImportAction.putValue(Action.SMALL_ICON, CommonIcons.getImportIcon());
        myImportAction.setEnabled(true);
    }

    private void createSaveButton()
    {
        mySaveAction = new AbstractActionButton();
        mySaveAction.putValue(Action.NAME, getString("TargetBdExdEditor.SaveAsButton_Text"));
        mySaveAction.putValue(Action.MNEMONIC_KEY, Integer.valueOf('A'));
        mySaveAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());
        mySaveAction.setEnabled(false);
    }

    /**
     * Creates the set button and sets its default state to disabled.
     */
    private void createSetButton()
    {
        mySetButton = new PButton();
        mySetButton.setName("SetRnDParameters.view.SetValuesButton");
        localise(mySetButton);
        mySetButton.setEnabled(false);
        mySetButton.setToolTipText(myRB.getString("SetRnDParameters.view.SetValuesButton_disabledToolTip"));

    }

    /**
     * Creates the get button and sets its default state to disabled.
     */
    private void createGetButton()
    {
        myGetButton = new PButton();
        myGetButton.setName("SetRnDParameters.view.GetValuesButton");
        localise(myGetButton);
        myGetButton.setEnabled(false);
        myGetButton.setToolTipText(myRB.getString("SetRnDParameters.view.GetValuesButton_disabledToolTip"));
    }

    /**
     * Creates the restore all button and sets its default state to enabled
     */
    private void createRestoreAllButton()
    {
        myRestoreAllButton = new PButton();
        myRestoreAllButton.setName("SetRnDParameters.view.RestoreAllButton");
        localise(myRestoreAllButton);
        myRestoreAllButton.setEnabled(true);
    }

    /**
     * Creates components for progress widget
     */
    private void createProgressComponents()
    {
        myProgressModel = new ProgressBarModel();
        myProgressModel.setUseIndeterminatedAnimationFile(true);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setProgressTextVisibile(false);
        myProgressModel.setIndeterminatedAnimationDirection(0);
        // The progress bar starts in state 2 with a single space of text; the table listener
        // resets to this same state after edits.
        myProgressModel.setProgressState(2);
        myProgressModel.setProgressText(" ");

        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
        myProgressUI = (ProgressBarUI) myProgressController.getView();

        final SetRNDTableModel tableModel = myTableView.getModel();
        // Once the table is modified, the last operation's result text and elapsed time no longer
        // describe what is shown, so the progress area goes back to its idle state.
        tableModel.addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                if(tableModel.isModified())
                {
                    myProgressModel.setProgressText(" ");
                    myProgressModel.setProgressState(2);
                    myProgressModel.setElapsedTime(0); // Let's reset the operation time.
                }
            }
        });
    }

    /**
     * Updates the dialog UI layout.
     */
    public void layoutUI()
    {
        setPreferredSize(new Dimension(800, 494));
        setMinimumSize(getPreferredSize());

        //Translate strings to the interface
        localise(this);

        //Center the dialog
        setLocation(GUIHelper.getCenterLocation(this));

        //Put the main panels to the layout manager
        getUpperPanel().setLayout(new MigLayout());
        getUpperPanel().setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        //Layout button panels


        //Set action buttons to the left side
        myLeftButtonPanel.add(myGetButton, "gapafter 10");
        myLeftButtonPanel.add(myRestoreButton, " gapafter 10");
        myLeftButtonPanel.add(myRestoreAllButton, " gapafter 10");

        //Set set button to the right side
        myRightButtonPanel.add(mySetButton);

        //Set button panel to the bottom of the window
        myLeftButtonPanel.add(myRightButtonPanel, "growx, spanx, pushx");

        //Add import button to command bar
        myCommandBar.add(myImportAction).setFocusable(true);
        myCommandBar.addSeparator();
        myCommandBar.add(mySaveAction).setFocusable(true);

        //Add components to the upper panel
        getUpperPanel().add(myCommandBar, "growx, spanx, wrap, pushx, align right");
        getUpperPanel().add(myScrollPane, "growx, spanx, wrap, pushx");
        getUpperPanel().add(myLeftButtonPanel, "growx, spanx, wrap");
        getUpperPanel().add(myProgressUI, "growx, spanx, pushx");

        // Minimum size is reset to the current size, which is taken before pack(). pack() and
        // restoreSettings() can change the size afterwards.
        setMinimumSize(getSize());
        setModal(true);

        setResizable(true);

        pack();
        restoreSettings();

    }

    /**
     * Returns reference to ProgressBarModel.
     *
     * @return reference to ProgressBarModel.
     */
    public ProgressBarModel getProgressModel()
    {
        return myProgressModel;
    }

    /**
     * Returns reference to ProgressControl.
     *
     * @return reference to ProgressControl.
     */
    public ProgressController getProgressController()
    {
        return myProgressController;
    }

    /**
     * Returns reference to import button.
     *
     * @return reference to import button.
     */
    public AbstractActionButton getImportButton()
    {
        return myImportAction;
    }

    /**
     * Returns reference to get button.
     *
     * @return reference to get button.
     */
    public PButton getGetButton()
    {
        return myGetButton;
    }

    /**
     * Returns reference to restore button.
     *
     * @return reference to restore button.
     */
    public PButton getRestoreButton()
    {
        return myRestoreButton;
    }

    /**
     * Returns reference to set button.
     *
     * @return reference to set button.
     */
    public PButton getSetButton()
    {
        return mySetButton;
    }

    /**
     * Returns reference to restore all button.
     *
     * @return reference to restore all button.
     */
    public PButton getRestoreAllButton()

    {
        return myRestoreAllButton;
    }

    /**
     * Returns a reference to the save button.
     *
     * @return reference to save button.
     */
    public AbstractActionButton getSaveButton()
    {
        return mySaveAction;
    }

    /**
     * Returns a reference to the close button.
     *
     * @return reference to close button.
     */
    public JButton getCloseButton()
    {
        return closeButton;
    }

    /**
     * Returns a reference to the progress bar UI.
     *
     * @return reference to progress bar UI.
     */
    public ProgressBarUI getProgressUI()
    {
        return myProgressUI;
    }

    /**
     * Close the dialog.
     */
    public void closeDialog()
    {
        getController().startClose();
        closeHelpWindow();
        super.closeButton_actionPerformed();
    }

    /**
     * Returns true if the table is edited.
     *
     * @return true if the table is edited.
     */
    public boolean isTableEdited()
    {
        return myTableView.getModel().isModified();
    }

    /**
     * Returns a reference to the table view.
     *
     * @return reference to table view.
     */
    public SetRNDTableView getTableView()
    {
        return myTableView;
    }

    /**
     * Shows an error message dialog.
     *
     * @param header  the header text.
     * @param message the message.
     */
    public void showErrorMessage(String header, String message)
    {
        if (isVisible())
        {
            // Error dialogs are suppressed while the view is hidden, so results that arrive after
            // the dialog closes are dropped silently.
            StaticDialogs.getErrorDialog(this, "", header, message, null);
        }
    }

    /**
     * Shows an information dialog.
     *
     * @param header  the header text.
     * @param message the message.
     */
    public void showInfoMessage(String header, String message)
    {
        if (isVisible())
        {
            // Information dialogs are likewise shown only while the view is visible.
            StaticDialogs.getInformationDialog(this, "", header, message, null).setVisible(true);
        }
    }

    /**
     * Shows a FileChooser dialog allowing user to select preferred file.
     *
     * @return the file selected.
     */
    public File createFileChooserWithResult()
    {
        int result;
        File selectedFile = null;

        // A new chooser is created on each call, so there is no state left over from a previous
        // import.
        FileChooserBase myRNDFileChooserBase = new SetRNDImportFileChooser();

        myRNDFileChooserBase.setDialogTitle(getString("SetRnDParameters.view.OpenDialog_Title"));
        myRNDFileChooserBase.setCurrentDirectory(new File(PoseidonRuntime.getRuntime().getUserHome()));
        // With "all files" disabled, only the resource-bundle extension is offered.
        // SetRNDImportFileChooser still checks the extension on approve.
        myRNDFileChooserBase.setAcceptAllFileFilterUsed(false);
        myRNDFileChooserBase.addChoosableFileFilter(new PFileFilter(getString("SetRnDParameters.ImportRnDFile.TextFileFilterExtension"),
                getString("SetRnDParameters.ImportRnDFile.TextFileFilterDescription")));

        result = myRNDFileChooserBase.showDialog(this, null);
        // Returns null on cancel or error, so callers must handle null.
        selectedFile = identifySelectedFileBasedFromDialogResult(myRNDFileChooserBase, result);
        return selectedFile;
    }

    public File chooseSaveFile()
    {
        // The date is formatted as yyyyMMdd, for example 20240131, and fills the second argument
        // of the default file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String siteName = removeInvalidCharactersFromName(StaticInfo.getSiteNameWithoutSpaces());
        // The site name and date fill the {0} and {1} placeholders of the bundle's file-name
        // pattern.
        String defaultFileName = MessageFormat.format(myRB.getString("SetRNDSaving.DefaultFileName"), siteName, dateFormat.format(new Date()));

        SaveChooserModel saveModel = new SaveChooserModel();
        saveModel.setDialogTitle(myRB.getString("SetRNDSaving.DialogTitle"));
        saveModel.setDefaultFileName(defaultFileName);
        saveModel.setSettingsKey(SET_RND_SAVE_SETTINGS_KEY);
        saveModel.setFileFilter(new PFileFilter(new String[]{"txt"}, "txt files(*.txt)"));
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());

        SaveChooserController saveController = SaveChooserFactory.createFileChooserController(saveModel);

        saveController.setVisible(true);
        // The file comes from the save chooser controller; callers should not assume it is
        // non-null.
        return saveController.selectFile();
    }

    private String removeInvalidCharactersFromName(String fileName)
    {
        // Removes the characters | < " : > from the name. For example, "A:B|C" becomes "ABC".
        String pattern = "[|<\":>]";

        String trimFileName = fileName.replaceAll(pattern, "");

        return trimFileName;
    }

    /**
     * Checks which file is chosen based on results obtained from FileChooser dialog.
     *
     * @param rndFileChooser object used to select rnd file.
     * @param result         result of dialog showing. It can be simply one of those from {@link JFileChooser} constants.
     *                       approve: JFileChooser.APPROVE_OPTION
     *                       cancel: JFileChooser.CANCEL_OPTION
     *                       error: JFileChooser.ERROR_OPTION
     * @return file which has been selected.
     */
    private File identifySelectedFileBasedFromDialogResult(FileChooserBase rndFileChooser, int result)
    {
        File selectedFile;

        if (result == JFileChooser.APPROVE_OPTION)
        {
            selectedFile = rndFileChooser.getSelectedFile();
        }
        else if (result == JFileChooser.CANCEL_OPTION)
        {
            selectedFile = null;
            myLogger.debug("File chooser canceled.");
        }
        else
        {
            selectedFile = null;
            myLogger.error("File chooser error.");
        }

        return selectedFile;
    }

    /**
     * Shows the confirmation dialog asking the user whether or not the current state should be kept and the site should be disconnected.
     *
     * @param stateAction the state we are operating
     * @return true if site is going to be disconnected.
     */
    public boolean showDisconnectConfirmationDialog(String stateAction)
    {

        String header = TextUtils.format(myRB.getString("StopAndDisconnectHeadline_Text"), stateAction);
        String message = TextUtils.format(myRB.getString("StopAndDisconnectText_Text"), TextUtils.upperFirstLetter(stateAction), stateAction, myRB.getString("SiteType_Text"));

        String[] buttons = new String[]{"StopAndDisconnectContinue", "StopAndDisconnectDisconnect"};

        // The dialog is stored so that invalidateDisconnectDialog can hide it if an operation
        // finishes while it is open.
        myDisconnectDialog = StaticDialogs.getConfirmationDialogBox("", header, message, buttons, 0, null);
        myDisconnectDialog.setVisible(true);

        // The dialog's first content component is assumed to be its JOptionPane.
        JOptionPane optionPane = (JOptionPane) myDisconnectDialog.getContentPane().getComponent(0);

        Object button = optionPane.getValue();

        // Returns true only when the pressed button's name is "StopAndDisconnectDisconnect".
        // Closing the dialog or choosing Continue both return false.
        if (button != null && button instanceof JButton && buttons[1].equals(((JButton) button).getName()))
        {
            return true;
        }

        return false;
    }


    /**
     * Invalidates the disconnect dialog if visible.
     */
    public void invalidateDisconnectDialog()
    {
        if (myDisconnectDialog != null && myDisconnectDialog.isVisible())
        {
            myDisconnectDialog.setVisible(false);
        }
    }

    /**
     * Closes error/information message balloons if such are opened.
     */
    @Override
    public void closeOpenBalloonMessages()
    {
        super.closeOpenBalloonMessages();
        // Balloon messages on the table are closed as well as the dialog's own.
        myTableView.closeBalloonMessage();
    }
}
