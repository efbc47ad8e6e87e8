/*
 * Keeps the list of file panels shown in a scrolling drill-down view, backed by a DefaultListModel
 * that the list observes. Files come in one path at a time or from a directory scan. They leave by
 * removal, deletion, clearing or closing. A FileTracker shared by many methods holds listeners per
 * path. expandItem registers a preview adapter and starts an export. processItem hands an already
 * loaded item to the queue handler, or registers a completion listener and then expands the item.
 * Save and print both go through processItem.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.service.event.FileEvent;
import com.nokia.em.bts.common.rf.view.files.listener.CompletionListener;
import com.nokia.em.bts.common.rf.view.files.listener.ExportListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.DrillDownQueueListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.DrillDownSelectionListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.FileNameFilter;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.ListModelChangeListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.ListSelectionChangeListener;
import com.nokia.em.bts.common.rf.view.files.print.PrintJob;
import com.nokia.em.bts.common.rf.view.files.print.PrintProgress;
import com.nokia.em.bts.common.rf.view.files.print.PrintTask;
import com.nokia.em.bts.common.rf.view.files.save.FileSaveDialog;
import com.nokia.em.bts.common.rf.view.files.save.SaveContext;
import com.nokia.em.bts.common.rf.view.files.save.SaveTask;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDeletedEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDetailPanel;
import com.nokia.em.bts.common.rf.view.files.visualize.FileTracker;
import com.nokia.em.bts.common.rf.view.files.visualize.VisualizeEventAdapter;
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

public class FileListPanel {
    private static final String TEXT;
    private static final String[] STRINGS;

    static {
        TEXT = decode("");
        // The entries are decoded once at class load: index 0 is the glob for loadDirectory, 1 and
        // 2 are logged on directory and delete failures, and 3 is a scroll pane client property
        // key.
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode("") };
    }
   
    /**
     * A selected index only counts as a selection when it is greater than this, so -1 means
     * nothing is selected.
     */
    private static final int NO_INDEX = -1;
    private DrillDownFileList drillDownList;
    private ExportListener fileListener;
    private DefaultListModel<FileDetailPanel> model;
    private Logger logger = Logger.getLogger(FileListPanel.class);
    private FileNameFilter filter;
    private FileTracker fileTracker;
    private JScrollPane scrollPane;
    private DrillDownQueueListener drillDownHandler;

    // XORs each character with a key that repeats every five characters
    private static String decode(String encoded) {
        // XOR undoes itself, so the same key sequence both encodes and decodes. For example, index
        // 7 gives 7 % 5 = 2 and is XORed with 104.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 39;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public FileListPanel(FileController fileController, ExportListener fileListener) {
        this.fileListener = fileListener;
        // The model and list must exist before the scroll pane wraps the list and before listeners
        // are attached to it.
        initListModel();
        initScrollPane();
        initListeners(fileController);
       
    }
    
    private void initListModel() {
        model = new DefaultListModel<FileDetailPanel>();
        // -1 opens no pane at start, and false closes other panes when one opens.
        drillDownList = new DrillDownFileList(model, -1,false);
        // This handler is both a pane listener and the queue that processItem and the save and
        // print tasks use for loaded items.
        drillDownHandler = new DrillDownQueueListener(drillDownList);
        drillDownList.addPaneListener(drillDownHandler);
    }
    
    private void initScrollPane() {
        scrollPane = new JScrollPane(drillDownList);
        scrollPane.putClientProperty(STRINGS[3], false);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    }
    
    private void initListeners(FileController fileController) {
        fileTracker = new FileTracker();
        // Pane openings, item selection changes and model changes are each reported to the
        // controller through their own listener.
        drillDownList.addPaneListener(new DrillDownSelectionListener(fileController));
        drillDownList.getItemSelectionModel().addListSelectionListener(new ListSelectionChangeListener(fileController));
        drillDownList.getItemModel().addListDataListener(new ListModelChangeListener(fileController));
        filter = new FileNameFilter();
        // The filter object is installed once; applyFilter later changes its text instead of
        // replacing it.
        drillDownList.setFilter(filter);
    }
    
    public void addFile(Path path) {
      
        addItem(new FileDetailPanel(path, fileListener));
    }

    private void addItem(FileDetailPanel item) {
        model.addElement(item);
        
    }

    public void deleteAllFiles() {
             
        drillDownList.getItems().forEach(this::deleteFile);
    }

    private void deleteFile(FileDetailPanel item) {
        // The listener is told about the deletion before the file is removed from disk. If
        // Files.delete throws, the error is logged and the item stays in the list.
        fileListener.fileDeleted(new FileDeletedEvent(item.getPath()));
        try {
            Files.delete(item.getPath());
            removeItem(item);
        } catch (IOException e) {
            logger.error(STRINGS[2], e);
        }
    }
    
    public void removeFile(Path path) {
        // Only the list entry is dropped; the file on disk is left alone. An unknown path does
        // nothing.
        Optional<FileDetailPanel> file = findItem(path);
        if (file.isPresent()) {
            fileListener.fileDeleted(new FileDeletedEvent(path));
            removeItem(file.get());
        }
    }

    private void removeItem(DrillDownItem item) {
        model.removeElement(item);
    }

    public void clearAll() {
        // Unlike closeAll, this sends no per-file fileDeleted events; it empties the model and
        // tracker and resets the export listener.
        model.clear();
        fileTracker.clear();
        fileListener.reset();
    }

    public void loadDirectory(Path path){
        List<FileDetailPanel> fileList = new ArrayList<FileDetailPanel>();
        
        try {
            // Entries matching the glob are gathered first and added in one pass. If opening the
            // directory throws, the error is logged and the empty list adds nothing.
            DirectoryStream<Path> stream = Files.newDirectoryStream(path, STRINGS[0]);
            stream.forEach((f) -> {
                fileList.add(new FileDetailPanel(f, fileListener));
            });
        } catch (IOException ex) {
            logger.error(STRINGS[1], ex);
        }
        
        addAllItems(fileList);
    }
    
    private void addAllItems(List<FileDetailPanel> fileList){
        fileList.stream().forEach(model::addElement);
    }
    
    public void expandAllInBackground(){
       // Runs off the event thread. Only idle items are expanded, each starting an export with a
       // preview adapter registered.
       new Thread(() ->{
            drillDownList.getItems().stream()
                    .filter(i -> i.isIdle())
                    .forEach(this::expandItem);
       
        }).start();  
    }
    
    public void showFile(Path path) {
      
        Optional<FileDetailPanel> item = findItem(path);
        
        if (item.isPresent()){
            showDrillDown(item.get(), true);
        }
    }

    private Optional<FileDetailPanel> findItem(Path path) {
        // A linear scan that returns the first element whose path equals the argument, or empty
        // when none matches.
        return Collections.list(model.elements()).stream()
                .filter(item -> item.getPath().equals(path))
                .findFirst();
    }
    
    private void showDrillDown(FileDetailPanel item, boolean keepOthers) {
        // Opens the item's pane, scrolls to its bounds, then selects its position among the listed
        // items. indexOf gives -1 if the item is not listed.
        drillDownList.setDrillDownPaneVisibleAt(item, keepOthers);
        scrollPane.getViewport().scrollRectToVisible(item.getBounds());  
        drillDownList.setSelectedIndex(drillDownList.getListedItems().indexOf(item));
        
    }

    public void expandItem(FileDetailPanel item){
        // The idle check keeps an item that is already exporting or loaded from being registered
        // and exported again.
        if (item.isIdle()) { 
            previewItem(item);
            item.startExport();
        }
    }
    
    public void previewItem(FileDetailPanel item) {
        // While registered under the path, tracked events for that path drive the item's panel
        // through the adapter.
        fileTracker.register(item.getPath(), new VisualizeEventAdapter(item));
    }
   
    public void subscribe(FileEvent expectingEvent){
        fileTracker.subscribe(expectingEvent);
    }
    
    public void unsubscribe(FileEvent event){
        fileTracker.unsubscribe(event);  
    }
    
    public void onEvent(FileEvent event) {
        fileTracker.onEvent(event);
    }
    
    public void dispatch(FileEvent completedEvent) {
        fileTracker.dispatch(completedEvent);
    }
    
    public void applyFilter(String filter){
        this.filter.setText(filter);
        drillDownList.setFilterText(filter);
        drillDownList.refreshView();
    }

    public void saveToFile(Path path) {
 
         // The application frame from the runtime's UserInterface service becomes the dialog's
         // owner.
         JFrame frame = ((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame();
        List<FileDetailPanel> items = drillDownList.getItems(); 
        
        SaveContext saveContext = new SaveContext(fileListener,items);
        
        FileSaveDialog fileSaveDialog = new FileSaveDialog(frame,path,items,saveContext);
        
        //Runs on the event thread after the dialog has been shown
        SwingUtilities.invokeLater(() -> saveItems(items, path, fileSaveDialog.getTableModel()));
       
        fileSaveDialog.setVisible(true);
       
    }

    private void saveItems(List<FileDetailPanel> items, Path path, DefaultTableModel tableModel) {
        for(FileDetailPanel item : items){
            // Each item gets its own SaveTask, which writes progress into the dialog's table model
            // and uses the shared queue handler.
            SaveTask saveTask = new SaveTask(item, path, tableModel,drillDownHandler);

            processItem(item, saveTask::handleEvent, saveTask);
        }
    }

    private void processItem(FileDetailPanel item, Consumer<FileEvent> listener, CompletionListener completeListener) {
        // A loaded item goes straight to the queue with the event consumer. Otherwise the
        // completion listener is registered before expansion, so no completion arrives before it
        // can be heard. If the item is busy but not loaded, expandItem does nothing and only the
        // registration is added.
        if (item.isLoaded()) {
            drillDownHandler.enqueueCompleted(item, listener);
        }
        else{
            //register completeListener in fileTracker
            fileTracker.register(item.getPath(), completeListener);
            expandItem(item);
        }
    }

    public void printAllAsync() {
       // Printing runs on a new thread so gathering every item does not block the caller.
       new Thread(this::printAll).start();
    }

    private void printAll() {
       
        // Progress is sized from the item count at the moment printing starts.
        PrintProgress printProgress = new PrintProgress(drillDownList.getItems().size());
        
        PrintJob printTask = new PrintJob(printProgress);
        
        for (FileDetailPanel item : drillDownList.getItems()) {
            
            PrintTask task = new PrintTask(drillDownHandler,item,printTask);
            
            processItem(item, printTask::handleEvent, task);
        }
        
        // print is called once, after every item has been handed to processItem.
        printTask.print();
       
    }

    public int getVisibleCount() {
       // Visible items are those the current filter lets through; getTotalCount ignores the
       // filter.
       return drillDownList.getVisibleItems().size();
    }
    
    public int getTotalCount(){
       return drillDownList.getTotalItems().size();
    }

    public boolean hasPendingItems(){
        // An item still idle has not started exporting, so the list counts as pending.
        return drillDownList.getItems().stream()
                .anyMatch(item -> item.isIdle());
    }  
    
    public JScrollPane getScrollPane(){
        return scrollPane;
    }

    public void focusFirstItem() {
        
        if (drillDownList.getVisibleItems().size() != 0) {
            // Selects the index findIndex gives for (0, 0), then focuses the first child that is a
            // FileDetailPanel and stops there.
            drillDownList.setSelectedIndex(drillDownList.findIndex(0, 0));
            Component[] children = drillDownList.getComponents();
            for (Component child : children) {
                if (child instanceof FileDetailPanel) {
                    child.requestFocus();
                    return;
                }
            }
            
        }
    }
    
    
    public boolean hasSelection(){
        return drillDownList.getSelectedItemIndex() > NO_INDEX;
    }
    
    public void scrollToSelection(){
        int index = drillDownList.getSelectedItemIndex();
        
        // With no selection the index is -1; the validity check then skips scrolling.
        if (drillDownList.isValidIndex(index)){
            
            FileDetailPanel item = drillDownList.getListedItems().get(index);
            scrollPane.getViewport().scrollRectToVisible(item.getBounds());    
        }
    }

    public void closeAll() {
        // Every item's path is reported as deleted before the list is emptied. Files on disk are
        // not touched.
        drillDownList.getItems().forEach(item -> fileListener.fileDeleted(new FileDeletedEvent(item.getPath())));
        drillDownList.clearItems();
    }

}
