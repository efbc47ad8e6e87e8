/*
 * Builds a panel that lists the installed node managers in a sortable table and lets the user
 * uninstall the selected one. The uninstall button is enabled only when a row is selected, the
 * table holds more than one row and that manager is not flagged as not uninstallable. Pressing the
 * button only shows a confirmation popup. The files are deleted later, when an "uninstall_manager"
 * GUI event reaches fireGuiEvent, which calls uninstallManager. That method checks write access,
 * deletes a probe jar, then deletes the whole install directory. It then rescans the file system
 * and replaces the table data. Selecting a row whose manager reports an error shows a warning;
 * selecting a valid row clears the errors.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.utils.ManagerParser;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.laf.NetTheme;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * View class for selecting and uninstalling installed node manager.
 */
public class CLAboutView extends CLSubView {

    /**
     * Uninstall node manager button.
     */
    private PButton myUninstallButton;
    /**
     * Table for selecting installed node managers.
     */
    private CLManagerTable myManagerTable;
    /**
     * Model for selecting installed node managers.
     */
    private CLManagerTableModel myTableModel;
    /**
     * Logger.
     */
    private final Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor for CLAboutView.
     *
     * @param controller CLAbout controller
     * @param mainController CLMainController
     */
    public CLAboutView(CLAboutController controller, CLMainController mainController) {
        super(controller, mainController);
        super.setNumberOfStepsInView(6);
        // This assignment must come before init, because the setInputComponentsEnabled call at the
        // end of init calls myMainController.
        myMainController = mainController;
        setOpaque(false);
        init();
    }

    @Override
    public void updateError(ErrorInfo errorInfo) {
        // The view cannot be showing while it is still being built in its constructor, so any
        // error raised during init is dropped here. That is why init places its startup error into
        // the information panel directly.
        if (!isShowing()) {
            // Do not show anything if initialization still ongoing
            return;
        }

        // A null error means the popup was dismissed: the input components are re-enabled and the
        // information panel is emptied.
        if (errorInfo == null) {
            // Make sure when error popup hidden then inputComponents will be enabled
            setInputComponentsEnabled(true);
            myInformationPanel.removeAll();
            myInformationPanel.repaint();
        } else {
            // Get the inputComponents enabled state from errorInfo
            setInputComponentsEnabled(errorInfo.getEnableInputComponents());
            // The enable flag is applied before the superclass shows the error. This lets a popup
            // such as the uninstall confirmation keep the inputs disabled while it is visible.
            super.updateError(errorInfo);
        }
    }

    /**
     * Enable/disable input components.
     * @param enable true / false
     */
    protected void setInputComponentsEnabled(boolean enable) {
        super.setInputComponentsEnabled(enable);
        myMainController.setMainviewButtonsEnabled(enable);
        myManagerTable.setEnabled(enable);

        // Enable uninstall button only when valid and not last row selected
        if (enable) {
            // A single remaining row can never be uninstalled, whatever its flags. When enable is
            // false, or any of these conditions fails, the button is left as it is rather than
            // being disabled. The selected-row check comes first, so getSelectedManager is never
            // reached with -1.
            if (myManagerTable.getSelectedRow() != -1 && myTableModel.getRowCount() > 1 && !getSelectedManager().isNotUninstallable()) {
                myUninstallButton.setEnabled(enable);
            }
        }
    }

