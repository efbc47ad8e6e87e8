package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.ResultEvent;
import com.nokia.em.bts.common.rf.view.files.listener.FileEventListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.DrillDownListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.FileNameFilter;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.ListDataHandler;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.SelectionHandler;
import com.nokia.em.bts.common.rf.view.files.print.FilePrinter;
import com.nokia.em.bts.common.rf.view.files.print.PrintJob;
import com.nokia.em.bts.common.rf.view.files.save.SaveDialog;
import com.nokia.em.bts.common.rf.view.files.save.SaveRequest;
import com.nokia.em.bts.common.rf.view.files.visualize.FileItem;
import com.nokia.em.bts.common.rf.view.files.visualize.FileItemVisualization;
import com.nokia.em.bts.common.rf.view.files.visualize.FileVisualizeEvent;
import com.nokia.em.bts.common.rf.view.files.visualize.FileVisualizer;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.drilldown.DrillDownItem;
import com.nokia.widgets.drilldown.DrillDownList;

import java.awt.Component;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * UI component containing the list of file item panels.
 */
public class FileListPanel {

    private static final int noSelection = -1;
    private static final String hiddenText = decode("");
    private static final String[] hiddenTexts = { decode(""), decode(""), decode(""), decode("") };
    
    private Logger logger = Logger.getLogger(FileListPanel.class);
    
    private DefaultListModel<FileItem> fileModel;
    DrillDownList<FileItem> fileList;
    private JScrollPane scrollPane;

    private FileEventListener listener;

    FileVisualizer visualizer;
    private FileNameFilter filter;

    /**
     * Constructor.
     * @param browser file browser
     * @param listener event listener
     */
    public FileListPanel(FileBrowser browser, FileEventListener listener) {
        this.listener = listener;
        initModel();
        initScrollPane();
        initListeners(browser);
    }

    private void initModel() {
        fileModel = new DefaultListModel<>();
        fileList = new DrillDownList<>(fileModel, noSelection, false);
    }

    private void initScrollPane() {
        scrollPane = new JScrollPane(fileList);

        // UI properties
        scrollPane.putClientProperty(hiddenTexts[0], Boolean.FALSE);
        scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    }

    private void initListeners(final FileBrowser browser) {
        visualizer = new FileVisualizer();

        // widget listeners
        fileList.addDrillDownListener(new DrillDownListener(browser));
        fileList.getSelectionModel().addListSelectionListener(new SelectionHandler(browser));
        fileList.getListModel().addListDataListener(new ListDataHandler(browser));

        // file filter
        filter = new FileNameFilter();
        fileList.setFilter(filter);
    }

    /**
     * Adds a new file item to the end of the list.
     * @param path file path
     */
    public void addFile(Path path) {
        addItem(new FileItem(path, listener));
    }
    
    private void addItem(FileItem item) {
        fileModel.addElement(item);
    }
    
    /**
     * Deletes all the files.
     */
    public void deleteAllFiles() {
        List<FileItem> files = fileList.getItems();
        files.stream().forEach(this::deleteFile);
    }
    
    private void deleteFile(FileItem item) {
        listener.fileRemoved(new FileVisualizeEvent(item.getPath()));
        try {
            Files.delete(item.getPath());
            removeItem(item);
        } catch (IOException ex) {
            logger.error(hiddenTexts[1], ex);
        }
    }

    /**
     * Removes a file from the list.
     * @param path
     */
    public void removeFile(Path path) {
        Optional<FileItem> optItem = findItem(path);
        if(optItem.isPresent()) {
            listener.fileRemoved(new FileVisualizeEvent(path));
            removeItem(optItem.get());
        }
    }
    
    private void removeItem(DrillDownItem item) {
        fileModel.removeElement(item);
    }

    /**
     * Clears the list.
     */
    public void clearAll() {
        fileModel.clear();
        visualizer.clear();
        listener.allRemoved();
    }

    /**
     * Load all the files from a folder.
     * @param directory folder containing the files
     */
    public void loadDirectory(Path directory) {
        List<FileItem> fileItems = new ArrayList<>();
        try {
            Files.newDirectoryStream(directory, hiddenTexts[2])
                 .forEach(file -> fileItems.add(new FileItem(file, listener)));
        } catch(IOException ex) {
            logger.error(hiddenTexts[3], ex);
        }
        addItems(fileItems);
    }
    
    private void addItems(List<FileItem> items) {
        items.stream().forEach(fileModel::addElement);
    }

    /**
     * Visualize contents of all marked items.
     */
    public void processMarked() {
        List<FileItem> items = fileList.getItems();
        items.stream()
             .filter(item -> item.isMarked())
             .forEach(this::processItem);
    }

    /**
     * Scroll to file.
     * @param path file to show
     */
    public void showFile(Path path) {
        Optional<FileItem> optItem = findItem(path);
        if (optItem.isPresent()) {
            FileItem item = optItem.get();
            revealItem(item, true);
        }
    }
    
