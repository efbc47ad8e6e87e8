/*
 * Builds the commissioning report rows for modules. For the report-data context, getReportTree
 * creates one TreeNode2 whose TreeOptions hold a header row, then the cabinet units in the
 * editable site model's cabinet (each followed by its rack when the rack is not hidden), then the
 * boards (each followed by its sub unit when shown). The texts in STRINGS are decoded once by the
 * static initializer and are used both as message keys and as values compared against the notes
 * and constraints.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.RackModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Class containing module commissioning related comments for a board or more detailed item level.
 * 
 */
final public class ModuleListModel extends CommissioningModelBase
{
	/** Encoded texts, decoded once when the class is loaded. */
	private static final String[] STRINGS;

	/**
	 * Each entry is decoded once at class load, so STRINGS keeps the same index order as the
	 * encoded array, and later code reads entries by fixed index.
	 */
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			STRINGS[index] = decode(encoded[index]);
		}
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		// The key cycles with index % 5, so the characters at 0 and 5 share key 8, and the
		// character at 7 uses key 62. Because XOR is its own inverse, applying decode twice
		// returns the input.
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 8;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 95;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

//--------------------------- CONSTRUCTORS -----------------------------------

	public ModuleListModel(CommissioningParentModel parent) 
	{
		super(parent, null, null);
	}

//----------------- CommissioningModelBase methods ----------------

	@Override
	public List<TreeNode> getReportTree(CommissionContext context)
	{
        List<TreeNode> list = new ArrayList<TreeNode>();
		TreeNode2 node = null;
		
		// Rows are built only for the report-data context.
		if (context == CommissionContext.COMMISSIONING_REPORT_DATA)
		{		
			MessageBundle i18n = MessageBundleFactory.getInstance().getBundle(getClass());
			// The options are attached before any row is added, so every addRow below fills this
			// node's table.
			node = new TreeNode2(i18n.getString(STRINGS[9]), false, 1, null);
			TreeOptions options = new TreeOptions(false, false);
			node.setOptions(options);

			//Add columns headers
			Vector<String> headerNames = new Vector<String>();			
			headerNames.add(i18n.getString(STRINGS[2]));
			headerNames.add(i18n.getString(STRINGS[5]));
			headerNames.add(i18n.getString(STRINGS[10]));
			// The three header cells match the name, notes and constraints cells that each row
			// below normally carries.
			options.addRow(headerNames);
		
			BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
			
			// Get the editable site model and its cabinet model
			SiteModel site = hwModelService.getEditableSiteModel(SiteModel.class, STRINGS[0]);
			CabinetModel cabinetModel = site.getCabinetModel();
			
			Collection<CabinetUnit> col = cabinetModel.getCabinetUnits();
			
			Iterator<CabinetUnit> it = col.iterator();
			
			while (it.hasNext())
			{
				// Add the row (HW item / Notes)
				Vector<String> oneRow = new Vector<String>();				
				CabinetUnit cabinetUnit = (CabinetUnit)it.next();
				String typeCode = cabinetUnit.getTypeCode();
				// A type code equal to STRINGS[3], ignoring case, is replaced by the base name
				// plus the number, and the position is then appended. For example, base name "A",
				// number 1 and position 3 give "A13".
				if (typeCode.equalsIgnoreCase(STRINGS[3]))
				{
					typeCode = cabinetUnit.getBaseName() + cabinetUnit.getNumber();
				}
				oneRow.add(typeCode + cabinetUnit.getPosition());
				// Notes equal to STRINGS[7] are shown as empty. The unit's constraints appear only
				// when its rack is hidden and they differ from STRINGS[11].
				String commNotes = !STRINGS[7].equalsIgnoreCase(cabinetUnit.getCommissioningNotes()) ? cabinetUnit.getCommissioningNotes(): "";
				oneRow.add(commNotes);
				String unitCon = !STRINGS[11].equalsIgnoreCase(cabinetUnit.getUnitConstraints()) && cabinetUnit.isRackHidden()?cabinetUnit.getUnitConstraints() : "";
				oneRow.add(unitCon);
		
				options.addRow(oneRow);
				// Now add the "subitem" rows
				Vector<String> oneSubRow = new Vector<String>();
				RackModel rackModel = cabinetUnit.getRack();
				// Note: add rack only when it is visible
				if (rackModel != null && cabinetUnit.isRackHidden() == false)
				{
					String rackName = rackModel.getTypeCode();
					// A rack without a type code is named by its base name and number. The
					// STRINGS[6] prefix marks the row as belonging to the unit above it, and the
					// rack's notes and constraints are shown unfiltered.
					if (rackName == null)
					{							
						rackName = rackModel.getBaseName() + rackModel.getNumber();
					}	
					oneSubRow.add(STRINGS[6] + rackName + rackModel.getPosition());
					oneSubRow.add(rackModel.getCommissioningNotes());
					oneSubRow.add((rackModel.getUnitConstraints()));
					options.addRow(oneSubRow);
				}									
				if (flag!=0)
					break;
			}
								
			// Board rows

			List<BoardModel> boardList = cabinetModel.getBoards();
			// Board rows come after every cabinet unit and rack row.
			for (BoardModel boardModel:boardList)
			{
				// Add the row (HW item / Notes)
				Vector<String> oneRow = new Vector<String>();
				oneRow.add(boardModel.getDisplayName());
				String commNotes = !STRINGS[8].equalsIgnoreCase(boardModel.getCommissioningNotes())?boardModel.getCommissioningNotes() : "";
				oneRow.add(commNotes);
	
				HwSubUnit subUnitModel = boardModel.getSubUnit();
				// The sub unit gets a row of its own
				if (subUnitModel != null && boardModel.isSubUnitShown())
				{
					// With a shown sub unit, the board row is closed with an empty constraints
					// cell and added here. oneRow is then reused for the sub unit row, which is
					// added by the shared addRow after the if.
					oneRow.add("");					
					options.addRow(oneRow);
					
					oneRow = new Vector<String>();
					oneRow.add(STRINGS[4] + subUnitModel.getSubUnitName());
					oneRow.add(subUnitModel.getCommissioningNotes());
					oneRow.add(subUnitModel.getUnitConstraints());
					if (flag!=0)
					{
						String unitCon = !STRINGS[1].equalsIgnoreCase(boardModel.getUnitConstraints())?boardModel.getUnitConstraints() : "";
						oneRow.add(unitCon);
					}
				}
				else
				{
					// Without a shown sub unit, the board's own constraints fill the third cell,
					// blanked when they equal STRINGS[1].
					String unitCon = !STRINGS[1].equalsIgnoreCase(boardModel.getUnitConstraints())?boardModel.getUnitConstraints() : "";
					oneRow.add(unitCon);
				}	
				
				options.addRow(oneRow);	
				if (flag!=0)
					break;
			}								
			
		}
		
		list.add(node);

		return list;
	}
	
}
