package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.event.DownloadEvent;
import com.nokia.em.bts.common.rf.view.files.listener.VisualizeListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.DrillDownSelectionListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.ListDataRefreshListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.ListSelectionRefreshListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.NameFilter;
import com.nokia.em.bts.common.rf.view.files.save.SaveContext;
import com.nokia.em.bts.common.rf.view.files.save.SaveDialog;
import com.nokia.em.bts.common.rf.view.files.print.PrintContext;
import com.nokia.em.bts.common.rf.view.files.print.PrintVisitor;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDrilldownPanel;
import com.nokia.em.bts.common.rf.view.files.visualize.FileEventDispatcher;
import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;
import com.nokia.em.bts.common.rf.view.files.visualize.FileViewListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.drilldown.DrillDownList;
import com.nokia.widgets.drilldown.DrillDownPane;

import java.awt.Component;
import java.io.IOException;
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

public class FileListPanel{

   private final static int noSelection=-1;

private static final String marker = "";

private static final String[] strings;
static {
    String[] tmpStrings;
    tmpStrings = new String[4];
    initString1(tmpStrings);
    strings = tmpStrings;
}

// decodes the XOR-masked strings used by this class
private static void initString1(String[] strings) {
    int idx = 0;
    char[] chars;
    int len;
    String value;
        value = "rUJ\u0003\u00aa)\uf32a\uf216\u84e7\u3aa8e\u008bz\rO\u0084Oj/D#";
        chars = value.toCharArray();
        for (int i=0, max=chars.length; i<max; i++) {
            switch ((i % 5)) {
                case 0: chars[i] ^= 72 ^ 37;
                break;
                case 1: chars[i] ^= 33 ^ 68;
                break;
                case 2: chars[i] ^= '!' ^ '\001';
                break;
                case 3: chars[i] ^= 105 ^ 75;
                break;
                case 4: chars[i] ^= 77 ^ 36;
                break;
            }
        }
        strings[idx++] = new String(chars).intern();

        value = "@\u000b=\u000b\u00184@\u000f2";
        chars = value.toCharArray();
        for (int i=0, max=chars.length; i<max; i++) {
            switch ((i % 5)) {
                case 0: chars[i] ^= 87 ^ 49;
                break;
                case 1: chars[i] ^= 4 ^ 105;
                break;
                case 2: chars[i] ^= 110 ^ 70;
                break;
                case 3: chars[i] ^= 14 ^ 125;
                break;
                case 4: chars[i] ^= 67 ^ 91;
                break;
            }
        }
        strings[idx++] = new String(chars).intern();

        value = "\"QH";
        chars = value.toCharArray();
        for (int i=0, max=chars.length; i<max; i++) {
            switch ((i % 5)) {
                case 0: chars[i] ^= 74 ^ 35;
                break;
                case 1: chars[i] ^= 36 ^ 87;
                break;
                case 2: chars[i] ^= 67 ^ 36;
                break;
                case 3: chars[i] ^= 1 ^ 45;
                break;
                case 4: chars[i] ^= 27 ^ 127;
                break;
            }
        }
        strings[idx++] = new String(chars).intern();

        value = "A\u0013>\u0005\u001e-A:\u001bT5";
        chars = value.toCharArray();
        for (int i=0, max=chars.length; i<max; i++) {
            switch ((i % 5)) {
                case 0: chars[i] ^= 86 ^ 35;
                break;
                case 1: chars[i] ^= 65 ^ 32;
                break;
                case 2: chars[i] ^= 92 ^ 105;
                break;
                case 3: chars[i] ^= 31 ^ 122;
                break;
                case 4: chars[i] ^= 121 ^ 32;
                break;
            }
        }
        strings[idx++] = new String(chars).intern();
}

 private DefaultListModel<FileDrilldownPanel> items;
 private VisualizeListener listener;
 private NameFilter filter;

 private Logger logger = Logger.getLogger(FileListPanel.class);
 FileEventDispatcher visualizer;
 private JScrollPane scrollPane;

 DrillDownList<FileDrilldownPanel> list;

 public FileListPanel(FilesDockable owner, VisualizeListener listener)  {
    this.listener = listener;
    initModel();
    initScrollPane();
    initControllers( owner);
 }


private void initModel() {
    items = new DefaultListModel<FileDrilldownPanel>();
    list = new DrillDownList<FileDrilldownPanel>(items, noSelection, false);

}

