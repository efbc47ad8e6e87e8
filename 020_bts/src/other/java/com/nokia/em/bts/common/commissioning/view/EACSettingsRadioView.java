/*
 * Sizes the columns of the EAC settings table shown per radio, sets a length-limited text editor
 * on the note column and supplies the tab's localized title. Column 1 is sized first, then 0, 2
 * and 3; each width is set as minimum, preferred and current width alike, so the column opens at
 * that size and cannot shrink below it.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.EACSettingsUIModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Class for showing EAC Settings for each radio as a tab.
 */
public class EACSettingsRadioView extends EACSettingsView
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param controller
	 * @param pageModel
	 * @param uiModel 
	 */
	public EACSettingsRadioView(final Controller controller, final PageModel pageModel, final EACSettingsUIModel uiModel)
	{
		super(controller, pageModel, uiModel);
	}

	/**
	 * Initialize columns for table.
	 * 
	 * @param table
	 */
	@Override
	protected void initCommonColumns(final JTable table)
	{
		int minWidth;
		int preferredWidth;

		// channel
		TableColumn col = table.getColumnModel().getColumn(1);
		// The computed minimum width is widened by 30% and rounded, e.g. 50 px gives 65 px.
		minWidth = (int)Math.round(Tools.countTableColumnMinWidth(col, getFont()) * 1.3);
		col.setMinWidth(minWidth);
		col.setPreferredWidth(minWidth);
		col.setWidth(minWidth);

		// unit - sized to the longest name
		col = table.getColumnModel().getColumn(0);
		String longestString = StringUtils.getLongestStringInColumn(table, 0);
		// Width is 1.2 times the pixel width of the longest text in column 0, rounded up, e.g. 101
		// px gives 121.2, then 122.
		preferredWidth = (int)Math.ceil(1.2 * StringUtils.getStringWidth(getFont(), longestString));
		col.setMinWidth(preferredWidth);
		col.setPreferredWidth(preferredWidth);
		col.setWidth(preferredWidth);

		// "In use" column, with extra space
		col = table.getColumnModel().getColumn(2);
		// Same 30% widening plus a fixed 15 px, e.g. 40 px gives 52 + 15 = 67 px.
		minWidth = (int)Math.round(Tools.countTableColumnMinWidth(col, getFont()) * 1.3 + 15);
		col.setMinWidth(minWidth);
		col.setPreferredWidth(minWidth);
		col.setWidth(minWidth);
		
		// note
		col = table.getColumnModel().getColumn(3);
		PTextField pc = TextFieldFactory.createAlphaNumericTextField(myPageMode.getMaxExtAlarmDescrValueLength(), true);
		col.setCellEditor(new PDefaultCellEditor(pc, 1)
		{
			@Override
			public Object getCellEditorValue()
			{
				// The text is read before the field is cleared, so the edited value is returned
				// while the editor starts empty next time.
				JTextField tf = ((JTextField)editorComponent);
				String value = tf.getText();
				tf.setText("");
				return value;
			}
		});
	}

	/**
	 * Generate title text
	 * 
	 * @return
	 */
	@Override
	protected String getMainTitleText()
	{
		return myRB.getString("FR_EACSettings_SubTitle_Text");
	} 
}
