package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.commissioning.model.EACSettingLine;
import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Builds the EAC settings from the SMOD and RMOD objects in RAML instead of from live units, which
 * is why the parent is given null arguments.
 */
public class EACSettingsSiteInfoModel extends EACSettingsModel {

    private BTSRAMLAccessor myAccessor;
    private RAMLManagedObject myCurrentManagerObject;
    private String myCurrentUnitType;
    private List<EACSupport> myEACSupportList = new ArrayList<EACSupport>();

    /**
     * One entry is added per unit and direction that has EAC ports, so the same unit type can
     * appear several times.
     */
    private class EACSupport { //Stores which EAC type a unit type supports.

        private String myEACSupportUnitType;
        private EAC_TYPE myEACType;

        EACSupport(String unitType, EAC_TYPE eacType) {
            myEACSupportUnitType = unitType;
            myEACType = eacType;
        }

        public String getUnitType() {
            return myEACSupportUnitType;
        }

        public EAC_TYPE getEACType() {
            return myEACType;
        }

    }

    public EACSettingsSiteInfoModel(BTSRAMLAccessor accessor) {
        super(null, null, null);
        myAccessor = accessor;
        // All system units are processed before all radio units, so the lines follow that order.
        createEACSettingsLinesFromRAMLManagerObject(myAccessor.getAllRamlMOsByClass("SMOD"), myAccessor.getAllRamlMOsByClass("RMOD"));
    }

    public void createEACSettingsLinesFromRAMLManagerObject(List<RAMLManagedObject> systemObjects, List<RAMLManagedObject> radioObjects) {

        for (RAMLManagedObject system : systemObjects) {
            // The current unit type and managed object are read by the line builders below. They
            // must be set before addEACSupportLines is called for each object.
            myCurrentUnitType = "FSM";
            myCurrentManagerObject = system;
            if (isEACSupported(system, EAC_TYPE.INPUT)) {
                addEACSupportLines(EAC_TYPE.INPUT, system);
            }
            if (isEACSupported(system, EAC_TYPE.OUTPUT)) {
                addEACSupportLines(EAC_TYPE.OUTPUT, system);
            }
        }

        for (RAMLManagedObject radio : radioObjects) {
            myCurrentUnitType = HWConstants.RADIO_COMMISSIONG_TYPE;
            myCurrentManagerObject = radio;
            if (isEACSupported(radio, EAC_TYPE.INPUT)) {
                addEACSupportLines(EAC_TYPE.INPUT, radio);
            }
            if (isEACSupported(radio, EAC_TYPE.OUTPUT)) {
                addEACSupportLines(EAC_TYPE.OUTPUT, radio);
            }
        }
    }

    /**
     * Add EAC support information and EAC settings information associated with a unit.
     *
     * @param eacType the type of the EAC
     * @param managerObject the manger object owning the EAC
     */
    private void addEACSupportLines(EAC_TYPE eacType, RAMLManagedObject managerObject) {
        // The support entry is recorded even if the object has no EAC child objects, so the type
        // is reported as supported while producing no lines.
        myEACSupportList.add(new EACSupport(myCurrentUnitType, eacType));
        addModelFromManagerObject(managerObject, eacType);

    }

    /**
     * Create the AECSettingLine Model from RAMLManagedObject.
     *
     * @param ramlMangerObject the RAMLManagedObject to be loaded
     */
    private void addModelFromManagerObject(RAMLManagedObject ramlMangerObject, EAC_TYPE eacType) {

       
        if (EAC_TYPE.INPUT.equals(eacType)) {
            ramlMangerObject.getChildMOsByClass("EAC_IN").stream().forEach(eacMO -> {
               
                mySubModels.add(createInputEACSettingsLine(eacMO));
            });
        } else if (EAC_TYPE.OUTPUT.equals(eacType)) {
            ramlMangerObject.getChildMOsByClass("EAC_OUT").stream().forEach(eacMO -> {
                mySubModels.add(createOutputEACSettingsLine(eacMO));
            });
        }
    }

