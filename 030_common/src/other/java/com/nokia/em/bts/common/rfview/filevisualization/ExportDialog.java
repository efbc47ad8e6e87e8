/*
 * Modal dialog that lists one row per export target, each row holding the resolved output path and
 * a FileStatus that starts as WAITING. Other code changes the status column through getTableModel,
 * for example FileExportListener.setStatus. Every change comes back through tableChanged, which
 * keeps the action button enabled while any row is still pending and enables the close button only
 * when every row is final. The action button sets the rows of stopped files to STOPPED and then
 * disables itself. Column headers, title and button text come from the strings table filled in the
 * static block.
 */
package com.nokia.em.bts.common.rfview.filevisualization;

import com.nokia.em.bts.common.util.ui.HelpDialog;
import com.nokia.widgets.table.AlignedRenderer;
import com.nokia.widgets.table.SimTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Modal Dialog showing the saving status of image files according to defined names and path.
 */
public class ExportDialog extends HelpDialog implements TableModelListener {

    private DefaultTableModel tableModel;

    /**
     * Kept in the same order as the table rows, so in the button action the index of an entry is
     * also its row index.
     */
    private List<FileEntry> entries;
    private RepaintObserver imageObserver;
    private JButton button;

    public ExportDialog(JFrame parent, Path path, List<FileEntry> entries) {
        super(null, parent);

        this.entries = entries;
        helpButton.setVisible(false);

        List<Path> files = new ArrayList<>();
        for (FileEntry entry : entries) {
            // Rows are built with the same path rule as FileExportListener, because status updates
            // find their row by Path.equals on column 0; if one rule changes without the other,
            // rows stay at WAITING.
            files.add(resolveOutputPath(path, entry.getPath()));
        }

        // tablemodel
        tableModel = new DefaultTableModel(createTableRows(files), new Vector<>(Arrays.asList(
                strings[2], 
                strings[1]))) { 

            // Status cells change only through setValueAt from code, never by user editing.
            @Override
            public boolean isCellEditable(int rowIndex, int mColIndex) {
                return false;
            }
        };
        // Added after the rows were passed to the model constructor, and no change is fired before
        // the button below exists, so tableChanged never sees a null button.
        tableModel.addTableModelListener(this);
        SimTable trnasferTable = new SimTable(tableModel);
        imageObserver = new RepaintObserver(trnasferTable);
        // Column 1 holds FileStatus values; the renderer and tableChanged cast them, so any other
        // value there throws ClassCastException.
        trnasferTable.getColumnModel().getColumn(1).setCellRenderer(new IconCellRenderer());
        getTopPanel().setLayout(new BorderLayout());
        getTopPanel().add(new JScrollPane(trnasferTable));
        getTopPanel().setBorder(BorderFactory.createEmptyBorder(12, 18, 12, 18));

        button = new JButton(strings[4]);
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // loop advances in step with entries, so each stopped file's own row becomes
                // STOPPED; every setValueAt fires tableChanged.
                int loop = 0;
                for (FileEntry fileEntry : ExportDialog.this.entries) {
                    if (fileEntry.getFile().isStopped()) {
                        tableModel.setValueAt(FileStatus.STOPPED, loop, 1);
                    }
                    loop++;
                }
                // Disabled after the loop, because each setValueAt above runs tableChanged, which
                // can enable the button again.
                button.setEnabled(false);

            }
        });
        addButton(button);

        setLocationByPlatform(true);
        setTitle(strings[3]);
        setResizable(true);
        setModalityType(ModalityType.APPLICATION_MODAL);
        enableMenuBarLookAndFeel();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        localize(this);
        pack();
    }

    /**
     * Must give the same Path as FileExportListener.resolveOutputPath for the same input: the name
     * from fileNameOf, cut at the index from lastIndexOf, with strings[0] appended, resolved
     * against basePath.
     */
    protected static Path resolveOutputPath(final Path basePath, final Path filePath) {
        final String name = ThumbnailRenderer.fileNameOf(filePath);
        final int lastIndexOf = name.lastIndexOf(""); //$NON-NLS-1$
        return basePath.resolve(name.substring(0, lastIndexOf) + strings[0]);
    }

    @Override
    protected void cleanup() {
        // The base class cleans up first, then the window is released.
        super.cleanup();
        dispose();
    }

    public DefaultTableModel getTableModel() {
        return tableModel;
    }

    /**
     * One row per path in list order, with the Path in column 0 and FileStatus.WAITING in column
     * 1; an empty list gives an empty table.
     */
    private static Vector<Vector<Object>> createTableRows(final List<Path> items) {
        Vector<Vector<Object>> vector = new Vector<>(items.size());
        for (Path fullfilepath : items) {
            final Vector<Object> item = new Vector<>(Arrays.asList(fullfilepath, FileStatus.WAITING));
            vector.add(item);
        }
        return vector;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Despite its name, notInFinal ends true only when every row's status is final, and one
        // pending row makes it false. With an empty table it stays true, so close is enabled and
        // the action button disabled.
        boolean notInFinal = true;
        for (int loop = 0; loop < tableModel.getRowCount(); loop++) {
            if (!((FileStatus) tableModel.getValueAt(loop, 1)).isFinalStatus()) {
                notInFinal = false;
            }
        }
        button.setEnabled(!notInFinal);
        closeButton.setEnabled(notInFinal);
    }

    /**
     * Draws the status cell with the icon of its FileStatus.
     */
    private class IconCellRenderer extends AlignedRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Icon icon = ((FileStatus) value).getIcon();
            // Animated ImageIcons report new frames to their observer; pointing it at the shared
            // RepaintObserver makes the table repaint so the animation moves.
            if (icon instanceof ImageIcon) {
                ((ImageIcon) icon).setImageObserver(imageObserver);
            }
            setIcon(icon);
            return this;
        }
    }

    /**
     * One observer for all status icons that repaints the whole table when a frame or the full
     * image arrives.
     */
    private static class RepaintObserver implements ImageObserver {

        private JTable table;

        RepaintObserver(JTable table) {
            this.table = table;
        }

        @Override
        public boolean imageUpdate(Image m, int infoflags, int x, int y, int width, int height) {
            if (hasFlag(infoflags)) {
                table.repaint();
            }
            // Returning false stops further updates. Example: FRAMEBITS alone repaints and returns
            // true, ALLBITS repaints and returns false, ABORT alone returns false without a
            // repaint.
            return (infoflags & (ImageObserver.ABORT | ImageObserver.ALLBITS)) == 0;
        }

        private boolean hasFlag(int infoflags) {
            return (infoflags & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) != 0;
        }
    }
    /**
     * Five texts: the output suffix, the two column headers, the title and the button label.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Slots are filled in order 0 to 4. The first pass runs with state -1 and later passes
        // with states 0 to 3, each storing its string at index and moving on; strings is assigned
        // only after slot 4.
        String[] decoded = new String[5];
        int index = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int current = state;
            char[] buffer = encoded.toCharArray();
            int limit = buffer.length;
            int position = 0;
            int phase;
            if (limit <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int cursor = position;
                    while (true) {
                        char c = work[cursor];
                        int key;
                        // Each character is XORed with one of five keys chosen by its position
                        // modulo 5, and position moves one character per pass.
                        switch (position % 5) {
                            case 0:
                                key = 65;
                                break;
                            case 1:
                                key = 68;
                                break;
                            case 2:
                                key = 85;
                                break;
                            case 3:
                                key = 111;
                                break;
                            default:
                                key = 93;
                                break;
                        }
                        work[cursor] = (char) (c ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        cursor = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once position reaches the end, the string is interned and stored, and the outer
                // loop restarts with the next state.
                if (limit <= position) {
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }
}
