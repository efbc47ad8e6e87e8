/*
 * Hardware-selection view for an FHS module in a cabinet, linking the module to radio module views
 * through baseband interfaces. handleModuleAction covers three cases: removing the existing unit,
 * inserting a new FHS unit after the user picks interfaces from eligible radio module views, and
 * changing the product of an existing unit while pruning its interface mappings. Interface choices
 * are stored on the unit in the custom attribute "detectedBbModPort" as ';'-separated
 * "label,number" entries, with the master number in "linkMasterNumber". getUsedRadioModuleViewList
 * goes the other way: it uses the FHS model's interface mapping to find the radio module views it
 * serves.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleFHS;
import com.nokia.em.bts.common.component.module.ModuleTreeObject;
import com.nokia.em.bts.common.component.module.TypeVariantNumber;
import com.nokia.em.bts.common.component.xml.XMLCabinet;
import com.nokia.em.bts.common.component.xml.XMLModule;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FHSModuleHWSelectionModuleView extends HWSelectionModuleView
{
    /**
     * Creates a new FHSModuleHWSelectionModuleView object.
     *
     * @param aCabinet parent cabinet.
     * @param aController the controller.
     * @param aHWSelectionModel the model.
     * @param aPositionInChain the position in a chain.
     * @param aXMLCabinet the xml cabinet.
     */
    public FHSModuleHWSelectionModuleView(HWSelectionCabinetController aCabinet, Module aController, HWSelectionModel aHWSelectionModel, int aPositionInChain, XMLCabinet aXMLCabinet)
    {
        super(aCabinet, aController, aHWSelectionModel, aPositionInChain, aXMLCabinet);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    protected void handleModuleAction(HWSelectionItem aHWItem, Unit existingUnit)
    {
        // A remover item deletes the unit from the cabinet model and, when the unit has a parent,
        // detaches it from that parent too.
        if (aHWItem.isRemover())
        {
            myCabinet.getModelObject().deleteUnit(existingUnit);
            Unit parentUnit = existingUnit.getParentUnit();
            if (parentUnit != null)
            {
                parentUnit.removeContainedUnit(existingUnit);
            }
        }
        else if (existingUnit == null)
        {
            // no existing unit, insert new unit
            
            // first check interface selection
            getSelector().setSelectedIndex(0);
            // Before this, the selector is reset to index 0, so an insert that is abandoned leaves
            // nothing selected. Candidates are the radio module views in the cabinet that pass
            // isAvailableABIAInterface.
            List<RadioModuleHWSelectionModuleView> rfModuleViews = myCabinet.getHWModules().stream().filter((aModule) -> aModule instanceof RadioModuleHWSelectionModuleView).map(RadioModuleHWSelectionModuleView.class::cast).filter(this::isAvailableABIAInterface).collect(Collectors.toList());
            if (rfModuleViews.isEmpty())
            {
                // With no eligible radio module view, the user gets a warning and no unit is
                // created.
                StaticDialogs.getWarningDialog("", myRB.getString("FHS_NoEnoughBBInterface_Header"), myRB.getString("FHS_NoEnoughBBInterface_Text"), new String[]
                { "OKButton" }, 0, null);
                getSelector().setSelectedIndex(0);
                return;
            }
            
            String bbInterfaces = aHWItem.getItemProperty().getBBInterfaces();
            // The dialog is asked for as many interfaces as there are comma-separated entries in
            // the item's BB interfaces, so "1,2,3" asks for 3. A null or empty value asks for 2.
            int interfaces = !TextUtils.isNullOrEmpty(bbInterfaces) ? bbInterfaces.split(",").length : 2;
            // by default, two interfaces are selected
            
            Map<Integer, RadioModuleHWSelectionModuleView> selectedRFSelections = StaticDialogs.showFHSInterfaceSelectionDialog(rfModuleViews.stream().collect(Collectors.toMap(this::getInterfaceText,Function.identity())),interfaces);
            // The dialog's input map is keyed by getInterfaceText, so two candidates with equal
            // labels make Collectors.toMap throw before the dialog opens. An empty selection
            // abandons the insert.
            if (selectedRFSelections.isEmpty())
            {
                getSelector().setSelectedIndex(0);
                return;
            }

            // user have selected an interface, build a new FHS unit
            RadioModuleHWSelectionModuleView masterModuleView = selectedRFSelections.values().stream().min(Comparator.comparingInt(HWSelectionTools::getComparableNumber)).get();
            // The master's link master number, FSP number and unit number are copied into this
            // module's XML below, so the new FHS takes the same FSM, FSP and number.
            int masterFSMNumber = masterModuleView.getLinkMasterNumber();
            int masterFSPNumber = masterModuleView.getModule().getXML().getTypeVariantNumber().getFSPNumber();
            int unitNumber = masterModuleView.getModule().getXML().getTypeVariantNumber().getNumber();
            
            XMLModule xmlModule = myController.getXML();
            xmlModule.setLinkMasterNumber(masterFSMNumber);
            TypeVariantNumber typeVariantNumber = xmlModule.getTypeVariantNumber();
            typeVariantNumber.setFSPNumber(masterFSPNumber);
            typeVariantNumber.setNumber(unitNumber);
            
            Unit newUnit = createNewUnit(aHWItem, unitNumber);
            // Each selected entry becomes "label,unitNumber" and the entries are joined with ';'.
            // For example, labels A and B on units 1 and 2 give "A,1;B,2".
            String fhsInterfaceMapping = selectedRFSelections.keySet()
                                            .stream()
                                            .map((key) -> key+","+ selectedRFSelections.get(key).getModule().getXML().getTypeVariantNumber().getNumber())
                                            .collect(Collectors.joining(";"));
            newUnit.setCustomAttribute("detectedBbModPort", fhsInterfaceMapping);
            newUnit.setCustomAttribute("linkMasterNumber", String.valueOf(masterFSMNumber));
            
            newUnit.setNumber(unitNumber);
            // The parent is the FSP unit that matches the master's FSM and FSP numbers. The link
            // is set in both directions before the unit is added to the cabinet model.
            Unit fspUnit = UnitHelper.getFSPUnit(myCabinet.getModelObject(), masterFSMNumber, masterFSPNumber);
            newUnit.setParentUnit(fspUnit);
            fspUnit.addContainedUnit(newUnit);
            
            myCabinet.getModelObject().addUnit(newUnit);
        }
        else
        {
            // existing unit, align attributes
            if (existingUnit.getProductCode().equals(aHWItem.getProductCode()))
            {
                // no need to do anything
                return;
            }
            // This is reached only when the product code differs; an equal code returns before the
            // resize and refresh at the end of the method.
            aHWItem.copyPropertiesTo(existingUnit);

            // keep existing interface selection
            
            String bbInterfaces = aHWItem.getItemProperty().getBBInterfaces();
            // If no BB interfaces are listed, all existing mappings are kept.
            List<String> interfaces = !TextUtils.isNullOrEmpty(bbInterfaces) ? Stream.of(bbInterfaces.split(",")).map(String::trim).collect(Collectors.toList()) : null;
            
            // Each ';' entry is keyed by the text before its first comma and keeps the whole entry
            // as its value. With BB interfaces "X", the mapping "X,1;Y,2" becomes "X,1". Duplicate
            // keys make toMap throw.
            String detectedBbModPort = existingUnit.getCustomAttributeValue("detectedBbModPort");
            Map<String, String> fhsInterfaceMap = Stream.of(detectedBbModPort.split(";"))
                    .collect(Collectors.toMap((link)->
                    {
                        return link.split(",")[0];
                    }, Function.identity()));
            
            // A copy of the key set is iterated so that entries can be removed from the map
            // without a ConcurrentModificationException.
            new ArrayList<>(fhsInterfaceMap.keySet()).stream().filter((interfaceNumber)-> interfaces != null && !interfaces.contains(interfaceNumber)).forEach(fhsInterfaceMap::remove);
            // The entries are re-joined from a HashMap, so their order can differ from the stored
            // string.
            detectedBbModPort = fhsInterfaceMap.values().stream().collect(Collectors.joining(";"));
            
            // save old LinkMasterNumber 
            String linkMasterNumber = existingUnit.getCustomAttributeValue("linkMasterNumber");
            
            // Both attributes are read before updateProperties and written back after it;
            // reversing this order would lose the pruned mapping and the saved master number.
            myHWSelectionModel.updateProperties(existingUnit);

            existingUnit.setCustomAttribute("detectedBbModPort", detectedBbModPort);
            // update linkMasterNumber that has been overriden by updateProperties
            existingUnit.setCustomAttribute("linkMasterNumber", linkMasterNumber);
            
            // The cabinet is told that the existing unit changed, so it can react to the new
            // product and attributes.
            myCabinet.unitChanged(existingUnit);
        }

        // Shared by the remove, insert and change paths: the view resizes to its preferred size
        // and the cabinet is refreshed before repainting.
        setSize(getPreferredSize());
        myCabinet.refresh();

        revalidate();
        repaint();
    }

    /**
     * 
     * check whether ABIA is available for given module
     *
     * @param moduleView
     * @return true if ABIA if available
     */
    private boolean isAvailableABIAInterface(RadioModuleHWSelectionModuleView moduleView)
    {
        // A radio view is eligible only when it is visible and has no hardware model. Its FSP must
        // have fewer than 4 FHS units, it must be at position 1 with FHS number 0, and its FSP
        // unit must be named ABIA, ignoring case. For example, an FSP with 3 FHS units passes the
        // count check, while one with 4 fails it.
        UnitModel hwModel = moduleView.getModule().getHwModel();
        // if rf module is empty, check if inserted FHS is connected to an ABIA
        if(hwModel == null && moduleView.isVisible())
        {
            XMLModule xml = moduleView.getModule().getXML();
            int fhsNumber = xml.getTypeVariantNumber().getFHSNumber();
            int fspNumber = xml.getTypeVariantNumber().getFSPNumber();
            int fsmNumber = xml.getLinkMasterNumber();
            int positionInChain =moduleView.getPositionInChain();
            Unit fspUnit = UnitHelper.getFSPUnit(myCabinet.getModelObject(), fsmNumber, fspNumber);
            if(UnitHelper.getFHSUnits(myCabinet.getModelObject(), fsmNumber, fspNumber).size() >= 4)
            {
                return false;
            }
            // FHs is connectted to ABIA and is the first element in the chain
            return positionInChain == 1  && fhsNumber == 0 
                    &&  fspUnit !=null &&   "ABIA".equalsIgnoreCase(fspUnit.getUnitName());
        }
        // has rf module
        return false;
    }

    /**
     * 
     *get the interface text
     *
     * @param moduleView
     * @return the interface text
     */
    private String getInterfaceText(RadioModuleHWSelectionModuleView moduleView)
    {
        XMLModule xml = moduleView.getModule().getXML();
        int fsmNumber = xml.getLinkMasterNumber()  ;
        int fspNumber = xml.getTypeVariantNumber().getFSPNumber() ;
        int number = xml.getTypeVariantNumber().getNumber();
        
        // The FSM unit is found among FSM-type units that do not belong to another technology and
        // whose number equals the link master number. With name N, FSM 1, FSP 2 and number 3 the
        // label is "N 1 ABIA 2 IF 3". With no matching unit the name is empty, giving " 1 ABIA 2
        // IF 3".
        Unit fsmUnit = (Unit)UnitHelper.getUnitsByType(myCabinet.getModelObject(), "FSM").stream().filter((unit)-> !UnitHelper.isAnotherTechnologyUnit(unit) && unit.getNumber() == fsmNumber).findAny().orElse(null);
        
        return String.format("%s %d ABIA %d IF %d", fsmUnit!=null?fsmUnit.getUnitName():"", fsmNumber , fspNumber, number);
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public Dimension getPreferredSize()
    {
        // When the controller is visible and a unit is selected, the height is replaced by the
        // scaled normal height while the width comes from super.
        if (myController != null && myController.isVisible() && getUnit(myUnitSelector) != null)
        {
            Dimension result = super.getPreferredSize();
            Dimension normalSize = myController.getNormalSize();
            if (normalSize != null)
            {
                result.height = ScaleUtils.scale(normalSize.height);
            }
            return result;
        }
        return super.getPreferredSize();
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public ModuleFHS getModule()
    {
        // The base module is cast to ModuleFHS, so this view must be built with an FHS module.
        return (ModuleFHS) super.getModule();

    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public List<? extends ModuleTreeObject> getChildModules()
    {
        // An FHS module view exposes no child modules.
        return Collections.emptyList();
    }

    /**
     * Returns the radio module views linked to this FHS module or empty list if FHS module isn't equipped.
     * 
     * @return list of radio module views linked to this FHS module.
     */
    public List<RadioModuleHWSelectionModuleView> getUsedRadioModuleViewList()
    {
        if(getHWModel() != null)
        {
            // get linked fhs unit number from FHS module and check radio module is equipped with the correct FHS unit
            Map<Integer,Integer> fhsInterfaceMap = ((FHSModel) getHWModel()).getFHSInterfaceMapping();
            // The values of the FHS model's mapping are matched against radio unit numbers with
            // FHS number 0, and its keys against those with this FHS's number.
            Collection<Integer> fspLinkedNumbes = fhsInterfaceMap.values();
            Set<Integer> fhsLinkedNumberList = fhsInterfaceMap.keySet();

            if(fspLinkedNumbes.isEmpty() && fhsLinkedNumberList.isEmpty())
            {
                return Collections.emptyList();
            }
            
            Unit fhsUnit = getHWModel().getCoreModel();
            // The FSM and FSP numbers come from the FHS core unit; the FHS number comes from the
            // hardware model.
            int fsmNumber = HWSelectionTools.getFSMNumber(fhsUnit);
            int fspNumber = HWSelectionTools.getFSPNumber(fhsUnit);
            int fhsNumber = getHWModel().getNumber();

            
            List<HWSelectionModuleView> radioModuleViews = myCabinet.getHWModules().stream().filter((module)-> module instanceof RadioModuleHWSelectionModuleView).collect(Collectors.toList());
            List<RadioModuleHWSelectionModuleView> result = new ArrayList<>();
            for(HWSelectionModuleView moduleView:radioModuleViews)
            {
                // A view matches when its link master and FSP numbers equal this FHS's. Its unit
                // number must also be in the map values with FHS number 0, or in the map keys with
                // FHS number equal to this FHS's. Each view is added at most once.
                XMLModule xml = moduleView.getModule().getXML();
                // check ABIA
                if(fsmNumber == xml.getLinkMasterNumber()  && fspNumber == xml.getTypeVariantNumber().getFSPNumber()
                        && fspLinkedNumbes.contains(xml.getTypeVariantNumber().getNumber())
                        && xml.getTypeVariantNumber().getFHSNumber() ==0)

                {
                    result.add((RadioModuleHWSelectionModuleView)moduleView);
                }
                // check flatfoot
                else if(fsmNumber == xml.getLinkMasterNumber()  && fspNumber == xml.getTypeVariantNumber().getFSPNumber()
                        && fhsLinkedNumberList.contains(xml.getTypeVariantNumber().getNumber())
                        && fhsNumber == xml.getTypeVariantNumber().getFHSNumber() )
                {
                    result.add((RadioModuleHWSelectionModuleView)moduleView);
                }

            }
            return result;
        }
        else
        {
            return Collections.emptyList();
        }

    }
    
}
