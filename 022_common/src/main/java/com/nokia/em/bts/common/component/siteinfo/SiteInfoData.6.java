package com.nokia.em.bts.common.component.siteinfo;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.component.module.Tools;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.synchronisation.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataCollector;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler;
import com.nokia.widgets.ClientProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SiteInfoData extends FileTransferAdapter implements SiteInfoDataCollector,
		FrequencyDifferenceHistoryDataListener, BTSHwModelListener, Service {

	/**
	 * It's used for the data storage and giving data back on demand.
	 */
	protected SiteInfoDataHandler myDataHandler = null;

	/**
	 * The cabinet model
	 */
	protected AbstractCabinetModel myCabinetModel = null;

	/**
	 * I18N
	 */
	protected ResourceBundle theRB;

	protected String MHA_PROPERTIES_ID = null;

	protected String RET_PROPERTIES_ID = null;

	protected String RAE_PROPERTIES_ID = null;
	
	protected void generateTiltPropertiesData(int unitType) {
		// Get the tilt units of the given type
		List<TiltModel> tilts = myCabinetModel.getTiltModels(unitType);
		String nodeId = unitType == 1 ? RET_PROPERTIES_ID : RAE_PROPERTIES_ID;
		if (tilts.isEmpty()) {
			return;
		}
		
		// Sorting the ALDs
		List unitsList=getSortingALDUnitList(tilts);
		// Each entry is one group: a single commissioned unit, or all not-commissioned units
		// sharing manufacturer, product code and serial number. The raw List cast relies on
		// getSortingALDUnitList only ever putting lists of the input models into it.
		for (Object units : unitsList) {
			List<TiltModel> list = (List)units;
			Collections.sort(list, new Comparator<TiltModel>() {
				@Override
				public int compare(TiltModel tilt1, TiltModel tilt2) {
					// Sub-unit IDs are compared by subtraction. A group with more than one entry
					// is typically the sub-units of one physical multi-antenna unit, so they
					// appear in sub-unit order.
					return tilt1.getSubUnitID() - tilt2.getSubUnitID();
				}
			});
			
			boolean firstTilt = true;
			// A group is never empty, because getSortingALDUnitList only adds lists after putting
			// a unit in them, so list.get(0) is always present. The first unit decides where the
			// whole group is placed in the tree.
			PTitleNode titleNode = new PTitleNode(getRETPropertyHeader(list.get(0)), true, 1, null);
			// This returns a non-null group node only for a not-commissioned sub-unit.
			// Commissioned units and standalone units get null, so every unit in the list then
			// shares the first title node.
			PTitleNode multiAntennaRETTitleNode = addALDUnitPropertiesToRespectiveLevel(nodeId, list.get(0), titleNode);
			
			for (TiltModel tilt : list) {
				PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", ""});
				// hide table headers
				node.setShowHeaders(false);
				// The first unit reuses the title node already attached by
				// addALDUnitPropertiesToRespectiveLevel. Each later unit of a multi-antenna group
				// gets its own title under the group node. Without the firstTilt check the first
				// unit would be added twice.
				if (!firstTilt && multiAntennaRETTitleNode != null) {
					titleNode = addUnitPropertiesToNotCommissionedGroup(multiAntennaRETTitleNode, getRETPropertyHeader(tilt));
				}
				titleNode.addChild(node);
				firstTilt = false;
				
				// When the unit is absent and its radio is not blocked, only an "unit does not
				// exist" note with product code and serial number is shown, and all property rows
				// are skipped. A blocked radio still falls through, so its blocked message is
				// shown below.
				if (!tilt.isParentRFBlocked() && !tilt.exists()) {
					insertRowData(node, "" + theRB.getString("SI_Message_Text"),
							ClientProperties.LABEL_TITLE, null, false);
					Vector<Object> row = new Vector<Object>();
					row.add("    " + theRB.getString("SI_UnitExist_Text"));
					node.addRow(row);
					row = new Vector<Object>();
					row.add("    " + tilt.getProductCodeAndSerailNroMessage());
					node.addRow(row);
					continue;
				}
				
				String distName = tilt.getManagedObjectNameFromDB();
				if (tilt.isCommissionedToThisBts() && Tools.isValid(distName)) {
					insertRowData(node, "" + theRB.getString("PropertiesView.DistName"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
				}
				if (!tilt.isUnitManagementActive()) {
					insertRowData(node, "" + theRB.getString("PropertiesView.UnitManagement_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + theRB.getString("DeviceStatus_Inactive"), false);	
				}
				
				String[][] arrKeyValPairs = ModuleTiltProperties.generatePropertyKeyValuePairs(tilt.getId());
				for ( int i = 0; i < arrKeyValPairs.length; i++ ) {
					// The index meanings here come from the row order of
					// ModuleTiltProperties.generatePropertyKeyValuePairs. Reordering those rows
					// silently changes which rows these checks hide. Row 8 appears only when
					// absolute tilt rows are enabled.
					if (i == 8 && !ModuleTiltProperties.isAbsoluteRowShown()) {
						continue;
					}
					// Rows 2 and 4 are dropped when the unit reported no value. Row 2 is
					// additionally hidden for units that are not active.
					if ((i == 2 || i == 4)) {
						String value = arrKeyValPairs[i][1];
						if ("".equals(value) || value.isEmpty()) {
							// value not provided by the unit
							continue;
						}
						if (i == 2 && !tilt.isActiveUnit()) {
							// not shown for units that are not active
							continue;
						}
					}
					// Row 12 starts the states section. The header is inserted before row 12
					// itself, and rows from 12 onward are indented by four spaces under it.
					if ( i == 12 ) {
						String statesHdr = theRB.getString( "RetProperties.StatesHeader_Text" );
						insertRowData(node, "" + statesHdr,
								ClientProperties.LABEL_TITLE, null, true);
					}
					// For TD-LTE RET units (unitType 1), a band row is inserted just before row 3.
					if (ProductInfo.isTDLTE() && unitType == 1 && i == 3) {
						// The band information of Tilt device
						insertRowData(node, "" + theRB.getString("PropertiesView.Band_Text"),
								ClientProperties.LABEL_SYSTEM_TEXT, "  " + tilt.getBand(), false);
					}
					String key = (i < 12 ? "" : "    ") + arrKeyValPairs[i][0];
					String value = arrKeyValPairs[i][1];
					// RAE units (unitType 2) never show rows 4, 6, 7, 9 and 13. For other units,
					// rows 5, 6, 7, 9 and 12 are hidden while unit management is inactive. The
					// empty branch exists only to skip the insert.
					if (unitType == 2 &&
							(i == 4 || i == 6 || i == 7 || i == 9 || i == 13)) {
						continue; //skip these properties for RAE
					} else if ((i == 5 || i == 6 || i == 7 || i == 9 || i == 12) &&
							   !(tilt.isUnitManagementActive())) {
					   //these properties are available only if unit management is active
					} else {
						insertRowData(node, key, ClientProperties.LABEL_SYSTEM_TEXT,
								"  " + value, false);
					}
				}
				
				addAdditionalData(titleNode, node, tilt);
				
				List<String> msgs = new ArrayList<String>();
				
				if (tilt.isParentRFBlocked()) {
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message1"));
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message2"));
				}
				
				// ALD commissioning not possible in other SW states
				if( tilt.getSWState() != 39 ) {
					msgs.add( "    " + theRB.getString( "EQ_RET_Commissioning_Not_Possible" ) );
				}
				
				if ( !msgs.isEmpty() ) {
					PTableLeafNode msgNode = getMsgNode(msgs);
					titleNode.addChild(msgNode);
				}
			}
		}
	}
	
	/**
	 * This splits units into display groups. Each unit commissioned to this or another BTS forms
	 * its own one-element list. Not-commissioned units are merged by manufacturer, product code
	 * and serial number, so the sub-units of one device land together, in first-seen order thanks
	 * to LinkedHashMap. All groups are then ordered by AntennaLineDeviceListComparator. The result
	 * is a raw List of Lists, and callers cast each element back.
	 */
	private List getSortingALDUnitList(List<? extends AntennaLineDeviceModel> aldList) {
		List unitList = new ArrayList();
		
		for (AntennaLineDeviceModel ald : aldList) {
			List<AntennaLineDeviceModel> list = new ArrayList<AntennaLineDeviceModel>();
			// This test uses the this/other BTS flags, while the second loop uses
			// isCommissioned(). A unit that passes both tests would appear in two groups.
			if( ald.isCommissionedToThisBts() || ald.isCommissionedToOtherBts()) {
				list.add(ald);
				unitList.add(list);
			}
		}
		
		Map<String, List> map = new LinkedHashMap<String, List>();
		for (AntennaLineDeviceModel ald : aldList) {
			if (!ald.isCommissioned()) {
				// Keys are built by plain concatenation, so different field splits that join to
				// the same string share a key. With a null field, "null" becomes part of the key.
				String key = ald.getManufacturer()+ald.getProductCode()+ald.getSerialNumber();
				List alds = map.get(key);
				if(alds == null) {
					alds = new ArrayList<AntennaLineDeviceModel>();
				}
				
				alds.add(ald);
				map.put(key, alds);
			}
		}
		
		unitList.addAll(map.values());
		Collections.sort(unitList, new AntennaLineDeviceListComparator());
		
		return unitList;
	}
	
	/*
	 * If unit is commissioned to this BTS or other BTS then, its properties will be added at
	 * first level under ALD properties. If not commissioned then will be the second level under
	 * ALD properties.
	 */
	private PTitleNode addALDUnitPropertiesToRespectiveLevel(String nodeId, AntennaLineDeviceModel unit, PTitleNode titleNode) {
		PTitleNode notCommissionedGroupTitleNode = null;
		PAbstractNode aldConnectOrNotCommissionedtitleNode = null;
		
		if (unit.isCommissionedToThisBts()) {
			aldConnectOrNotCommissionedtitleNode = getChildrenNodeUnderALDProperties(nodeId, theRB.getString("SiteInfo.ALDThisBTS_Text"));
			aldConnectOrNotCommissionedtitleNode.addChild(titleNode);
		} else if (unit.isCommissionedToOtherBts()) {
			aldConnectOrNotCommissionedtitleNode = getChildrenNodeUnderALDProperties(nodeId, theRB.getString("SiteInfo.ALDOtherBTS_Text"));
			aldConnectOrNotCommissionedtitleNode.addChild(titleNode);
		} else {
			aldConnectOrNotCommissionedtitleNode = getChildrenNodeUnderALDProperties(nodeId, theRB.getString("SiteInfo.ALDNotCommissioned_Text"));
			notCommissionedGroupTitleNode = getALDNotCommissionedGroupSubLevel(unit);
			if (notCommissionedGroupTitleNode != null) {
				aldConnectOrNotCommissionedtitleNode.addChild(notCommissionedGroupTitleNode);
				notCommissionedGroupTitleNode.addChild(titleNode);
			} else {
				aldConnectOrNotCommissionedtitleNode.addChild(titleNode);
			}
		}
		
		// The return is non-null only when a not-commissioned multi-unit group node was created.
		// Callers use it to hang the titles of the remaining units under that group.
		return notCommissionedGroupTitleNode;
	}

	private PAbstractNode getChildrenNodeUnderALDProperties(String nodeId,
			String title) {
		PAbstractNode titleNode = null;
		PAbstractNode[] nodes = myDataHandler.getNode(nodeId).getChildren();
		if (nodes != null) {
			// The last child with a matching title wins. When no child matches, a new one is
			// created, so repeated calls reuse a single node per title.
			for (PAbstractNode node : nodes) {
				if (title.equals(node.getTitle())) {
					titleNode = node;
				}
			}
		}
		if (titleNode == null) {
			titleNode = new PTitleNode(title, true, 1,
					null);
			myDataHandler.addChild(nodeId, titleNode);
		}
		return titleNode;
	}

	private PTitleNode getALDNotCommissionedGroupSubLevel(AntennaLineDeviceModel unit) {
		PTitleNode titleNode = null;
		if (unit instanceof TiltModel) {
			// A multi-antenna group level is created only for not-commissioned sub-units of a
			// tilt, or not-commissioned dual MHAs. Everything else returns null and is attached
			// directly.
			if (!unit.isCommissioned() && ((TiltModel)unit).isSubUnit()) {
				String text = HWConstants.RAE.equals(unit.getType()) ? 
						theRB.getString("RaeProperties.MultiAntennaRae_Text") : 
					    theRB.getString("RetProperties.MultiAntennaRet_Text");
				titleNode = new PTitleNode(text + " " + theRB.getString("PropertiesView.Properties_Text"),
						true, 1, null);
			}
		} else if (unit instanceof MHAModel) {
			if(!unit.isCommissioned() && ((MHAModel) unit).isDualMHA()) {
				MHAModel mha=(MHAModel)unit;
				String mhaType = mha.getMHAType();
				// An invalid type or "Other" is treated as empty. The variant is then dropped as
				// well, so it is never shown without a type. When both end up blank, the generic
				// MHA text is used.
				if (!Tools.isValid(mhaType) || "Other".equalsIgnoreCase(mhaType)) {
					mhaType = "";
				}
				String mhaVariant = mha.getMHAVariant();
				if(!Tools.isValid(mhaType)) {
					mhaVariant="";
				}
				String detailed = mhaType + mhaVariant;
				if("".equals(detailed.trim())) {
					detailed=theRB.getString("EqView.MHA_Text");
				}
				
				titleNode = new PTitleNode(detailed + " " + theRB.getString("PropertiesView.Properties_Text"),
						true, 1, null);
			}
		}
		
		return titleNode;
	}

	private PTitleNode addUnitPropertiesToNotCommissionedGroup(PTitleNode notCommissionedGroupTitleNode, String title) {
		PTitleNode titleNode = new PTitleNode(title, true, 1, null);
		notCommissionedGroupTitleNode.addChild(titleNode);
		
		return titleNode;
	}
	
	private String getRETPropertyHeader(TiltModel tilt) {
		String detail = tilt.getCommissionedParentRFName() + " " + tilt.getInstanceName(); 
		return detail + " " + theRB.getString("PropertiesView.Properties_Text");
	}
	
	protected void generateMHAPropertiesData() {
		List<MHAModel> mhaUnits = myCabinetModel.getMHAModels();
		
		if (mhaUnits.isEmpty()) {
			// MHA units not available
			return;
		}
		
		List mhasList = getSortingALDUnitList(mhaUnits);
		
		for (Object units : mhasList) {
			List<MHAModel> list = (List)units;
			Collections.sort(list, new Comparator<MHAModel>() {
				@Override
				public int compare(MHAModel mha1, MHAModel mha2) {
					// An LNA number that is null on either side makes the pair compare equal.
					// Collections.sort is stable, so those units keep their grouping order.
					if (mha1.getLNANumber() != null && mha2.getLNANumber() != null) {
						return mha1.getLNANumber().compareTo(mha2.getLNANumber());
					}
					
					return 0;
				}
			});
			
			boolean firstMha = true;
			PTitleNode titleNode = new PTitleNode(getMHAPropertyHeader(list.get(0)), true, 1, null);
			PTitleNode notCommissionedGroupTitleNode = addALDUnitPropertiesToRespectiveLevel(MHA_PROPERTIES_ID, list.get(0), titleNode);
			
			for(final MHAModel mha : list) {			
				PTableLeafNode node = (PTableLeafNode) createLeafNode(false, new String[] { "", ""});
				// hide table headers
				node.setShowHeaders(false);
				// This has the same first-unit reuse as the tilt loop: only later units of a
				// dual-MHA group get their own title under the group node.
				if (!firstMha && notCommissionedGroupTitleNode != null) {
					titleNode = addUnitPropertiesToNotCommissionedGroup(notCommissionedGroupTitleNode, getMHAPropertyHeader(mha));
				}
				titleNode.addChild(node);
				firstMha = false;
				
				if (!mha.isParentRFBlocked() && !mha.exists()) {
					insertRowData(node, "" + theRB.getString("SI_Message_Text"),
							ClientProperties.LABEL_TITLE, null, false);
					Vector<Object> row = new Vector<Object>();
					row.add("    " + theRB.getString("SI_UnitExist_Text"));
					node.addRow(row);
					row = new Vector<Object>();
					row.add("    " + mha.getProductCodeAndSerailNroMessage());
					node.addRow(row);
					continue;
				}
				
				String distName = mha.getManagedObjectNameFromDB();
				if (mha.isCommissionedToThisBts() && Tools.isValid(distName)) {
					insertRowData(node, "" + theRB.getString("PropertiesView.DistName"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + distName, false);
				}
				String value = mha.getProductCode();
				insertRowData(node, "" + theRB.getString("SI_ProductCode_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				value = mha.getSerialNumber();
				insertRowData(node, "" + theRB.getString("SI_SerialNumber_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				
				String manufacturer = mha.getManufacturer();
				// "Coreasset_Unknown" is a placeholder for a value that was not read. Rows with
				// that placeholder, null or empty are omitted. The SW version check is
				// case-sensitive and still shows an empty string.
				if ((manufacturer != null && !manufacturer.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(manufacturer))){
					insertRowData(
							node,
							"" + theRB.getString("SI_ManuFacturer_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT,
							"  " + convertValue(manufacturer), false);
				}
								
				String version = mha.getSWVersion();
				if (version != null
						&& !version.equals("Coreasset_Unknown")) {
					insertRowData(node, "" + theRB.getString("SI_SWVersion_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + version, false);
					
				}
				
				String str3gppReleaseID = mha.get3GPPReleaseID();
				if ((str3gppReleaseID != null && !str3gppReleaseID.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(str3gppReleaseID))){
					insertRowData(node, "" + theRB.getString("AntDeviceAdditionData.3GPPReleaseID"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(str3gppReleaseID), false);
			}
				String aisgProtocol = mha.getAISGProtocol();
				if ((aisgProtocol != null && !aisgProtocol.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(aisgProtocol))){
					insertRowData(node, "" + theRB.getString("MHAAdditionData.AISGProtocol"),
							ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(aisgProtocol), false);
				}	
					
				String aisgSubstanceVersion = mha.AISGSubstanceVersion();
				if ((aisgSubstanceVersion != null && !aisgSubstanceVersion.isEmpty())
						&& (!"Coreasset_Unknown".equalsIgnoreCase(aisgSubstanceVersion))){
					insertRowData(node, "" + theRB.getString("MHAAdditionData.AISGSubstanceVersion"),
								ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(aisgSubstanceVersion), false);
				}		
				
				value = mha.getLNANumber();
				insertRowData(node, "" + theRB.getString("SI_LNANumber_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				
				String usage = Tools.getCommissionedLocation(mha.getALDConnection());
				insertRowData(node, "" + theRB.getString("SI_UsedFor_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + usage, false);
				
				String commissionedAntenna = ""; 
				// External MHAs have no commissioned antenna to show. For internal ones, a missing
				// antenna leaves the value blank rather than omitting the row.
				if (mha.isExternal()) {
					commissionedAntenna = "  " + theRB.getString("NotAvailable_Text");
				} else {
					AntennaModel commAntenna = mha.getCommissionedAntenna();
					if (commAntenna != null) {
						commissionedAntenna = "  " + commAntenna.getOwner().
								getInstanceName() + " "
								+ commAntenna.getInstanceName();
					}
				}
				insertRowData(node, "" + theRB.getString("SI_Commissioned_Antenna"),
						ClientProperties.LABEL_SYSTEM_TEXT, commissionedAntenna, false);
				boolean activeUnit = mha.isActiveUnit();
				String detectedAntenna = "";
				// The detected-from row exists only for active units, because only those have a
				// scanned antenna interface to report.
				if(activeUnit) {
					AntennaModel detFrom = mha.getScannedAntennaInterface();
					if (detFrom != null) {
						detectedAntenna = "  " + detFrom.getOwner().
								getInstanceName() + " "
								+ detFrom.getInstanceName();
					}
			        insertRowData(node, "" + theRB.getString("SI_DetectedFrom_Text"),
					ClientProperties.LABEL_SYSTEM_TEXT, detectedAntenna, false);
				}
				
				insertRowData(node, "" + theRB
						.getString("SI_Autodetected_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT,
						"  " + getAutoDetectionText(activeUnit), false);
				
				value = mha.getMHAOperatingModeText();
				insertRowData(node, "" + theRB.getString("SI_MHAOperatingMode_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(value), false);
				
				String mhaGainStr = "";
				if (mha.getMHAGain() != null) {
					mhaGainStr = mha.getMHAGain() + " " + theRB.getString("PropertiesView.DB");
				}
				insertRowData(node, "" + theRB.getString("SI_MHAGain_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + convertValue(mhaGainStr), false);
				
				boolean detection = mha.isAlarmValid();
				insertRowData(node, "" + theRB.getString("SI_Detection_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + getDetectionText(detection), false);
				// Motorola-interface MHAs get no alarm-threshold row.
				if (mha.isMotorolaIFSupported()) {
				    // alarm threshold is not shown for Motorola MHA
				} else {
					value = mha.getAlarmThreshold();
					if( value != null && !value.equals("Coreasset_Unknown")  ) {
						insertRowData(node, "" + theRB.getString("SI_AlarmThreshold_Text"),
								ClientProperties.LABEL_SYSTEM_TEXT, "  " + value + " " + theRB.getString("PropertiesView.MA"), false);
					}
				}
				
				insertDcPowerSourceRowData(mha, node);
				
				insertRowData(node, "" + theRB.getString("SI_States"),
						ClientProperties.LABEL_TITLE, null, true);		
				value = mha.getWorkingStateText();
				insertRowData(node, "    " + theRB.getString("SI_WorkingState_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + value, false);
				value = mha.getSWStateText();
				insertRowData(node, "    " + theRB.getString("SI_SWStateBasic_Text"),
						ClientProperties.LABEL_SYSTEM_TEXT, "  " + value, false);
				
				boolean stat = mha.isCommissioned();
				insertRowData(node, "    " + theRB.getString("SI_Commissioned_Text"),
							ClientProperties.LABEL_SYSTEM_TEXT,
							"  " + getCommissionedText(stat), false);
				
				addAdditionalData(titleNode, node, mha);

				List<String> msgs = new ArrayList<String>();
				
				if (mha.isParentRFBlocked()) {
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message1"));
					msgs.add("    " + theRB.getString("ALDDetectedRadioBlocked_Message2"));
				}
				
				// A check to see if connected MHA is detected by the Antenna.
				if (!activeUnit) {
					msgs.add("    " + theRB.getString("SI_AutodetectedMessage_Text"));
				} else if (mha.getSWState() != 39) {
					// MHA commissioning not possible in other SW states
					msgs.add("    " + theRB.getString("EQ_MHA_Commissioning_Not_Possible"));
				}
				
				if ( !msgs.isEmpty() ) {
					PTableLeafNode msgNode = getMsgNode(msgs);
					titleNode.addChild(msgNode);
				}
			}
		}
	}
}
