/*
 * A hardware-selection view for an FHS module that adds, replaces or removes the module's unit in
 * the cabinet model. Adding a unit starts from the visible radio views that sit at chain position
 * 1 on an ABIA FSP unit and have no hardware model. The user maps interfaces to those radios, and
 * the chosen radio with the lowest comparable number becomes the master. Its FSM, FSP and unit
 * numbers are written into this module's XML and the new unit, and the new unit is hung under the
 * matching FSP unit. getUsedRadioModuleViewList works the other way, finding radio views from the
 * FHS model's interface mapping.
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

/**
 * Relies on fields set up by the base view (myCabinet, myController, myHWSelectionModel, myRB). It
 * adds no state of its own.
 */
public class FHSModuleHWSelectionModuleView extends HWSelectionModuleView {
    
    
    public FHSModuleHWSelectionModuleView(final HWSelectionCabinetController cabinet, final Module p_controller, final HWSelectionModel p_model, final int p_positionInChain,
                                          final XMLCabinet xmlCabinet) {
        super(cabinet, p_controller, p_model, p_positionInChain, xmlCabinet);
    }

    /**
     * Chooses one of three branches: a remover item deletes the unit, a null unit means a new FHS
     * is being added, and otherwise the existing unit is replaced by the selected product. Only
     * the delete, a completed add and a real replacement reach the resize and refresh at the end.
     */
    @Override
    protected void handleModuleAction(HWSelectionItem hwItem, final Unit unit) {
        if (hwItem.isRemover()) {
            // The unit is removed from the cabinet model first and then detached from its parent,
            // so the parent no longer lists it as contained.
            myCabinet.getModelObject().deleteUnit(unit);
            
            final Unit parentUnit = unit.getParentUnit();
            
            if (parentUnit != null) {
                parentUnit.removeContainedUnit(unit);
            }
        }
        else if (unit == null) {
            // The selector is reset to its first entry at once, and again on each early return
            // below.
            getSelector().setSelectedIndex(0);
            
            // These are the candidate radios for the interface dialog, filtered by
            // isABIAInterface.
            final List<RadioModuleHWSelectionModuleView> rfModuleViews = myCabinet.getHWModules().stream()
                                                                                  .filter(module -> module instanceof RadioModuleHWSelectionModuleView)
                                                                                  .map(RadioModuleHWSelectionModuleView.class::cast)
                                                                                  .filter(this::isABIAInterface)
                                                                                  .collect(Collectors.toList());
            
            // With no candidate radio a warning is shown and no unit is created.
            if (rfModuleViews.isEmpty()) {
                StaticDialogs.getWarningDialog("", myRB.getString("FHS_NoEnoughBBInterface_Header"), myRB.getString("FHS_NoEnoughBBInterface_Text"), new String[] { "OKButton" }, 0,
                                               null);
                getSelector().setSelectedIndex(0);
                return;
            }
            
            final String bbInterfaces = hwItem.getItemProperty().getBBInterfaces();
            // The interface count is the number of comma-separated BB interface entries, so
            // "1,2,3" gives 3. A null or empty value falls back to 2.
            final int interfaces = !TextUtils.isNullOrEmpty(bbInterfaces) ? bbInterfaces.split(",").length : 2;
            
            // The dialog receives a map from display label to view. Collectors.toMap throws
            // IllegalStateException if two views yield the same label from getInterfaceText. An
            // empty result is treated as no selection.
            final Map<Integer, RadioModuleHWSelectionModuleView> selectedRFSelections = StaticDialogs.showFHSInterfaceSelectionDialog(rfModuleViews.stream()
                                                                                                                                                  .collect(Collectors
                                                                                                                                                          .toMap(this::getInterfaceText, Function.identity())),
                                                                                                                                      interfaces);
            if (selectedRFSelections.isEmpty()) {
                getSelector().setSelectedIndex(0);
                return;
            }
            
            // The get() call cannot fail here, because the selection map was checked to be
            // non-empty just above.
            final RadioModuleHWSelectionModuleView masterModuleView = selectedRFSelections.values().stream()
                                                                                          .min(Comparator.comparingInt(HWSelectionTools::getComparableNumber)).get();
            final int masterFSMNumber = masterModuleView.getLinkMasterNumber();
            final int masterFSPNumber = masterModuleView.getModule().getXML().getTypeVariantNumber().getFSPNumber();
            final int unitNumber = masterModuleView.getModule().getXML().getTypeVariantNumber().getNumber();
            
            // This module's XML takes the master's link master, FSP and unit numbers before the
            // unit is built.
            XMLModule xmlModule = (XMLModule) myController.getXML();
            xmlModule.setLinkMasterNumber(masterFSMNumber);
            TypeVariantNumber typeVariantNumber = xmlModule.getTypeVariantNumber();
            typeVariantNumber.setFSPNumber(masterFSPNumber);
            typeVariantNumber.setNumber(unitNumber);
            
            final Unit newUnit = createNewUnit(hwItem, unitNumber);
            
            // Each selected entry becomes "key,radioNumber", and the entries are joined with ";".
            // For example, keys 1 and 2 mapped to radios numbered 3 and 4 give "1,3;2,4", in the
            // map's key order.
            final String fhsInterfaceMapping = selectedRFSelections.keySet().stream()
                                                                   .map(key -> key + "," + selectedRFSelections.get(key).getModule().getXML().getTypeVariantNumber().getNumber())
                                                                   .collect(Collectors.joining(";"));
            newUnit.setCustomAttribute("detectedBbModPort", fhsInterfaceMapping);
            newUnit.setCustomAttribute("linkMasterNumber", String.valueOf(masterFSMNumber));
            newUnit.setNumber(unitNumber);
            
            // The parent is the FSP unit found by the master's FSM and FSP numbers. The link is
            // set on both sides before the unit is added to the model.
            final Unit fspUnit = UnitHelper.getFSPUnit(myCabinet.getModelObject(), masterFSMNumber, masterFSPNumber);
            
            newUnit.setParentUnit(fspUnit);
            fspUnit.addContainedUnit(newUnit);
            myCabinet.getModelObject().addUnit(newUnit);
        }
        else {
            // If the product code is the same, nothing changes and no refresh is done.
            if (unit.getProductCode().equals(hwItem.getProductCode())) {
                return;
            }
            
            hwItem.copyPropertiesTo(unit);
            
            String bbInterfaces = hwItem.getItemProperty().getBBInterfaces();
            // Without a listed interface (as in the add branch) all mappings are kept.
            List<String> interfaces = TextUtils.isNullOrEmpty(bbInterfaces) ? null
                                                                            : Stream.of(bbInterfaces.split(","))
                                                                                    .map(String::trim)
                                                                                    .collect(Collectors.toList());
            // The stored mapping, such as "1,3;2,4", is parsed into a map keyed by interface: "1"
            // maps to "1,3" and "2" maps to "2,4". A repeated interface key makes toMap throw.
            String detectedBbModPort = unit.getCustomAttributeValue("detectedBbModPort");
            Map<String, String> fhsInterfaceMap = Stream.of(detectedBbModPort.split(";"))
                                                        .collect(Collectors.toMap(link -> link.split(",")[0], Function.identity()));
            // The keys are copied into a new list so the map can be changed while they are walked.
            // With listed interfaces "1", entry "2,4" is dropped and the string becomes "1,3". The
            // listed names are trimmed, but the keys are not.
            new ArrayList<>(fhsInterfaceMap.keySet()).stream()
                                           .filter(key -> interfaces != null && !interfaces.contains(key))
                                           .forEach(fhsInterfaceMap::remove);
            detectedBbModPort = fhsInterfaceMap.values().stream().collect(Collectors.joining(";"));
            // Both custom attributes are read before updateProperties and written back after it,
            // so the unit keeps these values whatever that call sets.
            String linkMasterNumber = unit.getCustomAttributeValue("linkMasterNumber");
            
            myHWSelectionModel.updateProperties(unit);
            unit.setCustomAttribute("detectedBbModPort", detectedBbModPort);
            unit.setCustomAttribute("linkMasterNumber", linkMasterNumber);
            // The cabinet is told the existing unit changed, in contrast to the add branch, which
            // calls addUnit.
            myCabinet.unitChanged(unit);
        }
        
        // The view is resized from its current preferred size before the cabinet refreshes and the
        // component re-lays out and repaints.
        setSize(getPreferredSize());
        myCabinet.refresh();
        revalidate();
        repaint();
    }

