/*
 * Keeps a hardware model (network element, one rack, units and their PDH, SDH and Ethernet
 * interfaces) in step with RAML managed objects, and turns model edits back into RAML update and
 * action objects. Incoming events enter through map(Object): query responses are sorted
 * parent-first and built into model objects, update and action responses are copied onto cached
 * objects, and offline or update requests create, modify or remove cached objects while firing
 * change events. Outgoing edits enter through map(source, destination), which emits only the
 * parameters that differ. setModelGroup must be called first, since nearly every path reads the
 * shared group and its model root.
 */
package com.nokia.em.bts.trs.model.hw.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterface.SpeedAndDuplex;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelDataMapper;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.RackImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnit;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementation of {@link HwModelDataMapper} which manages HW data model, mapping operations between
 * Xoh client data model and HW data model
 */
public class HwModelXohDataMapper implements HwModelDataMapper {
    /**
     * Mapping of Pdh.Type to String values
     */
    private static HashMap<Integer, String> thePdhLineTypeModelToRamlMap = new HashMap<Integer, String>(7);
    
    /**
     * Mapping of Pdh.Lbo to String values
     */
    private static HashMap<Integer, String> thePdhLboModelToRamlMap = new HashMap<Integer, String>(5);
    
    /**
     * Mapping of RAML unit product codes to model unit types
     */
    private static HashMap<String, Integer> theUnitTypeRamlToModelMap = new HashMap<String, Integer>(1);
    
    /**
     * Mapping of String values to {@link com.nokia.em.bts.trs.model.hw.Pdh.Type}
     */
    private static HashMap<String, Integer> thePdhLineTypeRamlToModelMap = new HashMap<String, Integer>(7);
    
    /**
     * Mapping of String values to {@link com.nokia.em.bts.trs.model.hw.Pdh.Lbo}
     */
    private static HashMap<String, Integer> thePdhLboRamlToModelMap = new HashMap<String, Integer>(5);

    /**
     * Mapping of String values to {@link com.nokia.em.bts.trs.model.hw.Interface.LoopbackConfig}
     */
    private static HashMap<String, Integer> theLoopbackConfigRamlToModelMap = new HashMap<String, Integer>(5);
    
    /**
     * Mapping of {@link com.nokia.em.bts.trs.model.hw.Interface.LoopbackConfig} to String values
     */
    private static HashMap<Integer, String> theLoopbackConfigModelToRamlMap = new HashMap<Integer, String>(5);
    
    /**
     * Parsing table to go from PdhType to IfType for units with single interface type
     */
    private static HashMap<String, Integer> thePdhTypeRamlToModelMap = new HashMap<String, Integer>(6);
    
    /**
     * Parsing table to go from STM level values to HwModel representation
     */
    private static HashMap<String, Integer> theStmLevelRamlToModelMap = new HashMap<String, Integer>(4);
    
    /**
     * Fixed distinguished name LMOID value for UnitImpl
     */
    public static final String FIXED_DN_LMOID_UNIT = "DN:UNIT-1";
    
    /**
     * Fixed distinguished name LMOID value for RackImpl
     */
    public static final String FIXED_DN_LMOID_RACK = "DN:EQHO-0";

    /**
     * Configuration parameter. Number of PDH interfaces in offline model.
     */
    private static final int NUM_PDH_INTERFACES_IN_OFFLINE_MODEL = 8;
    
    /**
     * Interface counts per unit type, used when units are built for the offline model. FTIA-style
     * units get 4 PDH plus 3 Ethernet interfaces, and FTFB-style units get 16 PDH plus 4 Ethernet
     * interfaces, matching the cases in createInterfaces.
     */
    private static final int NUM_FTFA_PDH_INTERFACES_IN_OFFLINE_MODEL = 16;
    private static final int NUM_FTOA_SDH_INTERFACES_IN_OFFLINE_MODEL = 1;
    private static final int NUM_FTIA_PDH_INTERFACES_IN_OFFLINE_MODEL = 4;
    private static final int NUM_FTHA_PDH_INTERFACES_IN_OFFLINE_MODEL = 16;
    private static final int NUM_FTFB_PDH_INTERFACES_IN_OFFLINE_MODEL = 16;
    private static final int NUM_FTIA_ETH_INTERFACES_IN_OFFLINE_MODEL = 3;
    private static final int NUM_FTFB_ETH_INTERFACES_IN_OFFLINE_MODEL = 4;
    private static final int NUM_FTIA_PDH_INTERFACES = 4;
    /**
     * Ethernet interfaces on FTIA-style units are numbered after the four PDH ones, so the first
     * sits at position 4 + 1 = 5. createObjectId(EthernetInterfaceImpl) subtracts 4 again, which
     * turns position 5 into link number 1.
     */
    private static final int NUM_FIRST_ETH_IFACE_POSITION_IN_FTIA = NUM_FTIA_PDH_INTERFACES + 1;
    /**
     * Derived from the FTFA PDH count rather than the FTFB one, but both are 16, so the first
     * Ethernet position on FTFB and FSIB units is 17. Positions 17 to 20 map back to link numbers
     * 1 to 4.
     */
    private static final int NUM_FIRST_ETH_IFACE_POSITION_IN_FTFB = NUM_FTFA_PDH_INTERFACES_IN_OFFLINE_MODEL + 1;
    
    static {
        // Configure the conversion of model values to the values used by RAML
        thePdhLineTypeModelToRamlMap.put(PdhInterface.FRAME_TYPE_E1_DOUBLEFRAME, "PDH_LINE_TYPE_DOUBLE_FRAME_G704");
        thePdhLineTypeModelToRamlMap.put(PdhInterface.FRAME_TYPE_E1_MULTIFRAME, "PDH_LINE_TYPE_MULTI_FRAME_G704");
        thePdhLineTypeModelToRamlMap.put(PdhInterface.FRAME_TYPE_JT1_EXTENDED_MULTIFRAME, "PDH_LINE_TYPE_EXTENDED_MULTIFRAME");
        thePdhLineTypeModelToRamlMap.put(PdhInterface.FRAME_TYPE_T1_EXTENDED_SUPERFRAME, "PDH_LINE_TYPE_EXTENDED_SUPERFRAME");
        thePdhLineTypeModelToRamlMap.put(PdhInterface.FRAME_TYPE_E1_DOUBLEFRAME_UNBALANCED, "PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED");
        thePdhLineTypeModelToRamlMap.put(PdhInterface.FRAME_TYPE_E1_MULTIFRAME_UNBALANCED, "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED");
        // The LBO table holds three values in each direction. A lookup of any other model value
        // returns null.
        thePdhLboModelToRamlMap.put(PdhInterface.LBO_0, "PDH_LBO_0");
        thePdhLboModelToRamlMap.put(PdhInterface.LBO_7_5, "PDH_LBO_7_5");
        thePdhLboModelToRamlMap.put(PdhInterface.LBO_15, "PDH_LBO_15");

        // Configure the conversion of RAML values to the model values
        theStmLevelRamlToModelMap.put("STM_SIGNAL_LEVEL_2", new Integer(101));
        
        // Product codes read from a UNIT object's unitTypeActual parameter resolve here to unit
        // type constants. createUnit(RAMLManagedObject) unboxes the lookup result, so the code it
        // receives must be listed here.
        theUnitTypeRamlToModelMap.put("471731A", HwModelTypeDefinitions.UNIT_TYPE_FTYA);
        theUnitTypeRamlToModelMap.put("471025A", HwModelTypeDefinitions.UNIT_TYPE_FTIA);
        theUnitTypeRamlToModelMap.put("470137A", HwModelTypeDefinitions.UNIT_TYPE_FTPB);
        theUnitTypeRamlToModelMap.put("470156A", HwModelTypeDefinitions.UNIT_TYPE_FTEB);
        theUnitTypeRamlToModelMap.put("470133A", HwModelTypeDefinitions.UNIT_TYPE_FTOA);
        theUnitTypeRamlToModelMap.put("470134A", HwModelTypeDefinitions.UNIT_TYPE_FTFA);
        theUnitTypeRamlToModelMap.put("471248A", HwModelTypeDefinitions.UNIT_TYPE_FTJA);
        theUnitTypeRamlToModelMap.put("471720A", HwModelTypeDefinitions.UNIT_TYPE_FTIB);
        theUnitTypeRamlToModelMap.put("471522A", HwModelTypeDefinitions.UNIT_TYPE_FTHA);
        theUnitTypeRamlToModelMap.put("471984A", HwModelTypeDefinitions.UNIT_TYPE_FTLB);
        theUnitTypeRamlToModelMap.put("472036A", HwModelTypeDefinitions.UNIT_TYPE_FTFB);
        theUnitTypeRamlToModelMap.put("472271A", HwModelTypeDefinitions.UNIT_TYPE_FIIB);
        theUnitTypeRamlToModelMap.put("472294A", HwModelTypeDefinitions.UNIT_TYPE_FILB);
        theUnitTypeRamlToModelMap.put("472272A", HwModelTypeDefinitions.UNIT_TYPE_FSIB);
        
        // Reverse of the line type table above. readPdhInterfacePdhLineType reads it together with
        // thePdhTypeRamlToModelMap, and a value is applied only when both tables know it.
        thePdhLineTypeRamlToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704", PdhInterface.FRAME_TYPE_E1_DOUBLEFRAME);
        thePdhLineTypeRamlToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704", PdhInterface.FRAME_TYPE_E1_MULTIFRAME);
        thePdhLineTypeRamlToModelMap.put("PDH_LINE_TYPE_EXTENDED_MULTIFRAME", PdhInterface.FRAME_TYPE_JT1_EXTENDED_MULTIFRAME);
        thePdhLineTypeRamlToModelMap.put("PDH_LINE_TYPE_EXTENDED_SUPERFRAME", PdhInterface.FRAME_TYPE_T1_EXTENDED_SUPERFRAME);
        thePdhLineTypeRamlToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED", PdhInterface.FRAME_TYPE_E1_DOUBLEFRAME_UNBALANCED);
        thePdhLineTypeRamlToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED", PdhInterface.FRAME_TYPE_E1_MULTIFRAME_UNBALANCED);
        thePdhLboRamlToModelMap.put("PDH_LBO_0", PdhInterface.LBO_0);
        thePdhLboRamlToModelMap.put("PDH_LBO_7_5", PdhInterface.LBO_7_5);
        thePdhLboRamlToModelMap.put("PDH_LBO_15", PdhInterface.LBO_15);
        // Loopback values are plain integers, not named constants. The two loopback tables are
        // exact inverses: for example, 5 maps to LOOPBACK_CONFIG_NONE and back. 5 is also the loop
        // config that setDefaultValues gives to new PDH interfaces.
        theLoopbackConfigRamlToModelMap.put("LOOPBACK_CONFIG_LOOP_TO_EQUIPMENT_LONG", 3);
        theLoopbackConfigRamlToModelMap.put("LOOPBACK_CONFIG_LOOP_TO_LINE_SHORT", 2);
        theLoopbackConfigRamlToModelMap.put("LOOPBACK_CONFIG_NONE", 5);

        theLoopbackConfigModelToRamlMap.put(3, "LOOPBACK_CONFIG_LOOP_TO_EQUIPMENT_LONG");
        theLoopbackConfigModelToRamlMap.put(2, "LOOPBACK_CONFIG_LOOP_TO_LINE_SHORT");
        theLoopbackConfigModelToRamlMap.put(5, "LOOPBACK_CONFIG_NONE");
        
        // Collapses six line types into three interface types. The double-frame and multi-frame
        // variants, balanced or unbalanced, all give PDH_IF_TYPE_E1. The extended multiframe gives
        // JT1 and the extended superframe gives T1.
        thePdhTypeRamlToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704", PdhInterface.PDH_IF_TYPE_E1);
        thePdhTypeRamlToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704", PdhInterface.PDH_IF_TYPE_E1);
        thePdhTypeRamlToModelMap.put("PDH_LINE_TYPE_EXTENDED_MULTIFRAME", PdhInterface.PDH_IF_TYPE_JT1);
        thePdhTypeRamlToModelMap.put("PDH_LINE_TYPE_EXTENDED_SUPERFRAME", PdhInterface.PDH_IF_TYPE_T1);
        thePdhTypeRamlToModelMap.put("PDH_LINE_TYPE_DOUBLE_FRAME_G704_UNBALANCED", PdhInterface.PDH_IF_TYPE_E1);
        thePdhTypeRamlToModelMap.put("PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED", PdhInterface.PDH_IF_TYPE_E1);
    }
    
