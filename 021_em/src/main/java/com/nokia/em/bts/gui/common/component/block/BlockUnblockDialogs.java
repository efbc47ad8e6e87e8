package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.component.CellOperational;
import com.nokia.em.bts.gui.common.component.ObjectOperational;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.log4j.Logger;

/**
 * This class contains the methods to show the block and unblock dialogs.
 *
 */
public class BlockUnblockDialogs {

	StaticDialogs fd;
	
	private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
	private static Logger theLogger = Logger.getLogger(BlockUnblockDialogs.class);
	
	/**
	 * This list tracks the dialogs currently showing, so closeOpenDialogs can dispose them. It is
	 * public, static and not synchronized, so it should only be touched from the Swing event
	 * thread.
	 */
	public static ArrayList<JDialog> myOpenDialogs = new ArrayList<JDialog>();
	
	/**
	 * Element cell used in blocking dialogs.
	 */
	public static final int CELL = 100;
	
	/**
	 * Element BTS used in blocking dialogs.
	 */
	public static final int BTS = 200;
	
	/**
	 * Element unit used in blocking dialogs.
	 */
	public static final int UNIT = 300;
	
	/**
	 * Operation was rejected by the RNC.
	 */
	public static final int REJECTED_BY_RNC = 400;	
	
	/**
	 * Element module used in blocking dialogs.
	 */
	public static final int MODULE = 500;
	
	/**
	 * Element hardware resource
	 */
	public static final int HW_RESOURCE = 600;
	
	/**
	 * Represents a snapshot
	 */
	public static final int SNAPSHOT = 700;
	
	/**
	 * This method shows the cell unblock dialog.
	 * @param cellName name of the cell
	 * @return String which indicates the selected button
	 */
	public static String showCellUnblock(String cellName) {
		return getConfirmationDialog(
			theRB.getString("BU.UnblockCellConfirm_Title"),
			TextUtils.format("BU.UnblockCellConfirm_Headline",cellName),
			TextUtils.format("BU.UnblockCellConfirm_Text",cellName), 
			new String[] {"BU.UnblockCellButton","CancelButton"}, 0, null);
	}
	
	/**
	 * This method shows the BTS or site block dialog.
	 * @param btsnumber number of the BTS
	 * @return String which indicates the selected button
	 */
	public static String showBTSBlock(String btsnumber) {
		return getConfirmationDialog(
			theRB.getString("BU.BTSBlockConfirm_Title"),
			TextUtils.format("BU.BTSBlockConfirm_Headline",btsnumber),
			TextUtils.format("BU.BTSBlockConfirm_Text",btsnumber), 
			new String[] {"BU.BTSBlockButton","CancelButton"}, 0, null);
	}
	
	/**
	 * This method shows the BTS or site unblock dialog.
	 * @param btsnumber number of the BTS
	 * @return String which indicates the selected button
	 */
	public static String showBTSUnblock(String btsnumber) {
		return getConfirmationDialog(
			theRB.getString("BU.BTSUnblockConfirm_Title"),
			TextUtils.format("BU.BTSUnblockConfirm_Headline",btsnumber),
			TextUtils.format("BU.BTSConfirmUnblock_Text",btsnumber), 
			new String[] {"BU.BTSUnblockButton","CancelButton"}, 0, null);
	}
	
	/**
	 * This method shows the site reset dialog.
	 * @param siteName name of the site
	 * @param containsActiveCells true if site contains active cells
	 * @return String result of the user action
	 */
	public static String showSiteReset(String siteName, boolean containsActiveCells) {
		String title = theRB.getString("BU.SiteReset_Title");
		String headline = TextUtils.format("BU.SiteReset_Headline",siteName);
		String text = TextUtils.format("BU.SiteReset_Text", siteName);
		String[] buttons = new String[] {"BU.SiteResetButton","CancelButton"};
		
		// With active cells present, the text changes and a third button is added first. The
		// default focus index 0 then lands on that button instead of the plain reset.
		if (containsActiveCells) {
			text = TextUtils.format("BU.SiteResetActiveCells_Text", siteName);
			buttons = new String[] {"BU.SiteResetActiveCellsButton","BU.SiteResetButton","CancelButton"};
		}
			
		return getConfirmationDialog(
			title,
			headline,
			text,
			buttons,
			0,
			null);
	}
	
	/**
	 * Shows unblock confirmation dialog.
	 * @param hwrName the name or instance to be unblocked.
	 * @return String which indicates seleceted button (hopefully OK)
	 */				
	public static String showHwResourceUnblock(String hwrName) 
	{
		
		return getConfirmationDialog(
			theRB.getString("BU.UnblockConfirm_Title"),
			TextUtils.format("BU.UnblockConfirm_Headline",hwrName),
			TextUtils.format("BU.UnblockUnitConfirm_Text",hwrName), 
			new String[] {"BU.UnblockUnitConfirmButton","CancelButton"}, 0, null);
		
	}
	
	/**
	 * Confirmation dialog for unblocking hardware resource with cells:
	 * Elements needed to be changed: Unit, Module
	 * @param objectName name of the object
	 * @param theCells ArrayList containing the cells
	 * @param element element type
	 * @return String which indicates the selected button
	 */
	public static String showHwResourceUnblockWithCells(String objectName, ArrayList theCells, int element) {
		
		String title = theRB.getString("BU.UnblockConfirmWithCells_Title");
		String headline = TextUtils.format("BU.UnblockConfirmWithCells_Headline",objectName);
		String text = formatCells(theCells, element, false);
		String message = null;
		String buttons[] = {};

		// Any element other than MODULE, HW_RESOURCE included, gets the unit texts and buttons.
		switch (element) {
		case UNIT:
			message = TextUtils.format(
				"BU.UnblockUnitConfirmWithCells_Text", new String[] {objectName, text});
			buttons = new String[] {"BU.UnitUnblockConfirmWithCellsButton","BU.UnitUnblockConfirmWithCellsButtonUnit", "CancelButton"};
			break;
		case MODULE:
			message = TextUtils.format(
				"BU.UnblockModuleConfirmWithCells_Text", new String[] {objectName, text});
			buttons = new String[] {"BU.ModuleUnblockConfirmWithCellsButton","BU.ModuleUnblockConfirmWithCellsButtonModule", "CancelButton"};
			break;
		default:
			message = TextUtils.format(
				"BU.UnblockUnitConfirmWithCells_Text", new String[] {objectName, text});
			buttons = new String[] {"BU.UnitUnblockConfirmWithCellsButton","BU.UnitUnblockConfirmWithCellsButtonUnit", "CancelButton"};
		}


		return getConfirmationDialog(
				title,
				headline,
				message,
				buttons, 0, null);

	}	
	