    private Optional<FileItem> findItem(Path path) {
        List<FileItem> items = Collections.list(fileModel.elements());
        return items.stream()
                    .filter(item -> (item.getPath().equals(path)))
                    .findFirst();
    }
    
    private void revealItem(FileItem item, boolean expand) {
        fileList.setDrillDownPaneVisibleAt(item, expand);
        scrollPane.getViewport().scrollRectToVisible(item.getBounds());
        fileList.setSelectedIndex(fileList.getItemPanes().indexOf(item));
    }

    /**
     * Visualizes contents of the selected item.
     * @param item item to visualize
     */
    public void processItem(FileItem item) {
        if (item.isMarked()) {
            visualizeItem(item);
            item.clearMark();
        }
    }

    public void visualizeItem(FileItem item) {
        FileItemVisualization component = new FileItemVisualization(item);
        visualizer.attach(item.getPath(), component);
    }

    /**
     * Relays the start of processing to visualizer.
     * @param event
     */
    public void relayStarted(ResultEvent event) {
        visualizer.onStarted(event);
    }

    /**
     * Relays an error message event to visualizer.
     * @param event
     */
    public void relayFailed(ResultEvent event) {
        visualizer.onFailed(event);
    }

    /**
     * Relays a file processing completion event to visualizer.
     * @param event
     */
    public void relayCompleted(ResultEvent event) {
        visualizer.onCompleted(event);
    }

    /**
     * Relays a task cancellation message to visualizer.
     * @param event
     */
    public void relayCancelled(ResultEvent event) {
        visualizer.onCancelled(event);
    }

    /**
     * Applies a text filter to the file list.
     * @param text keyword
     */
    public void applyFilter(String text) {
        filter.setPattern(text);
        fileList.setSearchText(text);
        fileList.refreshFilter();
    }

    /**
     * Saves the selected files to target folder.
     * @param targetPath target folde
     */
    public void saveFiles(final Path targetPath) {
        boolean e = FileBrowser.toggle;
        JFrame window = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        final List<FileItem> selected = fileList.getItems();
        
        SaveRequest request = new SaveRequest(listener, selected);
        final Path selectedFolder = targetPath;
        SaveDialog dialog = new SaveDialog(window, selectedFolder, selected, request);
        final DefaultTableModel tableModel = dialog.getTableModel();
        
        // the files are saved later on the event dispatch thread
        Runnable runMe = new SelectionSaveTask(this, selected, selectedFolder, tableModel);
        SwingUtilities.invokeLater(runMe);
        
        dialog.setVisible(true);
        if (ScfUpdateState.updateCounter != 0) {
          FileBrowser.toggle = !e;
        } 
    }
    
    /**
     * Prints all items.
     */
    public void printFiles() {
        boolean e = FileBrowser.toggle;
        PrintJob job = new PrintJob(fileList.getItems().size());
        FilePrinter printer = new FilePrinter(job);
        
        List<FileItem> items = fileList.getItems();
        for(FileItem item : items) {
            if (item.isFolder()) {
                printer.addItem(item);
                if (e) {
                    visualizer.attach(item.getPath(), printer);
                    processItem(item);
                } 
            } else {
                visualizer.attach(item.getPath(), printer);
                processItem(item);
            }
            
            if (e) {
                break;
            }
        }
        printer.finish();
    }

    /**
     * @return Number of currently selected files.
     */
    public int selectedCount() {
        return fileList.getSelectedItems().size();
    }

    /**
     * @return Number of currently visible files.
     */
    public int visibleCount() {
        return fileList.getVisibleItems().size();
    }

    /**
     * @return <b>TRUE</b> if has any marked files.
     */
    public boolean hasMarked() {
        List<FileItem> items = fileList.getItems();
        return items.stream().anyMatch(item -> item.isMarked());
    }

    /**
     * @return scroll pane with file list
     */
    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Select first filtered file from List - so after filter and blank enter
     * list is still navigatable
     */
    public void focusFirstItem(){
      boolean e = FileBrowser.toggle;
      
      if (fileList.getSelectedItems().size() != 0) {
          int firstFileIndex = fileList.findVisibleIndex(0, 0);
          fileList.setSelectedIndex(firstFileIndex);
          
          for (Component component : fileList.getComponents()) {
            if (component instanceof FileItem) {
                FileItem item = (FileItem) component;
                item.requestFocus();
                if (!e) {
                  return;
                }
            }
            if (e) {
              return;
            } 
          }
      } 
    }
    
  public boolean hasSelection() {
      return fileList.getFocusedIndex() > noSelection;
  }

  public void scrollToSelection() {
    // scroll list to selection - handles the KeyEvents
    int focusedItemPosition = fileList.getFocusedIndex();
    if (fileList.isValidIndex(focusedItemPosition)) {
      FileItem item = (FileItem)fileList.getItemPanes().get(focusedItemPosition);
      scrollPane.getViewport().scrollRectToVisible(item.getBounds());
    } 
  }

  // restores a stored text by XOR with a key cycling over five values
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 79;
          break;
        case 1:
          key = 54;
          break;
        case 2:
          key = 84;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 87;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
    
}
