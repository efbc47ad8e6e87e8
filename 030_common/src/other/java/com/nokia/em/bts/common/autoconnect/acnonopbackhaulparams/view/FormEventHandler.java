/*
 * Routes the backhaul parameters form's UI events to the panel and its controller. A text edit
 * clears any shown message and highlights, rebuilds the preview name from the three URL-part
 * fields, and then refreshes the buttons and the view. Button clicks open the preview URL or the
 * parameters dialog, or apply or save the parameters. Focus loss checks a field and its pair, and
 * a combo selection loads a parameter file or opens a chooser. The dialog this handler creates
 * calls back into it through applyOptions and refresh. The panel is the shared state that every
 * handler reads and writes.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.view;

import com.nokia.em.bts.common.autoconnect.AutoConnectDialog;
import com.nokia.em.bts.common.autoconnect.BackhaulParamsListener;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.textfields.BackhaulTextField;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ParamValidationUtils;
import com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams.utils.ScenarioParamsBuilder;
import com.nokia.em.bts.common.autoconnect.util.AutoConnectNameBuilder;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.rp.master.MasterSystem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserDialog;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserOptions;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.em.sitemgr.services.commission.SaveChooserAdapter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class FormEventHandler implements DocumentListener, ItemListener, ActionListener, FocusListener, BackhaulParamsListener {

    /**
     * Panel this handler reads from and drives. It is set once by the constructor, and
     * OpenFileAction also reads it directly.
     */
    BackhaulParamsPanel backhaulParamsPanel;
    
    public FormEventHandler(BackhaulParamsPanel panel) {
        backhaulParamsPanel = panel;
    }
    
    @Override
    public void insertUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        documentChanged(e);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        documentChanged(e);
    }
    
    /**
     * All three document callbacks end up here, so insert, remove and attribute changes are
     * handled alike.
     */
    private void documentChanged(DocumentEvent e) {
        Document doc = e.getDocument();
        // Clearing first makes any shown error or warning go away on the first edit to any field,
        // before the panel reacts to the new text.
        if (backhaulParamsPanel.isErrorShown() || backhaulParamsPanel.isWarningShown()) {
            backhaulParamsPanel.clearMessage();
            backhaulParamsPanel.clearFieldHighlights();
        }
        backhaulParamsPanel.onDocumentChanged(doc);
        // Only edits to a URL-part field rebuild the preview. An empty built name makes the
        // preview widget non-focusable.
        if (backhaulParamsPanel.isUrlPartDocument(doc)) {
            String acName = AutoConnectNameBuilder.build(backhaulParamsPanel.urlPartField1().getText(),
                    backhaulParamsPanel.urlPartField2().getText(),
                    backhaulParamsPanel.urlPartField3().getText());
            backhaulParamsPanel.previewWidget().setFocusable(!acName.isEmpty());
            backhaulParamsPanel.previewWidget().setText(acName);
        }
        // Buttons and view are refreshed last, so they see the text and the preview that were just
        // set.
        backhaulParamsPanel.updateButtons();
        backhaulParamsPanel.updateView();
    }
    
    @Override
    public void actionPerformed(ActionEvent actin) {
        if (actin.getSource().equals(backhaulParamsPanel.previewWidget())) {
            openUrl();
        }
        if (actin.getSource().equals(backhaulParamsPanel.enterParametersWidget())) {
            openFileChooser();
        }
        if (actin.getSource().equals(backhaulParamsPanel.btnApplyParameters())) {
            applyParams();
        }
        if (actin.getSource().equals(backhaulParamsPanel.btnSaveParameters())) {
            saveParamsToFile();
        }
    }

    /**
     * Gives the preview text to the preview widget as a URL, or null when the text is empty. Text
     * that is not a well-formed URL is only printed to the error stream, and the widget's URL is
     * left unchanged.
     */
    private void openUrl() {
        try {
            String value = backhaulParamsPanel.previewWidget().getText();
            if (value.isEmpty()) {
                backhaulParamsPanel.previewWidget().setURL(null);
            } else {
                backhaulParamsPanel.previewWidget().setURL(new URL(value));
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * While the master system reports busy, only the busy message is shown. Otherwise a new dialog
     * is built with this handler as its listener, so its results come back through applyOptions
     * and refresh.
     */
    private void openFileChooser() {
        if (!MasterSystem.isBusy()) {
            backhaulParamsPanel.clearMessage();
            backhaulParamsPanel.setAutoConnectDialog(new AutoConnectDialog(this));
            backhaulParamsPanel.showAutoConnectDialog();
        } else {
            backhaulParamsPanel.showBusyMessage();
        }
    }
    
    /**
     * Parameters are applied only after confirmApply returns true. ScenarioParamsBuilder turns the
     * panel's current scenario values into the parameters that are sent.
     */
    private void applyParams() {
        if (!MasterSystem.isBusy()) {
            if (backhaulParamsPanel.confirmApply()) {
                backhaulParamsPanel.getController().applyParameters(new ScenarioParamsBuilder(backhaulParamsPanel.scenarioParams()).toParams());
            }
        } else {
            backhaulParamsPanel.showBusyMessage();
        }
    }
    
    /**
     * Shows a modal save dialog prefilled with a generated file name. When the dialog returns
     * null, nothing is saved.
     */
    private void saveParamsToFile() {
        SaveChooserDialog saveChooser = createSaveChooser(buildDefaultFileName());
        saveChooser.setModal(true);
        File selectedFile = saveChooser.showSaveDialog();

        if (selectedFile != null) {
            backhaulParamsPanel.getController().saveParameters(new ScenarioParamsBuilder(backhaulParamsPanel.scenarioParams()).toParams(), selectedFile);
        }
    }

    /**
     * Fills the localized file-name pattern with the site name and the current time. When the
     * factory site name is null or empty, a localized fallback name is used instead.
     */
    private String buildDefaultFileName() {
        String timestampFormat = strings[8];
        String siteName = FactoryMode.getSiteName();
        if (siteName == null || siteName.isEmpty()) {
            siteName = backhaulParamsPanel.getString(strings[7]);
        }
        // A new SimpleDateFormat is built on each call from the pattern in strings[8] and applied
        // to the current time.
        String fileNameTimestamp = new SimpleDateFormat(timestampFormat).format(new Date());
        return MessageFormat.format(backhaulParamsPanel.getString(strings[6]), siteName, fileNameTimestamp);
    }

    /**
     * Creates the dialog through the factory, then fills the options object the dialog returns:
     * file name, title, start directory from factory mode, filter, parent frame and listener.
     */
    private SaveChooserDialog createSaveChooser(String defaultFilename) {
        SaveChooserDialog dialog = SaveChooserFactory.create(new SaveChooserOptions());
        SaveChooserOptions options = dialog.getOptions();

        options.setFileName(defaultFilename);
        options.setTitle(backhaulParamsPanel.getString(strings[3]));
        options.setDirectory(FactoryMode.getSaveDirectory());
        options.setFilterName(strings[2]);
        options.setParent(PoseidonRuntime.getInstance().getMainFrame());
        options.setFileFilter(new ExtensionFileFilter(strings[0], backhaulParamsPanel.getString(strings[1])));
        // The listener receives the same options instance that was just filled.
        options.setListener(new SaveChooserAdapter(options));

        return dialog;
    }

    @Override
    public void applyOptions(boolean changedIps, boolean skipAutoReboot, boolean includeDefaults) {
        backhaulParamsPanel.clearMessage();
        backhaulParamsPanel.getController().applyOptions(changedIps, skipAutoReboot, includeDefaults);
    }

    @Override
    public void refresh() {
        backhaulParamsPanel.reload();
    }

    @Override
    public void focusGained(FocusEvent arg0) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        String value = null;
        Object focusLossEvent = e.getSource();
        Component oppositeComponent = e.getOppositeComponent();
        if (isButtonEnabled(oppositeComponent)) {
            return;
        }
        if (e.getSource() instanceof BackhaulTextField) {
            // A non-null key is treated as an error and shown as the message. A source that is not
            // a BackhaulTextField leaves value null, so only the pair checks apply to it.
            value = ParamValidationUtils.getErrorKey(((BackhaulTextField)(e.getSource())).getText());
        }
        if (value != null) {
            backhaulParamsPanel.showFieldError((BackhaulTextField) e.getSource(),
                backhaulParamsPanel.getString(strings[4]),
                backhaulParamsPanel.getString(value));
            return;
        }
        // Each pair is validated whether its primary or its secondary field lost focus.
        if (focusLossEvent.equals(backhaulParamsPanel.primaryField1()) || focusLossEvent.equals(backhaulParamsPanel.secondaryField1())) {
            backhaulParamsPanel.validateFieldPair1();
        }
        if (focusLossEvent.equals(backhaulParamsPanel.primaryField2()) || focusLossEvent.equals(backhaulParamsPanel.secondaryField2())) {
            backhaulParamsPanel.validateFieldPair2();
        }
        if (focusLossEvent.equals(backhaulParamsPanel.primaryField3()) || focusLossEvent.equals(backhaulParamsPanel.secondaryField3())) {
            backhaulParamsPanel.validateFieldPair3();
        }
    }

    /**
     * True only for a JButton with a non-null name equal to strings[5] whose model is enabled. A
     * null component, an unnamed component or any other component type gives false.
     */
    private boolean isButtonEnabled(Component oppositeComponent) {
        if (oppositeComponent == null) {
            return Boolean.FALSE;
        }
        String componentName = oppositeComponent.getName();
        if (componentName != null && oppositeComponent instanceof JButton) {
            ButtonModel model = ((AbstractButton) oppositeComponent).getModel();
            return componentName.equals(strings[5]) && model.isEnabled();
        } else {
            return Boolean.FALSE;
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource().equals(backhaulParamsPanel.fileNameBox())) {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            handleComboSelection();
        }
    }

    /**
     * An ImageIcon entry opens a file chooser, and a File entry is loaded. The selection is reset
     * to -1 in both cases, so picking the same entry again fires a new SELECTED event. The chooser
     * is queued with invokeLater, so it opens after the current combo event has finished.
     */
    private void handleComboSelection() {
        if (backhaulParamsPanel.fileNameBox().getSelectedItem() instanceof ImageIcon) {
            backhaulParamsPanel.fileNameBox().setSelectedIndex(-1);
            backhaulParamsPanel.clearMessage();
            SwingUtilities.invokeLater(new OpenFileAction(this));
            return;
        }
        if (backhaulParamsPanel.fileNameBox().getSelectedItem() instanceof File) {
            File selectedFile = (File) backhaulParamsPanel.fileNameBox().getSelectedItem();
            // A file that no longer exists is not loaded; refreshFileBox is called instead.
            if (isExistingFile(selectedFile)) {
                backhaulParamsPanel.getController().loadParameters(selectedFile);
            } else {
                backhaulParamsPanel.refreshFileBox();
            }
            backhaulParamsPanel.fileNameBox().setSelectedIndex(-1);
        }
    }

    private boolean isExistingFile(File selectedFile) {
        return selectedFile != null && selectedFile.exists();
    }
    
    /**
     * Nine text constants set once by the static initializer. Entries 0 to 2 are the filter
     * extension, the filter description key and the filter name. Entries 3 and 4 are the title
     * keys, entry 5 is the button name checked on focus loss, entries 6 and 7 are the file-name
     * pattern and site fallback keys, and entry 8 is the timestamp format.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Each pass XORs the characters of the current input with a key chosen by position mod 5,
        // interns the result and stores it in the current slot. It then sets the next slot and
        // input and loops again.
        String[] decoded = new String[9];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 95;
                                break;
                            case 2:
                                key = 120;
                                break;
                            case 3:
                                key = 78;
                                break;
                            default:
                                key = 20;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    // currentCase starts at -1, so the default branch stores slot 0 first. Cases 0
                    // to 6 then store slots 1 to 7, and case 7 stores slot 8, publishes the array
                    // to strings and leaves the loop.
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            target = decoded;
                            slot = 7;
                            encoded = "";
                            nextCase = 6;
                            continue outer;
                        case 6:
                            target[slot] = value;
                            target = decoded;
                            slot = 8;
                            encoded = "";
                            nextCase = 7;
                            continue outer;
                        case 7:
                            target[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
