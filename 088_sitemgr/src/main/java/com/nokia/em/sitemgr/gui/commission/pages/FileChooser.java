package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.sitemgr.services.commission.CheckResult;
import com.nokia.em.sitemgr.services.commission.Configuration;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * File chooser of a commissioning file. Beside the file list it shows the information found in the
 * selected file, entry by entry; the file can be approved only when at least one entry is valid.
 */
public class FileChooser extends FileChooserBase {

    private final JTextArea myInfoArea = new JTextArea(12, 24);
    /**
     * Kept so that getSelectedFileSCFInfo() returns the same object the text was built from.
     */
    private Configuration myFileInfo;

    public FileChooser(String currentDirectoryPath) {
        super(currentDirectoryPath);
        myInfoArea.setEditable(false);
        JPanel accessory = new JPanel(new BorderLayout());
        accessory.add(new JScrollPane(myInfoArea), BorderLayout.CENTER);
        setAccessory(accessory);
    }

    /**
     * Shows the information of the selected file and enables approving when an entry is valid.
     * 
     * @param info information of the selected file, or null when no file is selected
     */
    public void setFileInfo(Configuration info) {
        myFileInfo = info;
        StringBuilder text = new StringBuilder();
        if (info != null) {
            // Each entry gives a line "name: state", then one indented line "  key: value" per
            // option. Entries with null options give only the first line.
            for (CheckResult entry : info.getEntries()) {
                text.append(entry.getName()).append(": ").append(entry.getState()).append('\n');
                Map options = entry.getOptions();
                if (options != null) {
                    for (Iterator it = options.entrySet().iterator(); it.hasNext();) {
                        Map.Entry option = (Map.Entry) it.next();
                        text.append("  ").append(option.getKey()).append(": ").append(option.getValue()).append('\n');
                    }
                }
            }
        }
        myInfoArea.setText(text.toString());
        // Scrolls the text back to the top for each new file.
        myInfoArea.setCaretPosition(0);
        // A null info or one with no valid entry disables approving. A file passes when at least
        // one entry is valid.
        setApproveButtonEnabled(info != null && !info.noneValid());
    }

    /**
     * @return the information last set for the selected file, or null
     */
    public Configuration getSelectedFileSCFInfo() {
        return myFileInfo;
    }
}