	/**
	 * Shows block confirmation dialog.
	 * @param hwrName the name or instance to be blocked.
	 * @return String which indicates seleceted button (hopefully OK)
	 */				
	public static String showHwResourceBlock(String hwrName) 
	{
		
		return getConfirmationDialog(
			theRB.getString("BU.BlockConfirm_Title"),
			TextUtils.format("BU.BlockConfirm_Headline",hwrName),
			TextUtils.format("BU.BlockConfirm_Text",hwrName), 
			new String[] {"BU.BlockConfirmButton","CancelButton"}, 0, null);
		
	}
	/**
	 * Shows a warning dialog confirming the block of a hardware resource
	 * which also blocks the BTS.
	 * @param objectName name of the object
	 * @return String which indicates the selected button
	 */
	public static String showHwResourceBTSBlock(String objectName) {
		
		return getWarningDialog(
		theRB.getString("BU.BlockConfirmBTSBlock_Title"),
		TextUtils.format("BU.BlockConfirmBTSBlock_Headline",objectName),
		TextUtils.format("BU.BlockConfirmBTSBlock_Text",objectName), 
		new String[] {"BU.BlockConfirmBTSBlockButton","CancelButton"}, 0, null);
		
	}	
	
	/**
	 * Block all need confirmation
	 * @param element the element to be blocked
	 */
	public static String showEUBBWSPBlockAll(String element) {
		return getConfirmationDialog(
			theRB.getString("BU.EUBBWSPBlockConfirm_Title"),
			TextUtils.format("BU.EUBBWSPBlockConfirm_Headline",element),
			TextUtils.format("BU.EUBBWSPBlockConfirm_Text",element), 
			new String[] {"BU.EUBBWSPBlockButton","BU.EUBBWSPBlockAllButton","CancelButton"}, 0, null);
		
	}
	
	/**
	 * Shows unblock all need confirmation
	 * @param element the element to be unblocked.
	 */
	public static String showEUBBWSPUnblockAll(String element) {
	
		return getConfirmationDialog(
			theRB.getString("BU.EUBBWSPUnblockConfirm_Title"),
			TextUtils.format("BU.EUBBWSPUnblockConfirm_Headline",element),
			TextUtils.format("BU.EUBBWSPUnblockConfirm_Text",element), 
			new String[] {"BU.EUBBWSPUnblockButton","BU.EUBBWSPUnblockAllButton","CancelButton"}, 0, null);
		
	}
	
	/**
	 * Shows block all succeeded dialog.
	 */
	public static JDialog showEUBBWSPBlockAllSucceeded() {
		return getInformationDialog(
			theRB.getString("BU.EUBBWSPBlockAllSucceeded_Title"),
			theRB.getString("BU.EUBBWSPBlockAllSucceeded_Headline"),
			theRB.getString("BU.EUBBWSPBlockAllSucceeded_Text"),
			null);		

	}
	
	/**
	 * Shows unblock all succeeded dialog.
	 */
	public static JDialog showEUBBWSPUnblockALLSucceeded() {
		return getInformationDialog(
				theRB.getString("BU.EUBBWSPUnblockAllSucceeded_Title"),
				theRB.getString("BU.EUBBWSPUnblockAllSucceeded_Headline"),
				theRB.getString("BU.EUBBWSPUnblockAllSucceeded_Text"),
				null);
	}

	/**
	 * Shows block all failed dialog.
	 * @param element the element which could not be blocked
	 * @return String which indicates seleceted button (hopefully OK)
	 */
	public static String showEUBBWSPBlockAllFailed(String element) {
		return getErrorDialog(
			theRB.getString("BU.EUBBWSPBlockAllFailed_Title"),
			theRB.getString("BU.EUBBWSPBlockAllFailed_Headline"),
			TextUtils.format("BU.EUBBWSPBlockAllFailed_Text",element),
			null);

	}
	
	/**
	 * Shows unblock all failed dialog.
	 * @param element the element which could not be unblocked
	 * @return String which indicates seleceted button (hopefully OK)
	 */
	public static String showEUBBWSPUnblockAllFailed(String element) {
		return getErrorDialog(
			theRB.getString("BU.EUBBWSPUnblockAllFailed_Title"),
			theRB.getString("BU.EUBBWSPUnblockAllFailed_Headline"),
			TextUtils.format("BU.EUBBWSPUnblockAllFailed_Text",element),
			null);
		
	}	
	
	/**
	 * Shows block all rejected dialog.
	 * @param element the element which was tried to block all.
	 * @return String which indicates seleceted button (hopefully OK)
	 */
	public static String showEUBBWSPBlockAllRejected(String element) { 
		return getErrorDialog(
			theRB.getString("BU.EUBBWSPBlockAllRejected_Title"),
			theRB.getString("BU.EUBBWSPBlockAllRejected_Headline"),
			TextUtils.format("BU.EUBBWSPBlockAllRejected_Text",element),
			null);
		
	}	

