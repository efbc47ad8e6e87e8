/*
 * Lets the user pick a snapshot file in a file chooser, previews its saved details in the
 * information panel, and opens it on request. Typing a name or changing directory clears the panel
 * and schedules a delayed preview request to the snapshot controller. Open, Enter or a chooser
 * open cancels any pending preview and asks the controller to open the file. The controller
 * answers through showSnapshotInfo or one of the show...Info error methods, which fill the panel
 * or disable Open. The single pending timer task is state shared by these paths, and a task acts
 * only while it is still the current one.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.launcher.utils.RegexServices;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.BadLocationException;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Snapshot step of the launcher. The input, information and button panels, the resource bundle,
 * the cancel flag and the panel-state field used here are not declared in this class and come from
 * CLSubView.
 */
public class CLSnapshotView extends CLSubView {
    /** Delay before the information of the selected snapshot is shown */
    protected static final long SHOW_SNAPSHOT_INFO_DELAY = 600;
    /** Text used to measure the date column width when the table is empty */
    private static final String DEFAULT_DATE_TEXT = "19/10/06 11:46";
    /**
     * Passed to the superclass in the constructor as this view's step count.
     */
    private static final int NUMBER_OF_STEPS_IN_VIEW = 5;
    
    /**
     * Values for myInformationPanelCurrentlyShows that record what the information panel displays;
     * showSnapshotInfo stores SHOWS_SNAPSHOT_DETAILS.
     */
    protected static final int SHOWS_SNAPSHOT_DETAILS_TITLE = 103;
    protected static final int SHOWS_SNAPSHOT_DETAILS = 101;
    protected static final int SHOWS_SNAPSHOT_DETAILS_AND_FAILED_MEDIATORS = 102;
    
    /**
     * Created in init; supplies the current directory, typed name, selection, file table and the
     * upper and bottom panels placed in the input panel.
     */
    private CLFileChooser myFileChooser;
    
    /**
     * The same controller given to the superclass, kept with its concrete type so
     * handleSnapshotSelection and showError can be called without a cast.
     */
    private CLSnapshotController mySnapshotController;
    
    /**
     * Holds the saved-with, description and notes text, shown inside a CLInfoPanel under the title
     * label.
     */
    private JTextArea mySnapshotDetailsTextArea;
    /**
     * Holds the failed-mediators message; it sits in myIncompletePanel beside the info icon, and
     * that panel is shown only when the message is not null.
     */
    private JTextArea myIncompleteTextArea;
    private PPanel myIncompletePanel;
    private PPanel mySnapshotInfoPanel;
    private PLabel mySnapshotInfoTitleLabel;
    private PLabel myInfoIconLabel;

    /**
     * Holds the one pending preview task, or null. Each schedule or open cancels the task held
     * here before replacing it, and a fired task checks that it is still this value before acting.
     */
    private Timer myShowSnapshotInfoTimer;
    private TimerTask myShowSnapshotInfoTimerTask;
    
    private Logger myLogger;
        
    /**
     * CLSnapshotView constructor
     * @param controller
     * @param mainController
     */
    public CLSnapshotView(CLSnapshotController controller, CLMainController mainController) {
        super(controller, mainController);
        
        super.setNumberOfStepsInView(NUMBER_OF_STEPS_IN_VIEW);

        myLogger = Logger.getLogger(this.getClass());
        
        // A java.util.Timer runs its tasks on its own background thread, not on the Swing event
        // thread. So ShowSnapshotInfoTimerTask queues the preview onto the event thread.
        myShowSnapshotInfoTimer = new Timer();
        
        // Stored before init, whose chooser listeners lead to calls on this controller.
        mySnapshotController = controller;

        // init must run before setInputComponentsEnabled, which reads the file chooser that init
        // creates.
        init();
        
        // Unless the chooser already has a selection or a valid typed name, this leaves Open
        // disabled and makes Cancel the default button.
        setInputComponentsEnabled(true);
    }
    