    /**
     * Create the EACSettingLine model from the RAMLManagedObject for Input.
     *
     * @param eacMO the RAMLManagedObject for the input EAC
     * @return the EACSettingLine Model
     */
    private EACSettingLine createInputEACSettingsLine(RAMLManagedObject eacMO) {
        EACSettingLine eacSettingLine = new EACSettingLine(EAC_TYPE.INPUT);

        // Integer.valueOf throws NumberFormatException if a numeric parameter is missing or
        // non-numeric. Boolean.valueOf treats anything other than "true", ignoring case, as false.
        eacSettingLine.setCancelDelay(Integer.valueOf(myAccessor.getManagedObjectParameter(eacMO, "cancelDelay")));

        eacSettingLine.setName(myAccessor.getManagedObjectParameter(eacMO, "descr"));
        eacSettingLine.setUsed(Boolean.valueOf(myAccessor.getManagedObjectParameter(eacMO, "inUse")));
        eacSettingLine.setPolarity(myAccessor.getManagedObjectParameter(eacMO, "polarity"));
        eacSettingLine.setId(Integer.valueOf(myAccessor.getManagedObjectParameter(eacMO, "portId")));
        eacSettingLine.setSeverity(myAccessor.getManagedObjectParameter(eacMO, "severity"));
        eacSettingLine.setStartDelay(Integer.valueOf(myAccessor.getManagedObjectParameter(eacMO, "startDelay")));
        eacSettingLine.setUnitType(myCurrentUnitType);
        // The unit name comes from the owning unit, not from the EAC object itself.
        eacSettingLine.setUnitName(myAccessor.getUnitName(myCurrentManagerObject));

        return eacSettingLine;
    }

    /**
     * Create the EACSettingLine model from the RAMLManagedObject for Output.
     *
     * @param eacMO the RAMLManagedObject for the output EAC
     * @return the EACSettingLine Model
     */
    private EACSettingLine createOutputEACSettingsLine(RAMLManagedObject eacMO) {
        EACSettingLine eacSettingLine = new EACSettingLine(EAC_TYPE.OUTPUT);

        eacSettingLine.setName(myAccessor.getManagedObjectParameter(eacMO, "descr"));
        eacSettingLine.setUsed(Boolean.valueOf(myAccessor.getManagedObjectParameter(eacMO, "inUse")));
        eacSettingLine.setId(Integer.valueOf(myAccessor.getManagedObjectParameter(eacMO, "portId")));
        eacSettingLine.setInitialState(myAccessor.getManagedObjectParameter(eacMO, "state"));
        eacSettingLine.setUnitType(myCurrentUnitType);
        eacSettingLine.setUnitName(myAccessor.getUnitName(myCurrentManagerObject));
        return eacSettingLine;
    }

    /**
     * Check whether a manager object has EAC ports, using the public properties of its matched unit.
     *
     * @param managerObject the manger object which need to check
     * @param eacType the EAC type to be check
     * @return true if have EAC lines, false if no EAC lines
     */
    public boolean isEACSupported(RAMLManagedObject managerObject, EAC_TYPE eacType) {
        String publicProperty = null;
        String isSupport = null;
        if (EAC_TYPE.INPUT.equals(eacType)) {
            publicProperty = "Num.Of.EAC.Inputs";
        } else {
            publicProperty = "Num.Of.EAC.Outputs";
        }

        // With no matched unit or no count property, the unit is treated as having no EAC ports.
        UnitInfo unitInfo = myAccessor.findMatchedObject(managerObject);
        if (unitInfo != null) {
            isSupport = unitInfo.getUnitPublicProperty(publicProperty);
        }

        // A non-numeric count throws NumberFormatException.
        return isSupport == null ? false : Integer.parseInt(isSupport) > 0; //at least one EAC supported
    }

    @Override
    public boolean isEACSupported(String unitType) {
        for (EACSupport eacSupport : myEACSupportList) {
            if (eacSupport.getUnitType().equals(unitType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether a specific type EAC lines are supported in a manger object with specified unit type.
     *
     * @param unitType the manager object unit type.
     * @param eacType the type of the EAC lines, either the input or output EAC lines
     * @return true if it has special type EAC lines, otherwise false
     */
    public boolean isEACSupported(String unitType, EAC_TYPE eacType) {
        for (EACSupport eacSupport : myEACSupportList) {
            if (eacSupport.getUnitType().equals(unitType) && eacSupport.getEACType().equals(eacType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Create the DefaultTableModel used as the JTable's model from the RAMLMandagmentObject.
     *
     * @param unitType the product RAMLMandagmentObject type
     * @param eacType the EAC type
     *
     * @return the default table model.
     */
    @Override
    protected DefaultTableModel createDefaultTableModel(EAC_TYPE eacType, String unitType) {

        // Returning null instead of an empty model signals that this unit type has no lines of
        // this direction.
        if (!isEACSupported(unitType, eacType)) {
            return null;
        }

        Vector<Vector<String>> data = new Vector<Vector<String>>();
        List<EACSettingLine> lines = getEACLines(eacType, unitType);

        if (lines != null && lines.size() != 0) {
            for (EACSettingLine eacLine : lines) {
                data.add(createTableRow(eacLine));
            }
        }
        DefaultTableModel defModel = new DefaultTableModel(data, createColumnNames(eacType));
        return defModel;
    }

}
