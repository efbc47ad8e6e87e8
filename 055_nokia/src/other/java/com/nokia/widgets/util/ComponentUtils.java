package com.nokia.widgets.util;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PSortableTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

public class ComponentUtils {
     private static String ERROR_MESSAGE_LABEL_TYPE =
          "Given value is not allowed. Valid values are defined in ClienProperties (LABEL_SYSTEM_TEXT, LABEL_TOOLTIP, LABEL_DEFAULT, LABEL_VALUE_TEXT, LABEL_RANGE and LABEL_TITLE";

     /**
      * Set the label type. Allowed values are defined in ClientProperties
      *
      * @param labelType the integer value to set
      * @param labeledcomp the label which has to be changed
      * @throws java.lang.IllegalArgumentException if the value is not one of the label types defined in ClientProperties
      */
     public static void setLabelType(Integer labelType, JComponent labeledcomp) {
         // Unboxing a null labelType throws NullPointerException before validation, so null can
         // never be stored.
         checkLabelType(labelType, ERROR_MESSAGE_LABEL_TYPE);
         labeledcomp.putClientProperty("labelType", labelType);
     }
     
     /**
      * Does this icon reference the image?
      */
     public static boolean doesIconReferenceImage(Icon icon, Image image) {
         // Compares references, not image content, so an equal but distinct Image gives false. A
         // null icon or a non-ImageIcon matches only a null image.
         Image refImage = icon != null && icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
         if (refImage == image) {
             return true;
         } else {
             return false;
         }
     }
     
    public static boolean isReadOnly(JComponent comp) {
        Object property = comp.getClientProperty("OrangeTouch.readOnly");
        return Boolean.TRUE.equals(property);
    }

