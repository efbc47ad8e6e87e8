/*
 * Presents one indoor Rel4 subrack as a chain button in the cabinet's module tree, and keeps the
 * inherited BB model and module system lists in step with that subrack. The constructor seeds the
 * parent with the subrack's BB models. addModuleSystem and removeModuleSystem then update both
 * lists and the subrack together. getChildModules builds the tree children from the subrack's
 * system modules: RF chain buttons or linked radios for each FSM, then GPS and FHA units, and the
 * subrack itself. Equality and hashing depend only on the subrack.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Indoor Rel4 system module chain button.
 */
public class Rel4IndoorSystemChainButton extends SystemChainButton
{
    // Indoor subrack of the Rel4 system module
    private ModuleIndoorSubrack myRack;

    public Rel4IndoorSystemChainButton(ModuleCabinet cabinet, ModuleIndoorSubrack rack)
    {
        // The rack must not be null here, because its BB models are read before it is stored.
        super(cabinet, rack.getBBModels());
        myRack = rack;
    }

    public int getSubrackNumber()
    {
        // Returns 0 when no subrack is held.
        return myRack == null ? 0 : myRack.getNumber();
    }

    /**
     * Get system module rack.
     */
    public ModuleIndoorSubrack getSystemModuleRack()
    {
        return myRack;
    }

    /**
     * Add system module includes BBmodel and module system.
     */
    public void addModuleSystem(ModuleSystem moduleSystem)
    {
        // Ignore missing or modeless system modules.
        if (moduleSystem == null || moduleSystem.isModeless())
        {
            return;
        }

        // Update rack model with system module.
        myRack.setRel4ModuleSystem(moduleSystem);

        // Delete the slot placed by default to update with the actual model.
        BBModel addBBModel = moduleSystem.getHwModel();
        List<BBModel> updatedBBModels = new ArrayList<>();
        for (BBModel bbModel : myBBModels)
        {
            // Entries are matched by stack order, not by identity, so the default placeholder at
            // the same position is dropped. For example, adding a SLOT0 model removes the existing
            // SLOT0 entry and appends the new model at the end.
            if (!bbModel.getOrderInStack().equals(addBBModel.getOrderInStack()))
            {
                updatedBBModels.add(bbModel);
            }
        }

        // Create a new list and update the system module slot.
        updatedBBModels.add(addBBModel);
        // Assigns a new list rather than editing the old one, so a list reference taken before
        // this call keeps its old contents.
        myBBModels = updatedBBModels;
        List<ModuleSystem> updateModuleSystems = new ArrayList<>();
        // The replace-by-stack-order step runs only on a non-empty module system list; when the
        // list is empty, the new module is not added to it.
        if (!myModuleSystems.isEmpty())
        {
            for (ModuleSystem module : myModuleSystems)
            {
                if (!module.getHwModel().getOrderInStack().equals(addBBModel.getOrderInStack()))
                {
                    updateModuleSystems.add(module);
                }
            }
            updateModuleSystems.add(moduleSystem);
            myModuleSystems = updateModuleSystems;
        }
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses only the subrack, to match equals, so two buttons for the same subrack hash alike;
        // myRack must be non-null.
        result = prime * result + myRack.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Rel4IndoorSystemChainButton other = (Rel4IndoorSystemChainButton) obj;
        if (!myRack.equals(other.getSystemModuleRack()))
            return false;
        return true;
    }

    public void removeModuleSystem(ModuleSystem moduleSystem)
    {
        // Unlike addModuleSystem, there is no null check, so moduleSystem must be non-null.
        if (moduleSystem.isModeless())
        {
            return;
        }
        myBBModels.remove(moduleSystem.getHwModel());
        myModuleSystems.remove(moduleSystem);
        myRack.removeRel4ModelSystem(moduleSystem);
    }

    @Override
    public List<? extends ModuleTreeObject> getChildModules()
    {
        List<ModuleTreeObject> result = new ArrayList<>();
        List<ModuleTreeObject> gpsList = new ArrayList<>();
        List<ModuleTreeObject> fhaList = new ArrayList<>();
        List<ModuleSystem> moduleSystems = myRack.getModuleSystems();
        for (ModuleSystem moduleSystem : moduleSystems)
        {

            if (moduleSystem != null && moduleSystem.hasModel())
            {
                BBModel bbModel = moduleSystem.getHwModel();
                String myFSMType = bbModel.getType();
                int myFSMNumber = bbModel.getNumber();
                // Only own-technology FSM units add children. In a chainable configuration the
                // cabinet supplies the RF chain buttons for this FSM number; otherwise each radio
                // whose link master number equals the FSM number is added directly.
                if (!bbModel.isAnotherTechnology() && myFSMType.equals("FSM"))
                {
                    if (isConfigurationChainable())
                    {
                        result.addAll(myCabinet.getRFChainButtonsForSystemModule(myFSMNumber, myFSMType));
                    }
                    else
                    {
                        for (ModuleRadio radio : myCabinet.getRadios())
                        {
                            if (radio.getHwModel() != null && radio.getHwModel().getLinkMasterNumber() == myFSMNumber)
                            {
                                result.add(radio);
                            }
                        }
                    }

                    ModuleSystem system = getModuleSystem(bbModel);
                    // GPS and FHA units are attached only under a master system module, or when
                    // the cabinet has exactly one BB model; with one BB model they are added even
                    // if that module is not master.
                    if ((system != null && system.hasModel() && system.getHwModel().isMaster())
                            || myCabinet.getHwModel().getBBModels().size() == 1)
                    {
                        // add GPSs and FHAs connected to this system module button.
                        Unit gpsmodel = bbModel.getRelatedExternalGPSModel();
                        if (gpsmodel != null)
                        {
                            // A GPS unit is kept when the id of its core editable model equals the
                            // id of this module's related external GPS unit.
                            List<ModuleGPS> gpss = myCabinet.getGPS().stream()
                            .filter(element -> element.getHwModel().getCoreEditableModel().getId() == gpsmodel.getId())
                            .collect(Collectors.toList());
                            gpsList.addAll(gpss);
                        }
                        fhaList.addAll(myCabinet.getFHAs());
                    }
                }
            }
        }
        // Children are ordered as radios or RF buttons, then GPS units, then FHAs, with the
        // subrack last.
        result.addAll(gpsList);
        result.addAll(fhaList);
        result.add(myRack);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(VirtualChainButton o)
    {
        // Any other button type compares as -1, and any two Rel4 indoor buttons compare as equal.
        if (!(o instanceof Rel4IndoorSystemChainButton))
        {
            return -1;
        }
        return 0;
    }

    /**
     * Set the expansion of the subracks for Indoor Rel4 system module chain.
     */
    @Override
    public void setChainExpanded(boolean expanded)
    {
        if (myRack != null)
        {
            // The subrack's visibility follows the expansion state before the parent updates its
            // own state.
            myRack.setVisible(expanded);
        }

        super.setChainExpanded(expanded);
    }

    @Override
    public int getLeftInset()
    {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ModuleTreeObject getParentModule()
    {
        return myCabinet;
    }

}
