/*
 * Shows the autoconfiguration report in a resizable modal dialog with a read-only, word-wrapped
 * text area and a Save button. Text arrives through updateTextArea and showReport makes the dialog
 * visible. Pressing Save disables the button and opens a file chooser. A chosen file goes to the
 * single registered listener and the button stays disabled, while a cancelled choice re-enables it
 * at once. A separate error message can be shown and later closed when getting the report fails.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.CustomAction;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class AutoconfigurationReportView extends ManagerDialogView implements ActionListener {

    /**
     * Gaps in pixels: 12 between border layout regions, 6 as the text area's inner padding.
     */
    private final int GAP_NORMAL = 12;
    private final int GAP_SMALL = 6;

    private final JTextArea myTextArea = new JTextArea();
    private final JButton mySaveButton = new JButton();

    /**
     * Kept so closeGetReportFailedDialog can close the latest error message by its ID.
     */
    private PAppMessage appMessage;

    /**
     * Only one listener is held; a second addListener call replaces the first.
     */
    private AutoconfigurationReportViewListener myListener;
    private SaveChooserController mySaveChooserController;

    /**
     * Constructor: Create a new AutoconfigurationReportView.
     */
    public AutoconfigurationReportView(AutoconfigurationReportController controller) {
        super(controller, "BTS_AutoconfigurationReport");
        initUI();
        layoutUI();
    }

    public void addListener(AutoconfigurationReportViewListener listener) {
        this.myListener = listener;
    }

    public void initUI() {
        myTextArea.setFocusable(true);
        myTextArea.setEditable(false);
        myTextArea.setBorder(new EmptyBorder(GAP_SMALL, GAP_SMALL, GAP_SMALL, GAP_SMALL));
        myTextArea.setLineWrap(true);
        myTextArea.setWrapStyleWord(true);
        // Taking the panel's background lets the read-only text area blend into the dialog.
        myTextArea.setBackground(getUpperPanel().getBackground());

        closeButton.setName("Autoconfiguration.Report.CloseButton");
        mySaveButton.setName("Autoconfiguration.Report.SaveButton");
        mySaveButton.addActionListener(this);
    }

    private void layoutUI() {
        // Focus cycles between Save and Close only, starting on Save; the text area is left out of
        // this order.
        PListFocusTraversalPolicy policy = new PListFocusTraversalPolicy();
        policy.add(mySaveButton);
        policy.add(closeButton);
        policy.setDefaultComponent(mySaveButton);

        PPanel centerPanel = new PPanel(new BorderLayout(GAP_NORMAL, GAP_NORMAL));
        centerPanel.add(new JScrollPane(myTextArea), BorderLayout.CENTER);
        // A large preferred size lets the panel take all the space MigLayout gives it under push,
        // grow, while the 600 by 400 minimum below sets the starting size.
        centerPanel.setPreferredSize(new Dimension(3000, 2000));

        addFunctionButtonsToButtonPane(new JButton[] {mySaveButton});

        getUpperPanel().setLayout(new MigLayout());
        getUpperPanel().add(centerPanel, "push, grow");

        getRootPane().setDefaultButton(mySaveButton);
        setFocusTraversalPolicy(policy);
        setFocusTraversalPolicyProvider(true);
        localise(this);
        setMinimumSize(new Dimension(600, 400));
        // The dialog starts at its minimum size and is centred for that size, so setSize must come
        // before setLocation.
        setSize(getMinimumSize());
        setLocation(Tools.getCenterLocation(this));
        setTitle(getString("Autoconfiguration.Report.Title_Text"));
        setResizable(true);
        setModal(true);
    }

    public void showReport() {
        myTextArea.setText(myTextArea.getText());
        mySaveButton.requestFocus();
        setVisible(true);
    }

    protected void showGetReportFailedMessage() {
        // A single close action, built from this class's bundle, is the only button the message
        // offers.
        final Action[] actions = {new CustomAction("CloseAction",I18n.getI18n().getBundle(getClass()), null)};
        appMessage = new PAppMessage(
                getString("Autoconfiguration.Title_Text"),
                getString("Autoconfiguration.Report.Failed.Header_Text"),
                getString("Autoconfiguration.Report.Failed.Message_Text"),
                null, actions);
        appMessage.setIcon(null);
        appMessage.setMessageLevel(PAppMessage.MessageLevel.ERROR);

        // Shown over the main application frame taken from the UserInterface service, not over
        // this dialog.
        PStaticDialogs.showMessage(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), appMessage );
    }

    public void closeGetReportFailedDialog() {
        // Does nothing if no error message was ever shown; otherwise closes the dialog with the
        // last message's ID.
        if (appMessage != null) {
            PStaticDialogs.closeOpenMessageDialog(appMessage.getID());
        }
    }

    @Override
    public boolean isDialogClosingDenied() {
        return true;
    }

    public String getAutoconfigurationReport() {
        return myTextArea.getText();
    }

    protected void updateTextArea(String data) {
        this.myTextArea.setText(data);
    }

    @Override
    public void closeSaveDialog() {
        // Acts only when a chooser exists and is visible: its selection is cancelled and the Save
        // button is enabled again.
        if (this.mySaveChooserController != null && this.mySaveChooserController.isVisible()) {
            ((SaveChooserView)mySaveChooserController.getView()).cancelSelection();
            mySaveButton.setEnabled(true);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object button = e.getSource();
        // Disabling first stops a second click from opening another chooser while one is open.
        if (button.equals(mySaveButton)) {
            mySaveButton.setEnabled(false);
            save();
        }
    }

    private void save() {
        // A new chooser controller each time, so the model settings below never carry over from an
        // earlier save.
        mySaveChooserController = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
        final String fileName = getString("Autoconfiguration.Report.DefaultFileName_Text");
        final String saveKey = "btsgui.autoconfReportSaveKey";
        final String reportTitle = getString("Autoconfiguration.Report.SaveTitle_Text");
        SaveChooserModel saveModel = mySaveChooserController.getModel();
        // The default name is the localised base name with a date added by CoreUtils, using the
        // localised extension.
        saveModel.setDefaultFileName(CoreUtils.addDateToFileName(fileName, getString("FileFilterExtension")));
        saveModel.setDialogTitle(reportTitle);
        saveModel.setSettings(StaticInfo.getSettings());
        saveModel.setSettingsKey(saveKey);
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        PFileFilter filter = new PFileFilter(getString("FileExtension"),
                getString("FileFilterDescription"));
        saveModel.setFileFilter(filter);
        saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));
        mySaveChooserController.setVisible(true);
        File selectedFile = mySaveChooserController.selectFile();
        // A null result or a missing listener re-enables the button at once; with a file, onSave
        // gets it and the button stays disabled until enableSaveButton or closeSaveDialog runs.
        if (selectedFile != null && myListener != null) {
            myListener.onSave(selectedFile);
        } else {
            enableSaveButton();
        }
    }

    public void enableSaveButton() {
        this.mySaveButton.setEnabled(true);
    }
}
