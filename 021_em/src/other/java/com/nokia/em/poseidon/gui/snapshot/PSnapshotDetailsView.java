/*
 * Builds and shows a modal dialog with the details of the current snapshot: notes, file name,
 * saving date, user name, a versions heading with the manager name, and the saved and opened
 * versions. The constructor keeps the controller and the snapshot info, loads the resource bundle,
 * registers the controller as GUI listener, then builds the GUI and restores the location.
 * buildGui lays out label and value rows in a GridBagLayout, reads each value through
 * getDataFromInfo, which falls back to an empty string for any missing part, and closes through
 * the controller's destroy. showMessage gives the error dialog the controller shows when no
 * snapshot info could be loaded.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.snapshot.desc.ManagerShortName;
import com.nokia.em.poseidon.services.snapshot.desc.Notes;
import com.nokia.em.poseidon.services.snapshot.desc.SavingDate;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.desc.SoftwareReleaseVersion;
import com.nokia.em.poseidon.services.snapshot.desc.UserName;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * PSnapshotDetailsView show details of current snapshot.
 */
public class PSnapshotDetailsView extends JDialogViewBase {

    /**
     * Different fields to show.
     * 
     */
    private static enum infoKey {
        /**
         * Each constant selects one case of the switch in getDataFromInfo, and so one value shown
         * in the dialog.
         */
        KEY_NOTES, KEY_FILENAME, KEY_SAVING_DATE, KEY_USER_NAME, KEY_MANAGER_NAME, KEY_SAVED_VERSION, KEY_OPENED_VERSION,
    }

    /**
     * Kept so that the Close button can destroy the controller and, with it, this dialog.
     */
    private PSnapshotDetailsController mySnapshotDetailsController;
    private ResourceBundle myResourceBundle;
    /**
     * May be null; the dialog is then still built, with every value empty.
     */
    private SnapshotInfo mySnapshotInfo;

    /**
     * Its text is not set here; it carries only the name "CloseAction", which the localizer pass
     * at the end of buildGui sees together with the bundle.
     */
    private JButton myCloseButton;

    /**
     * Constructor.
     * 
     * @param controller
     *            Main Controller reference
     * @param parent
     *            Reference to the window that's acting as this windows parent
     * @param info
     *            Reference to snapshot info data
     */
    public PSnapshotDetailsView(PSnapshotDetailsController controller, Frame parent, SnapshotInfo info) {
        super(controller, parent);

        mySnapshotDetailsController = controller;
        mySnapshotInfo = info;

        myResourceBundle = I18n.getI18n().getBundle(this.getClass());

        // The controller is registered before the GUI is built, so it is in place before any
        // component exists.
        addGuiListener(controller);

        // The GUI is built and packed before the stored location is restored.
        buildGui();
        restoreLocation();
    }

