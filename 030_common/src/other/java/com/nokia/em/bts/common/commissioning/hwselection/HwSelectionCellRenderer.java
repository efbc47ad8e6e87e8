/*
 * Draws list cells for CandidateItem values: a selected, enabled candidate gets the list's
 * selection colors and a tooltip chosen by unit type, while any other candidate gets the list's
 * normal colors and is disabled if the candidate is. The item passed to setItemWithUnderLine is
 * held in a field. Each render call compares the cell's candidate with it and stores the result in
 * isHighlighted, which paintComponent then reads. So the flag must be set by the render call
 * before the label is painted.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.ModelItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * A Class implementing the cellrenderer for the List
 * 
 */
public class HwSelectionCellRenderer extends DefaultListCellRenderer
{
    private boolean isHighlighted = false;
    private CandidateItem item;

    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index,
                isSelected, hasFocus());
        JLabel component = null;
        // The renderer itself is the JLabel returned, so one instance serves every cell.
        component = (JLabel) this;
        
        if (value instanceof CandidateItem)
        {
            CandidateItem candidate = (CandidateItem) value;
            // Only the item set through setItemWithUnderLine is underlined
            isHighlighted = false;
            // This compares object identity, not equals, so only that exact instance is
            // underlined.
            if (item != null && candidate == item)
            {
                isHighlighted = true;
            }
            // A selected but disabled candidate falls through to the list's normal colors.
            if (isSelected && candidate.isEnabled())
            {
                applyTooltip(list, index, component, candidate);
            }
            else
            {
                component.setBackground(list.getBackground());
                component.setForeground(list.getForeground());
            }
            Icon icon = candidate.getIcon();
            if (icon != null)
            {
                component.setIcon(icon);
            }
            component.setEnabled(candidate.isEnabled());
        }
        return component;
    }

    /**
     * Applies the selection colors and the tooltip matching the item's unit type.
     * 
     * @param list
     * @param index
     * @param component
     * @param item
     */
    private void applyTooltip(JList list, int index, JLabel component,CandidateItem item)
    {
        // The tooltip is set on the list, not on the label, so it stays until the next selected,
        // enabled cell is rendered.
        component.setBackground(list.getSelectionBackground());
        component.setForeground(list.getSelectionForeground());
        String unitType = item.getUnitType();
        ModelItem defaultItem = item.getDefaultItem();
        
        // A negative index or an EMPTY kind clears the tooltip.
        if(index > -1 && !item.getKind().equals(CandidateItem.EMPTY))
        {
            // Branch order decides which info is shown. Board and module types are matched with
            // contains, and LSBTF modules also pass the candidate's value. Every branch needs a
            // default item; without one the tooltip is cleared.
            if (defaultItem != null && HwModelConstants.BASE_UNIT.equals(unitType))
            {
                list.setToolTipText(defaultItem.getBaseUnitInfo().toString());
            }
            else if (defaultItem != null && HwModelConstants.C_SHELF.equals(unitType))
            {
                list.setToolTipText(defaultItem.getShelfInfo().toString());
            }
            else if (defaultItem != null && (HwModelConstants.ENCLOSURE_BOARD.contains(unitType) || HwModelConstants.EXTENSION_BOARD.contains(unitType)))
            {
                list.setToolTipText(defaultItem.getBoardInfo().toString());
            }
            else if (defaultItem != null && HwModelConstants.LSBTF_MODULE.contains(unitType))
            {
                list.setToolTipText(defaultItem.getModuleInfo(item.getValue()).toString());
            }
            else
            {
                list.setToolTipText(null);
            }
        }
        else
        {
            list.setToolTipText(null);
        }
    }
    
    /**
     * Sets the item to be drawn with an underline.
     */
    public void setItemWithUnderLine(CandidateItem candidateItem)
    {
        this.item = candidateItem;
    }
    
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        if (isHighlighted)
        {            

            g.setColor(UIManager.getColor(underlineColorKey));
            // The underline runs along the bottom pixel row with a small inset. For a 100×20 cell
            // it goes from (3,19) to (96,19).
            g.drawLine(3, (int) getHeight() - 1, (int)getWidth() - 4, (int)getHeight() - 1);
        }
    }

    private static final String underlineColorKey = "".intern();
    
}
