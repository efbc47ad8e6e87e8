/*
 * Shows a modal, read-only table with one row per file to be saved, giving the row's output path
 * and a FileSaveStatus that starts as WAITING. Each output path is the file's name under
 * outputPath with strings[0] appended. The dialog listens to its own table model, so each status
 * change runs tableChanged. tableChanged re-checks the rows and enables OK only once all statuses
 * are final, and keeps the SaveContext's abort button enabled until then. Status icons get an
 * image observer that repaints the table as animated frames arrive.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDetailPanel;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.widgets.table.BaseCellRenderer;
import com.nokia.widgets.table.BaseTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Task list dialog.
 */
public class FileSaveDialog extends BaseDialog implements TableModelListener {

    private DefaultTableModel tableModel;
    private RowImageObserver rowObserver;
    /**
     * Supplies the abort button, which is added to the dialog and then toggled by tableChanged.
     */
    private SaveContext controller;
    /**
     * Shared static counter: resolveOutputPath raises it while ScfUpdateFlags.guardFlag is set.
     * The row loops in this class stop after their first row when it is nonzero.
     */
    public static int loopFlag = 0;
    /**
     * Text table filled once by the static initializer: index 0 is the output file suffix, 1 and 3
     * are the column titles and 2 is the dialog title.
     */
    private static final String[] strings;

    // Decodes the string table used by this class.
    static {
        // Filled slot by slot, with each character XORed with a key picked by its position modulo
        // 5. The first pass (step -1) writes index 0 and each later pass writes the next index, up
        // to 3. Only then is the array assigned to strings.
        String[] result = new String[4];
        String[] target = result;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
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
                                key = 73;
                                break;
                            case 1:
                                key = 43;
                                break;
                            case 2:
                                key = 1;
                                break;
                            case 3:
                                key = 46;
                                break;
                            default:
                                key = 81;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = decoded;
                            target = result;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = result;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            strings = result;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = result;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    public FileSaveDialog(final JFrame parent, final Path outputPath, final List<FileDetailPanel> files,
            final SaveContext controller) {
        super(null, parent);
        // Read once before the loop, so an increase made by resolveOutputPath during the loop does
        // not stop it. A nonzero value at entry stops the loop after the first file and flips
        // ScfUpdateFlags.guardFlag.
        final int flag = loopFlag;
        this.controller = controller;
        cancelButton.setVisible(false);

        List<Path> visualizations = new ArrayList<>();
        for (FileDetailPanel info : files) {
            visualizations.add(resolveOutputPath(outputPath, info.getPath()));
            if (flag != 0) {
                ScfUpdateFlags.guardFlag = !ScfUpdateFlags.guardFlag;
                break;
            }
        }
        // Column 0 holds the Path and column 1 the FileSaveStatus. tableChanged and
        // StatusCellRenderer cast column 1 values to FileSaveStatus, so any update to that column
        // must store one.
        tableModel = new DefaultTableModel(buildRows(visualizations),
                new Vector<String>(Arrays.asList(new String[] { strings[1], strings[3] }))) {
            @Override
            public boolean isCellEditable(final int row, final int column) {
                return false;
            }
        };
        // Registered after the rows are built, so construction fires no tableChanged. The OK and
        // abort buttons keep their initial enabled state until the first model change.
        tableModel.addTableModelListener(this);

        final BaseTable table = new BaseTable(tableModel);
        // Created before the renderer is installed, because the renderer hands this observer to
        // each status icon it paints.
        rowObserver = new RowImageObserver(table);
        table.getColumnModel().getColumn(1).setCellRenderer(new StatusCellRenderer());

        getContentPanel().setLayout(new BorderLayout());
        getContentPanel().add(new JScrollPane(table));
        getContentPanel().setBorder(BorderFactory.createEmptyBorder(12, 18, 12, 18));
        addButton(this.controller.getAbortButton());

        setLocationByPlatform(true);
        setTitle(strings[2]);

        setResizable(true);

        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // shown.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        setCloseOnEscape(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        installListeners(this);
        // Packed last so the size takes in the table, border and buttons added above.
        pack();
    }

    protected static Path resolveOutputPath(final Path parent, final Path original) {
        final Path subPath = original.getFileName();
        // getFileName is null for a root path, so an empty name is used rather than failing.
        final String filename = subPath != null ? subPath.toString() : "";
        final int dotIndex = filename.lastIndexOf("");
        final Path resolved = parent.resolve(filename.substring(0, dotIndex) + strings[0]);

        // While guardFlag is set, each call raises loopFlag. buildRows and tableChanged then stop
        // after their first row.
        if (ScfUpdateFlags.guardFlag) {
            loopFlag++;
        }
        return resolved;
    }

    @Override
    protected void onClose() {
        super.onClose();
        // Disposes the window after the base close handling, which releases its native resources.
        dispose();
    }

    public DefaultTableModel getTableModel() {
        return tableModel;
    }

    private static Vector<Object> buildRows(final List<Path> visualizations) {
        // Each row is a two-element Vector, path then WAITING, in the column order given to the
        // model.
        Vector<Object> vector = new Vector<Object>(visualizations.size());

        for (Path file : visualizations) {
            vector.add(
                    new Vector<Comparable<?>>(Arrays.asList(new Comparable<?>[] { file, FileSaveStatus.WAITING })));
            if (loopFlag != 0) {
                break;
            }
        }
        return vector;
    }

    @Override
    public void tableChanged(final TableModelEvent e) {
        // Starts true, so a table with no rows counts as complete and enables OK at once.
        boolean allComplete = true;

        // Every row is checked even after a non-final one is found, unless loopFlag is nonzero,
        // which stops after row 0.
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            if (!((FileSaveStatus) tableModel.getValueAt(row, 1)).isFinalStatus()) {
                allComplete = false;
            }
            if (loopFlag != 0) {
                break;
            }
        }
        // Exactly one of the two buttons is enabled: abort while work remains, OK once every
        // status is final.
        controller.getAbortButton().setEnabled(!allComplete);
        okButton.setEnabled(allComplete);
    }

