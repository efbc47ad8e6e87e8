/*
 * Builds a modal, fixed-size dialog that shows a snapshot's stored metadata: notes, decoded file
 * name, saving date, user name, manager name, and saved and opened software versions. The
 * constructor stores the SnapshotInfo and the class bundle, then buildGui lays out a two-column
 * GridBag of key labels and value labels. Every value is read through getDataFromInfo, which turns
 * any missing part into an empty string. Key labels and the close button get only component names,
 * and a swing localizer pass over the finished hierarchy fills them from the bundle before pack.
 * The close button hands control back to the controller's destroy, and showMessage reports the
 * no-information error.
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
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Dialog showing the details of a snapshot.
 * 
 */
public class PSnapshotDetailsView extends JDialogViewBase {

    /**
     * Per-class bundle supplying the title, the error texts, the version heading pattern and,
     * through the localizer, the text of named components.
     */
    private ResourceBundle myResourceBundle = null;

    /**
     * Source of every displayed value; getDataFromInfo dereferences it in every case, so it must
     * be non-null when buildGui runs.
     */
    private SnapshotInfo mySnapshotInfo = null;

    private JButton myCloseButton = null;

    /**
     * Kept typed as the snapshot details controller so the close listener can call destroy on it.
     */
    private PSnapshotDetailsController mySnapshotDetailsController = null;

    /**
     * List-based focus order for the dialog; addFocusTraversalPolicy puts the close button into
     * it.
     */
    private final PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();

    /**
     * Creates the snapshot details dialog.
     * 
     * @param controller
     *            Controller used by this view
     */
    public PSnapshotDetailsView(PSnapshotDetailsController controller, Frame owner, SnapshotInfo info) {
        super(controller, owner);
        mySnapshotDetailsController = controller;
        mySnapshotInfo = info;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        addGuiListener(controller);
        // buildGui reads both mySnapshotInfo and myResourceBundle, so they must be assigned before
        // this call.
        buildGui();
        restoreSettings();
    }