	/**
	 * Shows unblock all rejected dialog.
	 * @param element the element which was tried to unblock all.
	 * @return String which indicates seleceted button (hopefully OK)
	 */
	public static String showEUBBWSPUnblockAllRejected(String element) {
			return getErrorDialog(
				theRB.getString("BU.EUBBWSPUnblockAllRejected_Title"),
				theRB.getString("BU.EUBBWSPUnblockAllRejected_Headline"),
				TextUtils.format("BU.EUBBWSPUnblockAllRejected_Text",element),
				null);
	}
		
	
	/**
	 * Formatting method to list cells to the confirmation dialog in block with cells.
	 * @param theCells ArrayList containing the CellOperational objects found
	 * behind this unit.
	 * @param showForButton boolean 
	 * @return String containing the list of cells in format "cell1, cell2 and cell3".
	 */
	private static String formatCells(ArrayList<ObjectOperational> theCells, int element, boolean showForButton) 
	{
		// When theCells is empty, the result is the empty string. Every element must be a
		// CellOperational, or the cast below throws ClassCastException. The element argument is
		// not read.
		int count = theCells.size();
		int i=0;
		String cells = "";
		if (count>0) 
		{
			for (i=0; i<count; i++ ) 
			{
				String cellId = String.valueOf(((CellOperational) theCells.get(i)).getModelObject().getCellId());
				// Every cell except the last two is followed by the comma text. For 4 cells this
				// builds "1 , 2 , 3 and 4", with the spaces coming from the concatenation.
				if (count>1 && (i < count-2))
				{	
					// With showForButton set, each id is prefixed with the lower-case cell word.
					// Every caller in this class passes false.
					if (showForButton) 
					{
						cells += theRB.getString("BU.CellLowerCase_Text") + " " + cellId + " " + theRB.getString("BU.BlockingComma_Text") + " ";
					} 
					else 
					{
						cells += cellId + " " + theRB.getString("BU.BlockingComma_Text") + " ";
					}					
					
				}
				else if (count==1 || i==count-1) 
				{
					
					if (showForButton) 
					{
						cells += theRB.getString("BU.CellLowerCase_Text") + " " + cellId;
					} 
					else 
					{
						cells +=cellId;
					}			
					
				}
				else 
				{
					if (showForButton) 
					{
						cells += theRB.getString("BU.CellLowerCase_Text")+ " " + cellId + " " + theRB.getString("BU.BlockingAnd_Text") + " ";
					} 
					else 
					{
						cells += cellId + " " + theRB.getString("BU.BlockingAnd_Text") + " ";
					}
				}
			}
		}
		return cells;
	}
	/**
	 * Shows block confirmation dialog with Cells,
	 * Dialog has dynamic details for the blocked unit: shows the cells 
	 * which will be blocked (also if there is none).
	 * @param objectName the name or instance to be blocked.
	 * @param theCells ArrayList containing the cells which will be blocked
	 * @param element element type
	 * @return String which indicates selected button (hopefully OK)
	 */				
	public static String showHwResourceBlockWithCells(String objectName, ArrayList theCells, int element){
		String title = theRB.getString("BU.BlockConfirm_Title");
		String headline = TextUtils.format("BU.BlockConfirm_Headline",objectName);
		String text = formatCells(theCells, element, false);
		String message = TextUtils.format("BU.BlockConfirmWithCells_Text", new String[] {objectName,text});
		String[] buttons = {};

		// Only the buttons depend on element. The message text is the same for every element type.
		switch (element) {
		case UNIT:
			buttons = new String[] {"BU.UnitBlockConfirmWithCellsButton","BU.UnitBlockConfirmWithCellsButtonUnit", "CancelButton"};
			break;
		case MODULE:
			buttons = new String[] {"BU.ModuleBlockConfirmWithCellsButton","BU.ModuleBlockConfirmWithCellsButtonModule", "CancelButton"};
			break;
		default:
			buttons = new String[] {"BU.UnitBlockConfirmWithCellsButton","BU.UnitBlockConfirmWithCellsButtonUnit", "CancelButton"};
		};

		return getWarningDialog(title, headline, message,	buttons, 0, null);

	}

	public static String getExitConfirmation() {
		String title = theRB.getString("BU.ExitBTSMgr_Title");
		String headline = theRB.getString("BU.ExitBTSMgr_Headline");
		String message = theRB.getString("BU.ExitBTSMgrMessage_Text");
		// siteType must be non-null, or this throws NullPointerException. The comparison ignores
		// case.
		if (XMLCabinet.siteType.equalsIgnoreCase("Flexi"))
		{
			message = theRB.getString("BU.ExitModuleBTSMgrMessage_Text");

		}
		String[] buttons = {"BU.ContinueButton","BU.ExitButton"};

		return getConfirmationDialog(title, headline, message, buttons, 0, null);
	}

	public static String getExitMessageText() {
		String message = theRB.getString("BU.PlainExitBTSMgrMessage_Text");
		if (XMLCabinet.siteType.equalsIgnoreCase("Flexi"))
		{
			message = theRB.getString("BU.PlainExitModuleBTSMgrMessage_Text");

		}

		return message;
	}
	/**
	 * Shows block completed dialog.
	 * @param name object name 
	 * @param elementType element type
	 * @return JDialog the information dialog
	 */
	public static JDialog showBlockCompleted(String name, int elementType) {
		
		return getInformationDialog(
				theRB.getString("BU.BlockSucceeded_Title"),
				TextUtils.format("BU.BlockSucceeded_Headline",name),
				getMessageFromElementType(elementType, name),
				null);
				
	}
	/* 
	 * Returns the block succeeded message according to the element type
	 */
	private static String getMessageFromElementType (int elementType, String name) {
		// Element types other than CELL, BTS and HW_RESOURCE give an empty message. That message
		// is still non-null, so the dialog builds.
		String message = "";
		switch(elementType) {
			case CELL : 
				message = TextUtils.format("BU.CellBlockSucceeded_Text",name);	break;
			case BTS : 
				message = TextUtils.format("BU.SiteBlockSucceeded_Text",name);	break;
			case HW_RESOURCE : 
				message = TextUtils.format("BU.BlockSucceeded_Text",name);	break;
			default: break;
		}
		
		return message;
	}
	
	/**
	 * Shows block reject dialog.
	 * @param name object name 
	 * @return String which indicates seleceted button (hopefully OK)
	 */
	public static String showBlockRejected(String name, String instance, int element) {
		String title = theRB.getString("BU.BlockRejected_Title");
		String headline = TextUtils.format("BU.BlockRejected_Headline",name);
		// The format arguments are in the order instance then name, and the message patterns are
		// expected to use that order.
		String[] headLineVars = new String[] {instance,name};
		
		// When a snapshot is opening, a snapshot error is shown in place of this dialog and "" is
		// returned, which matches no button key.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			StaticDialogs.showSnapshotModeError(title);
			return "";
		}
	
