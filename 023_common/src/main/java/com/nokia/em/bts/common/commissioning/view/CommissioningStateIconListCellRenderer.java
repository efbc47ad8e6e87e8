/*
 * Draws each row of a ValidatableListModel with a state icon and a font weight chosen per row.
 * generateIcon validates the row by its index and gives unselected rows that have missing values
 * or errors the warning icon, and every other row a blank icon. getListCellRendererComponent makes
 * a row bold when isSameTypeUnitDefined holds for it, which never happens here unless a subclass
 * overrides that hook.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ModelValidationResult;
import com.nokia.em.bts.common.commissioning.model.ValidatableListModel;
import com.nokia.em.bts.common.util.ui.StateIconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.icons.CommonIcons;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class CommissioningStateIconListCellRenderer extends StateIconListCellRenderer
{
	protected ValidatableListModel myModel;
	private static final ResourceBundle theRB = I18n.getI18n().getBundle(CommissioningStateIconListCellRenderer.class);

	protected static final ImageIcon WARNING_ICON = CommonIcons.getWarningIcon();
	protected static final ImageIcon EMPTY_ICON   = theRB.getImageIcon("Empty16x16_Icon");

	public CommissioningStateIconListCellRenderer(ValidatableListModel model)
	{
		myModel = model;
	}

	@Override
	public Icon generateIcon(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Validation runs on every render call for the row, so its cost is paid each time the list
		// repaints.
		ModelValidationResult result = myModel.validate(index);

		Icon icon = null;
		// Selected rows never get the warning icon. The missing-value test comes first, so a row
		// with 2 missing values and 1 error takes this branch.
		if (!isSelected && result.getMissingValueCount() > 0	)
		{
			icon = WARNING_ICON;
		}
		else if (!isSelected && result.getErrorCount() > 0)
		{
			icon = WARNING_ICON;
		}
		else
		{
			icon = EMPTY_ICON; // need blank to have the space for icon even if don't always see one
		}
		
		return icon;
	}

	@Override 
	public Component getListCellRendererComponent(JList list, Object value,	int index, boolean isSelected, boolean cellHasFocus)
	{
		Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The font is set in both branches because the returned component may be reused from row
		// to row, and a bold font left over from one row would otherwise carry into the next.
		if (isSameTypeUnitDefined(index))
		{
			comp.setFont(comp.getFont().deriveFont(Font.BOLD));
		}
		else
		{
			comp.setFont(comp.getFont().deriveFont(Font.PLAIN));
		}
		
		return comp;
	}

	/**
	 * Subclass hook: returning false here leaves every row in a plain font.
	 */
	protected boolean isSameTypeUnitDefined(int index)
	{
		return false;
	}
}
