package com.nokia.widgets.list;

import com.nokia.widgets.IconBorder;
import com.nokia.widgets.icons.CompoundIcon;
import com.nokia.widgets.icons.MandatoryStripeIcon;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.util.WidgetResources;
import com.nokia.widgets.validation.ValidationResult;
import com.nokia.widgets.validation.Validator;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * A list cell renderer with a mandatory stripe icon and a warning sign.
 * Has optional validation feature.
 */
public class StatusListCellRenderer extends DefaultListCellRenderer
{
    public static final Icon MANDATORY_STRIPE_ICON = new CompoundIcon(18, 16, MandatoryStripeIcon.ICON_8);
    public static final Icon WARNING_ICON = new CompoundIcon(18, 16, WidgetResources.getImageIcon("Warning.Icon"), 4);
    /**
     * This border is shared by every cell the renderer paints, and its icon is replaced on each
     * call.
     */
    protected IconBorder myIconBorder = new IconBorder(1, 1, 0, 11, 4); //JList insets
    public static final Border FOCUSED_BORDER =  new CompoundBorder(
            UIManager.getBorder("List.focusCellHighlightBorder"),
            BorderFactory.createEmptyBorder(0, 17, 0, 6)); //JList insets
    
    /**
     * The UI resource version of the renderer
     */
    public static class UIResource extends StatusListCellRenderer implements javax.swing.plaf.UIResource
    {
        
    }
   
    public Component getListCellRendererComponent(JList list, Object value, 
                                                            int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        ValidationResult result = validate(list, value, index);
        Icon icon = getIcon(result);
        // Selected rows show an empty icon of the same size, which hides the status icon while
        // keeping the layout.
        myIconBorder.setIcon(isSelected ? PEmptyIcon.ICON_18 : icon);
        // A focused cell uses the shared focus border with no status icon.
        setBorder(cellHasFocus ? FOCUSED_BORDER : myIconBorder);
        return this;
    }
    
    /**
     * Errors take precedence over missing values. A null result gives the empty icon.
     */
    protected Icon getIcon(ValidationResult result)
    {
        Icon icon = PEmptyIcon.ICON_18;
        if(result == null)
        {
            return icon;
        }
        if(result.hasErrors())
        {
            icon = WARNING_ICON;
        } else if (result.hasMissingValues())
        {
            icon = MANDATORY_STRIPE_ICON;
        }
        return icon;        
    }
    
    /**
     * Validates the list row item and model using JList's model if it is a validator,
     * or the JList's OrangeTouch.validator client property if it is declared
     * @param list The list being rendered
     * @param value The list row model value
     * @param index The list row index
     * @return a validation result
     */
    protected ValidationResult validate(JList list, Object value, int index)
    {
        Validator validator = null;
        // A model that implements Validator takes precedence over the client property.
        if(list.getModel() instanceof Validator)
        {
            validator = (Validator)list.getModel();
        }
        else
        {
            validator = (Validator)list.getClientProperty("OrangeTouch.validator");
        }
        if(validator != null)        
        {
            return validator.validate(value);
        }
        return null;         
    }
    
}
