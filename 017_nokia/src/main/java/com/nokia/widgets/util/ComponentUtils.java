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

/**
 * Contains utility methods for checking various properties on components
 */
public class ComponentUtils {

	/**
	 * Raised by checkLabelType when the type matches none of the accepted LABEL_ constants.
	 */
	private static String ERROR_MESSAGE_LABEL_TYPE = "Given value is not allowed. Valid values are defined in ClienProperties (" +
													 "LABEL_SYSTEM_TEXT, LABEL_TOOLTIP, LABEL_DEFAULT, LABEL_VALUE_TEXT, LABEL_RANGE and LABEL_TITLE";

	/**
	 * Set label type for the component
	 */
	public static void setLabelType (Integer type, JComponent comp) {
	    // Validates before storing so an invalid type never reaches the client property; a null
	    // type throws NullPointerException here.
	    checkLabelType (type.intValue(), ERROR_MESSAGE_LABEL_TYPE);
	    comp.putClientProperty ("labelType", type);
	}
	
	/**
	 * Checks if the given icon references the give image
	 */
	public static boolean doesIconReferenceImage(Icon icon, Image image) {
		// Identity comparison: an equal but distinct Image counts as no reference. A null icon
		// matches only a null image.
		Image iconImage = (icon != null && icon instanceof ImageIcon) ? ((ImageIcon)icon).getImage() : null;
		return iconImage == image;
	}

	/**
	 * Checks if the given component is in read only mode.
	 */
	public static boolean isReadOnly (JComponent comp) {

		return Boolean.TRUE.equals(comp.getClientProperty ("OrangeTouch.readOnly"));
	}

	/**
	 * Checks whether the element size is small.
	 */
	/** A combo box is disabled when it is not enabled or read-only. */
	public static boolean isDisabled(javax.swing.JComboBox comboBox) {
		return !comboBox.isEnabled() || isReadOnly(comboBox);
	}

	public static boolean isSmall(Component element) {
		// Menu items are never treated as small, even under the condensed theme.
		if (element instanceof JMenuItem) {
			return false;
		}
		if (SystemUtils.isCondensedTheme()) {
			return true;
		}
		return element instanceof JComponent && "small".equals(((JComponent)element).getClientProperty("JComponent.sizeVariant"));
	}

	/**
	 * Checks if the given component is standalone
	 */
	public static boolean isStandalone (JComponent comp) {
		
	    // A missing property means standalone.
	    return ClientPropertyUtil.booleanValue (comp, "OrangeTouch.isStandalone", true);
	}
	
	/**
	 * Checks if the given component has a rounded outline
	 */
	public static boolean isRounded (JComponent comp) {
		
		return Boolean.TRUE.equals(comp.getClientProperty ("OrangeTouch.roundedOutline"));
	}
	
	/**
	 * Checks if the given component contains invalid entry
	 */
	public static boolean isInvalid(JComponent component) {
		// Both the invalid flag and the display flag must be TRUE.
		return Boolean.TRUE.equals(component.getClientProperty("invalidEntry")) && 
			Boolean.TRUE.equals(component.getClientProperty("OrangeTouch.displayInvalidEntry"));
	}

	/**
	 * Checks if the given component is required but there is no value in it
	 */
	public static boolean isRequiredButMissing(JComponent component) {
		return Boolean.TRUE.equals(component.getClientProperty("requiredButMissing")) && 
		Boolean.TRUE.equals(component.getClientProperty("mandatoryEntry"));
	}

