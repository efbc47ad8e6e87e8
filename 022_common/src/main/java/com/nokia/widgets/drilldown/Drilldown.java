package com.nokia.widgets.drilldown;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A grid of {@link DrilldownElement}s, in rows of a given number of columns. The elements are
 * selected through a list selection model by their index in the model. One element at a time can
 * be drilled down: its details pane is then shown in the sliding panel below the element's row.
 * A filter decides which elements are shown.
 *
 * @param <T> the element type
 */
public class Drilldown<T extends DrilldownElement> extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Client property set on an element while it is selected. */
    public static final String SELECTED = "Drilldown.selected";

    /** Client property set on an element while the mouse is over it. */
    public static final String ROLLOVER = "Drilldown.rollover";

    private final DefaultListModel<T> myModel;
    private final ListSelectionModel mySelectionModel = new DefaultListSelectionModel();
    /**
     * Copy on write lets a listener add or remove listeners while an event is being fired.
     */
    private final List<DrilldownListener> myListeners = new CopyOnWriteArrayList<DrilldownListener>();
    private final MouseAdapter myElementMouseHandler = new ElementMouseHandler();
    private final boolean isMouseMovementHandled;

    private int myColumnCount;
    private DrilldownFilter<T> myFilter;
    private String myHighlightText;
    private boolean isSlidingPanelVisible = true;

    /** The drilled-down element, or null. */
    private T myOpenElement;

    private final JPanel mySlidingPanel = new JPanel(new BorderLayout());

    /**
     * Creates an empty drilldown of one column.
     */
    public Drilldown() {
        this(new DefaultListModel<T>(), 1, true);
    }

    /**
     * @param model the elements
     * @param columnsCount the number of columns; less than 1 gives a single column
     * @param handleMouseMovement true to mark the element under the mouse
     */
    public Drilldown(DefaultListModel<T> model, int columnsCount, boolean handleMouseMovement) {
        super(new GridBagLayout());
        myModel = model;
        myColumnCount = columnsCount;
        isMouseMovementHandled = handleMouseMovement;
        mySlidingPanel.setOpaque(false);
        // Every selection change resets the SELECTED property on all elements.
        mySelectionModel.addListSelectionListener(e -> updateSelectionMarks());
        // Any model change runs elementsChanged: a removed open element is closed, the selection
        // is cleared and the grid is laid out again.
        myModel.addListDataListener(new ListDataListener() {
            @Override
            public void intervalAdded(ListDataEvent e) {
                elementsChanged();
            }

            @Override
            public void intervalRemoved(ListDataEvent e) {
                elementsChanged();
            }

            @Override
            public void contentsChanged(ListDataEvent e) {
                elementsChanged();
            }
        });
        // Lays out even an empty model, so the filler is in place from the start.
        layoutElements();
    }

    /** @return the model of the elements */
    public ListModel<T> getModel() {
        return myModel;
    }

    /** @return the selection model, by the elements' model indexes */
    public ListSelectionModel getSelectionModel() {
        return mySelectionModel;
    }

    /** Replaces the elements with the given ones. */
    public void setElements(List<T> elements) {
        // Each clear and add fires a model event, so the grid is laid out once per element and the
        // selection is cleared.
        myModel.clear();
        for (T element : elements) {
            myModel.addElement(element);
        }
    }

    /** @return all elements, in model order */
    public List<T> getElements() {
        List<T> elements = new ArrayList<T>();
        for (int i = 0; i < myModel.getSize(); i++) {
            elements.add(myModel.getElementAt(i));
        }
        return elements;
    }

    /** @return the model index of the element, or -1 */
    public int indexOf(T element) {
        return myModel.indexOf(element);
    }

    /** @return the elements the filter accepts, in model order */
    public List<T> getVisibleElements() {
        List<T> visible = new ArrayList<T>();
        for (int i = 0; i < myModel.getSize(); i++) {
            T element = myModel.getElementAt(i);
            // The filter gets the model index, not the position in the grid; with no filter every
            // element is shown.
            if (myFilter == null || myFilter.isAccepted(element, i)) {
                visible.add(element);
            }
        }
        return visible;
    }

    /** @return the selected elements, in model order */
    public List<T> getSelectedElements() {
        List<T> selected = new ArrayList<T>();
        for (int i = 0; i < myModel.getSize(); i++) {
            if (mySelectionModel.isSelectedIndex(i)) {
                selected.add(myModel.getElementAt(i));
            }
        }
        return selected;
    }

    /** @return the selected elements that the filter accepts */
    public List<T> getVisibleSelectedElements() {
        List<T> selected = getSelectedElements();
        // retainAll matches by the elements' equals.
        selected.retainAll(getVisibleElements());
        return selected;
    }

    /** @return the lowest selected model index, or -1 */
    public int getSelectedIndex() {
        // Only the lowest index, even when several elements are selected.
        return mySelectionModel.getMinSelectionIndex();
    }

    /** Selects only the element at the model index; -1 clears the selection. */
    public void setSelectedIndex(int index) {
        // Any index outside the model clears the selection.
        if (index < 0 || index >= myModel.getSize()) {
            mySelectionModel.clearSelection();
        } else {
            mySelectionModel.setSelectionInterval(index, index);
        }
    }

    public void clearSelection() {
        mySelectionModel.clearSelection();
    }

    /**
     * @param row a row of the shown grid
     * @param column a column of the shown grid
     * @return the model index of the element shown there, or -1 if none is
     */
    public int getIndex(int row, int column) {
        int columns = getEffectiveColumnCount();
        List<T> visible = getVisibleElements();
        // Grid positions run row by row: with 3 columns, row 1 column 2 is position 5, the sixth
        // visible element. The returned model index differs from it when the filter hides
        // elements.
        int position = row * columns + column;
        // The column is checked on its own, because a column past the last one would otherwise
        // wrap into the next row.
        if (column < 0 || column >= columns || position < 0 || position >= visible.size()) {
            return -1;
        }
        return indexOf(visible.get(position));
    }

    public void setColumnCount(int columnCount) {
        // Stored as given, so getColumnCount may return less than 1, while layout uses at least
        // one column.
        myColumnCount = columnCount;
        layoutElements();
    }

    public int getColumnCount() {
        return myColumnCount;
    }

    /** Shows or hides the sliding panel, in which a drilled-down element shows its details. */
    public void setSlidingPanelVisible(boolean visible) {
        isSlidingPanelVisible = visible;
        layoutElements();
    }

    public void setFilter(DrilldownFilter<T> filter) {
        // Only stored; filter() must be called to apply it.
        myFilter = filter;
    }

    /** Lays the elements out again with the current filter. A hidden open element is closed. */
    public void filter() {
        // Closing the hidden open element also tells the listeners.
        if (myOpenElement != null && !getVisibleElements().contains(myOpenElement)) {
            setDrillDownPaneVisibleAt(myOpenElement, false);
        }
        layoutElements();
    }

    /** Marks the text to highlight in the elements (client property on each element). */
    public void highlight(String text) {
        myHighlightText = text;
        for (T element : getElements()) {
            // Set on every element, hidden ones too, so they show the highlight when the filter
            // shows them again.
            element.putClientProperty(DrilldownElement.HIGHLIGHT_TEXT, text);
            element.repaint();
        }
    }

    public String getHighlightText() {
        return myHighlightText;
    }

    /**
     * Opens or closes the drilldown pane of the element. Opening one closes the one open before.
     * The listeners are told of each change.
     */
    public void setDrillDownPaneVisibleAt(T element, boolean visible) {
        if (visible) {
            // Reopening the open element, or opening one not in the model, does nothing and fires
            // no events.
            if (element == myOpenElement || indexOf(element) < 0) {
                return;
            }
            if (myOpenElement != null) {
                T closed = myOpenElement;
                // The field is cleared before the close event, so listeners never see the closed
                // element as open; the grid is laid out only once, for the new element.
                myOpenElement = null;
                fireDrilldownClosed(closed);
            }
            myOpenElement = element;
            layoutElements();
            fireDrilldownOpened(element);
        } else if (element != null && element == myOpenElement) {
            myOpenElement = null;
            layoutElements();
            fireDrilldownClosed(element);
        }
    }

    /** @return true if the element at the model index is drilled down */
    public boolean isDrillDownPaneVisibleAt(int index) {
        // The index >= 0 test keeps -1 from matching an open element no longer in the model.
        return myOpenElement != null && index >= 0 && index == indexOf(myOpenElement);
    }

    public void addDrilldownListener(DrilldownListener listener) {
        myListeners.add(listener);
    }

    public void removeDrilldownListener(DrilldownListener listener) {
        myListeners.remove(listener);
    }

    protected void fireDrilldownOpened(T element) {
        DrilldownEvent event = new DrilldownEvent(element);
        for (DrilldownListener listener : myListeners) {
            listener.drilldownOpened(event);
        }
    }

    protected void fireDrilldownClosed(T element) {
        DrilldownEvent event = new DrilldownEvent(element);
        for (DrilldownListener listener : myListeners) {
            listener.drilldownClosed(event);
        }
    }

    private int getEffectiveColumnCount() {
        return myColumnCount < 1 ? 1 : myColumnCount;
    }

    private void elementsChanged() {
        // An open element removed from the model is closed here; the layout below drops its
        // details pane.
        if (myOpenElement != null && indexOf(myOpenElement) < 0) {
            T closed = myOpenElement;
            myOpenElement = null;
            fireDrilldownClosed(closed);
        }
        // Indexes shift with the model, so the selection is cleared rather than left on others.
        mySelectionModel.clearSelection();
        layoutElements();
    }

    /*
     * The shown elements go row by row; after the row of the open element comes the sliding
     * panel with its details pane, over the whole width.
     */
    private void layoutElements() {
        // Every element is removed and added again on each layout.
        removeAll();
        int columns = getEffectiveColumnCount();
        List<T> visible = getVisibleElements();
        int row = 0;
        for (int i = 0; i < visible.size(); i++) {
            T element = visible.get(i);
            // Elements are re-added on each layout, so the handler is attached only once per
            // element.
            if (!isListening(element)) {
                element.addMouseListener(myElementMouseHandler);
            }
            GridBagConstraints c = new GridBagConstraints();
            // The row counter is kept apart from i / columns because the sliding panel takes a
            // grid row of its own.
            c.gridx = i % columns;
            c.gridy = row;
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(2, 2, 2, 2);
            add(element, c);
            // A row ends at its last column or at the last shown element, so a short final row
            // still ends.
            boolean rowEnds = i % columns == columns - 1 || i == visible.size() - 1;
            if (rowEnds) {
                row++;
                // The details row follows the row holding the open element. With 3 columns and the
                // open element at position 4 of 5, elements 3 and 4 fill row 1 and the panel takes
                // row 2.
                if (isSlidingPanelVisible && myOpenElement != null && rowContains(visible, i, columns)) {
                    addSlidingPanel(row++, columns);
                }
            }
        }
        // The filler takes all spare height, so the rows stay at the top.
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = row;
        filler.weighty = 1.0;
        filler.gridwidth = columns;
        JPanel glue = new JPanel();
        glue.setOpaque(false);
        add(glue, filler);
        updateSelectionMarks();
        revalidate();
        repaint();
    }

    private boolean rowContains(List<T> visible, int lastIndex, int columns) {
        // First position of the row: with 3 columns, a last index of 4 gives 3.
        int first = lastIndex - lastIndex % columns;
        for (int i = first; i <= lastIndex; i++) {
            if (visible.get(i) == myOpenElement) {
                return true;
            }
        }
        return false;
    }

    private void addSlidingPanel(int row, int columns) {
        // The one sliding panel is reused for each open element; a null details pane leaves it
        // empty.
        mySlidingPanel.removeAll();
        JComponent details = myOpenElement.getDetailsPane();
        if (details != null) {
            mySlidingPanel.add(details, BorderLayout.CENTER);
        }
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.gridwidth = columns;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        add(mySlidingPanel, c);
    }

    private boolean isListening(T element) {
        for (MouseListener listener : element.getMouseListeners()) {
            if (listener == myElementMouseHandler) {
                return true;
            }
        }
        return false;
    }

    private void updateSelectionMarks() {
        for (int i = 0; i < myModel.getSize(); i++) {
            T element = myModel.getElementAt(i);
            // Set on every model element, hidden ones too.
            element.putClientProperty(SELECTED, Boolean.valueOf(mySelectionModel.isSelectedIndex(i)));
            element.repaint();
        }
    }

    /*
     * A click selects the element (with Ctrl it toggles it, with Shift it extends the selection);
     * a double click opens or closes its drilldown pane. Disabled elements take no clicks.
     */
    private class ElementMouseHandler extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            // The handler is only ever attached to elements, so the cast holds.
            DrilldownElement source = (DrilldownElement) e.getComponent();
            int index = myModel.indexOf(source);
            // Elements removed from the model keep the handler; their index is -1, so they are
            // ignored.
            if (index < 0 || !source.isEnabled() || !SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            if (e.isControlDown()) {
                if (mySelectionModel.isSelectedIndex(index)) {
                    mySelectionModel.removeSelectionInterval(index, index);
                } else {
                    mySelectionModel.addSelectionInterval(index, index);
                }
            } else if (e.isShiftDown() && mySelectionModel.getAnchorSelectionIndex() >= 0) {
                mySelectionModel.setSelectionInterval(mySelectionModel.getAnchorSelectionIndex(), index);
            } else {
                mySelectionModel.setSelectionInterval(index, index);
            }
            source.requestFocusInWindow();
        }

        @Override
        @SuppressWarnings("unchecked")
        public void mouseClicked(MouseEvent e) {
            DrilldownElement source = (DrilldownElement) e.getComponent();
            // Only a double click toggles the pane, and only while the sliding panel is shown.
            if (e.getClickCount() == 2 && isSlidingPanelVisible && source.isEnabled() && myModel.indexOf(source) >= 0) {
                setDrillDownPaneVisibleAt((T) source, source != myOpenElement);
            }
        }

        @Override
        public void mouseEntered(MouseEvent e) {
            if (isMouseMovementHandled) {
                ((JComponent) e.getComponent()).putClientProperty(ROLLOVER, Boolean.TRUE);
                e.getComponent().repaint();
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (isMouseMovementHandled) {
                ((JComponent) e.getComponent()).putClientProperty(ROLLOVER, Boolean.FALSE);
                e.getComponent().repaint();
            }
        }
    }
}
