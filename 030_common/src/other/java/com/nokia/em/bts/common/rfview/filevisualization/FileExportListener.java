/*
 * Turns the progress of visualized files into status updates in the export table. handle saves a
 * ready file at once; otherwise the listener attaches itself and the file later reports through
 * the callbacks. onProcess does the same save, and the other three callbacks set SAVING,
 * FILE_NOT_FOUND or STOPPED. Each update finds its row by the output path, so resolveOutputPath
 * here must match ExportDialog's.
 */
package com.nokia.em.bts.common.rfview.filevisualization;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * The listener to the edit file events for informing GUI about the event thrown by file.
 * <p>
 * This can be e.g. file saved event.
 */
final class FileExportListener implements ExportEventListener {

    private final Path basePath;
    /**
     * The dialog's table model, with output Paths in column 0 and FileStatus values in column 1.
     */
    private TableModel table;

    FileExportListener(Path basePath, TableModel table) {
        this.basePath = basePath;
        this.table = table;
    }

    /**
     * A file that is not ready is only attached here, and its image is written when it later calls
     * onProcess.
     */
    public void handle(final VisualizedFile file) {
        if (!file.isReady()) {
            file.attach(this);
            return;
        }

        saveImage(file);
    }

    /**
     * Saves the thumbnail of preview to a image file.
     * <p>
     * The file is saved where 'basePath' tells.
     */
    private void saveImage(final VisualizedFile file) {
        // The preview and the first two entries of getComponents are drawn into one image; fewer
        // than two components makes renderComparison throw.
        final BufferedImage image =
                ThumbnailRenderer.renderComparison(file.getPreview(), file.getComponents());
        final Path path = resolveOutputPath(basePath, file.getPath());
        try {
            // strings[1] is the ImageIO format name. On a write failure the error is logged, the
            // row is set to FILE_NOT_FOUND and the method returns before OK is set.
            ImageIO.write(image, strings[1], path.toFile());
            // Frees the image's cached resources once it has been written.
            image.flush();
        } catch (IOException e) {
            Logger.getLogger(this.getClass()).error(strings[2], e);
            setStatus(path, FileStatus.FILE_NOT_FOUND);
            return;
        }
        setStatus(path, FileStatus.OK);
    }

    @Override
    public void onFileNotFound(final FileEvent event) {
        setStatus(resolveOutputPath(basePath, event.getPath()), FileStatus.FILE_NOT_FOUND);
    }

    @Override
    public void onProcess(final FileEvent event) {
        saveImage(event.getHandler());
    }

    @Override
    public void onSaving(final FileEvent event) {
        setStatus(resolveOutputPath(basePath, event.getPath()), FileStatus.SAVING);
    }

    @Override
    public void onStopped(final FileEvent event) {
        setStatus(resolveOutputPath(basePath, event.getPath()), FileStatus.STOPPED);
    }

    /**
     * Changes only the first row whose path equals the given one and whose status is not STOPPED,
     * so a STOPPED status is never replaced. If no row matches, nothing changes. Each setValueAt
     * makes the dialog run tableChanged again.
     */
    private void setStatus(final Path path, final FileStatus status) {
        for (int loop = 0; loop < table.getRowCount(); loop++) {
            if (table.getValueAt(loop, 0).equals(path)
                    && !FileStatus.STOPPED.equals(table.getValueAt(loop, 1))) {
                table.setValueAt(status, loop, 1);
                return;
            }
        }
    }

    /**
     * Base path resolved with the file name cut at lastIndexOf plus strings[0]; both copies of
     * this rule must agree for setStatus to find rows.
     */
    private static Path resolveOutputPath(final Path basePath, final Path filePath) {
        final String name = ThumbnailRenderer.fileNameOf(filePath);
        final int lastIndexOf = name.lastIndexOf(""); //$NON-NLS-1$
        return basePath.resolve(name.substring(0, lastIndexOf) + strings[0]);
    }
    /**
     * Three texts: the output suffix, the image format name and the log message for a failed
     * write.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Slot 0 is filled on the pass with state -1, slot 1 with state 0 and slot 2 with state 1;
        // strings is assigned only after the last slot.
        String[] decoded = new String[3];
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
                        // Each character is XORed with a key chosen by its position modulo 5.
                        switch (position % 5) {
                            case 0:
                                key = 71;
                                break;
                            case 1:
                                key = 31;
                                break;
                            case 2:
                                key = 60;
                                break;
                            case 3:
                                key = 96;
                                break;
                            default:
                                key = 91;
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
