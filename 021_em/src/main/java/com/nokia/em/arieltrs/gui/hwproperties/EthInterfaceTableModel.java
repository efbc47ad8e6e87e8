package com.nokia.em.arieltrs.gui.hwproperties;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.bts.trs.gui.widgets.EditableTableModel;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.widgets.table.TableHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * An EditableTableModel for the Ethernet interfaces table.
 * 
 */
public final class EthInterfaceTableModel extends EditableTableModel
	implements PValidatableTableModel
{
	/**
	 * Special index value denoting that row with that index is not permitted.
	 */
	private static final int INVALID_ROW_INDEX         =  -1;
	
	/**
	 * Column number for 'InterfaceNumber'.
	 */
	private static final int COLUMN_INDEX_ETH_NUMBER     = 100;
	
	/**
	 * Column number for 'InUse'.
	 */
	private static final int COLUMN_INDEX_IN_USE         = 101;
	
	/**
	 * Column number for 'MaxBandwidth'.
	 */
	private static final int COLUMN_INDEX_MAX_BANDWIDTH  = 102;
	
	/**
	 * Column number for 'RxOpticalPower'.
	 */
	private static final int COLUMN_INDEX_RX_POWER  = 103;
	
	/**
	 * Column number for 'Speed/Duplex'.
	 */
	private static final int COLUMN_INDEX_SPEED_AND_DUPLEX = 104;
	
	/**
	 * Column number for 'CurrentSpeed/Duplex'.
	 */
	private static final int COLUMN_INDEX_CURRENT_SPEED_AND_DUPLEX = 105;
	
	/**
	 * Column number for 'Power In Use'.
	 */
	private static final int COLUMN_INDEX_POWER_IN_USE  = 106;	
	
	
	/**
	 * Column number for 'Power On Status'.
	 */
	private static final int COLUMN_INDEX_POWER_ON  = 107;	
	
	/**
	 * Localized text shown in case 'not supported' is in the model.
	 */
	protected static String theRxPowerNotSupportedLocalization;

	/**
	 * Localized text shown in case 'not connected' is in the model.
	 */
	protected static String theRxPowerNotConnectedLocalization;
	
	/**
	 * Localized text shown in case '-inf' is in the model.
	 */
	protected static String theRxPowerNegativeInfLocalization;
	
	/**
	 * Localized text with "Duplex Mode" name in case of full duplex mode.
	 */
	protected static String theFullDuplexModeText;
	
	/**
	 * Localized text with "Duplex Mode" name in case of half duplex mode.
	 */
	protected static String theHalfDuplexModeText;
	
	/**
	 * Localized text with "Duplex Mode" name in case of unknown duplex mode.
	 */
	protected static String theUnknownDuplexModeText;
	
	/**
	 * Localized text with "Duplex Mode" name in case of autodetecting duplex mode.
	 */
	protected static String theAutodetectingText;
	
	/**
	 * Localized text for automatic detecting of speed and duplex.
	 */
	protected static String theAutoDetectSpeedAndDuplex;
	
	/**
	 * Localized text for setting forced 1000Mbps speed and duplex.
	 */
	protected static String the1000MbpsForcedSpeedAndDuplex;
	
	/**
	 * Localized text for setting forced 100Mbps speed and duplex.
	 */
	protected static String the100MbpsForcedSpeedAndDuplex;
	
	/**
	 * Localized text for setting forced 10Mbps speed and duplex.
	 */
	protected static String the10MbpsForcedSpeedAndDuplex;
	
	/**
	 * Icon for modified item to be shown in table.
	 */
	protected static ImageIcon theModifiedIcon;

	/**
	 * Icon for unmodified item to be shown in table.
	 */
	protected static ImageIcon theUnModifiedIcon;

	/**
	 * Icon to be shown when warning alarms exist.
	 */
	protected static ImageIcon theWarningAlarmIcon;

	/**
	 * Icon to be shown when minor alarms exist.
	 */
	protected static ImageIcon theMinorAlarmIcon;

	/**
	 * Icon to be shown when major alarms exist.
	 */
	protected static ImageIcon theMajorAlarmIcon;

	/**
	 * Icon to be shown when critical alarms exist.
	 */
	protected static ImageIcon theCriticalAlarmIcon;
		
	/** 
	 * Reference to the Proview of this ViewModel.
	*/
	protected EthInterfacePropView myView;
	
	
	
	/**
	 * Contains all copies of ethernet interface objects.
	 */
	private List<EthInterfaceData> myEthInterfaces = new ArrayList<EthInterfaceData>();

	
	
	/**
	 * The following column describes number of Ethernet interface.
	 */
	private TableColumn myNumberColumn;
	
	/**
	 * The following column describes if Ethernet interface is in use.
	 */
	private TableColumn myInUseColumn;
	
	/**
	 * The following column describes the maximum bandwidth of GE interface.
	 */
	private TableColumn myMaxBandwidthColumn;
	
	/**
	 * The following column describes the received optical power.
	 */
	private TableColumn myRxOptPowerColumn;

	/**
	 * The following column describes if the POE power of interface is in use.
	 */
	private TableColumn myPowerInUseColumn;

	/**
	 * The following column describes the power on status.
	 */
	private TableColumn myPowerOnColumn;

	/**
	 * The following column describes the selectable speed and duplex.
	 */
	private TableColumn mySpeedAndDuplexColumn;

	/**
	 * The following column describes the currently activate speed and duplex.
	 * This column is removed in Commissioning mode.
	 */
	private TableColumn myCurrentSpeedAndDuplexColumn;

	private ResourceBundle myResourceBundle;

	private TableColumn [] myColumns = new TableColumn [0];


	/**
	 * Boolean variable that shows if it is FTFB.
	 */
	protected boolean myIsFtfbInUse = false;

	
	
	/**
	 * Construction.
	 * 
	 * @param theView
	 *            The Ethernet interfaces table view.
	 */
	public EthInterfaceTableModel(EthInterfacePropView theView)
	{
		myView = theView;
		
		myResourceBundle = I18n.getI18n().getBundle(getClass());

		initTableColumns();
		
		// Widths need the columns created by initTableColumns, so the order of these two calls
		// matters.
		updateColumnWidths();

		// Localized texts and icons are static and loaded once, guarded by a null check; later
		// instances reuse the first bundle's values.
		initTextLocalizations();

		initIcons();
				
		
	}// end EthInterfaceTableModel(...)

	
	protected void destroy()
	{
		destroyInterfaceCopies();
		// After destroy the model must not be used. getRowCount tolerates the null list, but most
		// other methods would throw.
		myEthInterfaces = null;
		myColumns = null;
		myView = null;
		
	}// end destroy()
	
	/**
	 * Update the table's data model and refresh the view.
	 * 
	 * @param ethInterfaceList
	 *            The data model.
	 */
	protected void setUsedModel(final List<EthernetInterface> ethInterfaceList)
	{
		// The FTFB flag must be set before setInterfaceList, because EthInterfaceData builds its
		// "n (FBm)" labels from it, and before updateColumns, which picks the column set from it.
		myIsFtfbInUse = myView.getMyUnitType()==19 || myView.getMyUnitType()==22;
		
		// Rows must be rebuilt before updateColumns and the data-changed event, so that the table
		// never renders old rows against the new column layout.
		setInterfaceList(ethInterfaceList);

		updateColumns();
		
		fireTableDataChanged();
		
	}// end setUsedModel
	
	
	
	/**
	 * Clear the table's data model and refresh the view.
	 */
	protected void clear()
	{
		// Rows are dropped but myColumns is kept, so the table keeps its column layout with zero
		// rows.
		destroyInterfaceCopies();
		
		fireTableDataChanged();		
		
	}// end clear
	
	/**
	 * Change in use and in power to defaut values.
	 */
	public void changeToDefaultValue()
	{
		// Each row resets In Use and Power In Use to false and Speed/Duplex to autodetect; rows
		// are marked modified only if a value actually changed. No table event is fired here.
		for(EthInterfaceData data : myEthInterfaces)
		{
			data.changeToDefaultValue();
		}
		
	}// end changeToDefaultValue
	
	/**
	 * Returns EthernetInterfaces which current status is 'InUse', 
	 * as defined by the user modifications.
	 * 
	 * @return List with all EthernetInterface copies which inUse flag is set.
	 */
	public List<Interface> getUsedInterfaces()
	{
		List<Interface> ethInterfaces = new ArrayList<Interface>();
		
		for(EthInterfaceData ethInterfaceData : myEthInterfaces)
		{
			if (ethInterfaceData.getInUse())
			{
				// The returned list holds the wrapped model interfaces themselves, which are the
				// objects edits are written into.
				ethInterfaces.add(ethInterfaceData.myInterface);
			}
		}
		
		return ethInterfaces;
		
	}// end getUsedInterfaces
	
	
	/**
	 * Check whether user made any modifications to the views model.
	 * 
	 * @return True if result could saved, otherwise false.
	 */
	protected boolean doModificationsExist()
	{
		boolean modificationsExist = false;
		
		// The double negation reduces to hasValidDataInEditor(). If the editor has valid data,
		// only a changed row counts as a modification. If it does not, the view is always reported
		// as modified.
		boolean noValuesInEditor = hasValidDataInEditor() == false;
		
		if (noValuesInEditor == false)
		{
			// At least one interface is modified: 
			for(EthInterfaceData ethInterfaceData : myEthInterfaces)
			{
				if(ethInterfaceData.isDataChanged())
				{
					modificationsExist = true;
					break;
				}
			}
		}
		else
		{
			modificationsExist = true;
		}
		
		return modificationsExist;			
	}// end doModificationsExist
	
	
	protected TableColumn[] getTableColumns()
    {
    	return myColumns;
    }// end getTableColumns
	
	
	protected boolean isApplyAllowed()
	{		
		return hasValidDataInEditor();
		
	}// end isApplyAllowed
	
	
	/**
	 * @param ethInterface The interface to look for.
	 * @return The row of the given interface, or -1 if it is not in the table.
	 */
	protected int getInterfaceRow(EthernetInterface ethInterface)
	{
		// Rows are counted from 0, so the first interface is row 0.
		int row = 0;
		// Matching uses the interface's equals, so the first equal interface wins; the row equals
		// its list position.
		for(EthInterfaceData ethData : myEthInterfaces)
		{
			if(ethData.isWrapperFor(ethInterface))
			{
				return row;
			}// end if(ethData.isWrapperFor(ethInterface))
			
			++row;
		}//end for(EthInterfaceData ethData : myEthInterfaces)
		
		return -1;		
	}// end getInterfaceRow(EthernetInterface ethInterface)
	
	protected boolean isDataValid(boolean isSubmittedTable)
	{
		// Always true; table data is never rejected by this check.
		return true;
		
	}// end isDataValid	
	
	/**
	 * Updates the column widths.
	 */
	protected void updateColumnWidths() 
	{
		// Setting width for 'InterfaceNumber' column:

		int widthInterfaceNuser = Integer.parseInt(myResourceBundle
				.getString("EthInterfacePropertiesView.column.noWidth_Text"));

		int widthInPixels = GuiHelper
				.getRequiredTextWidth(widthInterfaceNuser);

		myNumberColumn.setPreferredWidth(widthInPixels);
		myNumberColumn.setMinWidth(widthInPixels);

		// Setting width for 'InUse' column:

		int widthinUse = Integer.parseInt(myResourceBundle
				.getString("EthInterfacePropertiesView.column.inUseWidth_Text"));

		widthInPixels = GuiHelper.getRequiredTextWidth(widthinUse);

		myInUseColumn.setPreferredWidth(widthInPixels);
		myInUseColumn.setMinWidth(widthInPixels);
		
		// Setting width for 'MaxBandwidth' column:

		int widthMaxbandWid = Integer.parseInt(myResourceBundle
				.getString("EthInterfacePropertiesView.column.maxBwWidth_Text"));

		widthInPixels = GuiHelper.getRequiredTextWidth(widthMaxbandWid);

		myMaxBandwidthColumn.setPreferredWidth(widthInPixels);
		myMaxBandwidthColumn.setMinWidth(widthInPixels);

		// Setting width for 'RxOpticalPower' column:

		int widthRXPower = Integer
				.parseInt(myResourceBundle
						.getString("EthInterfacePropertiesView.column.rxOptPowerWidth_Text"));
		widthInPixels = GuiHelper.getRequiredTextWidth(widthRXPower);

		myRxOptPowerColumn.setPreferredWidth(widthInPixels);
		myRxOptPowerColumn.setMinWidth(widthInPixels);

		// Setting width for 'Speed/duplex' column:

		int widthSpeedDuplex = Integer
				.parseInt(myResourceBundle
						.getString("EthInterfacePropertiesView.column.SpeedAndDuplexWidth_Text"));
		widthInPixels = GuiHelper.getRequiredTextWidth(widthSpeedDuplex);

		mySpeedAndDuplexColumn.setPreferredWidth(widthInPixels);
		mySpeedAndDuplexColumn.setMinWidth(widthInPixels);

		// Setting width for 'CurrentSpeed/duplex' column:

		int widthDuplexMode = Integer
				.parseInt(myResourceBundle
						.getString("EthInterfacePropertiesView.column.DuplexModeWidth_Text"));
		widthInPixels = GuiHelper.getRequiredTextWidth(widthDuplexMode);

		myCurrentSpeedAndDuplexColumn.setPreferredWidth(widthInPixels);
		myCurrentSpeedAndDuplexColumn.setMinWidth(widthInPixels);
		
		// Setting width for 'PowerInUse' column:
		int widthPowerInUse = Integer.parseInt(myResourceBundle
				.getString("EthInterfacePropertiesView.column.PowerInUseWidth_Text"));

		widthInPixels = GuiHelper.getRequiredTextWidth(widthPowerInUse);

		myPowerInUseColumn.setPreferredWidth(widthInPixels);
		myPowerInUseColumn.setMinWidth(widthInPixels);

		// Setting width for 'PowerOnStatus' column:
		
		int widthPowerOn = Integer.parseInt(myResourceBundle
				.getString("EthInterfacePropertiesView.column.PowerOnWidth_Text"));

		widthInPixels = GuiHelper.getRequiredTextWidth(widthPowerOn);

		myPowerOnColumn.setPreferredWidth(widthInPixels);
		myPowerOnColumn.setMinWidth(widthInPixels);
		
		
	}// end updateColumnWidths

	
	/**
	 * Init table columns to table.
	 */
	private void initTableColumns()
	{
		// Creating table columns:

		myNumberColumn = new TableColumn(COLUMN_INDEX_ETH_NUMBER);
		myInUseColumn = new TableColumn(COLUMN_INDEX_IN_USE);
		myMaxBandwidthColumn = new TableColumn(COLUMN_INDEX_MAX_BANDWIDTH);
		myRxOptPowerColumn = new TableColumn(COLUMN_INDEX_RX_POWER);
		mySpeedAndDuplexColumn = new TableColumn(COLUMN_INDEX_SPEED_AND_DUPLEX);
		myCurrentSpeedAndDuplexColumn = new TableColumn(
				COLUMN_INDEX_CURRENT_SPEED_AND_DUPLEX);
		myPowerInUseColumn = new TableColumn(COLUMN_INDEX_POWER_IN_USE);
		myPowerOnColumn = new TableColumn(COLUMN_INDEX_POWER_ON);

		// Setting table column headers:

		myNumberColumn
				.setHeaderValue(myResourceBundle
						.getString("EthInterfacePropertiesView.column.InterfaceNumber_Text"));

		myInUseColumn.setHeaderValue(myResourceBundle
				.getString("EthInterfacePropertiesView.column.InUse_Text"));

		myMaxBandwidthColumn
				.setHeaderValue(myResourceBundle
						.getString("EthInterfacePropertiesView.column.MaxBandwidth_Text"));

		myRxOptPowerColumn
				.setHeaderValue(myResourceBundle
						.getString("EthInterfacePropertiesView.column.RxOpticalPower_Text"));

		mySpeedAndDuplexColumn
				.setHeaderValue(myResourceBundle
						.getString("EthInterfacePropertiesView.column.SpeedAndDuplex_Text"));

		myCurrentSpeedAndDuplexColumn
				.setHeaderValue(myResourceBundle
						.getString("EthInterfacePropertiesView.column.DuplexMode_Text"));

		myPowerInUseColumn
				.setHeaderValue(myResourceBundle
						.getString("EthInterfacePropertiesView.column.PowerInUse_Text"));

		myPowerOnColumn
				.setHeaderValue(myResourceBundle
						.getString("EthInterfacePropertiesView.column.PowerOn_Text"));

	}// end initTableColumns

	private void updateColumns()
	{
		TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
		myNumberColumn.setHeaderRenderer(headerRenderer);
		int widthInterfaceNuser = Integer.parseInt(myResourceBundle
				.getString("EthInterfacePropertiesView.column.noWidth_Text"));
		int widthInPixels = GuiHelper
				.getRequiredTextWidth(widthInterfaceNuser);
		int widthFtfbIf = Integer.parseInt(myResourceBundle
				.getString("EthInterfacePropertiesView.column.FtfbEifWidth_Text"));
		int widthFtfbInPixels = GuiHelper.getRequiredTextWidth(widthFtfbIf);

		// The column set depends on two things. In commissioning, Max Bandwidth is shown but
		// current Speed/Duplex and Power On are not. Outside commissioning, FTFB drops Rx optical
		// power. Power In Use (and Power On outside commissioning) appear only on FTFB with the
		// PowerOverEthernetSupported setting.
		if (myView.isCommissioning())
		{
			if (myIsFtfbInUse)
			{
				// FTFB rows carry longer "n (FBm)" labels, so the header is left aligned, the cell
				// inset is smaller and the wider FtfbEifWidth is used.
				headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
				myNumberColumn.setCellRenderer(new PTextIconTableCellRenderer(
						null, "West", 2));
				myNumberColumn.setPreferredWidth(widthFtfbInPixels);
				if (myView.myControl.getMainControl().getSettings()
						.get("PowerOverEthernetSupported", false))
				{
					myColumns = new TableColumn[] { myNumberColumn,
							myInUseColumn, mySpeedAndDuplexColumn,
							myPowerInUseColumn, myMaxBandwidthColumn };
				}
				else
				{
					myColumns = new TableColumn[] { myNumberColumn,
							myInUseColumn, mySpeedAndDuplexColumn,
							myMaxBandwidthColumn };
				}
			}
			else
			{
				headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
				myNumberColumn.setCellRenderer(new PTextIconTableCellRenderer(
						null, "West", 4));
				myNumberColumn.setPreferredWidth(widthInPixels);
				myColumns = new TableColumn[] { myNumberColumn, myInUseColumn,
						mySpeedAndDuplexColumn, myMaxBandwidthColumn };
			}
		}
		else
		{
			// Setting default renderer for cells with headers
			if (myIsFtfbInUse)
			{
				headerRenderer.setHorizontalAlignment(SwingConstants.LEFT);
				myNumberColumn.setCellRenderer(new PTextIconTableCellRenderer(
						null, "West", 2));
				myNumberColumn.setPreferredWidth(widthFtfbInPixels);
				if (myView.myControl.getMainControl().getSettings()
						.get("PowerOverEthernetSupported", false))
				{
					myColumns = new TableColumn[] { myNumberColumn,
							myInUseColumn, mySpeedAndDuplexColumn,
							myPowerInUseColumn, myPowerOnColumn,
							myCurrentSpeedAndDuplexColumn };
				}
				else
				{
					myColumns = new TableColumn[] { myNumberColumn,
							myInUseColumn, mySpeedAndDuplexColumn,
							myCurrentSpeedAndDuplexColumn };
				}
			}
			else
			{
				headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
				myNumberColumn.setCellRenderer(new PTextIconTableCellRenderer(
						null, "West", 4));
				myNumberColumn.setPreferredWidth(widthInPixels);
				myColumns = new TableColumn[] { myNumberColumn, myInUseColumn,
						mySpeedAndDuplexColumn, myCurrentSpeedAndDuplexColumn,
						myRxOptPowerColumn };
			}
		}
		// The last column, whichever set was chosen, is fixed in width so it cannot be dragged
		// wider than the table; every branch yields at least four columns, so the index is never
		// negative.
		myColumns[myColumns.length - 1].setResizable(false);
		myView.getTableReference().setTableColumnArray(myColumns);
		// Structure change is fired after the column array is handed to the table so the table
		// rebuilds against the new columns.
		fireTableStructureChanged();
	}

	/**
	 * Initialize localized texts.
	 */
	private void initTextLocalizations()
	{
		// Only the first field is tested; all the others are assigned in the same block, so they
		// are non-null together.
		if (theRxPowerNotSupportedLocalization == null)
		{
			theRxPowerNotSupportedLocalization = myResourceBundle
					.getString("EthInterfaceTableModel.RxPowerNotSupported_Text");
			theRxPowerNotConnectedLocalization = myResourceBundle
					.getString("EthInterfaceTableModel.RxPowerNotConnected_Text");
			theRxPowerNegativeInfLocalization = myResourceBundle
					.getString("EthInterfaceTableModel.RxPowerNegativeInf_Text");
			theFullDuplexModeText = myResourceBundle
					.getString("EthInterfaceTableModel.FullDuplexModel_Text");
			theHalfDuplexModeText = myResourceBundle
					.getString("EthInterfaceTableModel.HalfDuplexModel_Text");
			theUnknownDuplexModeText = myResourceBundle
					.getString("EthInterfaceTableModel.UnknownDuplexModel_Text");
			theAutodetectingText = myResourceBundle
					.getString("EthInterfaceTableModel.AutodetectingDuplexMode_Text");
			theAutoDetectSpeedAndDuplex = myResourceBundle
					.getString("EthInterfaceTableModel.AutoDetectSpeedAndDuplex_Text");
			the1000MbpsForcedSpeedAndDuplex = myResourceBundle
					.getString("EthInterfaceTableModel.Force1000MbpsSpeedAndDuplex_Text");
			the100MbpsForcedSpeedAndDuplex = myResourceBundle
					.getString("EthInterfaceTableModel.Force100MbpsSpeedAndDuplex_Text");
			the10MbpsForcedSpeedAndDuplex = myResourceBundle
					.getString("EthInterfaceTableModel.Force10MbpsSpeedAndDuplex_Text");
		}// end if(theRxPowerNotSupportedLocalization == null)
	}// end initTextLocalizations

	/**
	 * Init icons for modified interface data.
	 */
	private void initIcons()
	{
		// As with the texts, only theModifiedIcon guards the whole group of static icons.
		if (theModifiedIcon == null)
		{
			theModifiedIcon = myResourceBundle
					.getImageIcon("WideModifiedPen_Icon");
			theUnModifiedIcon = myResourceBundle
					.getImageIcon("ModifiedPlaceholder_Icon");

			theWarningAlarmIcon = myResourceBundle
					.getImageIcon("WarningAlarm_Icon");
			theMinorAlarmIcon = myResourceBundle
					.getImageIcon("MinorAlarm_Icon");
			theMajorAlarmIcon = myResourceBundle
					.getImageIcon("MajorAlarm_Icon");
			theCriticalAlarmIcon = myResourceBundle
					.getImageIcon("CriticalAlarm_Icon");
		}
	}// end initIcons()

	/**
	 * Set modifiable interfaces list in the model.
	 * 
	 * @param forcastIfList
	 *            The interfaces .
	 * 
	 */
	private void setInterfaceList(List<EthernetInterface> forcastIfList)
	{
		destroyInterfaceCopies();
		
		if(forcastIfList == null)
		{
			return;
		}
				
		AlarmEntry alarm;
		boolean isCommissioning = myView.isCommissioning();

		for(EthernetInterface ifMo : forcastIfList)
		{
			EthInterfaceData copy = new EthInterfaceData(ifMo);
			
			// If not in Commissioning mode, set also alarms 
			if(isCommissioning == false)
			{
				alarm = myView.getMostCriticalAlarmForTheObject(ifMo);
				if(alarm != null)
				{
					copy.setAlarmSeverity(alarm.getSeverity());
				}
			}
			
			myEthInterfaces.add(copy);
		}
	}// end setInterfaceList

	/**
	 * Destroy all copies activities.
	 */
	private void destroyInterfaceCopies()
	{
		// Destroy the old copies and clear the list:
		for(EthInterfaceData copy : myEthInterfaces)
		{
			copy.destroy();
		}		
		myEthInterfaces.clear();		
	}// end destroyInterfaceCopies
	
	/**
	 * Gets the correct EthInterfaceData by the row index.
	 * 
	 * @param rowIndex the row index by which the EthInterfaceData is got.
	 * 
	 * @return the correct EthInterfaceData by row index 
	 * if the row index is valid (meaning the intersection the row 
	 * and the column values is within the bounds of the table), null otherwise.
	 */
	private EthInterfaceData getEthInterfaceByIndex(int rowIndex)
	{
		EthInterfaceData ethInterfaceData = null;
		
		try
		{
			// A negative or too-large row yields null instead of an exception; callers that
			// dereference the result then fail with NullPointerException.
			ethInterfaceData = myEthInterfaces.get(rowIndex);
		}
		catch(IndexOutOfBoundsException e)
		{
			// Just to be safe incase anyone else 
			// than our code tries to access this method:
		}
		
		return ethInterfaceData;
	}// end getEthInterfaceByIndex(int rowIndex).		
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column)
	{
		// Not used
		return null;
		
	}// end getColumnName

	
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		// This is null for an out-of-range row; every case except default then throws
		// NullPointerException, which the ClassCastException handler does not catch.
		EthInterfaceData ethInterfaceData = getEthInterfaceByIndex(rowIndex);
		
		try {
		 		
    		switch (columnIndex)
    		{
    		
    		case COLUMN_INDEX_ETH_NUMBER:
    			
    			// Column 100 carries the alarm severity, not the interface number: the value must
    			// be an Integer from 0 to 4 as read by getModifyStateIcon. It returns before
    			// viewEditedNotify because severity is not a user modification.
    			ethInterfaceData.setAlarmSeverity((Integer)value);
    			
    			return;
    			
    		case COLUMN_INDEX_IN_USE:
    			
    			ethInterfaceData.setInUse((Boolean)value);
    			
    			break;
    			
    		case COLUMN_INDEX_SPEED_AND_DUPLEX:
    			// The message is placed at the view position of the Speed/Duplex column, which
    			// depends on which column array updateColumns chose; if that column is not shown,
    			// position 0 is used.
    			checkValueForSe((PComboValue)value, rowIndex, findActuallyColumnIndex(COLUMN_INDEX_SPEED_AND_DUPLEX) );
    			break;
    			
    		case COLUMN_INDEX_POWER_IN_USE:
    			
    			ethInterfaceData.setPowerInUse((Boolean)value);
    			
    			break;

				default:
    	    		// Nothing done.
    	    		return; 			
    		}// end switch (columnIndex)
		
		}catch(ClassCastException e) { return;}
		
		// Reached only after In Use, Speed/Duplex or Power In Use cases; it reports whether any
		// row is now modified, or whether the editor holds valid data.
		myView.viewEditedNotify(doModificationsExist());
	}// end setValueAt

	/**
	 * @param dataColumn The model index of the column.
	 * @return The position of the column in the current column array, or 0 if not shown.
	 */
	private int findActuallyColumnIndex(int dataColumn) {
		for (int index = 0; index < myColumns.length; index++) {
			if (myColumns[index].getModelIndex() == dataColumn) {
				return index;
			}
		}
		// Returning 0 rather than -1 means a missing column silently maps to the first shown
		// column.
		return 0;
	}

	/**
	 * If forced 10M is selected for an interface used for synchronization,
	 * show a message and don't modify the value.
	 * 
	 * @param value
	 * @param rowIndex
	 * @param columnIndex
	 */
	private void checkValueForSe(PComboValue value, int rowIndex, int columnIndex) {
		EthInterfaceData ethInterfaceData = getEthInterfaceByIndex(rowIndex);
		GuiHelper.hideBalloonHelp();
		// A forced 10Mbps choice is refused only for an interface used for synchronization; all
		// other choices, including unknown text that converts to null, go to setSpeedAndDuplex.
		if (ModelHelper.isInterfaceUsedInSync(
				ethInterfaceData.getEthInterface(), myView.getModelRoot())
				&& the10MbpsForcedSpeedAndDuplex.equals(value
						.getCurrentValue())) {
			showCanntChangeMsg(rowIndex, columnIndex);
			return;
		} else {
			ethInterfaceData.setSpeedAndDuplex(value);
		}
	}
	
	/**
	 * Shows the message that the value cannot be changed.
	 */
	private void showCanntChangeMsg(int rowIndex, int columnIndex) {
		myView.showCannotChangeMsg(rowIndex, columnIndex);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{		
		switch (columnIndex)
		{
		case COLUMN_INDEX_ETH_NUMBER:
			
			return PTextIconValue.class;				
			
		case COLUMN_INDEX_IN_USE:
		case COLUMN_INDEX_POWER_IN_USE:
			
			return Boolean.class;
			
		case COLUMN_INDEX_MAX_BANDWIDTH:
		case COLUMN_INDEX_RX_POWER:	
			
			return Integer.class;
			
		case COLUMN_INDEX_CURRENT_SPEED_AND_DUPLEX:
		case COLUMN_INDEX_POWER_ON:
			
			return String.class;
			
		case COLUMN_INDEX_SPEED_AND_DUPLEX:
			
			return PComboValue.class;
			
		default:
			return Object.class;

		}// end switch (columnIndex)
		
	}// end getColumnClass

	
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{	
		// FTFB with ATM over Ethernet: nothing is editable in normal commissioning,
		// nor outside commissioning when I-HSPA is not used.
		if(myIsFtfbInUse  && myView.isCommissioning() && myView.getTransportMode()== IpNe.TransportMode.ATM_OVER_ETHERNET && 
				myView.myControl.getTrsCommissioningType() ==  CommissioningMainControl.TrsCommissioningType.NORMAL)
			return false;
		else if(myIsFtfbInUse  && !myView.isCommissioning() && myView.getTransportMode()== IpNe.TransportMode.ATM_OVER_ETHERNET && 
				!myView.getModelRoot().getModelGroup(DcnModelGroup.class).isIHspaUsed())
			return false;
		else if(myIsFtfbInUse ) {
			switch (columnIndex)
			{			
			case COLUMN_INDEX_IN_USE:
				if(ModelHelper.isInterfaceUsedInSync(getEthInterfaceByIndex(rowIndex).getEthInterface(),myView.getModelRoot()) && myView.isCommissioning())
					return false;
				break;				
				
			case COLUMN_INDEX_SPEED_AND_DUPLEX:
				// On FTFB, interfaces 3 and 4 (the FB1/FB2 ports) have a fixed speed and duplex.
				if (ModelHelper.getIfNumber(getEthInterfaceByIndex(rowIndex)
						.getEthInterface()) == 3
						|| ModelHelper.getIfNumber(getEthInterfaceByIndex(
								rowIndex).getEthInterface()) == 4)
					return false;
				else
					return true;
				
			case COLUMN_INDEX_POWER_IN_USE:				
				// On FTFB only interface 1 may toggle Power In Use.
				return (ModelHelper.getIfNumber(getEthInterfaceByIndex(rowIndex).getEthInterface()) == 1);
				
			case COLUMN_INDEX_POWER_ON:
				return false;				

			default:
				break;				
			}// end switch (columnIndex)			
			
		}
		
		// FTFB cases that break out of their switch fall through to the general rules below.
		switch (columnIndex)
		{			
		case COLUMN_INDEX_IN_USE:
			if(ModelHelper.isInterfaceUsedInSync(getEthInterfaceByIndex(rowIndex).getEthInterface(),myView.getModelRoot()) && myView.isCommissioning())
				return false;
			else if(getEthInterfaceByIndex(rowIndex).getInUse() || myView.isMultiselectionEnabled())
				return true;
			else {
				// Without multiselection at most one interface may be in use: an unused row
				// becomes read-only once any other row is in use.
				for(EthInterfaceData ethInterfaceData : myEthInterfaces)
					if(ethInterfaceData.getInUse())
						return false;
				return true;					
			}				
		case COLUMN_INDEX_SPEED_AND_DUPLEX:	
			return true;
		default:
			return false;				
		}// end switch (columnIndex)
			
	}// end isCellEditable
	
	/**
	 * Leave default
	 */
	public Class<?> getCellClass(int row, int col) 
	{
		return null;
	}
	
	public String getCellToolTipText(int row,int col)
	{
		// The col argument is a view position and is mapped through myColumns to a model index
		// before the switch; an index at or beyond myColumns.length throws.
		switch (myColumns[col].getModelIndex())
		{
		case COLUMN_INDEX_IN_USE:
			if(getEthInterfaceByIndex(row).getInUse() == false)
			{
				for(EthInterfaceData ethInterfaceData : myEthInterfaces)
				{
					if (ethInterfaceData.getInUse()
							&& myView.getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
					{
						return myResourceBundle.getString("EthInterfacePropertiesView.column.InUseNotEnabled_Tooltip");
					}
				}
			}
			else if(ModelHelper.isInterfaceUsedInSync(getEthInterfaceByIndex(row).getEthInterface(),myView.getModelRoot()) && myView.isCommissioning())
				return myResourceBundle.getString("EthInterfacePropertiesView.column.InUseCanNotDisabled_Tooltip");
			break;
		case COLUMN_INDEX_SPEED_AND_DUPLEX:
			EthInterfaceData ethInterfaceData = getEthInterfaceByIndex(row);
			if(ethInterfaceData.getSpeedAndDuplex() == EthernetInterface.SpeedAndDuplex.AUTODETECT)
				return myResourceBundle.getString(ethInterfaceData.isGeInterface()?"EthInterfaceTableModel.Autodetect1000MbpsToolTip_Text":"EthInterfaceTableModel.Autodetect100MbpsToolTip_Text");
			else
				return MessageFormat.format(myResourceBundle.getString("EthInterfaceTableModel.ForcedMbpsToolTip_Text"), convertToLocalisedString(ethInterfaceData.getSpeedAndDuplex()));
		default:
			break;
		}
		return null;
	}
	
   	public boolean isCellDeleted(int rowIndex, int columnIndex)
   	{
   		// Not deleted operations support:
   		return false;
   		
   	}// end isCellDeleted

   	
   	public boolean isCellDisabled(int rowIndex, int columnIndex)
   	{
   		// FTFB with ATM over Ethernet in normal commissioning: everything is disabled.
   		if(myIsFtfbInUse  && myView.isCommissioning() && myView.getTransportMode()== IpNe.TransportMode.ATM_OVER_ETHERNET && 
   				myView.myControl.getTrsCommissioningType() ==  CommissioningMainControl.TrsCommissioningType.NORMAL)
   			return true;   			  		
   		
   		// The column argument here is a view position, not a model index: it is mapped through
   		// myColumns, unlike setValueAt, getValueAt and isCellEditable, which switch directly on
   		// the model index constants.
   		int modelIndex = myColumns[columnIndex].getModelIndex();
   		
   		if(modelIndex == COLUMN_INDEX_IN_USE
   				&& ModelHelper.isInterfaceUsedInSync(getEthInterfaceByIndex(rowIndex).getEthInterface(),myView.getModelRoot())
   				&& myView.isCommissioning())
   			return true;
   		
   		// This must agree with isCellEditable, so FB1/FB2 Speed/Duplex cells appear disabled, not
   		// just read-only.
   		if (myIsFtfbInUse  && (ModelHelper.getIfNumber(getEthInterfaceByIndex(rowIndex).getEthInterface()) == 3 
   				|| ModelHelper.getIfNumber(getEthInterfaceByIndex(rowIndex).getEthInterface()) == 4)
   				&& modelIndex == COLUMN_INDEX_SPEED_AND_DUPLEX)
   			return true;
   		
   		// This mirrors the single-selection rule of isCellEditable so the blocked In Use
   		// checkboxes are drawn disabled.
   		if(modelIndex == COLUMN_INDEX_IN_USE && !getEthInterfaceByIndex(rowIndex).getInUse() && !myView.isMultiselectionEnabled())
   		{
   			for(EthInterfaceData ethInterfaceData : myEthInterfaces)
   				if(ethInterfaceData.getInUse())
   					return true;
   		}
   		
   		return false;
   	}// end isCellDisabled
	
	public boolean isCellModified(int rowIndex, int columnIndex)
	{
		boolean isCellModified = false;
		
		EthInterfaceData ethInterfaceData = getEthInterfaceByIndex(rowIndex);
		
		if(ethInterfaceData != null)
		{
			// Modification is tracked per row, so every cell of a changed row is reported
			// modified.
			isCellModified = ethInterfaceData.isDataChanged();
		}
		
		return isCellModified;
	}// end isCellModified	
	
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount()
	{		
		return myColumns.length;
		
	}// end getColumnCount

	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		// Null only after destroy.
		return myEthInterfaces==null?0 : myEthInterfaces.size();
		
	}// end getRowCount

	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		EthInterfaceData ethInterfaceData = getEthInterfaceByIndex(rowIndex);
		
		switch (columnIndex)
		{
		case COLUMN_INDEX_ETH_NUMBER:

			return ethInterfaceData.getModifyStateIcon();
			
		case COLUMN_INDEX_IN_USE:
			
			return ethInterfaceData.getInUse();
			
		case COLUMN_INDEX_MAX_BANDWIDTH:
			
			return ethInterfaceData.getMaxBandwidth();
			
		case COLUMN_INDEX_RX_POWER:
			
			return ethInterfaceData.getRxOpticalPower();
			
		case COLUMN_INDEX_SPEED_AND_DUPLEX:	
			
			return ethInterfaceData.getSpeedAndDuplexCellValue();
			
		case COLUMN_INDEX_CURRENT_SPEED_AND_DUPLEX:
			
			return ethInterfaceData.getDetectedSpeedAndDuplexText();
			
		case COLUMN_INDEX_POWER_IN_USE:
			
			return ethInterfaceData.getPowerInUse();
			
		case COLUMN_INDEX_POWER_ON:
			
			return ethInterfaceData.getPowerOnStatus();
			
		default:
		// Nothing done.
		return null;
			
		}// end switch (columnIndex)
		
	}// end getValueAt

	
	public void fireEditorDataChanged(Object value, int rowIndex, int columnIndex, boolean isInEditMode)
	{
		myView.viewEditedNotify(doModificationsExist());
	}// end fireEditorDataChanged	

	
	public boolean isValueModifield(Object value, int rowIndex, int columnIndex)
	{
		// Just updating data in the row (and column):
    	return true;
   	}// end isValueModifield

    
	public boolean isValueValid(Object value, int rowIndex, int columnIndex)
	{		    	
		// For be sure, not in modification
		getEthInterfaceByIndex(rowIndex).setEditingInvalid(false);
		
		// Validation writes the value straight into the model copy, so every value the editor
		// checks is applied at once.
		setValueAt(value, rowIndex, columnIndex);			
				
		return true;
		
	}// end isValueValid
	
	@Override
	public void editorStopped(Object value, int rowIndex, int columnIndex)
	{
		// Mark the model to be valid:
		getEthInterfaceByIndex(rowIndex).setEditingInvalid(false);
		// Data change is fired before the superclass handles the stop, so the row icon is
		// refreshed first.
		fireTableDataChanged();
		
		super.editorStopped(value, rowIndex, columnIndex);		
		
	}// end editorStopped

	
	public boolean isMandatory(int row, int col)
	{
		return false;
		
	}// end isMandatory

	
	public boolean isMissing(int row, int col)
	{
		return false;
		
	}// end isMissing

	
	public boolean isValid(int row, int col)
	{
		return true;
		
	}// end isValid
	

	/**
	 * Use this class type for holding the copies of EhternetInterface data copies in, so that at any given time, the original data is not modified,
	 * and it can be compared to the modified data.
	 *
	 */
	private final class EthInterfaceData
	{
		/**
		 * Icon to be shown if data is not modified.
		 */
		private PTextIconValue myUnmodifiedValue;
		
		/**
		 * Icon to be shown if data is modified.
		 */
		private PTextIconValue myModifiedValue;
		
		/**
		 * Icon to be shown when critical alarms exist.
		 */
		private PTextIconValue myCriticalAlarmValue;
		
		/**
		 * Icon to be shown when major alarms exist.
		 */
		private PTextIconValue myMajorAlarmValue;
		
		/**
		 * Icon to be shown when minor alarms exist.
		 */
		private PTextIconValue myMinorAlarmValue;
		
		/**
		 * Icon to be shown when warning alarms exist.
		 */
		private PTextIconValue myWarningAlarmValue;
		
		/**
		 * The EthernetInterface represented in UI as a row in the table.
		 */
		private EthernetInterface myInterface;
				
		/**
		 * Data is modified.
		 */
		private boolean myDataChanged;
				
		/**
		 * While editing the value is invalid.
		 */
		private boolean myEditingInvalid;
		
		/**
		 * Cell values can be highest alarms severity.
		 */
		private int myAlarmBySeverity = 0;
		
		/**
		 * Construct a new interface data holder.
		 * 
		 * @param ethInterface original  to be edited.
		 */
		public EthInterfaceData(EthernetInterface ethInterface)
		{
			myInterface = ethInterface;
			
			int interfaceNumber = ModelHelper.getIfNumber(myInterface);

			// On FTFB, interfaces 3 and 4 are also labelled as FB1 and FB2.
			if (myIsFtfbInUse) {
				if (interfaceNumber == 3 || interfaceNumber == 4) {
					myUnmodifiedValue = new PTextIconValue(theUnModifiedIcon,
							Integer.toString(interfaceNumber) + " (FB"
									+ (interfaceNumber - 2) + ")");
					myModifiedValue = new PTextIconValue(theModifiedIcon,
							Integer.toString(interfaceNumber) + " (FB"
									+ (interfaceNumber - 2) + ")");
				} else {
					myUnmodifiedValue = new PTextIconValue(theUnModifiedIcon,
							Integer.toString(interfaceNumber));
					myModifiedValue = new PTextIconValue(theModifiedIcon,
							Integer.toString(interfaceNumber));
				}
			} else {
				myUnmodifiedValue = new PTextIconValue(theUnModifiedIcon,
						Integer.toString(interfaceNumber));
				myModifiedValue = new PTextIconValue(theModifiedIcon,
						Integer.toString(interfaceNumber));
			}
						
			myWarningAlarmValue = new PTextIconValue(theWarningAlarmIcon, Integer.toString(interfaceNumber));
			myMinorAlarmValue = new PTextIconValue(theMinorAlarmIcon, Integer.toString(interfaceNumber));		
			myMajorAlarmValue = new PTextIconValue(theMajorAlarmIcon, Integer.toString(interfaceNumber));		
			myCriticalAlarmValue = new PTextIconValue(theCriticalAlarmIcon, Integer.toString(interfaceNumber));
		
			// A row starts modified if the model interface already reports a modification, for
			// example after leaving the view without applying.
			myDataChanged = myInterface.isModified();			
			
			myEditingInvalid = false;

			
		}// end EthInterfaceData(...)
		
		/**
		 * Destroy all references.
		 */
		public void destroy()
		{
			myInterface = null;			
			
		}// end destroy(...)
		
		/**
		 * @return True if internal ethernet data is edited, otherwise false.
		 */
		public boolean isDataChanged()
		{
			return myDataChanged;
			
		}// end isDataChanged()
		
		public boolean isGeInterface()
		{
			// Type 202 selects the GE interfaces, which offer 1000Mbps choices and the 1000Mbps
			// autodetect tooltip.
			return myInterface.getType() == 202;
		}
		
		/**
		 * @return Modification state icon to be shown in Modify OCP field.
		 */
		public PTextIconValue getModifyStateIcon()
		{
			// In commissioning the row never shows modify or alarm icons; outside it, a
			// modification takes precedence over alarms.
			if (myView.isCommissioning())
			{
				return myUnmodifiedValue;
			}
			else
			{
				if (myDataChanged || myEditingInvalid)
				{
					return myModifiedValue;
				}
				else
				{
					switch (myAlarmBySeverity)
					{
					// Severity 0 and any value outside 1 to 4 show the plain unmodified icon.
					case 0:
					default:
						return myUnmodifiedValue;
					case 1:
						return myWarningAlarmValue;
					case 2:
						return myMinorAlarmValue;
					case 3:
						return myMajorAlarmValue;
					case 4:
						return myCriticalAlarmValue;					
					}// end switch (myAlarmBySeverity)
				}// end else for if(myDataChanged || myEditingInvalid)
			}// end else for if(myView.isCommissioning())
		}// end getModifyStateIcon		
		
		public Boolean getInUse()
		{
			return myInterface.isInUse();
			
		}// end getInUse

		public Boolean getPowerInUse()
		{
			// This cast requires every row interface to be an EthernetInterfaceImpl; other
			// implementations throw ClassCastException.
			return ((EthernetInterfaceImpl)myInterface).isPowerInUse();
			
		}// end getPowerInUse
		
		public String getPowerOnStatus()
		{
			// The literal "On"/"Off" are shown without localization.
			return ((EthernetInterfaceImpl)myInterface).getPowerOnStatus()?"On":"Off";
			
		}// end getPowerOnStatus

		
		/**
		 * @param speedAndDuplexValue The selected combo value.
		 */
		public void setSpeedAndDuplex(PComboValue speedAndDuplexValue)
		{
			EthernetInterface.SpeedAndDuplex selectedSpeedAndDuplex = convertToSpeedAndDuplex(speedAndDuplexValue.getCurrentValue());
			// Enum identity comparison; no change leaves the modified flag untouched. An unmatched
			// text converts to null, which differs from any set value and is written through.
			if(selectedSpeedAndDuplex != myInterface.getSpeedAndDuplex())
			{			
				myInterface.setSpeedAndDuplex(selectedSpeedAndDuplex);
				setDataModified();				
			}
			
		}// end setSpeedAndDuplex

		/**
		 * @return Combo value with the current speed and duplex and the values allowed for this interface.
		 */
		public PComboValue getSpeedAndDuplexCellValue()
		{
			EthernetInterface.SpeedAndDuplex currentSpeedAndDuplex = myInterface.getSpeedAndDuplex();
			Object currentLocalisedSpeedAndDuplex = convertToLocalisedString(currentSpeedAndDuplex);
			return new PComboValue(currentLocalisedSpeedAndDuplex, getAllowedSpeedAndDuplexValues());
		}// end getSpeedAndDuplexCellValue

		/**
		 * @return The localized speed and duplex values selectable for this interface.
		 */
		private Object[] getAllowedSpeedAndDuplexValues()
		{
			Object[] allowedSpeedAndDuplex = new Object[]
	         { theAutoDetectSpeedAndDuplex, the100MbpsForcedSpeedAndDuplex,
	          the10MbpsForcedSpeedAndDuplex };
			// For a GE interface, fibre offers only autodetect or 1000Mbps, and electrical offers
			// all four; any other type offers autodetect, 100 and 10Mbps.
			if (this.myInterface.getType() == 202
					&& this.myInterface.getPhysicalType() == EthernetInterface.PhysicalType.PHY_TYPE_FIBRE)
				allowedSpeedAndDuplex = new Object[]
		         { theAutoDetectSpeedAndDuplex, the1000MbpsForcedSpeedAndDuplex };
			else if (this.myInterface.getType() == 202
					&& this.myInterface.getPhysicalType() == EthernetInterface.PhysicalType.PHY_TYPE_ELECTRICAL) {
				allowedSpeedAndDuplex = new Object[]
		         { theAutoDetectSpeedAndDuplex, the1000MbpsForcedSpeedAndDuplex, the100MbpsForcedSpeedAndDuplex,
		          the10MbpsForcedSpeedAndDuplex };
			}
			// Interface 1 of these unit types on WN products does not offer forced 10Mbps.
			int myUnitType = myView.getMyUnitType();
			boolean powerOverEthernetInUse = myUnitType == 16
					|| myUnitType == 20
					|| myUnitType == 18
					|| myUnitType == 21;
			// This override is applied last, so it replaces any list chosen above, even on non-GE
			// interfaces.
			if (ModelHelper.getIfNumber(this.myInterface) == 1 && powerOverEthernetInUse && myView.isWnProduct()) {
				allowedSpeedAndDuplex = new Object[]
		         { theAutoDetectSpeedAndDuplex, the1000MbpsForcedSpeedAndDuplex,
		          the100MbpsForcedSpeedAndDuplex };
			}
			
			return allowedSpeedAndDuplex;
		}// end getAllowedSpeedAndDuplexValues
		

		
		/**
		 * @return The speed and duplex value by which the interface is currently set.
		 */
		public EthernetInterface.SpeedAndDuplex getSpeedAndDuplex()
		{
			return myInterface.getSpeedAndDuplex();
			
		}// end getSpeedAndDuplex

		
		/**
		 * @param localisedSpeedAndDuplex The localized speed and duplex text.
		 * @return The matching speed and duplex value, or null if none matches.
		 */
		private EthernetInterface.SpeedAndDuplex convertToSpeedAndDuplex(Object localisedSpeedAndDuplex)
		{			
			if(theAutoDetectSpeedAndDuplex.equals(localisedSpeedAndDuplex))
			{
				return EthernetInterface.SpeedAndDuplex.AUTODETECT;
			}
			else if(the1000MbpsForcedSpeedAndDuplex.equals(localisedSpeedAndDuplex))
			{
				return EthernetInterface.SpeedAndDuplex.FULL_1000;
			}
			else if(the100MbpsForcedSpeedAndDuplex.equals(localisedSpeedAndDuplex))
			{
				return EthernetInterface.SpeedAndDuplex.FULL_100;
			}
			else if(the10MbpsForcedSpeedAndDuplex.equals(localisedSpeedAndDuplex))
			{
				return EthernetInterface.SpeedAndDuplex.FULL_10;
			}		
			
			return null;
		}// end convertToSpeedAndDuplex

		
		/**
		 * @return Localized text describing the currently active speed and duplex mode.
		 */
		public String getDetectedSpeedAndDuplexText()
		{
			StringBuilder builder;
			
			String detectedText;
			// Only the full-duplex modes can be selected, but the detected mode may also be half
			// duplex; each is shown as speed plus localized duplex name, for example "100 Mbit/s "
			// followed by the half-duplex text.
			switch(myInterface.getDetectedSpeedAndDuplex())
			{
			case AUTODETECT:

				detectedText = theAutodetectingText;

				break;

			case FULL_1000:

				builder = new StringBuilder(20);
				builder.append("1000 Mbit/s ");
				builder.append(theFullDuplexModeText);
				detectedText = builder.toString();

				break;

			case FULL_100:

				builder = new StringBuilder(20);
				builder.append("100 Mbit/s ");
				builder.append(theFullDuplexModeText);
				detectedText = builder.toString();

				break;

			case FULL_10:

				builder = new StringBuilder(20);
				builder.append("10 Mbit/s ");
				builder.append(theFullDuplexModeText);
				detectedText = builder.toString();

				break;

			case HALF_1000:

				builder = new StringBuilder(20);
				builder.append("1000 Mbit/s ");
				builder.append(theHalfDuplexModeText);
				detectedText = builder.toString();

				break;

			case HALF_100:

				builder = new StringBuilder(20);
				builder.append("100 Mbit/s ");
				builder.append(theHalfDuplexModeText);
				detectedText = builder.toString();

				break;

			case HALF_10:

				builder = new StringBuilder(20);
				builder.append("10 Mbit/s ");
				builder.append(theHalfDuplexModeText);
				detectedText = builder.toString();

				break;

			default:
				detectedText = theUnknownDuplexModeText;
				break;
			}//switch(myInterface.getDetectedSpeedAndDuplex())
			
			return detectedText;
			
		}// end getDetectedSpeedAndDuplexText

		
		public String getRxOpticalPower()
		{
			// Null or empty shows "-"; the three known literals are matched regardless of case and
			// localized; any other text, such as a numeric reading, is shown unchanged.
			String text = myInterface.getRxOpticalPower();
			// "-" is shown when no value is in the model.
					
			if(text != null && text.equals("") == false)
			{
				if(text.equalsIgnoreCase("not supported"))
				{
					text = theRxPowerNotSupportedLocalization;
				}
				else if(text.equalsIgnoreCase("not connected"))
				{
					text = theRxPowerNotConnectedLocalization;
				}
				else if(text.equalsIgnoreCase("-inf"))
				{
					text = theRxPowerNegativeInfLocalization;
				}
			}
			else
			{
				text = "-";
			}// end else for if(text != null && text.equals("") == false)
			
			return text;
			
		}// end getRxOpticalPower

		
		/**
		 * @param isInvalid
		 */
		public void setEditingInvalid(boolean isInvalid)
		{
			myEditingInvalid = isInvalid;
			
		}// end setEditingInvalid		
		
		/**
		 * Use to mark copy as modified.
		 * 
		 * After completion of setting data through set
		 * methods.
		 */
		public void setDataModified()
		{
			// The flag is re-read from the interface, so changing a value back may clear it if the
			// interface tracks its original.
			myDataChanged = myInterface.isModified();
			
		}// end setDataModified
		
		public void setInUse(Boolean inUse)
		{
			if(myInterface.isInUse() != inUse.booleanValue())
			{
				myInterface.setInUse(inUse);
				
				setDataModified();
			}
			
		}// end setInUse

		
		public void setPowerInUse(Boolean inUse)
		{
			// Unboxing throws NullPointerException on a null argument, and setInUse behaves the
			// same way.
			if(getPowerInUse().booleanValue() != inUse.booleanValue())
			{
				((EthernetInterfaceImpl)myInterface).setPowerInUse(inUse);
				
				setDataModified();
			}
			
		}// end setPowerInUse

		
		/**
		 * Outside Commissioning mode, 
		 * used for setting alarm seveirity based
		 * icon to be shown in OCP field.
		 * 
		 * @param alarmSeverity The highest severity.
		 */
		public void setAlarmSeverity(int alarmSeverity)
		{
			myAlarmBySeverity = alarmSeverity;
			
		}// end setAlarmSeverity		

		/**
		 * @return The highest alarm severity.
		 */
		public int getAlarmSeverity()
		{
			return myAlarmBySeverity;
			
		}// end getAlarmSeverity
		
		
		public int getMaxBandwidth()
		{
			return myInterface.getMaximumCapacity();
			
		}// end getMaxBandwidth

		/**
		 * @param ethInterface The interface to compare with.
		 * @return True if this data wraps the given interface.
		 */
		public boolean isWrapperFor(EthernetInterface ethInterface)
		{
			boolean isEqual = false;
			
			// Throws NullPointerException once destroy has cleared the interface.
			if(myInterface.equals(ethInterface))
			{
				isEqual = true;
			}// end if(myInterface.equals(ethInterface))
			
			return isEqual;
			
		}// end isWrapperFor
		
		public EthernetInterface getEthInterface()
		{
			return myInterface;
		}// end getEthInterface(...)
		
		
		/**
		 * Change in use and in power to defaut values.
		 */
		public void changeToDefaultValue()
		{
			setInUse(false);
			setPowerInUse(false);
			// Speed and Duplex are reset to autodetect through the combo path, so the same no-op
			// check applies.
			Object currentLocalisedSpeedAndDuplex = convertToLocalisedString(EthernetInterface.SpeedAndDuplex.AUTODETECT);
			setSpeedAndDuplex(new PComboValue(currentLocalisedSpeedAndDuplex, getAllowedSpeedAndDuplexValues()));
			
		}// end changeToDefaultValue
		
	}// end class EthInterfaceData

	/**
	 * @param speedAndDuplex The speed and duplex value.
	 * @return The localized text of the value, or null if it has none.
	 */
	protected Object convertToLocalisedString(EthernetInterface.SpeedAndDuplex speedAndDuplex)
	{
		switch(speedAndDuplex)
		{
		case AUTODETECT:
			return theAutoDetectSpeedAndDuplex;
		case FULL_1000:
			return the1000MbpsForcedSpeedAndDuplex;
		case FULL_100:
			return the100MbpsForcedSpeedAndDuplex;
		case FULL_10:
			return the10MbpsForcedSpeedAndDuplex;
		default:
			// Half-duplex and any other values have no selectable text and yield null.
			return null;
		}
	}// end convertToLocalisedString


}// end class EthInterfaceTableModel