    /**
     * Show error dialog, only supported error type is No Information.
     * 
     * @param type - The error type.
     */
    public void showMessage(PSnapshotController.ErrorType type) {
        // Only NO_INFORMATION produces a dialog; any other error type returns without showing
        // anything. The error dialog is parented on the application frame from the UserInterface
        // service, not on this dialog.
        if (type.equals(PSnapshotController.ErrorType.NO_INFORMATION)) {
            PStaticDialogs
                    .showErrorDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class)
                            .getFrame(),
                            myResourceBundle.getString("PSnapshotDetailsView.Title"),
                            myResourceBundle.getString("PSnapshotDetailsView.NoInfo_header"),
                            myResourceBundle.getString("PSnapshotDetailsView.NoInfo_message"), null);
        }
    }

    /**
     * Build the GUI
     */
    private void buildGui() {
        setTitle(myResourceBundle.getString("PSnapshotDetailsView.Title"));

        PPanel contentPanel = new PPanel();
        contentPanel.setLayout(new BorderLayout());
        setContentPane(contentPanel);

        // Column 0 holds key labels and column 1 holds values. The rows are notes, file name,
        // saving date, user name, a version heading spanning both columns, saved version and
        // opened version.
        PPanel upperPanel = new PPanel();
        // give top and right padding:
        upperPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 6));
        upperPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        contentPanel.add(upperPanel, BorderLayout.CENTER);

        // Both columns indent 18 pixels and leave 3 below, and the value column also keeps 12 on
        // the right. The first and last rows replace these with more space above or below.
        Insets firstColInsets = new Insets(0, 18, 3, 0);
        Insets secondColInsets = new Insets(0, 18, 3, 12);

        // Start populating the panel
        //
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(12, 18, 3, 0);
        upperPanel.add(createLabel("PSnapshotDetailsView.NotesLabel"), gbc);

        gbc.gridx++;
        gbc.insets = new Insets(12, 18, 3, 12);

        // The notes pane fills its cell both ways and takes the spare width of column 1.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        // Why the notes label is inside scroll pane? It is for layout
        // requirement: if there is large amount of string, it should not be
        // fully shown!
        addNotesToPanel(upperPanel, gbc);

        // Reset some gbc properties
        gbc.fill = GridBagConstraints.NONE;
        // Without this reset, each later value label would also stretch and absorb spare width.
        gbc.weightx = 0.0;

        // Steps back to column 0 on a new row; this gridx--/gridy++ then gridx++ pattern repeats
        // for each key/value pair, so gridx only alternates between 0 and 1.
        gbc.gridx--;
        gbc.gridy++;
        gbc.insets = firstColInsets;
        upperPanel.add(createLabel("PSnapshotDetailsView.FileNameLabel"), gbc);
        gbc.gridx++;
        gbc.insets = secondColInsets;
        upperPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_FILENAME)), gbc);

        gbc.gridx--;
        gbc.gridy++;
        gbc.insets = firstColInsets;
        upperPanel.add(createLabel("PSnapshotDetailsView.SavingDateLabel"), gbc);
        gbc.gridx++;
        gbc.insets = secondColInsets;
        PLabel versionLabel = createTextLabel(getDataFromInfo(infoKey.KEY_SAVING_DATE));
        upperPanel.add(versionLabel, gbc);

        gbc.gridx--;
        gbc.gridy++;
        gbc.insets = firstColInsets;
        upperPanel.add(createLabel("PSnapshotDetailsView.UserNameLabel"), gbc);
        gbc.gridx++;
        gbc.insets = secondColInsets;
        upperPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_USER_NAME)), gbc);

        // Version label will span two columns
        gbc.gridx--;
        gbc.gridy++;
        // increase insets for version label
        gbc.insets = new Insets(6, 18, 12, 12);
        // gridx is already 0 here, so with width 2 the heading covers both columns of its row.
        gbc.gridwidth = 2;
        // Argument 0 of the bundle's version heading pattern is the manager short name, or an
        // empty string when the info has none.
        Object[] params = { getDataFromInfo(infoKey.KEY_MANAGER_NAME) };
        PLabel temp = createTextLabel(MessageFormat.format(myResourceBundle
                .getString("PSnapshotDetailsView.VersionLabel"), params));
        temp.setLabelType(ClientProperties.LABEL_TITLE);
        upperPanel.add(temp, gbc);

        // The width returns to one cell; gridx is still 0 from the heading row, so the next key
        // label lands in column 0.
        gbc.gridwidth = 1;
        gbc.gridy++;
        gbc.insets = firstColInsets;
        upperPanel.add(createLabel("PSnapshotDetailsView.SavedVersionLabel"), gbc);
        gbc.gridx++;
        gbc.insets = secondColInsets;
        upperPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_SAVED_VERSION)), gbc);

        gbc.gridx--;
        gbc.gridy++;
        gbc.insets = firstColInsets;
        PLabel openedVersionLabel = createLabel("PSnapshotDetailsView.OpenedVersionLabel");
        upperPanel.add(openedVersionLabel, gbc);
        gbc.gridx++;
        // An 18-pixel bottom inset gives the last row extra space below the grid.
        gbc.insets = new Insets(0, 18, 18, 12);

        // the last row takes the remaining space
        gbc.weighty = 1.0;
        // weightx is 1 again, so this value cell shares spare width with the notes pane.
        gbc.weightx = 1.0;

        upperPanel.add(createTextLabel(getDataFromInfo(infoKey.KEY_OPENED_VERSION)), gbc);

        // Create close button
        myCloseButton = new JButton();
        // the name is used as the resource key by the localizer
        myCloseButton.setName("CloseAction");

        myCloseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Closing is left entirely to the controller; the view does not dispose itself
                // here.
                mySnapshotDetailsController.destroy();
            }
        });

        AbstractButton[] buttons = { myCloseButton };
        PTaskViewButtonBar buttonbar = new PTaskViewButtonBar(buttons);
        // then add the buttonbar onto the bottom of the view component
        contentPanel.add(buttonbar, BorderLayout.SOUTH);

        // This runs after every component exists, so the walk over the dialog reaches the close
        // button and all named key labels. It also runs before pack, so the packed size includes
        // the localized text.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myResourceBundle);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        setModal(true);

        // this is not resizable window
        setResizable(false);

        // add explicit focus TraversalPolicy
        addFocusTraversalPolicy();

        // The dialog is not resizable, so the size computed here is final; the notes pane adds its
        // fixed 95-pixel height.
        pack();

        // Pressing Enter anywhere in the dialog triggers the close button, which also starts with
        // the focus.
        getRootPane().setDefaultButton(myCloseButton);
        myCloseButton.requestFocus();
    }

    private void addFocusTraversalPolicy() {
        myFocusPolicy.add(myCloseButton);
        setFocusTraversalPolicy(myFocusPolicy);
    }

    private void addNotesToPanel(PPanel upperPanel, GridBagConstraints gbc) {
        // The label is wrapped in a scroll pane so long notes scroll inside a fixed area instead
        // of enlarging the dialog.
        PMultiLineLabel notesTextLabel = createNotesLabel();
        JScrollPane scrollPane = createNotesScrollPane(notesTextLabel);
        upperPanel.add(scrollPane, gbc);
    }

    private PMultiLineLabel createNotesLabel() {
        PMultiLineLabel notesTextLabel = new PMultiLineLabel();
        notesTextLabel.setBorder(new EmptyBorder(0, 4, 0, 4));
        // Shows an empty string when the snapshot has no notes object or no notes text.
        notesTextLabel.setText(getDataFromInfo(infoKey.KEY_NOTES));
        notesTextLabel.setBackgroundColorTransparent();
        // Five rows is the label's own height hint; the visible height is set by the scroll pane's
        // preferred size.
        notesTextLabel.setRows(5);
        return notesTextLabel;
    }

    private JScrollPane createNotesScrollPane(PMultiLineLabel notesTextLabel) {
        final JScrollPane scrollPane = new JScrollPane(notesTextLabel);
        // Preferred width 0 lets the cell's fill and the other rows of column 1 set the width. The
        // fixed 95-pixel height bounds how much of the notes is visible.
        scrollPane.setPreferredSize(new Dimension(0, 95));

        // Put the vertical scroll bar to the start position.
        Runnable vertScrollToTop = new Runnable() {
            @Override
            public void run() {
                scrollPane.getVerticalScrollBar().setValue(0);
            }
        };

        // The reset is queued on the event thread, so it runs after the current dialog
        // construction and pack have finished.
        SwingUtilities.invokeLater(vertScrollToTop);
        return scrollPane;
    }

    private PLabel createLabel(String name) {
        PLabel label = new PLabel();
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // No text is set here; the name carries the bundle key that the localizer pass in buildGui
        // resolves.
        label.setName(name);
        return label;
    }

    private PLabel createTextLabel(String text) {
        return PLabel.createValueText(text);
    }

    /**
     * Selects which SnapshotInfo field getDataFromInfo reads.
     */
    private enum infoKey {
        KEY_NOTES, KEY_FILENAME, KEY_SAVING_DATE, KEY_USER_NAME, KEY_MANAGER_NAME, KEY_SAVED_VERSION, KEY_OPENED_VERSION
    }

    /**
     * Get the specific snapshot information parameter from snapshot information bean
     * 
     * @return String value that presents the parameter
     * @param key
     */
    private String getDataFromInfo(infoKey key) {
        // Each case leaves this empty string when any link in its chain is null, so labels never
        // receive null text.
        String returnValue = "";
        switch (key) {
        case KEY_NOTES: {
            Notes notes = mySnapshotInfo.getNotes();
            if (notes != null) {
                String temp = notes.getNotes();
                if (temp != null) {
                    returnValue = temp;
                }
            }
            break;
        }
        case KEY_FILENAME: {
            String temp = mySnapshotInfo.getFileName();
            if (temp != null) {
                try {
                    // For example, "my%20snapshot.xml" becomes "my snapshot.xml"; a '+' is also
                    // decoded to a space.
                    returnValue = URLDecoder.decode(temp, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // the java.net.URLEncoder.encode() uses quite different
                    // "encoding scheme" compared to java.net.URLDecoder.decode()
                    // java.net.URLEncoder.encode() is encoding ' 'to '+' instead
                    // of %20
                    // just forward the file name "as-is" if decoding with UTF-8
                    // fails: convert %20 to ' '

                    returnValue = temp.replace("%20", " ");
                }
            }
            break;
        }
        case KEY_SAVING_DATE: {
            SavingDate savingDate = mySnapshotInfo.getSavingDate();
            if (savingDate != null) {
                String temp = savingDate.getSavingDate();
                if (temp != null) {
                    returnValue = temp;
                }
            }
            break;
        }
        case KEY_USER_NAME: {
            UserName userName = mySnapshotInfo.getUserName();
            if (userName != null) {
                String temp = userName.getUserName();
                if (temp != null) {
                    returnValue = temp;
                }
            }
            break;
        }
        case KEY_MANAGER_NAME: {
            ManagerShortName managerShortName = mySnapshotInfo.getManagerShortName();
            if (managerShortName != null) {
                String temp = managerShortName.getManagerShortName();
                if (temp != null) {
                    returnValue = temp;
                }
            }
            break;
        }
        case KEY_SAVED_VERSION: {
            SoftwareReleaseVersion version = mySnapshotInfo.getSoftwareReleaseVersion();
            if (version != null) {
                String temp = version.getSoftwareReleaseVersion();
                if (temp != null) {
                    returnValue = temp;
                }
            }
            break;
        }
        case KEY_OPENED_VERSION: {
            // The opening version is a plain string on the info, with no wrapper object to unwrap.
            String temp = mySnapshotInfo.getOpeningVersion();
            if (temp != null) {
                returnValue = temp;
            }
            break;
        }
        }
        return returnValue;
    }

	@Override
	public void add(View view, Object constraint) {
		//currently not implemented
	}
}