    /**
     * Modelling validator to be used for model validation before update to model
     */
    private ModelDataValidator myValidator;
    
    /**
     * HW model group
     */
    private HwModelGroupImpl myModelGroup;
    
    /**
     * Logic for ordering RAML-HW objects
     */
    protected HwQueryResultComparator myHwQueryResultComparator;
    
    /**
     * Logger
     */
    private Logger myLogger;
    
    /**
     * {@link ModelDataValidator} is used for validation during ModelObjects modifications
     * @param validator {@link ModelDataValidator}
     */
    public HwModelXohDataMapper(ModelDataValidator validator) {
        // The validator is only stored here; processRamlOperation applies it to each successful
        // RAML response before mapping. Each mapper gets its own comparator, which holds its own
        // priority table.
        myValidator = validator;
        myHwQueryResultComparator = new HwQueryResultComparator();
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * @see HwModelDataMapper#createUnit(RackImpl, int, int)
     */
    public UnitImpl createUnit(RackImpl parent, int slot, int unitType) {
        // Slots are numbered from 1 up to the rack's slot count. The rack from
        // setDefaultValues(RackImpl) has one slot, so only slot 1 passes there, and any other slot
        // ends in an Error.
        if (0 < slot && slot <= parent.getNumSlots()) {
            
            // The null LMOID leaves the ID unset until createObjectId runs below. FTOA yields a
            // plain UnitImpl and every other type yields a SingleIfTypeUnitImpl.
            UnitImpl unit = createCorrectUnitModel(null, unitType);
            
            // Slot and rack are set first because createObjectId(UnitImpl) builds the ID from the
            // rack position and the slot. For example, rack position 1 and slot 1 give
            // "DN:EQHO-0/EQHO-1/UNIT-1".
            unit.setSlotImpl(slot);
            unit.setRackImpl(parent);
            unit.setModelGroup(myModelGroup);
            createObjectId((ModelObjectImpl)unit);
            // The actual type must be set before createInterfaces runs. createEthernetIfaces and
            // setDefaultValues(EthernetInterfaceImpl) read the unit's actual type to choose
            // positions and physical defaults.
            unit.setActualTypeImpl(unitType);
            unit.setConfiguredTypeImpl(unitType);
            // Interfaces are attached to the unit and given IDs here, but they are registered in
            // the model root only later, by addUnitAssociations.
            createInterfaces(unitType, unit);
            // A single-interface-type unit copies its interface type from interface 1. For every
            // listed single-type unit, that interface is the first PDH interface made by
            // createPdhIfaces, whose default type is 1.
            if (unit instanceof SingleIfTypeUnit) {
                ((SingleIfTypeUnitImpl)unit).setInterfacesTypeImpl(((InterfaceImpl)unit.findInterface(1)).getType());
            }
            return unit;
        }

        throw new Error("Slot number is not valid");
    }


    /**
     * @see HwModelDataMapper#setModelGroup(ModelGroupImpl)
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // The group is cast to HwModelGroupImpl, so a group of another kind fails here. This must
        // be called before any method that reads myModelGroup.
        myModelGroup = (HwModelGroupImpl)modelGroup;
    }

    /**
     * @see HwModelDataMapper#getDataValidator()
     */
    public ModelDataValidator getDataValidator() {
        return myValidator;
    }

    /**
     * @see {@link HwModelDataMapper#createObjectId(ModelObjectImpl)}
     */
    public synchronized Object createObjectId(ModelObjectImpl modelObject) {
        // A null object gives a null ID and nothing is set. Otherwise the ID built by the matching
        // private overload is also stored on the object before it is returned, so callers such as
        // createUnit can ignore the return value.
        if (null == modelObject) {
            return null;
        }

        Object id = null;

        // Dispatch is by runtime class, and any type outside these six ends in an Error. Because
        // the method is synchronized, concurrent callers build and store IDs one at a time.
        if (modelObject instanceof NetworkElementImpl) {
            id = createObjectId((NetworkElementImpl)modelObject);
        } else if (modelObject instanceof RackImpl) {
            id = createObjectId((RackImpl)modelObject);
        } else if (modelObject instanceof UnitImpl) {
            id = createObjectId((UnitImpl)modelObject);
        } else if (modelObject instanceof PdhInterfaceImpl) {
            id = createObjectId((PdhInterfaceImpl)modelObject);
        } else if (modelObject instanceof SdhInterfaceImpl) {
            id = createObjectId((SdhInterfaceImpl) modelObject);
        } else if (modelObject instanceof EthernetInterfaceImpl) {
            id = createObjectId((EthernetInterfaceImpl) modelObject);            
        } else {
            throw new Error("Model object " + modelObject.getClass().getName() + " is unknown to the HW data model");
        }

        modelObject.setObjectId(id);

        return id;
    }

    /**
     * Creates an ID for the {@link SdhInterfaceImpl} instance.
     * @param sdhInterface the instance for which the ID should be created.
     * @return the generated ID.
     */
    private Object createObjectId(SdhInterfaceImpl sdhInterface) {
        // The ID combines the owning unit's slot with the interface position; for example, slot 1
        // and position 1 give "DN:SDHIF-1-1". The interface must already be attached to a unit.
        String id = "DN:SDHIF-" + sdhInterface.getUnit().getSlot() + "-"
                + sdhInterface.getPosition();
        return id;
    }

    /**
     * @see HwModelDataMapper#createOfflineModel()
     */
    public void createOfflineModel() {
        // Create network element
        NetworkElementImpl networkElement = new NetworkElementImpl(null, myModelGroup);
        // Each object here is registered with the model root and the group by hand, not through
        // addHwDataModelObject, so no create events fire while the offline model is built.
        networkElement.clearCopyFlag();
        networkElement.setModelGroup(myModelGroup);
        myModelGroup.setNetworkElement(networkElement);
        createObjectId((ModelObjectImpl)networkElement);
        // Type 1 is the same network element type that updateNeRamlAttributes sets when a
        // systemReleaseVersion is read.
        networkElement.setNeTypeImpl(1);
        myModelGroup.getModelRootImpl().addObject(networkElement);
     
        // Create single rack and add it to network element
        RackImpl newRack = new RackImpl(null, myModelGroup);
        // Position 1 gives the rack ID "DN:EQHO-0" (position minus 1). That equals
        // FIXED_DN_LMOID_RACK, the ID that createUnit(RAMLManagedObject) later looks up.
        newRack.setPositionImpl(1);
        newRack.clearCopyFlag();
        newRack.setModelGroup(myModelGroup);
        setDefaultValues(newRack);
        // The rack is linked to the network element in both directions and added to the group
        // before it gets its ID. The ID depends only on the position set above.
        networkElement.addRackImpl(newRack);
        newRack.setNetworkElementImpl(networkElement);

        myModelGroup.addRack(newRack);
        // Create object id
        createObjectId((ModelObjectImpl)newRack);
        myModelGroup.getModelRootImpl().addObject(newRack);
        
        // Create units
        int defaultOfflineUnitType = Integer.parseInt(myModelGroup.getModelRootImpl().getSettings().get("DefaultOfflineUnitType", ""));
        // The offline model holds one unit, in slot 1. addUnitAssociations then registers that
        // unit and the interfaces createUnit built for it.
        UnitImpl newUnit = createUnit(newRack, 1, defaultOfflineUnitType);
        addUnitAssociations(newRack, newUnit);
    }

    /**
     * @see HwModelDataMapper#setDefaultValues(ModelObjectImpl)
     */
    public void setDefaultValues(ModelObjectImpl modelObject) {
        // Only racks and the three interface kinds have defaults. A null object, a network element
        // or a unit ends in an Error.
        if (null == modelObject) {
            throw new Error("Given model object was null");
        }

        if (modelObject instanceof RackImpl) {
            setDefaultValues((RackImpl)modelObject);
        } else if (modelObject instanceof PdhInterfaceImpl) {
            setDefaultValues((PdhInterfaceImpl)modelObject);
        } else if (modelObject instanceof SdhInterfaceImpl) {
            setDefaultValues((SdhInterfaceImpl)modelObject);
        } else if (modelObject instanceof EthernetInterfaceImpl) {
            setDefaultValues((EthernetInterfaceImpl)modelObject);   
        } else {
            throw new Error("Model object " + modelObject.getClass().getName() + " is unknown to the HW data model");
        }
    }

    
    /**
     * @see HwModelDataMapper#map(Object)
     */
    public Collection<? extends ModelObjectImpl> map(Object event) throws PException {
        // A null event is ignored. Whatever the event, the only return is a fresh empty list, so
        // results reach observers solely through change events fired on the group.
        if (null != event) {
            if (event instanceof RamlOperation) {
                processRamlOperation((RamlOperation)event);
            } else if (event instanceof RamlNotification){
                processRamlNotificationEvent((RamlNotification)event);
            } else if (event instanceof SynchronousOfflineOperation) {
                processOfflineOperation((SynchronousOfflineOperation)event);
            } else if (event instanceof ModelUpdateRequestEvent) {
                processModelUpdateRequest((ModelUpdateRequestEvent)event);
            } else if ((event instanceof RefreshHwRamlGroupOperationImpl) && ((RamlGroupOperationImpl)event).isSuccessful()) {
                // In case of XOH operation, notify observers of complete configuration
                if ((null == myModelGroup.getNetworkElement()) || (0 == myModelGroup.getRacks().size())){
                    // Completeness is judged only by the presence of a network element and at
                    // least one rack; units and interfaces are not checked.
                    myLogger.error("Incomplete HW configuration: Ne/Rack is missing");
                    myModelGroup.setComplete(false);
                } else {
                    myModelGroup.setComplete(true);
                }
                
                // The whole-group event fires for both outcomes, so observers can read the
                // completeness flag after every successful refresh group operation.
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup));
            }
        }
        
