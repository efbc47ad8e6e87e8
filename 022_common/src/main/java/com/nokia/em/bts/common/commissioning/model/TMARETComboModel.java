/*
 * Builds five combo box models that let a view read and change whichever settings object the
 * shared TMARETSettingsModel has selected: the TMA/RET type, the node 0 and node 1 antennas, and
 * two AISG11 RET antenna choices. Each model wraps an anonymous ComboBoxItemSelector. Its
 * getSelectedItem reads the current settings at call time and falls back to
 * ModifiableComboBoxModel.EMPTY_COMBO_ITEM. Its setSelectedItem writes the choice back in a fixed
 * order: release what the old antenna held, store the new antenna, reserve it, refresh the antenna
 * combo elements, then fire a model change. In the antenna selectors, any value that is not an
 * AntennaModel, such as the empty item, is handled as clearing that slot.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.util.ui.ListItem;

public class TMARETComboModel
{
    /**
     * Shared model that supplies the selected settings and owns antenna reservation. Every
     * selector asks it for the selection on each call, so the combos follow whichever settings are
     * selected at that moment.
     */
    protected TMARETSettingsModel myTMARETModel;
    
    private ModifiableComboBoxModel myTMARETTypeComboModel;
    private ModifiableComboBoxModel myNodeB0AntennaComboModel;
    private ModifiableComboBoxModel myNodeB1AntennaComboModel;
    private ModifiableComboBoxModel myControlLineComboModel;
    private ModifiableComboBoxModel myAISG11Antenna2ComboModel;
    
    /**
     * All five models are built here, so no getter returns null after construction. Only the type
     * combo gets an element list in this class; the antenna combos start without elements.
     */
    public TMARETComboModel(TMARETSettingsModel tmaretModel)
    {
    	myTMARETModel = tmaretModel;
    	
        createTMARETTypeComboBoxModel();
        createTMARETNodeB0ComboBoxModel();
        createTMARETNodeB1ComboBoxModel();
        createAISG11RETControlLineBoxModel();
        createAISG11RETAntenna2ComboBoxModel();
    }
    
    public ModifiableComboBoxModel getTMARETTypeComboModel()
    {
        return myTMARETTypeComboModel;
    }
    
    public ModifiableComboBoxModel getNodeB0ComboModel()
    {
        return myNodeB0AntennaComboModel;
    }
    
    public ModifiableComboBoxModel getNodeB1ComboModel()
    {
        return myNodeB1AntennaComboModel;
    }

    public ModifiableComboBoxModel getAISG11Antenna2ComboModel()
    {
        return myAISG11Antenna2ComboModel;
    }
    
    public ModifiableComboBoxModel getControlLineComboModel()
    {
        return myControlLineComboModel;
    }
    
    private void createTMARETTypeComboBoxModel()
    {
        ComboBoxItemSelector typeItemSelector = new ComboBoxItemSelector() 
        {
            @Override
            public void setSelectedItem(Object anObject) 
            {
                // With no settings selected, the chosen type is dropped and no event is fired.
                SiemensRET settings = myTMARETModel.getSelectedSettings();
                
                if (settings != null)
                {
                    @SuppressWarnings("unchecked")
                    ListItem<String> item = (ListItem<String>) anObject;
                    // The selected settings must be TMARETSettings; any other SiemensRET subtype
                    // makes this cast throw ClassCastException.
                    TMARETSettings tmaretSettings = (TMARETSettings) settings;
                    
                    // A null item means the type was cleared. The node 0 MHA and its commissioned
                    // RET antenna are released and antenna 1 is emptied before the null type is
                    // stored, so no reservation is left behind for a typeless entry.
                    if(tmaretSettings != null && item == null)
                    {
                        MHASettings mha =  tmaretSettings.getLN1Mha();
                        myTMARETModel.freeMHAAntenna(mha);
                        myTMARETModel.freeRETAntenna(mha.getCommissionedAntenna());
                        myTMARETModel.clearNode1MHA(tmaretSettings);
                        tmaretSettings.setAntenna1(null);
                        myTMARETModel.updateAntennaComboBoxElements();
                    }
                    
                    // setTmaRetType also pushes the type onto both MHAs and keeps their antennas.
                    tmaretSettings.setTmaRetType(item);
                    myTMARETModel.fireModelChanged(settings);
                }
            }
            
            @Override
            public Object getSelectedItem() 
            {
                // Returns the empty item when nothing is selected, when the selection is not
                // TMARETSettings, or when no type has been chosen yet.
                Object type = ModifiableComboBoxModel.EMPTY_COMBO_ITEM;
                
                SiemensRET settings = myTMARETModel.getSelectedSettings();
                
                if(settings != null && settings instanceof TMARETSettings)
                {
                    TMARETSettings tmaret =(TMARETSettings) settings;
                    if(tmaret.getTmaRetType() != null)
                    {
                        type = tmaret.getTmaRetType();
                    }
                }
                return type;
            }
        };
        
        myTMARETTypeComboModel = new ModifiableComboBoxModel(typeItemSelector, true);
        // The type elements are taken once from the settings model when this combo is built.
        myTMARETTypeComboModel.setElements(myTMARETModel.getMHATypeElements());
    }

    private void createTMARETNodeB0ComboBoxModel()
    {
        ComboBoxItemSelector nodeB0AntennaItemSelector = new ComboBoxItemSelector() 
        {
            @Override
            public void setSelectedItem(Object anObject) 
            {
                // The cast happens before the null check. A null selection passes the cast and
                // then falls through both branches without any effect.
                TMARETSettings settings = (TMARETSettings) myTMARETModel.getSelectedSettings();
                
                if (anObject instanceof AntennaModel && settings != null)
                {
                    MHASettings mha = settings.getLN1Mha();
                    AntennaModel antenna = (AntennaModel) anObject;
                    
                    AntennaModel previousAntenna = settings.getAntenna1();

                    // Switching to a different antenna first deletes RET antenna 1 and frees both
                    // the MHA and the RET reservations of the old antenna. Picking the same
                    // antenna again (by equals) skips this step, and the reservations below are
                    // simply made again.
                    if (previousAntenna != null  && !previousAntenna.equals(antenna))
                    {
                    	settings.deleteRETAntenna1();
                        myTMARETModel.freeMHAAntenna(mha);
                        myTMARETModel.freeRETAntenna(previousAntenna);
                        mha.setCommissionedAntenna(null);
                    }
                    
                    // BPF values are refreshed before the antenna is stored. setAntenna1 then
                    // writes the antenna as the LN1 MHA's detection and commissioned antenna. The
                    // last argument of updateNodeAntennaRetState is 0 for node 0 and 1 for node 1
                    // throughout these selectors.
                    myTMARETModel.updateValuesFromBPF(settings);
                    settings.setAntenna1(antenna);
                    myTMARETModel.reserveMHAAntenna(mha, antenna);
                    myTMARETModel.reserveRETAntenna(antenna);
                    myTMARETModel.updateNodeAntennaRetState(settings,settings.getAntenna1(), 0);
                    
                    // The element lists are rebuilt only after all reservations have changed, and
                    // listeners are told last.
                    myTMARETModel.updateAntennaComboBoxElements();
                    myTMARETModel.fireModelChanged(settings);
                }
                else 
                {
                    // Clearing does nothing when node 0 has no antenna yet.
                    if (settings != null)
                    {
                        AntennaModel previousAntenna = settings.getAntenna1();
                        if (previousAntenna != null)
                        {
                            MHASettings mha = settings.getLN1Mha();
                            // The commissioned antenna is read and freed before setAntenna1(null),
                            // because setAntenna1(null) also nulls the MHA's commissioned antenna.
                            myTMARETModel.freeRETAntenna(mha.getCommissionedAntenna());
                            myTMARETModel.freeMHAAntenna(mha);
                            settings.setAntenna1(null);
                            settings.removeNodeB0Antenna(mha.getCommissionedAntenna());
                            // The MHA is marked as not commissioned, and its number is reset to
                            // -1, the same value setAntenna1 uses when there is no antenna.
                            mha.getMHAModel().setCommissionedStatus(false);
                            mha.setNumber(-1);
                            myTMARETModel.clearNode1MHA(settings);
                            // Both node states are refreshed after the clear; node 0 now gets a
                            // null antenna 1.
                            myTMARETModel.updateNodeAntennaRetState(settings,settings.getAntenna1(), 0);
                            myTMARETModel.updateNodeAntennaRetState(settings,settings.getAntenna2(), 1);
                            myTMARETModel.updateAntennaComboBoxElements();
                            myTMARETModel.fireModelChanged(settings);
                        }
                    }
                }
            }
            
            @Override
            public Object getSelectedItem() 
            {
                Object nodeB0Antenna = ModifiableComboBoxModel.EMPTY_COMBO_ITEM;
                SiemensRET settings = myTMARETModel.getSelectedSettings();
                if(settings != null && settings.getAntenna1() != null)
                {
                    nodeB0Antenna = settings.getAntenna1();
                }
                return nodeB0Antenna;
            }
        };
        
        myNodeB0AntennaComboModel = new ModifiableComboBoxModel(nodeB0AntennaItemSelector, true);
    }
    
    private void createTMARETNodeB1ComboBoxModel()
    {
        ComboBoxItemSelector nodeB1AntennaItemSelector = new ComboBoxItemSelector() 
        {
            @Override
            public void setSelectedItem(Object anObject) 
            {
                // The selection is cast to TMARETSettings, as in the node 0 selector.
                TMARETSettings tmaretSettings = (TMARETSettings) myTMARETModel.getSelectedSettings();
                
                if (anObject instanceof AntennaModel && tmaretSettings != null)
                {
                    AntennaModel antenna = (AntennaModel) anObject;
                    AntennaModel previousAntenna = tmaretSettings.getAntenna2();
                    MHASettings mha =  tmaretSettings.getLN2Mha();
                    // create mha model if it does not exist
                    if (mha == null)
                    {
                        // A missing LN2 MHA is created with an empty MHA model and the LNA number
                        // for index 1, then attached to the settings and to the cabinet before any
                        // antenna is assigned. setLN2Mha copies LN1's type onto it, so LN1 must
                        // already exist.
                        mha = new MHASettings(true);
                        mha.setMHAModel(myTMARETModel.createEmptyMHAModel());
                        mha.setLNANumber(TMARETSettingsModel.getLNANumber(1));
                        tmaretSettings.setLN2Mha(mha);
                        myTMARETModel.addMHAToCabinet(mha);
                    }
                    // A different previous antenna loses its RET antenna 2 entry and both of its
                    // reservations. Reselecting the same antenna skips this.
                    if (previousAntenna != null  && !previousAntenna.equals(antenna))
                    {                        
                        tmaretSettings.deleteRETAntenna2();
                        myTMARETModel.freeRETAntenna(previousAntenna);
                        myTMARETModel.freeMHAAntenna(mha);
                        mha.setCommissionedAntenna(null);
                        
                    }
                    myTMARETModel.updateValuesFromBPF(tmaretSettings);
                    tmaretSettings.setAntenna2(antenna);
                    myTMARETModel.reserveRETAntenna(antenna);
                    myTMARETModel.reserveMHAAntenna(mha, antenna);

                    // Node index 1 here matches the node 1 combo.
                    myTMARETModel.updateNodeAntennaRetState(tmaretSettings,tmaretSettings.getAntenna2(), 1);
                    myTMARETModel.updateAntennaComboBoxElements();
                    myTMARETModel.fireModelChanged(tmaretSettings);
                    
                }
                else 
                {
                    // Clearing node 1 frees the old antenna's RET reservation, calls clearNode1MHA
                    // and rebuilds the element lists. It fires no model change.
                    if (tmaretSettings != null)
                    {
                        AntennaModel previousAntenna = tmaretSettings.getAntenna2();
                        if (previousAntenna != null)
                        {
                            myTMARETModel.freeRETAntenna(previousAntenna);
                            myTMARETModel.clearNode1MHA(tmaretSettings);
                            myTMARETModel.updateAntennaComboBoxElements();
                        }
                    }
                }
            }
            
            @Override
            public Object getSelectedItem() 
            {
                Object nodeB1Antenna = ModifiableComboBoxModel.EMPTY_COMBO_ITEM;
                SiemensRET settings = myTMARETModel.getSelectedSettings();
                if(settings != null && settings.getAntenna2() != null)
                {
                    nodeB1Antenna = settings.getAntenna2();
                }
                return nodeB1Antenna;
            }
        };
        
        myNodeB1AntennaComboModel = new ModifiableComboBoxModel(nodeB1AntennaItemSelector, true);
    }
    
    private void createAISG11RETControlLineBoxModel()
    {
        // This selector delegates to setSelectedRETAntenna1 and getSelectedRETAntenna1, which
        // other callers can also reach.
        ComboBoxItemSelector controlLineItemSelector = new ComboBoxItemSelector() 
        {
            @Override
            public void setSelectedItem(Object anObject) 
            {
                setSelectedRETAntenna1(anObject);
            }
            
            @Override
            public Object getSelectedItem() 
            {
                return getSelectedRETAntenna1();
            }
        
        };
        
        myControlLineComboModel = new ModifiableComboBoxModel(controlLineItemSelector, true);
    }
    
    /**
     * Returns antenna 1 of any SiemensRET selection, or the empty item when there is no selection
     * or no antenna 1.
     */
    protected Object getSelectedRETAntenna1()
    {
        SiemensRET settings = myTMARETModel.getSelectedSettings();
        Object antenna = ModifiableComboBoxModel.EMPTY_COMBO_ITEM;
        
        if(settings != null && settings.getAntenna1() != null)
        {
            antenna = settings.getAntenna1();
        }
        
        return antenna;
    }
    
    /**
     * Works on any SiemensRET, not only TMARETSettings, and changes RET reservations only, never
     * MHA ones.
     */
    public void setSelectedRETAntenna1(Object anObject)
    {
        SiemensRET settings = myTMARETModel.getSelectedSettings();
        if (anObject instanceof AntennaModel && settings != null)
        {
            AntennaModel antenna = (AntennaModel) anObject;
            AntennaModel oldAntenna = settings.getAntenna1();
            
            // The old antenna is freed only when it differs from the new one.
            if (oldAntenna != null) 
            {
               if (!oldAntenna.equals(antenna)) 
               {
                   myTMARETModel.freeRETAntenna(oldAntenna);
                   settings.deleteRETAntenna1();
               }
            }
            
            // RET antenna 1 is deleted in every case, including a reselection of the same antenna,
            // before setAntenna1 stores it again.
            settings.deleteRETAntenna1();
            
            settings.setAntenna1(antenna);
            myTMARETModel.reserveRETAntenna(antenna);
            myTMARETModel.updateAntennaComboBoxElements();
            myTMARETModel.fireModelChanged(settings);
            
        }
        else if (settings != null)
        {
            // A non-antenna choice clears both antenna 1 and antenna 2, and only when RET settings
            // exist. Without RET settings nothing changes and no event fires.
            RETSettings ret = settings.getRETSettings();
            if(ret != null)
            {
                // Both antennas are read and freed before the delete calls change the settings.
                // Either one may be null here.
                myTMARETModel.freeRETAntenna(settings.getAntenna1());
                myTMARETModel.freeRETAntenna(settings.getAntenna2());
                settings.deleteRETAntenna2();
                settings.deleteRETAntenna1();
                myTMARETModel.updateAntennaComboBoxElements();
                myTMARETModel.fireModelChanged(settings);
            }
        }
    }
    
    private void createAISG11RETAntenna2ComboBoxModel()
    {
        ComboBoxItemSelector aisg11Antenna2ItemSelector = new ComboBoxItemSelector() 
        {       
            @Override
            public void setSelectedItem(Object anObject) 
            {
                // Mirrors setSelectedRETAntenna1 for antenna 2 and touches only RET reservations.
                SiemensRET settings = myTMARETModel.getSelectedSettings();
                if (anObject instanceof AntennaModel && settings != null)
                {
                    AntennaModel antenna = (AntennaModel) anObject;
                    AntennaModel old = settings.getAntenna2();  
                    // The old antenna's RET entry is deleted and its reservation freed only when
                    // it differs from the new antenna.
                    if (old != null)
                    {
                        if(!old.equals(antenna))
                        {
                            settings.deleteRETAntenna2();
                            myTMARETModel.freeRETAntenna(old);
                        }
                    }
                    settings.setAntenna2(antenna);
                    myTMARETModel.reserveRETAntenna(antenna);
                    myTMARETModel.updateAntennaComboBoxElements();
                    myTMARETModel.fireModelChanged(settings);
                }
                else if (settings != null)
                {
                    // The old antenna is read before deleteRETAntenna2, so freeRETAntenna receives
                    // whatever was set, which may be null.
                    AntennaModel old = settings.getAntenna2();  
                    settings.deleteRETAntenna2();
                    myTMARETModel.freeRETAntenna(old);
                    myTMARETModel.updateAntennaComboBoxElements();
                    myTMARETModel.fireModelChanged(settings);
                }
            }
            
            @Override
            public Object getSelectedItem() 
            {
                return getSelectedRETAntenna2();
            }
        };
        
        myAISG11Antenna2ComboModel = new ModifiableComboBoxModel(aisg11Antenna2ItemSelector, true);
    }
    
    /**
     * Antenna 2 counterpart of getSelectedRETAntenna1, used by the AISG11 antenna 2 combo.
     */
    protected Object getSelectedRETAntenna2()
    {
    	Object antenna = ModifiableComboBoxModel.EMPTY_COMBO_ITEM;
        SiemensRET settings = myTMARETModel.getSelectedSettings();
        
        if(settings != null && settings.getAntenna2() != null)
        {
            antenna = settings.getAntenna2();
            
        }
        return antenna;
    }
}