    private void init() {
        PLabel header = new PLabel();

        // The newest manager's short name fills the header pattern here and the button tooltip
        // below. The shown code does not check it for null.
        ManagerInfoProvider manager = ManagerRegistry.getInstance().getNewestManager();
        header.setText(MessageFormat.format(myResourceBundle.getString("CLAboutView.Header_Text"), manager.getShortName()));
        header.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myInputPanel.add(header, "wrap, gapleft 6");

        UIUtils.makeCLManagerTableModel();
        // The table displays the sorter, not this model, so view row numbers can differ from model
        // indices. getSelectedManager maps between them.
        myTableModel = PoseidonRuntime.getRuntime().getObject(CLManagerTableModel.class);
        PTableModelSorter sorter = new PTableModelSorter(myTableModel);
        UIUtils.doSort(sorter);

        myManagerTable = new CLManagerTable(sorter);

        JScrollPane scrollPane = new JScrollPane(myManagerTable);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setOpaque(false);

        scrollPane.setPreferredSize(new Dimension(200, 600));

        String shortName = manager.getShortName();
        myUninstallButton = new PButton(myResourceBundle.getString("CLAboutView.UninstallButton_Text"));
        myUninstallButton.setName("CLAboutView.UninstallButton");
        myUninstallButton.setToolTipText(MessageFormat.format(myResourceBundle.getString("CLAboutView.UninstallButton_ToolTip"), shortName));
        myUninstallButton.setMnemonic(myResourceBundle.getMnemonic("CLAboutView.UninstallButton_Mnemonic"));
        myUninstallButton.setEnabled(false);
        // Nothing is deleted in this handler. It disables the button and raises a confirmation
        // popup whose command is "CONFIRMUNINSTALLANDCANCEL"; uninstallManager runs only on the
        // later "uninstall_manager" event.
        myUninstallButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = myManagerTable.getSelectedRow();
                if (i > -1) {
                    myUninstallButton.setEnabled(false);

                    // Ask for confirmation before uninstalling
                    ManagerInfoProvider infoProvider = getSelectedManager();
                    // These fill {0} with the short name and {1} with the build in the
                    // confirmation headline pattern.
                    Object[] messageArgs = {infoProvider.getShortName(), infoProvider.getManagerBuild()};
                    updateError(new ErrorInfo("warning",
                            MessageFormat.format(myResourceBundle.getString("CLAboutView.UninstallConfirmation_Headline"), messageArgs),
                            "",
                            "CONFIRMUNINSTALLANDCANCEL",
                            false,
                            false));
                }
            }
        });

        myInputPanel.add(scrollPane, "wrap, growx");

        myButtonPanel.add(myUninstallButton);
        // The inherited cancel and action buttons are removed, so this view's button panel keeps
        // the uninstall button without them.
        myButtonPanel.remove(myCancelButton);
        myButtonPanel.remove(myActionButton);

        myManagerTable.doLayout();

        myManagerTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {

                int i = myManagerTable.getSelectedRow();
                // A cleared selection disables the button and empties the information panel before
                // any row lookup, which would otherwise be given -1.
                if(i == -1) {
                    myUninstallButton.setEnabled(false);
                    clearInformationPanel();
                    return;
                }

                // Map the selected row through the sorter to the model data
                ManagerInfoProvider temp = getSelectedManager();

                // No fake error checker for last line
                if (myManagerTable.getModel().getRowCount() == 1) {
                    // With a single row, the listener returns before any enabling or error check.
                    // The button keeps its current state and no warning is shown.
                    return;
                }


                if(i > -1 && !temp.isNotUninstallable()) {
                    myUninstallButton.setEnabled(true);
                } else {
                    myUninstallButton.setEnabled(false);
                }

                // The error check waits until the selection stops adjusting. This avoids raising a
                // warning for each intermediate row while the user drags across the table.
                if (i > -1 && !e.getValueIsAdjusting()) {
                    
                    /*
                     * If user is selecting data from table check that it
                     * contains correct data. If not present error about that.
                     */
                    if (!ManagerInfoProvider.ErrorCode.NO_ERROR.equals(temp.getErrorCode())) {
                        // The short name is passed twice, filling {0} and {2}; the UI build string
                        // fills {1}.
                        Object[] messageArgs = {temp.getShortName(),
                            temp.getManagerBuildForUI(),
                            temp.getShortName()};

                        updateError(new ErrorInfo("warning",
                                myResourceBundle.getString("CLAboutView.ComponentMissingError_Header"),
                                MessageFormat.format(myResourceBundle.getString("CLAboutView.ComponentMissingError_Text"), messageArgs),
                                "",
                                false));

                    } else {
                        // Selected row has correct info, clear any shown errors
                        myMainController.getModel().clearErrors();
                    }                    
                }
            }
        });

        // When no manager is valid, the first row is selected programmatically. This runs the
        // selection listener, but its updateError call is dropped because the view is not showing
        // yet.
        if (ManagerRegistry.getInstance().getValidManagers().isEmpty()) {
            myManagerTable.changeSelection(0, 0, false, false);
        }

        // The Look and Feel increment is added to both base sizes. For example, an increment of 2
        // gives 14-point and 12-point Arial.
        Font mediumFont = new Font("Arial", Font.PLAIN, 12 + NetLookAndFeel.getFontSizeIncrement());
        Font smallFont = new Font("Arial", Font.PLAIN, 10 + NetLookAndFeel.getFontSizeIncrement());
        PPanel copyrightPanel = new PPanel(new MigLayout());
        copyrightPanel.setOpaque(false);

        // Create copyright and add to panel
        PLabel symbol = new PLabel(myResourceBundle.getString("CLAboutView.Copyright_Symbol"));
        symbol.setForeground(NetTheme.COLOR_GRAY_6);
        symbol.setAutoTooltipEnabled(false);
        symbol.setFont(mediumFont);

        // Two bundle strings are joined with a single space to form one label.
        PLabel copyYearAndCompany = new PLabel(myResourceBundle.getString("CLAboutView.Copyright_YearAndCompany") + " " + myResourceBundle.getString("CLAboutView.Copyright_Rights"));
        copyYearAndCompany.setForeground(NetTheme.COLOR_GRAY_6);
        copyYearAndCompany.setAutoTooltipEnabled(false);
        copyYearAndCompany.setFont(smallFont);

        // This is a right-aligned flow with zero gaps. The only spacing is the 3-pixel strut
        // placed between the symbol and the text.
        PPanel copyRight = new PPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        copyRight.setOpaque(false);
        copyRight.add(symbol);
        copyRight.add(Box.createHorizontalStrut(3));
        copyRight.add(copyYearAndCompany);
        copyrightPanel.add(copyRight);

        myBottomBar.add(copyrightPanel, "pad 9 0 0 0");

        // If manager is not ok show error
        if (ManagerRegistry.getInstance().getValidManagers().isEmpty()) {
                // Add invalid error info to panel
                ManagerInfoProvider temp = ManagerRegistry.getInstance().getShownMasterManagers().get(0);
                // This takes the first shown master manager and assumes that list is not empty
                // whenever no manager is valid.
                Object[] errorArgs = {temp.getShortName(),
                    temp.getManagerBuildForUI(),
                    temp.getShortName()};
                
                ErrorInfo errorInfo = new ErrorInfo(
                        "warning",
                        myResourceBundle.getString("CLAboutView.ComponentMissingError_Header"),
                        MessageFormat.format(myResourceBundle.getString("CLAboutView.ComponentMissingError_Text"), errorArgs),
                        "",
                        false);

                // The error component is built directly and added to the panel, bypassing
                // updateError, which ignores calls made before the view is showing.
                Component error = UIUtils.formatErrorMessage(errorInfo, myMainController.getModel(), this);

                myInformationPanel.removeAll();
                myInformationPanel.add(error, BorderLayout.WEST);
                myInformationPanel.revalidate();

        }

        // Localization walks the whole component tree, so it runs only after every child has been
        // added.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        // This applies the uninstall-button rule once at startup; the button was created disabled.
        setInputComponentsEnabled(true);
    }

    private ManagerInfoProvider getSelectedManager(){
        // The selected view row is mapped through the sorter's original index to the wrapped
        // model. Callers must ensure a row is selected first.
        CLManagerTableModel managerTableModel = (CLManagerTableModel) ((PTableModelSorter) myManagerTable.getModel()).getWrappedModel();
        return managerTableModel.getDataAt(((PTableModelSorter) myManagerTable.getModel()).getOriginalIndex(myManagerTable.getSelectedRow()));
        
    }
    
    public void addNotify() {
        super.addNotify();
    }
    
    /**
     * Uninstall manager after table selection.
     *
     * @param managers Manager database
     */
    private void uninstallManager(CLManagerTable managers) {

        int i = managers.getSelectedRow();
        if (i > -1) {

            // The row comes from the managers argument, but the lookup uses myManagerTable's
            // model. The only shown caller passes myManagerTable, so the two agree.
            CLManagerTableModel managerTableModel = (CLManagerTableModel) ((PTableModelSorter) myManagerTable.getModel()).getWrappedModel();
            ManagerInfoProvider infoProvider = managerTableModel.getDataAt(((PTableModelSorter) myManagerTable.getModel()).getOriginalIndex(i));

            URL clFileUrl = infoProvider.getFileURL();

            try {
                // Remove installed manager files from file system
                myLogger.debug("Uninstall manager " + infoProvider.getShortName() + " " + infoProvider.getManagerBuild());

                // The manager's file URL is turned into a File. Its parent directory is the unit
                // that gets deleted in full.
                File clFile = new File(clFileUrl.toURI());
                File managerDirectory = clFile.getParentFile();
                // The first jar found is deleted as a probe. If that deletion fails, uninstalling
                // stops before anything else is removed. When no jar exists, the probe is skipped.
                File testJarFile = getFirstJarFile(managerDirectory);
                Object[] messageArgs = { infoProvider.getShortName(), infoProvider.getManagerBuild() };
                // Without write access to the directory, an error is shown and the method returns.
                // Like the probe failure below, this early return also skips the registry refresh
                // at the end.
                if (!managerDirectory.canWrite()) {
                    myLogger.debug("Cannot uninstall manager because write access missing to installation path.");
                    updateError(new ErrorInfo("error",
                            MessageFormat.format(myResourceBundle.getString("CLAboutView.UninstallRightsMissing_Headline"), messageArgs),
                            myResourceBundle.getString("CLAboutView.UninstallRightsMissing_Text"),
                            "",
                            false));
                    return;
                } else if (testJarFile != null && !testJarFile.delete()) {
                    myLogger.debug("Cannot uninstall manager because test jar deletion failed.");
                    updateError(new ErrorInfo("error",
                            MessageFormat.format(myResourceBundle.getString("CLAboutView.UninstallFailed_Headline"), messageArgs),
                            myResourceBundle.getString("CLAboutView.UninstallFailed_Text"),
                            "",
                            false));
                    return;
                }
                // Earlier popups are cleared before the bulk delete, so that only the outcome of
                // this attempt is shown.
                updateError(null);

                if (PFileUtils.delete(managerDirectory)) {
                    myLogger.debug("Manager installation directory deleted.");
                    // The delete reported success but the directory is still on disk, so a
                    // partial-failure message is shown instead.
                    if (managerDirectory.exists()) {
                        myLogger.debug("Cannot delete all files or manager installation directory.");
                        updateError(new ErrorInfo("error",
                                MessageFormat.format(myResourceBundle.getString("CLAboutView.UninstallFailed_Headline"), messageArgs),
                                myResourceBundle.getString("CLAboutView.UninstallFailedPartially_Text"),
                                "",
                                false));
                    }
                } else {
                    myLogger.debug("Cannot uninstall manager because some files or installation folder deletion failed.");
                    updateError(new ErrorInfo("error",
                            MessageFormat.format(myResourceBundle.getString("CLAboutView.UninstallFailed_Headline"), messageArgs),
                            myResourceBundle.getString("CLAboutView.UninstallFailed_Text"),
                            "",
                            false));
                }
            } catch (Exception e) {
                // Any exception, for example from the URI conversion, is shown as a warning and
                // logged. Execution then continues to the refresh below.
                updateError(new ErrorInfo("warning",
                        MessageFormat.format(myResourceBundle.getString("CLAboutView.UninstallFailed_Headline"),
                        infoProvider.getShortName(),
                        infoProvider.getManagerBuild()),
                        myResourceBundle.getString("CLAboutView.UninstallFailed_Text"),
                        "",
                        false));
                myLogger.error("Failed to delete node manager ", e);
            }
            myLogger.debug("Update installed managers to UI.");

            // Except after the two early returns, the managers are re-parsed from the file system
            // whatever the outcome. The registry is reconfigured and the table data is replaced,
            // so the list reflects what is actually left.
            List<ManagerInfoProvider> parsedManagers = ManagerParser.getInstance().parseManagersFromFileSystem();

            ManagerRegistry.getInstance().configure(parsedManagers);
            myTableModel.setData(ManagerRegistry.getInstance().getShownMasterManagers());
        }
    }

    /**
     * Help function for recursively finding first jar file under given
     * directory.
     *
     * @param directory Directory where finding begins from.
     * @return Found first jar file or null if one was not found
     */
    private static File getFirstJarFile(File directory) {

        // list() returns null for a non-directory or on an I/O error. In that case the method
        // returns null. The order of the names, and so which jar counts as first, follows
        // File.list.
        String[] dirList = directory.list();
        File childFile;

        if (dirList != null) {

            for (int i = 0; i < dirList.length; i++) {

                childFile = new File(directory, dirList[i]);

                // The search is depth-first: a matching file is returned at once, and a
                // subdirectory is searched before later siblings. The ".jar" suffix check is
                // case-sensitive.
                if (childFile.isFile() && childFile.getName().endsWith(".jar")) {
                    return childFile;
                } else if (childFile.isDirectory()) {
                    File found = getFirstJarFile(childFile);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Handling events from other components of the UI.
     *
     * @param event Event from any of the components of the UI
     */
    public void fireGuiEvent(GuiEvent event) {
        // The superclass handles the event first; only the three commands below get extra handling
        // here.
        super.fireGuiEvent(event);
        if ("uninstall_manager".equals(event.getCommand())) {
            uninstallManager(myManagerTable);
        } else if ("enable_buttons".equals(event.getCommand())) {
            // This re-enables the inputs and then clears the error display through the null branch
            // of updateError.
            setInputComponentsEnabled(true);
            updateError(null);
        } else if ("cancelled".equals(event.getCommand())) {
            setInputComponentsEnabled(true);
            // A cancel re-enables the inputs and empties the information panel without repainting
            // it.
            myInformationPanel.removeAll();
        }
    }
}
