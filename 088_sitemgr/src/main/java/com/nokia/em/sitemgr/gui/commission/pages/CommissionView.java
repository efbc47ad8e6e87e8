package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * View of the SCF save page: the save chooser with the elements to export beside it (all are
 * checked at first), and the messages about elements whose data cannot be saved.
 */
public class CommissionView extends SaveChooserView {

    /** Extension of the saved SCF. */
    private static final String FILE_EXTENSION = ".xml";

    /** Resource keys of the texts. */
    private static final String TITLE_KEY = "CommissionView.Title";

    private static final String FILE_READ_FAILED_KEY = "CommissionView.FileReadFailed";

    private static final String PARAMS_UNAVAILABLE_KEY = "CommissionView.ParamsUnavailable";

    private static final String NO_MODEL_DATA_KEY = "CommissionView.NoModelData";

    private static final String EXPORT_FAILED_KEY = "CommissionView.ExportFailed";

    private final ResourceBundle messages;

    private final JPanel elementPanel;

    /**
     * Keeps the elements in the order given. Boxes are found through the element's equals and
     * hashCode.
     */
    private final Map<CommissionableElement, JCheckBox> elementBoxes =
            new LinkedHashMap<CommissionableElement, JCheckBox>();

    public CommissionView(CommissionSavePage page, Component parent) {
        super(page, parent);
        messages = I18n.getI18n().getBundle(getClass());
        elementPanel = new JPanel();
        elementPanel.setLayout(new BoxLayout(elementPanel, BoxLayout.Y_AXIS));
        setAccessory(elementPanel);
    }

    /**
     * Shows the elements that can be exported.
     */
    public void setCommissionableElements(List<CommissionableElement> elements) {
        elementPanel.removeAll();
        // The old boxes are copied first, so an element listed again keeps its check state.
        // Elements no longer listed lose theirs.
        Map<CommissionableElement, JCheckBox> previous =
                new LinkedHashMap<CommissionableElement, JCheckBox>(elementBoxes);
        elementBoxes.clear();
        for (CommissionableElement element : elements) {
            JCheckBox box = previous.get(element);
            if (box == null) {
                // A new element starts checked.
                box = new JCheckBox(element.getName(), true);
            }
            elementBoxes.put(element, box);
            elementPanel.add(box);
        }
        elementPanel.revalidate();
        elementPanel.repaint();
    }

    /**
     * @return the checked elements
     */
    public List<CommissionableElement> getSelectedElements() {
        // A new list in display order, empty when nothing is checked.
        List<CommissionableElement> selected = new ArrayList<CommissionableElement>();
        for (Map.Entry<CommissionableElement, JCheckBox> entry : elementBoxes.entrySet()) {
            if (entry.getValue().isSelected()) {
                selected.add(entry.getKey());
            }
        }
        return selected;
    }

    /**
     * Lets the user choose the file, starting from the given one. The chosen file is given to
     * the page.
     *
     * @return false when the user cancelled
     */
    public boolean chooseFile(File defaultFile) {
        setSelectedFile(defaultFile);
        // On cancel the page is not told of any file, though the selected file was set.
        if (!requestFile()) {
            return false;
        }
        ((CommissionSavePage) getController()).setFile(getSelectedFile());
        return true;
    }

    /**
     * @return the extension of the saved SCF
     */
    public String getFileExtension() {
        return FILE_EXTENSION;
    }

    /**
     * Asks the user to confirm writing the file in its state, and checks the disk space.
     */
    public boolean confirmFile(File file, PFileUtils.FileState state) {
        // Disk space is checked only when the user accepted the file state.
        return confirmFileState(file, state) && confirmDiskSpace(file);
    }

    public void showFileReadFailed(List<CommissionableElement> elements) {
        showWarning(FILE_READ_FAILED_KEY, elements);
    }

    public void showParamsUnavailable(List<CommissionableElement> elements) {
        showWarning(PARAMS_UNAVAILABLE_KEY, elements);
    }

    public void showNoModelData() {
        // With no element names, the details text is empty.
        showWarning(NO_MODEL_DATA_KEY, new ArrayList<CommissionableElement>());
    }

    public void showExportFailed() {
        showWarning(EXPORT_FAILED_KEY, new ArrayList<CommissionableElement>());
    }

    private void showWarning(String key, List<CommissionableElement> elements) {
        StringBuilder names = new StringBuilder();
        for (CommissionableElement element : elements) {
            // Names are joined by newlines with none at the end: A and B give "A\nB".
            if (names.length() > 0) {
                names.append('\n');
            }
            names.append(element.getName());
        }
        PStaticDialogs.showWarningDialog(myParentComponent, messages.getString(TITLE_KEY),
                messages.getString(key), names.toString(), null);
    }
}
