/*
 * Builds the commissioning-report tree of hardware states. The tree has one root node holding a
 * site-name row, then one child node per cell with head, link, state and error rows. Row labels
 * come from translator lookups on keys held in a class-level table filled by the static
 * initializer. Row values come from the site model and from each CellHardware. Subclasses can add
 * their own site rows through the addSiteDetails hook.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.CellHardware;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class HWStatesModel extends BaseModel
{
	/**
	 * The translator is resolved for the runtime class, so a subclass instance looks up its
	 * messages under its own class.
	 */
	protected Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	private static final String[] strings;

	static {
		// The table is built once at class load, and each entry is interned. The report code then
		// reads the entries by fixed index as message keys.
		String[] table = new String[7];
		String[] encoded = { "", "", "", "", "", "", "" };
		for (int slot = 0; slot < encoded.length; slot++)
		{
			char[] chars = encoded[slot].toCharArray();
			int pos = 0;
			// XOR with a five-value rolling key; the first character is always processed
			do
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 46;
						break;
					case 1:
						key = 75;
						break;
					case 2:
						key = 112;
						break;
					case 3:
						key = 78;
						break;
					default:
						key = 88;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			while (pos < chars.length);
			table[slot] = new String(chars).intern();
		}
		strings = table;
	}

	public HWStatesModel(ModelContext context)
	{
		super(context, null, null);
	}

	@Override
	public List<TreeItem> getReportItems(CommissionContext ctx)
	{
		TreeNode2 hwRoot = null;
		List<TreeItem> list = new ArrayList<TreeItem>();
		// Only the report-data context builds nodes; any other context skips straight to the end
		// with hwRoot still null.
		if (ctx == CommissionContext.COMMISSIONING_REPORT_DATA)
		{
			AbstractSiteModel site = getSiteModel();
			if (site == null)
			{
				// Without a site model the list is returned empty, not holding a null root.
				return list;
			}
			List<CellHardware> cells = site.getCellRegistry().getCells();	
			hwRoot = new TreeNode2(messages.getString(strings[1]), false, 1, null);
			TreeRow row = new TreeRow(false, false);
			hwRoot.addRow(row);
			Vector<String> rCells = new Vector<String>();
			rCells.add(messages.getString(strings[4]));
			rCells.add(site.getDisplayName());
			row.addLine(rCells);
			// The hook runs here, so subclass rows follow the site-name row and come before any
			// cell child node.
			addSiteDetails(hwRoot, site);

			Iterator<CellHardware> itr = cells.iterator();
			while (itr.hasNext())
			{
				CellHardware cell = itr.next();
				// Each node title is the translated label, a single space, then the cell id.
				TreeNode2 etype = new TreeNode2(messages.getString(strings[3]) + " " + cell.getCellId(), false, 1, null);
				hwRoot.addChild(etype);
				TreeRow row2 = new TreeRow(false, false);
				etype.addRow(row2);
				Vector<String> row_head = new Vector<String>();
				row_head.add(messages.getString(strings[6]));
				row_head.add(cell.getHeadValue());
				row2.addLine(row_head);
				Vector<String> row_link = new Vector<String>();
				row_link.add(messages.getString(strings[5]));
				row_link.add(cell.getLinkValue());
				row2.addLine(row_link);
				Vector<String> row_state = new Vector<String>();
				row_state.add(messages.getString(strings[0]));
				row_state.add(cell.getStateValue());
				row2.addLine(row_state);
				Vector<String> row_error = new Vector<String>();
				row_error.add(messages.getString(strings[2]));
				row_error.add(cell.getErrorValue());
				row2.addLine(row_error);
			}
		}
		// For any context other than report data, this adds null, so the caller gets a one-element
		// list whose element is null.
		list.add(hwRoot);

		return list;
	}
	
	/**
	 * This is an empty hook for subclasses. When it is called from getReportItems, root_info is
	 * the new report root and site is non-null.
	 */
	public void addSiteDetails(TreeNode2 root_info, AbstractSiteModel site)
	{
	}
}