    /**
     * A radio view qualifies only when it has no hardware model, is visible, is first in its
     * chain, has FHS number 0, and its FSP unit exists and is named "ABIA" (case-insensitive).
     */
    private boolean isABIAInterface(final RadioModuleHWSelectionModuleView moduleView) {
        final UnitModel hwModel = moduleView.getModule().getHwModel();
        
        if (hwModel == null && moduleView.isVisible()) {
            final XMLModule xml = (XMLModule) moduleView.getModule().getXML();
            final int fhsNumber = xml.getTypeVariantNumber().getFHSNumber();
            final int fspNumber = xml.getTypeVariantNumber().getFSPNumber();
            final int fsmNumber = xml.getLinkMasterNumber();
            final int positionInChain = moduleView.getPositionInChain();
            final Unit fspUnit = UnitHelper.getFSPUnit(myCabinet.getModelObject(), fsmNumber, fspNumber);
            
            return positionInChain == 1 && fhsNumber == 0 && fspUnit != null && "ABIA".equalsIgnoreCase(fspUnit.getUnitName());
        }
        
        return false;
    }

    /**
     * Builds a dialog label such as "<FSM name> 1 ABIA 2 IF 3" for FSM number 1, FSP 2 and unit
     * number 3. The FSM name comes from any FSM-type unit with that number that is not flagged as
     * another technology.
     */
    private String getInterfaceText(final RadioModuleHWSelectionModuleView moduleView) {
        final XMLModule xml = (XMLModule) moduleView.getModule().getXML();
        final int fsmNumber = xml.getLinkMasterNumber();
        final int fspNumber = xml.getTypeVariantNumber().getFSPNumber();
        final int number = xml.getTypeVariantNumber().getNumber();
        final Unit fsmUnit = UnitHelper.getUnitsByType(myCabinet.getModelObject(), "FSM").stream()
                                       .filter(unit -> !UnitHelper.isAnotherTechnologyUnit(unit) && unit.getNumber() == fsmNumber)
                                       .findAny().orElse(null);
        
        return String.format("%s %d ABIA %d IF %d", fsmUnit.getUnitName(), fsmNumber, fspNumber, number);
    }
    
