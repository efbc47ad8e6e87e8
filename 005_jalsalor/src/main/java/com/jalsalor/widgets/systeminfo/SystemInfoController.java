/*
 * Holds one dialog reference and forwards show, hide and clipboard copy to it. setDialog must be
 * called before the other methods, because they dereference the field.
 */
package com.jalsalor.widgets.systeminfo;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

public class SystemInfoController {

    private SystemInfoDialog dialog;

    public void setDialog(SystemInfoDialog dialog) {
        this.dialog = dialog;
    }

    public SystemInfoDialog getDialog() {
        return this.dialog;
    }

    public void copyToClipboard() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(dialog.buildSummary()), null);
    }
    
    public void showDialog() {
        dialog.setVisible(true);
    }
    
    public void hideDialog() {
        dialog.setVisible(false);
    }
}