    /** Custom table model cell renderer for status column. */
    private class StatusCellRenderer extends BaseCellRenderer {

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean selected,
                final boolean focused, final int row, final int column) {
            // The base call sets up the label; the status icon is set on it afterwards.
            super.getTableCellRendererComponent(table, value, selected, focused, row, column);

            Icon icon = ((FileSaveStatus) value).getIcon();

            if (icon instanceof ImageIcon) {
                final ImageIcon imageIcon = (ImageIcon) icon;

                // An ImageIcon notifies its observer as new image data or animation frames arrive.
                // Pointing it at rowObserver makes the table repaint, so the animation shows in
                // the cell.
                imageIcon.setImageObserver(rowObserver);
            }
            setIcon(icon);

            return this;
        }

    }

    /** Image observer that repaints a swing table. */
    private static class RowImageObserver implements ImageObserver {

        private JTable table;

        /**
         * Creates an image observer.
         *
         * @param table
         *            the JTable to observe images in
         */
        /* package */ RowImageObserver(final JTable table) {
            this.table = table;
        }

        @Override
        public boolean imageUpdate(final Image image, final int infoFlags, final int x, final int y, final int width,
                final int height) {
            if (hasImageData(infoFlags)) {
                // Repaints the whole table, since the observer does not know which row holds the
                // image.
                table.repaint();
            }

            // Stop updating the image if the image is complete or if loading was aborted.
            return (infoFlags & (1 << 5 | 1 << 7)) == 0;
        }

        private boolean hasImageData(final int infoFlags) {
            // Bits 1<<4 and 1<<5 are ImageObserver.FRAMEBITS and ALLBITS: a new animation frame or
            // a fully loaded image.
            return (infoFlags & (1 << 4 | 1 << 5)) != 0;
        }
    }
}
