/*
 * Builds a scrollable drill-down list of file items and wraps the operations on it: adding single
 * paths or a directory listing, selecting, filtering, expanding, deleting, saving and printing.
 * All entries go into one DefaultListModel that the list displays. Removals through deleteAll,
 * removeFile and clearEvents report a FileEvent to the EventSink given at construction. Previews
 * come from a PreviewManager. Saving and printing route each shown item either to the
 * DrillDownPaneQueue, when it already has a preview, or to a fresh preview request followed by
 * expansion.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.ServiceEvent;
import com.nokia.em.bts.common.rf.view.files.listener.CompletionListener;
import com.nokia.em.bts.common.rf.view.files.listener.EventSink;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.DrillDownPaneQueue;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.FileFilter;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.ListDataHandler;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.NavigationListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.SelectionHandler;
import com.nokia.em.bts.common.rf.view.files.print.ImagePagePrinter;
import com.nokia.em.bts.common.rf.view.files.print.PrintEventHandler;
import com.nokia.em.bts.common.rf.view.files.print.PrintReportBuilder;
import com.nokia.em.bts.common.rf.view.files.save.ImageSaveListener;
import com.nokia.em.bts.common.rf.view.files.save.SaveAllAction;
import com.nokia.em.bts.common.rf.view.files.save.SaveProgressDialog;
import com.nokia.em.bts.common.rf.view.files.visualize.FileEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.FileItem;
import com.nokia.em.bts.common.rf.view.files.visualize.PreviewCallback;
import com.nokia.em.bts.common.rf.view.files.visualize.PreviewManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.drilldown.DrillDownItem;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class FileBrowserPanel {

    private static final String reservedText = decode("");
    private final static String strings[] = {decode(""),
        decode(""),
        decode(""),
        decode("")};
    /**
     * Passed to the list as its initial selection and compared against in hasSelection.
     */
    private static final int noSelection = -1;
    private DefaultListModel<FileItem> listModel;
    private FileDrillDownList drillDownList;
    private EventSink eventSink;
    private FileFilter filter;
    private Logger logger = Logger.getLogger(FileBrowserPanel.class);
    private PreviewManager previewManager;
    private JScrollPane scrollPane;
    /**
     * Kept as a field because save and print handlers receive it and already-previewed items are
     * queued on it.
     */
    private DrillDownPaneQueue drillDownListener;

    // Strings are stored XOR-encoded with a five-value repeating key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The init steps must run in this order: initScrollPane wraps the list that initList builds,
     * and initListeners attaches to that same list.
     */
    public FileBrowserPanel(LoopGuard loopGuard, EventSink eventSink) {
        this.eventSink = eventSink;
        initList();
        initScrollPane();
        initListeners(loopGuard);
    }

    private void initList() {
        listModel = new DefaultListModel<>();
        drillDownList = new FileDrillDownList(listModel, noSelection, false);
        drillDownListener = new DrillDownPaneQueue(drillDownList);
        // The pane queue is registered before the NavigationListener, so it comes first in the
        // list's notification order.
        drillDownList.addNavigationListener(drillDownListener);
    }

    private void initScrollPane() {
        scrollPane = new JScrollPane(drillDownList);
        scrollPane.putClientProperty(strings[3], false);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    }

    private void initListeners(LoopGuard loopGuard) {
        previewManager = new PreviewManager();
        // All three listeners share the caller's LoopGuard.
        drillDownList.addNavigationListener(new NavigationListener(loopGuard));
        drillDownList.getSelectionModel().addListSelectionListener(new SelectionHandler(loopGuard));
        drillDownList.getListModel().addListDataListener(new ListDataHandler(loopGuard));
        filter = new FileFilter();
        drillDownList.setFilter(filter);
    }

    public void addPath(Path path) {
        addItem(new FileItem(path, eventSink));
    }

    private void addItem(FileItem item) {
        listModel.addElement(item);
    }

    /**
     * Only the items the list currently shows are deleted; entries not shown stay on disk and in
     * the model.
     */
    public void deleteAll() {
        drillDownList.getShownItems().stream()
                .forEach(this::deleteFile);
    }

    private void deleteFile(FileItem fileItem) {
        // The event is sent before Files.delete; if the delete throws, the error is logged and the
        // item stays in the model.
        eventSink.fileRemoved(new FileEvent(fileItem.getPath()));
        try {
            Files.delete(fileItem.getPath());
            removeItem(fileItem);
        } catch (IOException ex) {
            logger.error(strings[0], ex);
        }
    }

    /**
     * Unlike deleteFile, this leaves the file on disk; a path not in the model is ignored and
     * sends no event.
     */
    public void removeFile(Path path) {
        Optional<FileItem> item = findItem(path);
        if (item.isPresent()) {
            eventSink.fileRemoved(new FileEvent(path));
            removeItem(item.get());
        }
    }

    private void removeItem(DrillDownItem item) {
        listModel.removeElement(item);
    }

    /**
     * Resets the model, the preview manager and the sink together, sending no per-file removal
     * events.
     */
    public void clearAll() {
        listModel.clear();
        previewManager.clear();
        eventSink.clear();
    }

    /**
     * Entries are collected first and added after the stream closes; if reading fails partway, the
     * entries read so far are still added.
     */
    public void loadDirectory(Path path) {
        ArrayList<FileItem> list = new ArrayList<>();
        try (DirectoryStream<Path> directoryStream = Files.newDirectoryStream(path, strings[2])) {
            directoryStream
                    .forEach(filePath -> list.add(new FileItem(filePath, eventSink)));

        } catch (IOException ex) {
            logger.error(strings[1], ex);
        }
        addItems(list);
    }

    private void addItems(List<FileItem> itemList) {
        itemList.stream().forEach(listModel::addElement);
    }

    /**
     * Runs on a new thread, so the shown items are read and expanded off the caller's thread.
     */
    public void expandAll() {
        new Thread(() -> drillDownList.getShownItems().stream()
                .filter(fileItem -> fileItem.isExpandable())
                .forEach(this::expandItem)).start();
    }

    public void selectPath(Path path) {
        Optional<FileItem> item = findItem(path);
        if (item.isPresent()) {
            showItem(item.get(), true);
        }
    }

    /**
     * Scans the whole model rather than only the shown items, so a path that is not shown is still
     * found; with duplicate paths the first match wins.
     */
    private Optional<FileItem> findItem(Path path) {
        return Collections.list(listModel.elements())
                .stream()
                .filter(fileItem -> fileItem.getPath().equals(path))
                .findFirst();
    }

    /**
     * Opens the item's pane, scrolls to its bounds, then selects it by its position in getPanes();
     * an item missing from getPanes() gives index -1.
     */
    private void showItem(FileItem item, boolean animated) {
        drillDownList.setDrillDownPaneVisibleAt(item, animated);
        scrollPane.getViewport().scrollRectToVisible(item.getBounds());
        drillDownList.setSelectedIndex(drillDownList.getPanes().indexOf(item));
    }

    /**
     * The preview is requested before expanding; non-expandable items get neither.
     */
    public void expandItem(FileItem item) {
        if (item.isExpandable()) {
            showPreview(item);
            item.expand();
        }
    }

    public void showPreview(FileItem item) {
        previewManager.requestPreview(item.getPath(), new PreviewCallback(item));
    }

    /**
     * These four methods hand the service event straight to the preview manager.
     */
    public void addEventListener(ServiceEvent serviceEvent) {
        previewManager.addEventListener(serviceEvent);
    }

    public void removeEventListener(ServiceEvent serviceEvent) {
        previewManager.removeEventListener(serviceEvent);
    }

    public void registerEventHandler(ServiceEvent serviceEvent) {
        previewManager.registerEventHandler(serviceEvent);
    }

    public void unregisterEventHandler(ServiceEvent serviceEvent) {
        previewManager.unregisterEventHandler(serviceEvent);
    }

    /**
     * The text is set on both the FileFilter and the list before refresh, so the refresh uses the
     * new text in both.
     */
    public void applyFilter(String filterString) {
        filter.setFilterText(filterString);
        drillDownList.setFilterText(filterString);
        drillDownList.refresh();
    }

    /**
     * The save run is queued on the event dispatch thread before the dialog is shown, so the
     * dialog's table model already exists when saveEntries fills it.
     */
    public void saveFiles(Path dst) {
        boolean guard = LoopGuard.guard;
        UserInterface uiService = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        JFrame frame = uiService.getFrame();
        List<FileItem> list = drillDownList.getShownItems();
        SaveAllAction saveAllAction = new SaveAllAction(eventSink, list);
        SaveProgressDialog progressDialog = new SaveProgressDialog(frame, dst, list, saveAllAction);
        SwingUtilities.invokeLater(()
                -> saveEntries(list, dst, progressDialog.getTableModel()));
        progressDialog.setVisible(true);
        if (ScfUpdateState.enabled) {
            LoopGuard.guard = !guard;
        }
    }

    private void saveEntries(List<FileItem> entryList, Path dst,
            DefaultTableModel tableModel) {
        boolean guard = LoopGuard.guard;
        for (FileItem entry : entryList) {
            // One listener per entry binds the entry, target folder and progress table; writeImage
            // handles already-previewed entries, and the listener itself is the completion
            // callback otherwise.
            ImageSaveListener imageSaveListener
                    = new ImageSaveListener(entry, dst, tableModel, drillDownListener);
            processItem(entry,
                    imageSaveListener::writeImage, imageSaveListener);
            if (guard) {
                break;
            }
        }
    }

    /**
     * An entry with a preview is queued with the consumer and, unless LoopGuard.guard is true,
     * goes no further. Any other entry gets a preview request that reports to completionListener,
     * and is then expanded.
     */
    private void processItem(FileItem entry, Consumer<ServiceEvent> consumer, CompletionListener completionListener) {
        if (entry.hasPreview()) {
            drillDownListener.enqueue(entry, consumer);
            if (!LoopGuard.guard) {
                return;
            }
        }
        previewManager.requestPreview(entry.getPath(), completionListener);
        expandItem(entry);
    }

    public void startPrint() {
        new Thread(this::printFiles).start();
    }

    private void printFiles() {
        boolean guard = LoopGuard.guard;
        ImagePagePrinter pagePrinter = new ImagePagePrinter(drillDownList.getShownItems().size());
        PrintReportBuilder reportBuilder = new PrintReportBuilder(pagePrinter);
        for (FileItem entry : drillDownList.getShownItems()) {
            processItem(entry, reportBuilder::onDocumentReady,
                    new PrintEventHandler(drillDownListener, entry, reportBuilder));
            if (guard) {
                break;
            }
        }
        // Called right after the requests are issued; this thread does not wait for them to
        // complete.
        reportBuilder.print();
    }

    public int getSelectedCount() {
        return drillDownList.getSelectedItems().size();
    }

    public int getItemCount() {
        return drillDownList.getAllItems().size();
    }

    public boolean hasDirectories() {
        return drillDownList.getShownItems().stream()
                .anyMatch(item -> item.isExpandable());
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Returns early when nothing is selected. Otherwise it selects the index at point (0,0) and
     * requests focus for a FileItem child component.
     */
    public void focusFirstItem() {
        boolean guard = LoopGuard.guard;
        if (drillDownList.getSelectedItems().size() == 0) {
            return;
        }
        int index = drillDownList.getIndexAt(0, 0);
        drillDownList.setSelectedIndex(index);
        Component[] itemArray = drillDownList.getComponents();
        for (Component component : itemArray) {
            if (component instanceof FileItem) {
                component.requestFocus();
                if (!guard) {
                    return;
                }
            }
            if (guard) {
                break;
            }
        }
    }
    
    public boolean hasSelection() {
        // noSelection is -1, so index 0 counts as a selection.
        return drillDownList.getSelectionIndex() > noSelection;
    }
    
    /**
     * Scrolls only when the list reports the selected index as visible; that index is then used on
     * getPanes().
     */
    public void scrollToSelected() {
        int index = drillDownList.getSelectionIndex();
        boolean isVisible = drillDownList.isIndexVisible(index);
        if (isVisible) {
            FileItem item = (FileItem) drillDownList.getPanes().get(index);
            scrollPane.getViewport().scrollRectToVisible(item.getBounds());    
        }
    }

    /**
     * Each shown item is reported removed before the list clears its items; files on disk are
     * untouched.
     */
    public void clearEvents() {
        drillDownList.getShownItems().forEach(excludeItem
                -> eventSink.fileRemoved(new FileEvent(excludeItem.getPath())));
        drillDownList.clearItems();
    }
}
