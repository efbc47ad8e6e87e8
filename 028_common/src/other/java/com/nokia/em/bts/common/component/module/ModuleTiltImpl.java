/*
 * Shows one RET tilt unit as a node in a cabinet's module tree, with a RetUnit as its model, and
 * registers that node with the RetController service once a model is set. The detail and popup
 * builders read the RetUnit and the String[][] label/value table from ModuleRegistry.getProperties
 * and add rows to DetailsProperties in a fixed order. The visitor methods answer mode queries from
 * radios, systems, FSPs, cells, cell groups and buttons about whether they relate to this tilt.
 * Text keys come from the TEXT array, filled once in the static initializer, and are mostly passed
 * through getText. The static BaseComponent.flowFlag is read by many methods and decides whether
 * loops stop after the first element and whether some early returns happen.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaRetDialogAction;
import com.nokia.em.bts.common.antenna.ret.RetController;
import com.nokia.em.bts.common.component.ComponentActionIds;
import com.nokia.em.bts.common.component.ComponentEvent2;
import com.nokia.em.bts.common.component.xml.XmlElement;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.view.properties.DetailsProperties;
import com.nokia.em.bts.common.view.properties.EventProperties;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.EqualityUtil;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.SizeUtil;

import java.awt.Font;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Tilt component whose inherited model field must hold a RetUnit; most methods reach it through
 * getRetUnit.
 */
public class ModuleTiltImpl  extends ModuleAntennaDevice implements TiltModule {
    private static final long serialVersionUID = 1L;

    /* Encoded text keys, decoded once when the class is loaded */
    private static final String[] TEXT;

