package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSFNANT;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;

public final class BlockUnblockDialogs
{
	private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();// Get the base bundle
	private static final String TWO_NEW_LINES = "\n\n"; //$NON-NLS-1$
	//Array to keep all open confirmation dialogs
	public static final List myOpenDialogs = new ArrayList();
	public static final int CELL = 100;
	public static final int BTS = 200;
	public static final int UNIT = 300;
	public static final int REJECTED_BY_RNC = 400;
	public static final int MODULE = 500;
	public static final int HW_RESOURCE = 600;
	public static final int SNAPSHOT = 700;

	private BlockUnblockDialogs()
	{
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Unblock Cell</code> or <code>Cancel</code>.
	 * 
	 * @param strObject the name of the object that will be unblocked
	 * @return dialog box answer either:
	 *         <code>BU.UnblockCellButton<code> or
	 *         <code>CancelButton</code>
	 */
	public static String showCellUnblock(String strObject)
	{
		// Set the title of the dialog box
		String title = theRB.getString("BU.UnblockCellConfirm_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		String headline = TextUtils.format("BU.UnblockCellConfirm_Headline", //$NON-NLS-1$
				strObject);
		String[] buttons = new String[]
		{ "BU.UnblockCellButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return answer from message box dialog
		final String answer = getConfirmationDialog(title, headline, "", //$NON-NLS-1$
				buttons, 0, null);
		// Confirmation is ignored when the action is not executable; an empty string tells the
		// caller nothing was chosen.
		if ("BU.UnblockCellButton".equals(answer) && !ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		// Read-only users are shown an error and get an empty string, even after confirming.
		if ("BU.UnblockCellButton".equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(theRB.getString("BU.UnblockCellConfirm_Title")); //$NON-NLS-1$
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block BTS and Cancel</code> or <code>Cancel</code>
	 * 
	 * @param strObject the name of the object that will be blocked
	 * @return dialog box answer either:
	 *         <code>BU.BTSBlockButton</code> or
	 *         <code>CancelButton</code>
	 */
	public static String showBTSBlock(String strObject)
	{
		// Set the title of the dialog box
		final String title = theRB.getString("BU.BTSBlockConfirm_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format("BU.BTSBlockConfirm_Headline", //$NON-NLS-1$
				strObject);
		String sharedRadio = "";
		if (siteContainsSharedRadio())
		// If BTS contains shared radio add it to the confirm message.
		{
			String radioNames = getUnblockedSharedRadiosAsString();
			sharedRadio = TextUtils.format("BU.BlockConfirmBTSBlockWillNotBlockSharedRadio_Text", radioNames);//$NON-NLS-1$
		}
		String text = TextUtils.format("BU.BTSBlockConfirm_Text", strObject, sharedRadio);//$NON-NLS-1$
		final String[] buttons = new String[]
		{ "BU.BTSBlockButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return answer from message box dialog
		final String answer = getConfirmationDialog(title, headline, text, buttons, 0, null);
		if ("BU.BTSBlockButton".equals(answer) && !ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		if ("BU.BTSBlockButton".equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(theRB.getString("BU.BTSBlockConfirm_Title")); //$NON-NLS-1$
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box, <code>Unblock Site</code>
	 * or <code>Cancel</code>.
	 * 
	 * @param strObject the name of the object that will be unblocked
	 * @return dialog box answer either:
	 * 		<code>BU.BTSUnblockButton</code> or
	 * 		<code>CancelButton</code>
	 */
	public static String showBTSUnblock(String strObject)
	{
		// Set the title of the dialog box
		String title = theRB.getString("BU.BTSUnblockConfirm_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		String headline = TextUtils.format("BU.BTSUnblockConfirm_Headline", strObject); //$NON-NLS-1$
		String text = TextUtils.format("BU.BTSConfirmUnblock_Text", strObject);//$NON-NLS-1$	
		String[] buttons = new String[]
		{ "BU.BTSUnblockButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return answer from message box dialog
		final String answer = getConfirmationDialog(title, headline, text, buttons,
				0, null);
		if ("BU.BTSUnblockButton".equals(answer) && !ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		if ("BU.BTSUnblockButton".equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(theRB.getString("BU.BTSUnblockConfirm_Title")); //$NON-NLS-1$
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box, <code>Reset Site</code>
	 * or <code>Reset Active Cells and Site</code> or <code>Cancel</code>.
	 * 
	 * @param strObject the name of the object that will be reset
	 * @return dialog box answer either:
	 * 		<code>BU.SiteResetButton</code>, <code>BU.SiteResetActiveCellsButton</code> or
	 * 		an empty string
	 */
	public static String showSiteReset(String strObject, boolean showCellOption)
	{
		// Set the title of the dialog box
		final String title = theRB.getString("BU.SiteReset_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format("BU.SiteReset_Headline", strObject); //$NON-NLS-1$
		String text = TextUtils.format("BU.SiteReset_Text", strObject); //$NON-NLS-1$
		String[] buttons = new String[]
		{ "BU.SiteResetButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$

		if (showCellOption)
		{
			text = TextUtils.format("BU.SiteResetActiveCells_Text", strObject); //$NON-NLS-1$
			buttons = new String[]
			{ "BU.SiteResetActiveCellsButton", "BU.SiteResetButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Return answer from message box dialog
		final String answer = getConfirmationDialog(title, headline, text, buttons, 0, null);
		// Both the key and the literal "Cancel" are mapped to empty, so callers only have to check
		// for the two reset keys.
		if (answer != null && ("CancelButton".equals(answer) || "Cancel".equals(answer))) //$NON-NLS-1$
		{
			return "";
		}
		// Answer may be the localized cancel text when the window is closed; only the two reset
		// keys are guarded.
		if (answer != null
				&& !ManagerBundle.isExecutable(null, title)
				&& ("BU.SiteResetButton".equals(answer) || "BU.SiteResetActiveCellsButton".equals(answer))) //$NON-NLS-1$
		{
			return "";
		}

		if (ManagerBundle.getReadOnlyAccess() && answer != null
				&& ("BU.SiteResetButton".equals(answer) || "BU.SiteResetActiveCellsButton".equals(answer))) //$NON-NLS-1$
		{
			StaticDialogs.showReadOnlyModeError(title);
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Unblock</code> or <code>Cancel</code>.
	 * 
	 * @param strObject the name of the object that will be unblocked
	 * @return String the selected button name.
	 */
	public static String showHwResourceUnblock(String strObject)
	{
		final String title = theRB.getString("BU.UnblockConfirm_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.UnblockConfirm_Headline", strObject); //$NON-NLS-1$
		String text = ""; //$NON-NLS-1$
		final String chainingRelatedInfo = getChainingRelatedInfo(strObject, new ArrayList());
		if (!chainingRelatedInfo.isEmpty())
		{
			text = chainingRelatedInfo + "\n";
		}
		final String[] buttons = new String[]
		{ "BU.UnblockUnitConfirmButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return the answer from the message box dialog
		final String answer = getConfirmationDialog(title, headline, text, buttons, 0, null);
		// This path skips the executable check that block dialogs make; only read-only access is
		// enforced.
		if ("BU.UnblockUnitConfirmButton".equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(title);
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Unblock</code> or <code>Cancel</code> for FSP.
	 * 
	 * @param strObject the name of the object that will be unblocked
	 * @return String the selected button name.
	 * @see BlockUnblockDialogs#showHwResourceUnblock(String)
	 */
	public static String showHwResourceUnblockForFSP(String strObject)
	{
		final String title = theRB.getString("BU.UnblockConfirm_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.UnblockConfirm_Headline", strObject); //$NON-NLS-1$
		final String text = ""; //$NON-NLS-1$
		final String[] buttons = new String[]
		{ "BU.UnblockUnitConfirmButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return the answer from the message box dialog
		final String answer = getConfirmationDialog(title, headline, text, buttons, 0, null);
		if ("BU.UnblockUnitConfirmButton".equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(title);
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Unblock Unit</code>, <code>Unblock Unit and Cell</code>, <code>Unblock Unit and Cell <
	 * Module </code> or <code>Cancel</code>.
	 * 
	 * @param strObject the name of the object that will be unblocked
	 * @return String the selected button name.
	 */
	public static String showHwResourceUnblockWithCells(String strObject, List<ModuleCell> arrCells,
			Map<ModuleCell, Set<ModuleRadio>> cellModuleMap)
	{

		final String title = theRB.getString("BU.UnblockConfirmWithCells_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.UnblockConfirmWithCells_Headline", strObject); //$NON-NLS-1$
		String text2;
		StringBuilder resultText = new StringBuilder();
		List<ModuleCell> blockableCellsList = new ArrayList<ModuleCell>();
		String strCells = "";
		String strCellsWithBlockedModule = "";
		String strBlockedModulesString = "";
		String blockableCells = "";
		List<Integer> cellIds = new ArrayList<Integer>();

		// Cells whose modules are still blocked are listed first; their ids and the union of their
		// blocked modules go into one sentence.
		if (cellModuleMap.size() > 0)
		{
			Set<ModuleRadio> blockedModules = new HashSet<ModuleRadio>();
			for (Map.Entry<ModuleCell, Set<ModuleRadio>> entry : cellModuleMap
					.entrySet())
			{
				blockableCellsList.add(entry.getKey());
				cellIds.add(entry.getKey().getHwModel().getCellId());
				blockedModules.addAll(entry.getValue());
			}

			strCellsWithBlockedModule = formatCells(cellIds, false);
			strBlockedModulesString = formatModules(blockedModules);

			Object[] params =
			{ strCellsWithBlockedModule, strBlockedModulesString };

			text2 = TextUtils.format("BU.UnblockModuleConfirmWithCellsWithBlockedModule_Text",
					params);
			resultText.append(text2);
			blockableCells = strCellsWithBlockedModule;
		}

		if (arrCells.size() > 0)
		{
			// blockableCellsList already holds the mapped cells, so the final list of ids covers
			// both groups.
			blockableCellsList.addAll(arrCells);
			// cellIds is reused, so it is cleared before each new group of ids.
			cellIds.clear();
			for (ModuleCell cell : arrCells)
			{
				cellIds.add(cell.getHwModel().getCellId());
			}
			strCells = formatCells(cellIds, false);
			text2 = TextUtils.format(
					"BU.UnblockModuleConfirmWithCellsWithoutUnblockedModule_Text", strCells);
			resultText.append(text2);

			cellIds.clear();
			for (ModuleCell cell : blockableCellsList)
			{
				cellIds.add(cell.getHwModel().getCellId());
			}
			// Replaces the value set from the map alone, so with both inputs the final sentence
			// names every cell.
			blockableCells = formatCells(cellIds, false);
		}

		final String chainingRelatedInfo = getChainingRelatedInfo(strObject, arrCells);
		if (!chainingRelatedInfo.isEmpty())
		{
			resultText.append(chainingRelatedInfo);
			resultText.append("\n");
		}

		Object[] params =
		{ strObject, blockableCells };

		text2 = TextUtils.format("BU.UnblockModuleConfirmWithCells_Text", params);
		resultText.append(text2);

		final String[] buttons = new String[]
		{ "BU.ModuleUnblockConfirmWithCellsButton", "BU.ModuleUnblockConfirmWithCellsButtonModule",
				"CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return the answer from the message box dialog
		ActionListener nullAction = null;

		final String answer = getConfirmationDialog(title, headline, resultText.toString(),
				buttons, 0, nullAction);
		// Both unblock buttons are checked against read-only access.
		if (("BU.ModuleUnblockConfirmWithCellsButton".equals(answer)
				|| "BU.ModuleUnblockConfirmWithCellsButtonModule".equals(answer))
				&& ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(title);
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block</code> or <code>Cancel</code>
	 * 
	 * @return dialog box answer either:
	 * <code>BU.BlockConfirmButton</code> or
	 * <code>CancelButton</code>
	 */
	public static String showHwResourceBlock(EqObject eqObject)
	{
		final String objectName = eqObject.getObjectName();
		// Set the title of the dialog box
		final String title = theRB.getString("BU.BlockConfirm_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format("BU.BlockConfirm_Headline", objectName); //$NON-NLS-1$
		String otherReminders = ""; //$NON-NLS-1$
		if (isSharedRadio(objectName))
		{
			otherReminders = theRB.getString("BU.BlockMayAffectOtherTechnology_Text");
			otherReminders += "\n";
		}
		// The not-configured warning applies only on the WN product and only to radio models.
		if (StaticInfo.isWN() && isRadio(eqObject.getHwModel()) && !isRFSWStateConfigured(objectName))
		{
			otherReminders += theRB.getString("BU.BlockMayFaildWhenStateIsNotConfigured_Text");
			otherReminders += TWO_NEW_LINES;
		}
		// An empty list means no cell is excluded from the chained-radio cell count.
		final String chainingRelatedInfo = getChainingRelatedInfo(objectName, new ArrayList());
		if (!chainingRelatedInfo.isEmpty())
		{
			otherReminders += chainingRelatedInfo;
			otherReminders += "\n";
		}

		if (eqObject instanceof ModuleSFNANT)
		{
			otherReminders += theRB.getString("BU.BlockMayAffectTrafficForSFNANT_Text");
			otherReminders += "\n";
		}
		final String text = TextUtils.format("BU.BlockConfirm_Text", otherReminders);
		
		final String[] buttons = new String[]
		{ "BU.BlockConfirmButton", "CancelButton" }; //$NON-NLS-1$//$NON-NLS-2$
		// Return answer from message box dialog
		ActionListener nullAction = null;
		final String answer = getConfirmationDialog(title, headline, text, buttons, 0, nullAction);
		if ("BU.BlockConfirmButton".equals(answer))
		{
			if (!ManagerBundle.isExecutable(null, title))
			{
				return "";
			}
			if (ManagerBundle.getReadOnlyAccess())
			{

				StaticDialogs.showReadOnlyModeError(title);
				return "";
			}
		}
		return answer;
	}

	public static boolean isRadio(ObjectModel objectModel)
	{
		return (objectModel != null && HWConstants.RADIO.equals(objectModel.getType()));
	}
	
	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block BTS</code> or <code>Cancel</code>.
	 * 
	 * @param strObject the name of the object that will be blocked
	 * @return dialog box answer either:
	 * <code>BU.BlockConfirmBTSBlockButton</code> or
	 * <code>CancelButton</code>
	 */
	private static String showHwBTSBlock(String strObject, String content)
	{
		// Set the title of the dialog box
		final String title = theRB.getString("BU.BlockConfirmBTSBlock_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format("BU.BlockConfirmBTSBlock_Headline", strObject); //$NON-NLS-1$
		String sharedRadioWillNotBlocked = ""; //$NON-NLS-1$
		if (siteContainsSharedRadio()) // If BTS contains shared radio add it to the confirm message.
		{
			// If BTS contains shared radio add it to the confirm message.
			String radioNames = getUnblockedSharedRadiosAsString();
			sharedRadioWillNotBlocked = TextUtils.format("BU.BlockConfirmBTSBlockWillNotBlockSharedRadio_Text", radioNames);//$NON-NLS-1$
		}
		final String text = TextUtils.format(content, strObject, sharedRadioWillNotBlocked);
		final String[] buttons = new String[]
		{ "BU.BlockConfirmBTSBlockButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return answer from message box dialog
		final String answer = getConfirmationDialog(title, headline, text, buttons, 0, null);
		if ("BU.BlockConfirmBTSBlockButton".equals(answer) && !ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		if ("BU.BlockConfirmBTSBlockButton".equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(theRB.getString("BU.BlockConfirmBTSBlock_Title")); //$NON-NLS-1$
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block BTS</code> or <code>Cancel</code>
	 * 
	 * @return dialog box answer either:
	 * button named 'Block BTS' or
	 * <code>CancelButton</code>
	 * @see BlockUnblockDialogs#showHwBTSBlock(String, String)
	 */
	public static String showHwResourceBTSBlock(String strObject)
	{
		return showHwBTSBlock(strObject, "BU.BlockConfirmBTSBlock_Text"); //$NON-NLS-1$
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block BTS</code> or <code>Cancel</code> for FSP.
	 * 
	 * @return dialog box answer either:
	 *  button named 'Block BTS' or
	 *         <code>CancelButton</code>
	 * @see BlockUnblockDialogs#showHwBTSBlock(String, String)
	 */
	public static String showHwResourceBTSBlockForFspLocatedInMSM(String strObject)
	{
		return showHwBTSBlock(strObject, "BU.BlockConfirmBTSBlockForFSP_Text"); //$NON-NLS-1$
	}

	/**
	 * The method shows an information dialog box with a <code>Close</code> button for FSP.
	 */
	public static void showHwResourceBTSBlockForFspLocatedInESM(String strObject)
	{
		// Set the title of the dialog box
		final String title = theRB.getString("BU.BlockConfirmBTSBlock_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format("BU.BlockConfirmBTSBlock_Headline", strObject); //$NON-NLS-1$
		final String text = TextUtils.format("BU.BlockConfirmForFSP_Text", strObject);
		// Show the message box dialog
		getInformationDialog(title, headline, text, new String[]
		{ "CloseButton" }, 0, null).setVisible(true); //$NON-NLS-1$
		
	}

	/**
	 * The method converts Collection of <code>Integer</code> to a comma seperated String
	 * <b>Example </b><br>
	 * - Input: List(1, 2, 3)
	 * - Output: '1, 2 and 3'
	 * @return cell ID as string has numbers seperated by comma. Example '1, 2 and 3'
	 */
	private static String formatCells(List<Integer> arrObjects, boolean includeCellText)
	{
		// Get size of the cells that will be unblocked
		int intArrCells = arrObjects.size();
		// Format the String message
		String strCells = "";
		// Sort List
		Collections.sort(arrObjects);
		if (intArrCells > 0)
		{
			int strId = -1;
			for (int i = 0; i < intArrCells; i++)
			{
				strId = arrObjects.get(i);
				// Items before the last two get a comma; the second to last gets "and"; the last
				// gets nothing. Example for sorted ids [3, 1, 2]: "1, 2 and 3". A single id yields
				// just "1" and an empty list yields "".
				if (intArrCells > 1 && i < intArrCells - 2)
				{
					strCells = includeCellText ?
							(strCells + theRB.getString("BU.CellLowerCase_Text") + " " + strId + theRB.getString("BU.BlockingComma_Text") + " ") : // $NON-NLS-3$
							(strCells + strId + theRB.getString("BU.BlockingComma_Text") + " "); // $NON-NLS-3$
				}
				else if (intArrCells != 1 && i != intArrCells - 1)
				{
					strCells = includeCellText ?
							(strCells + theRB.getString("BU.CellLowerCase_Text") + " " + strId + " " + theRB.getString("BU.BlockingAnd_Text") + " ") : //$NON-NLS-1$
							(strCells + strId + " " + theRB.getString("BU.BlockingAnd_Text") + " "); //$NON-NLS-1$
				}
				else
				{
					strCells = includeCellText ?
							(strCells + theRB.getString("BU.CellLowerCase_Text") + " " + strId) : //$NON-NLS-1$
							(strCells + strId);
				}
			}
		}
		return strCells;
	}	

	private static String formatModules(Set<ModuleRadio> modules)
	{
		List<ModuleRadio> moduleRadios = new ArrayList<ModuleRadio>(modules);
		List<String> moduleNames = new ArrayList<String>();

		for (ModuleRadio radio : moduleRadios)
		{
			if (radio.hasModel())
			{
				moduleNames.add(radio.getHwModel().getInstanceName());
			}
		}

		return formatModules(moduleNames);
	}

	private static String formatModules(List<String> modules)
	{
		// Get size of the modules that will be blocked
		int intArrModules = modules.size();
		// Format the String message
		StringBuffer strModules = new StringBuffer();
		if (intArrModules > 0)
		{

			for (int i = 0; i < intArrModules; i++)
			{
				String strId = modules.get(i);
				// Same joining rule as formatCells, but a space is also placed before the comma
				// and no sorting is done, so names keep the given order; e.g. ["A","B","C"] gives
				// "A , B and C".
				if (intArrModules > 1 && i < intArrModules - 2)
				{
					strModules.append(strId + " " + theRB.getString("BU.BlockingComma_Text") + " "); // $NON-NLS-3$
				}
				else if (intArrModules != 1 && i != intArrModules - 1)
				{
					strModules.append(strId + " " + theRB.getString("BU.BlockingAnd_Text") + " "); //$NON-NLS-1$
				}
				else
				{
					strModules.append(strId);
				}
			}
		}

		return strModules.toString();

	}	
	
	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block BTS</code> or <code>Cancel</code>.
	 * 
	 * @param bbPluginUnitNameNumber name of the unit
	 * @param blockButton 
	 * @return dialog box answer either:
	 *         <code>blockButton</code> or   <code>CancelButton</code>
	 */
	public static String showHwResourceBTSBlockCommonChannelDevice(
			String bbPluginUnitNameNumber, String systemUnitNameNumber,
			String blockButton, boolean isConfigured)
	{
		// Set the title of the dialog box
		final String title = theRB.getString("BU.BlockConfirmCommonChannelDevice_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format(
				"BU.BlockConfirmCommonChannelDevice_Headline", bbPluginUnitNameNumber); //$NON-NLS-1$
		StringBuilder text = new StringBuilder(TextUtils.format("BU.BlockConfirmCommonChannelDevice_Text", //$NON-NLS-1$
				systemUnitNameNumber));
		text.append(TWO_NEW_LINES);
		if (StaticInfo.isWN() && !isConfigured)
		{
			text.append(theRB.getString("BU.BlockMayFaildWhenStateIsNotConfigured_Text")).append(
					TWO_NEW_LINES);
		}
		final String[] buttons = new String[]
		{ blockButton, "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Return answer from message box dialog
		final String answer = getConfirmationDialog(title, headline, text.toString(), buttons, 0, null);
		if (blockButton.equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(theRB.getString("BU.BlockConfirmCommonChannelDevice_Title")); //$NON-NLS-1$
			return "";
		}
		return answer;
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block BTS</code> or <code>Cancel</code>.
	 * 
	 * @param unitNameNumbuer name of the unit
	 * @param blockButton 
	 * @return dialog box answer either:
	 *         <code>blockButton</code> or   <code>CancelButton</code>
	 */
	public static String showHwResourceBTSBlockSWNotConfigured(String unitNameNumbuer,
			String blockButton)
	{
		return showHwResourceBTSBlockSWNotConfigured(unitNameNumbuer, blockButton, false);
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block BTS</code> or <code>Cancel</code>.
	 * 
	 * @param unitNameNumbuer name of the unit
	 * @param blockButton 
	 * @return dialog box answer either:
	 *         <code>blockButton</code> or   <code>CancelButton</code>
	 */
	public static String showHwResourceBTSBlockSWNotConfigured(String unitNameNumbuer,
			String blockButton, boolean isConfigured)
	{
		// Set the title of the dialog box
		final String title = theRB.getString("BU.BlockConfirmCommonChannelDevice_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format("BU.BlockConfirmCommonChannelDevice_Headline",
				unitNameNumbuer); //$NON-NLS-1$
		StringBuilder text = new StringBuilder();
		if (!isConfigured)
		{
			text.append(theRB.getString("BU.BlockMayFaildWhenStateIsNotConfigured_Text")).append(
					TWO_NEW_LINES);
		}
		final String[] buttons = new String[]
		{ blockButton, "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		final String answer = getConfirmationDialog(title, headline, text.toString(), buttons, 0, null);
		if (blockButton.equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(theRB.getString("BU.BlockConfirmCommonChannelDevice_Title")); //$NON-NLS-1$
			return "";
		}
		return answer;
	}
	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block Module</code>, <code>Block Module and Cell</code>, <code>Block Module and Cell <
	 * Module </code> or <code>Cancel</code>.
	 * @return dialog box answer either:
	 * 		<code>Block Module</code>, <code>Block Module and Cell</code>, <code>Block Module and Cell
	 * <
	 * Module </code> or
	 *         <code>CancelButton</code>
	 */
	public static String showHwResourceBlockWithCells(EqObject eqObject, List<ModuleCell> arrCells)
	{
		final String objectName = eqObject.getObjectName();
		// Set the title of the dialog box
		final String title = theRB.getString("BU.BlockConfirm_Title"); //$NON-NLS-1$
		// Obtain the headline of the dialog box.
		final String headline = TextUtils.format("BU.BlockConfirmWithCells_Headline", objectName); //$NON-NLS-1$
		List<Integer> cellIds = new ArrayList<Integer>();
		for (ModuleCell cell : arrCells)
		{
			cellIds.add(cell.getHwModel().getCellId());
		}
		String strCells = formatCells(cellIds, false);
		String otherReminders = ""; //$NON-NLS-1$
		if (isSharedRadio(objectName))
		{
			otherReminders += "\n";

			otherReminders += theRB.getString("BU.BlockMayAffectOtherTechnology_Text");
		}
		if (StaticInfo.isWN() && isRadio(eqObject.getHwModel()) && !isRFSWStateConfigured(objectName))
		{
			otherReminders += "\n";
			otherReminders += theRB.getString("BU.BlockMayFaildWhenStateIsNotConfiguredWithCells_Text");
			otherReminders += "\n";
		}

		String text;
		StringBuilder resultText = new StringBuilder();
		Object[] params =
		{ objectName, otherReminders + "\n" }; //$NON-NLS-1$

		text = TextUtils.format("BU.BlockConfirmWithCells_Text", params); //$NON-NLS-1$
		resultText.append(text);

		final String chainingRelatedInfo = getChainingRelatedInfo(objectName, arrCells);
		if (!chainingRelatedInfo.isEmpty())
		{
			resultText.append(chainingRelatedInfo);
			resultText.append("\n");
		}

		text = TextUtils.format("BU.BlockConfirmWithCells_Text_LastSentence", strCells); //$NON-NLS-1$
		resultText.append(text);

		final String[] buttons = new String[]
		{"BU.ModuleBlockConfirmWithCellsButton", "BU.ModuleBlockConfirmWithCellsButtonModule", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Return the answer from the message box dialog
		ActionListener nullAction = null;
		final String answer = getConfirmationDialog(title, headline, resultText.toString(), buttons, 0, nullAction);
		// Both the module and unit button keys are accepted, though this dialog only offers the
		// module ones.
		if (!ManagerBundle.isExecutable(null, title)
				&& answer != null
				&& ("BU.ModuleBlockConfirmWithCellsButton".equals(answer)
						|| "BU.UnitBlockConfirmWithCellsButtonUnit".equals(answer)
						|| "BU.ModuleBlockConfirmWithCellsButtonModule".equals(answer) || "BU.UnitBlockConfirmWithCellsButton".equals(answer)))
		{
			return "";
		}
		if (ManagerBundle.getReadOnlyAccess()
				&& answer != null
				&& ("BU.ModuleBlockConfirmWithCellsButton".equals(answer)
						|| "BU.UnitBlockConfirmWithCellsButtonUnit".equals(answer)
						|| "BU.ModuleBlockConfirmWithCellsButtonModule".equals(answer) || "BU.UnitBlockConfirmWithCellsButton".equals(answer)))
		{
			StaticDialogs.showReadOnlyModeError(title);
			return "";
		}
		return answer;
	}	
	
	/**
	 * The method returns a dialog box, <code>Block Completed</code> with <code>Close</code>.
	 * 
	 * @param strObject the name of the object that was blocked
	 * @param type the kind of object the text message refers to
	 * @return The message dialog box
	 */
	public static JDialog showBlockCompleted(String strObject, int type)
	{
		String text;
		final String title = theRB.getString("BU.BlockSucceeded_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.BlockSucceeded_Headline", strObject); //$NON-NLS-1$
		switch (type)
		{
			case MODULE:
			case UNIT:
				text = ""; //$NON-NLS-1$
				break;
			case CELL:
				text = TextUtils.format("BU.CellBlockSucceeded_Text", strObject); //$NON-NLS-1$
				break;
			case BTS:
				text = TextUtils.format("BU.SiteBlockSucceeded_Text", strObject); //$NON-NLS-1$
				
				if (siteContainsSharedRadio())
				// If BTS contains shared radio add it to the confirm message.
				{
					String nameList = getUnblockedSharedRadiosAsString();
					// An empty name list falls through to the plain information dialog, so the
					// shared-radio note appears only when names exist.
					if (!nameList.isEmpty())
					{
						text += TextUtils.format("BU.BlockSucceededBTSBlockWillNotBlockSharedRadio_Text", nameList);//$NON-NLS-1$
						JDialog dialog = StaticDialogs.getWarningDialog(title, headline, text,
								new String[]
								{ "CloseButton" }, 0); //$NON-NLS-1$
						dialog.setName(headline);
						myOpenDialogs.add(dialog);
						return dialog;
					}
				}

				break;
			case HW_RESOURCE:
				text = TextUtils.format("BU.BlockSucceeded_Text", strObject); //$NON-NLS-1$
				break;
			default:
				text = ""; //$NON-NLS-1$
				break;
		}

		// Only the shared-radio BTS case is registered in myOpenDialogs; every other result comes
		// from getInformationDialog, which registers nothing.
		return getInformationDialog(title, headline, text, null);
	}

	/**
	 * The method shows an error dialog box informing that the block operation was rejected.
	 * 
	 * @param strObject name of the object for which the block operation was rejected
	 * @param strBTSName the name of the Site
	 * @param type the kind of object the text message refers to
	 * @return the selected button name, or an empty string when the operation is not executable
	 */
	public static String showBlockRejected(String strObject, String strBTSName, int type)
	{
		final String title = theRB.getString("BU.BlockRejected_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.BlockRejected_Headline", strObject); //$NON-NLS-1$
		Object[] params =
		{ strBTSName, strObject };
		String text;
		// When not executable no dialog is shown and an empty string is returned.
		if (!ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		switch (type)
		{
			case MODULE:
				text = ""; //$NON-NLS-1$
				break;
			case CELL:
				text = TextUtils.format("BU.CellBlockRejected_Text", params); //$NON-NLS-1$
				break;
			case BTS:
				text = TextUtils.format("BU.SiteBlockRejected_Text", strObject); //$NON-NLS-1$
				break;
			case HW_RESOURCE:
				text = TextUtils.format("BU.BlockRejected_Text", params); //$NON-NLS-1$
				break;
			case UNIT:
			default:
				text = ""; //$NON-NLS-1$
				break;
		}

		return getErrorDialog(title, headline, text, null);
		
	}

	/**
	 * The method returns a dialog box,
	 * <code>Block Cancelled</code> with <code>Close</code>.
	 * 
	 * @param strObject - name of the object for which the block operation was cancelled
	 * @return The message box dialog
	 */
	public static JDialog showCellBlockCancelled(String strObject)
	{
		final String title = theRB.getString("BU.CellBlockCancelled_Title"); //$NON-NLS-1$
		final String headline = theRB.getString("BU.CellBlockCancelled_Headline"); //$NON-NLS-1$
		final String text = TextUtils.format("BU.CellBlockCancelled_Text", strObject); //$NON-NLS-1$
		return getInformationDialog(title, headline, text, null);
	}

	/**
	 * The method returns reset cancelled dialog.
	 */
	public static JDialog showSiteResetCancelled()
	{
		final String title = theRB.getString("BU.SiteResetCancelled_Title"); //$NON-NLS-1$
		final String headline = theRB.getString("BU.SiteResetCancelled_Headline"); //$NON-NLS-1$
		final String text = theRB.getString("BU.SiteResetCancelled_Text"); //$NON-NLS-1$
		return getInformationDialog(title, headline, text, null);
	}

	/**
	 * The method shows reset failed dialog.
	 */
	public static void showSiteResetFailed(String strBTSName)
	{
		final String title = theRB.getString("BU.SiteResetFailed_Title"); // $NON-NLS-1$
		final String headline = theRB.getString("BU.SiteResetFailed_Headline"); // $NON-NLS-1$
		Object[] params =
		{ strBTSName };
		final String text = TextUtils.format("BU.SiteResetFailed_Text", params);

		// When a snapshot is opening, the snapshot error replaces the reset failure dialog.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
		{
			StaticDialogs.showSnapshotModeError(title);
		}
		else
		{
			getErrorDialog(title, headline, text, null);
		}

	}

	/**
	 * The method returns a String answer from a message dialog box containing information about
	 * unblock operation being rejected. This dialog shows an information to user and contains one
	 * clickable button which closes the dialog.
	 * 
	 * @param strObject name of the object for which the unblock operation was rejected
	 * @param strBTSName the name of the Site
	 * @param type the kind of object the text message refers to
	 * @return the selected button name, or an empty string when the operation is not executable
	 */
	public static String showUnblockRejected(String strObject, String strBTSName, int type)
	{
		final String title = theRB.getString("BU.UnblockRejected_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.UnblockRejected_Headline", strObject); //$NON-NLS-1$
		Object[] params =
		{ strBTSName, strObject };
		String text;
		if (!ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		switch (type)
		{
			case MODULE:
				text = ""; //$NON-NLS-1$
				break;
			case CELL:
				text = TextUtils.format("BU.CellUnblockRejected_Text", params); //$NON-NLS-1$
				break;
			case BTS:
				text = TextUtils.format("BU.SiteUnblockRejected_Text", strObject); //$NON-NLS-1$
				break;
			case HW_RESOURCE:
				text = TextUtils.format("BU.UnblockRejected_Text", params); //$NON-NLS-1$
				break;
			case UNIT:
			default:
				text = ""; //$NON-NLS-1$
				break;
		}
		return getErrorDialog(title, headline, text, null);
	}

	/**
	 * The method returns a dialog box, <code>Unblock Completed</code> with <code>Close</code>.
	 * 
	 * @param strObject the name of the object that was unblocked
	 * @param type the kind of object the text message refers to
	 * @return The message dialog box
	 */
	public static JDialog showUnblockCompleted(String strObject, int type)
	{
		String text;
		final String title = theRB.getString("BU.UnblockSucceeded_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.UnblockSucceeded_Headline", strObject); //$NON-NLS-1$
		switch (type)
		{
			case MODULE:
			case UNIT:
				text = ""; //$NON-NLS-1$
				break;
			case CELL:
				text = TextUtils.format("BU.CellUnblockSucceeded_Text", strObject); //$NON-NLS-1$
				break;
			case BTS:
				text = TextUtils.format("BU.SiteUnblockSucceeded_Text", strObject); //$NON-NLS-1$
				break;
			case HW_RESOURCE:
				text = TextUtils.format("BU.UnblockSucceeded_Text", strObject); //$NON-NLS-1$
				break;
			default:
				text = ""; //$NON-NLS-1$
				break;
		}
		return getInformationDialog(title, headline, text, null);
	}

	/**
	 * The method shows an error dialog box
	 * 
	 * @param strObject the name of the object that will be unblocked
	 * @param type the kind of object the text message refers to
	 * @return the selected button name, or an empty string when the operation is not executable
	 */
	public static String showUnblockFailed(String strObject, int type)
	{

		String text;
		final String title = theRB.getString("BU.UnblockFailed_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.UnblockFailed_Headline", strObject); //$NON-NLS-1$
		if (!ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		switch (type)
		{
			case CELL:
				text = TextUtils.format("BU.CellUnblockFailed_Text", strObject); //$NON-NLS-1$
				break;
			case BTS:
				text = TextUtils.format("BU.SiteUnblockFailed_Text", strObject); //$NON-NLS-1$
				break;
			case REJECTED_BY_RNC:
				text = TextUtils.format("BU.CellUnlockFailedRNC_Text", strObject); //$NON-NLS-1$
				break;

			case HW_RESOURCE:
				text = TextUtils.format("BU.UnblockFailed_Text", strObject);
				break;
			case UNIT:
			default:
				text = ""; //$NON-NLS-1$
				break;
		}

		return getErrorDialog(title, headline, text, null);

	}

	/**
	 * The method shows an error dialog box
	 * 
	 * @param strObject the name of the object that will be blocked
	 * @param type the kind of object the text message refers to
	 * @return the selected button name, or an empty string when the operation is not executable
	 */
	public static String showBlockFailed(String strObject, int type)
	{

		String text;
		final String title = theRB.getString("BU.BlockFailed_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.BlockFailed_Headline", strObject); //$NON-NLS-1$
		if (!ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		switch (type)
		{
			case CELL:
				text = TextUtils.format("BU.CellBlockFailed_Text", strObject); //$NON-NLS-1$
				break;
			case BTS:
				text = TextUtils.format("BU.SiteBlockFailed_Text", strObject); //$NON-NLS-1$
				break;
			case REJECTED_BY_RNC:
				text = TextUtils.format("BU.CellBlockFailedRNC_Text", strObject);
				break;
			case HW_RESOURCE:
				text = TextUtils.format("BU.BlockFailed_Text", strObject);
				break;
			case UNIT:
			default:
				text = ""; //$NON-NLS-1$
				break;
		}

		return getErrorDialog(title, headline, text, null);

	}

	/**
	 * The method shows an error dialog box
	 * 
	 * @param strObject the name of the object that will be blocked
	 * @param strCell the cell to block
	 * @return dialog box answer either - CloseButton
	 */
	public static String showHWResourceBlockWithCellsFailed(String strObject, String strCell)
	{
		String text;
		final String title = theRB.getString("BU.BlockFailed_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.BlockFailed_Headline", strObject); //$NON-NLS-1$
		Object[] params =
		{ strCell, strObject };
		text = TextUtils.format("BU.HwResourceAndCellBlockFailed_Text", params); //$NON-NLS-1$
		final String[] buttons = new String[]
		{ "CloseButton" }; //$NON-NLS-1$
		return getErrorDialog(title, headline, text, buttons, 0, null);
	}

	/**
	 * The method returns a dialog box, <code>Unblock Completed</code> with <code>Close</code>.
	 * 
	 * @param strObject the name of the object that was unblocked
	 * @param arrCells the list of cells that were unblocked
	 * @return The message dialog box
	 */
	public static JDialog showHWResourceUnblockWithCellsCompleted(String strObject,
			List<ModuleCell> arrCells)
	{
		String text;
		final String title = theRB.getString("BU.UnblockSucceeded_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.UnblockSucceeded_Headline", strObject); //$NON-NLS-1$

		List<Integer> cellIds = new ArrayList<Integer>();
		for (ModuleCell cell : arrCells)
		{
			cellIds.add(cell.getHwModel().getCellId());
		}
		String strCells = formatCells(cellIds, false);

		Object[] params =
		{ strObject, strCells };
		text = TextUtils.format("BU.HwResrouceUnblockWithCellsSucceeded_Text", params); //$NON-NLS-1$
		return getInformationDialog(title, headline, text, null);
	}

	/**
	 * The method returns a dialog box, <code>Block Completed</code> with <code>Close</code>.
	 * 
	 * @param strObject the name of the object that was blocked
	 * @param arrCells the list of cells that were blocked
	 * @return The message dialog box
	 */
	public static JDialog showHWResourceBlockWithCellsCompleted(String strObject,
			List<ModuleCell> arrCells)
	{
		String text;
		final String title = theRB.getString("BU.BlockSucceeded_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.BlockSucceeded_Headline", strObject); //$NON-NLS-1$

		List<Integer> cellIds = new ArrayList<Integer>();
		for (ModuleCell cell : arrCells)
		{
			cellIds.add(cell.getHwModel().getCellId());
		}
		String strCells = formatCells(cellIds, false);

		Object[] params =
		{ strObject, strCells };
		text = TextUtils.format("BU.HwResourceBlockWithCellsSucceeded_Text", params); //$NON-NLS-1$

		return getInformationDialog(title, headline, text, null);
	}

	/**
	 * This method creates a JOptionPane and provides everything to create an error dialogue, and
	 * can set the two texts that should be displayed as title and body.
	 * This dialogue is created with error icon and a single close button.
	 * @param title-A string representing the title of the dialog.
	 * @param headline - A string representing the headline of the dialogue.
	 * @param message- A string representing the text inside the dialog body.
	 * @param helpActionListener helperListener which would be invoked when help button is pressed return
	 * answer from message box dialog
	 */
	public static String getErrorDialog(String title, String headline, String message,
			ActionListener helpActionListener)
	{
		if (title != null && message != null)
		{
			return getErrorDialog(title, headline, message, new String[]
			{ "CloseButton" }, 0, helpActionListener);
		}
		else
		{
			throw new IllegalArgumentException(
					"Cannot instantiate dialog without title or message");
		}
	}

	/**
	 * This method creates a JOptionPane and provides everything to create an error dialogue, and
	 * can set the two texts that should be displayed as title and body.
	 * This dialogue is created with error icon only.
	 * @param title - A string representing the title of the dialog.
	 * @param headline - A string representing the headline of the dialogue.
	 * @param message- A string representing the text inside the dialog body.
	 * @param allButtons    the names of all the buttons
	 * @param defaultButtonIndex  the index of the buttons, which would be the default button
	 * @param helpActionListener helperListener which would be invoked when help button is pressed return
	 * answer from message box dialog, one of the allButtons is returned
	 */
	public static String getErrorDialog(String title, String headline, String message,
			String[] allButtons, int defaultButtonIndex, final ActionListener helpActionListener)
	{
		if (title != null && message != null)
		{
			Object[] options = null;
			final String[] detailedMessage = new String[]
			{ headline, message };
			final JOptionPane errorOptionPane = new JOptionPane(detailedMessage, JOptionPane.ERROR_MESSAGE,
					JOptionPane.DEFAULT_OPTION, null);
			if (helpActionListener != null)
			{
				options = new Object[allButtons.length + 1];

			}
			else
			{
				options = new Object[allButtons.length];
			}
			int index = 0;
			for (int idx = 0; idx <= allButtons.length - 1; idx++)
			{
				final JButton extraButton = new JButton();
				extraButton.setName(allButtons[idx]);
				Localizer myLocalizer = LocalizerRegistry.lookup("swing"); //$NON-NLS-1$
				myLocalizer.setResourceBundle(theRB);
				myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(
						extraButton));
				options[index++] = extraButton;
				extraButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						errorOptionPane.setValue(extraButton);
					}
				});
			}
			if (helpActionListener != null)
			{
				final PHelpButton helpButton = new PHelpButton();
				helpButton.addActionListener(helpActionListener);
				options[index] = helpButton;
			}
			errorOptionPane.setOptions(options);
			// defaultButtonIndex must be a valid index into allButtons, or this throws
			// ArrayIndexOutOfBoundsException.
			errorOptionPane.setInitialValue(options[defaultButtonIndex]);

			JDialog dialog = errorOptionPane.createDialog(PoseidonRuntime.getRuntime()
					.getService(UserInterface.class).getFrame(), title);
			dialog.setName(headline);
			myOpenDialogs.add(dialog);
			errorOptionPane.selectInitialValue();
			dialog.setVisible(true);
			// Any close other than a button, such as the window close box, leaves the value
			// unmatched and falls back to the localized close text rather than a button key.
			int optionSelected = -1;
			for (int j = 0; j <= options.length - 1; j++)
			{

				if (errorOptionPane.getValue() == options[j])
				{
					optionSelected = j;
				}
			}
			if (optionSelected != -1)
			{
				myOpenDialogs.remove(dialog);
				dialog.dispose();
				// The help button is never counted, because it does not set the pane value; only
				// indices within allButtons can be matched here.
				return allButtons[optionSelected];
			}
			else
			{
				myOpenDialogs.remove(dialog);
				dialog.dispose();
				return theRB.getString("CloseButton_Text"); //$NON-NLS-1$
			}

		}
		else
		{
			throw new IllegalArgumentException(
					"Cannot instantiate dialog without title or message");
		}

	}

	/**
	 * This method creates a JOptionPane and provides everything to create an warning dialogue, and
	 * can set the two texts that should be displayed as title and body.
	 * This dialogue is created with warning icon and a single close button.
	 * @param title - A string representing the title of the dialog.
	 * @param headline - A string representing the headline of the dialogue.
	 * @param message- A string representing the text inside the dialog body.
	 * @param helpActionListener helperListener which would be invoked when help button is pressed return
	 * answer from message box dialog
	 */
	public static String getWarningDialog(String title, String headline, String message,
			ActionListener helpActionListener)
	{
		if (title != null && message != null)
		{
			return getWarningDialog(title, headline, message, new String[]
			{ "CloseButton" }, 0, helpActionListener);
		}
		else
		{
			throw new IllegalArgumentException(
					"Cannot instantiate dialog without title or message");
		}
	}

	/**
	 * This method creates a JOptionPane and provides everything to create an information dialogue,
	 * and can set the two texts that should be displayed as title and body.
	 * This dialogue is create with information icon only.
	 * The dialog is returned without being shown.
	 * @param title - A string representing the title of the dialog.
	 * @param headline - A string representing the headline of the dialogue.
	 * @param message - A string representing the main text of the dialog.
	 * @param allButtons    the names of all the buttons
	 * @param defaultButtonIndex  the index of the buttons, which would be the default button
	 * @param helpActionListener helperListener which would be invoked when help button is pressed
	 */
	public static JDialog getInformationDialog(String title, String headline, String message,
			String[] allButtons, int defaultButtonIndex, final ActionListener helpActionListener)
	{
		if (title != null && message != null)
		{
			Object[] options = null;
			final String[] detailedMessage = new String[]
			{ headline, message };
			final JOptionPane errorOptionPane = new JOptionPane(detailedMessage,
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);

			if (helpActionListener != null)
			{
				options = new Object[allButtons.length + 1];
			}
			else
			{
				options = new Object[allButtons.length];
			}

			int index = 0;
			for (int idx = 0; idx <= allButtons.length - 1; idx++)
			{
				final JButton extraButton = new JButton();
				extraButton.setName(allButtons[idx]);
				Localizer localizer = LocalizerRegistry.lookup("swing");
				localizer.setResourceBundle(theRB);
				localizer.localizeObjectHierarchy(new SwingHierarchyIterator(
						extraButton));
				options[index++] = extraButton;
				extraButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						errorOptionPane.setValue(extraButton);
					}
				});
			}
			if (helpActionListener != null)
			{
				final PHelpButton helpButton = new PHelpButton();
				helpButton.addActionListener(helpActionListener);
				options[index] = helpButton;
			}
			errorOptionPane.setOptions(options);
			errorOptionPane.setInitialValue(options[defaultButtonIndex]);
			errorOptionPane.selectInitialValue();
			final JDialog dialog = errorOptionPane.createDialog(PoseidonRuntime
					.getRuntime().getService(UserInterface.class).getFrame(), title);
			dialog.setName(headline);

			// The dialog is returned unshown and is not added to myOpenDialogs; the caller must
			// show and dispose it.
			return dialog;
		}
		else
		{
			throw new IllegalArgumentException(
					"Cannot instantiate dialog without title or message");
		}

	}

	/**
	 * This method creates a JOptionPane and provides everything to create an information dialogue,
	 * and can set the two texts that should be displayed as title and body.
	 * This dialogue is create with information icon and a single close button.
	 * @param title - A string representing the title of the dialog.
	 * @param headline - A string representing the headline of the dialogue.
	 * @param message - A string representing the main text of the dialog.
	 * @param helpActionListener helperListener which would be invoked when help button is pressed
	 */
	public static JDialog getInformationDialog(String title, String headline, String message,
			ActionListener helpActionListener)
	{
		if (title != null && message != null)
		{
			return getInformationDialog(title, headline, message, new String[]
			{ "CloseButton" }, 0, helpActionListener);
		}
		else
		{
			throw new IllegalArgumentException(
					"Cannot instantiate dialog without title or message");
		}

	}

	/**
	 * This method creates a JOptonPane and provides everything to create an confirmation dialogue,
	 * ,accepts the two texts that should be displayed as title and body, and list of buttons shown
	 * @param title -  A string representing the title of the dialog.
	 * @param headline -  A string representing the headline of the dialog.
	 * @param message -  A string representing the main text of the dialog.
	 * @param allButtons    the names of all the buttons
	 * @param defaultButtonIndex  the index of the buttons, which would be the default button
	 * @param helpActionListener helperListener which would be invoked when help button is pressed
	 * @return the name of the selected button, or the localized cancel text if none was selected
	 */

	public static String getConfirmationDialog(String title, String headline, String message,
			String[] allButtons, int defaultButtonIndex, final ActionListener helpActionListener)
	{
		// Rejects a null title or message and an empty or null button array; a null headline is
		// allowed.
		if (title != null && message != null && allButtons != null && allButtons.length != 0)
		{
			Object[] options = null;
			String[] detailedMessage = new String[]
			{ headline, message };

			if (helpActionListener != null)
			{
				options = new Object[allButtons.length + 1];
			}
			else
			{
				options = new Object[allButtons.length];
			}
			final JOptionPane confirmationOptionPane = new JOptionPane(detailedMessage,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
			int index = 0;
			for (int idx = 0; idx <= allButtons.length - 1; idx++)
			{
				final JButton button = new JButton();
				button.setName(allButtons[idx]);
				Localizer localizer = LocalizerRegistry.lookup("swing");
				localizer.setResourceBundle(theRB);
				localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
				options[index++] = button;
				button.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						confirmationOptionPane.setValue(button);
					}
				});

			}
			if (helpActionListener != null)
			{
				final PHelpButton helpButton = new PHelpButton();
				helpButton.addActionListener(helpActionListener);
				options[index] = helpButton;
			}
			confirmationOptionPane.setOptions(options);
			// defaultButtonIndex must be within allButtons, or this throws
			// ArrayIndexOutOfBoundsException.
			confirmationOptionPane.setInitialValue(options[defaultButtonIndex]);
			JDialog dialog = confirmationOptionPane.createDialog(PoseidonRuntime
					.getRuntime().getService(UserInterface.class).getFrame(), title);
			dialog.setName(headline);

			// Registered while shown so closeOpenDialogs can dispose it, and removed again on
			// every path after it returns.
			myOpenDialogs.add(dialog);
			confirmationOptionPane.selectInitialValue();

			// The dialog is modal, so this call blocks until a button sets the pane value or the
			// window is closed.
			dialog.setVisible(true);
			// Closing the window without a button leaves optionSelected at -1, so the localized
			// cancel text is returned; callers comparing against button keys treat it as no
			// confirmation.
			int optionSelected = -1;
			for (int j = 0; j <= options.length - 1; j++)
			{

				if (confirmationOptionPane.getValue() == options[j])
				{
					optionSelected = j;
				}
			}
			if (optionSelected != -1)
			{
				myOpenDialogs.remove(dialog);
				dialog.dispose();
				return allButtons[optionSelected];
			}
			else
			{
				myOpenDialogs.remove(dialog);
				dialog.dispose();
				return theRB.getString("CancelButton_Text"); //$NON-NLS-1$
			}

		}
		else
		{
			throw new IllegalArgumentException(
					"Cannot instantiate dialog without buttons, title or message");
		}
	}

	/**
	 * This method creates a JOptionPane and provides everything to create an warning dialogue, and
	 * can set the two texts that should be displayed as title and body.
	 * This dialogue is create with warning icon only.
	 * @param title - A string representing the title of the dialog.
	 * @param headline - A string representing the headline of the dialogue.
	 * @param message- A string representing the text inside the dialog body.
	 * @param allButtons    the names of all the buttons
	 * @param defaultButtonIndex  the index of the buttons, which would be the default button
	 * @param helpActionListener helperListener which would be invoked when help button is pressed return
	 * answer from message box dialog, one of the allButtons is returned
	 */
	public static String getWarningDialog(String title, String headline, String message,
			String[] allButtons, int defaultButtonIndex, final ActionListener helpActionListener)
	{
		if (title != null && message != null)
		{
			Object[] options = null;
			String[] detailedMessage = new String[]
			{ headline, message };
			final JOptionPane warningOptionPane = new JOptionPane(detailedMessage,
					JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, null);
			if (helpActionListener != null)
			{
				options = new Object[allButtons.length + 1];

			}
			else
			{
				options = new Object[allButtons.length];
			}
			int index = 0;
			for (int idx = 0; idx <= allButtons.length - 1; idx++)
			{
				final JButton extraButton = new JButton();
				extraButton.setName(allButtons[idx]);
				Localizer localizer = LocalizerRegistry.lookup("swing");
				localizer.setResourceBundle(theRB);
				localizer.localizeObjectHierarchy(new SwingHierarchyIterator(
						extraButton));
				options[index++] = extraButton;
				extraButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						warningOptionPane.setValue(extraButton);
					}
				});
			}
			if (helpActionListener != null)
			{
				final PHelpButton helpButton = new PHelpButton();
				helpButton.addActionListener(helpActionListener);
				options[index] = helpButton;
			}
			warningOptionPane.setOptions(options);
			warningOptionPane.setInitialValue(options[defaultButtonIndex]);
			JDialog dialog = warningOptionPane.createDialog(PoseidonRuntime.getRuntime()
					.getService(UserInterface.class).getFrame(), title);
			dialog.setName(headline);
			myOpenDialogs.add(dialog);
			warningOptionPane.selectInitialValue();
			dialog.setVisible(true);
			int optionSelected = -1;
			for (int j = 0; j <= options.length - 1; j++)
			{

				if (warningOptionPane.getValue() == options[j])
				{
					optionSelected = j;
				}
			}
			if (optionSelected != -1)
			{
				myOpenDialogs.remove(dialog);
				dialog.dispose();
				return allButtons[optionSelected];
			}
			else
			{
				myOpenDialogs.remove(dialog);
				dialog.dispose();
				return theRB.getString("CloseButton_Text"); //$NON-NLS-1$
			}

		}
		else
		{
			throw new IllegalArgumentException(
					"Cannot instantiate dialog without title or message");
		}
	}

	private static void setPriority(ObjectOperational object, int priority)
	{
		object.setPriority(priority);
	}

	/**
	 * The method returns a String answer from a message dialog box,
	 * <code>Block Cell</code> or <code>Cancel</code>.
	 * 
	 * @param object the BTS model object that will be blocked.
	 * @return dialog box answer either:
	 * <code>Block Cell</code> or
	 * <code>CancelButton</code>
	 */
	public static String showCellBlockNoConfirmation(ObjectOperational object)
	{
		AbstractCellModel cellModel = ((ModuleCell) object).getHwModel();
		String strCellId = String.valueOf(cellModel.getCellId());
		// Set the priority to Normal in order to show Normal priority as default choice in the dialog
		object.setPriority(50);

		final String title = theRB.getString("BU.CellBlockConfirm_Title"); //$NON-NLS-1$
		final String headline = TextUtils.format("BU.CellBlockHeadline_Text", strCellId); //$NON-NLS-1$

		String text = "";
		final String[] buttons = new String[]
		{ "BU.CellBlockButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		// Shared-radio cell details are shown only for that product; otherwise the body is empty.
		if (ProductInfo.isTDFZM())
		// Should show dependent cell's info.
		{
			text = getTextForSharedRadioCellModels(cellModel);
		}
		// Return answer from message box dialog
		final String answer = getConfirmationDialog(title, headline, text, buttons, 0, null);
		if ("BU.CellBlockButton".equals(answer) && !ManagerBundle.isExecutable(null, title))
		{
			return "";
		}
		if ("BU.CellBlockButton".equals(answer) && ManagerBundle.getReadOnlyAccess())
		{
			StaticDialogs.showReadOnlyModeError(theRB.getString("BU.CellBlockConfirm_Title")); //$NON-NLS-1$
			return "";
		}
		return answer;
	}

	private static String getTextForSharedRadioCellModels(AbstractCellModel cellModel)
	{
		List<AbstractCellModel> sharedRadioCellModels = cellModel.getSharedRadioCellModels();
		String text;
		// Shared cells are joined with ", " and no "and"; e.g. LCR ids 4 and 7 give "4, 7".
		if (sharedRadioCellModels.size() > 0)
		{
			String sharedRadioCellModelIds = "";
			for (int i = 0; i < sharedRadioCellModels.size(); i++)
			{
				sharedRadioCellModelIds += sharedRadioCellModels.get(i).getLcrId();
				if (i < (sharedRadioCellModels.size() - 1))
				{
					sharedRadioCellModelIds += ", ";
				}
			}
			text = TextUtils.format("BU.CellBlockText_Text", sharedRadioCellModelIds);
		}
		else
		{
			text = ""; //$NON-NLS-1$
		}
		return text;

	}

	/**
	 * The method returns a String answer which represents button clicked in the  dialog box.
	 * Contains of a panel and a radio button list with the normal priority option selected initially.
	 * Selecting an option updates the priority of the object.
	 * 
	 * @param object the BTS model object that will be blocked.
	 * @return dialog box answer either:
	 * 				 <code>BU.CellBlockButton</code>
	 * 				 <code>CancelButton</code>
	 */
	public static String showCellBlock(final ObjectOperational object)
	{
		int cellId = ((ModuleCell) object).getHwModel().getCellId();
		// Set the priority to Normal in order to show Normal priority as default choice in the dialog
		object.setPriority(50);
		String strCellId = String.valueOf(cellId);
		final PPanel pane = new PPanel();
		pane.setLayout(new MigLayout("insets 0"));
		PPanel northPanel = new PPanel(new GridBagLayout());
		Insets messageInsets = new Insets(0, 0, 0, 0);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;

		PPanel leftPanel = new PPanel();
		leftPanel.setLayout(new GridLayout(3, 0));

		PPanel centerPanel = new PPanel();
		centerPanel.setLayout(new GridLayout(3, 0));
		PLabel localCellLbl = new PLabel();
		localCellLbl.setText(TextUtils.format("BU.CellBlockMessageStart_Text", strCellId));
		PLabel selectHowLbl = new PLabel();
		selectHowLbl.setText(theRB.getString("BU.CellBlockMessageQuestion_Text"));
		c.gridy++;
		c.insets = messageInsets;
		northPanel.add(localCellLbl, c);
		c.gridy++;
		c.insets = new Insets(3, 0, 6, 0);
		northPanel.add(selectHowLbl, c);

		PLabel existingCallsLbl = PLabel.createSystemText(theRB.getString("BU.CellBlockExistingCalls_Text"));
		leftPanel.add(existingCallsLbl);
		ButtonGroup buttonGroup1 = new ButtonGroup();
		final JRadioButton dropCallsJRadioBtn = new JRadioButton(
				theRB.getString("BU.CellBlockHighPriority_Text"), false);
		final JRadioButton handOverJRadioBtn = new JRadioButton(
				theRB.getString("BU.CellBlockNormalPriority_Text"), true);
		final JRadioButton waitJRadioBtn = new JRadioButton(
				theRB.getString("BU.CellBlockLowPriority_Text"), false);
		dropCallsJRadioBtn.setMnemonic(theRB.getString("BU.CellBlockHighPriority_Text").charAt(0));
		handOverJRadioBtn.setMnemonic(theRB.getString("BU.CellBlockNormalPriority_Text").charAt(0));
		waitJRadioBtn.setMnemonic(theRB.getString("BU.CellBlockLowPriority_Text").charAt(0));
		buttonGroup1.add(dropCallsJRadioBtn);
		buttonGroup1.add(handOverJRadioBtn);
		buttonGroup1.add(waitJRadioBtn);
		centerPanel.add(dropCallsJRadioBtn);
		centerPanel.add(handOverJRadioBtn);
		centerPanel.add(waitJRadioBtn);
		dropCallsJRadioBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Drop-calls priority; the value is written to the object at once when the radio
				// button is clicked, even if the dialog is later cancelled.
				BlockUnblockDialogs.setPriority(object, 63);
			}
		});
		handOverJRadioBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Normal priority, matching the value set before the dialog opens and the
				// initially selected radio button.
				BlockUnblockDialogs.setPriority(object, 50);
			}
		});
		waitJRadioBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Wait priority; note it is one below the normal value of 50.
				BlockUnblockDialogs.setPriority(object, 49);
			}
		});
		pane.add(northPanel, "span"); //$NON-NLS-1$
		pane.add(leftPanel, "span 1"); //$NON-NLS-1$
		pane.add(centerPanel, "span 1 3, wrap"); //$NON-NLS-1$
		final String[] allButtons;
		allButtons = new String[]
		{ "BU.CellBlockButton", "CancelButton" }; //$NON-NLS-1$ //$NON-NLS-2$
		final String title = TextUtils.format("BU.CellBlockHeadline_Text", strCellId); //$NON-NLS-1$
		int defaultButtonIndex = 0;
		Object[] options = null;
		options = new Object[allButtons.length];
		final JOptionPane confirmationOptionPane = new JOptionPane(pane, JOptionPane.QUESTION_MESSAGE,
				JOptionPane.DEFAULT_OPTION, null); //$NON-NLS-1$
		int index = 0;
		for (int idx = 0; idx <= allButtons.length - 1; idx++)
		{
			final JButton button = new JButton();
			button.setName(allButtons[idx]);
			Localizer localizer = LocalizerRegistry.lookup("swing");
			localizer.setResourceBundle(theRB);
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
			options[index++] = button;
			button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					confirmationOptionPane.setValue(button);
				}
			});

		}
		confirmationOptionPane.setOptions(options);
		confirmationOptionPane.setInitialValue(options[defaultButtonIndex]);
		JDialog dialog = confirmationOptionPane.createDialog(PoseidonRuntime.getRuntime()
				.getService(UserInterface.class).getFrame(), title);
		dialog.setName(title);
		myOpenDialogs.add(dialog);
		// Focuses the default button before the modal dialog blocks.
		confirmationOptionPane.selectInitialValue();
		dialog.setVisible(true);
		int optionSelected = -1;
		for (int j = 0; j <= options.length - 1; j++)
		{

			if (confirmationOptionPane.getValue() == options[j])
			{
				// Read-only access is checked only after the user picks the block button; the
				// dialog is then left undisposed and the cancel text is returned instead of the
				// button key.
				optionSelected = j;
				if ("BU.CellBlockButton".equals(((JButton) options[optionSelected]).getName())
						&& ManagerBundle.getReadOnlyAccess())
				{
					StaticDialogs.showReadOnlyModeError(title);
					myOpenDialogs.remove(dialog);
					return theRB.getString("CancelButton_Text"); //$NON-NLS-1$
				}
			}
		}
		if (optionSelected != -1)
		{
			myOpenDialogs.remove(dialog);
			dialog.dispose();
			return allButtons[optionSelected];
		}
		else
		{
			myOpenDialogs.remove(dialog);
			dialog.dispose();
			return theRB.getString("CancelButton_Text"); //$NON-NLS-1$

		}

	}

	/**
	 * This method asks permission to proceed with reset
	 * @param moduleRadio	the carrier that will be reset
	 * @return		the selected button either <code>RadioResetButton</code> or <code>CancelButton</code>
	 */
	public static String showRadioReset(ModuleRadio moduleRadio)
	{
		final RFModel rfModel = moduleRadio.getHwModel();
		final String title = theRB.getString("RadioReset_Title"); // $NON-NLS-1$
		final String headline = TextUtils.format("RadioReset_Headline", //$NON-NLS-1$
				rfModel.getInstanceName());	

		StringBuilder message = new StringBuilder();
		List<ModuleCell> activeCells = moduleRadio.getActiveCells();
		if (activeCells.size() > 0)
		{
			List<Integer> activeCellIds = activeCells.stream()
					.map(cell -> cell.getHwModel().getCellId())
					.collect(Collectors.toList());			

			message.append(TextUtils.format("RadioReset_Message_Text",//$NON-NLS-1$
					formatCells(activeCellIds, false)));
		}

		final String chainingRelatedInfo = getChainingRelatedInfoForReset(rfModel);
		if (!chainingRelatedInfo.isEmpty())
		{
			// A blank line separates the two parts only when the active-cell sentence was written.
			if (activeCells.size() > 0)
			{
				message.append(TWO_NEW_LINES);
			}
			message.append(chainingRelatedInfo);
		}

		String[] buttons = new String[]
		{ "RadioResetButton", "CancelButton" };
		// Return answer from message box dialog
		String selectedOption = getConfirmationDialog(title, headline, message.toString(), buttons,
				0, null);
		return selectedOption;
	}	
	
	/**
	 * The method responsible to close all open dialogs.
	 */
	public static void closeOpenDialogs()
	{
		// The loop runs over a copy, so clearing the list when one dispose fails does not stop the
		// remaining dialogs from being disposed.
		Iterator e = new ArrayList(myOpenDialogs).iterator();
		while (e.hasNext())
		{
			try
			{
				JDialog someDialog = (JDialog) e.next();
				someDialog.dispose();
			} catch (Exception ex)
			{
				myOpenDialogs.clear();
			}
		}
		myOpenDialogs.clear();
	}

	/**
	 * Used to return all open dialogs
	 */
	public static List<JDialog> getOpenDialogs()
	{
		// Returns the live shared list, so callers can change the registry directly.
		return myOpenDialogs;
	}

	/**
	 * The method responsible to add a new open dialog.
	 * 
	 * @param dialog represent the current open dialog
	 */
	public static void addOpenDialog(JDialog dialog)
	{
		// Prevents the same dialog from being registered twice.
		if (!myOpenDialogs.contains(dialog))
		{
			myOpenDialogs.add(dialog);
		}
	}

	/**
	 * The method responsible to remove an open dialog
	 * 
	 * @param dialog represent the open dialog to remove
	 */
	public static void removeOpenDialog(JDialog dialog)
	{
		if (myOpenDialogs.contains(dialog))
		{
			myOpenDialogs.remove(dialog);
			dialog.dispose();
		}
	}

	private static String getUnblockedSharedRadiosAsString()
	{
		String sep = ", ";
		StringBuilder sb = new StringBuilder();
		//get all shared radios in site 
		for (RFModel radio : getSite().getCabinet().getSharedRadios())
		{
			sb.append(radio.getInstanceName()).append(sep);
		}

		// Trims the trailing separator by deleting from its start up to but not including the last
		// character, so one space stays; e.g. "R1, R2, " becomes "R1, R2 ". An empty cabinet list
		// yields "".
		return sb.length() > 0 ? sb.delete(sb.length() - sep.length(), sb.length() - 1).toString()
				: sb.toString();

	}

	private static boolean siteContainsSharedRadio()
	{
		return !getSite().getCabinet().getSharedRadios().isEmpty();
	}

	private static boolean isSharedRadio(String strObject)
	{
		for (RFModel rfModel : getSite().getCabinet().getRFModels())
		{
			if (rfModel.getInstanceName().equals(strObject) && rfModel.isShared())
			{
				return true;
			}
		}
		return false;
	}

	private static AbstractSiteModel getSite()
	{
		AbstractSiteModel site = PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class).getSiteModel(AbstractSiteModel.class);
		return site;
	}

	private static boolean isRFSWStateConfigured(String rFName)
	{
		boolean ret = false;
		List<RFModel> rfListInCabinet = getSite().getCabinet().getRFModels();
		Iterator iter = rfListInCabinet.iterator();
		while (iter.hasNext())
		{
			RFModel rf = (RFModel) iter.next();
			if (rFName.equals(rf.getInstanceName()))
			{
				// SW state 39 is the configured state
				if (rf.getSWState() == 39)
				{
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	private static String getChainingRelatedInfo(String rFName, List arrCells)
	{
		RFModel currentModel = null;
		List<RFModel> rfListInCabinet = getSite().getCabinet().getRFModels();
		final Iterator rfListInCabinetIt = rfListInCabinet.iterator();
		while (rfListInCabinetIt.hasNext())
		{
			final RFModel rf = (RFModel) rfListInCabinetIt.next();
			if (rFName.equals(rf.getInstanceName()))
			{
				currentModel = rf;
				break;
			}
		}
		// Chained-radio text is built only for a radio found by name that needs a reset to
		// unblock.
		if (currentModel != null && currentModel.isResetRequiredToUnblock())
		{
			final List<RFModel> biggerPositionRadios = getSite().getCabinet()
					.getBiggerPositionRadiosForBlockUnBlockDialog(currentModel);

			if (biggerPositionRadios.isEmpty())
			{
				return "";
			}
			List<String> moduleNames = new ArrayList<String>();
			for (RFModel rfModel : biggerPositionRadios)
			{
				moduleNames.add(rfModel.getInstanceName());
			}

			List<Integer> affectCells = getAffectCells(biggerPositionRadios, arrCells);
			String strCells = formatCells(affectCells, false);
			String strModules = formatModules(moduleNames);
			String text = "";
			// With no affected cells left, the text without cells is used.
			if (strCells.isEmpty())
			{
				Object[] params =
				{ rFName, strModules };
				text = TextUtils.format("BU.BlockUnblockChainedRadioModuleWithoutCellsInform_Text",
						params);
			}
			else
			{
				Object[] params =
				{ rFName, strCells, strModules };
				text = TextUtils.format("BU.BlockUnblockChainedRadioModuleInform_Text", params);

			}
			return text;

		}
		else
		{
			return "";
		}
	}
	
	private static String getChainingRelatedInfoForReset(RFModel currentModel)
	{
		final List<RFModel> biggerPositionRadios = getSite().getCabinet()
				.getBiggerPositionRadiosForBlockUnBlockDialog(currentModel);

		// Radios without linked cells are left out, and without any such radio no chaining text is
		// given.
		List<String> moduleNames = biggerPositionRadios.stream()
				.filter(rfModel -> !rfModel.getLinkedCells().isEmpty())
				.map(rfModel -> rfModel.getInstanceName())
				.collect(Collectors.toList());

		if (moduleNames.isEmpty())
		{
			return "";
		}

		List<Integer> affectCells = getAffectCells(biggerPositionRadios, new ArrayList());

		String strCells = formatCells(affectCells, false);
		String strModules = formatModules(moduleNames);
		Object[] params =
		{
			strCells, strModules
		};
		return TextUtils.format("RadioReset_ChainedRadioModule_Message_Text", params);
	}

	private static List<Integer> getAffectCells(List<RFModel> biggerPositionRadios, List arrCells)
	{
		// A set keeps a cell linked to several radios from being counted twice.
		Set<AbstractCellModel> relatedCells = new HashSet<AbstractCellModel>();

		for (RFModel rfModel : biggerPositionRadios)
		{
			relatedCells.addAll(rfModel.getLinkedCells());
		}

		List<Integer> affectCells = new ArrayList<Integer>();
		for (AbstractCellModel cellModel : relatedCells)
		{
			// Cells the caller already listed are excluded so they are not reported twice.
			if (!arrCells.contains(cellModel))
			{
				affectCells.add(cellModel.getCellId());
			}
		}
		return affectCells;
	}

}
