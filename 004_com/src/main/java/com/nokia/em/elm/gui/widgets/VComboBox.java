/*
 * Combo box whose items carry a parallel enabled flag: the renderer greys out disabled rows, and
 * selection changes are reported to VComboSelectionListeners only when the popup closes. An item
 * listener records the latest selected index while the popup is open; on close, a changed index is
 * either reported, if its item is enabled, or rolled back to the last reported index. Painting
 * also widens the popup so that the widest item label fits.
 */
package com.nokia.em.elm.gui.widgets;

import com.nokia.widgets.PComboBox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 *
 * Simple ComboBox with support for disabled entries and notifying
 * on selected index change after the popup window has been closed.
 */
public class VComboBox extends PComboBox {

    private static final long serialVersionUID = -6898846192089775246L;

    /**
     * Stored by reference and indexed by item position, so it must have at least one entry per
     * item.
     */
    private boolean[] enabledStatuses;
    private int lastNotifiedIndex = -1;
    private int currentIndex = -1;
    private List<VComboSelectionListener> listeners = new ArrayList<VComboSelectionListener>();

    public VComboBox( Object[] items, boolean[] enabledStatuses ) {
        // Defaults to the first enabled item; if none is enabled the starting index is -1, meaning
        // no selection.
        this( items, enabledStatuses, firstTrueIndex( enabledStatuses ) );
    }

    public VComboBox( Object[] items, boolean[] enabledStatuses, int selectedIndex ) {
        super( items );
        this.enabledStatuses = enabledStatuses;
        createRenderer();
        createListeners();
        //Set the status after making the listeners
        currentIndex = selectedIndex;
        // Setting lastNotifiedIndex equal to the initial selection keeps that selection from being
        // reported on the first popup close.
        lastNotifiedIndex = selectedIndex;
        setSelectedIndex( selectedIndex );
    }

    private void createRenderer() {
        DefaultListCellRenderer renderer = new DefaultListCellRenderer() {

            private static final long serialVersionUID = 2616475567097113983L;

            @Override
            public Component getListCellRendererComponent( JList list, Object value, int index,
                                                           boolean isSelected,
                                                           boolean cellHasFocus ) {
                JLabel superComponent = (JLabel) super.getListCellRendererComponent( list, value,
                                                                                    index, isSelected,
                                                                                    cellHasFocus );

                // Index -1 is the combo's own display area rather than a list row, so the shown
                // value is never greyed out.
                if( index != -1 && !enabledStatuses[index] ) {
                    superComponent.setEnabled( false );
                }
                return superComponent;
            }

        };
        this.setRenderer( renderer );
    }

    private void createListeners() {
        ItemListener itemListener = new ItemListener() {
            public void itemStateChanged( final ItemEvent e ) {
                // Deselection events are ignored; only the newly selected index is recorded.
                if( e.getStateChange() == ItemEvent.SELECTED ) {
                    currentIndex = getSelectedIndex();
                }
            }
        };
        addItemListener( itemListener );

        PopupMenuListener popupMenuListener = new PopupMenuListener() {

            public void popupMenuCanceled( final PopupMenuEvent e ) {
                // This method is intentionally left empty
            }

            public void popupMenuWillBecomeVisible( final PopupMenuEvent e ) {
                // This method is intentionally left empty
            }

            public void popupMenuWillBecomeInvisible( final PopupMenuEvent e ) {
                // Example: with index 0 last reported, choosing enabled item 2 reports 2, while
                // choosing disabled item 3 puts the selection back to 0, which in turn resets
                // currentIndex through the item listener.
                if( currentIndex != lastNotifiedIndex ) {
                    if( enabledStatuses[currentIndex] ) {
                        lastNotifiedIndex = currentIndex;
                        fireRowSelected( currentIndex );
                    } else {
                        setSelectedIndex( lastNotifiedIndex );
                    }
                }
            }
        };

        addPopupMenuListener( popupMenuListener );
    }

    public void addComboSelectionListener( VComboSelectionListener listener ) {
        listeners.add( listener );
    }

    public void removeComboSelectionListener( VComboSelectionListener listener ) {
        listeners.remove( listener );
    }

    private void fireRowSelected( int selectedIndex ) {
        // Listeners are called in the order they were added, with the index just reported.
        for( VComboSelectionListener i : listeners ) {
            i.itemSelected( selectedIndex );
        }
    }

    /**
     * Get the first index in list that is true.
     *
     * @param list
     * @return Index of the first true value. Return -1 if not found.
     */
    private static int firstTrueIndex( boolean[] list ) {
        for( int i = 0 ; i < list.length ; ++i ) {
            if( list[i] ) {
                return i;
            }
        }
        return -1;
    }

    protected void paintComponent( java.awt.Graphics graphics ) {
        super.paintComponent( graphics );
        // Starts from the component's own width and grows it to the widest item's string width
        // plus 20; e.g. a 100-pixel box with a 130-pixel item gives 150, and a later 140-pixel
        // item then leaves 150 unchanged.
        int width = (int) this.getBounds().getWidth();
        for( int i = 0 ; i < this.getItemCount() ; ++i ) {
            Object item = this.getItemAt( i );
            Rectangle2D bounds = graphics.getFont().getStringBounds( item.toString(),
                                                                     ( (Graphics2D) graphics ).getFontRenderContext() );
            if( bounds.getWidth() > width ) {
                width = (int) bounds.getWidth() + 20;
            }
        }
        // The popup width is written only when it actually differs, so repeated paints with
        // unchanged items do not reset it.
        if( this.getPopupWidth() != width ) {
            this.setPopupWidth( width );
        }
    }
}
