/*
 * Supplies the Swing look for the module combo box: an arrow button that draws custom border lines
 * and a popup list that sizes and places itself from its content and from client properties. When
 * painting its border, ArrowButton reads a client property on the combo box and calls one of the
 * outer paintSelectionBorder, paintTopBorder or paintBottomBorder methods, which draw from the
 * arrow button's bounds, its rollover state and whether the popup is visible. ModulePopup shares
 * the outer comboBox and listBox: it measures list items for width, reads sizing flags from client
 * properties, and records whether it opened above the box. Each class keeps its own string table,
 * filled once in a static initializer before any instance uses it. The comboBox must be a
 * ModuleComboBox, because the paint methods cast it.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.UiColors;
import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.util.StyleUtils;
import com.nokia.widgets.util.Scaling;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.ComboPopup;

import org.apache.log4j.Logger;

/**
 * Implementation of the combo box UI for the module combo box.
 */
public class ModuleComboBoxUI extends SearchableComboBoxUI {
    /**
     * String table filled once by the static block below; entries serve as UIManager color keys
     * ([1], [2], [3], [4]) and as a name compared with the combo box's name ([0]).
     */
    private static final String[] STRINGS;
    
    // Decodes the encoded string table
    static {
        // Fills five slots, one encoded literal per pass of the outer loop. `next` starts at -1,
        // so the default branch writes slot 0 first; cases 0, 1 and 2 then write slots 1 to 3, and
        // case 3 writes slot 4 and publishes the array.
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while ( true ) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            // A two-state machine: state 1 tests whether every character is done, and state 0
            // transforms the character at `position`. A literal of one character or fewer starts
            // in state 0; a longer one starts with the end test.
            if ( length <= 1 ) {
                state = 0;
            } else {
                state = 1;
            }
            while ( true ) {
                if ( state == 0 ) {
                    char[] work = buffer;
                    int offset = position;
                    while ( true ) {
                        char ch = work[offset];
                        int key;
                        // The key comes from the character position modulo 5 and cycles through
                        // five fixed values, so positions 0 and 5 use the same key. Applying XOR
                        // twice with the same key returns the original character.
                        switch ( position % 5 ) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 120;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 49;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        work[offset] = ( char ) ( ch ^ key );
                        position++;
                        // `limit` assigns to itself and keeps its value; any nonzero length leaves
                        // the inner loop after one character, so control goes back to the end
                        // test.
                        if ( ( limit = limit ) != 0 ) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                // Once `position` reaches the length, every character has been transformed. The
                // string is then interned and stored in the slot chosen by `current`.
                if ( ( limit = limit ) <= position ) {
                    String value = new String( buffer ).intern();
                    int remaining = limit;
                    // `current` holds the value `next` had when this pass began, so each case both
                    // stores the finished string and sets up the slot and branch for the following
                    // pass.
                    switch ( current ) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            // STRINGS is final and gets its value only here, after all five slots
                            // are filled.
                            STRINGS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createArrowButton()
     */
    protected JButton createArrowButton() {
        // The button gets the combo box's editable flag, the shared renderer pane and the list
        // box, and a fixed menu width of false.
        final ArrowButton button = new ArrowButton( comboBox, getArrowIcon( StyleUtils.getStyle( comboBox ) ),
                this.comboBox.isEditable(), this.currentValuePane, this.listBox, false );
        // Registering the button as a property change listener makes it react to later property
        // changes on the combo box, for example a change to the editable state.
        this.comboBox.addPropertyChangeListener( button );
        // The style is looked up again from the same combo box, so the icon and the button styling
        // come from one style source.
        applyArrowButtonStyle( button, StyleUtils.getStyle( this.comboBox ) );
        return button;
    }
    
    /**
     * Paints the bottom border line of the combo box when rolled over.
     * 
     * @param g
     *        - A graphic object
     */
    protected void paintBottomBorder( final Graphics g ) {
        // paint bottom border when roll over
        if ( getArrowButton().getModel().isRollover() && ! this.comboBox.isPopupVisible() && ( ( ModuleComboBox ) this.comboBox ).isBottomCover() ) {
            // Draws only while the arrow button is rolled over, the popup is hidden and the box
            // reports bottom cover. The line sits 2 px above the button's bottom edge; for a
            // button at y 0 with height 20, it runs along y 18 across the button's full width.
            g.setColor( UIManager.getColor( STRINGS[1] ) );
            g.drawLine( getArrowButton().getX(), getArrowButton().getY() + getArrowButton().getHeight() - 2, getArrowButton().getX() + getArrowButton().getWidth(), getArrowButton()
                    .getY()
                    + getArrowButton().getHeight() - 2 );
        }
        
        // This cast, and the one in the condition above, throw ClassCastException unless the combo
        // box is a ModuleComboBox.
        final String name = ( ( ModuleComboBox ) this.comboBox ).getName();
        // For a box whose name matches STRINGS[0], only the Graphics color changes and nothing is
        // drawn: the STRINGS[2] color while hovering with the popup closed, otherwise the
        // selection color.
        if ( STRINGS[0].equals( name ) ) {
            if ( getArrowButton().getModel().isRollover() && ! this.comboBox.isPopupVisible() ) {
                g.setColor( UIManager.getColor( STRINGS[2] ) );
                return;
            }
            g.setColor( UiColors.selectionColor );
        }
    }
    
    /**
     * Paints selection border for combo box (when selection is selected)
     * 
     * @param g
     *        - A graphic object
     */
    protected void paintSelectionBorder( final Graphics g ) {
        // Width and height stay mutable because the height may shrink by one before the rectangle
        // is drawn.
        final int x = getArrowButton().getX();
        final int y = getArrowButton().getY();
        int w = getArrowButton().getWidth();
        int h = getArrowButton().getHeight();
        
        // While hovering with the popup closed, only a top line and a bottom line are drawn, and
        // the early return skips the selection rectangle. The bottom line sits at y + h - 1, so it
        // stays inside the button's height.
        if ( getArrowButton().getModel().isRollover() && ! this.comboBox.isPopupVisible() ) {
            // set mouse hover color
            g.setColor( UIManager.getColor( STRINGS[4] ) );
            
            // paint upper border line
            g.drawLine( x, y, x + w, y );
            
            // paint lower border line
            g.drawLine( x, y + h - 1, x + w, y + h - 1 );
            return;
        }
        
        // When the parent is an embedded ModuleSystem whose host system is in the bottom row, the
        // height drops by one. Because drawRect covers h + 1 rows, h 20 would span y to y + 20,
        // and after the decrement it spans y to y + 19.
        if ( ( this.comboBox.getParent() instanceof ModuleSystem )
                && ( ( ModuleSystem ) this.comboBox.getParent() ).isEmbedded()
                && ( ( ModuleSystem ) this.comboBox.getParent() ).getHostSystem().isBottomRow() ) {
            h--;
        }
        // The selection color is set before the module type is checked, so both rectangle branches
        // below draw in it.
        g.setColor( UiColors.selectionColor );
        
        // Rel4 indoor module systems get a separate bottom line and a shorter rectangle.
        if ( ( ( Module ) ( ( ModuleComboBox ) this.comboBox ).getModule() ) instanceof Rel4ModuleSystemIndoor ) {
            g.drawLine( 0, this.comboBox.getHeight(), this.comboBox.getWidth(), this.comboBox.getHeight() );
            g.drawRect( x, y, w, h - 1 );
            return;
        }
        // Default case: the rectangle covers the arrow button's bounds, with h possibly reduced by
        // the bottom-row rule above.
        g.drawRect( x, y, w, h );
    }
    
    /**
     * Paints the top border line of the combo box when rolled over.
     * 
     * @param g
     *        - A graphic object
     */
    protected void paintTopBorder( final Graphics g ) {
        // paint top border when roll over
        if ( getArrowButton().getModel().isRollover() && ! this.comboBox.isPopupVisible() && ( ( ModuleComboBox ) this.comboBox ).isTopCover() ) {
            // Needs the same rollover and closed-popup state as the bottom border, plus top cover.
            // The line sits 1 px below the button's top edge.
            g.setColor( UIManager.getColor( STRINGS[3] ) );
            g.drawLine( getArrowButton().getX(), getArrowButton().getY() + 1, getArrowButton().getX() + getArrowButton().getWidth(), getArrowButton().getY() + 1 );
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
     */
    @Override
    protected ComboPopup createPopup() {
        // The base UI uses this popup for the list, so the sizing, placement and mouse selection
        // rules of ModulePopup apply to every module combo box that uses this UI.
        return new ModulePopup( this.comboBox );
    }
    
    /**
     * A custom button class
     */
    protected class ArrowButton extends ComboBoxButton {
        /**
         * Four-entry table: [0] is the client property key read in paintBorder, and [1], [2] and
         * [3] are the values that pick the top, selection or bottom border.
         */
        private static final String[] STRINGS;
        
        // Decodes the encoded string table
        static {
            // Same decoding scheme as the outer table, with its own key cycle and four slots: the
            // default branch writes slot 0, cases 0 and 1 write slots 1 and 2, and case 2 writes
            // slot 3 and publishes.
            String[] decoded = new String[4];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int next = -1;
            outer: while ( true ) {
                int current = next;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if ( length <= 1 ) {
                    state = 0;
                } else {
                    state = 1;
                }
                while ( true ) {
                    if ( state == 0 ) {
                        char[] work = buffer;
                        int offset = position;
                        while ( true ) {
                            char ch = work[offset];
                            int key;
                            // The five keys differ from the outer table's keys, so each table is
                            // decoded only with its own cycle.
                            switch ( position % 5 ) {
                                case 0:
                                    key = 28;
                                    break;
                                case 1:
                                    key = 90;
                                    break;
                                case 2:
                                    key = 91;
                                    break;
                                case 3:
                                    key = 27;
                                    break;
                                default:
                                    key = 105;
                                    break;
                            }
                            work[offset] = ( char ) ( ch ^ key );
                            position++;
                            if ( ( limit = limit ) != 0 ) {
                                break;
                            }
                            work = buffer;
                            offset = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ( ( limit = limit ) <= position ) {
                        String value = new String( buffer ).intern();
                        int remaining = limit;
                        switch ( current ) {
                            case 0:
                                target[index] = value;
                                target = decoded;
                                index = 2;
                                encoded = "";
                                next = 1;
                                continue outer;
                            case 1:
                                target[index] = value;
                                target = decoded;
                                index = 3;
                                encoded = "";
                                next = 2;
                                continue outer;
                            case 2:
                                target[index] = value;
                                STRINGS = decoded;
                                break outer;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                next = 0;
                                continue outer;
                        }
                    }
                    state = 0;
                }
            }
        }
        
        public ArrowButton( final JComboBox comboBox, final Icon icon, final boolean currentValueVisible,
                final CellRendererPane paneForRenderer, final JList listBoxToSync, final boolean fixedMenuWidth ) {
            // All arguments go unchanged to ComboBoxButton; this subclass only changes border
            // painting and insets.
            super( comboBox, icon, currentValueVisible, paneForRenderer, listBoxToSync, fixedMenuWidth );
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.AbstractButton#paintBorder(java.awt
         * .Graphics)
         */
        @Override
        protected void paintBorder( final Graphics g ) {
            // The base border is painted first, so the lines drawn below end up on top of it.
            super.paintBorder( g );
            // The property value picks at most one border painter. Calling equals on the table
            // constant means a missing property (null) or an unknown value paints nothing extra
            // and does not fail.
            final String compIndicator = ( String ) this.comboBox.getClientProperty( STRINGS[0] );
            // Rollover is read from the outer UI's arrow button, not from this instance.
            final boolean rollover = ModuleComboBoxUI.this.getArrowButton().getModel().isRollover();
            
            if ( STRINGS[2].equals( compIndicator ) ) {
                ModuleComboBoxUI.this.paintSelectionBorder( g );
                
            } else if ( STRINGS[1].equals( compIndicator ) ) {
                
                ModuleComboBoxUI.this.paintTopBorder( g );
            } else if ( STRINGS[3].equals( compIndicator ) ) {
                
                ModuleComboBoxUI.this.paintBottomBorder( g );
            }
            // Repaint while rolled over so the border follows the mouse
            if ( rollover && ! this.comboBox.isPopupVisible() ) {
                
                // Calling repaint from inside paintBorder queues another paint. The border is
                // therefore redrawn over and over while the mouse stays over the button with the
                // popup closed, and this stops once either condition ends.
                repaint();
            }
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see java.awt.Container#getInsets()
         */
        @Override
        public Insets getInsets() {
            // A new Insets object is returned on each call, with zero on three sides and a right
            // inset of 10 passed through Scaling.scale.
            return new Insets( 0, 0, 0, Scaling.scale( 10 ) );
        }
    }
    
    /**
     * Implementation of a popup menu with search support.
     */
    protected class ModulePopup extends SearchablePopup {
        /**
         * Ten-entry table of client property keys and trace messages: [0] and [1] control the
         * extra list width, [3] the fixed width, [4] the calculate-width flag, [8] the attached
         * flag, [5] to [7] the keys that publish onTop, and [2] and [9] the log messages.
         */
        private static final String[] STRINGS;
        
        // Decodes the encoded string table
        static {
            // Same decoding scheme with ten slots: the default branch writes slot 0, cases 0 to 7
            // write slots 1 to 8, and case 8 writes slot 9 and publishes.
            String[] decoded = new String[10];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int next = -1;
            outer: while ( true ) {
                int current = next;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int state;
                if ( length <= 1 ) {
                    state = 0;
                } else {
                    state = 1;
                }
                while ( true ) {
                    if ( state == 0 ) {
                        char[] work = buffer;
                        int offset = position;
                        while ( true ) {
                            char ch = work[offset];
                            int key;
                            // Uses its own five-key cycle, separate from the other two tables.
                            switch ( position % 5 ) {
                                case 0:
                                    key = 53;
                                    break;
                                case 1:
                                    key = 107;
                                    break;
                                case 2:
                                    key = 15;
                                    break;
                                case 3:
                                    key = 104;
                                    break;
                                default:
                                    key = 35;
                                    break;
                            }
                            work[offset] = ( char ) ( ch ^ key );
                            position++;
                            if ( ( limit = limit ) != 0 ) {
                                break;
                            }
                            work = buffer;
                            offset = limit;
                        }
                        state = 1;
                        continue;
                    }
                    if ( ( limit = limit ) <= position ) {
                        String value = new String( buffer ).intern();
                        int remaining = limit;
                        switch ( current ) {
                            case 0:
                                target[index] = value;
                                target = decoded;
                                index = 2;
                                encoded = "";
                                next = 1;
                                continue outer;
                            case 1:
                                target[index] = value;
                                target = decoded;
                                index = 3;
                                encoded = "";
                                next = 2;
                                continue outer;
                            case 2:
                                target[index] = value;
                                target = decoded;
                                index = 4;
                                encoded = "";
                                next = 3;
                                continue outer;
                            case 3:
                                target[index] = value;
                                target = decoded;
                                index = 5;
                                encoded = "";
                                next = 4;
                                continue outer;
                            case 4:
                                target[index] = value;
                                target = decoded;
                                index = 6;
                                encoded = "";
                                next = 5;
                                continue outer;
                            case 5:
                                target[index] = value;
                                target = decoded;
                                index = 7;
                                encoded = "";
                                next = 6;
                                continue outer;
                            case 6:
                                target[index] = value;
                                target = decoded;
                                index = 8;
                                encoded = "";
                                next = 7;
                                continue outer;
                            case 7:
                                target[index] = value;
                                target = decoded;
                                index = 9;
                                encoded = "";
                                next = 8;
                                continue outer;
                            case 8:
                                target[index] = value;
                                STRINGS = decoded;
                                break outer;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                next = 0;
                                continue outer;
                        }
                    }
                    state = 0;
                }
            }
        }
        
        public ModulePopup( final JComboBox c ) {
            // Passes the combo box to SearchablePopup, which supplies the search panel, list and
            // scroller used below.
            super( c );
        }
        
        /**
         * Gets the list's width based on a width of the longest item string.
         */
        protected int getListWidth() {
            // Starting at 40 gives a floor, so an empty model or only short items still produce
            // width 40. Null items are skipped; items that render 30 px and 55 px wide give 55.
            int maxWidth = 40;
            final ListModel model = ModuleComboBoxUI.this.listBox.getModel();
            for ( int i = 0; i < model.getSize(); i++ ) {
                final Object o = model.getElementAt( i );
                if ( o != null ) {
                    final int width = ModuleComboBoxUI.this.listBox.getFontMetrics(
                            ModuleComboBoxUI.this.listBox.getFont() ).stringWidth( o.toString() );
                    if ( width > maxWidth ) {
                        maxWidth = width;
                    }
                }
            }
            // Extra width is added only when the STRINGS[1] property is present, but its amount is
            // parsed from STRINGS[0]. A value that is not a number is logged at trace level and
            // leaves the width unchanged; for example, 55 plus "12" gives 67.
            if ( this.comboBox.getClientProperty( STRINGS[1] ) != null ) {
                try {
                    maxWidth += Integer.parseInt( this.comboBox.getClientProperty(
                            STRINGS[0] ).toString() );
                } catch ( final NumberFormatException e ) {
                    Logger.getLogger( getClass() ).trace( STRINGS[2] );
                }
            }
            return maxWidth;
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.plaf.basic.BasicComboPopup#show()
         */
        @Override
        public void show() {
            // Starts from the combo box's current size; the width and height are then adjusted for
            // the search panel and the row count.
            final Dimension popupSize = this.comboBox.getSize();
            getBorder().getBorderInsets( this );
            
            int heightModifier = 0;
            int popupYOffset = 0;
            int horizontalOffset = 0;
            // With a search panel, the popup is 3 px narrower and 4 px taller, and the panel's
            // preferred height is kept for the shift upward when the popup opens above. The panel
            // is laid out and updated before its height is read.
            if ( hasSearchPanel() ) {
                horizontalOffset = 3;
                heightModifier = searchPanel.getPreferredSize().height;
                popupYOffset = 4;
                layoutSearchPanel();
                updateSearchPanel();
            }
            
            // The height is the popup height for the combo box's maximum row count plus the search
            // offset. For a combo box 120 wide with a search panel, the width becomes 117.
            popupSize.setSize( popupSize.width - horizontalOffset, this.getPopupHeightForRowCount( this.comboBox
                    .getMaximumRowCount() )
                    + popupYOffset );
            // The bounds are requested just below the combo box. A y value below minus the box
            // height means computePopupBounds placed the popup above the box, and that result
            // becomes onTop.
            final Rectangle popupBounds = this.computePopupBounds( 0, this.comboBox.getBounds().height,
                    popupSize.width, popupSize.height );
            boolean checkBottom = false;
            
            checkBottom = popupBounds.y < -this.comboBox.getHeight();
            final boolean onTop = checkBottom;
            final Dimension scrollSize = popupBounds.getSize();
            
            // Get maximum width from client properties
            int maxWidth = 100;
            try {
                maxWidth = Integer.parseInt( this.comboBox.getClientProperty(
                        ModulePopup.STRINGS[3] ).toString() )
                        - horizontalOffset;
            } catch ( final Exception npe ) {
                Logger.getLogger( getClass() )
                        .trace( ModulePopup.STRINGS[9] );
            }
            
            // If width is calculated from list or is settled by data in
            // client property
            final boolean calculateWidth = Boolean.TRUE.equals( this.comboBox
                    .getClientProperty( ModulePopup.STRINGS[4] ) );
            
            // If the popup is shown attached below the combo box in its parent
            final boolean attached = Boolean.TRUE.equals( this.comboBox.getClientProperty( ModulePopup.STRINGS[8] ) );
            
            // Calculate popup width from the list
            if ( calculateWidth ) {
                // The width is the measured list width plus 15, and 20 more when attached; a list
                // width of 67 gives 82, or 102 when attached.
                scrollSize.width = this.getListWidth() + 15;
                if ( attached ) {
                    scrollSize.width += 20;
                }
            } else {
                scrollSize.width = maxWidth;
                
            }
            final Point popupLocation = popupBounds.getLocation();
            
            // Shifts x by the difference between the popup width and the scroller width, minus 2.
            // With a popup width of 120 and a scroller width of 82, x goes from 0 to 36.
            popupLocation.x -= scrollSize.width - popupSize.width + 2;
            if ( hasSearchPanel() ) {
                // The search panel moves the popup one more pixel to the right.
                popupLocation.x += 1;
            }
            
            // Moves the popup up by one pixel.
            --popupLocation.y;
            // Setting the maximum, preferred and minimum sizes to the same value stops layout from
            // stretching or shrinking the scroller away from the computed size.
            this.scroller.setMaximumSize( scrollSize );
            this.scroller.setPreferredSize( scrollSize );
            this.scroller.setMinimumSize( scrollSize );
            
            // onTop is stored on the combo box, the popup and the scroller under three separate
            // keys, so each of them can read which side the popup opened on.
            this.comboBox.putClientProperty( ModulePopup.STRINGS[7], onTop );
            this.putClientProperty( ModulePopup.STRINGS[6], onTop );
            this.scroller.putClientProperty( ModulePopup.STRINGS[5], onTop );
            
            if ( onTop ) {
                if ( hasSearchPanel() ) {
                    // A popup opened above the box moves up by the search panel's height plus 5.
                    popupLocation.y -= heightModifier + 5;
                }
            }
            // The list is revalidated after the scroller's size is fixed, so it lays out within
            // the new bounds.
            this.list.revalidate();
            
            if ( calculateWidth ) {
                // With a calculated width, x shifts again by the scroller width minus the box
                // width. Continuing the example above, 36 plus (82 - 120) gives -2.
                popupLocation.x += scrollSize.width - this.comboBox.getSize().width;
            }
            
            // An attached popup ignores the computed location: it is shown in the parent at x 0,
            // directly below the combo box's bottom edge.
            if ( attached ) {
                this.show(
                        this.comboBox.getParent(),
                        0,
                        this.comboBox.getY() + this.comboBox.getHeight() );
            } else {
                this.show( this.comboBox, popupLocation.x, popupLocation.y );
            }
            
            // The search panel gets focus only after the popup is shown.
            focusSearchPanel();
            
            // When nothing is selected, the first row is selected, so the list always opens with a
            // highlighted row.
            if ( this.list.getSelectedIndex() == -1 ) {
                this.list.setSelectedIndex( 0 );
            }
        }
        
        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.plaf.basic.BasicComboPopup#updateListBoxSelectionForEvent
         * (java.awt.event.MouseEvent, boolean)
         */
        protected void updateListBoxSelectionForEvent( final MouseEvent anEvent, final boolean shouldScroll ) {
            final Point location = anEvent.getPoint();
            
            // Make sure that the list is initialized.
            if ( this.list == null ) {
                return;
            }
            
            // A point outside every row gives -1. It then maps to row 0 when the point is above
            // the list and to the last row of the combo box model otherwise; with 5 items, y of -3
            // gives 0 and a point below the list gives 4.
            int index = this.list.locationToIndex( location );
            
            index = ( index == -1 ) ? ( ( location.y < 0 ) ? 0 : this.comboBox.getModel().getSize() - 1 ) : index;
            
            // Nothing changes when the row is already selected. A SelectableItem that reports it
            // is not selectable blocks the change and keeps the previous selection. Any other row
            // is selected, and scrolled into view only when shouldScroll is true.
            if ( this.list.getSelectedIndex() != index ) {
                final Object selectedObj = this.list.getModel().getElementAt( index );
                if ( selectedObj instanceof SelectableItem ) {
                    // if the object is selectable, perform the operation
                    if ( ! ( ( SelectableItem ) selectedObj ).isSelectable() ) {
                        return;
                    }
                }
                this.list.setSelectedIndex( index );
                if ( shouldScroll ) {
                    this.list.ensureIndexIsVisible( index );
                }
            }
        }
    }
}