    public void addNotify() {
        super.addNotify();
        
        // A component can take focus only once it is displayable, which holds after
        // super.addNotify, so the name combo box gets focus each time the view joins a shown
        // hierarchy.
        myFileChooser.getComboBox().requestFocus();
    }

    /**
     * returns the URL where the user has chosen a snapshot to open
     * @return
     */
    public URL getSnapshotURL() {
        // The typed name is first resolved against the chooser's current directory; with directory
        // /a and name b.xml this tries /a/b.xml.
        File currentDirectory = myFileChooser.getCurrentDirectory();
        File snapshotFile = new File(currentDirectory, myFileChooser.getFileName());

        URL url = getUrl(snapshotFile);
        if (url == null) {
            // If that is not an existing regular file, the name is tried on its own, so an
            // absolute path or a path relative to the working directory also works; null means
            // neither exists.
            snapshotFile = new File(myFileChooser.getFileName());
            url = getUrl(snapshotFile);
        }
        return url;
    }
    
    /**
     * Show incompatible version info in the information panel
     * @param snapshotDocument
     */
    public void showIncompatibleVersionInfo(Document snapshotDocument) {
        // managerShortName and softwareReleaseVersion from the root become arguments {0} and {1}
        // of the localized details pattern.
        Node root = snapshotDocument.getDocumentElement();
        XmlUtils utils = XmlUtils.getInstance();
        String managerShortName = utils.getNodeValue(root, "managerShortName");
        String softwareReleaseVersion = utils.getNodeValue(root, "softwareReleaseVersion");
        
        Object[] args = { managerShortName, softwareReleaseVersion };
        mySnapshotController.showError(new ErrorInfo("info",
                                                     myResourceBundle.getString("CLSnapshotView.Error.VersionIncompatible.Title"),
                                                     MessageFormat.format(myResourceBundle.getString("CLSnapshotView.Error.VersionIncompatible.Details"), args),
                                                     "",
                                                     false));
        // Disabling is queued on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            /** {@inheritDoc} */
            public void run() {
                setInputComponentsEnabled(false);
            }
        });
    }
    
    /**
     * Show invalid file info in the information panel
     *
     */
    public void showInvalidFileInfo() {
        // Unlike showFileNotFound and showIncompatibleTypeInfo, this reports and disables even
        // when the view is not visible.
        mySnapshotController.showError(new ErrorInfo("info", 
                                                     myResourceBundle.getString("CLSnapshotView.Error.FileInvalid.Title"),
                                                     myResourceBundle.getString("CLSnapshotView.Error.FileInvalid.Details"),
                                                     "",
                                                     false));
        // invokeLater makes the disabling run after events already queued on the event thread, and
        // lets this method be called from any thread.
        SwingUtilities.invokeLater(new Runnable() {
            /** {@inheritDoc} */
            public void run() {
                setInputComponentsEnabled(false);
            }
        });
    }

    /**
     * Show file not found info in the information panel
     *
     */
    public void showFileNotFound() {
        // A hidden view reports nothing and leaves the buttons as they are.
        if (!isVisibleView()) {
            return;
        }
        mySnapshotController.showError(new ErrorInfo("info", 
                                                     myResourceBundle.getString("CLSnapshotView.Error.FileNotFound.Title"),
                                                     myResourceBundle.getString("CLSnapshotView.Error.FileNotFound.Details"),
                                                     "",
                                                     false));
        SwingUtilities.invokeLater(new Runnable() {
            /** {@inheritDoc} */
            public void run() {
                setInputComponentsEnabled(false);
            }
        });
    }

    /**
     * Show incompatible type info in the information panel
     */
    public void showIncompatibleTypeInfo() {
        if (!isVisibleView()) {
            return;
        }
        mySnapshotController.showError(new ErrorInfo("info", 
                                                     myResourceBundle.getString("CLSnapshotView.Error.TypeIncompatible.Title"),
                                                     myResourceBundle.getString("CLSnapshotView.Error.TypeIncompatible.Details"),
                                                     "",
                                                     false));
        SwingUtilities.invokeLater(new Runnable() {
            /** {@inheritDoc} */
            public void run() {
                setInputComponentsEnabled(false);
            }
        });

    }
    
    /**
     * Show the details of the given snapshot in the information panel
     * @param snapshotDocument
     */
    public void showSnapshotInfo(Document snapshotDocument) {
        // Open is re-evaluated first, so a file that now previews correctly undoes the disabling
        // left by an earlier error.
        setInputComponentsEnabled(true);        
        Node root = snapshotDocument.getDocumentElement();
        String snapshotDescription = XmlUtils.getInstance().getNodeValue(root, "snapshotDescription");
        String snapshotRelease = XmlUtils.getInstance().getNodeValue(root, "softwareReleaseVersion");
        String snapshotNotes = XmlUtils.getInstance().getNodeValue(root, "notes");

        // The state is recorded even when showSnapshotInformation then returns early for a hidden
        // view.
        myInformationPanelCurrentlyShows = SHOWS_SNAPSHOT_DETAILS;
        showSnapshotInformation(formatSnapshotDescription(snapshotDescription, snapshotRelease, snapshotNotes),
                                getFailedMediatorsInfoText(root));
    }

    /**
     * @param description
     * @param release
     * @param notes
     * @return
     */
    private String formatSnapshotDescription(String description, String release, String notes) {
        // The result has four lines: saved-with label plus release, the description after
        // RegexServices.parseSnapshotInformation, an empty line, then notes label plus notes.
        // Labels are joined directly to their values, so any separator must be in the resource
        // text.
        String savedWithText = myResourceBundle.getString("CLSnapshotView.SnapshotSavedWithLabel_Text") + release;
        String descriptionText = RegexServices.parseSnapshotInformation(description);
        String notesText = myResourceBundle.getString("CLSnapshotView.SnapshotNotesLabel_Text") + notes;
        return savedWithText + "\n" + descriptionText + "\n" + "\n" + notesText + "\n";
    }

    /**
     * Enable/disable the UI components which can be used to send input to the view
     * @param enable boolean flag
     */
    public void setInputComponentsEnabled(boolean enable) {
        // Open is enabled only when enable is true and there is a selected file or the typed name
        // matches an existing entry; enable true with a missing typed name and no selection still
        // takes the else branch.
        if (enable && ((myFileChooser.getSelectedFile() != null) || checkFileNameValidity(myFileChooser.getFileName()))) {
            myActionButton.setDefaultButton(true);
            myActionButton.setEnabled(true);
            // Enabling disables Cancel; the else branch makes Cancel the default button but leaves
            // its enabled state unchanged.
            myCancelButton.setEnabled(false);
        } else {
            myActionButton.setEnabled(false);
            myCancelButton.setDefaultButton(true);
        }
    }

    /**
     * Enable/disable the UI components which can be used to send input to the view
     * 
     * @param enable
     *            flag
     */
    public void setUIComponentsEnabled(boolean enable) {
        // Only the chooser is affected, and a hidden view ignores the call entirely.
        if (!isVisibleView()) {
            return;
        }

        myFileChooser.setFileChooserEnabled(enable);
    }

    private void showSnapshotInformation(String details, String incompleteInfo) {
        if (!isVisibleView()) {
            return;
        }

        // Everything shown before is removed first, so the information panel ends up holding just
        // the new CLInfoPanel.
        removaAllShownInfo();
        mySnapshotDetailsTextArea.setText(details);
        myIncompleteTextArea.setText(incompleteInfo);

        // A new CLInfoPanel is built on each call around the same title label and details text
        // area.
        CLInfoPanel infoPanel = new CLInfoPanel(mySnapshotInfoTitleLabel, mySnapshotDetailsTextArea);
        // A null message from getFailedMediatorsInfoText means nothing failed, so the icon panel
        // is left out.
        if (incompleteInfo != null) {
            infoPanel.addBottomPanel(myIncompletePanel);
        }
        
        myInformationPanel.add(infoPanel, "growx");
        // Components added to a panel already laid out need revalidate to be laid out again and
        // repaint to be drawn.
        myInformationPanel.revalidate();
        myInformationPanel.repaint();
    }

    protected void init() {
        // Listeners go on before the chooser is placed: directory changes and name edits schedule
        // a preview, and an open inside the chooser opens the snapshot.
        myFileChooser = new CLFileChooser();
        
        myFileChooser.addPropertyChangeListener(new DirectoryChangeListener());
        myFileChooser.addFileFieldListener(new FileNameListener());
        myFileChooser.addFileOpenListener(new FileOpenListener());
        // The upper panel's minimum width and the table's preferred width are 88 and 90 percent of
        // the left panel width.
        myFileChooser.getUpperPanel().setMinimumSize(new Dimension((int) (getLeftPanelWidth() * 0.88), 30));
        
        JTable table = myFileChooser.getFileTable();
        table.setName("CL_snapshot_managers_table");

        // The viewport height fits six rows plus six pixels; a row height of 16 gives 102.
        table.setPreferredScrollableViewportSize(new Dimension((int) (getLeftPanelWidth() * 0.90), table.getRowHeight() * 6 + 6));

        // adjust Date column width
        TableColumn col = table.getColumnModel().getColumn(1);
        // Column 1 width is the widest preferred width among its rendered cells. With no rows the
        // loop leaves zero and the default date text width is used instead; 27 pixels are then
        // added, so a widest cell of 80 gives 107.
        int maxColumnWidth = 0;
        for (int row = 0; row < table.getRowCount(); row++) {
            TableCellRenderer renderer = col.getCellRenderer();
            Component compo = table.prepareRenderer(renderer, row, 1);
            int width = compo.getPreferredSize().width;
            if (width > maxColumnWidth) {
                maxColumnWidth = width;
            }
        }
        if (maxColumnWidth == 0) {
            maxColumnWidth = table.getFontMetrics(table.getFont()).stringWidth(DEFAULT_DATE_TEXT);
        }
        maxColumnWidth += 27;
        myFileChooser.setInitialColumnWidth(1, maxColumnWidth);

        // The table scrolls only vertically; no horizontal scroll bar is ever shown.
        JScrollPane fileTableScrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // The scroll pane, its viewport and the table are all non-opaque so the background behind
        // them shows through.
        fileTableScrollPane.setOpaque(false);
        fileTableScrollPane.getViewport().setBackground(Definitions.BACKGROUND_COLOR);
        fileTableScrollPane.setMinimumSize(new Dimension(1, 261));
        fileTableScrollPane.getVerticalScrollBar().setUnitIncrement(20);
        table.setOpaque(false);
        fileTableScrollPane.getViewport().setOpaque(false);
        // Upper panel, table and bottom panel are stacked in that order, each ending its row with
        // wrap.
        myInputPanel.add(myFileChooser.getUpperPanel(), "wrap, growx, gapleft 6");
        myInputPanel.add(fileTableScrollPane, "wrap, growx");
        myInputPanel.add(myFileChooser.getBottomPanel(), "wrap, growx, gapleft 6");
        
        // Open starts disabled here; the constructor's later setInputComponentsEnabled call
        // decides its state.
        configureOpenButton(myActionButton);

        mySnapshotInfoTitleLabel = new PLabel();
        mySnapshotInfoTitleLabel.setText(myResourceBundle.getString("CLSnapshotView.SnapshotInfoTitle_Text"));
        mySnapshotInfoTitleLabel.setAutoTooltipEnabled(false);        
        
        // The detail components are built once here and placed into the information panel only by
        // showSnapshotInformation.
        mySnapshotDetailsTextArea = new JTextArea();
        myIncompletePanel = new PPanel(new MigLayout("fill, ins 0"));
        myIncompletePanel.setBorder(BorderFactory.createEmptyBorder());
        myIncompletePanel.setOpaque(false);
        
        
        myInfoIconLabel = new PLabel(myResourceBundle.getImageIcon("CLSnapshotView.info"));
        myInfoIconLabel.setBorder(new EmptyBorder(3, 3, 3, 3));
        
        // Read-only, word-wrapped, transparent and not focusable, so the message reads like a
        // label next to the icon.
        myIncompleteTextArea = new JTextArea();
        myIncompleteTextArea.setEditable(false);
        myIncompleteTextArea.setLineWrap(true);
        myIncompleteTextArea.setWrapStyleWord(true);
        myIncompleteTextArea.setOpaque(false);
        
        myIncompleteTextArea.setFocusable(false);
        myIncompletePanel.add(myInfoIconLabel, "top, gap 0");
        myIncompletePanel.add(myIncompleteTextArea, "growx, gap 0");
        mySnapshotInfoPanel = new PPanel(new MigLayout("fillx, ins 0 0 n n"));
        mySnapshotInfoPanel.setOpaque(false);
        
        // Localization walks the Swing hierarchy from this view after the input panel has been
        // filled.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }
    
    /** {@inheritDoc} */
    public void processCLControllerEvent(CLControllerEvent event) {
        // update_ui is handled before the visibility check, so even a hidden view re-enables its
        // inputs and rescans its directory.
        if (event.getType().equals("update_ui")) {
            setInputComponentsEnabled(true);
            myFileChooser.setFileChooserEnabled(true);
            myFileChooser.rescanCurrentDirectory();
        }

        // Every other event, and the superclass handling, is skipped while the view is hidden.
        if (!isVisibleView()) {
            return;
        }

        super.processCLControllerEvent(event);

        // For a cancel, the superclass handles the event first and the chooser is re-enabled
        // afterwards.
        if (event.getType().equals("cancelled")) {
            myFileChooser.setFileChooserEnabled(true);
        }
    }

    /**
     * Updates the progress tasks. If the operation has been cancelled, the
     * progress is only passed on when there are no tasks
     * 
     * @param progressTasks
     */
    public void updateProgressTasks(LinkedHashMap<String, ProgressTask> progressTasks) {
        if (!isVisibleView()) {
            return;
        }

        // While the cancel flag is set, only an empty task map reaches the superclass; non-empty
        // updates are dropped until selectSnapshot or a chooser open clears the flag.
        if (!myIsCancelled || progressTasks.isEmpty()) {
            super.updateProgressTasks(progressTasks);
        }
    }

    /** {@inheritDoc} */
    public void updateError(ErrorInfo errorInfo) {
        if (!isVisibleView()) {
            return;
        }
        
        // Inputs, chooser and main view buttons are re-enabled only for an error whose
        // troubleshoot-functions string is empty while the panel-state field is 1 or 2; the
        // superclass receives every error, null included.
        if (errorInfo != null) {
            if ((errorInfo.getTroubleshootFunctions().equals("")) && 
                ((myInformationPanelCurrentlyShows == 2) || 
                 (myInformationPanelCurrentlyShows == 1))) {
                setInputComponentsEnabled(true);
                myFileChooser.setFileChooserEnabled(true);
                myMainController.setMainviewButtonsEnabled(true);
            }
        }
        
        super.updateError(errorInfo);
    }

    private void configureOpenButton(JButton button) {
        // A click and an Enter typed on the focused button both call openSnapshot.
        button.setMnemonic(myResourceBundle.getMnemonic("CLSnapshotView.Open_Mnemonic"));
        button.setName("CLSnapshotView.Open");
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {
            /** {@inheritDoc} */
            public void actionPerformed(ActionEvent e) {
                openSnapshot();
            }
        });
        button.addKeyListener(new KeyAdapter() {
            /** {@inheritDoc} */
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == '\n') {
                    openSnapshot();
                }
            }
        });
    }

    /**
     * @param file
     * @return the URL of the file, or null if it is not an existing file
     */
    private URL getUrl(File file) {
        // Only an existing regular file gets a URL; a directory, a missing path or a
        // MalformedURLException gives null.
        if (file.exists() && file.isFile()) {
            try {
                return file.toURI().toURL();
            }
            catch (MalformedURLException e) {
                return null;
            }
        }
        return null;
    }

    private void selectSnapshot(boolean open) {
        // An empty typed name does nothing, and the cancel flag keeps its value.
        if (myFileChooser.getFileName().equals("")) {
            return;
        }

        myIsCancelled = false;
       
        // true comes from openSnapshot and false from the preview timer task.
        mySnapshotController.handleSnapshotSelection(open);
    }

    private void openSnapshot() {
        myLogger.debug("Open Snapshot action selected");
        // A preview still waiting to fire is cancelled so it cannot call selectSnapshot(false)
        // after the open request.
        if (myShowSnapshotInfoTimerTask != null) {
            myShowSnapshotInfoTimerTask.cancel();
            myShowSnapshotInfoTimerTask = null;
        }
        selectSnapshot(true);
    }

    /**
     * Clears the shown information and schedules a delayed snapshot info update
     */
    private void scheduleSnapshotInfoUpdate() {
        // Stale details are cleared at once, while the new preview waits the full delay.
        clearInformationPanel();
        removaAllShownInfo();
        // Replacing the pending task debounces edits: typing a at 0 ms and b at 300 ms cancels the
        // first task, so one preview runs, at 900 ms.
        if (myShowSnapshotInfoTimerTask != null) {
            myShowSnapshotInfoTimerTask.cancel();
            myShowSnapshotInfoTimerTask = null;
        }
        myShowSnapshotInfoTimerTask = new ShowSnapshotInfoTimerTask();
        myShowSnapshotInfoTimer.schedule(myShowSnapshotInfoTimerTask, SHOW_SNAPSHOT_INFO_DELAY);
    }

    private void removaAllShownInfo() {
        // Both the snapshot info panel and the information panel are emptied and laid out again.
        mySnapshotInfoPanel.removeAll();
        mySnapshotInfoPanel.revalidate();
        mySnapshotInfoPanel.repaint();

        myInformationPanel.removeAll();
        myInformationPanel.revalidate();
        myInformationPanel.repaint();
    }

    /**
     * @param root
     * @return the text listing the mediators whose saving failed, or null if none
     */
    private String getFailedMediatorsInfoText(Node root) {
        // The text of each element child of savingFailed is listed as (A, B, ...) and inserted as
        // {0} of the localized incomplete-file pattern; children X and Y give (X, Y).
        StringBuffer failedMediatorsInfo = new StringBuffer();
        Node savingFailedNode = XmlUtils.getInstance().getNode(root, "savingFailed");
        if (savingFailedNode != null) {
            NodeList failedMediators = savingFailedNode.getChildNodes();
            
            for (int i = 0; i < failedMediators.getLength(); i++) {
                if (failedMediators.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                // The first element opens the bracket; each later one is preceded by a comma and a
                // space.
                if (failedMediatorsInfo.length() > 0) {
                    failedMediatorsInfo.append(", ");
                } else {
                    failedMediatorsInfo.append("(");
                }
                // Assumes every child element has a text child. Whitespace text nodes between
                // elements are skipped.
                failedMediatorsInfo.append(failedMediators.item(i).getFirstChild().getNodeValue());
            }
            
            if (failedMediatorsInfo.length() > 0) {
                failedMediatorsInfo.append(")");
            
                Object[] arguments = new Object[] {failedMediatorsInfo.toString() };
                return MessageFormat.format(myResourceBundle.getString("CLSnapshotView.Error.FileIncomplete.Details") ,arguments);
            }
        }
        
        // Null when savingFailed is missing or has no element children.
        return null;
    }

    /**
     * DirectoryChangeListener
     *
     */
    private class DirectoryChangeListener implements PropertyChangeListener {
        /**
         * Runs for every chooser property change, not only for directory changes.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(evt.getPropertyName())) {
                // A new directory schedules a preview of the typed name there.
                scheduleSnapshotInfoUpdate();
            }
            // When the selection is a directory, any pending preview, including one just scheduled
            // by this same event, is cancelled, and the panel is cleared and Open disabled on the
            // event thread.
            if ((myFileChooser.getSelectedFile() != null) && (myFileChooser.getSelectedFile().isDirectory())) {
                if (myShowSnapshotInfoTimerTask != null) {
                    myShowSnapshotInfoTimerTask.cancel();
                    myShowSnapshotInfoTimerTask = null;
                }
                
                SwingUtilities.invokeLater(new Runnable() {
                    /** {@inheritDoc} */
                    public void run() {
                        removaAllShownInfo();
                        setInputComponentsEnabled(false);
                    }
                });
            }
        }
    }

    private class ShowSnapshotInfoTimerTask extends TimerTask {
        /** {@inheritDoc} */
        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                /** {@inheritDoc} */
                public void run() {
                    // A task that fired but was cancelled or replaced before this runnable ran is
                    // dropped, because cancelling a TimerTask cannot stop a runnable already
                    // queued.
                    if (myShowSnapshotInfoTimerTask == ShowSnapshotInfoTimerTask.this) {
                        selectSnapshot(false);
                    }
                }
            });
        }
    }
    
    private class FileOpenListener implements FileChooserListener {
        /** {@inheritDoc} */
        public void fileOpened(File file) {
            // The flag is cleared here even when the typed name is empty and selectSnapshot
            // returns early.
            myIsCancelled = false;
            openSnapshot();
        }
    }


    private class FileNameListener implements DocumentListener {
        /** {@inheritDoc} */
        public void changedUpdate(DocumentEvent e) {
        }

        /** {@inheritDoc} */
        public void insertUpdate(DocumentEvent e) {
            checkAndScheduleSnapshotValidation(e);
        }
        
        /** {@inheritDoc} */
        public void removeUpdate(DocumentEvent e) {
            checkAndScheduleSnapshotValidation(e);
        }

        /**
         * @param event
         */
        private void checkAndScheduleSnapshotValidation(DocumentEvent event) {
            // An empty field disables Open directly; otherwise Open follows checkFileNameValidity
            // on the whole text. A preview is scheduled in both cases, so erasing the name still
            // clears the panel.
            if (event.getDocument().getLength() == 0) {
                myActionButton.setEnabled(false);
            } else {
                try {
                    // If getText throws, Open keeps its previous state.
                    myActionButton.setEnabled(checkFileNameValidity(event.getDocument().getText(0, event.getDocument().getLength())));
                } catch (BadLocationException e) {
                    // do nothing
                }
            }
            scheduleSnapshotInfoUpdate();
        }
    }

    /**
     * @param fileName
     * @return true if the named file exists
     */
    private boolean checkFileNameValidity(String fileName) {
        // A name whose parent is an existing directory and whose last part is non-empty is looked
        // up in that parent; any other name, such as a bare snap.xml with no parent, is looked up
        // whole in the current directory. Matching is exact string equality on entry names, and
        // directory entries match too.
        File file = new File(fileName);
        File parent = file.getParentFile();
        
        if ((parent != null) && parent.isDirectory() && (file.getName().length() > 0)) {
            String[] fileList = parent.list();
            // list returns null when the directory cannot be read, which counts as not found.
            if (fileList == null)
                return false;
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].equals(file.getName())) 
                    return true;
            }
        }
        else {
            // A relative name whose parent part is not a directory also lands here, and then only
            // matches an entry named by the whole string.
            String[] fileList = myFileChooser.getCurrentDirectory().list();
            if (fileList == null)
                return false;
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].equals(fileName)) 
                    return true;
            }
        }
        return false;
    }
}