    /**
     * When the controller is visible and a unit is selected, the width comes from the base size
     * and the height is the controller's normal height after scaling. Otherwise the base size is
     * used unchanged.
     */
    @Override
    public Dimension getPreferredSize() {
        if (myController != null && myController.isVisible() && getUnit(myUnitSelector) != null) {
            Dimension result = super.getPreferredSize();
            final Dimension normalSize = myController.getNormalSize();
            
            if (normalSize != null) {
                result.height = ScaleUtils.scale(normalSize.height);
            }
            
            return result;
        }
        else {
            return super.getPreferredSize();
        }
    }

    /**
     * Narrows the return type. The cast throws ClassCastException if the underlying module is not
     * a ModuleFHS.
     */
    @Override
    public ModuleFHS getModule() {
        return (ModuleFHS) super.getModule();
    }

    /**
     * This view reports no child modules.
     */
    @Override
    public List<? extends ModuleTreeObject> getChildModules() {
        return Collections.emptyList();
    }

    /**
     * Returns the radio module views linked to this FHS.
     *
     * @return the linked radio module views, or an empty list
     */
    public List<RadioModuleHWSelectionModuleView> getUsedRadioModuleViewList() {
        // In the FHS model's interface mapping, the keys are numbers linked through the FHS and
        // the values are numbers linked through the FSP. A model-less view yields an empty list.
        if (getHWModel() != null) {
            Map<Integer, Integer> fhsInterfaceMap = ((FHSModel) getHWModel()).getFHSInterfaceMapping();
            Collection<Integer> fspLinkedNumbes = fhsInterfaceMap.values();
            Set<Integer> fhsLinkedNumberList = fhsInterfaceMap.keySet();

            // An empty mapping means no radio is linked.
            if (fspLinkedNumbes.isEmpty() && fhsLinkedNumberList.isEmpty()) {
                return Collections.<RadioModuleHWSelectionModuleView> emptyList();
            }

            Unit fhsUnit = (Unit) getHWModel().getCoreModel();
            int fsmNumber = HWSelectionTools.getFSMNumber(fhsUnit);
            int fspNumber = HWSelectionTools.getFSPNumber(fhsUnit);
            int fhsNumber = getHWModel().getNumber();
            // The radio views are gathered under the base type and cast when added to the result.
            List<HWSelectionModuleView> radioModuleViews = myCabinet.getHWModules().stream()
                                                                    .filter(module -> module instanceof RadioModuleHWSelectionModuleView)
                                                                    .collect(Collectors.toList());

            List<RadioModuleHWSelectionModuleView> result = new ArrayList<>();

            for (HWSelectionModuleView moduleView : radioModuleViews) {
                XMLModule xml = (XMLModule) moduleView.getModule().getXML();

                // There are two matches, both requiring the same FSM and FSP numbers. The first is
                // a radio directly on the FSP (FHS number 0) whose number is among the mapping
                // values. The second is a radio chained on this FHS whose number is among the
                // mapping keys.
                if (fsmNumber == xml.getLinkMasterNumber() &&
                    fspNumber == xml.getTypeVariantNumber().getFSPNumber() &&
                    fspLinkedNumbes.contains(xml.getTypeVariantNumber().getNumber()) &&
                    xml.getTypeVariantNumber().getFHSNumber() == 0) {
                    result.add((RadioModuleHWSelectionModuleView) moduleView);
                } else if (fsmNumber == xml.getLinkMasterNumber() &&
                           fspNumber == xml.getTypeVariantNumber().getFSPNumber() &&
                           fhsLinkedNumberList.contains(xml.getTypeVariantNumber().getNumber()) &&
                           fhsNumber == xml.getTypeVariantNumber().getFHSNumber()) {
                    result.add((RadioModuleHWSelectionModuleView) moduleView);
                }
            }

            return result;
        }

        return Collections.<RadioModuleHWSelectionModuleView> emptyList();
    }
}
