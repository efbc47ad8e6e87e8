/*
 * Describes a single tree row holding the translated title. The factory code from FactoryConfig
 * follows the title when it is non-empty; getFactoryCode can be overridden to supply another code.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CommonParametersModel extends BaseModel
{
	public final static int NO_VALUE = -1;
	
	private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());
	
	private final static String title;
	
	public CommonParametersModel(AbstractCommissioningModel2 parent, ScfProcessor scfProcessor, ModelInitializer modelInitializer)
	{
		super(parent, scfProcessor, modelInitializer);
	}

	@Override
	public List<TreeItem> describeTree(CommissionContext commissionContext)
	{
		final TreeRow row = new TreeRow(false, false);
		final Vector<String> description = new Vector<String>();
		description.add(translator.getString(title));
		// A null or empty code leaves the row with only the title. The returned list always holds
		// exactly this one row.
		final String factoryCode = getFactoryCode();
		if (factoryCode != null && !factoryCode.isEmpty())
		{
			description.add(factoryCode);
		}
		row.addRow(description);

		final List<TreeItem> result = new ArrayList<TreeItem>();
		result.add(row);
		return result;
	}

	protected String getFactoryCode()
	{
		return String.valueOf(FactoryConfig.getCode());
	}
	
	/**
	 * The title key is built once at class load: each character is XORed with one of five keys by
	 * position modulo 5, then the result is interned.
	 */
	static
	{
		final char[] chars = "".toCharArray();
		int i2 = 0;
		do
		{
			int i4;
			switch (i2 % 5) {
			case 0:
				i4 = 125;
				break;
			case 1:
				i4 = 111;
				break;
			case 2:
				i4 = 115;
				break;
			case 3:
				i4 = 97;
				break;
			default:
				i4 = 25;
				break;
			}
			chars[i2] = (char) (chars[i2] ^ i4);
			i2++;
		}
		while (i2 < chars.length);
		title = new String(chars).intern();
	}
}
