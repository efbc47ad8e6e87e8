package com.nokia.em.arieltrs.gui.atmproperties.ima;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Each cell shows a modified icon and a checkbox with the link's text, checked when the link
 * belongs to the group. A single instance is reused to paint every cell.
 */
public class ImaLinkListRenderer extends JPanel implements ListCellRenderer {
        
    // Static method which can be used to apply correct LaF to other list renderers.
    public static void applyLookAndFeel(JList list, JComponent component, int index, boolean isSelected, boolean cellHasFocus) {
 
        boolean my_isSelected = isSelected;
        
        component.setComponentOrientation(list.getComponentOrientation());
        
        // Drop related
        Color bg = null;
        Color fg = null;

        JList.DropLocation dropLocation = list.getDropLocation();
        if (dropLocation != null
                && !dropLocation.isInsert()
                && dropLocation.getIndex() == index) {

            bg = UIManager.getColor("List.dropCellBackground");
            fg = UIManager.getColor("List.dropCellForeground");

            // When dropping on top of the selected portion the portion
            // will show the selected colors, when dropping it on top of
            // the unselected portion outside the selection it will show the
            // unselected colors. So if we are dropping on a selection then
            // paint it selected.
            my_isSelected = true;
        }

        if (my_isSelected) {
            component.setBackground(bg == null ? list.getSelectionBackground() : bg);
            component.setForeground(fg == null ? list.getSelectionForeground() : fg);
        }
        else {
            component.setBackground(list.getBackground());
            component.setForeground(list.getForeground());
        }
        
        component.setEnabled(list.isEnabled());
        component.setFont(list.getFont());
                
        Border border = null;
        
        // When the focused cell is selected, the selected-focus border is preferred, with the
        // plain focus border as the fallback if the look and feel defines none.
        if (cellHasFocus) {
            if (my_isSelected) {
                border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
            }
            if (border == null) {
                border = UIManager.getBorder("List.focusCellHighlightBorder");
            }
        } else {
            border = UIManager.getBorder("List.noFocusCellBorder");
        }
        
        component.setBorder(border);
    }
    
    private PLabel myIconLabel;
    /**
     * The top inset of -1 pulls the content up one pixel, and the left inset of 2 gives a small
     * gap before the icon.
     */
    private Insets myInsets = new Insets(-1, 2, 0, 0);
    private Icon myModifiedIcon;
    private Icon myModifiedIconPlaceHolder;
    private JCheckBox mySelectedCheckBox;
            
    // Overridden as a no-op; the renderer is only used for painting.
    @Override    
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {        
    }
    
    @Override
    public Insets getInsets() {
        return myInsets;
    }
        
    public Component getListCellRendererComponent(JList aList, Object aValue, int aIndex, boolean aIsSelected, boolean aCellHasFocus) {
        
        // Values that are not ImaLinkWrapper keep the contents from the previous cell, and only
        // the colours and border are updated.
        if(aValue instanceof ImaLinkWrapper) {
            ImaLinkWrapper wrapper = (ImaLinkWrapper)aValue;
            
            myIconLabel.setIcon(wrapper.isModified() ? myModifiedIcon : myModifiedIconPlaceHolder);
            mySelectedCheckBox.setText(wrapper.getLinkText());
            mySelectedCheckBox.setSelected(wrapper.isInGroup());
            // The checkbox is enabled only when the link is modifiable and the list is enabled.
            mySelectedCheckBox.setEnabled(wrapper.isModifiable() && aList.isEnabled());
            setToolTipText(wrapper.getToolTipText());
        }
        
        applyLookAndFeel(aList, this, aIndex, aIsSelected, aCellHasFocus);
        
        return this;
    }

    // Overridden as a no-op; the renderer is only used for painting.
    @Override    
    public void repaint(long tm, int x, int y, int width, int height) {        
    }

    // Overridden as a no-op; the renderer is only used for painting.
    @Override    
    public void repaint(Rectangle r) {        
    }

    // Overridden as a no-op; the renderer is only used for painting.
    @Override
    public void revalidate() {        
    }
    
    /**
     * Creates a new instance of ImaLinkListRenderer.
     */
    public ImaLinkListRenderer() {
        this(false);
    }
    
    /**
     * Creates a new instance of ImaLinkListRenderer.
     * 
     * @param aUsePen whether to use pen icons in icon label or placeholders
     */
    public ImaLinkListRenderer(boolean aUsePen) {
        init(aUsePen);
    }
    
    private void init(boolean aUsePen) {
        final ResourceBundle  rb = I18n.getI18n().getBundle(getClass());
                
        myModifiedIconPlaceHolder = rb.getImageIcon("EditedPlaceholder_Icon");
        // Without the pen option, modified and unmodified rows both show the placeholder, so the
        // column keeps its width but shows no marker.
        myModifiedIcon = aUsePen ? rb.getImageIcon("ModifiedPen_Icon") : myModifiedIconPlaceHolder;
        
        setLayout(new BorderLayout());
        myIconLabel = new PLabel(myModifiedIconPlaceHolder);
        mySelectedCheckBox = new JCheckBox();
        mySelectedCheckBox.setOpaque(false);
        
        add(myIconLabel, BorderLayout.WEST);
        add(mySelectedCheckBox, BorderLayout.CENTER);
        setOpaque(true);
    }
}
