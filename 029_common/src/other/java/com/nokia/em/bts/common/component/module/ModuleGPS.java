/*
 * Shows one GPS hardware unit as a selectable module in a cabinet view, with its properties,
 * context actions and painted border, all backed by a GpsHwModel cast from the inherited hwModel.
 * addProperties and updateProperties build the properties view, choosing a missing, pending,
 * present or not-available layout from the model and from whether a co-located blocking rule is
 * active. Actions pass from addActions into guiActionPerformed; a reset asks for confirmation,
 * clears the enabled flag and starts a reset scenario that reports failure through resetFailed.
 * setEnabledActions and updateActionTooltip read that flag to enable actions or explain why they
 * are disabled. User-visible texts come from STRINGS, filled once in the static initializer, and
 * equality, hashing and ordering go by the model id.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.GPSMaintenanceAccessAction;
import com.nokia.em.bts.common.action.rules.impl.GpsCtrlBlockForCoLocatedBtsRule;
import com.nokia.em.bts.common.component.BaseComponent;
import com.nokia.em.bts.common.component.ComponentAction;
import com.nokia.em.bts.common.component.ComponentActions;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.GuiActionEvent;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.gps.controller.GpsMaintenanceController;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.GpsHwModel;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.LinkedHwUnit;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.common.view.properties.PropertiesListener;
import com.nokia.em.bts.common.view.properties.PropertyGroup;
import com.nokia.em.bts.common.view.properties.PropertyTable;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsResetCallback;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.ActionRuleRegistry;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.layout.IndentedLayout;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.util.UiMetrics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ModuleGPS extends Module implements GpsResetCallback, ModuleComponent{

	/**
	 * Field initializers run after the static initializer, so STRINGS is already filled when this
	 * icon is loaded.
	 */
	private Icon icon = loadIcon(STRINGS[58]);
	/**
	 * Returned as is by getSelectionCodes, so every caller sees this same array.
	 */
	private int[] selectionCodes = {1};
	private JTable table;
	/**
	 * Built by createTableModel during construction; destroy casts it to HwModelTableModel, so an
	 * override of createTableModel must return that type.
	 */
	protected TableModel tableModel;
	protected FormPanel formPanel;
	/**
	 * False from the start of a reset until enable or resetFailed sets it back; canEnableAction
	 * and updateActionTooltip read it to gate GPS maintenance.
	 */
	protected boolean enabled = true;
	/**
	 * Set once the sync percentage is seen below 100, so that reaching 100 afterwards switches to
	 * the second icon and starts the timer.
	 */
	boolean blinking;				// current blinking state
	/**
	 * Fires every 10000 ms once started; it has no listener until getGpsIcon adds one.
	 */
	Timer blinkTimer = new Timer(10000, null);
	protected RamlDelivery ramlDelivery;
	private static final String[] STRINGS;

	// Encoded string table, decoded once when the class is loaded
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				""
		};
		// Each entry is decoded in order, so STRINGS[i] always matches encoded[i] and both arrays
		// have the same length.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with one of five keys, picked by its index modulo 5; index 7, for
	 * example, uses the third key because 7 % 5 = 2. Applying XOR again with the same key restores
	 * the character, and the result is interned so equal texts share one instance.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 113;
				break;
			case 2:
				key = 10;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ModuleGPS() {
		super();
		// initTable calls the overridable createTableModel, so a subclass override runs before
		// that subclass's own field initializers.
		initTable();
	}


	@Override
	public void updateUI() {
		setUI(GpsModuleUI.createUI(this));
	}

	@Override
	protected void onModelChanged() {
		// Checked before getGpsModel so a disposed module does not read its model.
		if (isDisposed())
			return;
		setName(getGpsModel().getName());
		super.onModelChanged();
	}

	/**
	 * Returns the hardware model of this GPS module.
	 * 
	 * @return the hardware model of this GPS module.
	 */
	public GpsHwModel getGpsModel()
	{
		// Gives null when no model is set and throws ClassCastException when hwModel is not a
		// GpsHwModel.
		return (GpsHwModel)hwModel;
	}

	@Override
	public int[] getSelectionCodes()
	{
		return selectionCodes;
	}

	@Override
	public void setAlarmSelected(int rowIndex) {
		super.setAlarmSelected(rowIndex);
		// Selects unit button 1 without a model only when it is not already selected, then scrolls
		// to y = 12.
		ModuleUnitButton unit = cabinet.getUnitButton(1);
		if (!unit.isSelected()) unit.selectFor((HwModel) null);
		scrollToY(12);		
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Drops events for this property whose old value is a HwUnit of another type than GPS;
		// every other event goes to the superclass.
		if ((evt.getOldValue() instanceof HwUnit) && STRINGS[0].equals(evt.getPropertyName())
				&& !HWModelTypes.GPS_UNIT_TYPE.equals(((HwUnit)evt.getOldValue()).getType())){
			return; 
		}else{
			super.propertyChange(evt);
		}
	}

	@Override
	protected String getTooltipText(){
		String res = "";
		// Without a model the tooltip is the empty string.
		if (getGpsModel()!= null){
			String addrStr = getGpsModel().toString(); 
			res =  addrStr + " " + translate(STRINGS[43]);
		}
		return res;
	}

	@Override
	public boolean isAvailable() {		
		// Evaluation stops at the first false term, so the two disposed checks come before the
		// model is read.
		return !getCabinet().getSiteView().isDisposed()
				&& !isDisposed()
				&& getGpsModel().isPresent()
				&& super.isAvailable(); 
				
	}

	/**
	 * Adds nothing, so this module shows no primary properties.
	 */
	@Override
	 protected void addPrimaryProperties( PropertyGroup dispGroup )
	{
	} 
	
	@Override
	protected void addProperties( PropertyGroup dispGroup )
	{
		super.addProperties(dispGroup);

		// Connection info is listed only while connected and when it has text to show.
		if (ConnInfo.isConnected() && LabelPainter.hasText(getConnInfo())){
			dispGroup.addProperty(translate(STRINGS[32]), getConnInfo());
		}
		
		if (getStatusText() != null && !getStatusText().isEmpty()) {
			dispGroup.addProperty(translate(STRINGS[27]), getStatusText());
		}		
		
		if (getPrimaryText() != null && !getPrimaryText().isEmpty()) {
			dispGroup.addProperty(translate(STRINGS[26]), getPrimaryText());
		}		
		
		addHwRevisionProperty(dispGroup);
		addHwNameProperty(dispGroup);
		
		// Revision and serial number are added only when non-empty, while the product code below
		// is always added.
		String revision = getGpsModel().getRevisionText();
		if (null != revision && !revision.isEmpty())
		{
			dispGroup.addProperty(translate(STRINGS[30]), revision);
		}

		String serialNumber = getGpsModel().getSerialText();
		if (null != serialNumber && !serialNumber.isEmpty())
		{
			dispGroup.addProperty(translate(STRINGS[31]), serialNumber);
		}

		dispGroup.addProperty(translate(STRINGS[29]), getGpsModel().getProductCode());

		addHwTypeProperty(dispGroup);
		
		// While the co-located blocking rule blocks, the sync icon, the model-specific rows, the
		// subclass rows and the status rows are all left out.
		if (!isCoLocatedBlocked()){
			dispGroup.addIconProperty(translate(STRINGS[28]), getGpsIcon(), getGpsStatusText());
			addModelSpecificProperties(dispGroup);
			addSubclassProperties(dispGroup);
			addStatusProperties(dispGroup);
		}
	}

	protected void addHwRevisionProperty(PropertyGroup dispGroup) {
		// Reads the site's hardware model through the cabinet's site view, not the GPS model;
		// nothing is added when the value is null or empty.
		String hwRvStr = getCabinet().getSiteView().getHwModel().getHwRevision();
		if (null != hwRvStr && !hwRvStr.isEmpty())
		{
			dispGroup.addProperty(translate(STRINGS[16]), hwRvStr);
		}
	}

	protected void addHwNameProperty(PropertyGroup dispGroup) {
		String hwStr = getCabinet().getSiteView().getHwModel().getHwName();
		if (null != hwStr && !hwStr.isEmpty())
		{
			dispGroup.addProperty(translate(STRINGS[14]), hwStr);
		}
	}

	protected void addHwTypeProperty(PropertyGroup dispGroup){
		// The hardware type also comes from the site model and is added even when it is empty.
		AbstractSiteModel cabinet2 = getCabinet().getSiteView().getHwModel();
		dispGroup.addProperty(translate(STRINGS[35]), cabinet2.getHwType());
	}

	/**
	 * Hook with no rows here; it runs only when not co-located blocked.
	 */
	protected void addModelSpecificProperties(PropertyGroup pg) {}

	protected void addSubclassProperties(PropertyGroup pg) {}

	@Override
	protected String getLabelText()
	{
		return hasModel() ? getGpsModel().getLabel() : "";
	}

	protected void addStatusProperties(PropertyGroup dispGroup) {		
		// The group header is added before the disposed check, so a disposed module gets the
		// header but no status rows.
		dispGroup.addGroupHeader(STRINGS[50], translate(STRINGS[52]));										
		if (isDisposed())
			return;
		dispGroup.addStatusProperty(STRINGS[48], translate(STRINGS[47]), getGpsModel().getOperationalState());
		dispGroup.addStatusProperty(STRINGS[53], translate(STRINGS[54]), getGpsModel().getAdministrativeState());
		dispGroup.addStatusProperty(STRINGS[49], translate(STRINGS[51]), getGpsModel().getUsageState()); 
	}

	@Override
	protected void updateProperties(PropertyTable table)
	{	
		// Cases are tried in order: a missing unit lists its description, a blocked but present
		// unit shows the pending row, a present unit shows the table, and any other unit shows the
		// not-available row.
		if (getGpsModel() == null)
			return;
		
		if (isMissing()) {
			table.clear();
			table.addText(translate(STRINGS[13]));
			if (hasModel())
				table.addText(getGpsModel().getDescription());			
		} else if(isCoLocatedBlocked()&&getGpsModel().isPresent()) {
			addPendingEntry(table);
		} else if(getGpsModel().isPresent()) {
			addTableEntry(table);
		} else {
			addNotAvailable(table);
		}
	}

	@Override
	public Object accept(ModuleVisitor moduleVisitor, int min, Object obj2)
	{
		// Double dispatch: the visitor's GPS-specific overload receives this module along with
		// both arguments unchanged.
		return moduleVisitor.visit(this, min, obj2);
	}

	/**
	 * Add the actions from the GPS menu for this module.
	 * 
	 * @param actions the list that the actions will be added to
	 * @param clickCount the number of mouse clicks
	 */
	@Override
	public void addActions(List<Action> actions, int clickCount) 
	{
		if (isDisposed())
			return;
		
		// Order of the menu: inherited actions, GPS maintenance, debug actions, then Properties,
		// which is added only on a double click.
		super.addActions(actions, clickCount);

		ComponentAction gpsAction = createAction(ComponentActions.GPS_MAINTENANCE, this);
		String unitName = getGpsModel().getName();
		// The description of the registered maintenance action is set to its tooltip formatted
		// with the unit name.
		getAction(ComponentActions.GPS_MAINTENANCE).setDescription(format(gpsAction.getTooltip(), new Object[]{unitName}));
		actions.add(gpsAction);

		addDebugActions(actions);			

		if (clickCount == 2) {
			actions.add(createAction(ComponentActions.PROPERTIES, this));
		}
	}

	@Override
	protected void addOptionalActions(List<Action> actions) {		
		// Unit info is offered only for a GPS that has a model and is not a slave.
		if (hasModel() && !getGpsModel().isSlave())
			actions.add(createAction(ComponentActions.UNIT_INFO, this));
	}

	/**
	 * Add actions supported while debugging.
	 * 
	 * @param actions the list of actions
	 */
	protected void addDebugActions(List<Action> actions)
	{
		String actionsStr = System.getProperty(STRINGS[34]);
		// The property value is lower-cased before the search but the marker is not; the reset
		// action is offered only when the marker is found and the connection is not read-only.
		if (actionsStr!= null && actionsStr.toLowerCase().indexOf(STRINGS[33]) > -1 && !ConnInfo.isReadOnly()){
			ComponentAction action = createAction(ComponentActions.GPS_RESET, this);
			setTooltipsFor(action);
			actions.add(action);
		}
	}
	
	/**
	 * Each later check overwrites the description set before it, so a unit that does not exist
	 * gets the blocked text even when it is also co-located blocked.
	 */
	private void setTooltipsFor(ComponentAction action) {
		getAction(ComponentActions.GPS_RESET).setDescription(action.getTooltip());
		if(!hasConflictingAction())
			getAction(ComponentActions.GPS_RESET).setDescription(getDisableText());
		if(isCoLocatedBlocked())
			getAction(ComponentActions.GPS_RESET).setDescription(getDeferredText());
		if(!exists())
			getAction(ComponentActions.GPS_RESET).setDescription(getBlockedText());
	}
	
	protected String getDisableText(){
		return translate(STRINGS[56]);
	}
	
	protected String getDeferredText(){
		return translate(STRINGS[45]);
	}
	
	protected String getBlockedText(){
		return translate(STRINGS[44]);
	}

	public boolean hasConflictingAction() {		
		// Returns the isAllowed result of the first rule whose text contains the marker and false
		// when no rule matches; canDefer needs true here to enable a reset.
		List<ActionRule> list = (List<ActionRule>) (List) ActionRuleRegistry.getInstance().getRules();
		for(ActionRule rule: list) {
			if(rule.toString().contains(STRINGS[55]))
				return rule.isAllowed();
		}
		return false;
	}
	
	/**
	 * Perform a GUI action of this GPS module.
	 * 
	 * @param guiActionEvent the event for the GUI action to perform
	 */
	@Override
	public void guiActionPerformed(GuiActionEvent guiActionEvent)
	{
		if (isDisposed())
			return;
		
		switch (guiActionEvent.getActionId())
		{
		// Action id 80 opens maintenance and id 81 runs the reset flow; any other id goes to the
		// superclass.
		case 80:
			openMaintenance();
			break;
		case 81:
		{
			String gpsFullId = "";
			if (getGpsModel() != null) 
				gpsFullId = getGpsModel().getName();
			String question = ComponentUtil.format(STRINGS[25], gpsFullId);
			// The reset stops here when the user does not confirm, when executeOperationFor
			// returns false, or when the asset registry is secured, which shows a message instead.
			if (!confirm(translate(STRINGS[24]), question, ""))				
				return;
			if(!CoreAssetRegistry.executeOperationFor(null, translate(STRINGS[21])))
				return;
			if (CoreAssetRegistry.isSecured()) {
				DialogUtil.showMessage(translate(STRINGS[23]));
				return;
			}
			// Cleared before the scenario starts, so maintenance stays disabled until enable or
			// resetFailed runs.
			enabled = false;
			setEnabledActions(true);
			FactoryConfig.log(STRINGS[22], gpsFullId);
			// A proxy of this module is passed as the callback that the reset scenario reports
			// back to.
			CoreAssetRegistry.getScenario().resetGps((GpsResetCallback)CoreHelper.createProxy(this), getGpsModel().getAddress()).start();			
			break;
		}
		default:
			super.guiActionPerformed(guiActionEvent);
			break;
		}
	}

	protected void openMaintenance(){ 
		((GpsMaintenanceController)ActionRegistry.getAction(GPSMaintenanceAccessAction.class)).execute();
	}

	/*
	 * Re-enables the GPS actions.
	 */
	public void enable() {
		enabled = true; 
		setEnabledActions(true);
	}

	@Override
	public void resetFailed(int deviceErrorCode){
		// For device error code 87 no dialog is shown and the enabled flag stays false.
		if (deviceErrorCode == 87)
			return;
		String elementName = "";
		if (getGpsModel() != null) 
			elementName = getGpsModel().getName();
		
		FactoryConfig.log(STRINGS[18], elementName);
		String message = ComponentUtil.format(STRINGS[19], elementName);
		String message2 = ComponentUtil.format(STRINGS[20], elementName);

		// The dialog gets the site view as its parent only when a cabinet exists, and null
		// otherwise.
		DialogUtil.showError(translate(STRINGS[17]),message , message2,null, getCabinet()!= null ? getCabinet().getSiteView() : null);
		enabled = true;
		setEnabledActions(true);
	}

	private boolean confirm(String title, String message, String question)
	{
		// True only when the dialog returns the ok label; any other answer or a null result gives
		// false.
		String ok = STRINGS[37];		
		boolean result = false; 
		String dialogResult = DialogUtil.showOptionDialog(title, message,
				question, new String[]{ok, STRINGS[36]}, 0, null, getCabinet()!= null ? getCabinet().getSiteView() : null);
		if (ok.equals(dialogResult))
		{
			result = true;
		}
		return result;
	}
	
	@Override
	protected void setEnabledActions() {
		// Nothing changes unless the selection is relevant; Properties is then enabled before the
		// site-reset, disposed and detached checks, so it stays available in those states.
		if(!isRelevantSelection())
			return;
		getAction(ComponentActions.PROPERTIES).setEnabled(true); 
		if (isSiteResetActive() || isDisposed() || isDetached()) {
			return;
		}
		getAction(ComponentActions.GPS_RESET).setEnabled(canDefer());
		getAction(ComponentActions.UNIT_INFO).setEnabled(getGpsModel().isSupported() && !getGpsModel().isBusy());
		getAction(ComponentActions.GPS_MAINTENANCE)
		.setEnabled(canEnableAction());
		updateActionTooltip();
	}

	@Override
	protected boolean isRelevantSelection() {
		// With no properties view the selection is never relevant. For a slave GPS, a selected
		// system module or another selected slave GPS counts; otherwise only this module being
		// selected counts.
		PropertiesListener pView = findPropertiesView();
		if (pView != null) {
			if(getGpsModel()!= null && getGpsModel().isSlave())
				return (pView.getSelectedComponent() instanceof ModuleSystem) || ((pView.getSelectedComponent() instanceof ModuleGPS) && ((ModuleGPS)pView.getSelectedComponent()).hasModel() && 
					((ModuleGPS)pView.getSelectedComponent()).getGpsModel().isSlave());
			return pView.getSelectedComponent() == this;
		} else {
			return false;
		}
	}

	/**
	 * Runs only for a disabled maintenance action and wraps its current description with the texts
	 * of the first matching reason: co-located blocking, then unit not present, then disabled flag
	 * or state code 58.
	 */
	private void updateActionTooltip() {
		if(!getAction(ComponentActions.GPS_MAINTENANCE).isEnabled()) {
			String modifyTooltip = getAction(ComponentActions.GPS_MAINTENANCE).getDescription();
			if((getGpsModel() != null) && isCoLocatedBlocked() ){				
				getAction(ComponentActions.GPS_MAINTENANCE).setDescription( 
						STRINGS[5]
								+ modifyTooltip
								+ STRINGS[4]
										+ translate(STRINGS[8])
										+ STRINGS[12]);
			}else if((getGpsModel() != null) && !getGpsModel().isPresent()){
				getAction(ComponentActions.GPS_MAINTENANCE).setDescription( 
						STRINGS[7]
								+ modifyTooltip
								+ STRINGS[3]
										+ translate(STRINGS[6])
										+ STRINGS[11]);			
			}
			else if ((getGpsModel() != null) && (!enabled || getGpsModel().getStateCode() == 58)){
				getAction(ComponentActions.GPS_MAINTENANCE).setDescription( 
						STRINGS[2]
								+ modifyTooltip
								+ STRINGS[10]
										+ translate(STRINGS[9])
										+ STRINGS[1]);
			}			
		}
	}
	 protected boolean canDefer(){
		 // A reset is possible only when the unit exists, is not co-located blocked and
		 // hasConflictingAction returns true.
		 return exists() && !isCoLocatedBlocked() && hasConflictingAction();
	}

	protected boolean canEnableAction(){
		if(getGpsModel() == null)
			return false;
		// Maintenance needs a present unit, the enabled flag set, a state code other than 58 and
		// no co-located blocking.
		return getGpsModel().isPresent() && enabled && getGpsModel().getStateCode() != 58 && !isCoLocatedBlocked(); 
	}
	
	/*
	 * Create the table shown in the properties view.
	 */
	protected void initTable() {		
		table = new WidgetTable();     
		// Header resizing and reordering are turned off because sizeColumns fixes the widths.
		table.getTableHeader().setResizingAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		tableModel = createTableModel();		
		table.setModel(tableModel);
		sizeColumns();
		
		IndentedLayout indentedLayout = new IndentedLayout(4, 0, 0, 6);		
		formPanel = new FormPanel(indentedLayout);
		formPanel.add(table.getTableHeader());
		formPanel.add(table);
		
		// A table that starts with no rows is hidden; addTableEntry shows it again once rows
		// exist.
		updateTableVisibility();
		
	}
	
	protected HwModelTableModel createTableModel() {		 
		return new HwModelTableModel();
	}
	
	protected void updateTableVisibility() {
		// Only ever hides the panel; making it visible again is left to addTableEntry.
		if(tableModel.getRowCount() == 0) 
			formPanel.setVisible(false);
	}	
	
	/**
	 * Resizes the table columns based on the size of the UI table column texts
	 */
	protected void sizeColumns() {
		int columnCount = table.getColumnModel().getColumnCount();		
		for (int i=0; i<columnCount; i++) {	
			TableColumn col = table.getColumnModel().getColumn(i);
			// Header width times 2.0 for column 0, 1.3 for column 2 and 1.5 for the rest; a
			// 50-pixel header gives 100, 65 and 75.
			int width = (int)Math.round( FontUtil.getHeaderWidth( col, getFont()) * ((i==2) ? 1.3 : (i==0) ? 2.0 : 1.5) );
			col.setMinWidth(width);
			col.setPreferredWidth(width);
			col.setWidth(width);
		} 
	}	

	protected void addNotAvailable(PropertyTable table ) {			
		table.addHeader((String) null);
		// Called when the unit is not present; the row shows a translated text with the module
		// icon.
		table.addIconRow(translate(STRINGS[57]),icon, null,null); 
	}

	protected void addTableEntry(PropertyTable table) {
		table.addHeader( translate(STRINGS[39]));
		// With rows, the shared form panel is made visible and embedded; without rows only a
		// translated text is added.
		if ( tableModel.getRowCount() > 0 ) {
			formPanel.setVisible(true);
			table.addComponent(formPanel, null, null);
		} else {
			table.addText(translate(STRINGS[38]));
		}
	}

	protected void addPendingEntry(PropertyTable table ){
		table.addHeader((String) null);
		table.addIconRow(translate(STRINGS[15]),icon,null,null);		
	}
	
	protected String getGpsStatusText() {
		String res = "";
		// Returns null for a disposed module and the empty string when the sync percentage is -1.
		if (isDisposed())
			return null;		
		if(getGpsModel().getSyncPercentage()!= -1){
			int percentage = getGpsModel().getSyncPercentage();		
			// For 42 the text is formatted with 42; for 100 or more a fixed translated text is
			// used.
			if(percentage<100){
				res = ComponentUtil.format(STRINGS[59], percentage);
			}else
				res = translate(STRINGS[60]);
		}
		return res;
	}

	protected Icon getGpsIcon(){
		Icon gpsIcon = null;
		if (isDisposed())
			return null;
		int percentage = getGpsModel().getSyncPercentage();

		// Below 100 the first icon is loaded and blinking is set; at exactly 100 after blinking
		// the second icon is loaded, a BlinkTimerListener is added and the timer starts; otherwise
		// null.
		if(percentage != -1 && percentage<100){
			gpsIcon = loadIcon(STRINGS[41]);
			blinking = true;
		}else if((percentage == 100) && blinking ){
			gpsIcon = loadIcon(STRINGS[42]);						   
			blinkTimer.addActionListener(new BlinkTimerListener());
			blinkTimer.start();						
		}
		return gpsIcon; 
	}
	
	
	@Override
	public void registerListeners() {
		super.registerListeners();
		// Listens on the cabinet model for a single property, handled by propertyChange.
		getCabinet().getCabinetModel().addPropertyChangeListener(STRINGS[46], this);
	}
	
	@Override
	public int compareTo(Module o) {		
		// Non-GPS modules sort as less than this one, and a missing model on either side compares
		// equal; ids 5 and 3 give 2.
		if(!(o instanceof ModuleGPS))
			return -1;
		GpsHwModel obj = ((ModuleGPS)o).getGpsModel();
		if(!hasModel() || obj==null)
			return 0;
		if(getGpsModel().getId() != obj.getId())
			return getGpsModel().getId()-obj.getId();
		else 
			return 0;
	}
	
	@Override
	public ModuleComponent getLinkedComponent(){
		// Returns null when the cabinet is disposed or has no master GPS; otherwise looks up the
		// master's module by id, type and name.
		if (cabinet.isDisposed() || cabinet.getCabinetModel().getMasterGps() == null )
			return null;
		else{
		    LinkedHwUnit master = cabinet.getCabinetModel().getMasterGps();
			return  cabinet.findModule(master.getId(), master.getType(), master.getName()); 			
		}		
	}
	@Override
	public List<? extends ModuleComponent> getSubItems() {
		// Has no sub-items; the shared empty list cannot be modified.
		return Collections.EMPTY_LIST;
	}
	
	@Override
	protected void setBorder() {
		// The border shape is inset by the module insets and made one pixel wider and taller than
		// the inner area.
		setBorder(new AbstractModuleBorder(){
			@Override
			public Insets getBorderInsets( Component c )
			{
				return ComponentSizes.getModuleInsets(ModuleGPS.this);
			}

			@Override
			protected Shape getBorderShape( int x, int y, int w, int h )
			{
				Insets insets = getBorderInsets(ModuleGPS.this);
				return LabelPainter.createModuleShape(ModuleGPS.this,  x + insets.left, y + insets.top,
						w - insets.left - insets.right + 1, h - insets.top - insets.bottom + 1, true, -1, -1 );
			}

			@Override
			protected void paintBorder( Graphics2D g2, Color color )
			{
				LafShapes.paintModuleBorder(g2, ModuleGPS.this, 0, 0, ModuleGPS.this.getWidth(), ModuleGPS.this.getHeight());
			}			
		});		
	}
	
	@Override
	public Dimension getPreferredSize() {
		// An extension BBU adds a scaled 22 pixels and a visible RAE unit adds a scaled 34, so
		// with both present the width grows by scale(22) + scale(34).
		Dimension preferred =  computeSize();
		if (getCabinet().hasModel()  && getCabinet().getCabinetModel().hasExtensionBbu()){
			preferred.width += UiMetrics.scale(22);
		}
		if (ViewLevel.ViewUnit.UNIT.isVisible(getCabinet(), ModuleRaeImpl.class)){
			preferred.width += UiMetrics.scale(34);
		}			
		return preferred;
	}
	
	@Override
	public int getRowHeight()
	{
		// Fixed row height, whatever the font or scale.
		return 20;				
	}

	@Override
	public int getHeightOffset()
	{		
		Insets insets = getInsets();
		// With a top inset of 2 and a bottom inset of 1 the offset is 3.
		return 6 - insets.top - insets.bottom;
	}
	
	@Override
	public JToggleButton getToggleButton() {
		// The module itself serves as the toggle button and as the component.
		return this;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal only when both modules have a model and the model ids match; a module without a
		// model is equal to no other module.
		if ( !(obj instanceof ModuleGPS)) 
			return false;
		GpsHwModel otherModel = ((ModuleGPS)obj).getGpsModel();
		if( otherModel == null  || getGpsModel() == null)
			return false;
		return  getGpsModel().getId() == otherModel.getId();

	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Without a model the superclass hash is used; otherwise the result is 31 * (31 + type
		// hash) + id.
		if(getGpsModel() == null)
			return super.hashCode();
		result = prime * result + getGpsModel().getType().hashCode();
		result = prime * result + getGpsModel().getId();
		return result;
	}
	
	@Override
	public void destroy() {
		// Removes the cabinet-model listener and runs the superclass destroy before disposing the
		// table model.
		getCabinet().getCabinetModel().removePropertyChangeListener(STRINGS[40], this);  
		super.destroy();
		((HwModelTableModel)tableModel).dispose();		
	}
	
	protected boolean isCoLocatedBlocked(){
		GpsCtrlBlockForCoLocatedBtsRule gpsCtrlBlockForCoLocatedBtsRule = (GpsCtrlBlockForCoLocatedBtsRule)ActionRuleRegistry.getInstance().getRule(GpsCtrlBlockForCoLocatedBtsRule.class);
		// Gives false when no such rule is registered.
		return gpsCtrlBlockForCoLocatedBtsRule != null?gpsCtrlBlockForCoLocatedBtsRule.isBlocking():false;
	}
	
	/**
	 * Gets all components that are selected together with this component. 
	 * 
	 * @return List of BaseComponent
	 */
	@Override
	public List<? extends BaseComponent> getChildren() {
		// For a slave GPS with a master, the master's component comes first in the list, followed
		// by this module.
		List elementSubModuleList = new ArrayList<>();
		if(hasModel() && getGpsModel().isSlave() && getGpsModel().getMaster() != null)
			elementSubModuleList.add(getCabinet().getComponentRegistry().findComponent(getGpsModel().getMaster().getModuleKey()));
		elementSubModuleList.add(this);			
		return elementSubModuleList;
	}

	@Override
	public HwUnit getHwUnit() {
		// The same GPS model object serves as both the hardware unit and the hardware model.
		return getGpsModel();
	}

	@Override
	public HwModel getHwModel() {
		return getGpsModel();
	}
	
}
