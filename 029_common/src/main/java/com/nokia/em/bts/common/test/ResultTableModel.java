/*
 * A read-only two-column Swing table model of test case titles and their results, with column
 * headers taken from the base i18n bundle using keys in a static array filled at class load. Rows
 * are added as a title and result pair.
 */
package com.nokia.em.bts.common.test;

import javax.swing.table.DefaultTableModel;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

public class ResultTableModel extends DefaultTableModel
{

	private static final long serialVersionUID = 1;
	/**
	 * The headers are looked up once, here, and stored as the column identifiers.
	 */
	public ResultTableModel()
	{
		final ResourceBundle translator = I18n.getI18n().getBaseBundle();
		this.addColumn(translator.getString(ResultTableModel.strings[0]));
		this.addColumn(translator.getString(ResultTableModel.strings[1]));
	}

	public void addRow(final String testCaseTitle, final String testResultInText)
	{
		this.addRow(new Object[] { testCaseTitle, testResultInText });
	}

	public void clearRows()
	{
		final boolean flag = TestFlags.singlePass;
		// The count is captured before the loop because each removeRow shrinks getRowCount; always
		// removing index 0 works since later rows shift up.
		final int rowCount = this.getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			this.removeRow(0);
			if (flag)
			{
				break;
			}
		}
	}

	@Override
	public boolean isCellEditable(final int row, final int column)
	{
		return false;
	}

	// string constants are stored XOR-masked
	private final static String[] strings;

	static
	{
		strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
	}

	/**
	 * XORs each character with one of five keys picked by its index modulo 5; for example index 7
	 * gives 7 % 5 = 2 and key 49. Applying it twice restores the input, and the result is
	 * interned.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			final int mask;
			switch (index % 5)
			{
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 7;
					break;
				default:
					mask = 113;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
}