    /**
     * Menu items are never small, even in the condensed theme. Otherwise the condensed theme wins
     * over the per-component "JComponent.sizeVariant" property.
     */
    public static boolean isSmall(Component comp) {
        if (comp instanceof JMenuItem) {
            return false;
        }
        if (SystemUtils.isCondensedTheme()) {
            return true;
        }
        if (comp instanceof JComponent) {
            Object property = ((JComponent) comp).getClientProperty("JComponent.sizeVariant");
            if ("small".equals(property)) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Returns whether for a combobox the 'isStandalone' property is enabled
     * @param comp The component to be examined
     * @return true if it is a 'standlone' combo
     */
    public static boolean isStandalone(JComponent comp) {
    	// Unlike most flags here, an absent or non-Boolean property counts as true.
    	return ClientPropertyUtil.booleanValue(comp, "OrangeTouch.isStandalone", true);
    }

    /**
     * It is used for standalone components - hence not used as a part of segmented control
     * @param comp
     * @returns If set, the component draws the rounded rect used inside a component for rollover and focus.
     */
    public static boolean isRounded(JComponent comp) {
        Object property = comp.getClientProperty("OrangeTouch.roundedOutline");
        return Boolean.TRUE.equals(property);
    }
    
    // ------------- RTL
    
    public static boolean isLeftToRight(Component comp) {
        return comp.getComponentOrientation().isLeftToRight();
    }

    /**
     * Returns SwingConstants.LEFT or SwingConstants.RIGHT depending on the position and the component orientation,
     * SwingConstants.CENTER for any other position.
     * @param targetComponent the component specifying the component orientation
     * @param position a SwingConstant (one of LEFT, RIGHT, LEADING and TRAILING)
     * @return The parsed position as absolut value
     */
    public static int parseAbsoluteTextPosition(Component targetComponent, int position) {
        // Any position other than LEFT, RIGHT, LEADING or TRAILING, for example TOP, gives CENTER.
        // For example, TRAILING in a right-to-left component gives LEFT.
        int result = SwingConstants.CENTER;
        boolean isLeftToRight = isLeftToRight(targetComponent);
        if ((position == SwingConstants.LEFT) || ((position == SwingConstants.LEADING) && isLeftToRight)
            || ((position == SwingConstants.TRAILING) && !isLeftToRight)) {
            result = SwingConstants.LEFT;
        } else if ((position == SwingConstants.RIGHT) || ((position == SwingConstants.LEADING) && !isLeftToRight)
            || ((position == SwingConstants.TRAILING) && isLeftToRight)) {
            result = SwingConstants.RIGHT;
        }
        return result;
    }
    
    
    public static boolean isInvalid(JComponent c) {
        // Both flags must be Boolean.TRUE: the entry has to be invalid and the display of invalid
        // entries has to be enabled.
        if (Boolean.TRUE.equals(c.getClientProperty("invalidEntry")) &&
                Boolean.TRUE.equals(c.getClientProperty("OrangeTouch.displayInvalidEntry")))
                return true;
        return false;
    }
    
    /**
     * Checks if this field is marked as mandatory and its value is not valid
     */
    public static boolean isRequiredButMissing(JComponent c) {
        if (Boolean.TRUE.equals(c.getClientProperty("requiredButMissing")) && 
                Boolean.TRUE.equals(c.getClientProperty("mandatoryEntry")))
            return true;
        return false;
    }
    /**
     * Convenience method for querying whether the given listener is registered at the specified component.
     * @param jc As the component.
     * @param listenerInterface contains the class of the clien's listener.
     * @param listener contains the listener to look for.
     * @return whether the listener is contained.
     */
    public static boolean containsListener(JComponent jc, Class listenerInterface, Object listener) {
       for (Object other : jc.getListeners(listenerInterface)) {
           // Matches by identity, not equals, so an equal but distinct listener instance is not
           // found.
           if (other==listener) {
               return true;
           }
       }
       return false;
    }
    
    public static boolean isSortedColumn(PSortableTableModel model, int columnId)
    {
 	  // A column counts as sorted if it is the primary, secondary or tertiary sort key.
 	  if(columnId == model.getSortedColumnIndex() || columnId == model.getSecondarySortedColumnIndex() || columnId == model.getTertiarySortedColumnIndex())
  	   {
  		   return true;
  	   }
  	   
  	   return false;
    }
    
    /**
     * Stores the text to highlight on the given component and passes it recursively to its child components;
     * labels are told to highlight the text.
     * 
     * @param el Component that should be iterated
     * @param text the text which should be highlighted (nothing, if empty "")
     */
    public static void highlight(JComponent el, String text) {
        el.putClientProperty("OrangeTouch.highlightText", text);
        for (Component child : el.getComponents()) {
            // The recursion stops at a PLabel, so any children of a label receive neither the
            // property nor the highlight.
            if (child instanceof PLabel) {
                ((PLabel) child).highlight(text);
            } else if (child instanceof JComponent) {
                highlight((JComponent) child, text);
            }
        }
    }

    /**
     * Get the label type, is set with ClientProperties.
     * @param comp the label which needs to be checked
     * @return int label type
     */
    public static Integer getLabelType(JComponent comp){
        Integer labelType = ClientPropertyUtil.integerValue(comp, "labelType");
        return labelType;
    }

    /**
     * Check if the specified labelType is a valid entry.
     * @param labelType the label type that needs to be checked for validity
     * @param errorMessage the message that is shown when the specified labeltype is not valid.
     * @return the label type passed as a parameter
     */
    protected static int checkLabelType(int labelType, String errorMessage) {
        // The accepted set is longer than the one listed in the default error message.
        if (labelType != ClientProperties.LABEL_SYSTEM_TEXT && labelType != ClientProperties.LABEL_TOOLTIP &&
            labelType != ClientProperties.LABEL_RANGE && labelType != ClientProperties.LABEL_DEFAULT &&
            labelType != ClientProperties.LABEL_VALUE_TEXT && labelType != ClientProperties.LABEL_TITLE &&
            labelType != ClientProperties.LABEL_VISUALIZATION_HEADER && labelType != ClientProperties.LABEL_PRODUCT_NAME &&
            labelType != ClientProperties.LABEL_HEADER && labelType != ClientProperties.LABEL_SUB_HEADER &&
            labelType != ClientProperties.LABEL_TIP_TEXT && labelType != ClientProperties.LABEL_TIP_LABEL &&
            labelType != ClientProperties.LABEL_TEXT && labelType != ClientProperties.LABEL_CALENDAR_DAYS) {
            throw new IllegalArgumentException(errorMessage);
        }
        return labelType;
    }

    public static boolean isRolloveredCell(JTable table, int row, int column) {
		// The stored point is in table pixel coordinates and is tested against the cell bounds.
		Point p = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
		if (p != null) {
			Rectangle rect = table.getCellRect(row, column, false);
			return rect.contains(p);
		}

		return false;
  	}
  	
  	public static boolean isRolloveredRow(JTable table, int row) {
		Point p = (Point) table.getClientProperty("BlueTouch.rolloveredCell");
		if (p != null) {
			Rectangle rect = table.getCellRect(row, 0, false);
			// The first cell's rectangle is widened to the full table width, so any x within the
			// row's vertical band counts.
			rect.setBounds(0, (int) rect.getY(), table.getWidth(),
					(int) rect.getHeight());
			return rect.contains(p);
		}
		return false;
  	}

	public static boolean isRolloveredColumn(JTableHeader tableHeader, int columnIndex) {
		boolean result = false;
	    if (tableHeader != null) {
	        Point p = (Point) tableHeader.getClientProperty(
                    "BlueTouch.rolloveredCell");
	        if (p != null) {
	            // For the table header the stored point's x holds a column index rather than a
	            // pixel position.
	            result = SystemUtils.isEqual(columnIndex, p.getX());
	        }
	    }
	    return result;
	}

	public static boolean isRolloveredRow(JTree tree, int row) {
    	Point p = (Point) tree.getClientProperty("BlueTouch.rolloveredCell");
    	if (p != null) {
    		// For trees the point's x holds a row index. A selected row never counts as rolled
    		// over.
    		if (row == (int) p.getX() && !tree.isRowSelected(row)) {
        		return true;
    		}

       		return false;
    	}
    	return false;
	}
	
  	public static boolean isRollovered(JComponent com) {
		Point p = (Point) com.getClientProperty("BlueTouch.rolloveredCell");
		if (p != null) {
			// Negative coordinates in the stored point mean no rollover, as does a disabled
			// component.
			if (p.getX() >= 0 && p.getY() >= 0 && com.isEnabled()) {
				return true;
			}
		}
		return false;
  	}
  	
  	/**
  	 * Returns the first component, starting with "anc" itself and going up its parent hierarchy, whose bounds
  	 * contain the local coordinates (x,y) of "anc".<br/>
  	 * The coordinates are converted into each parent's coordinate space before testing.<br/>
  	 * Returns null if no such component is found.
  	 * 
  	 * @param anc the component the coordinates are relative to
  	 * @param x the x coordinate
  	 * @param y the y coordinate
  	 * @return the found component or null
  	 */
  	public static Component getDeepestAncestorAt(Component anc, int x, int y) {
  	   if (anc.contains(x, y)) {
  	       return anc;
  	   }
  	   // The point is always converted from anc's space, never from the previous parent, so each
  	   // test uses the same original location.
  	   for (Container comp = anc.getParent(); comp!=null; comp = comp.getParent() ) {
  	       Point p = SwingUtilities.convertPoint(anc, x, y, comp);
  	       if (comp.contains(p)) {
  	           return comp;
  	       }
  	   }
  	   return null;
  	}


}
