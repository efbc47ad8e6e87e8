/*
 * Exports the view's frequency table. The action sets translated labels on the file chooser and
 * shows it. If a file is picked, it builds export data from the table model and hands it to a
 * table exporter tied to the view's controller and the application frame, which exports with
 * printed lines on.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.save.ExportData;
import com.nokia.em.bts.common.save.TableExporter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.ChooserLabels;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Exports the frequency table to a file chosen by the user.
 */
@SuppressWarnings("serial")
class ExportAction extends AbstractAction
{
    /**
     * Entry 0 is passed translated to the export data; entries 1 and 2 become the chooser's
     * labels.
     */
    private static final String[] exportLabels =
    { "", "", "" };
    final SynchronisationView outer;

    ExportAction(final SynchronisationView view)
    {
        super();
        outer = view;
    }

    @Override
    public void actionPerformed( final ActionEvent e)
    {
        // Labels are set before the chooser is shown, so this showing uses them.
        outer.getChooserSettings().setLabels(
            new ChooserLabels(outer.translate(exportLabels[1]), outer.translate(exportLabels[2])));
        outer.fileChooser.show(true);
        final File fileNames = outer.fileChooser.getSelectedFile();
        // When no file is selected, nothing is exported.
        if (fileNames != null)
        {
            saveFile(fileNames);
        }
    }

    private void saveFile(final File file)
    {
        final TableExporter tableExporter = new TableExporter(outer.getController(), ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), buildSaveData(file));
        tableExporter.setPrintLines(true);
        tableExporter.export();
    }

    private ExportData buildSaveData(final File file)
    {
        // Only the frequency table's model goes into the list; the following list argument is
        // passed empty, and the path is the file's absolute path.
        final List tableModels = new ArrayList();
        tableModels.add(outer.frequencyTable.getModel());
        
        return new ExportData(tableModels, outer.translate(exportLabels[0]), new ArrayList<>(), file.getAbsolutePath());
    }
}