	/**
	 * Checks if listener of type is registered to component 
	 */
	public static boolean containsListener (JComponent comp, Class listenerType, Object listener) {

		Object[] listeners = comp.getListeners (listenerType);
		for (int idx = 0; idx < listeners.length; idx++) {
			// Identity comparison: an equal but distinct listener instance is not found.
			if (listeners[idx] == listener) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Get the label type of the component
	 */
	public static Integer getLabelType (JComponent comp) {
		
		Integer type = ClientPropertyUtil.integerValue(comp, "labelType");
		

		return type;
	}
	
	/**
	 * @param aType expected to be one of the ClientProperties.LABEL_ contants
	 * @return aType if its a proper value
	 */
	protected static int checkLabelType (int aType, String anErrorMessage) {
		// Accepts any LABEL_ constant listed in these nested checks and throws otherwise; a new
		// label type must be added here.
		if ((aType != ClientProperties.LABEL_SYSTEM_TEXT.intValue()) &&
			(aType != ClientProperties.LABEL_TOOLTIP.intValue()) &&
			(aType != ClientProperties.LABEL_RANGE.intValue()) && 
			(aType != ClientProperties.LABEL_DEFAULT.intValue()) && 
			(aType != ClientProperties.LABEL_VALUE_TEXT.intValue()) && 
			(aType != ClientProperties.LABEL_TITLE.intValue()) && 
			(aType != ClientProperties.LABEL_VISUALIZATION_HEADER.intValue()) &&
			(aType != ClientProperties.LABEL_PRODUCT_NAME.intValue())) {
			
			if ((aType != ClientProperties.LABEL_HEADER.intValue()) &&
					(aType != ClientProperties.LABEL_SUB_HEADER.intValue())) {
			
			if ((aType != ClientProperties.LABEL_TIP_TEXT.intValue()) &&
					(aType != ClientProperties.LABEL_TIP_LABEL.intValue())) {
			
				if ((aType != ClientProperties.LABEL_TEXT.intValue()) &&
						(aType != ClientProperties.LABEL_CALENDAR_DAYS.intValue())) {
		
					throw new IllegalArgumentException (anErrorMessage);		
				}
			}
			}			
		}
		
		return aType;	
	}
	
	/**
	 * @return true if the given component's component orientation is <code>ComponentOrientation.LEFT_TO_RIGHT<code>
	 */
	public static boolean isLeftToRight(Component aComponent) {
        return aComponent.getComponentOrientation().isLeftToRight();
    }
	
	/**
	 * @param aTextPosition one of the SwingContants: RIGHT, LEFT, LEADING, TRAILING
	 * @return SwingConstants.LEFT or SwingConstants.RIGHT depending on the given component's
	 * 	comp orientation and text position
	 */
	public static int parseAbsoluteTextPosition(Component aComponent, int aTextPosition) {
		
		boolean isLeftToRight = ComponentUtils.isLeftToRight(aComponent);
		
		// Resolves LEADING and TRAILING against orientation, so in right-to-left LEADING becomes
		// RIGHT. Other values such as CENTER fall through to CENTER.
		if (aTextPosition == SwingConstants.RIGHT || 
				(aTextPosition == SwingConstants.TRAILING && isLeftToRight) ||
				(aTextPosition == SwingConstants.LEADING && !isLeftToRight )) {
			
			return SwingConstants.RIGHT;
		} 
		
		if (aTextPosition == SwingConstants.LEFT || 
				(aTextPosition == SwingConstants.TRAILING && !isLeftToRight) ||
				(aTextPosition == SwingConstants.LEADING && isLeftToRight)) {
			
			return SwingConstants.LEFT;
		} 
		
		return SwingConstants.CENTER;
	}
	
	/**
	 * Checks whether a cell placed at given row and column and within a specific <code>JTable</code>
	 *  would receive mouse rollover event. 
	 *  
	 */
	public static boolean isRolloveredCell (JTable component, int rowPosition, int column) {

		Point rolloveredCell = (Point) component.getClientProperty("BlueTouch.rolloveredCell");
		if (rolloveredCell != null) {
		   return component.getCellRect(rowPosition, column, false).contains( rolloveredCell);
		}
		
		return false;
	}

	
	/**
	 * Checks whether a full <code>JTable</code>s row would receive mouse rollover event. 
	 */
	public static boolean isRolloveredRow (JTable component, int rowPosition) {

		Point rolloveredCell = (Point) component.getClientProperty("BlueTouch.rolloveredCell");
		if (rolloveredCell != null) {
			Rectangle spannedCell = component.getCellRect(rowPosition, 0, false);
			// Widens the row's first-cell rectangle to the full table width so any column in that
			// row counts.
			spannedCell.setBounds(0, (int)spannedCell.getY(), component.getWidth(), (int)spannedCell.getHeight());
			
			return spannedCell.contains(rolloveredCell);
		}
		
		return false;
	}
	
	/**
	 * Checks whether the column with the given index is the rollovered column of the header.
	 */
	public static boolean isRolloveredColumn (JTableHeader header, int columnIndex) {
		boolean isRolloveredColumn = false;
		if (header != null) {
			Point p = (Point)header.getClientProperty("BlueTouch.rolloveredCell");
			if (p != null) {
				// The header stores the rollovered column index in the point's x.
				isRolloveredColumn = SystemUtils.isEqual(columnIndex, p.getX());
			}				
		}
		
		return isRolloveredColumn;
	}
	
	/**
	 * Checks whether a the given row if it would receive mouse rollover event. 
	 *  
	 */
	public static boolean isRolloveredRow (JTree component, int row) {

		Point rolloveredCell = (Point) component.getClientProperty("BlueTouch.rolloveredCell");
		if (rolloveredCell != null) {
		   // For trees the row index is stored in x, and selected rows never count as rollovered.
		   return row == (int) rolloveredCell.getX() && !component.isRowSelected(row);
		}
		
		return false;
	}
	
	/**
	 * Checks whether the component is enabled and has a rollovered cell set. 
	 */
	public static boolean isRollovered (JComponent component) {
	    
		Point rolloveredCell = (Point) component.getClientProperty ("BlueTouch.rolloveredCell");
		
		// Negative coordinates mark no rollover.
		return rolloveredCell != null && rolloveredCell.getX() >= 0 && rolloveredCell.getY() >= 0	&& component.isEnabled();
	}

	/**
	 * Returns the given component if it contains the point at x and y, otherwise the
	 * nearest ancestor containing that point, or null if there is none.
	 */
	public static Component getDeepestAncestorAt(Component component, int x, int y) {
		
		Component targetComp = component;
		if (!targetComp.contains(x, y)) {
			
			targetComp = null;
			Container parent = component.getParent();
			// looking for ancestors with bounds containing x and y 
			while (parent != null) {
			
				// Converts the point from the original component's coordinates for each ancestor.
				Point pointInParent = SwingUtilities.convertPoint(component, x, y, parent);
				if (parent.contains(pointInParent)) {
					targetComp = parent;
					break;
				}
				parent = parent.getParent();
			}
		}
		return targetComp;
	}
	
	/**
	 * Checks if the table model is sorted based on a specific column.
	 * 
	 */
	public static boolean isSortedColumn (PSortableTableModel sortModel, int columnIdx) {

		// Matches primary, secondary or tertiary sort column.
		boolean isSorted = columnIdx == sortModel.getSortedColumnIndex();
 		
		isSorted = isSorted || columnIdx == sortModel.getSecondarySortedColumnIndex();
		
		isSorted = isSorted || columnIdx == sortModel.getTertiarySortedColumnIndex();
		
		return isSorted;
	}
	
	/**
	 * Highlight all text matching with given highlightText in children of the given element 
	 */
	public static void highlight (JComponent aElement, String aHighlightText) {

	    // Recurses through JComponent children; PLabel children handle their own highlighting and
	    // are not descended into.
	    aElement.putClientProperty ("OrangeTouch.highlightText", aHighlightText);

		Component [] children = aElement.getComponents ();

		for (int idx = 0; idx < children.length; idx++) {

			Component child = children[idx];

			if (child instanceof PLabel) {

				((PLabel) child).highlight (aHighlightText);
			} else {
				if (child instanceof JComponent) {
					
					highlight ((JComponent) child, aHighlightText);
				}
			} 
		}
	}

	/**
	 * True when a supervisor of the button handles its mouse and keys: the button is a menu item
	 * or lies in a spinner (its arrow buttons).
	 */
	public static boolean isSupervised(javax.swing.AbstractButton b) {
		return b instanceof javax.swing.JMenuItem
				|| javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JSpinner.class, b) != null;
	}

	/** The look and feel's names for the rollover checks above. */
	public static boolean isRollover(JTable table, int row, int column) {
		return isRolloveredCell(table, row, column);
	}

	public static boolean isRolloverRow(JTable table, int row) {
		return isRolloveredRow(table, row);
	}

	/** The table selects whole rows (rows only, no columns), so the table UI highlights rows, not cells. */
	public static boolean isRowHighlighting(JTable table) {
		return table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed();
	}

	/** The table's content border is switched off, so the table UI draws no left and right lines. */
	public static boolean isSideLinesHidden(JTable table) {
		return Boolean.FALSE.equals(table.getClientProperty(ClientProperties.CONTENT_BORDER_PAINTED));
	}

	/** A table of the widgets' own filter table kind, which draws its own borders. */
	public static boolean isCustomTable(JTable table) {
		return table instanceof com.nokia.widgets.table.FilterTable;
	}
}
