package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.RackShelfSlot;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.action.ActionID;
import com.nokia.em.bts.gui.common.action.GuiAction;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLUnitArea;
import com.nokia.em.bts.common.component.xml.XMLUnitType;
import com.nokia.em.bts.gui.common.hwmodel.CellModel;
import com.nokia.em.bts.gui.common.hwmodel.ObjectModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.properties.PropertiesActions;
import com.nokia.em.bts.gui.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.gui.nora.hwmodel.UltraCabinetModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public abstract class CabinetOperational extends ObjectOperational implements MouseMotionListener, GeneralCabinet {
	private static final long serialVersionUID = 1L;
	protected Balloon myBalloonMessage = null;
	/**
	 * This is static, so one priority is shared by every cabinet instance. -1 marks that no
	 * balloon is being shown.
	 */
	private static int myBalloonpriority = -1;
	public static final int BALLOON_PRIORITY_FIRST = 1;
	public static final int BALLOON_PRIORITY_SECOND = 2;
	public static final int BALLOON_PRIORITY_THIRD = 3;
	

	protected SiteOperational mySiteOperational = null;
	private Point myTextPosition = new Point();
	private Vector myUnitAreas = new Vector();
	protected Vector<UnitOperational> myUnits = new Vector<UnitOperational>();
	protected UnitOperational myEacUnit = null;
	private static List<Integer> myDefaultInstalOrders = null;

	private static final String UICLASS_ID = "BasicCabinetUI";

	private boolean myEacAlarmSelected = false;
	private boolean myHighlightEnablingArea = false;
	private int I_LEFT = 15;
	private int I_RIGHT = 15;
	private int I_TOP = 38;
	private int I_BOTTOM = 26;

	private CellBlockListener myCellBlockListener = new CellBlockListener();
	private ProgressDialogController myProgressController;
	private ProgressBarModel myProgressModel;
	private int myBlockedCellsSize = 0;
	private int myCellsToBeBlockedSize = 0;

	public void scale() {
		super.scale();
		myTextPosition = ScaleUtils.newScaled(getXML().getFont().getTextPosition());

		//the EAC unit is scaled separately when it is not a child of this cabinet
		if(myEacUnit != null && myEacUnit.getParent() != this) {
			// Scaled here only when it is not a child, since child units are assumed to be scaled
			// through the cabinet.
			myEacUnit.scale();
		}
	}

	public CabinetOperational(SiteOperational aSiteOperational, Cabinet aCabinetModel, XMLCabinet aXML) {
		myModel = aCabinetModel;
		setHwModel(getHWService().getSiteModel().getCabinet());
		setXML(aXML);
		mySiteOperational = aSiteOperational;

		initialise();
		createUnitAreas();
		createUnits();

		// Format the tooltips with the site name.
		if (getModelObject() != null) {
			// Tooltips are formatted only when a configuration object exists.
			TextUtils.formatTooltips(myNormalPopup,
					getModelObject().getSite().getName());			
		}
		objectConstructed();
	}


	public void objectConstructed() {
		super.objectConstructed();

		if (getGUIListener() == null) {
			// With no listener attached yet, selection is deferred to the event thread, so the
			// selection message is sent once a listener can receive it.
			SwingUtilities.invokeLater(new Runnable() {	
				public void run() {
					setCabinetHatSelected();
				}
			});
		} else {
			setCabinetHatSelected();
		}
	}

	public Cabinet getModelObject() {
		return (Cabinet)super.getModelObject();
	}

	public XMLCabinet getXML() {
		return (XMLCabinet)super.getXML();
	}

	private void initialise() {

		setLayout(null);

		setBackground(new Color(230, 230, 230));
		setText(getXML().getName());
		scale();


		setRolloverEnabled(true);
	}

	public int getILeft() {
		return ScaleUtils.scale(I_LEFT);
	}

	public int getIRight() {
		// This is an x coordinate, not a width. For example, width 300 with scale 1 gives 285.
		return getWidth() - ScaleUtils.scale(I_RIGHT);
	}

	public int getITop() {
		return ScaleUtils.scale(I_TOP);
	}

	public int getIBottom() {
		// This is a y coordinate measured from the top, like getIRight.
		return getHeight() - ScaleUtils.scale(I_BOTTOM);
	}

	public void destroy() {
		for (UnitOperational aUnit : myUnits) {
			aUnit.destroy();
		}
	}

	private void createUnitAreas() {
		List UAs = getXML().getUnitAreas();

		for (int i = 0; i < UAs.size(); i++) {
			XMLUnitArea area = (XMLUnitArea)UAs.get(i);
			UnitArea unitArea = new UnitArea(area);
			add(unitArea);
			myUnitAreas.add(unitArea);
		}
	}

	private void createUnits() {
		// The static cache is cleared on every cabinet construction, so all instances share
		// whatever the last one left.
		myDefaultInstalOrders = null;

		List units = getXML().getUnits();
		for (int i = 0; i < units.size(); i++) {
			XMLUnitType unit = (XMLUnitType)units.get(i);
			if (unit.getTarget().equals("cabinet")) {

				// Each unit works on a copy of its XML entry.
				XMLUnitType boxType = (XMLUnitType) unit.clone();
				UnitModel model = getHwModel().getNonVirtualUnitModel(boxType.getRackShelfSlot());
				UnitOperational unitOp = createUnit(boxType);
				unitOp.setGUIListener(this);
				unitOp.setHwModel(model);

				// The EAC unit is kept out of the unit areas but still added to myUnits. This is
				// why scale() handles it separately when it has another parent.
				if(getXML().getEacUnit() != null && unitOp.getRackShelfSlot().isSame(getXML().getEacUnit())){
					myEacUnit = unitOp;
				}else{
					addUnit(unitOp);
				}
				myUnits.add(unitOp);
			}
		}
	}

	/**
	 * Sets for the EacUnit the alarm selected symbol
	 */
	private void setEacAlarmSelected(int aSeverity) {
		getEacUnit().setAlarmSelected(aSeverity);
		// The flag is set after the unit is marked, and deselect acts only while it is set.
		myEacAlarmSelected = true;
		repaint();
	}

	/**
	 * Clears the alarm selected symbol of the EacUnit
	 */
	private void setEacAlarmDeselected() {
		if (isEacUnitAlarmSelected()){
			getEacUnit().setAlarmDeselected();
			myEacAlarmSelected = false;
			repaint();
		}
	}

	/**
	 * Sets the progress dialog size when BTS is blocked.
	 */
	private void setBTSBlockProgressDialogSize()
	{
		int dwidth = 400;
		int dheight = myProgressController.getView().getHeight();

		// Calculate the size using the dialog size presets

		int dfontsizeincrement = PSettings.getInstance("Poseidon").get("fontsizeincrement", 0);
		// A font increment of 2 gives 300, 4 gives 350, and any other value keeps 400. Only the
		// width changes; the height is kept.
		if( dfontsizeincrement == 2 )
			dwidth = 300;
		else if( dfontsizeincrement == 4 )
			dwidth = 350;
		// Set the dialog size
		myProgressController.getView().setSize(dwidth, dheight);
		myProgressController.getView().setPreferredSize(new Dimension(dwidth, dheight));
	}// setBTSBlockProgressDialogSize()


	/**
	 * Returns the BS-ID of the current site if set.
	 * @return String BS-ID or "-" if not set.
	 */
	private String getBSId(){

		String bsId = getModelObject().getSite().getCustomAttributeValue("_bsId");

		// A missing attribute is shown as "-".
		if(bsId != null){
			return bsId;
		}

		return "-";
	}


	/**
	 * Creates new instance of class defined in XMLUnitType.
	 * @param aUnit XMLUnitType which info is used in creating of new unit operational. It defines also class whose instance is created.
	 * @return new instance of unit.
	 */
	protected UnitOperational createUnit(XMLUnitType aUnit) {
		try {
			Class unitClass = Class.forName(aUnit.getClassName());
			// A unit class must have a public constructor taking (CabinetOperational,
			// XMLUnitType). Any failure is rethrown unchecked and aborts construction of the
			// cabinet.
			Constructor unitConstructor = unitClass.getConstructor(new Class[] { CabinetOperational.class, XMLUnitType.class });
			UnitOperational operational = (UnitOperational)unitConstructor.newInstance(new Object[] { this, aUnit });
			return operational;
		} catch(Exception e) {
			myLogger.error("Failed to create new instance of unit with type: " + aUnit, e);
			throw new RuntimeException("Failed to create new instance of unit with type: " + aUnit, e);
		}
	}
	/**
	 * Checks if unit having type given as parameter is already defined.
	 * @param aUnitModel UnitModel
	 * @return true if unit is defined, otherwise false
	 */
	public boolean isDefined(UnitModel aUnitModel) {
		List defaultUnits = getXML().getUnits();
		String units = "";
		for (int i = 0; i < defaultUnits.size(); i++) {
			XMLUnitType aUnit = (XMLUnitType)defaultUnits.get(i);
			//check that same unit type is not stored already to unit list
			if(units.indexOf(aUnit.getName()) < 0){
				units += aUnit.getName() + "-";
			}
		}

		if(units.indexOf(aUnitModel.getType()) > -1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Checks if EAC Alarm is selected
	 * @return true if EAC Alarm is selected, otherwise false
	 */
	public  boolean isEacUnitAlarmSelected() {
		return myEacAlarmSelected;
	}

	/**
	 * Returns SiteOperational object
	 * @return SiteOperational
	 */
	public SiteOperational getSiteOperational(){
		return mySiteOperational;
	}

	/**
	 * Sets a new hardware model and the units located in cabinet`s shelves' slots in turn
	 * by corresponding unit models related with this model.
	 * @param anObjectModel ObjectModel
	 * @overwritten
	 */
	public void setHwModel(ObjectModel anObjectModel) {
		// Cabinet
		super.setHwModel(anObjectModel);
		// The configuration object is replaced along with the hardware model, so getModelObject()
		// follows the new model.
		this.myModel = anObjectModel.getCAModel();

		// Units
		for(UnitOperational unit : this.myUnits){
			// Each unit is rebound to the unit model at its own slot in the new cabinet model.
			unit.setHwModel(getHwModel().getNonVirtualUnitModel(unit.getRackShelfSlot()));
		}

		generateUnitNames();

		// Update hat icon
		ImageIcon icon = getStateIcon();
		setIcon(icon);
		setSelectedIcon(icon);
		repaint();
	}

	//generate different names for units based on unit type, variant and number
	private void generateUnitNames() {
		// The name is the type plus a one-character variant, plus the number when above zero. For
		// example, "ABC", "D", 2 gives "ABCD 2". A variant of any other length is left out.
		for (Unit unit : (List<Unit>) (List) getModelObject().getUnits()) {
			String unitName = unit.getUnitType();
			String variant = unit.getVariant();
			String secondPart = "";

			if(variant.length() == 1){
				secondPart = variant;
			}
			unitName += secondPart;


			String number = "";

			if(unit.getNumber() > 0){
				number = " " + String.valueOf(unit.getNumber());	
			}

			unitName += number;

			unit.setName(unitName);
		}
	}

	/**
	 * Creates block BTS progress dialog.
	 */
	public void createBTSBlockProgressDlg(){

		//add cell block listeners and initialize progress dialog    	
		addCellBlockListeners();

		// Counters and the dialog references are reset so a repeated block starts from zero.
		myBlockedCellsSize = 0;
		myCellsToBeBlockedSize = 0;
		myProgressModel = null;
		myProgressController = null;

		getSiteOperational().getModelObject().getCells();

		// The total is counted before the dialog opens. Listeners were attached only to unblocked
		// cells, so each BLOCKED event counts toward this total.
		myCellsToBeBlockedSize = getUnblockedCellNumber();
		String title = TextUtils.format("BU.BtsBlockProgressHeadline_Text", String.valueOf(myCellsToBeBlockedSize));

		ProgressDialogModel progressDialogModel = new ProgressDialogModel();
		progressDialogModel.setTitle(getResourceString("BU.BlockingBTS_Text"));
		progressDialogModel.setHeadingText(getResourceString("BU.BlockingBTS_Text"));
		progressDialogModel.setDetailMessage(title);
		progressDialogModel.setCurrentAction("dialogcloseaction");
		progressDialogModel.setBlocking(false);

		myProgressModel = new ProgressBarModel();
		myProgressModel.setProperty("progresstate", 2);

		myProgressModel.setActionButtonVisible(false);
		myProgressModel.setIndeterminated(true);
		myProgressModel.setEstimatedDurationVisible(false);
		myProgressModel.setProgressTextVisibile(true);
		myProgressModel.setProgressText(getResourceString("BU.WaitingBTSBlock_Text"));

		myProgressController = ProgressFactory.createProgressBarDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
				progressDialogModel, myProgressModel);

		setBTSBlockProgressDialogSize();
		myProgressController.getView().setResizable(false);
		myProgressController.getView().setIconImage(null);

		// Closing the window destroys the controller. The cell listeners stay attached until
		// closeBTSBlockProgress runs.
		myProgressController.getView().setProgressWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent arg0) {
				myProgressController.destroy();            
			}                  
		});

		myProgressController.show();
	}

	private int getUnblockedCellNumber(){

		int number = 0;

		List<CellModel> cellModels = getHwModel().getCells();
		for(CellModel cellModel : cellModels){
			if(!cellModel.isBlocked()){
				number++;			
			}
		}

		return number;
	}

	private void addCellBlockListeners(){

		List<CellModel> cellModels = getHwModel().getCells();
		for(CellModel cellModel : cellModels){
			if(!cellModel.isBlocked()){
				cellModel.addPropertyChangeListener("blockState", myCellBlockListener);
			}
		}

	}

	private void removeCellBlockListeners(){

		List<CellModel> cellModels = getHwModel().getCells();
		for(CellModel cellModel : cellModels){
			cellModel.removePropertyChangeListener("blockState", myCellBlockListener);
		}

	}

	/**
	 * Closes block BTS progress dialog.
	 */
	public void closeBTSBlockProgress(){

		try{
			//remove listeners and close dialog
			removeCellBlockListeners();
			if(myProgressController != null)
				myProgressController.destroy();
		}catch(Exception e){
			log("CabinetOperational: closeBTSBlockProgress failed. " + e.getMessage(), 5);    		
		}
	}

	/**
	 * Updates progress when BTS is being blocked.
	 */
	private void updateBTSBlockProgress(){

		// Events that arrive before a dialog model exists are ignored and not counted.
		if(myProgressModel != null){
			myBlockedCellsSize++;
			Object[] valueHolder = new String[2];
			valueHolder[0] = String.valueOf(myBlockedCellsSize);
			valueHolder[1] = String.valueOf(myCellsToBeBlockedSize);
			myProgressModel.setProgressText(TextUtils.format("BU.BtsBlockProgressEvent_Text", valueHolder));
		}
	}

	/**
	 * CellBlockListener
	 */
	private class CellBlockListener implements PropertyChangeListener{

		public void propertyChange(PropertyChangeEvent anEvent) {

			// The new value must be non-null here.
			if(anEvent.getNewValue().equals(ObjectModel.BlockState.BLOCKED)){
				updateBTSBlockProgress();
			}		
		}
	}

	/**
	 * Returns device status string.
	 * @param t int
	 * @return String
	 * @overwritten
	 */
	public String getDeviceStatus(int t) {

		// While interrupted, every state reads as unknown.
		if (isInterrupted()) {
			return getUnknownString();
		}

		String deviceState;
		switch (t) {
		case 37:
			deviceState = getResourceString("DeviceStatus_NotCommissioned");
			break;
		case 38:
			deviceState = getResourceString("DeviceStatus_Commissioned");
			break;
		case 39:
			deviceState = getResourceString("DeviceStatus_Configured");
			break;
		case 40:
			deviceState = getResourceString("DeviceStatus_IntegratedToRan");
			break;
		case 41:
			deviceState = getResourceString("DeviceStatus_OnAir");
			break;
		case 42:
			deviceState = getResourceString("DeviceStatus_TestDedicated");
			break;
		case 55:
			deviceState = getResourceString("DeviceStatus_Blocked");
			break;
		case 57:
			deviceState = getResourceString("DeviceStatus_Unblocked");
			break;
		case 62:
			deviceState = getResourceString("DeviceStatus_DeferredBlock");
			break;
		case 66:
			deviceState = getResourceString("DeviceStatus_Operational");
			break;
		default:
			deviceState = getResourceString("DeviceStatus_Unknown");
		}

		return deviceState;
	}

	protected boolean isHighlightEnablingArea() {
		return myHighlightEnablingArea;
	}



	/**
	 * Returns an icon to be shown in cabinet`s status bar or Cabinet hat.
	 * @return ImageIcon
	 */
	public ImageIcon getStateIcon() {
		if (isInterrupted()) {
			return null;
		}

		ImageIcon icon = null;

		// If BTS is blocked then icon is modified
		if (getModelObject().getSite().getBlockingState() == 55) {
			icon = getResourceIcon("Blocked_Icon");
		} else if (getModelObject().getSite().getBlockingState() == 62){
			icon = getResourceIcon("DeferredBlock_Icon");
		} else {
			switch (getModelObject().getSite().getOperationalState()) {
			case 37:
				icon = getResourceIcon("NotCommissioned_Icon");
				break;
			case 38:
				icon = getResourceIcon("Commissioned_Icon");
				break;
			case 39:
				icon = getResourceIcon("Configured_Icon");
				break;
			case 40:
				icon = getResourceIcon("Integrated_Icon");
				break;
			case 41:
				icon = getResourceIcon("OnAir_Icon");
				break;
			case 42:
				icon = getResourceIcon("TestDedicated_Icon");
				break;
			default:
				icon = getResourceIcon("UnknownState");
			}
		}

		// Return icon
		return icon;
	}

	/**
	 * Returns an icon to be shown in Site status bar.
	 * @param aState int
	 * @return ImageIcon
	 */
	public ImageIcon getStateIcon(int aState) {
		// Returns null while interrupted. exists() is always true in this class.
		if(isInterrupted() || !exists())
			return null;
		
		ImageIcon icon = null;
		
		switch (aState) {
		case 37:
			icon = getResourceIcon("NotCommissioned_Icon");
			break;
		case 38:
			icon = getResourceIcon("Commissioned_Icon");
			break;
		case 39:
			icon = getResourceIcon("Configured_Icon");
			break;
		case 40:
			icon = getResourceIcon("Integrated_Icon");
			break;
		case 41:
			icon = getResourceIcon("OnAir_Icon");
			break;
		case 42:
			icon = getResourceIcon("TestDedicated_Icon");
			break;
		case 55:
			icon = getResourceIcon("Blocked_Icon");
			break;
		// This state yields no icon (null).
		case 57:
			break;
		case 62:
			icon = getResourceIcon("DeferredBlock_Icon");
			break;
		default:
			icon = getResourceIcon("UnknownState");
		}

		return icon;
	}

	/**
	 * Adds UnitOperational to area whose id is the same
	 * as full qualified unit id that we are adding.
	 * @param aUnitOperational UnitOperational
	 */
	private void addUnit(UnitOperational aUnitOperational) {
		String cabinetUnitAreaId = aUnitOperational.getXML().getUnitAreaID();

		// "UNITAREA" places the unit directly on the cabinet. Any other id needs a matching area;
		// with no match the unit is added nowhere.
		if(!cabinetUnitAreaId.equals("UNITAREA")){
			for (int i = 0; i < myUnitAreas.size(); i++){
				UnitArea area = (UnitArea)myUnitAreas.get(i);
				if(area.getID().equals(cabinetUnitAreaId)){
					// A unit that has a model but does not exist is inserted at index 0, ahead of
					// the area's existing children.
					if (aUnitOperational.getHwModel() != null && !aUnitOperational.exists()) {
						area.add(aUnitOperational, 0);
					}
					else {
						area.add(aUnitOperational);
					}
					return;
				}
			}
		}else{
			add(aUnitOperational);
		}
	}

	/**
	 * Checks if a unit having type given as parameter is a possible
	 * unit to be defined.
	 * @param aUnitModel UnitModel whose possibility to add to unit is checked.
	 * @return true if unit is possible otherwise false
	 */
	boolean isPossibleUnit(UnitModel aUnitModel) {
		return getXML().getPossibleUnits(aUnitModel.getRackShelfSlot()).contains(aUnitModel.getType());
	}

	/**
	 * Sets the given model to all units located in given RSS.
	 * @param anUnitModel UnitModel to be set to units.
	 */
	private void setUnitHwModels(UnitModel anUnitModel) {
		for(UnitOperational unit : getUnits(anUnitModel.getRackShelfSlot())){
			unit.setHwModel(anUnitModel);
		}
	}

	/**
	 * Return List of units that are located in given RSS.
	 * @param aRackShelfSlot RackShelfSlot whose units we are looking for.
	 * @return List of units found, otherwise empty List.
	 */
	private List<UnitOperational> getUnits(RackShelfSlot aRackShelfSlot) {
		List<UnitOperational> unitsInRSS = new ArrayList<UnitOperational>();

		// Find units matching given RSS.
		for(UnitOperational unit : this.myUnits){
			// Several units can share one rack-shelf-slot, so all matches are returned.
			if(unit.getRackShelfSlot().isSame(aRackShelfSlot)){
				unitsInRSS.add(unit);
			}
		}

		// Return units found in this RSS.
		return unitsInRSS;
	}

	/**
	 * Sets all units actions enabled/disabled
	 * @param aAction boolean
	 */
	public void setEnabledUnitActions(boolean aAction) {
		for (UnitOperational aUnit : myUnits) {
			aUnit.setEnabledActions(aAction);
		}
	}

	/**
	 * Sets all Cells actions enabled/disabled
	 * @param aAction boolean
	 */
	public void setEnabledCellActions(boolean aAction) {
		Vector cells = mySiteOperational.getLogicalOperational().getCells();
		int size = cells.size();
		for (int i = 0; i < size; i++) {
			CellOperational cell = (CellOperational)cells.elementAt(i);
			cell.setEnabledActions(aAction);
		}
	}

	/**
	 * Returns all units in this Cabinet
	 * @return Vector.
	 */
	public Vector<UnitOperational> getUnits() {
		return myUnits;
	}

	/**
	 * Returns existing units of the given class, optionally filtered by unit type.
	 * @param aClassType Type of the returned units
	 * @param aUnitType part of the unit type to match, or null for all
	 * @return List
	 */
	public <T extends UnitOperational> List<T> getExistUnits(Class<T> aClassType, String aUnitType) {
		List<T> listtToReturn = new ArrayList<T>();

		for (UnitOperational aUnit : getUnits()) {

			// Resolve if object class type is the desired one
			if (aClassType.isInstance(aUnit)) {
				T tempUnitOp = (T) aUnit;
				if (tempUnitOp.exists()) {
					T operational = tempUnitOp;
					if(aUnitType != null){
						// The unit type is matched as a substring, so "AB" also matches "XABY".
						if (operational.getModelObject().getUnitType().indexOf(aUnitType) > -1) {
							listtToReturn.add(operational);
						}
					}else{
						listtToReturn.add(operational);
					}
				}
			}
		}
		return listtToReturn;
	}

	/**
	 * Returns existing units of the given class.
	 * @param aClassType Type of the returned units
	 * @return List
	 */
	public <T extends UnitOperational> List<T> getExistUnits(Class<T> aClassType) {
		return getExistUnits(aClassType, null);
	}

	/**
	 * Returns WBTS subrack id of desired external unit operational.
	 * @param aUnitOperational UnitOperational object
	 * @return id
	 */
	private int getSubRackIdOfWsp(UnitOperational aUnitOperational) {
		//set defult subrack id
		int subRackId = -1;
		//get subrack id
		if (aUnitOperational != null)
			subRackId = aUnitOperational.getModelObject().getSubRack();

		return subRackId;
	}

	/**
	 * Returns EacUnit.
	 * @return UnitOperational
	 */
	public UnitOperational getEacUnit() {
		return myEacUnit;
	}

	/**
	 * Returns position of CabinetOperationalHat's text.
	 * @return Point
	 */
	public Point getTextPosition() {
		return myTextPosition;
	}

	/**
	 * Returns UIClass ID
	 * @return String
	 */
	public String getUIClassID() {
		return UICLASS_ID;
	}

	/**
	 * Returns name of the unit identified by its id number.
	 * @param anID int
	 * @return String
	 */
	public String getUnitName(int anID) {

		for (UnitOperational aUnit : myUnits) {
			Unit unitModel = aUnit.getModelObject();
			if(unitModel != null){
				if (unitModel.getId() == anID) {
					return aUnit.getObjectName();
				}
			}
		}
		return getResourceString("NotAvailable_Text");
	}

	public void mouseMoved(MouseEvent aMouseEvent) {
		// The pointer inside the inset rectangle clears the highlight, and outside it sets the
		// highlight. A repaint happens only when the flag changes.
		if (!(aMouseEvent.getX() < getILeft() || aMouseEvent.getX() > getIRight() ||
				aMouseEvent.getY() < getITop() || aMouseEvent.getY() > getIBottom()) )  {

			if (myHighlightEnablingArea) {
				myHighlightEnablingArea = false;
				repaint();
			}
		} else if (!myHighlightEnablingArea){
			myHighlightEnablingArea = true;
			repaint();
		}
	}

	public void mouseDragged(MouseEvent aMouseEvent) { }

	public void propertyLabels(PropertiesLabels labels) {

		if (getModelObject() == null || getModelObject().getSite() == null) {
			return;
		}

		String noneString = String.valueOf(getModelObject().getSite().getName());
		labels.addValue(getResourceString("Name_Text"), noneString);
		labels.addValue(getResourceString("BTSId_Text"),getBSId());
		labels.addValue(getResourceString("BTSAddress_Text"),getModelObject().getSite().getAddress());
		labels.addValue(getResourceString("HostAddress_Text"),getModelObject().getSite().getHostAddress());

		noneString = getModelObject().getSerialNro();
		labels.addValue(getResourceString("CabinetSerialNumber_Text"), noneString);
		noneString = getModelObject().getProductCode();
		labels.addValue(getResourceString("CabinetProductCode_Text"), noneString);
		
		SWFileReceiver sws = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
		// Main package name
		noneString = sws.getSWVersions().getSWPackageVersion();
		labels.addValue(getResourceString("SWPackageVersion_Text"), noneString);
		

		//  Operational State
		int state = getModelObject().getSite().getOperationalState();
		String opState = String.valueOf(getDeviceStatus(state));
		labels.addTitle("States", getResourceString("States_Title_Text"));
		labels.addValue("States", getResourceString("BTSOperationalState_Text"), getStateIcon(state), opState);

		int blockState = getModelObject().getSite().getBlockingState();
		opState = getDeviceStatus(blockState);
		labels.addValue("States", getResourceString("BlockingState_Text"), getStateIcon(blockState), opState);

		//common control units ////////////////////////////////////////////////
		String masterName = "";
		masterName = (getHWService().getSiteModel().getOMMaster() == null) ? getResourceString("NotAvailable_Text") : getHWService().getSiteModel().getOMMaster().getName();
		String telecomName = ""; 
		telecomName = (getHWService().getSiteModel().getTelecomMaster() == null) ? getResourceString("NotAvailable_Text") : getHWService().getSiteModel().getTelecomMaster().getName();
		String activeClockName = ""; 
		activeClockName = (getHWService().getSiteModel().getActiveClockUnit() == null) ? getResourceString("NotAvailable_Text") : getHWService().getSiteModel().getActiveClockUnit().getName();

		labels.addTitle("Master Units", getResourceString("Master_Units_Text"));
		labels.addValue("Master Units", getResourceString("OMMaster_Text"),masterName);
		labels.addValue("Master Units", getResourceString("TelecomMaster_Text"),telecomName);
		labels.addValue("Master Units", getResourceString("ActiveClockUnit_Text"),activeClockName);

		//EAC (external alarms and control)
		if(myEacUnit != null && myEacUnit.exists()){
			String text = myEacUnit.getModelObject().getProductCode();
			String text1 = myEacUnit.getModelObject().getSerialNro();

			int eacState = myEacUnit.getModelObject().getState();
			String deviceStatus = myEacUnit.getDeviceStatus(eacState);
			labels.addTitle("External Alarms and Control", getResourceString("Ext_alarm_cont_Text"));
			labels.addValue("External Alarms and Control", getResourceString("EACUnit_Text"),myEacUnit.getObjectName());
			labels.addValue("External Alarms and Control", getResourceString("EACProductCode_Text"),text);
			labels.addValue("External Alarms and Control", getResourceString("EACSerialNumber_Text"),text1);
			labels.addValue("External Alarms and Control", getResourceString("State_Text"),myEacUnit.getLedIcon(), deviceStatus);
		}
	}

	public void propertyActions(PropertiesActions actions) {

		GuiAction blockAct = getAction(ActionID.SITE_BLOCK);
		GuiAction unblockAct = getAction(ActionID.SITE_UNBLOCK);

		// Update Tooltips with current Properties -> current object indicated in Navigator.
		Object[] valueHolder = new Object[1];
		valueHolder[0] = getModelObject().getSite().getName();
		blockAct.setTooltipText(MessageFormat.format(blockAct.getResourceTooltip(), valueHolder));
		unblockAct.setTooltipText(MessageFormat.format(unblockAct.getResourceTooltip(), valueHolder));

		actions.addAction(blockAct);
		actions.addAction(unblockAct);
	}

	public void actionPerformed(ActionEvent anActionEvent) {
		setSelected(true);
		objectChanged(this, new GUIMessage(this, this, 4, 1));
		repaint();
	}

	public void objectChanged(Object aSource, GUIMessage aMessage) {
		switch(aMessage.getMessageType()) {
		case 1:
		case 4:
		case 11:
			if(aMessage.getSource() != this){
				setSelected(false);
			}
			break;
		case 2:
		case 5:
		case 12:
			setSelected(true);
			break;
		case 3:
			if(aMessage.getSource() == getEacUnit()){
				aMessage.setSource(this);
				repaint();
			}
			// The configuration is rechecked on every message of this type, not only those from
			// the EAC unit.
			checkInvalidConfiguration(null);
			break;
		case 6:
			// A message aimed at this target type is claimed by the cabinet as its target.
			if(aMessage.getTargetType() == 4){
				aMessage.setTarget(this);
			}
			break;
		// Children get the message first, while myUnits is still set. The case then returns, so
		// the forwarding at the end of the method, which reads the now null myUnits and listener,
		// is never reached.
		case 7:
			//destroy also all children of this object
			aMessage.sendObjectChangedMessage(this, aSource, myUnits);

			//destroy owned models
			myModel = null;

			//destroy owned xml
			setXML(null);

			//destroy all other attributes owned to this class
			myTextPosition = null;
			myUnitAreas.clear();
			myUnitAreas = null;
			myUnits.clear();
			myUnits = null;

			//remove guilistener
			removeGUIListener();

			return;
		case 9:
			if(getEacUnit() != null){
				String eacUnitStr = getEacUnit().getObjectName();
				// This drops the characters at index 3 and 4 of the object name, e.g. "ABCxyDEF"
				// becomes "ABCDEF". The name needs at least five characters, and this runs outside
				// the try block below.
				String eacUnitType = eacUnitStr.substring(0,3) + eacUnitStr.substring(5);
				Vector extraInfo = (Vector)aMessage.getExtraInfo();
				// extraInfo holds the unit type at index 0 and the severity as a decimal string at
				// index 1. A parse or cast failure is only logged.
				String unitType = (String)extraInfo.get(0);	
				try{
					if(unitType.equals(eacUnitType)){						
						setEacAlarmSelected(Integer.parseInt((String)extraInfo.get(1)));	
					} 					
					else{
						setEacAlarmDeselected();
					}
				}catch(Exception e){
					log("UnitOperational: Cannot get source unit type or number.", 5);
				}				
			}
			break;
		case 10:
			//no alarm selected -> alarm deselected
			setEacAlarmDeselected();
			break;
		default:
			break;
		}

		// Every other message type goes up to the GUI listener first and then down to all units,
		// including the EAC unit.
		aMessage.sendObjectChangedMessage(this, aSource, getGUIListener());
		//send message to all units
		aMessage.sendObjectChangedMessage(aSource, this, myUnits);
	}

	public void showBalloonMessage(Balloon aBalloonMessage, int aPriority){    		
		//show only balloon message which has highest priority
		if(isHigherPriority(aPriority)){
			closeBalloonMessage();
			myBalloonMessage = aBalloonMessage;
			showBalloonMessage();
			// The priority is recorded only after the new balloon is shown. The close just before
			// it resets the priority to -1.
			setBalloonPriority(aPriority);
		}	
	}

	private void showBalloonMessage() {
		if(myBalloonMessage != null){
			myBalloonMessage.attachBalloon();
			myBalloonMessage.showBalloon(); 
		}		
	}

	public void closeBalloonMessage(){
		if(isMyBalloonMessageShown()){
			myBalloonMessage.close();
			//reinit priority to default after message is closed.
			myBalloonpriority = -1;
			myBalloonMessage = null;
		}
	}	

	private void hideBalloonMessage(){
		if(isMyBalloonMessageShown()){
			myBalloonMessage.close();
		}
	}

	private boolean isHigherPriority(int aPriority){
		// Lower numbers win, and -1 means no balloon is tracked, so any priority is accepted then.
		// For example, with 2 current, a request of 1 replaces it and a request of 3 is dropped.
		return aPriority < myBalloonpriority || myBalloonpriority == -1;
	}

	private void setBalloonPriority(int aPriority){
		CabinetOperational.myBalloonpriority = aPriority;
	}

	public boolean isMyBalloonMessageShown(){
		boolean isShown = myBalloonMessage != null && myBalloonMessage.isShowing();
		// Resetting the priority once the balloon is no longer showing lets the next request of
		// any priority through.
		if(!isShown){
			myBalloonpriority = -1;
		}
		return isShown;
	}

	public boolean isBalloonMessageShown(String aBalloonMessageTitle){

		boolean result = false;

		if(isMyBalloonMessageShown()){
			if(myBalloonMessage.getBalloonTitle().equalsIgnoreCase(aBalloonMessageTitle)){
				result = true;
			}
		}
		return result;
	}    

	/**
	 * Checks that configured cabinet and configured units are valid with each other.
	 * 
	 * @param anEvent PropertyChangeEvent
	 */
	protected abstract void checkInvalidConfiguration(PropertyChangeEvent anEvent);

	public void updateHWViewBalloonMsgStatus(boolean showBalloon) {
		if(showBalloon){
			showBalloonMessage();
		}else{
			hideBalloonMessage();
		}
	}

	/**
	 * Handles cabinet`s property changes.
	 * @param aEvent PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent aEvent) {
		String propertyName = aEvent.getPropertyName();
		if(propertyName.equalsIgnoreCase("unitCreated")){
			// Units are rebound to the created model before the configuration is checked.
			setUnitHwModels((UnitModel)aEvent.getNewValue());
			checkInvalidConfiguration(aEvent);
		}else if(propertyName.equalsIgnoreCase("unitRemoved")){
			checkInvalidConfiguration(aEvent);
		}

		repaint();
	}

	public int doGetNumber() {
		return -1;
	}

	public String doGetVariant() {
		return "";
	}
	
	/**
	 * This method is called only in construction phase to selected the cabinet
	 */
	protected void setCabinetHatSelected(){
		
		// Selection on construction happens only for immutable cabinets.
		if(isImmutable()){
			setSelected(true);
			objectChanged(this, new GUIMessage(this, this, 4, 1));
			requestFocusInWindow();
			repaint();
		}
	}
	
	@Override
	protected void setBorder(){
		setBorderPainted(false);
	}
	
	/**
	 * Shows the popup menu horizontally centred on the cabinet.
	 */
	@Override
	public void showPopupMenu(){
		// Horizontally centred, and vertically at half the top inset.
		showPopupMenu(getWidth()/2, getITop()/2);
	}
	
	@Override
	public UltraCabinetModel getHwModel() {
		return (UltraCabinetModel)super.getHwModel();
	}
	
	/**
	 * A cabinet always counts as existing, unlike units.
	 */
	public boolean exists(){
    	return true;
    }
}
