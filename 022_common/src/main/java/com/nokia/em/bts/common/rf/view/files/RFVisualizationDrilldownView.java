/*
 * Manages a Swing drilldown list of RF data files for a files tab. It builds the list model, the
 * drilldown widget and its scroll pane, and wires listeners that report drilldown, selection and
 * list data changes to the files tab view. Elements come from single paths or from a directory
 * scan limited to .hdf and .zip names. They are removed either from the model alone or by deleting
 * the file, and both routes first ask the view listener to stop visualizing that path.
 * Visualizing, saving and printing share one listener handler keyed by file path, and the fire
 * methods forward service events to that same handler.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.service.event.RFVisualizationServiceEvent;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizationListener;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizeViewListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.FileImageSaverDrillDownHandler;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFVisualizationFileFilter;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFVisualizeDrillDownListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFVisualizeListDataListener;
import com.nokia.em.bts.common.rf.view.files.listenerimpl.RFVisualizeListSelectionListener;
import com.nokia.em.bts.common.rf.view.files.print.RFFilePrinter;
import com.nokia.em.bts.common.rf.view.files.print.RFFilePrinterVisualizationHandler;
import com.nokia.em.bts.common.rf.view.files.print.RFVisualizedPrintableDoc;
import com.nokia.em.bts.common.rf.view.files.save.RFFileSaver;
import com.nokia.em.bts.common.rf.view.files.save.RFSaveVisualizationFilesDialog;
import com.nokia.em.bts.common.rf.view.files.save.RFSaveVisualizationStopActionButton;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElementHandler;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationListenerHandler;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.drilldown.DrilldownElement;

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

public class RFVisualizationDrilldownView {

    /**
     * Glob passed to Files.newDirectoryStream; the braces give alternatives, so a directory
     * holding a.hdf, b.zip and c.txt yields only a.hdf and b.zip.
     */
    private static final String RF_FILE_FILTER = "*.{hdf,zip}";

    /**
     * Backing model of the drilldown; every add, remove and clear goes through it, so the list
     * data listener registered below sees each change.
     */
    private DefaultListModel<RFVisualizationElement> myDrilldownModel;

    private RFDrilldown myDrilldown;

    private RFVisualizeViewListener myVisualizeViewListener;

    private RFVisualizationFileFilter myDrilldownFilter;

    private Logger myLogger = Logger.getLogger(RFVisualizationDrilldownView.class);

    /**
     * Holds visualization listeners keyed by file path; filled by addVisualizationElementHandler
     * and saveComponentToImage, reset by clearDrilldownElements, and target of every fire method.
     */
    private RFVisualizationListenerHandler myHandler;

    private JScrollPane myScrollPane;

    /**
     * Shared by saving and printing: it is registered as a drilldown listener and is also handed
     * to each RFFileSaver and RFFilePrinterVisualizationHandler.
     */
    private FileImageSaverDrillDownHandler myImageSaverDrilldownHandler;

    /**
     * Passed to the RFDrilldown constructor as its column argument.
     */
    private static final int EMPTY_COLUMN = -1;

    /**
     * Construct the drilldown view.
     */
    public RFVisualizationDrilldownView(RFFilesTabView filesTabView, RFVisualizeViewListener visualizeViewListener) {
        myVisualizeViewListener = visualizeViewListener;
        // The drilldown must exist before the scroll pane wraps it and before listeners and the
        // filter are attached to it, so these three steps must keep this order.
        initializeDrillDown();
        initializeScrollPane();
        initializeDrilldownListeners(filesTabView);
    }

    private void initializeDrillDown() {
        myDrilldownModel = new DefaultListModel<>();
        myDrilldown = new RFDrilldown(myDrilldownModel, EMPTY_COLUMN, false);

        myImageSaverDrilldownHandler = new FileImageSaverDrillDownHandler(myDrilldown);
        myDrilldown.addDrilldownListener(myImageSaverDrilldownHandler);
    }

    private void initializeScrollPane() {
        myScrollPane = new JScrollPane(myDrilldown);
        myScrollPane.putClientProperty("OrangeTouch.headerGradientPainted", false);
        // An empty viewport border keeps the scroll pane from drawing a frame around the list.
        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
    }

    private void initializeDrilldownListeners(RFFilesTabView filesTabView) {
        myHandler = new RFVisualizationListenerHandler();
        myDrilldown.addDrilldownListener(new RFVisualizeDrillDownListener(filesTabView));

        myDrilldown.getSelectionModel().addListSelectionListener(new RFVisualizeListSelectionListener(filesTabView));
        myDrilldown.getModel().addListDataListener(new RFVisualizeListDataListener(filesTabView));
        myDrilldownFilter = new RFVisualizationFileFilter();
        // The filter object is kept in a field so updateFilter can later change its text without
        // replacing it.
        myDrilldown.setFilter(myDrilldownFilter);
    }

    /**
     * Add element from the given path.
     * 
     * @param pathToAdd
     *            Must be not <code>null</code>.
     */
    public void addElementFromPath(Path pathToAdd) {
        addElement(new RFVisualizationElement(pathToAdd, myVisualizeViewListener));
    }

    private void addElement(RFVisualizationElement element) {
        myDrilldownModel.addElement(element);
    }

    public void deleteSelectedElements() {
        // Each selected element is handled on its own; a delete that fails is logged inside
        // deleteElement and the loop goes on with the next one.
        myDrilldown.getSelectedElements().stream().forEach(this::deleteElement);
    }

    private void deleteElement(RFVisualizationElement element) {
        // Visualization is stopped before the file is deleted; if Files.delete throws, the element
        // stays in the list even though its visualization was already stopped.
        myVisualizeViewListener.stopVisualize(new RFVisualizeRequestObject(element.getFilePath()));
        try {
            Files.delete(element.getFilePath());
            removeElement(element);
        } catch (IOException e1) {
            myLogger.error("Error on deleting the file path:", e1);
        }
    }

    /**
     * Remove drilldown element with the given path from drilldown model.
     * 
     * @param pathToRemove
     *            Must be not <code>null</code>.
     */
    public void removeElementFromPath(Path pathToRemove) {
        Optional<RFVisualizationElement> optionalElement = getOptionalElementFromPath(pathToRemove);
        // A path not in the model is ignored, and no stop request is sent for it.
        if (optionalElement.isPresent()) {
            myVisualizeViewListener.stopVisualize(new RFVisualizeRequestObject(pathToRemove));
            removeElement(optionalElement.get());
        }
    }

    private void removeElement(DrilldownElement element) {
        myDrilldownModel.removeElement(element);
    }

    /**
     * Clears the drilldown of all content.
     */
    public void clearDrilldownElements() {
        // Only the model is cleared here; no files on disk are touched, unlike
        // deleteSelectedElements.
        myDrilldownModel.clear();
        myHandler.resetVisualizationListeners();
        myVisualizeViewListener.resetVisualization();
    }

    /**
     * Add multiple files to drilldown and do filtering. The out of scope files are not listed.
     * 
     * @param directory
     *            Must be not <code>null</code>.
     */
    public void addItemsToDisplay(Path directory) {
        List<RFVisualizationElement> result = new ArrayList<>();
        // The glob keeps only entries ending in .hdf or .zip. The stream is closed when the try ends.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(directory, RF_FILE_FILTER)) {
            files.forEach(file -> result.add(new RFVisualizationElement(file, myVisualizeViewListener)));
        } catch (IOException e) {
            myLogger.error("Error on getting the list of files from the given filter: ", e);
        }
        // Elements reach the model only after the directory stream is closed, in the order the
        // stream returned them, without sorting.
        addList(result);
    }

    private void addList(List<RFVisualizationElement> elementList) {
        elementList.stream().forEach(myDrilldownModel::addElement);
    }

    /**
     * Visualize selected drilldowns.
     */
    public void visualizeSelectedElement() {
        // Work runs on a new thread, and the selection is read inside it, so it reflects the
        // selection when the thread runs, not when this method was called.
        Thread runSelected = new Thread(() -> {
            List<RFVisualizationElement> selected = myDrilldown.getSelectedElements();
            selected.stream().filter(element -> element.isNotYetVisualized())
                    .forEach(this::visualizeElement);
        });
        runSelected.start();
    }

    /**
     * Visualize the drilldown element with the given path.
     * 
     * @param path
     *            Must be not <code>null</code>.
     */
    public void visualizeElementFromPath(Path path) {
        Optional<RFVisualizationElement> optionalElement = getOptionalElementFromPath(path);
        if (optionalElement.isPresent()) {
            // Only opens, scrolls to and selects the element's pane; it does not start a
            // visualization.
            setDrilldownVisibleAtElement(optionalElement.get(), true);
        }
    }

    private Optional<RFVisualizationElement> getOptionalElementFromPath(Path path) {
        // Linear scan over a snapshot of the model; if two elements share a path, the first one in
        // model order is returned.
        return Collections.list(myDrilldownModel.elements()).stream()
                .filter(element -> element.getFilePath().equals(path)).findFirst();
    }

    private void setDrilldownVisibleAtElement(RFVisualizationElement element, boolean visibility) {
        myDrilldown.setDrillDownPaneVisibleAt(element, visibility);
        myScrollPane.getViewport().scrollRectToVisible(element.getBounds());
        // indexOf finds the element's position in the drilldown's element list, and that position
        // becomes the selected index.
        myDrilldown.setSelectedIndex(myDrilldown.getElements().indexOf(element));
    }

    public void visualizeElement(RFVisualizationElement element) {
        // The check prevents a second visualization of the same element; the handler is registered
        // before visualize so it is in place for the events that follow.
        if (element.isNotYetVisualized()) {
            addVisualizationElementHandler(element);
            element.visualize();
        }
    }

    /**
     * Add a visualization Handler for the given element.
     */
    public void addVisualizationElementHandler(RFVisualizationElement element) {
        // The element's own handler is stored under its file path, which is how the fire methods
        // find it later.
        myHandler.putVisualizationListener(element.getFilePath(), new RFVisualizationElementHandler(element));
    }

    /**
     * Signal to the drilldown that a RF file visualization has started.
     * 
     * @param event
     *            Must be not <code>null</code>.
     */
    public void fireFileVisualizationStarted(RFVisualizationServiceEvent event) {
        myHandler.fireFileVisualizationStarted(event);
    }

    /**
     * Signal to the drilldown that a RF file visualization has ended.
     * 
     * @param event
     *            Must be not <code>null</code>.
     */
    public void fireFileVisualizationCompleted(RFVisualizationServiceEvent event) {
        myHandler.fireFileVisualizationCompleted(event);
    }

    /**
     * Signal to the drilldown that a RF file visualization has failed.
     * 
     * @param event
     *            Must be not <code>null</code>.
     */
    public void fireFileVisualizationFailed(RFVisualizationServiceEvent event) {
        myHandler.fireFileVisualizationFailed(event);
    }

    /**
     * Signal to the drilldown that a RF file visualization has been cancelled.
     * 
     * @param event
     *            Must be not <code>null</code>.
     */
    public void fireFileVisualizationCancelled(RFVisualizationServiceEvent event) {
        myHandler.fireFileVisualizationCancelled(event);
    }

    public void updateFilter(String filterText) {
        // The text is set on the filter before filter() runs, so filtering uses the new text;
        // highlight marks the same text in the elements.
        myDrilldownFilter.setText(filterText);
        myDrilldown.highlight(filterText);
        myDrilldown.filter();
    }

    /**
     * Save the drilldown files in the given path. The given path must be not <code>null</code>.
     */
    public void saveDrilldowns(Path selectedFolder) {
        // The main application frame, taken from the runtime's UserInterface service, owns the
        // save dialog.
        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        List<RFVisualizationElement> selected = myDrilldown.getSelectedElements();

        RFSaveVisualizationStopActionButton stopActionButton = new RFSaveVisualizationStopActionButton(myVisualizeViewListener,
                selected);
        RFSaveVisualizationFilesDialog saveDialog = new RFSaveVisualizationFilesDialog(frame, selectedFolder, selected,
                stopActionButton);
        // Saving is queued on the event dispatch thread instead of run here, so the dialog is
        // shown first; each saver writes its progress into the dialog's table model.
        SwingUtilities.invokeLater(() -> runDrillDownSaving(selected, selectedFolder, saveDialog.getTableModel()));

        saveDialog.setVisible(true);
    }

    private void runDrillDownSaving(List<RFVisualizationElement> selected, Path selectedFolder,
            DefaultTableModel tableModel) {
        for (RFVisualizationElement element : selected) {
            // One saver per selected element, each sharing the dialog's table model and the shared
            // image saver handler.
            RFFileSaver fileSaver = new RFFileSaver(element, selectedFolder, tableModel, myImageSaverDrilldownHandler);
            saveComponentToImage(element, fileSaver::saveReadyVisualization, fileSaver);
        }
    }

    private void saveComponentToImage(RFVisualizationElement element,
            Consumer<RFVisualizationServiceEvent> imageConsumer, RFVisualizationListener saveVisualizationListener) {
        // An element that already has a visualization component is passed straight to the image
        // saver handler with the consumer. Otherwise the given listener is registered under the
        // element's path and the element is visualized first, so the listener receives the
        // outcome.
        if (element.hasVisualizationComponent()) {
            myImageSaverDrilldownHandler.addElement(element, imageConsumer);
        } else {
            myHandler.putVisualizationListener(element.getFilePath(), saveVisualizationListener);
            visualizeElement(element);
        }
    }

    /**
     * Prints the drilldowns.
     */
    public void printDrilldowns() {
        // Printing runs on a new thread so the caller is not blocked while selected elements are
        // visualized.
        Thread printSelected = new Thread(this::runPrintDrilldowns);
        printSelected.start();
    }

    private void runPrintDrilldowns() {
        // The printable document is sized from the number of selected elements; with three
        // selected, it is created for three.
        RFVisualizedPrintableDoc doc = new RFVisualizedPrintableDoc(myDrilldown.getSelectedElements().size());
        RFFilePrinter filePrinter = new RFFilePrinter(doc);

        for (RFVisualizationElement element : myDrilldown.getSelectedElements()) {
            saveComponentToImage(element, filePrinter::printVisualizationComponent,
                    new RFFilePrinterVisualizationHandler(myImageSaverDrilldownHandler, element, filePrinter));
        }
        // Called right after the loop; elements already showing a component went to the image
        // saver handler in saveComponentToImage, while the rest were only registered and started
        // there.
        filePrinter.printVisualization();
    }

    /**
     * @return the number of visible drilldowns.
     */
    public int getVisibleElementCount() {
        // Counts only elements the drilldown currently shows, so filtered-out elements are
        // excluded.
        return myDrilldown.getVisibleElements().size();
    }

    /**
     * @return the number of visible selected drilldowns.
     */
    public int getVisibleSelectedElementCount() {
        return myDrilldown.getVisibleSelectedElements().size();
    }

    /**
     * 
     * @return true if any selected drilldown is not yet visualized, false otherwise.
     */
    public boolean hasAnyToVisualizeFromSelected() {
        // Returns false when nothing is selected, because anyMatch on an empty stream is false.
        return myDrilldown.getSelectedElements().stream()
                .anyMatch(element -> element.isNotYetVisualized());
    }

    /**
     * @return the reference to the scroll pane.
     */
    public JScrollPane getScrollPane() {
        return myScrollPane;
    }

    /**
     * This method sets the focus for the first visible drilldown item.
     */
    public void setFocusOnFirstElement() {
        // With no visible element, nothing is selected or focused.
        if (0 != myDrilldown.getVisibleElements().size()) {
            myDrilldown.setSelectedIndex(myDrilldown.getIndex(0, 0));
            // Focus goes to the first child component, in component order, that is an
            // RFVisualizationElement; other child components are skipped.
            for (Component component : myDrilldown.getComponents()) {
                if (component instanceof RFVisualizationElement) {
                    component.requestFocus();
                    return;
                }
            }
        }
    }

    /**
     * Tells if a drilldown is selected.
     * 
     * @return true if a drilldown is selected, false otherwise.
     */
    public boolean hasDrilldownSelected() {
        // A selected index of -1 means no selection; any index of 0 or more counts as selected.
        return myDrilldown.getSelectedIndex() > -1;
    }

    /**
     * Set the focus on the selected item by scrolling to it.
     */
    public void setFocusOnSelectedItem() {
        int selectedIndex = myDrilldown.getSelectedIndex();
        // Scrolling happens only when the pane at the selected index is visible; otherwise the
        // view stays where it is.
        if (myDrilldown.isDrillDownPaneVisibleAt(selectedIndex)) {
            RFVisualizationElement drillElement = myDrilldown.getElements().get(selectedIndex);
            myScrollPane.getViewport().scrollRectToVisible(drillElement.getBounds());
        }
    }

    /**
     * This method stops the visualization of currently selected files and unselects the selected files.
     */
    public void notifyConnectionInterrupted() {
        // A stop request is sent for every selected path before the selection is cleared, because
        // clearing first would leave nothing to stop.
        myDrilldown.getSelectedElements()
                .forEach(element -> myVisualizeViewListener.stopVisualize(new RFVisualizeRequestObject(
                        element.getFilePath())));
        myDrilldown.clearSelection();
    }

}