    static {
        // Each entry is decoded by its position, and later code uses that position as the TEXT
        // index, so entries must keep their order.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // TEXT has the same length as encoded, 47 entries, so the indices used in this class, at
        // most 46, must stay below that length.
        TEXT = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXT[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs every character with a key chosen by its position.
     */
    private static String decode(final String aValue) {
        // toCharArray returns a fresh array, so the caller's string is not changed.
        char[] chars = aValue.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; for example position 7 gives 7 % 5 = 2, so it
            // is XORed with 35.
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 83;
                    break;
            }
            // XOR with the same key is its own inverse, so applying decode twice returns the input
            // string.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one String instance.
        return new String(chars).intern();
    }

    /**
     * The listener argument is discarded and nothing is stored; the method is final, so subclasses
     * cannot change this.
     */
    @Override
    public final void setModuleTiltListener(final TiltListener aListener) {
    }
    
    
    /**
     * Model accessor
     * 
     */      
    public RetUnit getRetUnit() {
        // Plain cast of the inherited model: a null model gives null, and a model that is not a
        // RetUnit throws ClassCastException.
        return (RetUnit) model;
    }
    
    @Override
	public void setValues(final ModuleCabinet aCabinet, final XmlElement aElement, final HwModel aModel) {
        // The superclass handles the cabinet, element and model first; registration below happens
        // only when a model was passed.
        super.setValues(aCabinet, aElement, aModel);
        
        if (aModel != null) {
        	//register the tilt with the RET controller
            RetController retController = (RetController) PoseidonRuntime.getInstance().getService(RetController.class);
            retController.addTilt(this, aModel.getId());          	
        }
    }

    
    /**
     * RET tilt item.
     * 
     * @return hwItem, or null without a model
     */     
    @Override
    public HwItem getHwItem() {
    	// Guarded by hasModel so that a node without a model returns null instead of calling into
    	// a missing RetUnit.
    	return hasModel() ? getRetUnit().getHwItem() : null;
    }
 
    
    @Override
    protected boolean shouldDraw() {
    	boolean drawElement = false;
        
        // Drawing needs both the global drawing switch and a rack tilt unit; getRetUnit is called
        // without a model check, so a model is expected here.
        if (ObservableNode.isDrawingEnabled() && getRetUnit().isRackTilt()) {
            drawElement = true;   
        }
        
        return drawElement;
    }

    protected String getStatusText() {
        // Status text is looked up fresh on each call through getText.
        return getText(TEXT[36]);
    }
 

    @Override
    protected void fillStatusProperties(final EventProperties aEventProps) {
    	//default
        super.fillStatusProperties(aEventProps);
    	
        // The superclass defaults have already been added, so a disconnected unit keeps only those
        // and gets no tilt status event.
        if (isDisconnected()) {
        	return;
        }
        
        // A status event is added only for a unit that is not suspended, has a model and whose
        // status code is not 39.
        if (!getRetUnit().isSuspended() && hasModel() && getRetUnit().getStatusCode() != 39) {
            aEventProps.addEvent(getStatusText());
        }
    }

    
    @Override
	protected void fillDetails(final DetailsProperties aDetailsProperties) {
    	
		// Nothing is added for a component in error, not even a header.
		if (hasError()) {
			return;
		}
    	
		RetUnit tiltUnit = getRetUnit();
		// Rows of this table are [label, value] pairs; rows 0 to 14 and 16 are read below, so it
		// needs at least 17 rows of two entries each.
		String[][] retProps = ModuleRegistry.getProperties(tiltUnit.getId());
		
		// Order of sections: unit rows, then the status header and its rows, then
		// appendDeviceDetails last.
		fillUnitDetails(aDetailsProperties, tiltUnit, retProps);
		
		fillStatusDetails(aDetailsProperties, tiltUnit, retProps);
		
		appendDeviceDetails(aDetailsProperties, tiltUnit);
    }

    /**
	 * @param aDetails
	 * @param aTiltUnit 
	 * @param aRetProperties
	 */
	protected void fillStatusDetails(DetailsProperties aDetails, RetUnit aTiltUnit, String[][] aRetProperties) {
		// Header key TEXT[39] is passed as is, while the header text goes through getText.
		aDetails.addHeader(TEXT[39], getText(TEXT[42]));
		addSolutionDetails(aDetails);
		// Row 12 is shown only for RCU units.
		if (aTiltUnit.isRcu()) {
			aDetails.addSectionRow(TEXT[41], aRetProperties[12][0], aRetProperties[12][1]);
		}

		addVersionDetails(aDetails, aRetProperties);

		// Row 14 is shown for every unit.
		aDetails.addSectionRow(TEXT[45], aRetProperties[14][0], aRetProperties[14][1]);

		// The icon is chosen from the unit's status code, while the shown text is the link status.
		aDetails.addIconRow(TEXT[44], getText(TEXT[46]), getStatusIcon(getRetUnit().getStatusCode()),
				getRetUnit().getLinkStatus());
		
		// Value of row 16; it is compared by equals below, so it must not be null.
		final String status = aRetProperties[16][1];

		// An icon is shown only when the row 16 value matches the looked-up text of TEXT[43];
		// otherwise the row has no icon.
		aDetails.addIconRow(TEXT[40], aRetProperties[16][0], status.equals(getText(TEXT[43])) ? loadIcon(TEXT[38]) : null, status);
	}

	/**
	 * @param aDetails
	 * @param aRetProperties
	 */
	protected void addVersionDetails(DetailsProperties aDetails, final String[][] aRetProperties) {
		// The info icon appears only when the row 13 value is non-empty; an empty value still adds
		// the row, without an icon.
		aDetails.addIconRow(TEXT[37], aRetProperties[13][0], aRetProperties[13][1].equals("") ? null : IconFactory.getInfoIcon(), aRetProperties[13][1]);
	}

	/**
	 * @param aDetails
	 */
	protected void addSolutionDetails(DetailsProperties aDetails) {
		// The state row is added only when getIcon(1) returns an icon, and it always has empty
		// text.
		if (getIcon(1) != null) {
			aDetails.addIconRow(TEXT[17], getText(TEXT[18]), super.getStateIcon(), "");
		}
	}

    /**
     * @param aDetails
     * @param aRetUnit
     * @param aRetProperties 
     * 
     */
    protected void fillUnitDetails(final DetailsProperties aDetails, RetUnit aRetUnit, String[][] aRetProperties) {
    	// A header with the unit's toString text opens the details only when the tilt is linked to
    	// exactly one unit.
    	if (hasSingleRadio(aRetUnit)) {
    		aDetails.addHeader("", aRetUnit.toString());
    	}

    	addSiteDetails(aDetails);
        // Non-RCU units get one fixed row taken from looked-up texts instead of the table.
        if (!aRetUnit.isRcu()) {
            aDetails.addRow(getText(TEXT[21]), getText(TEXT[20]));
        }
        aDetails.addRow(aRetProperties[0][0],aRetProperties[0][1]);

        aDetails.addRow(aRetProperties[1][0],aRetProperties[1][1]);

        String mac = aRetProperties[2][1];
        // For a non-null value both checks mean non-empty; the MAC row also needs the unit to
        // report the MAC as visible.
        final boolean isMacSupported = !"".equals(mac) && !mac.isEmpty();
        if (isMacSupported && getRetUnit().isMacVisible()) {
            aDetails.addRow(aRetProperties[2][0],mac);
        }
        addInterfaceDetails(aDetails, aRetUnit);

        aDetails.addRow(aRetProperties[3][0],aRetProperties[3][1]);

        String location = aRetProperties[4][1];
        // The location row is skipped when the row 4 value is empty.
        final boolean isLocationSupported = !"".equals(location) && !location.isEmpty();
        if (isLocationSupported) {
            aDetails.addRow(aRetProperties[4][0],location);
        }
        // Computed for every unit but used only in the RCU branch below.
        final boolean row7Marked = aRetProperties[7][1].equals(getText(TEXT[22]));
        
        // Rows 5, 6 and 7 are shown only for RCU units; row 7 carries the info icon when it
        // matched TEXT[22].
        if(aRetUnit.isRcu()) {
            aDetails.addRow(aRetProperties[5][0],aRetProperties[5][1]);

            aDetails.addRow(aRetProperties[6][0],aRetProperties[6][1]);

            aDetails.addIconEntry(aRetProperties[7][0], row7Marked ? IconFactory.getInfoIcon() : null, aRetProperties[7][1]);
        }

        // Row 8 depends on a registry-wide switch and not on the unit.
        if(ModuleRegistry.isExtendedInfoEnabled()) {
            aDetails.addRow(aRetProperties[8][0],aRetProperties[8][1]);
        }

        if(aRetUnit.isRcu()) {
            // Row 9 gets the info icon when its value equals the looked-up text of TEXT[19].
            boolean row9Marked = aRetProperties[9][1].equals(getText(TEXT[19]));
            aDetails.addIconEntry(aRetProperties[9][0], row9Marked ? IconFactory.getInfoIcon() : null, aRetProperties[9][1]);

        }

        // Rows 10 and 11 close the unit section for every unit.
        aDetails.addRow(aRetProperties[10][0],aRetProperties[10][1]);

        aDetails.addRow(aRetProperties[11][0],aRetProperties[11][1]);
	}

    
    /**
     * 
     * @param aDetails
     * @param aTiltUnit
     */
    private void addInterfaceDetails(final DetailsProperties aDetails, final RetUnit aTiltUnit) {
        // The interface row is considered only in extended connection mode, and EqualityUtil
        // filters out a null or empty id.
        if (ConnInfo.isExtendedMode()) {
            String iface = aTiltUnit.getInterfaceId();
            if (!EqualityUtil.isNullOrEmpty(iface) && iface != TEXT[12]) {
                aDetails.addRow(getText(TEXT[13]), iface);
            }
        }
    }

    /**
	 * @param aRetUnit
	 */
	private boolean hasSingleRadio(RetUnit aRetUnit) {
		// True only for a rack tilt whose linked-unit list exists and has exactly one element; a
		// list of two gives false.
		return aRetUnit.isRackTilt() && aRetUnit.getLinkedUnits() != null && aRetUnit.getLinkedUnits().size() == 1;
	}

    /**
     * @param aDetails
     */
    protected void addSiteDetails(final DetailsProperties aDetails) {
        String siteKey = getRetUnit().getSiteKey();     
        // The site row is added only when ObservableNode.isValid accepts the key.
        if (ObservableNode.isValid(siteKey)) {
        	aDetails.addRow(getText(TEXT[4]), siteKey);
        }
    }

    /**
     * @return decimal value of the unit, or an empty string
     */
    protected String getDecimalValue() {
        // A component in error reports an empty string instead of a number.
        if (hasError()) {
            return "";
        }
        
        // A null decimal also yields an empty string; otherwise BigDecimal.toString is used, which
        // can give exponent form such as 1E+3 for negative scales.
        BigDecimal proposedBaud = getRetUnit().getDecimal(TEXT[0]);
        if (proposedBaud != null) {
            return proposedBaud.toString();
        }
        
        return "";
    }

    /**
     * @return label for the decimal value
     */
    protected String getDecimalLabel() {
        // Label for the value from getDecimalValue; the two are always added as one row.
        return getText(TEXT[1]);
    }
    
	
	@Override
	protected void fillPopupDetails(DetailsProperties aDetailsProperties) {
		// doLoop is true when flowFlag is clear; it decides the early returns below.
		final boolean doLoop = !BaseComponent.flowFlag;
		
        final RetUnit retUnit = getRetUnit();
        // Without a unit nothing is added.
        if (retUnit == null) {
            return;
        }

        final String moduleId = String.valueOf(retUnit.getId());
        final String siteName = getSiteName();
        // Plain concatenation with no separator, so location A, model B and vendor C give ABC; a
        // null part appears as the text null.
        final String moduleType = retUnit.getHwLocation() + retUnit.getModelName() + retUnit.getVendorCode();

        // With no site name the popup gets no section at all.
        if (siteName != null && !siteName.isEmpty()) {
            // A rack tilt gets its own section, plus a heading only when flowFlag is set; other
            // tilts get only the heading.
            if (retUnit.isRackTilt()) {
                aDetailsProperties.addSection(moduleType, moduleId,
                        retUnit.toString());
                if (!doLoop) {
                    aDetailsProperties.addSectionHeading(moduleId, 
                    		ObservableNode.getHeading(this, 5));
                }
            } else {
                aDetailsProperties.addSectionHeading(moduleId, 
                		ObservableNode.getHeading(this, 5));
            }

            // A disconnected, non-suspended unit gets two status rows; when flowFlag is clear the
            // popup ends there.
            if (isDisconnected() && !retUnit.isSuspended()) {
                aDetailsProperties.addStatusRow(moduleId,
                        getText(TEXT[2]),
                        getText(TEXT[3]));
                aDetailsProperties.addStatusRow(moduleId, "", retUnit.getDetailText());
                
                if (doLoop) {
                	return;
                }
            }

            // The module rows are added when the unit is connected, when it is suspended, or when
            // flowFlag is set.
            addModuleDetails(aDetailsProperties, retUnit, moduleId);
        }
    }

    
	/**
     * @param aDetailsProperties
	 * @param aRetUnit 
	 * @param aModuleId 
     */
    private void addModuleDetails(final DetailsProperties aDetailsProperties, RetUnit aRetUnit, final String aModuleId) {
		
    	// Same flowFlag rule as in fillPopupDetails, used for the suspended case below.
    	final boolean doLoop = !BaseComponent.flowFlag;
        
	    // Non-RCU units get a fixed type row; RCU units of a non-reference model kind get the
	    // decimal row instead.
	    if (!aRetUnit.isRcu()) {
	        aDetailsProperties.addSectionRow(aModuleId,
	                getText(TEXT[29]),
	                getText(TEXT[34]));
	    }
        if (aRetUnit.isRcu() && !isSameModelType(aRetUnit)) {
            aDetailsProperties.addSectionRow(aModuleId, getDecimalLabel(), getDecimalValue());
        }
        // Site name row is always present in this section.
        aDetailsProperties.addSectionRow(aModuleId,
                getText(TEXT[30]),
                getSiteName());

        // The location row is skipped when the location is null or empty.
        String hwLocation = aRetUnit.getHwLocation();
        if (hwLocation != null && !hwLocation.isEmpty()) {
            aDetailsProperties.addSectionRow(aModuleId,
                    getText(TEXT[35]),
                    hwLocation);
        }
        aDetailsProperties.addSectionRow(aModuleId,
                getText(TEXT[32]),
                aRetUnit.getVendorCode());
        aDetailsProperties.addSectionRow(aModuleId,
                getText(TEXT[27]),
                aRetUnit.getModelName());
        
        // The interface row needs extended mode and a model kind other than the reference type.
        if (ConnInfo.isExtendedMode() && !isSameModelType(aRetUnit)) {
            aDetailsProperties.addSectionRow(aModuleId,
                    getText(TEXT[26]),
                    aRetUnit.getInterfaceId());            
        }
        // RCU units get a description built by ModuleRegistry.
        if (aRetUnit.isRcu()) {
	        aDetailsProperties.addSectionRow(aModuleId,
	            getText(TEXT[31]),
	            ModuleRegistry.describeUnit(aRetUnit));

        }

        // Item rows come before the state and link rows.
        addItemDetails(aDetailsProperties, aRetUnit, aModuleId);

        // The component's own state icon sits beside the unit's communication status text.
        aDetailsProperties.addIconRow(aModuleId,
                getText(TEXT[23]),
                super.getStateIcon(), aRetUnit.getCommStatus());

        // As in fillStatusDetails, the icon follows the status code and the text shows the link
        // status.
        aDetailsProperties.addIconRow(aModuleId, getText(TEXT[25]),
                getStatusIcon(getRetUnit().getStatusCode()), aRetUnit.getLinkStatus());
       
        // A suspended unit gets a status row and, when flowFlag is clear, no further status row.
        if (aRetUnit.isSuspended()) {
            aDetailsProperties.addStatusRow(aModuleId,
                    getText(TEXT[28]),
                    getText(TEXT[33]));
            if (doLoop) {
                return;
            }
        }
        // The final status row is skipped for status code 39, matching fillStatusProperties.
        if (hasModel() && getRetUnit().getStatusCode() != 39) {
            aDetailsProperties.addStatusRow(aModuleId,
                    getText(TEXT[24]),
                    getStatusText());
        }
	}


    /**
     * @param aDetailsProperties
     * @param aRetUnit 
     * @param aModuleId 
     * 
     */
    protected void addItemDetails(final DetailsProperties aDetailsProperties, RetUnit aRetUnit, final String aModuleId) {
        // formatItems is called up to three times; an empty result adds a plain row with that
        // empty text and, with flowFlag clear, returns before the icon row.
        if ("".equals(ModuleRegistry.formatItems(aRetUnit.getItems()))) {
            aDetailsProperties.addSectionRow(aModuleId,
                    getText(TEXT[15]),
                    ModuleRegistry.formatItems(aRetUnit.getItems()));
            if (!BaseComponent.flowFlag) {
            	return;
            }
        }

        // Reached when items format to non-empty text, or when flowFlag is set; then the row
        // carries the info icon.
        aDetailsProperties.addIconRow(aModuleId,
                getText(TEXT[16]),
                IconFactory.getInfoIcon(),
                ModuleRegistry.formatItems(aRetUnit.getItems()));

    }


    /**
     * The constant is the receiver of equals, so a null model kind simply gives false.
     */
    private boolean isSameModelType(RetUnit aRetUnit) {
        return HwModelConstants.REFERENCE_TYPE.equals(aRetUnit.getModelKind());
    }


    @Override
    protected String getDisplayLabel() {
        // Same label as the static builder, applied to this instance.
        return buildLabel(this);
    }
    
    //for labeling
    public static String buildLabel(ModuleTiltImpl module) {
        String label;

        // Returns null for a null module or one in error, so callers must handle a missing label.
        if (module == null || module.hasError()) {
            return null;
        }           
        RetUnit retUnit = module.getRetUnit();
        String moduleName = "";
        // A rack tilt uses a fixed looked-up label only while flowFlag is clear; otherwise the
        // label is the type name, a space and the unit number, such as Tilt 3.
        if (retUnit.isRackTilt() && !BaseComponent.flowFlag) {
            label = module.getText(TEXT[8]);
        }
        else {
            label = module.getTypeName() + " " + retUnit.getNumber();
        }
        // The looked-up TEXT[7] text is used as a MessageFormat pattern with the label as its only
        // argument.
        moduleName = MessageFormat.format(module.getText(
                TEXT[7]), label);

        return moduleName;
    }

    @Override
    public String getTypeName() {
        // Type name comes from getText and is also used by buildLabel.
        return getText(TEXT[11]);
    }

	@Override
	public void addTiltActions(final List<Action> aList, final int aResolverType) {

		// The unit action is added only when a model exists and the unit supports actions.
		if (hasModel()) {		
			RetUnit self = getRetUnit();
	        if(self.isActionSupported()) {
				aList.add(getAction(ComponentActionIds.UNIT_ACTION)); 		
			}
		}

		// The toggle action is always added, after any unit action.
		aList.add(getBoundAction(ComponentActionIds.TOGGLE_ACTION, this));						
		
        // The tools action is added only for resolver type 2, always last.
        if (aResolverType == 2) {
        	aList.add(getBoundAction(ComponentActionIds.TOOLS_ACTION, this));  
        }           
	}

    @Override
    protected void setEnabledActions() {        
        // Nothing changes before initialization, not even the superclass defaults.
        if (!isInitialized()) {
            return;
        }
        
        super.setEnabledActions();

        // A locked component keeps only what the superclass enabled.
        if (isLocked()) {
            return;
        }
        
        // Without a model, or for a virtual component, the toggle action is left as the superclass
        // set it.
        if (!hasModel() || isVirtual()) {
            return;
        }        
      
		// Grouping support needs a cabinet model; without one the toggle is disabled.
		boolean bGroupSupported = getCabinet().hasModel() 
			&& getCabinet().getCabinetModel().isGroupingSupported() ;
		
	    // Enablement and text are set separately: the toggle text below is set even when the
	    // action is disabled.
	    getAction(ComponentActionIds.TOGGLE_ACTION).setEnabled(bGroupSupported);
	    
	    // TEXT[5] is used only when grouping is supported and flowFlag is clear; all other cases
	    // use TEXT[6].
	    if (bGroupSupported && !BaseComponent.flowFlag) {
	    	getAction(ComponentActionIds.TOGGLE_ACTION).setText(
            		getText(TEXT[5]));
	    }
		else {
			getAction(ComponentActionIds.TOGGLE_ACTION).setText(
            		getText(TEXT[6]));
		}
    }
    

    /**
     * @param aEvent event carrying the action ID
     */
    @Override
    public void guiActionPerformed(ComponentEvent2 aEvent) {     
    	
        // A component in error ignores all actions, including those the superclass would handle.
        if (hasError()) {
            return;
        }
        
        // Action id 80 runs the dialog action; after it, control passes on to the superclass
        // handler only when flowFlag is set, and every other id goes straight to the superclass.
        switch (aEvent.getActionId()) {
            case 80:
            	RetController scanAction = (RetController) 
            			ActionRegistry.get(AntennaRetDialogAction.class);
        	    scanAction.execute();
        	    if (!BaseComponent.flowFlag) {
        	        break;
        	    }

            default:
            super.guiActionPerformed(aEvent);
        }
    }
    
    /*
     * OVERRIDE METHODS
     */
    /**
     * Gets the tree icon to show.
     *
     * @return   Icon to show
     */
	
	@Override
    protected Icon getTiltIcon() {
        // An icon from the superclass wins; otherwise an item icon is loaded when a model exists
        // and the unit has items.
        Icon icon = super.getTiltIcon();
        
		if (icon == null && hasModel()) {
			// Either check is enough: registry-filtered items being non-empty or the unit itself
			// reporting items.
			if (ModuleRegistry.filterItems(getRetUnit().getItems()).size() != 0
					|| getRetUnit().hasItems()) {
        		icon = loadIcon(TEXT[14]);
			}
        }
        return icon;
    }
	
    /**
     * Gets tree node summary to main tree.
     */
    @Override
    public String getSummary() {
        // A component in error has an empty summary.
        if (hasError()) {
            return "";
        }
        
        String productName = "";
        // The summary is the product name, a space and the item code; with no hardware item it
        // stays empty.
        HwItem hwItem = getRetUnit().getHwItem();
        if (hwItem != null) {            
            productName = hwItem.getProduct().getName() + " " + hwItem.getCode();
        }
        
        return productName;
    }
    
    @Override
    public Object accept(final ModelVisitor aVisitor, final int aMode, final Object aValue) {
        // Double dispatch: the visitor receives this tilt and the same mode and value.
        return aVisitor.visitTilt(this, aMode, aValue);
    }
    

    
    /*
     * ACCEPTORS, ACCEPT(SELF)
     */
    @Override
    public Object visitRadio(final ModuleRadio aModuleRadio,
    		final int aMode, final Object aValue) {
        // Only mode 1 is answered, as a Boolean; every other mode returns null.
        switch (aMode) {
            case 1:
                return isRadioVisible(aModuleRadio, aMode);
            default:
              break;
        }
        
        return null;
    }

    @Override
    public Object visitSystem(final ModuleSystem aModuleSystem, final int aMode, final Object aValue) {
        final boolean doLoop = !BaseComponent.flowFlag;

        switch (aMode) {
            case 1:
                // If RET is part of the system, return true
                List<HwUnit> retUnits = getRetUnit().getRadioUnits();
            if (retUnits != null) {
                for (HwUnit hwUnit : retUnits) {
                    if (aModuleSystem.hasModel()
                            && hwUnit.getCabinetId() 
                                == aModuleSystem.getSystemModel().getNumber()
                            && !aModuleSystem.getSystemModel().isExternal()
                            && !hwUnit.isDisabled()) {
                        return true;
                    }
                    // With flowFlag set only the first radio unit is checked; no match gives null,
                    // not false.
                    if (!doLoop) {
                        break;
                    }
                }
            }
            break;
            default:
              break;
        }
        
        return null;
    }
    
    @Override
    public Object visitFsp(final ModuleFSP aModuleFSP, final int aMode, final Object aValue) {
        final boolean doLoop = !BaseComponent.flowFlag;

        switch (aMode) {
            case 1:
                // Returns true for the first non-null radio unit that belongs to the FSP model; no
                // match gives null.
                List<HwUnit> retUnits = getRetUnit().getRadioUnits();
                for (HwUnit hwUnit : retUnits) {
                    if (hwUnit != null && aModuleFSP.hasModel()
                            && hwUnit.belongsTo(aModuleFSP.getFspModel())) {
                        return true;
                    }
                    // With flowFlag set the search stops after the first unit.
                    if (!doLoop) {
                        break;
                    }
                }
              break;
            default:
              break;
        }
        
        return null;
    }
    
	@Override
	public Object visitCell(final ModuleCell aModuleCell, final int aMode, final Object aValue) {
        switch (aMode) {
            case 1:                
                // Mode 1 delegates to isCellVisible; other modes return null.
                return isCellVisible(aModuleCell, aMode);             
            default:
              break;
        }
        
        return null;
    }


	@Override
	public Object visitButton(ModuleButton aModuleButton, int aMode, Object aValue) {
        switch (aMode) {
            case 1:
                // Mode 1 delegates to isAssignedTo; other modes return null.
                return isAssignedTo(aModuleButton, aMode);                
            default:
              break;
        }
        
        return null;
	}


	@Override
	public Object visitView(final ModuleView aModuleView, final int aMode, final Object aValue) {
		// Views are never related, so every mode returns null.
		return null;
	}

	@Override
	public Object visitCellGroup(final ModuleCellGroup aModuleCellGroup, final int aMode, final Object aValue) {
        switch (aMode) {
            case 1:  
                
            	// Mode 1 delegates to isCellGroupVisible; other modes return null.
            	return isCellGroupVisible(aModuleCellGroup, aMode);  
            
            default:
              break;
        }
        
        return null;
	}

    /*
     *  VISITOR HELPERS
     */
    
    /**
     * @param aModuleButton
     * @param aMode
     * @return
     */
    public boolean isAssignedTo(final ModuleButton aModuleButton,
            final int aMode) {
        
            // Modes 0 to 2 check whether the button key is among the unit's keys; any other mode,
            // a missing model or null keys give false.
            switch (aMode) {
            case 0:
            case 1:
            case 2:
                if (hasModel()) {
                    if (getRetUnit().getKeys() != null) {
                        return getRetUnit().getKeys().contains(
                                aModuleButton.getKey());    
                    } 
                }
        }        
        
        return false;
    }

    /**
     * @param aModuleCell
     * @param aMode
     * @return
     */
    public boolean isCellVisible(final ModuleCell aModuleCell, 
                                 final int aMode) {
        // Excluded cells are hidden before any model link is checked.
        if (isExcludedCell(aModuleCell)) {
            return false;
        } 
        
        return isLinkedTo(aModuleCell.getCellModel(), aMode);
    }

    /**
     * @param aCellModel
     * @param aMode
     * @return
     */
    protected boolean isLinkedTo(final CellModelBase aCellModel, 
                                 final int aMode) {
        // A null cell model or a component in error gives false.
        if (aCellModel != null) {
            if (hasError()) {
                return false;
            }
            
            // Only modes 0 and 1 ask the unit whether it serves the cell; other modes give false.
            switch (aMode) {
                case 0:
                case 1:
                    return getRetUnit().servesCell(aCellModel);
            }
        }
        
        return false;
    }

    /**
     * @param aModuleRadio
     * @param aMode
     * @return
     */
    public boolean isRadioVisible(final ModuleRadio aModuleRadio, 
                                  final int aMode) {
        if (isExcludedRadio(aModuleRadio)) {
            return false;
        }
                
        // Modes 0 to 2 test membership in the unit's radio units; mode 3 compares with the
        // confirmed unit; other modes give false.
        switch (aMode) {
        case 0:
        case 1:
        case 2:
            return getRetUnit().getRadioUnits().contains(aModuleRadio.getRadioUnit());
        case 3:
            // Mode 3 calls equals on the radio's unit, so that unit must not be null.
            return aModuleRadio.getRadioUnit().equals(getRetUnit().getConfirmedUnit());
        }

        return false;   
    }

    /**
     * @param aModuleCellGroup
     * @param aMode
     * @return
     */
    public boolean isCellGroupVisible(ModuleCellGroup aModuleCellGroup, 
                                         int aMode) {       
        final boolean doLoop = !BaseComponent.flowFlag;
        
        // Excluded groups are hidden before their cells are checked.
        if (isExcludedGroup(aModuleCellGroup)) {
            return false;
        }
                
        List<CellModelBase> cells = aModuleCellGroup.getGroupModel().getCells();
        
        // True as soon as one cell of the group is linked; with flowFlag set only the first cell
        // is checked.
        for (CellModelBase cellModelBase : cells) {
            if (isLinkedTo(cellModelBase, aMode)) {
                return true;
            }
            if (!doLoop) {
                break;
            }
        }    
        
        return false;
    }


    /**
     * @return Returns the radios that are related to this device.
     */
    @Override
    public List<ModuleRadio> getRadios() {   
    	final boolean doLoop = !BaseComponent.flowFlag;
    	
        // Null, not an empty list, for a component in error.
        if (hasError()) {
            return null;
        }
        
        // Standalone units, or units with no radio units, resolve to at most one radio through the
        // confirmed unit.
        if (getRetUnit().isStandalone() || !getRetUnit().hasRadioUnits()) {
           
            HwUnit confirmedR1unit = getRetUnit().getConfirmedUnit();
            if (confirmedR1unit == null) {
                return null;
            }

            // findConfirmedModule is used here, while the multi-unit path below uses findModule.
            ModuleRadio radio = (ModuleRadio) getCabinet().getModuleIndex().findConfirmedModule(
                    confirmedR1unit);
            if (radio == null) {
                return null;
            }

            // Single-element list for the one confirmed radio.
            List<ModuleRadio> retVal = new ArrayList<ModuleRadio>();
            retVal.add(radio);

            return retVal;
        }
        
        List<HwUnit> confirmedUnits = getRetUnit().getRadioUnits();
        // A null or empty radio-unit list gives null.
        if (confirmedUnits == null || confirmedUnits.isEmpty()) {
            return null;
        }  
        
        // Sorts the list returned by getRadioUnits in place, so HwUnit must be comparable and
        // radios come back in that order.
        Collections.sort(confirmedUnits);

        List<ModuleRadio> retVal = new ArrayList<ModuleRadio>();
                
        for (HwUnit hwUnit : confirmedUnits) {
            ModuleRadio r = (ModuleRadio) getCabinet().getModuleIndex().findModule(
                hwUnit);
            // Units with no matching module are skipped, so the result can be empty but not null.
            if (r != null) {
                retVal.add(r);
            }   
            // With flowFlag set only the first unit is looked up.
            if (!doLoop) {
                break;
            }
        }

        return retVal; 
    }    

    @Override
    public void setAlarmSelected(final int aLevel) {
        // The superclass handles the level first; the antenna's alarm and conflict are then
        // cleared.
        super.setAlarmSelected(aLevel);
        if (getRetUnit() != null && getRetUnit().getAntennaUnit() != null) {
            HwUnit ant = getRetUnit().getAntennaUnit();
            // The alarm is found by the antenna's cabinet, shelf and slot ids.
            AlarmItem alarm = alarmIndex.findAlarm(
                    ant.getCabinetId(),
                    ant.getShelfId(),
                    ant.getSlotId());
            // Only an alarm that is not itself selected has its selected model reset to null.
            if (alarm != null && !alarm.isSelected()) {
                alarm.setSelectedModel((HwModel) null);
            }
            ConflictItem conflict = 
                alarmIndex.findConflict(ant);
            if (conflict != null && !conflict.isSelected()) {
                conflict.setSelectedModel((HwModel) null);
            }
        }
        
        // Selection is refreshed at the end whether or not an antenna was found.
        updateSelection(0);
    }

    @Override
    public List<BaseComponent> getModuleList() {    
        final boolean doLoop = !BaseComponent.flowFlag;
        
        List<BaseComponent> moduleList = new ArrayList<BaseComponent>();
        // Returns an empty list, not null, for a component in error.
        if (hasError()) {
            return moduleList;
        }
        
        // One entry per linked unit, in list order; with flowFlag set only the first linked unit
        // is added.
        for (RetUnit retUnit : getRetUnit().getLinkedUnits()) {
            moduleList.add(getCabinet().getModuleIndex().findTiltModule(retUnit));
            if (!doLoop) {
            	break;
            }            
        }
        return moduleList;
    }
 
    @Override
    public Font getFont() {
        String fontName = getFontName();
        // fontStyle stays empty, so only the name, additional style and size affect the result.
        String fontStyle = "";
        String fontSize = "";
        String fontAdditionalStyle = "";
        
        
        fontAdditionalStyle = getFontStyle();
        fontSize = String.valueOf(getFontSize());
        
        
        // The style can change only for a grouped unit linked to more than one unit.
        if (getRetUnit() != null
                && getRetUnit().isGrouped()
                && getRetUnit().getLinkedUnits() != null
                && getRetUnit().getLinkedUnits().size() > 1) {
            try {
                boolean parentSelected = isParentSelected();                
                for (RetUnit retUnit : getRetUnit().getLinkedUnits()) {
                    ModuleTiltImpl tilt = (ModuleTiltImpl) 
                        getCabinet().getModuleIndex().findTiltModule(retUnit);
                    // Any selection among this tilt, a linked tilt or the parent switches to style
                    // TEXT[10] and size SizeUtil.scale(11).
                    if (isSelected() || tilt.isSelected() || parentSelected) {
                        fontAdditionalStyle = TEXT[10];
                        fontSize = String.valueOf(SizeUtil.scale(11));
                        // With flowFlag clear the loop stops at the first match; with it set the
                        // loop stops after the first unit either way.
                        if (!BaseComponent.flowFlag) {
                            break;
                        }
                    }
                    if (BaseComponent.flowFlag) {
                        break;
                    }
                }
            } catch (Exception exp) {
                // Any exception in the loop is logged at level 5, and the values assigned so far
                // are used.
                log(TEXT[9] + exp, 5);
            }
        }
        
        // The parts are concatenated without separators and parsed by Font.decode.
        return Font.decode(
                fontName
                + fontAdditionalStyle
                + fontStyle
                + fontSize);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Without a unit the superclass hash is used.
        if (getRetUnit() == null) {
            return super.hashCode();
        }
        // Standard 31-based combination of id, key hash and position; id 2, key hash 5 and
        // position 1 give ((31 + 2) * 31 + 5) * 31 + 1 = 31869.
        result = prime * result + getRetUnit().getId();
        result = prime * result + getRetUnit().getKey().hashCode();
        result = prime * result + getRetUnit().getPosition();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is left entirely to the superclass.
        return super.equals(obj);
    }

    @Override
    public HardwareModel getPlanModel() {
        // The plan, owner and hardware model views all return the same RetUnit.
        return getRetUnit();
    }

    @Override
    public HardwareItem getOwnerModel() {
        return getRetUnit();
    }
    
    @Override
    public HwModel getHwModel() {
        return getRetUnit();
    }


}