 private void initScrollPane() {
    scrollPane = new JScrollPane(list);
    scrollPane.putClientProperty(strings[1], false);
    scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
}

private void initControllers(FilesDockable panel) {
    visualizer = new FileEventDispatcher();
    list.addDrillDownListener(new DrillDownSelectionListener(panel));
    list.getListSelection().addListSelectionListener(new ListSelectionRefreshListener(panel));
    list.getListModel().addListDataListener(new ListDataRefreshListener(panel));

    filter = new NameFilter();
    list.setFilter(filter);
}

public void addFile(Path path) {
    FileDrilldownPanel panel = new FileDrilldownPanel(path, listener);
        addItem(panel);
}

private void addItem(FileDrilldownPanel panel) {
    items.addElement(panel);
}

public void deleteSelected() {
    list.getSelectedItems().stream()
            .forEach(this::deleteFile);
}

private void deleteFile(FileDrilldownPanel item) {
    listener.onVisualizeRemoved(new FileLoadResult(item.getPath()));
    try {
        Files.delete(item.getPath());
        removeItem(item);
    }catch(IOException e) {
        logger.error(strings[0], e);
    }
}

public void removeFile(Path path) {
    Optional<FileDrilldownPanel> optional = findItem(path);
    if (optional.isPresent()) {
        listener.onVisualizeRemoved(new FileLoadResult(path));
        removeItem(optional.get());
    }
}

private void removeItem(DrillDownPane item) {
    items.removeElement(item);
}

public void clearAll() {
    items.clear();
    visualizer.reset();
    listener.onRefresh();
}

public void loadDirectory(Path path) {
    ArrayList<FileDrilldownPanel> panels = new ArrayList<>();
    try {
        Files.newDirectoryStream(path, strings[2]).forEach(new Consumer<Path>() {
            @Override
            public void accept(Path child) {
                FileDrilldownPanel nested = new FileDrilldownPanel(child, listener);
                panels.add(nested);
            }
        });
    } catch (IOException e) {
        logger.error(strings[3], e);
    }
    addItems(panels);
}

private void addItems(List<FileDrilldownPanel> panels) {
    panels.stream()
            .forEach(items::addElement);
}

public void expandSelected() {
    list.getSelectedItems().stream()
            .filter(panel -> panel.canLoad())
            .forEach(this::expandItem);
}

@SuppressWarnings("unchecked")
public void selectFile(Path path) {
    Optional<FileDrilldownPanel> optional = findItem(path);
    if (optional.isPresent()) {
        revealItem(optional.get(), true);
    }
}

@SuppressWarnings("unchecked")
private Optional<FileDrilldownPanel> findItem(Path path) {
    return Collections.list(items.elements()).stream()
            .filter(panel -> panel.getPath().equals(path))
            .findFirst();
}

private void revealItem(FileDrilldownPanel panel, boolean reveal) {
    list.setDrillDownPaneVisibleAt(panel, reveal);
    scrollPane.getViewport().scrollRectToVisible(panel.getBounds());
    list.setSelectedIndex(list.getPanes().indexOf(panel));
}

public void expandItem(FileDrilldownPanel panel) {
    if (panel.canLoad()) {
        showDetails(panel);
        panel.load();
    }
}

public void showDetails(FileDrilldownPanel item) {
    visualizer.addListener(item.getPath(), new FileViewListener(item)) ;
}

public void dispatchCreated(DownloadEvent event) {
    visualizer.dispatchLoading(event);
}

public void dispatchRemoved(DownloadEvent event) {
    visualizer.dispatchContentReady(event);
}

public void dispatchChanged(DownloadEvent event) {
    visualizer.dispatchError(event);
}

public void dispatchMoved(DownloadEvent event) {
     visualizer.dispatchCancel(event);
}

public void setFilterText(String text) {
    filter.setFilterText(text);
    list.setSearchText(text);
    list.applyFilter();
}

@SuppressWarnings("unchecked")
public void saveFiles(Path selectedFolder) {
    int flag = FilesDockable.stateFlag;
    final UserInterface ui = (UserInterface) PoseidonRuntime.getInstance()
            .getService(UserInterface.class);
    final JFrame owner = ui.getFrame();
    List<FileDrilldownPanel> selected = list.getSelectedItems();
    SaveContext context = new SaveContext(listener, selected);
    SaveDialog displayFT = new SaveDialog(owner, selectedFolder, selected, context);
    DefaultTableModel tableModel = displayFT.getTableModel();
    SwingUtilities.invokeLater(new SaveSelectedTask(this, selected, selectedFolder, tableModel));
    displayFT.setVisible(true);
    // a set update mode flag advances the shared state flag
    if (ScfUpdateState.modeFlag != 0) {
        flag++;
        FilesDockable.stateFlag = flag;
    }
}

public void printFiles() {
    int flag = FilesDockable.stateFlag;
    PrintContext context = new PrintContext(list.getSelectedItems().size());
    PrintVisitor visitor = new PrintVisitor(context);
    List<FileDrilldownPanel> panels = list.getSelectedItems();
    for (FileDrilldownPanel panel : panels) {
        if (panel.hasContent()) {
            visitor.add(panel);
            if (flag != 0) {
                visualizer.addListener(panel.getPath(), visitor);
                expandItem(panel);
            }
        } else {
            visualizer.addListener(panel.getPath(), visitor);
            expandItem(panel);
        }
        // with the state flag set only the first panel is handled
        if (flag != 0) {
            break;
        }
    }
    visitor.print();
}

public int getCount() {
    return list.getItems().size();
}

public int getVisibleCount() {
    return list.getVisibleItems().size();
}

@SuppressWarnings("unchecked")
public boolean hasDirectories() {
    return list.getSelectedItems().stream().anyMatch(panel -> panel.canLoad());
}

public JScrollPane getScrollPane() {
    return scrollPane;
}

public void focusFirst() {
    int flag = FilesDockable.stateFlag;
    int count = list.getItems().size();
    if (count != 0) {
        list.setSelectedIndex(list.indexAt(0, 0));
        for (Component component : list.getComponents()) {
            if (component instanceof FileDrilldownPanel) {
                component.requestFocus();
                if (flag == 0) {
                    break;
                }
            }
            // with the state flag set only the first component is checked
            if (flag != 0) {
                break;
            }
        }
    }
}

public boolean hasSelection() {
    return list.getSelectionIndex() > noSelection;
}

public void scrollToSelection() {
    int index = list.getSelectionIndex();
    if (list.isValidIndex(index)) {
        FileDrilldownPanel panel = list.getPanes().get(index);
        scrollPane.getViewport().scrollRectToVisible(panel.getBounds());
    }
  }

}