		String message = "";
		switch(element) {
			case CELL : 
				message = TextUtils.format("BU.CellBlockRejected_Text",headLineVars);	break;
			case BTS : 
				message = TextUtils.format("BU.SiteBlockRejected_Text",name);	break;
			case HW_RESOURCE : 
				message = TextUtils.format("BU.BlockRejected_Text",headLineVars);	break;
			default: break;
		}
		
		return getErrorDialog(
			title,
			headline,
			message,
			null);
	}
	/**
	 * Shows the cell cancel blocking information dialog.
	 * @param cellname the name or instance of cell.
	 * @return JDialog the information dialog
	 */
	public static JDialog showCellBlockCancelled(String cellname) {
		
		return getInformationDialog(
			theRB.getString("BU.CellBlockCancelled_Title"),
			theRB.getString("BU.CellBlockCancelled_Headline"),
			TextUtils.format("BU.CellBlockCancelled_Text",cellname),
			null);
		
	}
	
	/**
	 * Shows the site reset cancelled information dialog.
	 * @return JDialog the information dialog
	 */
	public static JDialog showSiteResetCancelled() {
		
		return getInformationDialog(
			theRB.getString("BU.SiteResetCancelled_Title"),
			theRB.getString("BU.SiteResetCancelled_Headline"),
			theRB.getString("BU.SiteResetCancelled_Text"),
			null);
		
	}
	/**
	 * Shows the site reset failed information dialog.
	 * @param siteName name of the site
	 */
	public static void showSiteResetFailed(String siteName) {
		
		String title = theRB.getString("BU.SiteResetFailed_Title");
		String headline = theRB.getString("BU.SiteResetFailed_Headline");
		String message = TextUtils.format("BU.SiteResetFailed_Text", new String[] {siteName});
		
		// When a snapshot is opening, the snapshot error replaces the failure dialog. No value is
		// returned in either case.
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			StaticDialogs.showSnapshotModeError(title);
		}
		else {
			getErrorDialog(title, headline, message, null);
		}
		
	}
	/**
	 * Shows unblock rejected dialog.
	 * @param name object name
	 * @return String which indicates the selected button
	 */
	public static String showUnblockRejected(String name, String instance, int element) {
		String title = theRB.getString("BU.UnblockRejected_Title");
		String headline = TextUtils.format("BU.UnblockRejected_Headline",name);
		String[] headLineVars = new String[] {instance,name};
		
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			StaticDialogs.showSnapshotModeError(title);
			return "";
		}
	
		String message = "";
		switch(element) {
			case CELL : 
				message = TextUtils.format("BU.CellUnblockRejected_Text",headLineVars);	break;
			case BTS : 
				message = TextUtils.format("BU.SiteUnblockRejected_Text",name);	break;
			case HW_RESOURCE : 
				message = TextUtils.format("BU.UnblockRejected_Text",headLineVars);	break;
			default: break;
		}
		
		return getErrorDialog(
			title,
			headline,
			message,
			null);
	}
	
	
	/**
	 * The message is chosen per element type and stays empty for any other type. The dialog is
	 * returned unshown.
	 */
	public static JDialog showUnblockCompleted(String theName, int elementType) {
		
		String message = "";
		switch(elementType) {
			case CELL : 
				message = TextUtils.format("BU.CellUnblockSucceeded_Text",theName);	break;
			case BTS : 
				message = TextUtils.format("BU.SiteUnblockSucceeded_Text",theName);	break;
			case HW_RESOURCE : 
				message = TextUtils.format("BU.UnblockSucceeded_Text",theName);	break;
			default: break;
		}
		return getInformationDialog(
				theRB.getString("BU.UnblockSucceeded_Title"),
				TextUtils.format("BU.UnblockSucceeded_Headline",theName),
					message,
				null);
	}
	
	/**
	 * Shows unblock failed dialog.
	 * @param name What is unlocked 
	 */
	public static String showUnblockFailed(String name, int elementType) {
		String title =theRB.getString("BU.UnblockFailed_Title");
		String headline = TextUtils.format("BU.UnblockFailed_Headline",name);
		
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			StaticDialogs.showSnapshotModeError(title);
			return "";
		}
		
		String message = "";
		switch(elementType) {
			case CELL : 
				message = TextUtils.format("BU.CellUnblockFailed_Text",name); break;
			case BTS : 
				message = TextUtils.format("BU.SiteUnblockFailed_Text",name); break;
			// REJECTED_BY_RNC selects the RNC-specific failure text.
			case REJECTED_BY_RNC : 
				message = TextUtils.format("BU.CellUnlockFailedRNC_Text",name);  break;
			case HW_RESOURCE : 
				message = TextUtils.format("BU.UnblockFailed_Text",name); break;
			default: break;
		}
		
		return getErrorDialog(
			title,
			headline,
			message,
			null);
	}
	
	/**
	 * Shows block failed dialog.
	 * @param name name of the element which could not be blocked
	 */
	public static String showBlockFailed(String name, int elementType) {
		String title = theRB.getString("BU.BlockFailed_Title");
		String headline = TextUtils.format("BU.BlockFailed_Headline",name);
		
		if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
			StaticDialogs.showSnapshotModeError(title);
			return "";
		}
		
		String message = "";
		switch(elementType) {
			case CELL : 
				message = TextUtils.format("BU.CellBlockFailed_Text",name);	break;
			case BTS : 
				message = TextUtils.format("BU.SiteBlockFailed_Text",name); break;
			case REJECTED_BY_RNC : 
				message = TextUtils.format("BU.CellBlockFailedRNC_Text",name); break;
			case HW_RESOURCE : 
				message = TextUtils.format("BU.BlockFailed_Text",name); break;
			default: break;
		}
		return getErrorDialog(
			title,
			headline,
			message,
			null);
	}
	
	/**
	 * Shows an error dialog if unit or hardware resource blocking fails with cells.
	 * @param theMo name which could not be blocked (hw or cells)
	 * @param theInstance names of those cells that could not be blocked.
	 * @return String indicating if the dialog is closed with OK/Cancel 
	 */
	public static String showHWResourceBlockWithCellsFailed(String theMo, String theInstance) {
		return getErrorDialog(
				theRB.getString("BU.BlockFailed_Title"),
				TextUtils.format("BU.BlockFailed_Headline",theMo),
				TextUtils.format("BU.HwResourceAndCellBlockFailed_Text",new String[]{theInstance,theMo}),
				new String[] {"CloseButton"},
				0,
				null);
	}
	
	/**
	 * Shows an information dialog if unblocking with cells has been successfully
	 * handled for a hardware resource.
	 * Note that in this case instead of one cell a list of cells is used.
	 * @param objectName name which was unblocked
	 * @param theCells ArrayList of CellOperational objects
	 * @return JDialog the information dialog
	 */	
	public static JDialog showHWResourceUnblockWithCellsCompleted(String objectName, ArrayList theCells, int element) {
		String title = theRB.getString("BU.UnblockSucceeded_Title");
		String headline = TextUtils.format("BU.UnblockSucceeded_Headline",objectName);
		// The cell list is built without the cell prefix, in the form "1 , 2 and 3".
		String instance = formatCells(theCells, element, false);
		
		return getInformationDialog(
				title,
				headline,
				TextUtils.format("BU.HwResrouceUnblockWithCellsSucceeded_Text",new String[]{objectName,instance}),
				null);
	}	

	/**
	 * Shows an information dialog if blocking with cells has been successfully
	 * handled for a hardware resource.
	 * Note that in this case instead of one cell a list of cells is used.
	 * @param objectName name which was blocked
	 * @param theCells ArrayList of CellOperational objects
	 * @return JDialog the information dialog
	 */	
	public static JDialog showHWResourceBlockWithCellsCompleted(String objectName, ArrayList theCells, int element) {
		String title = theRB.getString("BU.BlockSucceeded_Title");
		String headline = TextUtils.format("BU.BlockSucceeded_Headline",objectName);
		String instance = formatCells(theCells, element, false);
		
		return getInformationDialog(
				title,
				headline,
				TextUtils.format("BU.HwResourceBlockWithCellsSucceeded_Text",new String[]{objectName,instance}),
				null);
	}
	
	/**
	 * Shows an error dialog with the option to view the
	 * context sensitive help. 
	 * @param theTitle error title text
	 * @param theHeadline error headline text
	 * @param theMessage error message text
	 * @param listener listens if the input is given to the help button
	 * @return String indicating if the dialog is closed with OK/Cancel 
	 */
	public final static String getErrorDialog(
		String theTitle,
		String theHeadline,
		String theMessage,
		ActionListener listener)
	throws IllegalArgumentException {
		
		// The headline may be null. Only the title and the message are required.
		if (theTitle == null || theMessage == null) {
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}
		
		return (
			getErrorDialog(
				theTitle,
				theHeadline,
				theMessage,
				new String[] {"CloseButton"},
				0,
				listener));
	}

	/**
	 * Shows an error dialog.
	 *
	 * @param theTitle the title of the error dialog
	 * @param theHeadline the headline of the error dialog
	 * @param theMessage the message text of the error dialog
	 * @param theButtons array which defines text of buttons
	 * @param theInitialFocusIndex index of button which has
	 * initial focus
	 * @param listener listens if the input is given to the help button
	 *
	 * @return String indicating if the dialog is closed with OK/Cancel.
	 */
	public static String getErrorDialog(
		String theTitle,
		String theHeadline,
		String theMessage,
		String[] theButtons,
		int theInitialFocusIndex,
		ActionListener listener)
	throws IllegalArgumentException {
		
		if (theTitle == null || theMessage == null) {
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}
		
		JDialog unblockFailedDialog = null;

		String title = theTitle;

		String headline = theHeadline;
		String message = theMessage;
		String[] messages = {headline, message};

		// Define values for buttons:
		final JOptionPane errorOptionPane = new JOptionPane(
			messages,
			JOptionPane.ERROR_MESSAGE,
			JOptionPane.DEFAULT_OPTION,
			null);


		Object[] options = null;
 		if(listener != null) {
			options = new Object[theButtons.length + 1];
		} else {
			options = new Object[theButtons.length];
		}
		
		int i = 0;
		for (int j = 0; j <= theButtons.length - 1; j++) {
			final JButton button = new JButton();
			button.setName(theButtons[j]);
			
			Localizer localizer = LocalizerRegistry.lookup("swing");    
			localizer.setResourceBundle(theRB);    
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
			options[i++] = button;

			button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					errorOptionPane.setValue(button);
				}
			});

		}

		if (listener != null) {
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener(listener);
			options[i] = helpButton;
		}

		errorOptionPane.setOptions(options);
		errorOptionPane.setInitialValue(options[theInitialFocusIndex]);

		unblockFailedDialog =
			errorOptionPane.createDialog(
				PoseidonRuntime
					.getRuntime()
					.getService(UserInterface.class)
					.getFrame(),
				title);
				
		// The dialog is registered while it is showing, so closeOpenDialogs can dispose it. It is
		// removed on both return paths below.
		BlockUnblockDialogs.myOpenDialogs.add(unblockFailedDialog);
		
		errorOptionPane.selectInitialValue();
		unblockFailedDialog.setVisible(true);

		int result = -1;
		// getValue() is matched by identity against each option. If nothing matches, result stays
		// -1.
		for (int j = 0; j <= options.length - 1; j++) {
			if (errorOptionPane.getValue() == options[j]) {
				result = j;
			}
		}
		
		if (result != -1) {
		BlockUnblockDialogs.myOpenDialogs.remove(unblockFailedDialog);
		
			// The return value is the button key. When the dialog is closed without pressing a
			// button, the localized "CloseButton_Text" is returned instead, so both styles of
			// value can reach callers.
			return theButtons[result];
		} else {
		BlockUnblockDialogs.myOpenDialogs.remove(unblockFailedDialog);
			return theRB.getString("CloseButton_Text");
		}
	}
	
	
	/**
	 * Shows a warning dialog to display warnings with the option
	 * to view the context sensitive help. 
	 * @param theTitle warning title text
	 * @param theHeadline warning headline text
	 * @param theMessage warning message text
	 * @param listener listens if the input is given to the help button
	 * @return  String indicating if the dialog is closed with OK/Cancel 
	 */
	public final static String getWarningDialog(
		String theTitle,
		String theHeadline,
		String theMessage,
		ActionListener listener)
	throws IllegalArgumentException {
		
		if (theTitle == null || theMessage == null) {
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}
		
		return (
			getWarningDialog(
				theTitle,
				theHeadline,
				theMessage,
				new String[] {"CloseButton"},
				0,
				listener));
	}
	
	/**
	 * Creates an information dialog.
	 *
	 * @param theTitle the title of the information dialog
	 * @param theHeadline the headline of the information dialog
	 * @param theMessage the message text of the information dialog
	 * @param theButtons array which defines text of buttons
	 * @param theInitialFocusIndex index of button which has
	 * initial focus
	 * @param listener listens if the input is given to the help button
	 *
	 * @return  JDialog which disposes itself if the OK/Cancel button is pressed
	 */	
	public static JDialog getInformationDialog(
		String theTitle,
		String theHeadline,
		String theMessage,
		String[] theButtons,
		int theInitialFocusIndex,
		ActionListener listener)
	throws IllegalArgumentException {
		
		JDialog informationDialog = null;
		
		if (theTitle == null || theMessage == null) {
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}
		
		String title = theTitle;
		String headline = theHeadline;
		String message = theMessage;
		String[] messages = {headline, message};

		// Define values for buttons:
		final JOptionPane errorOptionPane = new JOptionPane(
			messages,
			JOptionPane.INFORMATION_MESSAGE,
			JOptionPane.DEFAULT_OPTION,
			null);
	
		Object[] options = null;
 		if(listener != null) {
			options = new Object[theButtons.length + 1];
		} else {
			options = new Object[theButtons.length];
		}
		
		int i = 0;
		for (int j = 0; j <= theButtons.length - 1; j++) {
			final JButton button = new JButton();
			button.setName(theButtons[j]);
			
			Localizer localizer = LocalizerRegistry.lookup("swing");    
			localizer.setResourceBundle(theRB);    
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
			options[i++] = button;

			button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					errorOptionPane.setValue(button);
				}
			});

		}

		if (listener != null) {
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener(listener);
			options[i] = helpButton;
		}

		errorOptionPane.setOptions(options);
		errorOptionPane.setInitialValue(options[theInitialFocusIndex]);
		// selectInitialValue is called before the dialog exists and before it is shown. Unlike the
		// other builders, this one neither registers the dialog in myOpenDialogs nor shows it; the
		// caller receives it unshown.
		errorOptionPane.selectInitialValue();

		informationDialog =
			errorOptionPane.createDialog(
				PoseidonRuntime
					.getRuntime()
					.getService(UserInterface.class)
					.getFrame(),
				title);
		
		return informationDialog;
	}
	/**
	 * Creates an information dialog with a close button.
	 * 
	 * @param theTitle the dialog's title
	 * @param theHeadline the dialog's headline
	 * @param theMessage the dialog's message
	 * @param listener listens if the input is given to the help button
	 * @return  JDialog which disposes itself if the OK/Cancel button is pressed.
 	 */
	public final static JDialog getInformationDialog(
		String theTitle,
		String theHeadline,
		String theMessage,
		ActionListener listener)
	throws IllegalArgumentException {
		
		if (theTitle == null || theMessage == null) {
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}
		
		return (
			getInformationDialog(
				theTitle,
				theHeadline,
				theMessage,
				new String[] {"CloseButton"},
				0,
				listener));
	}
	
  /**    
	* Shows a confirmation dialog to display confirmations     
	* with the option to view the context sensitive help.     
	*     
	* @return String indicating if the dialog is closed with OK/Cancel.     
	*/
	
	public static String getConfirmationDialog(
		String theTitle,
		String theHeadline,
		String theMessage,
		String[] theButtons,
		int theInitialFocusIndex,
		ActionListener listener)
	throws IllegalArgumentException {
		// Unlike the other dialog builders, this one also rejects a null or empty button array. An
		// empty array would leave options empty, and options[theInitialFocusIndex] would then
		// throw ArrayIndexOutOfBoundsException.
		if (theTitle == null || theMessage == null || theButtons == null || theButtons.length == 0) {
			throw new IllegalArgumentException("Cannot instantiate dialog without buttons, title or message");
		}

		String title = theTitle;
		JDialog confirmationDialog = null;
		String headline = theHeadline;
		String message = theMessage;
		String[] messages = {headline, message};
 		
		Object[] options = null;
 		// One extra slot is reserved for the help button, which always takes the last index.
 		if(listener != null) {
			options = new Object[theButtons.length + 1];
		} else {
			options = new Object[theButtons.length];
		}
		final JOptionPane confirmationOptionPane =
			new JOptionPane(messages,
				JOptionPane.QUESTION_MESSAGE,
				JOptionPane.DEFAULT_OPTION,
				null);

 		int i = 0;
		// Each button is named with its resource key, and the swing localizer then sets its
		// visible text from theRB. The name must therefore be set before localizeObjectHierarchy
		// runs.
		for (int j = 0; j <= theButtons.length - 1; j++) {
			final JButton button = new JButton();
			button.setName(theButtons[j]);	    	    

			// Localize the buttons
			Localizer localizer = LocalizerRegistry.lookup("swing");    
			localizer.setResourceBundle(theRB);    
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
	    	    
			options[i++] = button;

			button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The pane's value is set to the button object itself, so the identity
					// comparison below can tell which button was pressed.
					confirmationOptionPane.setValue(button);
				}
			});

		}

		if (listener != null) {
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener(listener);
			options[i] = helpButton;
		}

		confirmationOptionPane.setOptions(options);
		// theInitialFocusIndex must satisfy 0 <= index < options.length. Every caller here passes
		// 0.
		confirmationOptionPane.setInitialValue(options[theInitialFocusIndex]);

		confirmationDialog =
			confirmationOptionPane.createDialog(
				PoseidonRuntime
					.getRuntime()
					.getService(UserInterface.class)
					.getFrame(),
				title);
				
		// The dialog is registered before setVisible. For a modal dialog, setVisible blocks until
		// it closes, and registering first lets closeOpenDialogs dispose it while it waits.
		BlockUnblockDialogs.myOpenDialogs.add(confirmationDialog);
		
		confirmationOptionPane.selectInitialValue();
		// This call blocks until the dialog is closed, provided the dialog that createDialog
		// returns is modal. The code below reads the result only after that.
		confirmationDialog.setVisible(true);

		// getValue() holds the button the user pressed. If the window was closed another way, it
		// holds something that matches no option, so result stays -1. The help button sits at
		// index theButtons.length, but its listener never calls setValue, so a match always
		// indexes theButtons.
		int result = -1;
		for (int j = 0; j <= options.length - 1; j++) {
			if (confirmationOptionPane.getValue() == options[j]) {
				result = j;
			}
		}

		if (result != -1) {
			// The dialog is dropped from myOpenDialogs on both paths, so the list holds only
			// dialogs that are still showing.
			BlockUnblockDialogs.myOpenDialogs.remove(confirmationDialog);
			// The returned value is the resource key of the pressed button, such as
			// "CancelButton", not its localized label. Callers compare against these keys.
			return theButtons[result];
		} else {
			BlockUnblockDialogs.myOpenDialogs.remove(confirmationDialog);
			// When no button matched, the localized text of the cancel button is returned rather
			// than the "CancelButton" key. A caller that tests for the key will not see this as a
			// cancel.
			return theRB.getString("CancelButton_Text");
		}
	}
		
	/**
	 * Shows a warning dialog to display warning with the option
	 * to view the context sensitive help. 

	 * @param theTitle warning title text
	 * @param theHeadline warning headline text
	 * @param theMessage warning message text
	 * @param theButtons array which defines text of buttons
	 * @param theInitialFocusIndex index of button which has
	 * initial focus
	 * @param listener listens if the input is given to the help button
	 * @return  String indicating if the dialog is closed with OK/Cancel 
	 */
	public static String getWarningDialog(
		String theTitle,
		String theHeadline,
		String theMessage,
		String[] theButtons,
		int theInitialFocusIndex,
		ActionListener listener)
	throws IllegalArgumentException {
		
		if (theTitle == null || theMessage == null) {
			throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
		}
		
		JDialog warningDialog = null;

		String title = theTitle;

		String headline = theHeadline;
		String message = theMessage;
		String[] messages = {headline, message};

		// Define values for buttons:
		final JOptionPane warningOptionPane = new JOptionPane(
			messages,
			JOptionPane.WARNING_MESSAGE,
			JOptionPane.DEFAULT_OPTION,
			null);

		Object[] options = null;
 		if(listener != null) {
			options = new Object[theButtons.length + 1];
		} else {
			options = new Object[theButtons.length];
		}
		
		int i = 0;
		for (int j = 0; j <= theButtons.length - 1; j++) {
			final JButton button = new JButton();
			button.setName(theButtons[j]);
			
			Localizer localizer = LocalizerRegistry.lookup("swing");    
			localizer.setResourceBundle(theRB);    
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
			options[i++] = button;

			button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					warningOptionPane.setValue(button);
				}
			});

		}

		if (listener != null) {
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener(listener);
			options[i] = helpButton;
		}

		warningOptionPane.setOptions(options);
		warningOptionPane.setInitialValue(options[theInitialFocusIndex]);

		warningDialog =
			warningOptionPane.createDialog(
				PoseidonRuntime
					.getRuntime()
					.getService(UserInterface.class)
					.getFrame(),
				title);
		
		// The dialog is registered before the blocking setVisible and removed on both return
		// paths.
		BlockUnblockDialogs.myOpenDialogs.add(warningDialog);
		
		warningOptionPane.selectInitialValue();
		warningDialog.setVisible(true);

		int result = -1;
		for (int j = 0; j <= options.length - 1; j++) {
			if (warningOptionPane.getValue() == options[j]) {
				result = j;
			}
		}

		if (result != -1) {
			BlockUnblockDialogs.myOpenDialogs.remove(warningDialog);
			return theButtons[result];
		} else {
			BlockUnblockDialogs.myOpenDialogs.remove(warningDialog);
			// When no button matched, the localized close text is returned rather than a button
			// key.
			return theRB.getString("CloseButton_Text");
		}
	}
	
	/**
	* Sets the blocking priority of an operational object
	*
	* @param  level: The priority
	*/
	
	private static void setPriority(ObjectOperational theSource, int level)
	{
		// This only sets the priority on the object. The values used in this class are 63, 50 and
		// 49.
		theSource.setPriority( level );
	}

	public static String showCellBlock(ObjectOperational theObj) {
		
		// A cell with no model object is logged and returns "", which matches no button key.
		if (theObj.getModelObject() == null) {
			theLogger.error("Cannot get CoreAsset Object.");
			return "";
		}
		
		// The cast assumes theObj is a CellOperational and throws ClassCastException otherwise.
		int cellId = ((CellOperational)theObj).getModelObject().getCellId();
		// The default priority is 50, matching the preselected normal radio button. If nothing is
		// clicked, normal priority applies.
		theObj.setPriority(50);
			
		String title = theRB.getString("BU.CellBlockConfirm_Title");
		String cellIdString = String.valueOf(cellId);
		final String headline = TextUtils.format("BU.CellBlockHeadline_Text",cellIdString);
		String message = TextUtils.format("BU.CellBlockMessageStart_Text",cellIdString);
		String messageQuestion = theRB.getString("BU.CellBlockMessageQuestion_Text");
		String messageInfo = theRB.getString("BU.CellBlockExistingCalls_Text");

		PPanel contents = new PPanel();
		contents.setLayout(new BorderLayout());

		PPanel pnl = new PPanel(new GridBagLayout());
		Insets headlineInsets = new Insets(0,0,9,0);
		Insets defaultInsets  = new Insets(0,0,0,0);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx     = 0;
		gbc.gridy     = 0;
		gbc.anchor    = GridBagConstraints.WEST;
		gbc.fill      = GridBagConstraints.HORIZONTAL;


		// Create components
		PPanel pnlExists = new PPanel();
		pnlExists.setLayout(new GridLayout(3,0));
		PPanel pnlButtons = new PPanel();
		pnlButtons.setLayout(new GridLayout(3,0));
		PLabel dialogHeader = PLabel.createTitle();
		dialogHeader.setText(headline);
		PLabel dialogMessage = new PLabel();
		dialogMessage.setText(message);
		PLabel dialogMessageQuestion = new PLabel();
		dialogMessageQuestion.setText(messageQuestion);
		PLabel dialogMessageInfo = PLabel.createSystemText(messageInfo);

		gbc.insets    = headlineInsets;
		pnl.add(dialogHeader,  gbc);
		gbc.gridy++;

		gbc.insets    = defaultInsets;
		pnl.add(dialogMessage,  gbc);
		gbc.gridy++;

		gbc.insets = new Insets(3, 0, 6, 0);
		pnl.add(dialogMessageQuestion, gbc);

		pnlExists.add(dialogMessageInfo);
		ButtonGroup bg = new ButtonGroup(); 		
		JRadioButton rbHigh = new JRadioButton(
			theRB.getString("BU.CellBlockHighPriority_Text"), false);
		JRadioButton rbNormal = new JRadioButton(
			theRB.getString("BU.CellBlockNormalPriority_Text"), true);
		JRadioButton rbLow = new JRadioButton(
			theRB.getString("BU.CellBlockLowPriority_Text"), false);

		// Each mnemonic is the first character of the localized label, so an empty label string
		// would throw StringIndexOutOfBoundsException.
		rbHigh.setMnemonic(theRB.getString("BU.CellBlockHighPriority_Text").charAt(0));
		rbNormal.setMnemonic(theRB.getString("BU.CellBlockNormalPriority_Text").charAt(0));
		rbLow.setMnemonic(theRB.getString("BU.CellBlockLowPriority_Text").charAt(0));

		// Putting the buttons in one ButtonGroup keeps only one priority selected at a time.
		bg.add(rbHigh);
		bg.add(rbNormal);
		bg.add(rbLow);

        pnlButtons.add(rbHigh);
        pnlButtons.add(rbNormal);
        pnlButtons.add(rbLow);

        final ObjectOperational operational = theObj; 
        
        rbHigh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {			
				// The chosen priority is written to the object as soon as a radio button is
				// clicked, not when the dialog is confirmed. A later cancel leaves the last
				// choice, or 50, in place.
				setPriority(operational,63);				
			}
		});        
        rbNormal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {			
				setPriority(operational,50);				
			}
		});
        rbLow.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent theEvent) {			
				setPriority(operational,49);				
			}
		});
        
		contents.add(pnl, BorderLayout.NORTH);
		contents.add(pnlExists, BorderLayout.WEST);
		contents.add(pnlButtons, BorderLayout.EAST);

		String[] theButtons = {"BU.CellBlockButton", "CancelButton"};
		int theInitialFocusIndex = 0;
		// The listener is always null here, so no help button is added and options has exactly two
		// entries.
		ActionListener listener = null;

		Object[] options = null;
 		if(listener != null) {
			options = new Object[theButtons.length + 1];
		} else {
			options = new Object[theButtons.length];
		}
 		
		// The message is the custom panel rather than a string array, so the headline and the
		// priority choices appear inside the pane.
		final JOptionPane confirmationOptionPane =
			new JOptionPane(contents,
				JOptionPane.QUESTION_MESSAGE,
				JOptionPane.DEFAULT_OPTION,
				null);

 		int i = 0;
		for (int j = 0; j <= theButtons.length - 1; j++) {
			final JButton button = new JButton();
			button.setName(theButtons[j]);	    	    

			// Localize the buttons
			Localizer localizer = LocalizerRegistry.lookup("swing");    
			localizer.setResourceBundle(theRB);    
			localizer.localizeObjectHierarchy(new SwingHierarchyIterator(button));
	    	    
			options[i++] = button;

			button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					confirmationOptionPane.setValue(button);
				}
			});

		}

		if (listener != null) {
			PHelpButton helpButton = new PHelpButton();
			helpButton.addActionListener(listener);
			options[i] = helpButton;
		}

		confirmationOptionPane.setOptions(options);
		confirmationOptionPane.setInitialValue(options[theInitialFocusIndex]);

		final JDialog confirmationDialog2 =
			confirmationOptionPane.createDialog(
				PoseidonRuntime
					.getRuntime()
					.getService(UserInterface.class)
					.getFrame(),
				title);
		
		BlockUnblockDialogs.myOpenDialogs.add(confirmationDialog2);
		
		confirmationOptionPane.selectInitialValue();
		confirmationDialog2.setVisible(true);

		int result = -1;
		for (int j = 0; j <= options.length - 1; j++) {
			if (confirmationOptionPane.getValue() == options[j]) {
				result = j;
			}
		}

		if (result != -1) {
			BlockUnblockDialogs.myOpenDialogs.remove(confirmationDialog2);
			// This returns the button key, or the localized cancel text when the dialog is closed
			// without pressing a button.
			return theButtons[result];
		} else {
			BlockUnblockDialogs.myOpenDialogs.remove(confirmationDialog2);
			return theRB.getString("CancelButton_Text");
		}
		
	}
	
	/**
	 * Closes all open dialogs
	 */
	public static void closeOpenDialogs()
	{
		// Each registered dialog is disposed. The loop runs over a copy, so clearing the list when
		// one dispose throws does not stop the remaining dialogs from being disposed.
		Iterator iterator = new ArrayList<JDialog>(BlockUnblockDialogs.myOpenDialogs).iterator();
		 
		while ( iterator.hasNext() )
		{
			try{
				((JDialog)iterator.next()).dispose();
			}
			catch(Exception e)
			{
				BlockUnblockDialogs.myOpenDialogs.clear();
			}
		}
		
		// The list is cleared afterward, so no disposed dialog stays registered.
		BlockUnblockDialogs.myOpenDialogs.clear();
				
	}
	
	/**
	 * Returns the open dialogs
	 * @return list of the open dialogs
	 */
	public static ArrayList<JDialog> getOpenDialogs()
	{
		// This returns the live list rather than a copy, so changes a caller makes affect tracking
		// here.
		return BlockUnblockDialogs.myOpenDialogs;		
	}
	
	/**
	 * Adds a new open dialog
	 */
	public static void addOpenDialog( JDialog dialog)
	{
		// The contains check keeps a dialog from being listed twice.
		if ( false == BlockUnblockDialogs.myOpenDialogs.contains( dialog ) )	
			BlockUnblockDialogs.myOpenDialogs.add( dialog );
	}
	
	public static void removeOpenDialog( JDialog dialog )
	{
		if ( BlockUnblockDialogs.myOpenDialogs.contains( dialog ) )	
			BlockUnblockDialogs.myOpenDialogs.remove( dialog );
	}
}