        return new ArrayList<ModelObjectImpl>(0);
    }

    /**
     * @see HwModelDataMapper#map(ModelObjectImpl)
     */
    public Collection<?> map(ModelObjectImpl modelObject) {
        // A model object alone produces no RAML data. Outgoing changes come only from the
        // two-object map below.
        return Collections.emptyList();
    }

    /**
     * @see HwModelDataMapper#map(ModelObjectImpl, ModelObjectImpl)
     */
    public Collection<?> map(ModelObjectImpl sourceObject, ModelObjectImpl destinationObject) throws PException {
        // Both objects must be of exactly the same class. A subclass paired with its base class
        // ends in an Error, even though the instanceof chain below would accept it.
        if (sourceObject.getClass() != destinationObject.getClass()) {
            throw new Error("Object" + sourceObject.getClass().getName() + " can not be compared with object" + destinationObject.getClass().getName());
        }
        
        Object data = null;
        
        // SingleIfTypeUnitImpl is the only unit kind handled, so a plain UnitImpl (used for FTOA)
        // reaches the final Error, and so does a rack. Each branch builds a list of RAML objects
        // from the differences, taking the new values from the destination.
        if (sourceObject instanceof NetworkElementImpl) {
            data = map((NetworkElementImpl)sourceObject, (NetworkElementImpl)destinationObject);
        } else if (sourceObject instanceof SingleIfTypeUnitImpl) {
            data = map((SingleIfTypeUnitImpl)sourceObject, (SingleIfTypeUnitImpl)destinationObject);
        } else if (sourceObject instanceof PdhInterfaceImpl) {
            data = map((PdhInterfaceImpl)sourceObject, (PdhInterfaceImpl)destinationObject);
        } else if (sourceObject instanceof EthernetInterfaceImpl) {
            data = map((EthernetInterfaceImpl)sourceObject, (EthernetInterfaceImpl)destinationObject);
        } else if (sourceObject instanceof SdhInterfaceImpl) {
            data = map((SdhInterfaceImpl)sourceObject, (SdhInterfaceImpl)destinationObject);
        } else {
            throw new Error("Objects of type " + sourceObject.getClass().getName() + " can not be compared by hardware data model");
        }
        
        return (Collection<?>)data;
    }

    /**
     * Processing {@link RamlNotification}-derived events; notifications are ignored
     * @param event event to be processed
     */
    private void processRamlNotificationEvent(RamlNotification event) {
    }

    /**
     * Processing {@link SynchronousOfflineOperation} results
     * @param operation
     */
    private void processOfflineOperation(ModelOperationImpl operation) {
        // Add copy of created modelObject to model group
        if (null != operation.getResponse()) {
            // The response is read as a collection of model objects, and each one is matched to
            // the cached object with the same ID. Deleted objects are removed, unknown ones are
            // created and known ones are modified, so one response may mix all three.
            for (@SuppressWarnings("unchecked") Iterator<ModelObjectImpl> i = ((Collection)operation.getResponse()).iterator(); i.hasNext(); ) {
                ModelObjectImpl responseModelObject = i.next();
                ModelObjectImpl cachedModelObject = myModelGroup.getModelRootImpl().getObject(responseModelObject.getObjectId());

                if (responseModelObject.isDeleted()) {
                    // The cached object is passed, and it may be null when nothing with that ID is
                    // cached. removeHwDataModelObject then does nothing, because null is not a
                    // UnitImpl.
                    removeHwDataModelObject(cachedModelObject);
                } else {
                    if (null == cachedModelObject) {
                        processOfflineCreateOperation(responseModelObject);
                    } else {
                        processOfflineModifyOperation(responseModelObject, cachedModelObject);
                    }
                }
            }
        }
    }

    /**
     * Updates association for given model object 
     * @param modelObject object for which associations should be updated
     */
    private void processOfflineCreateOperation(ModelObjectImpl modelObject) {
        // Only units and interfaces can be created this way. Anything else is logged and is
        // neither registered nor announced, and no QoS update is sent for it.
        if (modelObject instanceof UnitImpl) {
            updateUnitAssociations((UnitImpl)modelObject);
        } else if (modelObject instanceof InterfaceImpl) {
            updateInterfaceAssociations((InterfaceImpl)modelObject);
        } else {
            myLogger.error("Given model object does not belong to HW-group; Model object: " + modelObject.getClass().getName());
            return;
        }
        
        // The object is registered with a create event only after its links are set, so observers
        // see it fully attached. The DCN mapper is then sent a copy of its current quality of
        // service as an update request.
        addHwDataModelObject(modelObject, true);

        // Send quality of service update to DCN mapper
        updateQualityServices();
    }

    /**
     * Links the unit with the cached rack
     * @param unit
     */
    private void updateUnitAssociations(UnitImpl unit) {
        // The response unit refers to a rack object that may be a copy, so the cached rack with
        // the same ID becomes its parent instead. If no such rack is cached, the unit keeps its
        // original rack reference and is not added to any rack.
        RackImpl cachedParent = (RackImpl)myModelGroup.getModelRootImpl().getObject(((RackImpl)unit.getRack()).getObjectId());

        if (null != cachedParent) {
            cachedParent.addUnitImpl(unit);
            unit.setRackImpl(cachedParent);
        }
    }

    /**
     * Links the interface with the cached unit
     * @param iface
     */
    private void updateInterfaceAssociations(InterfaceImpl iface) {
        // As with units, the interface is attached to the cached unit with the matching ID. When
        // that unit's interface type is still 0, it is derived from this interface's frame type
        // through parseIfType (frame type 2 gives 1), and the interface is treated as a
        // PdhInterface for this.
        UnitImpl unit = (UnitImpl)myModelGroup.getModelRootImpl().getObject(((UnitImpl)iface.getUnit()).getObjectId());
        if (null != unit) {
            iface.setUnitImpl(unit);
            unit.addInterfaceImpl(iface);
            if (unit instanceof SingleIfTypeUnitImpl && ((SingleIfTypeUnitImpl)unit).getInterfacesType() == 0) {
                // Unit interface type is not yet set, take it from this interface's frame type
                ((SingleIfTypeUnitImpl)unit).setIfTypeImpl(parseIfType(((PdhInterface)iface).getFrameType()));
            }
        }
    }

    /**
     * @param destinationModelObject
     * @param cachedModelObject
     */
    private void processOfflineModifyOperation(ModelObjectImpl destinationModelObject, ModelObjectImpl cachedModelObject) {
        // The QoS check must run before setValuesFrom; once the cached values are overwritten, the
        // two types would compare equal and the change would go unseen.
        boolean qosDirty = false;
        
        // Quality of services must be updated when a PDH interface type changes to or from type 3 on CES units
        if (destinationModelObject instanceof PdhInterface && cachedModelObject instanceof PdhInterface) {
            // Example: on a CES unit, a PDH interface moving from JT1 to E1, or from E1 to JT1,
            // sets qosDirty, while a move from E1 to T1 does not.
            PdhInterfaceImpl cachedPdh = (PdhInterfaceImpl)cachedModelObject;
            PdhInterfaceImpl destinationPdh = (PdhInterfaceImpl)destinationModelObject;
            // A change to or from PDH type JT1 affects quality of service on CES units, so a QoS
            // update is sent after the values are copied.
            if ((cachedPdh.getType() != destinationPdh.getType()) && ((cachedPdh.getType() == PdhInterface.PDH_IF_TYPE_JT1) || (destinationPdh.getType() == PdhInterface.PDH_IF_TYPE_JT1)) &&
                ModelHelper.isCesTypeUnit(myModelGroup.getModelRoot())) {
                qosDirty = true;
            }
        }
        
        // The values are copied into the cached object instead of replacing it, so references
        // already held to it stay pointed at the current state. Observers then get a modify event
        // for it.
        cachedModelObject.setValuesFrom(destinationModelObject);
        notifyModelObjectChanged(cachedModelObject);
        
        if (qosDirty) {
            updateQualityServices();
        }
    }

    /**
     * Fires quality of services update event
     */
    private void updateQualityServices() {
        // Nothing is sent when no DCN group is registered. Otherwise a copy of the DCN network
        // element's current QoS is wrapped as a one-item update request from this group and passed
        // to the DCN mapper. A PException from that call is logged and not rethrown.
        DcnModelGroupImpl dcn = (DcnModelGroupImpl)myModelGroup.getModelRootImpl().getModelGroup(DcnModelGroup.class);
        if (null != dcn) {
            QualityOfServiceImpl qos = (QualityOfServiceImpl)dcn.getIpNe().getQualityOfService().getCopy();
            Collection<QualityOfServiceImpl> modelUpdateData = new ArrayList<QualityOfServiceImpl>(1);
            modelUpdateData.add(qos);
            try {
                ModelUpdateRequestEvent event = new ModelUpdateRequestEvent(myModelGroup, modelUpdateData);
                dcn.getDataMapper().map(event);
            } catch (PException pe) {
                myLogger.error("Quality Service Update event to DCN mapper failed", pe);
            }
        }
    }

    /**
     * @param event
     */
    private void processModelUpdateRequest(ModelUpdateRequestEvent event) {
        // Unlike processOfflineOperation, an object with no cached match is created even if it is
        // flagged as deleted, and no QoS check runs on modifications.
        if (null != event.getModelObjects()) {
            for (Iterator<? extends ModelObject> i = event.getModelObjects().iterator(); i.hasNext(); ) {
                ModelObjectImpl responseModelObject = (ModelObjectImpl)i.next();
                ModelObjectImpl cachedModelObject = myModelGroup.getModelRootImpl().getObject(responseModelObject.getObjectId());

                if (null == cachedModelObject) {
                    processOfflineCreateOperation(responseModelObject);
                } else {
                    if (responseModelObject.isDeleted()) {
                        // The request object is passed, not the cached one.
                        // removeHwDataModelObject looks the unit up again by ID, so the cached
                        // unit is still the one removed.
                        removeHwDataModelObject(responseModelObject);
                    } else {
                        cachedModelObject.setValuesFrom(responseModelObject);
                        notifyModelObjectChanged(cachedModelObject);
                    }
                }
            }
        }
    }

    /**
     * Processing {@link RamlOperation} events
     * @param operation
     * @throws PException
     */
    private void processRamlOperation(RamlOperation operation) throws PException {
        // Failed operations are ignored entirely. A full HW refresh empties the group before
        // validation, so the query response rebuilds it from scratch. The validator sees each
        // successful response before any mapping happens.
        if (operation.isSuccessful()) {
            if (operation instanceof RefreshHwRamlOperation) {
                myModelGroup.clearImpl();
            }
            
            myValidator.validate(operation.getResponse());

            // For a modify, the source of the new values depends on the request. A sent action
            // object is applied directly, and processRamlUpdateOperation accepts it because its
            // operation is "action". Otherwise the response object is applied, and its operation
            // must be "update" for anything to change.
            if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
                RAMLManagedObject ramlManagedObject = operation.getRamlManagedObject();
                
                // A special case for mapping update operation responses
                if (ramlManagedObject.getOperation().equals("action")) {
                    // For a loopback action the sent values are taken as the new state
                    processRamlUpdateOperation(ramlManagedObject);
                } else {    
                    processRamlUpdateOperation((RAMLManagedObject)operation.getResponse());
                }
            } else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {
                @SuppressWarnings("unchecked")
                List<RAMLManagedObject> args = (List<RAMLManagedObject>)operation.getResponse();
                // Read responses are lists of RAML objects. Only a RefreshHwRamlOperation enables
                // the PDH pre-creation step for ETHLK objects.
                processRamlQueryOperation(operation instanceof RefreshHwRamlOperation, args);
            } else {
                myLogger.error("Not supported operation in HW-model group: " + operation.getOperationType());
            }
        }
    }

    /**
     * Processing RAML update and action responses
     * @param ramlManagedObject updated RAML object
     */
    private void processRamlUpdateOperation(RAMLManagedObject ramlManagedObject) {
        // The response's distName is converted to the LMOID under which the model root caches the
        // object. An object that is not cached, or an operation other than update or action, is
        // ignored and no event fires.
        String lmoid = RamlUtilities.convertDistNameToLMOID(ramlManagedObject.getDistName());

        ModelObjectImpl cachedObject = myModelGroup.getModelRootImpl().getObject(lmoid);

        if (null != cachedObject) {
            if (ramlManagedObject.getOperation().equals("update") || ramlManagedObject.getOperation().equals("action")) {
                // The MO class decides which cast is applied, so the cached object must be of the
                // matching type. For any other MO class no attributes change, but a modify event
                // still fires.
                if (ramlManagedObject.getMOClass().equals("FTM")) {
                    updateNeRamlAttributes((NetworkElementImpl)cachedObject, ramlManagedObject);
                } else if (ramlManagedObject.getMOClass().equals("PPTT")) {
                    updatePdhRamlAttributes((PdhInterfaceImpl)cachedObject, ramlManagedObject);
                } else if (ramlManagedObject.getMOClass().equals("ETHLK")) {
                    updateEthIfaceRamlAttributes((EthernetInterfaceImpl)cachedObject, ramlManagedObject);
                } else if (ramlManagedObject.getMOClass().equals("SDHIF")) {
                    updateSdhRamlAttributes((SdhInterfaceImpl)cachedObject, ramlManagedObject);
                }
                
                notifyModelObjectChanged(cachedObject);
            }
        }
    }

    /**
     * Processing RAML query responses
     * @param isRefreshOperation whether the query is a HW refresh
     * @param args queried RAML objects
     */
    private void processRamlQueryOperation(boolean isRefreshOperation, List<RAMLManagedObject> args) {
        if (null == args) {
            return;
        }

        // Sorting by MO class priority puts FTM first, then UNIT, SDHIF, PPTT, ETHLK and QOS. This
        // way the rack is created right after the network element, createUnit finds that rack, and
        // interfaces find unit 1 in rack 1. Collections.sort is stable and sorts the list in
        // place.
        Collections.sort(args, myHwQueryResultComparator);

        ModelObjectImpl modelObject = null;
        
        // Records whether a PPTT was seen. Since PPTT sorts before ETHLK, reaching an ETHLK with
        // this still false means the response held no PPTT objects.
        boolean pdhsCreated = false;
        
        for (Iterator<RAMLManagedObject> i = args.iterator(); i.hasNext();) {
            RAMLManagedObject arg = i.next();
            
            if (arg.getMOClass().equals("FTM")) {
                modelObject = createNetworkElement(arg);
            } else if (arg.getMOClass().equals("UNIT")) {
                // Each UNIT object is built under the same forced LMOID, so a response with
                // several UNIT objects yields units that share one ID.
                modelObject = createUnit(arg);
            } else if (arg.getMOClass().equals("PPTT")) {
                modelObject = createPdhInterface(arg);
                pdhsCreated = true;
            } else if (arg.getMOClass().equals("SDHIF")) {
                modelObject = createSdhInterface(arg);
            } else if (arg.getMOClass().equals("ETHLK")) {
                // On a full refresh of an LN product with no PPTT objects, four default PDH
                // interfaces are created on unit 1 in rack 1 before the first Ethernet link is
                // mapped. Setting pdhsCreated makes this happen at most once per response.
                if (isRefreshOperation && !pdhsCreated && myModelGroup.getModelRootImpl().isLnProduct()) {
                    // If no PPTT's were reported before the ETHLK's, create the PDH interfaces first
                    Unit unit = myModelGroup.findUnit(1, 1);
                    if (unit != null) {
                        createPdhIfaces(NUM_FTIA_PDH_INTERFACES, (UnitImpl)unit);
                    }
                    pdhsCreated = true;
                }

                // Ethernet links are mapped after any PDH creation above, using the unit's actual
                // type to place them after the PDH interfaces.
                modelObject = createEthernetInterface(arg);
            }

            // modelObject is not reset between iterations, so an MO class not handled above (such
            // as QOS) re-checks the previous object. Objects are registered only while isCopy
            // reports true, and addHwDataModelObject clears that flag. Registration fires no
            // events; observers learn of the result through the whole-group event in map(Object).
            if (null != modelObject && modelObject.isCopy()) {
                addHwDataModelObject(modelObject, false);

                // No RAML class here maps to a rack, so one is created as soon as the network
                // element is registered, before any UNIT object needs it.
                if (modelObject instanceof NetworkElementImpl) {
                    createRack();
                }
            }
        }

    }

    /**
     * Each parameter is optional and is copied only when present. A present systemReleaseVersion
     * also sets the network element type to 1, the same type the offline model uses.
     */
    private void updateNeRamlAttributes(NetworkElementImpl cachedObject, RAMLManagedObject ramlManagedObject) {
        if (null != ramlManagedObject.getParameter("systemTitle")) {
            cachedObject.setNameImpl(ramlManagedObject.getParameter("systemTitle").getValue());
        }
        
        if (null != ramlManagedObject.getParameter("userLabel")) {
            cachedObject.setDescriptionImpl(ramlManagedObject.getParameter("userLabel").getValue());
        }

        if (null != ramlManagedObject.getParameter("locationName")) {
            cachedObject.setLocationImpl(ramlManagedObject.getParameter("locationName").getValue());
        }

        if (null != ramlManagedObject.getParameter("softwareReleaseVersion")) {
            cachedObject.setSwVersionImpl(ramlManagedObject.getParameter("softwareReleaseVersion").getValue());
        }

        if (null != ramlManagedObject.getParameter("systemReleaseVersion")) {
            cachedObject.setNeTypeImpl(1);
            cachedObject.setSystemVersionImpl(ramlManagedObject.getParameter("systemReleaseVersion").getValue());
        }
    }
    
    /**
     * @param parent
     * @param newUnit
     */
    private void addUnitAssociations(RackImpl parent, UnitImpl newUnit) {
        // Used by the offline model: the unit and each of its interfaces are registered in the
        // model root and the group, and their copy flags are cleared, without firing change
        // events.
        newUnit.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(newUnit);
        myModelGroup.addUnit(newUnit);
        parent.addUnitImpl(newUnit);
        
        for (Interface i: newUnit.getInterfaces()) {
            InterfaceImpl iface = (InterfaceImpl)i;
            iface.clearCopyFlag();
            myModelGroup.getModelRootImpl().addObject(iface);
            myModelGroup.addInterface(iface);
        }
    }
    
    /**
     * @param unitType
     * @param unit
     */
    private void createInterfaces(int unitType, UnitImpl unit) {
        // PDH interfaces come first at positions 1 to n, then Ethernet. FTPA, FTPB, FTEA and FTEB
        // get 8 PDH; FTOA gets 1 SDH; FTFA and FTHA get 16 PDH. The FTIA group gets 4 PDH and 3
        // Ethernet at positions 5 to 7. FTFB and FSIB get 16 PDH and 4 Ethernet at 17 to 20. Any
        // other type only logs an error.
        switch(unitType) {
            case HwModelTypeDefinitions.UNIT_TYPE_FTPA : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FTPB : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FTEA : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FTEB : 
                createPdhIfaces(NUM_PDH_INTERFACES_IN_OFFLINE_MODEL, unit);
            break;

            case HwModelTypeDefinitions.UNIT_TYPE_FTOA :
                createSdhIfaces(NUM_FTOA_SDH_INTERFACES_IN_OFFLINE_MODEL, unit);
            break;
                
            case HwModelTypeDefinitions.UNIT_TYPE_FTFA :
                createPdhIfaces(NUM_FTFA_PDH_INTERFACES_IN_OFFLINE_MODEL, unit);
            break;

            case HwModelTypeDefinitions.UNIT_TYPE_FTIA : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FTJA : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FTIB : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FTYA : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FTLB : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FIIB : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FILB :
                createPdhIfaces(NUM_FTIA_PDH_INTERFACES_IN_OFFLINE_MODEL, unit);
                createEthernetIfaces(NUM_FTIA_ETH_INTERFACES_IN_OFFLINE_MODEL, unit);
            break;

            case HwModelTypeDefinitions.UNIT_TYPE_FTHA :
                createPdhIfaces(NUM_FTHA_PDH_INTERFACES_IN_OFFLINE_MODEL, unit);
            break;
                
            case HwModelTypeDefinitions.UNIT_TYPE_FTFB : // fall through
            case HwModelTypeDefinitions.UNIT_TYPE_FSIB :
                createPdhIfaces(NUM_FTFB_PDH_INTERFACES_IN_OFFLINE_MODEL, unit);
                createEthernetIfaces(NUM_FTFB_ETH_INTERFACES_IN_OFFLINE_MODEL, unit);
            break;
            
            default:
                myLogger.error("Unit type is not valid:" + unitType);
        }
    }

    /**
     * @param rack
     */
    private void setDefaultValues(RackImpl rack) {
        // The single-slot rack limits createUnit(RackImpl, int, int) to slot 1. Type 1 is the only
        // rack type this class sets.
        rack.setNumSlotsImpl(1);
        rack.setTypeImpl(1);
    }

    /**
     * @param networkElement
     */
    private Object createObjectId(NetworkElementImpl networkElement) {
        // Every network element gets this same fixed ID, whatever its attributes.
        return "DN:";
    }
    
    /**
     * @param rack
     */
    private Object createObjectId(RackImpl rack) {
        // Rack positions start at 1 while the ID index starts at 0, so position 1 gives
        // "DN:EQHO-0".
        return "DN:EQHO-" + (rack.getPosition() - 1);
    }

    /**
     * @param unit
     */
    private Object createObjectId(UnitImpl unit) {
        // The slot appears twice, once in the EQHO segment and once in the UNIT segment. For
        // example, rack position 1 with slot 2 would give "DN:EQHO-0/EQHO-2/UNIT-2".
        return createObjectId((RackImpl)unit.getRack()) + "/EQHO-" + (unit.getSlot()) + "/UNIT-" + unit.getSlot();
    }

    
    /**
     * Removes a unit and its interfaces from HW model object tree and notifies observers of the removal.
     * @param modelObject
     */
    private void removeHwDataModelObject(ModelObjectImpl modelObject) {
        // Only units are removed; any other object passed here is ignored. The unit is looked up
        // again in the model root by ID, so the argument may be a copy or a response object.
        if (modelObject instanceof UnitImpl) {
            UnitImpl unit = (UnitImpl)myModelGroup.getModelRootImpl().getObject(modelObject.getObjectId());
            
            if (null != unit) {
                // Remove interfaces
                UnitImpl copy = (UnitImpl)unit.getDeepCopy();

                for (Iterator<? extends Interface> i = copy.getInterfaces().iterator(); i.hasNext(); ) {
                    myModelGroup.removeInterface(i.next());
                }
             
                // Remove unit
                myModelGroup.removeUnit(unit);
                
                // Remove associations 
                RackImpl parent = (RackImpl)myModelGroup.getModelRootImpl().getObject(((RackImpl)unit.getRack()).getObjectId());
                // The parent is the cached rack with the unit's rack ID. The unit is detached from
                // it before deepDestroyImpl runs.
                parent.removeUnitImpl(unit);
                
                unit.deepDestroyImpl();
                
                myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, copy, ModelChangeEvent.TYPE_DELETE));
                copy.destroyImpl();
            }
        }
    }
    
    /**
     * Maps changed name, description and location of the network element to a FTM update object
     * @param sourceNe
     * @param destinationNe
     * @return
     */
    private Collection<RAMLManagedObject> map(NetworkElementImpl sourceNe, NetworkElementImpl destinationNe) throws PException {
        // One FTM update object is returned even when nothing changed, holding only the parameters
        // whose values differ; a new name alone adds only systemTitle. Any exception while
        // comparing, such as a null name on the source, is wrapped in a PException with code 2 and
        // category MODEL.
        List<RAMLManagedObject> data = new ArrayList<RAMLManagedObject>();
        // The distName comes from the destination's primary object ID, whereas the interface
        // mappers use getObjectId.
        String distName = RamlUtilities.convertLMOIDtoDistName((String)destinationNe.getPrimaryObjectId());

        RAMLManagedObject ramlManagedObject = new RAMLManagedObject(distName, "FTM", "update", null);
        // Each outgoing RAML object carries the MO version read from the RamlMoVersion setting.
        ramlManagedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        
        try {
            if (!sourceNe.getName().equals(destinationNe.getName())) {
                ramlManagedObject.setParameter(new RAMLParameter("systemTitle", destinationNe.getName()));
            }
            
            if (!sourceNe.getDescription().equals(destinationNe.getDescription())) {
                ramlManagedObject.setParameter(new RAMLParameter("userLabel", destinationNe.getDescription()));
            }
            
            if (!sourceNe.getLocation().equals(destinationNe.getLocation())) {
                ramlManagedObject.setParameter(new RAMLParameter("locationName", destinationNe.getLocation()));
            }
        } catch (Throwable t) {
            throw new PException(
                t.getMessage(), 
                2,
                (List)null,
                "MODEL"
            );
        }

        data.add(ramlManagedObject);
        
        return data;
    }


    private NetworkElementImpl createNetworkElement(RAMLManagedObject arg) {
        String lmoid = RamlUtilities.convertDistNameToLMOID(arg.getDistName());
        NetworkElementImpl modelObject = new NetworkElementImpl(lmoid, myModelGroup);

        // A queried FTM object is filled by the same attribute reader used for FTM update
        // responses, so queries and updates map the same parameters the same way.
        updateNeRamlAttributes(modelObject, arg);
        
        return modelObject;
    }

    /**
     * Creates the single rack and attaches it to the network element
     */
    private void createRack() {
        // The rack gets single-slot defaults and position 1, hence the ID "DN:EQHO-0". The ID is
        // obtained through the group's data mapper, not by a direct call on this instance.
        RackImpl newRack = new RackImpl(null, myModelGroup);
        setDefaultValues(newRack);
        newRack.setPositionImpl(1);
        newRack.setObjectId(myModelGroup.getDataMapper().createObjectId(newRack));
        
        // The parent is the cached network element with the group's network element ID, which
        // processRamlQueryOperation registered just before calling here.
        NetworkElementImpl parent = (NetworkElementImpl)myModelGroup.getModelRootImpl().getObject(((NetworkElementImpl)myModelGroup.getNetworkElement()).getObjectId());
        parent.addRackImpl(newRack);
        newRack.setNetworkElementImpl(parent);

        // Registered without an event, like every object built from a query.
        addHwDataModelObject(newRack, false);
    }
    
    /**
     * Creates the unit from a queried UNIT object
     * @param ramlManagedObject
     */
    private UnitImpl createUnit(RAMLManagedObject ramlManagedObject) {
        UnitImpl modelObject = null;
        String lmoid = RamlUtilities.convertDistNameToLMOID(ramlManagedObject.getDistName());
        // unitTypeActual must be present and must hold a product code listed in
        // theUnitTypeRamlToModelMap, because the lookup result is unboxed below.
        String unitType = ramlManagedObject.getParameter("unitTypeActual").getValue();

        // Only a single unit is supported
        if (!"DN:EQHO-0/EQHO-1/UNIT-1".equals(lmoid)) {
            // Whatever distName arrives, the unit is cached under this fixed LMOID.
            // readPdhInterfacePdhLineType reads the unit back from the same ID.
            lmoid = "DN:EQHO-0/EQHO-1/UNIT-1";
        }
        
        // For example, "472036A" resolves to UNIT_TYPE_FTFB. The FTOA type gets a plain UnitImpl,
        // as createCorrectUnitModel also chooses.
        int unitNumber = theUnitTypeRamlToModelMap.get(unitType).intValue();
        if (unitNumber == HwModelTypeDefinitions.UNIT_TYPE_FTOA) {
            modelObject = new UnitImpl(lmoid, myModelGroup);
        } else {
            modelObject = new SingleIfTypeUnitImpl(lmoid, myModelGroup);
        }        
        
        // productCode, serialNumber and version are optional and are copied only when present.
        RAMLParameter parameter = ramlManagedObject.getParameter("productCode");
        if (null != parameter) {
            modelObject.setProductCodeImpl(parameter.getValue());
        }

        parameter = ramlManagedObject.getParameter("serialNumber");
        if (null != parameter) {
            modelObject.setSerialNumberImpl(parameter.getValue());
        }
        
        parameter = ramlManagedObject.getParameter("version");
        if (null != parameter) {
            modelObject.setHwVersionImpl(parameter.getValue());
        }
        
        modelObject.setActualTypeImpl(unitNumber);
        modelObject.setConfiguredTypeImpl(unitNumber);
        // The slot is parsed from the forced LMOID, so every queried unit gets the same slot.
        modelObject.setSlotImpl(Integer.parseInt(RamlUtilities.getIdFromLocalMOID(lmoid)));
        
        // The unit starts with interface type 1. readPdhInterfacePdhLineType overwrites it as PPTT
        // objects arrive, which sort after UNIT.
        if (modelObject instanceof SingleIfTypeUnitImpl) {
            ((SingleIfTypeUnitImpl)modelObject).setIfTypeImpl(1);
        }
        
        // The rack with fixed ID "DN:EQHO-0" is the one createRack produced after the FTM object.
        // The FTM object must therefore come before UNIT, which the sort provides.
        RackImpl parent = (RackImpl)myModelGroup.getModelRootImpl().getObject(FIXED_DN_LMOID_RACK);
        modelObject.setRackImpl(parent);
        parent.addUnitImpl(modelObject);
        
        return modelObject;
    }   

    /**
     * Finds or creates the PDH interface for a queried PPTT object
     * @param ramlManagedObject
     */
    private PdhInterfaceImpl createPdhInterface(RAMLManagedObject ramlManagedObject) {
        // An interface already cached under this LMOID is reused and only its attributes are
        // refreshed. A new one gets PDH defaults, takes its position from the last ID in the
        // LMOID, and is attached to unit 1 in rack 1.
        String lmoid = RamlUtilities.convertDistNameToLMOID(ramlManagedObject.getDistName());
        PdhInterfaceImpl modelObject = (PdhInterfaceImpl)myModelGroup.getModelRootImpl().getObject(lmoid);
        
        if (null == modelObject) {
            modelObject = new PdhInterfaceImpl(lmoid, myModelGroup);
            setDefaultValues(modelObject);
            modelObject.setPositionImpl(RamlUtilities.getLastIdFromLocalMOID(lmoid));            

            // The unit found is cast to SingleIfTypeUnitImpl, which is what createUnit builds for
            // every type except FTOA.
            SingleIfTypeUnitImpl unit = (SingleIfTypeUnitImpl)myModelGroup.findUnit(1, 1);
            if (null != unit) {
                modelObject.setUnitImpl(unit);
                unit.addInterfaceImpl(modelObject);
            }
        }
        
        // Query values override the defaults set above; only the parameters present in the object
        // are changed.
        updatePdhRamlAttributes(modelObject, ramlManagedObject);
        
        return modelObject;
    }

    /**
     * Reads the PPTT attributes into the PDH interface
     * 
     * @param modelObject
     * @param ramlManagedObject
     */
    private void updatePdhRamlAttributes(PdhInterfaceImpl modelObject, RAMLManagedObject ramlManagedObject) {
        // Order matters: loopbackConfig is read before loopTimeOut, because the timeout is zeroed
        // when the resulting loop config is LOOP_NONE.
        readPdhInterfacePdhLineType(ramlManagedObject, modelObject);
        readPdhInterfaceLbo(ramlManagedObject, modelObject);
        readInterfaceAdministrativeState(ramlManagedObject, modelObject);

        // An unknown loopbackConfig string is skipped silently, leaving the current loop config.
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("loopbackConfig");
        if (null != ramlParameter && null != theLoopbackConfigRamlToModelMap.get(ramlParameter.getValue())) {
            int loopbackConfig = theLoopbackConfigRamlToModelMap.get(ramlParameter.getValue()).intValue();
            modelObject.setLoopConfigImpl(loopbackConfig);
        }
        
        // Example: with a loop config other than LOOP_NONE, a loopTimeOut of "30" sets the timeout
        // to 30; with LOOP_NONE it sets 0. The loop start time is reset to now whenever
        // loopTimeOut is present, even when the timeout is forced to 0.
        ramlParameter = ramlManagedObject.getParameter("loopTimeOut");
        if (null != ramlParameter) {
            if (modelObject.getLoopConfig() == Interface.LOOP_NONE) {
                modelObject.setLoopTimeoutImpl(0);
            } else {
                modelObject.setLoopTimeoutImpl(Integer.parseInt(ramlParameter.getValue()));
            }

            modelObject.setLoopStartTimeImpl(new Date(System.currentTimeMillis()));
        }
    }

    /**
     * Creates a new {@link SdhInterfaceImpl} instance from the given
     * {@link RAMLManagedObject}.
     * @param ramlManagedObject the RAML object from which the corresponding
     *            {@link SdhInterfaceImpl} instance should be created.
     * @return the newly created {@link SdhInterfaceImpl} instance.
     */
    private SdhInterfaceImpl createSdhInterface(
            RAMLManagedObject ramlManagedObject) {
        // Same find-or-create pattern as createPdhInterface, but the unit is taken as a plain
        // UnitImpl, which also covers FTOA units.
        String lmoid = RamlUtilities.convertDistNameToLMOID(ramlManagedObject
                .getDistName());
        SdhInterfaceImpl modelObject = (SdhInterfaceImpl) myModelGroup
                .getModelRootImpl().getObject(lmoid);

        if (null == modelObject) {
            modelObject = new SdhInterfaceImpl(lmoid, myModelGroup);
            setDefaultValues(modelObject);
            modelObject.setPositionImpl(RamlUtilities
                    .getLastIdFromLocalMOID(lmoid));

            UnitImpl unit = (UnitImpl) myModelGroup.findUnit(1, 1);
            if (null != unit) {
                modelObject.setUnitImpl(unit);
                unit.addInterfaceImpl(modelObject);
            }
        }

        // Applied to both new and reused interfaces, so a query refreshes the SDH state of an
        // interface that is already cached.
        updateSdhRamlAttributes(modelObject, ramlManagedObject);

        return modelObject;

    }

    /**
     * Reads the SDHIF attributes into the SDH interface
     */
    private void updateSdhRamlAttributes(SdhInterfaceImpl modelObject, 
            RAMLManagedObject ramlManagedObject) {
        // The type is taken from the STM_SIGNAL_LEVEL_2 entry (101) for every SDHIF object,
        // whatever its parameters. This equals the default set by
        // setDefaultValues(SdhInterfaceImpl).
        modelObject.setTypeImpl(theStmLevelRamlToModelMap.get("STM_SIGNAL_LEVEL_2").intValue());
        readSdhInterfaceLaserMode(ramlManagedObject, modelObject);
        readInterfaceAdministrativeState(ramlManagedObject, modelObject);

        // Trace identifiers are copied as raw strings: xmtTraceId_RS goes to the RS trace and
        // xmtTraceId_HP to the VC trace. map(SdhInterfaceImpl, SdhInterfaceImpl) writes them back
        // under the same parameter names.
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("xmtTraceId_RS");
        if (null != ramlParameter) {
            modelObject.setRSTransmittedTraceImpl(ramlParameter.getValue());
        }
        
        ramlParameter = ramlManagedObject.getParameter("xmtTraceId_HP");
        if (null != ramlParameter) {
            modelObject.setVCTransmittedTraceImpl(ramlParameter.getValue());
        }
        
        readSdhInterfaceRdiEBER(ramlManagedObject, modelObject);
        
        // Received optical power is stored as the raw string, with no parsing.
        ramlParameter = ramlManagedObject.getParameter("optPowerReceived");
        if (null != ramlParameter) {
            modelObject.setRxOpticalPowerImpl(ramlParameter.getValue());
        }

        // Same loopback handling as for PDH interfaces, including reading loopbackConfig before
        // loopTimeOut.
        ramlParameter = ramlManagedObject.getParameter("loopbackConfig");
        if (null != ramlParameter && null != theLoopbackConfigRamlToModelMap.get(ramlParameter.getValue())) {
            int loopbackConfig = theLoopbackConfigRamlToModelMap.get(ramlParameter.getValue()).intValue();
            modelObject.setLoopConfigImpl(loopbackConfig);
        }

        ramlParameter = ramlManagedObject.getParameter("loopTimeOut");
        if (null != ramlParameter) {
            if (modelObject.getLoopConfig() == Interface.LOOP_NONE) {
                modelObject.setLoopTimeoutImpl(0);
            } else {
                modelObject
                        .setLoopTimeoutImpl(Integer.parseInt(ramlParameter
                                .getValue()));
            }
    
            modelObject.setLoopStartTimeImpl(new Date(System.currentTimeMillis()));
        }

    }
    
    /**
     * A present, non-null value is parsed by RamlUtilities.readBooleanParameter. A value it
     * rejects is logged and the flag is left unchanged.
     */
    private void readSdhInterfaceRdiEBER(RAMLManagedObject ramlManagedObject, SdhInterfaceImpl modelObject) {
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("rdiOnExcessiveBer");
        
        if (null != ramlParameter) {
            String value = ramlParameter.getValue();
            
            if (null != value) { 
                try { 
                    modelObject.setRdiOnEberImpl(RamlUtilities.readBooleanParameter(value));
                } catch (Exception e) {
                    myLogger.error("rdiOnExcessiveBer has invalid value: " + ramlParameter.getValue() + 
                                      "Valid values: true, false, 1, 0" + e);
                }
            }
        }
    }

    /**
     * Any laserMode value other than LASER_MODE_ON, including an unknown one, turns the laser flag
     * off.
     */
    private void readSdhInterfaceLaserMode(RAMLManagedObject ramlManagedObject, SdhInterfaceImpl modelObject) {
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("laserMode");
        
        if (null != ramlParameter) {
            modelObject.setLaserOnImpl("LASER_MODE_ON".equals(ramlParameter.getValue()));
        }
    }

    /**
     * Only "unlocked" marks the interface as in use; "locked" or any other value marks it as not
     * in use. The outgoing mappers write the same two strings.
     */
    private void readInterfaceAdministrativeState(RAMLManagedObject ramlManagedObject, InterfaceImpl modelObject) {
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("administrativeState");
        
        if (null != ramlParameter) {
            modelObject.setInUseImpl("unlocked".equals(ramlParameter.getValue()));
        }
    }

    /**
     * For example, "PDH_LBO_7_5" sets PdhInterface.LBO_7_5. An unknown string is logged and the
     * line build-out is kept.
     */
    private void readPdhInterfaceLbo(RAMLManagedObject ramlManagedObject, PdhInterfaceImpl modelObject) {
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("pdhLbo");
        
        if (null != ramlParameter) {
            String value = ramlParameter.getValue();
            Integer lbo = thePdhLboRamlToModelMap.get(value);

            if (null != lbo) {
                modelObject.setLineBuildOutImpl(lbo);
            } else {
                myLogger.error("pdhLbo parameter has invalid value: " + ramlParameter.getValue());
            }
        }
    }

    /**
     * The unit is read from the fixed unit LMOID, so each valid PDH line type also updates that
     * unit's interface type. For example, "PDH_LINE_TYPE_MULTI_FRAME_G704_UNBALANCED" sets frame
     * type E1_MULTIFRAME_UNBALANCED and interface type E1 on both the interface and the unit.
     */
    private void readPdhInterfacePdhLineType(RAMLManagedObject ramlManagedObject, PdhInterfaceImpl modelObject) {
        SingleIfTypeUnitImpl unit = (SingleIfTypeUnitImpl)myModelGroup.getModelRootImpl().getObject("DN:EQHO-0/EQHO-1/UNIT-1");
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("pdhLineType");

        if (null != ramlParameter) {
            String value = ramlParameter.getValue();
            Integer frameType = thePdhLineTypeRamlToModelMap.get(value);
            Integer ifType = thePdhTypeRamlToModelMap.get(value);
            
            if (null != frameType && null != ifType) {
                modelObject.setTypeImpl(ifType);
                if (null != unit) {
                    unit.setIfTypeImpl(ifType);
                }
                modelObject.setFrameTypeImpl(frameType);
            } else {
                myLogger.error("pdhLineType parameter has invalid value: " + ramlParameter.getValue());
            }
        }
    }
    
    /**
     * Finds or creates the Ethernet interface for a queried ETHLK object
     * 
     * @param ramlManagedObject
     */
    private EthernetInterfaceImpl createEthernetInterface(RAMLManagedObject ramlManagedObject) {
        
        // Find-or-create, as for PDH and SDH interfaces. The position adds the PDH count to the
        // link number taken from the LMOID: link 2 becomes position 6 on FTIA-style units and 18
        // on FTFB or FSIB units, matching the offline positions.
        String lmoid = RamlUtilities.convertDistNameToLMOID(ramlManagedObject.getDistName());
        EthernetInterfaceImpl modelObject = (EthernetInterfaceImpl)myModelGroup.getModelRootImpl().getObject(lmoid);
        
        if (null == modelObject) {
            modelObject = new EthernetInterfaceImpl(lmoid, myModelGroup);
            
            SingleIfTypeUnitImpl unit = (SingleIfTypeUnitImpl)myModelGroup.findUnit(1,1);
            
            if (null != unit) {                
                // The unit's actual type picks the offset, so the unit must already carry its
                // type, which createUnit(RAMLManagedObject) sets.
                if (unit.getActualType() != HwModelTypeDefinitions.UNIT_TYPE_FTFB && unit.getActualType() != HwModelTypeDefinitions.UNIT_TYPE_FSIB) {
                    modelObject.setPositionImpl(RamlUtilities.getLastIdFromLocalMOID(lmoid) + NUM_FTIA_PDH_INTERFACES);
                } else {
                    modelObject.setPositionImpl(RamlUtilities.getLastIdFromLocalMOID(lmoid) + NUM_FTFB_PDH_INTERFACES_IN_OFFLINE_MODEL);
                }
                modelObject.setUnitImpl(unit);
                unit.addInterfaceImpl(modelObject);
            }
            
            // Defaults are applied after the position and unit are set, because
            // setDefaultValues(EthernetInterfaceImpl) reads both. Query values then overwrite the
            // defaults.
            setDefaultValues(modelObject);
        }
        
        updateEthIfaceRamlAttributes(modelObject, ramlManagedObject);
        
        return modelObject;
    }
    
    /**
     * Configured speed and duplex, administrative state, optical power and detected speed are each
     * updated only when present and recognised. Unknown speed strings are ignored.
     */
    private void updateEthIfaceRamlAttributes(EthernetInterfaceImpl modelObject, RAMLManagedObject ramlManagedObject) {
        readEthernetLinkSpeedAndDuplex(ramlManagedObject, modelObject);
        readInterfaceAdministrativeState(ramlManagedObject, modelObject);

        RAMLParameter ramlParameter = ramlManagedObject.getParameter("optPowerReceived");
        if (null != ramlParameter) {
            modelObject.setRxOpticalPowerImpl(ramlParameter.getValue());
        }

        ramlParameter = ramlManagedObject.getParameter("detectedSpeedAndDuplex");
        if (null != ramlParameter) {
            SpeedAndDuplex detectedSpeedAndDuplex = parseSpeedAndDuplex(ramlParameter.getValue());
            if (null != detectedSpeedAndDuplex) {
                modelObject.setDetectedSpeedAndDuplex(detectedSpeedAndDuplex);
            }
        }     
    }

    private void readEthernetLinkSpeedAndDuplex(RAMLManagedObject ramlManagedObject, EthernetInterfaceImpl modelObject) {
        RAMLParameter ramlParameter = ramlManagedObject.getParameter("speedAndDuplex");
        
        if (null != ramlParameter) {
            SpeedAndDuplex speedAndDuplex = parseSpeedAndDuplex(ramlParameter.getValue());
            if (null != speedAndDuplex) {
                modelObject.setSpeedAndDuplexImpl(speedAndDuplex);
            }
        }
    }

    /**
     * Accepts the four strings that convertSpeedAndDuplexToString produces and returns null for
     * anything else. Both callers treat null as no change.
     */
    private SpeedAndDuplex parseSpeedAndDuplex(String value) {
        if ("AUTODETECT".equals(value)) {
            return SpeedAndDuplex.AUTODETECT;
        } else if ("1000MBIT_FULL".equals(value)) {
            return SpeedAndDuplex.FULL_1000;
        } else if ("100MBIT_FULL".equals(value)) {
            return SpeedAndDuplex.FULL_100;
        } else if ("10MBIT_FULL".equals(value)) {
            return SpeedAndDuplex.FULL_10;
        } else {
            return null;
        }
    }
    
    /**
     * @param lmoid
     * @param unitType
     */
    private UnitImpl createCorrectUnitModel(String lmoid, int unitType) {
        // FTOA units, which createInterfaces gives an SDH interface, are plain UnitImpl. Every
        // other type becomes a SingleIfTypeUnitImpl.
        if (HwModelTypeDefinitions.UNIT_TYPE_FTOA == unitType) { 
            return new UnitImpl(lmoid, myModelGroup);
        } else {
            return new SingleIfTypeUnitImpl(lmoid, myModelGroup);
        }
    }

    /**
     * @param modelObject
     * @param isFireEvent whether observers are notified of the addition
     */
    private void addHwDataModelObject(ModelObjectImpl modelObject, boolean isFireEvent) {
        // Null is ignored. The copy flag is cleared and the object is added to the model root,
        // then to the group collection for its kind. Events fire only when isFireEvent is set,
        // which offline creations do and query results do not.
        if (null == modelObject) {
            return;
        }
        
        modelObject.clearCopyFlag();
        myModelGroup.getModelRootImpl().addObject(modelObject);

        if (modelObject instanceof NetworkElementImpl) {
            myModelGroup.setNetworkElement((NetworkElementImpl)modelObject);
        } else if (modelObject instanceof RackImpl) {
            myModelGroup.addRack((RackImpl)modelObject);
        } else if (modelObject instanceof UnitImpl) {
            myModelGroup.addUnit((UnitImpl)modelObject);
        } else if (modelObject instanceof InterfaceImpl) {
            myModelGroup.addInterface((InterfaceImpl)modelObject);
        }
        
        if (isFireEvent) {
            myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, modelObject, ModelChangeEvent.TYPE_CREATE));
        }
    }
    
    /**
     * @param frameType
     * @return interface type for the frame type, 0 if unknown
     */
    private int parseIfType(int frameType) {
        // Maps a frame type to an interface type: 1 or 2 give 1, 3 gives 3, 4 or 5 give 2, and 6
        // gives 4. Any other value leaves 0, which updateInterfaceAssociations treats as not yet
        // set.
        int ifType = 0;
        switch (frameType) {
            case 1 : // fall through
            case 2 :
                ifType = 1;
            break;
                
            case 3 :
                ifType = 3;
            break;
            
            case 4 : // fall through
            case 5 :
                ifType = 2;
            break;

            case 6 :
                ifType = 4;
            break;
        }
        
        return ifType;
    }
    
    /**
     * @param modelObject
     */
    private void notifyModelObjectChanged(ModelObjectImpl modelObject) {
        // Each modify event carries the whole object, not the fields that changed.
        myModelGroup.fireModelChanged(new ModelChangeEvent(myModelGroup, modelObject, ModelChangeEvent.TYPE_MODIFY));
    }

    /**
     * @param sourceUnit
     * @param destinationUnit
     * @return
     * @throws PException
     */
    private Collection<RAMLManagedObject> map(SingleIfTypeUnitImpl sourceUnit, SingleIfTypeUnitImpl destinationUnit) throws PException {
        List<RAMLManagedObject> data = new ArrayList<RAMLManagedObject>();
        // The unit's interface type is sent as a PPTT update on interface 1, whose object ID
        // supplies the distName.
        String lmoid = (String)destinationUnit.getInterface(1).getObjectId();
        String distName = RamlUtilities.convertLMOIDtoDistName(lmoid);

        RAMLManagedObject ramlManagedObject = new RAMLManagedObject(distName, "PPTT", "update", null);
        ramlManagedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        
        try {
            // When the type differs, the line type comes from interface 1's frame type. The update
            // object is returned even when the type is unchanged and it holds no parameter.
            if (sourceUnit.getIfType() != destinationUnit.getIfType()){
                ramlManagedObject.setParameter(new RAMLParameter("pdhLineType", 
                    thePdhLineTypeModelToRamlMap.get(
                        new Integer(((PdhInterfaceImpl)destinationUnit.getInterface(1)).getFrameType()))));
            }
        } catch (Throwable t) {
            throw new PException(
                t.getMessage(), 
                2,
                (List)null,
                "MODEL"
            );
        }
        
        data.add(ramlManagedObject);
        
        return data;
    }

    /**
     * @param numEthernetIfaces
     * @param unit
     */
    private void createEthernetIfaces(int numEthernetIfaces, UnitImpl unit) {
        for (int i = 0; i < numEthernetIfaces; i++) {
            EthernetInterfaceImpl iface = new EthernetInterfaceImpl(null, myModelGroup);
            
            // Units other than FTFB and FSIB number Ethernet interfaces from 5; FTFB and FSIB
            // number them from 17. For example, the third interface (i = 2) gets position 7 or 19.
            if (unit.getActualType() != HwModelTypeDefinitions.UNIT_TYPE_FTFB && unit.getActualType() != HwModelTypeDefinitions.UNIT_TYPE_FSIB) {
                iface.setPositionImpl(i + NUM_FIRST_ETH_IFACE_POSITION_IN_FTIA);
            } else {
                iface.setPositionImpl(i + NUM_FIRST_ETH_IFACE_POSITION_IN_FTFB);
            }
            
            // Position and unit are set before setDefaultValues and createObjectId, both of which
            // read them. In slot 1 the IDs run from "DN:ETHLK-1-1" upward.
            iface.setUnitImpl(unit);
            setDefaultValues(iface);
            unit.addInterfaceImpl(iface);
            iface.setModelGroup(myModelGroup);
            createObjectId((ModelObjectImpl)iface);
        }        
    }

    /**
     * @param iface Interface which is initialized to defaults
     */
    private void setDefaultValues(EthernetInterfaceImpl iface) {
        // Defaults shared by all Ethernet interfaces: plain frames, a shaped bandwidth of
        // 100000000, a frame length of 1518, not in use, and autodetected speed. The branches
        // below then set the physical defaults.
        iface.setAccFrameType(EthernetInterface.AccFrameType.ACC_FRAME_TYPE_PLAIN);
        iface.setShapedBandwidth(100000000);
        iface.setFrameLength(1518);
        iface.setInUse(false);
        iface.setSpeedAndDuplexImpl(SpeedAndDuplex.AUTODETECT);        
        
        // Position 5 is the first Ethernet interface on FTIA-style units and becomes fibre at 1000
        // full duplex with type 202. This test comes first, so it applies to any unit with an
        // interface at position 5.
        if (iface.getPosition() == NUM_FIRST_ETH_IFACE_POSITION_IN_FTIA) {            
            iface.setDetectedSpeedAndDuplex(SpeedAndDuplex.FULL_1000);
            iface.setTypeImpl(202);
            iface.setPhysicalTypeImpl(EthernetInterface.PhysicalType.PHY_TYPE_FIBRE);
        } else if (iface.getUnit().getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTLB || iface.getUnit().getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FILB || 
                   iface.getUnit().getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB || iface.getUnit().getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB ||
                   iface.getUnit().getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTIB || iface.getUnit().getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FIIB) { 
            // Reached by the other interfaces of FTLB, FILB, FTIB and FIIB units and by all four
            // FTFB or FSIB ones at 17 to 20. These become electrical at 1000 full duplex with both
            // power flags off.
            iface.setDetectedSpeedAndDuplex(SpeedAndDuplex.FULL_1000);
            iface.setTypeImpl(202);
            iface.setPhysicalTypeImpl(EthernetInterface.PhysicalType.PHY_TYPE_ELECTRICAL);
            iface.setPowerInUseImpl(false);
            iface.setPowerOnStatusImpl(false);
        } else {
            // The remaining FTIA, FTJA and FTYA interfaces, at positions 6 and 7, get electrical
            // 100 full duplex and type 201.
            iface.setDetectedSpeedAndDuplex(SpeedAndDuplex.FULL_100);
            iface.setTypeImpl(201);
            iface.setPhysicalTypeImpl(EthernetInterface.PhysicalType.PHY_TYPE_ELECTRICAL);
        }
        
    }

    /**
     * @param modelObject
     */
    private Object createObjectId(EthernetInterfaceImpl modelObject) {
        // Positions from 17 up follow the FTFB-style layout: 17 gives link 1 and 20 gives link 4.
        // Lower positions subtract the four PDH interfaces, so 5 gives link 1 and 7 gives link 3;
        // slot 1 with position 6 yields "DN:ETHLK-1-2".
        if (modelObject.getPosition() >= NUM_FIRST_ETH_IFACE_POSITION_IN_FTFB) {
            return "DN:ETHLK-" + modelObject.getUnit().getSlot() + "-" + (modelObject.getPosition() - NUM_FIRST_ETH_IFACE_POSITION_IN_FTFB + 1);
        } else {
            return "DN:ETHLK-" + modelObject.getUnit().getSlot() + "-" + (modelObject.getPosition() - NUM_FTIA_PDH_INTERFACES);
        }
    }
    
    /**
     * Compares the interface types of the source and destination units. When the destination unit
     * is not single-type, the result is false.
     */
    private boolean isInterfaceTypeChanged(EthernetInterfaceImpl sourceEth, EthernetInterfaceImpl destinationEth) {
        boolean isChanged = false;
        
        if (destinationEth.getUnit() instanceof SingleIfTypeUnit) {
            isChanged = ((SingleIfTypeUnit)sourceEth.getUnit()).getIfType() != ((SingleIfTypeUnit)destinationEth.getUnit()).getIfType();
        }
        
        return isChanged;
    }
    
    /**
     * @param sourceEth
     * @param destinationEth
     * @return
     * @throws PException 
     */
    private Collection<?> map(EthernetInterfaceImpl sourceEth, EthernetInterfaceImpl destinationEth) throws PException {
        // Unlike the PDH and SDH mappers, this returns the ETHLK update object even when it holds
        // no parameters, and it never produces a loopback action.
        List<Object> data = new ArrayList<Object>();
        String lmoid = (String)destinationEth.getObjectId();
        String distName = RamlUtilities.convertLMOIDtoDistName(lmoid);

        RAMLManagedObject ramlManagedObject = new RAMLManagedObject(distName, "ETHLK", "update", null);
        ramlManagedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        
        try {
            // A change in the unit's interface type resends administrativeState even when the
            // in-use flag is unchanged.
            if(sourceEth.isInUse() != destinationEth.isInUse() || isInterfaceTypeChanged(sourceEth, destinationEth)) {
                ramlManagedObject.setParameter(new RAMLParameter("administrativeState", (destinationEth.isInUse()? "unlocked" : "locked")));
            }
            
            // Speed and duplex are sent as the RAML strings from convertSpeedAndDuplexToString,
            // the inverse of what parseSpeedAndDuplex reads.
            if (sourceEth.getSpeedAndDuplex() != destinationEth.getSpeedAndDuplex()) {
                ramlManagedObject.setParameter(new RAMLParameter("speedAndDuplex", 
                                                              convertSpeedAndDuplexToString(destinationEth.getSpeedAndDuplex())));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            throw new PException(
                t.getMessage(), 
                2,
                (List)null,
                "MODEL"
            );
        }
        
        data.add(ramlManagedObject);
        
        return data;
    }

    /**
     * @param speedAndDuplex {@link SpeedAndDuplex} to be converted
     * @return corresponding String value
     */
    private String convertSpeedAndDuplexToString(SpeedAndDuplex speedAndDuplex) {
        // Inverse of parseSpeedAndDuplex. The default branch returns an empty string.
        switch (speedAndDuplex) {
            case AUTODETECT:
                return "AUTODETECT";
            case FULL_1000:
                return "1000MBIT_FULL";
            case FULL_100:
                return "100MBIT_FULL";
            case FULL_10:
                return "10MBIT_FULL";
            default :
                return "";
        }
    }

    /**
     * @param numPdhIfaces
     * @param newUnit 
     */
    private void createPdhIfaces(int numPdhIfaces, UnitImpl newUnit) {
        // PDH interfaces take positions 1 to n in order, with IDs such as "DN:PPTT-1-1" in slot 1.
        // They are only attached to the unit here; registration in the model root is left to
        // callers such as addUnitAssociations.
        for (int i = 0; i < numPdhIfaces; i++) {
            PdhInterfaceImpl pdhIface = new PdhInterfaceImpl(null, myModelGroup);
            setDefaultValues(pdhIface);
            pdhIface.setPositionImpl(i + 1);
            pdhIface.setUnitImpl(newUnit);
            newUnit.addInterfaceImpl(pdhIface);
            pdhIface.setModelGroup(myModelGroup);
            createObjectId((ModelObjectImpl)pdhIface);
        }
    }

    /**
     * @param pdhIface {@link PdhInterfaceImpl} to be initialized
     */
    private void setDefaultValues(PdhInterfaceImpl pdhIface) {
        // Defaults: not in use, type 1, bit error ratio mode 1, frame type 2, line build-out 1,
        // and loop config 5, which theLoopbackConfigModelToRamlMap sends as LOOPBACK_CONFIG_NONE.
        // parseIfType turns frame type 2 into interface type 1, matching the type set here.
        pdhIface.setInUseImpl(false);
        pdhIface.setTypeImpl(1);
        pdhIface.setBitErrorRatioModeImpl(1);
        pdhIface.setFrameTypeImpl(2);
        pdhIface.setLineBuildOutImpl(1);
        pdhIface.setLoopConfigImpl(5);
    }
    
    /**
     * @param pdhIface {@link PdhInterfaceImpl} for which LMOID should be calculated
     */    
    private Object createObjectId(PdhInterfaceImpl pdhIface) {
        // For example, slot 1 and position 3 give "DN:PPTT-1-3". The interface must already be
        // attached to a unit.
        return "DN:PPTT-" + pdhIface.getUnit().getSlot() + "-" + pdhIface.getPosition();
    }

    /**
     * @param sourcePdh
     * @param destinationPdh
     * @return
     * @throws PException 
     */
    private Collection<?> map(PdhInterfaceImpl sourcePdh, PdhInterfaceImpl destinationPdh) throws PException {
        List<Object> data = new ArrayList<Object>();
        String lmoid = (String)destinationPdh.getObjectId();
        String distName = RamlUtilities.convertLMOIDtoDistName(lmoid);

        RAMLManagedObject ramlManagedObject = new RAMLManagedObject(distName, "PPTT", "update", null);
        ramlManagedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        
        try {
            // administrativeState is resent when the in-use flag changes or when the unit's
            // interface type changes.
            if(sourcePdh.isInUse() != destinationPdh.isInUse() || isInterfaceTypeChanged(sourcePdh, destinationPdh)) {
                ramlManagedObject.setParameter(new RAMLParameter("administrativeState", (destinationPdh.isInUse()? "unlocked" : "locked")));
            }
            
            // A type or frame type change sends pdhLineType from the destination frame type. For a
            // type-1 interface, moving to FRAME_TYPE_E1_DOUBLEFRAME sends
            // "PDH_LINE_TYPE_DOUBLE_FRAME_G704" and no pdhLbo.
            if (sourcePdh.getType() != destinationPdh.getType() || sourcePdh.getFrameType() != destinationPdh.getFrameType()) {
                ramlManagedObject.setParameter(new RAMLParameter("pdhLineType", 
                                                              thePdhLineTypeModelToRamlMap.get(new Integer(destinationPdh.getFrameType()))));

                // Any type other than 1 also sends the current line build-out together with the
                // line type.
                if (1 != destinationPdh.getType()) { 
                    ramlManagedObject.setParameter(new RAMLParameter("pdhLbo", 
                                                                     thePdhLboModelToRamlMap.get(new Integer(destinationPdh.getLineBuildOut()))));
                }
            }
            
            // A build-out change alone sends only pdhLbo.
            if (sourcePdh.getLineBuildOut() != destinationPdh.getLineBuildOut()) {
                ramlManagedObject.setParameter(new RAMLParameter("pdhLbo", 
                                                              thePdhLboModelToRamlMap.get(new Integer(destinationPdh.getLineBuildOut()))));
            }
        } catch (Throwable t) {
            throw new PException(
                t.getMessage(), 
                2,
                (List)null,
                "MODEL"
            );
        }
        
        // The update object is included only when at least one parameter differs, so a pure
        // loopback change yields a list holding just the action object.
        if (!ramlManagedObject.getParameters().isEmpty()) {
            data.add(ramlManagedObject);
        }
        
        // Loopback settings go in a separate insertLoopBack action built from the destination, so
        // one call can return zero, one or two RAML objects.
        if (sourcePdh.getLoopConfig() != destinationPdh.getLoopConfig() || 
            sourcePdh.getLoopTimeout() != destinationPdh.getLoopTimeout()) {
            data.add(createLoopbackActionOperation(destinationPdh, distName, "PPTT"));
        }
        
        return data;
    }

    private boolean isInterfaceTypeChanged(PdhInterfaceImpl sourcePdh, PdhInterfaceImpl destinationPdh) {
        boolean isChanged = false;
        
        if (destinationPdh.getUnit() instanceof SingleIfTypeUnit) {
            isChanged = ((SingleIfTypeUnit)sourcePdh.getUnit()).getIfType() != ((SingleIfTypeUnit)destinationPdh.getUnit()).getIfType();
        }
        
        return isChanged;
    }

    /**
     * @param sourceSdh
     * @param destinationSdh
     * @return
     * @throws PException 
     */
    private Collection<?> map(SdhInterfaceImpl sourceSdh, SdhInterfaceImpl destinationSdh) throws PException {
        // SDH fields are compared one by one. Trace strings are compared with equals, so a null
        // trace on the source ends in the PException path.
        List<Object> data = new ArrayList<Object>();
        String lmoid = (String)destinationSdh.getObjectId();
        String distName = RamlUtilities.convertLMOIDtoDistName(lmoid);

        RAMLManagedObject ramlManagedObject = new RAMLManagedObject(distName, "SDHIF", "update", null);
        ramlManagedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        
        try {
            if(sourceSdh.isInUse() != destinationSdh.isInUse()) {
                ramlManagedObject.setParameter(new RAMLParameter("administrativeState", (destinationSdh.isInUse()? "unlocked" : "locked")));
            }
            
            // The laser flag is written as LASER_MODE_ON or LASER_MODE_OFF.
            // readSdhInterfaceLaserMode reads back only LASER_MODE_ON as on.
            if (sourceSdh.isLaserOn() != destinationSdh.isLaserOn()) {
                ramlManagedObject.setParameter(new RAMLParameter("laserMode",
                        (destinationSdh.isLaserOn()) ? "LASER_MODE_ON"
                                : "LASER_MODE_OFF"));
            }

            if(sourceSdh.isRdiOnEber() != destinationSdh.isRdiOnEber()) {
                // rdiOnExcessiveBer is written as "true" or "false", both of which the log text in
                // readSdhInterfaceRdiEBER lists as valid.
                ramlManagedObject.setParameter(new RAMLParameter("rdiOnExcessiveBer", (destinationSdh.isRdiOnEber()? "true" : "false")));
            }            
            
            if (!sourceSdh.getRSTransmittedTrace().equals(destinationSdh.getRSTransmittedTrace())) {
                ramlManagedObject.setParameter(new RAMLParameter("xmtTraceId_RS", destinationSdh.getRSTransmittedTrace()));
            }
            
            if (!sourceSdh.getVCTransmittedTrace().equals(destinationSdh.getVCTransmittedTrace())) {
                ramlManagedObject.setParameter(new RAMLParameter("xmtTraceId_HP", destinationSdh.getVCTransmittedTrace()));
            }
            
        } catch (Throwable t) {
            throw new PException(
                t.getMessage(), 
                2,
                (List)null,
                "MODEL"
            );
        }
        
        // As with PDH, an update object with no changed parameter is dropped, while a loopback
        // change still adds its action.
        if (!ramlManagedObject.getParameters().isEmpty()) {
            data.add(ramlManagedObject);
        }
        
        // Loopback settings are sent with a separate action
        if (sourceSdh.getLoopConfig() != destinationSdh.getLoopConfig() || 
            sourceSdh.getLoopTimeout() != destinationSdh.getLoopTimeout()) {
            data.add(createLoopbackActionOperation(destinationSdh, distName, "SDHIF"));
        }
                
        return data;
    }

    /**
     * Creates a {@link RAMLManagedObject} instance with action operation. This object is used for performing 
     * insertLoopBack action operation.
     * @param destinationInterface the {@link Interface} instance
     * @param distName the distName of the given {@link Interface}
     * @param moKey the MO key value used as part of the returned {@link RAMLManagedObject}
     * @return a {@link RAMLManagedObject} instance with action operation
     * @throws PException if creating the {@link RAMLManagedObject} instance fails
     */
    private RAMLManagedObject createLoopbackActionOperation(Interface destinationInterface, 
            String distName, String moKey) throws PException {
        RAMLManagedObject ramlManagedObject = null;
        
        try {
            // The action, named insertLoopBack, carries both loop parameters taken from the
            // destination. After a successful modify, processRamlOperation applies the sent action
            // object rather than the response.
            ramlManagedObject = new RAMLManagedObject(distName, moKey, "action", null);
            ramlManagedObject.setAttribute("actionName", "insertLoopBack");
            ramlManagedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));

            ramlManagedObject.setParameter(new RAMLParameter("loopbackConfig",
                    theLoopbackConfigModelToRamlMap.get(
                            Integer.valueOf(destinationInterface.getLoopConfig()))));

            // When the loop config is LOOP_NONE, the timeout sent is 1; otherwise the model
            // timeout is sent, so a timeout of 60 goes out as "60".
            int loopTimeout = (destinationInterface.getLoopConfig() == Interface.LOOP_NONE) ? 
                    1 : destinationInterface.getLoopTimeout();
            ramlManagedObject.setParameter(new RAMLParameter("loopTimeOut", Integer.toString(loopTimeout)));
        } catch (Throwable e) {
            throw new PException(e.getMessage(), 
                    2, (List) null,
                    "MODEL");
        }

        return ramlManagedObject;
    }

    /**
     * Sets default values for SDH Interface instance
     */
    private void setDefaultValues(SdhInterfaceImpl sdhInterface) {
        // The type default of 101 matches what updateSdhRamlAttributes sets from the STM level
        // table.
        sdhInterface.setInUseImpl(false);
        sdhInterface.setTypeImpl(101);
        sdhInterface.setBitErrorRatioModeImpl(1);
        sdhInterface.setLaserOnImpl(false);
        sdhInterface.setRdiOnEberImpl(true);
        sdhInterface.setRxOpticalPowerImpl("");
    }    
    
    /**
     * Creates SDH interfaces for {@link UnitImpl}
     * @param numSdhIfaces Number of created interfaces
     * @param newUnit {@link UnitImpl} for which SDH interface must be created
     */
    private void createSdhIfaces(int numSdhIfaces, UnitImpl newUnit) {
        // Same pattern as createPdhIfaces, with positions from 1, but the copy flag is cleared at
        // once. An FTOA unit gets one such interface, with ID "DN:SDHIF-1-1" in slot 1.
        for (int i = 0; i < numSdhIfaces; i++) {
            SdhInterfaceImpl sdhIface = new SdhInterfaceImpl(null, myModelGroup);
            setDefaultValues(sdhIface);
            sdhIface.setPositionImpl(i + 1);
            sdhIface.setUnitImpl(newUnit);
            newUnit.addInterfaceImpl(sdhIface);
            sdhIface.clearCopyFlag();
            sdhIface.setModelGroup(myModelGroup);
            createObjectId((ModelObjectImpl)sdhIface);
        }
    }
    
    /**
     * Orders HW get/query responses by MO class so that parent objects are processed before their children
     */
    private class HwQueryResultComparator implements Comparator<Object> {

        /**
         * {@link com.nokia.em.bts.trs.model.hw.NetworkElement} processing priority
         */
        private final static int NETWORKELEMENT_PRIORITY = 10;
        
        /**
         * {@link com.nokia.em.bts.trs.model.hw.Unit} processing priority
         */
        private final static int UNIT_PRIORITY = 11;
        
        /**
         * {@link SdhInterfaceImpl} processing priority
         */
        private final static int SDHINTERFACE_PRIORITY = 12;
        
        /**
         * {@link com.nokia.em.bts.trs.model.hw.PdhInterface} processing priority
         */
        private final static int PDHINTERFACE_PRIORITY = 13;
        
        /**
         * {@link EthernetInterfaceImpl} model object type processing priority
         */
        private final static int ETH_PRIORITY = 14;

        /**
         * {@link com.nokia.em.bts.trs.model.dcn.QualityOfService} model object type processing priority
         */
        private final static int QOS_PRIORITY = 17;
        
        /**
         * Processing priority per MO class
         */
        private Map<String, Integer> myHwGetResultOrder = new HashMap<String, Integer>(5);
        
        /**
         * Default constructor. Initializes the priorities
         */
        public HwQueryResultComparator() {
            // The priority table is filled once per comparator and is only read after that.
            initHwGetResultOrder();
        }

        /**
         * Initializes {@link #myHwGetResultOrder} with default priorities
         */
        private void initHwGetResultOrder() {
            // Lower values sort first: FTM 10, UNIT 11, SDHIF 12, PPTT 13, ETHLK 14, QOS 17. This
            // puts each parent class ahead of the classes that look it up.
            myHwGetResultOrder.put("FTM", NETWORKELEMENT_PRIORITY);
            myHwGetResultOrder.put("UNIT", UNIT_PRIORITY);
            myHwGetResultOrder.put("PPTT", PDHINTERFACE_PRIORITY);
            myHwGetResultOrder.put("SDHIF", SDHINTERFACE_PRIORITY);
            myHwGetResultOrder.put("ETHLK", ETH_PRIORITY);
            myHwGetResultOrder.put("QOS", QOS_PRIORITY);
        }

        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object first, Object second) {
            // Objects that are not both RAML managed objects compare as equal, leaving their
            // relative order to the stable sort.
            if ((first instanceof RAMLManagedObject) && (second instanceof RAMLManagedObject)) {
                return compare(((RAMLManagedObject)first).getMOClass(),
                               ((RAMLManagedObject)second).getMOClass());
            } else {
                return 0;
            }
        }
        
        /**
         * @param firstMoClass first MO class
         * @param secondMoClass second MO class
         * @return negative if firstMoClass is processed before secondMoClass in HW data model group; 0 if they are equal in processing order and positive if firstMoClass is processed after secondMoClass
         */
        public int compare(String firstMoClass, String secondMoClass) {
            // The sign comes from subtracting priorities: FTM against ETHLK gives 10 - 14 = -4, so
            // FTM sorts first. Both MO classes must be in the table, because each lookup result is
            // unboxed.
            return myHwGetResultOrder.get(firstMoClass) - myHwGetResultOrder.get(secondMoClass);
        }
        
    }
}