    /**
     * Shows an error dialog.
     * 
     * @param errorType
     *            Defines the type of the dialog to show.
     */
    public void showMessage(PSnapshotController.ErrorType errorType) {
        // Only NO_INFORMATION shows a dialog; any other error type does nothing.
        if (errorType.equals(PSnapshotController.ErrorType.NO_INFORMATION)) {
            
            // The main frame is the parent, not this dialog, because the controller calls this
            // before this dialog is ever made visible and then destroys it.
            PStaticDialogs.showErrorDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
                    myResourceBundle.getString("PSnapshotDetailsView.Title"),
                    myResourceBundle.getString("PSnapshotDetailsView.NoInfo_header"),
                    myResourceBundle.getString("PSnapshotDetailsView.NoInfo_message"), null);
        }
    }

    /**
     * Ignores both arguments, so no child view is ever added to this dialog.
     */
    @Override
    public void add(View view, Object constraints) {
        // Currently not used for anything.
    }

    /**
     * Two columns: column 0 holds the key-named labels and column 1 holds the values; the
     * constraints object c is reused row by row, so every field changed for one row must be reset
     * or overwritten for the next.
     */
    private void buildGui() {
        setTitle(myResourceBundle.getString("PSnapshotDetailsView.Title"));

        PPanel mainContentPanel = new PPanel();
        mainContentPanel.setLayout(new BorderLayout());
        setContentPane(mainContentPanel);

        PPanel infoPanel = new PPanel();
        infoPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        mainContentPanel.add(infoPanel, BorderLayout.CENTER);
        
        // Labels get an 18 pixel left gap and 3 below; values also get 12 on the right, away from
        // the dialog edge.
        Insets labelInsets = new Insets(0, 18, 3, 0);
        Insets valueInsets = new Insets(0, 18, 3, 12);
        
        // Notes:
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = 1;
        // The first row alone gets a 12 pixel top gap from the dialog border.
        c.insets = new Insets(12, 18, 3, 0);

        infoPanel.add(createLabel("PSnapshotDetailsView.NotesLabel"), c);
        c.gridx++;
        c.insets = new Insets(12, 18, 3, 12);
        c.fill = GridBagConstraints.BOTH;
        // Only the notes value stretches in both directions; fill and weightx are set back right
        // after, so later values keep their natural size.
        c.weightx = 1;

        PLabel notesLabel = new PLabel();
        // Only the notes pass through format, so only they are broken into lines of at most 50
        // characters; the other values stay on one line.
        notesLabel.setText(format(getDataFromInfo(infoKey.KEY_NOTES)));
        infoPanel.add(notesLabel, c);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;

        // File name:
        c.gridx--;
        c.gridy++;
        c.insets = labelInsets;
        infoPanel.add(createLabel("PSnapshotDetailsView.FileNameLabel"), c);
        c.gridx++;
        c.insets = valueInsets;
        infoPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_FILENAME)), c);

        // Saving Date:
        c.gridx--;
        c.gridy++;
        c.insets = labelInsets;
        infoPanel.add(createLabel("PSnapshotDetailsView.SavingDateLabel"), c);
        c.gridx++;
        c.insets = valueInsets;
        infoPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_SAVING_DATE)), c);

        // Saving User:
        c.gridx--;
        c.gridy++;
        c.insets = labelInsets;
        infoPanel.add(createLabel("PSnapshotDetailsView.UserNameLabel"), c);
        c.gridx++;
        c.insets = valueInsets;
        infoPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_USER_NAME)), c);


        // Versions label:
        c.gridx--;
        c.gridy++;
        // The versions heading spans both columns from column 0, which the previous step already
        // set.
        c.insets = new Insets(6, 18, 12, 12);//Larger gap here to separate this from user above
        c.gridwidth = 2;
        PLabel versionsLabel = createTextLabel(
        	        MessageFormat.format(
        	            myResourceBundle.getString("PSnapshotDetailsView.VersionLabel"),
        		        new Object[] {getDataFromInfo(infoKey.KEY_MANAGER_NAME)}));
        versionsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        infoPanel.add(versionsLabel, c);
        c.gridwidth = 1;

        // Saved version:
        c.gridy++;
        // No gridx-- precedes this row, because the heading row left gridx at 0.
        c.insets = labelInsets;
        infoPanel.add(createLabel("PSnapshotDetailsView.SavedVersionLabel"), c);
        c.gridx++;
        c.insets = valueInsets;
        infoPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_SAVED_VERSION)), c);

        // Opened version:
        c.gridx--;
        c.gridy++;
        c.insets = labelInsets;
        infoPanel.add(createLabel("PSnapshotDetailsView.OpenedVersionLabel"), c);
        c.gridx++;
        // A bottom gap of 18 closes the last row.
        c.insets = new Insets(0, 18, 18, 12);
        // This last value cell takes all spare space, which keeps the rows above packed to the top
        // left.
        c.weighty = 1;
        c.weightx = 1;
        infoPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_OPENED_VERSION)), c);        

        // Bottom button bar
        myCloseButton = new JButton();
        myCloseButton.setName("CloseAction");
        myCloseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Closing goes through the controller, not through dispose, so the controller
                // handles its own teardown.
                mySnapshotDetailsController.destroy();
                
            }
        });

        AbstractButton[] buttons = new AbstractButton[] { myCloseButton };

        mainContentPanel.add(new PTaskViewButtonBar(buttons), BorderLayout.SOUTH);

        // Localize the view
        Localizer localizer = LocalizerRegistry.lookup("swing");
        // Runs after all components exist, so every label named by a resource key is inside the
        // hierarchy handed to the localizer.
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // Set after the content is complete, so pack sizes the dialog to the final layout.
        setModal(true);
        setResizable(false);
        pack();
    }

    /**
     * Leaves the text empty and stores the resource key as the component name, for the localizer
     * pass in buildGui.
     */
    private PLabel createLabel(String key) {
        PLabel label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setName(key);
        return label;
    }

    private PLabel createTextLabel(String text) {
        return new PLabel(text);
    }

    private String getDataFromInfo(infoKey key) {
        // The empty string is returned for a null info and for any null object or text, so callers
        // and format never get null.
        String data = "";
        // The view is also built when no snapshot info is available
        if (mySnapshotInfo == null) {
            return data;
        }
        switch (key) {
        case KEY_NOTES:
            Notes notes = mySnapshotInfo.getNotes();
            if (notes != null) {
                String notesText = notes.getNotes();
                if (notesText != null) {
                    data = notesText;
                }
            }
            break;
        case KEY_FILENAME:
            String filename = mySnapshotInfo.getFileName();
            if (filename != null) {
                // The name may hold encoded spaces, e.g. "my%20snap.xml" is shown as "my
                // snap.xml".
                data = filename.replace("%20", " ");
            }
            break;
        case KEY_MANAGER_NAME:
            ManagerShortName managerShortName = mySnapshotInfo.getManagerShortName();
            if(managerShortName != null) {
            String managerShortNameNotes = managerShortName.getManagerShortName();
                if (managerShortNameNotes != null) {
                    data = managerShortNameNotes;
                }
            }
            break;
        case KEY_OPENED_VERSION:
            String opening = mySnapshotInfo.getOpeningVersion();
            if (opening != null) {
                data = opening;
            }
            break;
        case KEY_SAVED_VERSION:
            SoftwareReleaseVersion softwareReleaseVersion = mySnapshotInfo.getSoftwareReleaseVersion();
            if (softwareReleaseVersion != null) {
                String softwareReleaseVersionNotes = softwareReleaseVersion.getSoftwareReleaseVersion();
                if (softwareReleaseVersionNotes != null) {
                    data = softwareReleaseVersionNotes;
                }
            }
            break;

        case KEY_SAVING_DATE:
            SavingDate savingDate = mySnapshotInfo.getSavingDate();
            if (savingDate != null) {
                String savingDateNotes = savingDate.getSavingDate();
                if (savingDateNotes != null) {
                    data = savingDateNotes;
                }
            }
            break;
        case KEY_USER_NAME:
            UserName userName = mySnapshotInfo.getUserName();
            if (userName != null) {
                String userNameNotes = userName.getUserName();
                if (userNameNotes != null) {
                    data = userNameNotes;
                }
            }
            break;
        }
        return data;
    }

    /**
     * Adds line breaks to the <code>input</code> string if it's longer than <code>lineLength</code>. Words are not
     * split by line breaks.
     * 
     * @param input
     *            string to process.
     * @return A string that might contain line breaks.
     */
    private String format(String input) {
        // Maximum length for the line before a line break is added:
        int lineLength = 50;
        StringBuilder format = new StringBuilder();
        String remaining = input;
        String line = "";

        // Runs only while more than 50 characters remain; e.g. 60 characters whose last space in
        // the first 50 is at index 44 give a first line of 44 characters, then the 16 characters
        // left, starting with that space, are appended unchanged.
        while (remaining.length() > lineLength) {
            // Breaks at the last space inside the first 50 characters when it lies after index 0;
            // otherwise the line is hard-cut at 50, splitting a longer word.
            if (remaining.substring(0, lineLength).lastIndexOf(" ") > 0) {
                line =
                        remaining
                                .substring(0, remaining.substring(0, lineLength).lastIndexOf(" "));
            } else {
                line = remaining.substring(0, lineLength);
            }
            format.append(line);
            format.append("\n");
            // The space is not consumed, so the next line starts with it; a leading space at index
            // 0 is not taken as a break, so such a line is hard-cut at 50 characters. An input of
            // exactly 50 characters is returned unchanged.
            remaining = remaining.substring(line.length());

        }
        // Add remaining string if there's anything left.
        if (remaining.length() > 0) {
            format.append(remaining);
        }
        return format.toString();
    }

}
