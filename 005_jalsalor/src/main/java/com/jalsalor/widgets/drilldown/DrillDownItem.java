/*
 * Base for the rows of a DrillDownList. Each item paints through a DrillDownBorder, is non-opaque,
 * and turns mouse presses and releases into selection changes and into opening or closing its
 * drill-down pane. Subclasses supply sub-content through createContent, which is built on the
 * first getContent call and then kept. Items must be direct children of a DrillDownList, since
 * every listener method casts the parent.
 */
package com.jalsalor.widgets.drilldown;

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * {@link DrillDownList} item.
 * A concrete implementation should implement the
 * {@link #createContent()} method if it wants to have sub-content.
 * 
 */
public abstract class DrillDownItem extends WidgetFlags {

    private JComponent content;

    /**
     * Default constructor for the <code>DrillDownItem</code>.
     */
    public DrillDownItem() {
        setBorder(new DrillDownBorder());
        setOpaque(false);
        addMouseListener(new SelectionMouseListener());
    }

    /**
     * Return if the {@link DrillDownItem} has defined content.
     * 
     * @return <code>true</code> if content has been defined
     */
    public boolean hasContent() {
        // Stays false until getContent has run and createContent has returned non-null, so a
        // subclass with content still reports false before first access.
        return content != null;
    }

    /**
     * Returns the content defined by {@link #createContent()}.
     * 
     * @return content for the <code>DrillDownItem</code>
     */
    public JComponent getContent() {
        if (content == null) {
            // A null result is not cached, so createContent runs again on each later call.
            content = createContent();
        }
        return content;
    }

    /**
     * Creates the <code>JComponent</code> that will be 
     * displayed in the <code>DrillDownPane</code>.
     * 
     * @return a <code>JComponent</code> that will be displayed in 
     *         the <code>DrillDownPane</code>
     */
    protected abstract JComponent createContent();
    
    private class SelectionMouseListener extends MouseAdapter {
        
        private int checkIndex(int index, DrillDownList parent) {
            // Indexes at or past the model size become -1; negative values pass through unchanged.
            return index < parent.getModel().getSize() ? index : -1;
        }
        
        @Override
        public void mousePressed(MouseEvent e) {
            DrillDownList parent = (DrillDownList)DrillDownItem.this.getParent();
            parent.requestFocusInWindow();
            // Presses on the list's scroll bar change no selection and leave the adjusting flag
            // untouched.
            if (GraphicsUtil.isOnScrollBar(e, parent)) {
                return;
            }
            parent.setValueIsAdjusting(true);
            updateSelection(e);
        }
        
        private void updateSelection(MouseEvent e) {
            DrillDownList parent = (DrillDownList)DrillDownItem.this.getParent();
            int index = parent.indexOf((DrillDownItem)e.getSource());
            if (index < 0) {
                return;
            }
            
            int lead = checkIndex(parent.getAnchorIndex(), parent);
            boolean leadSelected;
            // With no valid anchor, the range starts at index 0 and counts as unselected.
            if (lead == -1) {
                leadSelected = false;
                lead = 0;
            } else {
                leadSelected = parent.isSelectedIndex(lead);
            }
            if (GraphicsUtil.isToggleClick(e)) {
                // A toggle click with shift applies the anchor's state to the whole range. For
                // example, if anchor 2 is selected, a click on 5 selects 2 through 5; if the
                // anchor is not selected, that range is deselected.
                if (e.isShiftDown()) {
                    if (leadSelected) {
                        parent.selectRange(lead, index);
                    } else {
                        parent.deselectRange(lead, index);
                    }
                } else if (parent.isSelectedIndex(index)) {
                    parent.deselectRange(index, index);
                } else {
                    parent.selectRange(index, index);
                }
            } else if (e.isShiftDown()) {
                // A plain shift click replaces the selection with the range from anchor to clicked
                // item; a plain click leaves only the clicked item selected.
                parent.setSelectionInterval(lead, index);
            } else {
                parent.setSelectionInterval(index, index);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            DrillDownList parent = (DrillDownList)DrillDownItem.this.getParent();
            
            Component c = e.getComponent();
            if (c instanceof DrillDownItem) {
                // Only releases without control or shift flip the item's pane between open and
                // closed, and this runs before the scroll-bar check.
                if ((!e.isControlDown()) && (!e.isShiftDown())) {
                    parent.setDrillDownPaneVisibleAt(
                        c,
                        !parent.isPaneOpenAt(parent.indexOf((DrillDownItem)c)));
                }
            }
        
            if (GraphicsUtil.isOnScrollBar(e, parent)) {
                return;
            }
        
            parent.setValueIsAdjusting(false);
        }
    }
    
}
