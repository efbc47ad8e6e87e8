/*
 * Abstract module for an antenna line device that keeps its view in step with its hardware model
 * through property change events. setHwModel registers it on the device model for scanned antenna
 * and cell state changes, on the detected radio's block state when the model is not editable, and
 * on the cabinet model for RET existence and software state changes. propertyChange moves the unit
 * between cabinet containers when the scanned antenna changes, then refreshes the selected group
 * button. The properties view is filled by addAdditionalData, which hides some entries while unit
 * management is inactive, and a nested table renders antenna frequency bands.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.view.properties.PropertiesLabels;
import com.nokia.em.bts.common.view.properties.PropertiesMessage;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.table.PTable;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

public abstract class ModuleAntennaDevice extends ModuleUnit {

    /**
     * Keeps the last scanned antenna when the scanned antenna interface
     * of a non-editable antenna line device changes.
     */
    private AntennaModel myOldScannedAntenna;
    
    public ModuleAntennaDevice() {
        super();
    }

    /**
     * Runs under a lock on this module. Listeners must be removed before super.setHwModel, while
     * getHwModel still returns the old model, and added afterwards on the new one. The cabinet
     * listeners are removed and added again on every call.
     */
    public void setHwModel(ObjectModel hwModel) {
        synchronized (this) {
            if (getHwModel() != null) {
                getHwModel().removePropertyChangeListener("scannedAntennaInterface", this);
                getHwModel().removePropertyChangeListener("antCellState", this);
                RFModel radio = getHwModel().getDetectedRF();
                // The radio listener is handled only for non-editable models, the same condition
                // used when adding it below.
                if (radio != null && !getHwModel().isEditable()) {
                    radio.removePropertyChangeListener("blockState", this);
                }
            }
            
            if (!getCabinet().isModeless()) {
                getCabinet().getHwModel().removePropertyChangeListener("retExistStatusChanged", this);
                getCabinet().getHwModel().removePropertyChangeListener("retSWStateChanged", this);
            }
            
            super.setHwModel(hwModel);

            // Both checks are needed: a null argument skips registration, and so does a null
            // result from the superclass after the swap.
            if (hwModel != null && getHwModel() != null) {
                getHwModel().addPropertyChangeListener("scannedAntennaInterface", this);
                getHwModel().addPropertyChangeListener("antCellState", this);
                RFModel radio = getHwModel().getDetectedRF();
                if (radio != null && !getHwModel().isEditable()) {
                    radio.addPropertyChangeListener("blockState", this);
                }
            }
            if (!getCabinet().isModeless()) {
                getCabinet().getHwModel().addPropertyChangeListener("retExistStatusChanged", this);
                getCabinet().getHwModel().addPropertyChangeListener("retSWStateChanged", this);
            }
        }
    }

    /**
     * A lost module uses the superclass message. Otherwise the message is only changed when the
     * parent radio is blocked: it is cleared and replaced with the single blocked-radio message.
     */
    protected void doGetPropertyMessage(PropertiesMessage pm) {
        if (isLost()) {
            super.doGetPropertyMessage(pm);
            return;
        } 
        
        AntennaLineDeviceModel alde = getHwModel();
        if (alde.isParentRFBlocked()) {
            pm.reset();
            pm.addMessage(getResourceString("ALDDetectedRadioBlocked_Message"));
        }
    }

    /**
     * A blocked parent radio makes the device count as existing, whatever the superclass reports.
     */
    public boolean exists() {
        if(hasModel())
        {
            if (getHwModel().isParentRFBlocked()) {
                return true;
            }
        }
        return super.exists();
    }
    /**
     * Casts the stored model, so it requires myHwModel to be an AntennaLineDeviceModel or null.
     */
    public AntennaLineDeviceModel getHwModel() {
        return (AntennaLineDeviceModel) myHwModel;
    }
    
    /**
     * The table is added only when the device reports at least one band. Its header is added as a
     * separate component so that it shows above the rows, and column widths are set after both are
     * in place.
     */
    protected void addAntennaFrequencyBandsTable(PropertiesLabels pl, AntennaLineDeviceModel alde) {
        if (alde.getAntennaBands(false).size() > 0) {
            JTable antennaBandTable = new AntennaFrequencyBandTable(new AntennaFrequencyBandTableModel(alde, false));
            pl.addComponent("Additional Data", antennaBandTable.getTableHeader());
            pl.addComponent("Additional Data", antennaBandTable);
            com.nokia.em.bts.common.util.Tools.setTableColumWidth(antennaBandTable);
        }
    }
    
    /**
     * Returns early when no title would be shown. The frequency band entry is matched by its
     * literal key, the other special entries by their resource strings. Frequency bands, bearing,
     * base station ID and sector ID appear only while unit management is active, and bearing gets
     * a degree unit suffix. Every other property is always listed.
     */
    protected void addAdditionalData(PropertiesLabels pl, AntennaLineDeviceModel alde) {
        if (alde.getAdditionalProperties().size() > 0) {
            List<AntennaLineDeviceModel.AdditionalProperty> additionalProperties = alde.getAdditionalProperties();
            if (!isAdditionalTitleShown(alde, additionalProperties)) {
                return;
            }
            
            pl.addTitle("Additional Data", getResourceString("AntDeviceAdditionData.AdditionalDataTitle"));
            for (AntennaLineDeviceModel.AdditionalProperty property : additionalProperties) {
                if (property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands")) {
                    if (alde.isUnitManagementActive()) {
                        addAntennaFrequencyBandsTable(pl, alde);
                    }
                } else if (property.getName().equals(getResourceString("AntDeviceAdditionData.AntennaBearing"))) {
                    if (alde.isUnitManagementActive()) {
                        addPropertiesLabel(pl, "Additional Data", property.getName(), 
                                property.getValue() + " " + getResourceString("AAS.Unit.Deg_Text"));
                    }
                } else if (property.getName().equals(getResourceString("AntDeviceAdditionData.BaseStationID")) || 
                        property.getName().equals(getResourceString("AntDeviceAdditionData.SectorID"))) {
                    if (alde.isUnitManagementActive()) {
                        addPropertiesLabel(pl, "Additional Data", property.getName(), property.getValue());
                    }
                } else {
                    addPropertiesLabel(pl, "Additional Data", property.getName(), property.getValue());
                }
            }
        }   
    }
    
    /**
     * While unit management is active the title is always shown. Otherwise it is hidden only if
     * every property is frequency bands, base station ID or sector ID. For example, [SectorID,
     * Weight] first sets false, then Weight sets true and stops the loop, so the title is shown.
     */
    private boolean isAdditionalTitleShown(AntennaLineDeviceModel alde, List<AntennaLineDeviceModel.AdditionalProperty> additionalProperties) {
        boolean isAddTitleShown = true;
        if (!alde.isUnitManagementActive()) {
            for (AntennaLineDeviceModel.AdditionalProperty property : additionalProperties) {
                if (property.getName().equals("AntDeviceAdditionData.AntennaFrequencyBands") || 
                        property.getName().equals(getResourceString("AntDeviceAdditionData.BaseStationID")) || 
                        property.getName().equals(getResourceString("AntDeviceAdditionData.SectorID"))) {
                    isAddTitleShown = false;
                } else {
                    isAddTitleShown = true;
                    break;
                }
            }
        } 
        return isAddTitleShown;
    }
    /**
     *adds a new label to the properties view
     *
     *@param pl PropertiesLabels to which the label will be added
     *@param groupTitle groups index within the PropertiesLabels
     *@param attribute property/attribute identifier
     *@param value label value
     */
    protected void addPropertiesLabel(PropertiesLabels pl, String groupTitle, String attribute, Object value) {
        // A null value adds no label at all.
        if (value == null) {
            return;
        }
        // A null group title adds the value outside any group.
        if (groupTitle == null) {
            pl.addValue(attribute, value.toString());
        } else {
            pl.addValue(groupTitle, attribute, value.toString());
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // The superclass always handles the event first. Block state events need nothing more
        // here.
        super.propertyChange(evt);
        
        if("blockState".equals(evt.getPropertyName())) {
        	return;
        }

        // Remove the unit from the old antenna's container, then place it under the new one
        if ("scannedAntennaInterface".equals(evt.getPropertyName()) && getHwModel() != null) {
            // A null old value means this is the first antenna assignment, so the unit is only
            // placed in a container.
            AntennaModel oldAntennaModel = (AntennaModel) evt.getOldValue();
            if (oldAntennaModel != null) {
                AntennaLineDeviceModel alde = getHwModel();
                AntennaModel antennaModel = alde.getScannedAntennaInterface();
                // The listener is detached while the old antenna is restored temporarily, so these
                // setter calls do not re-enter this handler. With the old antenna restored,
                // uncontainerize finds the unit in the old antenna's container. The new antenna is
                // then put back.
                alde.removePropertyChangeListener("scannedAntennaInterface", this);
                alde.setScannedAntennaInterface(oldAntennaModel);
                if (!alde.isEditable()) {
                    // Only non-editable devices remember the previous antenna, for
                    // getOldScannedAntenna.
                    myOldScannedAntenna = oldAntennaModel;
                }
                myCabinet.uncontainerize(this);
                alde.setScannedAntennaInterface(antennaModel);
                alde.addPropertyChangeListener("scannedAntennaInterface", this);
            }
            myCabinet.containerize(this);
        }

        // Picks the group button to refresh. An uncommissioned device uses its antenna's
        // not-commissioned button. A commissioned external device uses the other-BTS button. A
        // commissioned internal device sends a GUI message instead and leaves the button null, so
        // nothing is refreshed below.
        if (getHwModel() != null) {
            AntennaLineDeviceModel alde = getHwModel();
            UnitGroupButton button = null;
            if (!alde.isCommissioned()) {
                button = myCabinet.getNotCommissionedButton(alde.getScannedAntennaInterface());
            } else {
                if (alde.isExternal()){
                    button = myCabinet.getOtherBtsButton(alde.getScannedAntennaInterface());
                } else {
                sendGUIMessage(this, null, 1, 3);
                }
            }
            
            // Refreshes only a selected button of a non-editable device. RET events update just
            // the tilt settings buttons, and any other event refreshes the whole property view for
            // that button.
            if (button != null && button.isSelected() && !alde.isEditable()) {
                if ("retExistStatusChanged".equals(evt.getPropertyName()) || 
                		"retSWStateChanged".equals(evt.getPropertyName())) {
                    button.updateTiltSettingsButtons();
                } else {
                    getPropertyView().refresh(button);
                }
            }
        }
    }
    
    /**
     * when physical same unit remove failed, the unmanage or delete failed message's show will different
     * 
     * @param unitModel the model which will remove
     */
	protected void unitRemoveFailed(UnitModel unitModel) {
        if (isPhysicalSameUnit()) {
            // Physical same units fail together, so the removing flag is cleared on every unit
            // sharing the hardware, not only on this one.
            getCabinet().showRemoveFailedDialogWithPhysicalSameUnits((AntennaLineDeviceModel) unitModel);
            //set the physical same units' unit removing false
            for(AntennaLineDeviceModel antDevice :((AntennaLineDeviceModel) unitModel).getAllPhyscialSameUnits()){
            	antDevice.setUnitRemoving(false);
            }
        } else {
            super.unitRemoveFailed(unitModel);        	
        }
	}

    /**
     * 
     * @return true if unit is RET and RET is Physical Same Unit so it can be unmanage or delete 
     */
    protected boolean isPhysicalSameUnit() {
        // Returns false in this class, so unitRemoveFailed falls through to the superclass unless
        // a subclass overrides this.
        return false;
    }

    @Override
    public Insets getBorderInsets() {
        // No insets: the custom border below draws inside the component's own area.
        return new Insets(0,0,0,0);
    }
    
    @Override
    protected void setBorder() {
        // The border is built from the preferred size at the time of this call.
        setBorder(new EqModuleAntennaDeviceBorder(getPreferredSize()));
    }

    /**
     * Checks whether the highlighted Other BTS button of the detected antenna
     * holds a commissioned tilt or MHA unit related to this device.
     * @return true if such a related unit exists
     */
    public boolean isRelatedOtherBTSBtnHighlighted() {
        // False when there is no model, the model is not editable, or the other-BTS button for the
        // detected antenna is missing or not highlighted.
        if (this.getHwModel() == null || !this.getHwModel().isEditable() 
                || this.getCabinet().getOtherBtsButton(this.getDetectedAntenna()) == null 
                || !this.getCabinet().getOtherBtsButton(this.getDetectedAntenna()).isHighlighted()) {
            return false;
        }
        
        boolean isRelatedBtnCommissioned = false;
        // A unit qualifies if it is a tilt or MHA unit on the same detected antenna object
        // (reference comparison), has a commissioned model, and appears in this device's related
        // models. The loop stops at the first match.
        for (ModuleUnit unit : this.getCabinet().getOtherBtsUnits()) {
            if ((unit instanceof ModuleTiltImpl || unit instanceof ModuleMHA) 
                    && getDetectedAntenna() == unit.getDetectedAntenna()) {
                if (unit.getHwModel() == null || !unit.getHwModel().isCommissioned()) {
                    continue;
                }
                if (this.getHwModel().getRelatedModels().contains(unit.getHwModel())) {
                    isRelatedBtnCommissioned = true;
                    break;
                }
            }
        }
        if (isRelatedBtnCommissioned) {
            return true;
        }
        return false;
    }
    
    /**
     * Set only in propertyChange, for non-editable devices. Stays set until clearOldScannedAntenna
     * is called.
     */
    public AntennaModel getOldScannedAntenna() {
        return myOldScannedAntenna;
    }
    
    public void clearOldScannedAntenna() {
        myOldScannedAntenna = null;
    }
    
    //inner class
    public static class AntennaFrequencyBandTable extends PTable {
        
        public AntennaFrequencyBandTable() {
            this(null);
        } 
        /**
         * Double cells show one decimal place, so 12.34 is shown as "12.3". Null or empty values
         * are passed through unformatted, and all are right aligned. Column reordering and
         * resizing are disabled so the widths set by the caller stay fixed, and selection is
         * limited to one contiguous row range.
         */
        public AntennaFrequencyBandTable(TableModel model) {
            super(model);
            setDefaultRenderer(Double.class, new PDefaultTableCellRenderer() {
                protected void setValue(Object value) {
                    if (value != null && !value.toString().isEmpty()) {
                        super.setValue(new DecimalFormat("0.0").format(value));
                    } else {
                        super.setValue(value);
                    }
                    setHorizontalAlignment(SwingConstants.RIGHT);
                }
            });
            getTableHeader().setReorderingAllowed(false);
            getTableHeader().setResizingAllowed(false);
            setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        }
    }
}
