package com.jalsalor.widgets.drilldown;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.jalsalor.widgets.slidingpanel.SlidingPanel;
import com.jalsalor.widgets.slidingpanel.SlidingPanelEvent;
import com.jalsalor.widgets.slidingpanel.SlidingPanelListener;

/**
 * A vertical list of drill-down items (the components of its list model). Items are selected
 * like list rows (the items' mouse listener drives the selection); opening an item slides its
 * content open in a {@link DrillDownPane} right below the item. Unless several panes may be open,
 * opening an item closes the pane of the item opened before.
 *
 * @param <T> the item type
 */
public class DrillDownList<T extends DrillDownItem> extends JPanel {

    private final ListModel<T> model;
    private final ListSelectionModel selectionModel = new DefaultListSelectionModel();
    private final boolean allowMultipleDrillDown;
    /**
     * One pane per open item; rebuild drops entries whose item has left the model.
     */
    private final Map<DrillDownItem, DrillDownPane> openPanes = new HashMap<DrillDownItem, DrillDownPane>();
    private final EventListenerList drillDownListeners = new EventListenerList();

    public DrillDownList(ListModel<T> model, int selectionMode, boolean allowMultipleDrillDown) {
        super(new GridBagLayout());
        this.model = model;
        this.allowMultipleDrillDown = allowMultipleDrillDown;
        selectionModel.setSelectionMode(selectionMode);
        setFocusable(true);
        setOpaque(false);
        // Any change of the model rebuilds every row.
        model.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                rebuild();
            }

            public void intervalRemoved(ListDataEvent e) {
                rebuild();
            }

            public void contentsChanged(ListDataEvent e) {
                rebuild();
            }
        });
        selectionModel.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // A change of selection only changes painting, so no rebuild is needed.
                repaint();
            }
        });
        // Built once here, because no data event comes for items already in the model.
        rebuild();
    }

    public ListModel<T> getModel() {
        return model;
    }

    public ListModel<T> getListModel() {
        return model;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void addDrillDownListener(DrillDownListener listener) {
        drillDownListeners.add(DrillDownListener.class, listener);
    }

    /** The items of the model, in order. */
    public List<T> getItems() {
        List<T> items = new ArrayList<T>();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i));
        }
        return items;
    }

    public int indexOf(DrillDownItem item) {
        for (int i = 0; i < model.getSize(); i++) {
            // Compared by identity, not equals; an item in the model twice is found at its first
            // place.
            if (model.getElementAt(i) == item) {
                return i;
            }
        }
        return -1;
    }

    public void setValueIsAdjusting(boolean adjusting) {
        selectionModel.setValueIsAdjusting(adjusting);
    }

    public int getAnchorIndex() {
        return selectionModel.getAnchorSelectionIndex();
    }

    public int getLeadIndex() {
        return selectionModel.getLeadSelectionIndex();
    }

    public boolean isSelectedIndex(int index) {
        return selectionModel.isSelectedIndex(index);
    }

    public boolean isSelected(DrillDownItem item) {
        int index = indexOf(item);
        // An item that is not in the model counts as not selected.
        return index >= 0 && selectionModel.isSelectedIndex(index);
    }

    public void setSelectionInterval(int anchor, int lead) {
        selectionModel.setSelectionInterval(anchor, lead);
    }

    /** Adds the items between the two indices (both included) to the selection. */
    public void selectRange(int anchor, int lead) {
        selectionModel.addSelectionInterval(anchor, lead);
    }

    /** Removes the items between the two indices (both included) from the selection. */
    public void deselectRange(int anchor, int lead) {
        selectionModel.removeSelectionInterval(anchor, lead);
    }

    public boolean isPaneOpenAt(int index) {
        // An index out of range gives false instead of failing.
        return index >= 0 && index < model.getSize() && openPanes.containsKey(model.getElementAt(index));
    }

    /**
     * Slides the content of the item open below it, or closes it.
     *
     * @param item the item (a component of the list)
     * @param visible whether its pane is to be open
     */
    public void setDrillDownPaneVisibleAt(Component item, boolean visible) {
        // Components that are not items of this list are ignored.
        if (!(item instanceof DrillDownItem) || indexOf((DrillDownItem) item) < 0) {
            return;
        }
        DrillDownItem drillDownItem = (DrillDownItem) item;
        // Asking for the state the item already has does nothing and fires no event.
        if (visible == openPanes.containsKey(drillDownItem)) {
            return;
        }
        if (visible) {
            if (!allowMultipleDrillDown) {
                // Iterates over a copy, because each close removes from the map; each closed item
                // fires its event before the new item's opened event.
                for (DrillDownItem open : new ArrayList<DrillDownItem>(openPanes.keySet())) {
                    setDrillDownPaneVisibleAt(open, false);
                }
            }
            // A new pane each time; a closed pane is never reused.
            final DrillDownPane pane = new DrillDownPane();
            pane.showPane(drillDownItem.getContent());
            // Lets the pane close itself; the listener checks that the pane is still the one in
            // the map.
            pane.addListener(new PaneCloseListener(drillDownItem));
            // Must be in the map before rebuild, which places it right below its item.
            openPanes.put(drillDownItem, pane);
            rebuild();
            fireDrillDown(drillDownItem, true);
        } else {
            // Never null here: the check above made sure the item is in the map.
            DrillDownPane pane = openPanes.remove(drillDownItem);
            pane.collapse();
            rebuild();
            fireDrillDown(drillDownItem, false);
        }
    }

    private void fireDrillDown(DrillDownItem item, boolean opened) {
        DrillDownEvent event = new DrillDownEvent(item);
        // getListeners returns a new array, so listeners may be added or removed while the event
        // is delivered.
        for (DrillDownListener listener : drillDownListeners.getListeners(DrillDownListener.class)) {
            if (opened) {
                listener.paneOpened(event);
            } else {
                listener.paneClosed(event);
            }
        }
    }

    /** Lays out the items, each open item followed by its pane. */
    private void rebuild() {
        // Rebuilt from scratch: every item and open pane is taken out and added again in model
        // order.
        removeAll();
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        int row = 0;
        for (int i = 0; i < model.getSize(); i++) {
            T item = model.getElementAt(i);
            // Rows run item, then its pane if open; e.g. with the second of three items open, rows
            // 0 to 3 hold item, item, pane, item.
            c.gridy = row++;
            add(item, c);
            DrillDownPane pane = openPanes.get(item);
            if (pane != null) {
                c.gridy = row++;
                add(pane, c);
            }
        }
        // Drops panes whose item left the model; those panes are not collapsed and no closed event
        // is fired.
        openPanes.keySet().retainAll(getItems());
        c.gridy = row;
        // The last, empty row takes all spare height, so the items stay at the top instead of
        // being centred.
        c.weighty = 1.0;
        add(new JPanel(null) {
            {
                setOpaque(false);
            }
        }, c);
        revalidate();
        repaint();
    }

    /** Forgets an item's pane once the pane's back button has slid it shut. */
    private class PaneCloseListener implements SlidingPanelListener {
        private final DrillDownItem item;

        PaneCloseListener(DrillDownItem item) {
            this.item = item;
        }

        public void panelChanged(SlidingPanelEvent e) {
            SlidingPanel pane = (SlidingPanel) e.getSource();
            // Acts only when the pane is not animating and is still this item's pane in the map; a
            // pane replaced or closed through setDrillDownPaneVisibleAt is ignored.
            if (!pane.isAnimating() && !pane.isCollapsed() && openPanes.get(item) == pane) {
                openPanes.remove(item);
                rebuild();
                fireDrillDown(item, false);
            }
        }
    }
}
