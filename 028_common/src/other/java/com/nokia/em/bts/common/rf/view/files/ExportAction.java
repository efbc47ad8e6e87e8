/*
 * An action whose execute asks the FileController given at construction to export everything it
 * holds.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractExportAction;

@SuppressWarnings("serial")
public class ExportAction extends AbstractExportAction {
    private FileController controller;

    public ExportAction(FileController controller) {
        this.controller = controller;
    }

    @Override
    public void execute() {
        controller.exportAll();
    }
}
