/*
 * Wraps one BBModel to expose its power-distribution output interfaces and their states, and keeps
 * the list of dialogs opened for this module. The constructor takes a snapshot of the model's
 * current interface-state string and fills the interface-name list from the PDU interface string.
 * Interface states are parsed on demand from a semicolon-separated list of "name,state" entries.
 * getChangedInterfaces compares an earlier state string with the current one. Equality and hash
 * code depend only on the module id.
 */
package com.nokia.em.bts.common.powercontrol;

import com.nokia.em.bts.common.dialog.DialogStateEvent;
import com.nokia.em.bts.common.dialog.IOptionDialogStateListener;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.PowerLineState;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;

public class PowerLineSystemModule implements IOptionDialogStateListener
{
    private final BBModel myBBModel;
    /**
     * Filled once by the constructor from the PDU interface string, in string order, and not
     * refreshed afterwards; getPowerLineInterfaceState only answers for names in this list.
     */
    private List<String> myPowerLineInterfaces = new ArrayList<String>();
    private List<JDialog> myDialogs = new ArrayList<JDialog>();
    /**
     * Snapshot of the power-out state string taken at construction, which may be null;
     * getChangedInterfaces uses it as the baseline when the caller passes null.
     */
    private String originalInterfaceState;
    
    /**
     * Splits on ";" into entries and each entry on "," into name and state, and returns the state
     * of the first entry whose name matches. Example: list "A,ON;B,OFF" and name "B" gives the
     * entries "A,ON" and "B,OFF"; the second matches and "off" is passed to valueOfState. If no
     * entry matches, the result is NotReceived.
     */
    private BiFunction<String, String, PowerLineState> parsePowerLineStateFunction = //NOSONAR
        (powerOutInterfaceList, interfaceName) -> {
            String[] interfaceStateArray = powerOutInterfaceList.split(";");
            for(String state : interfaceStateArray)
            {
                String[] stateArray = state.split(",");
                if(interfaceName.equals(stateArray[0]))
                {
                    return PowerLineState.valueOfState(stateArray[1].toLowerCase());
                }
            }
            return PowerLineState.NotReceived;
        };

    public PowerLineSystemModule(BBModel bbModel)
    {
        myBBModel = bbModel;
        originalInterfaceState = myBBModel.getPowerOutInterfaceList();
        initPowerLineInterfaces();
    }

    public String getModuleName()
    {
        return myBBModel.getInstanceName();
    }

    public String getPDUType()
    {
        return myBBModel.getPowerPDUType();
    }

    public List<String> getPowerLineInterfaces()
    {
        return myPowerLineInterfaces;
    }

    public PowerLineState getPowerLineInterfaceState(String interfaceName)
    {
        // An empty or unknown name, a missing model, or a model without power control gives
        // NotReceived without reading the state string.
        if (null != interfaceName && !interfaceName.isEmpty() && myBBModel.exists() && myBBModel.isSupportsPowerControl() && myPowerLineInterfaces.contains(interfaceName))
        {
            String powerOutInterfacesStateString = myBBModel.getPowerOutInterfaceList();
            if (powerOutInterfacesStateString != null)
            {
                return parsePowerLineStateFunction.apply(powerOutInterfacesStateString, interfaceName);
            }
            else
            {
                return PowerLineState.NotReceived;
            }
        }
        else
        {
            return PowerLineState.NotReceived;
        }
        
    }

    public List<String> getChangedInterfaces(String oldPwrOutIfsList)
    {
        // A null argument falls back to the snapshot taken at construction.
        String oldStates = (oldPwrOutIfsList == null) ? originalInterfaceState : oldPwrOutIfsList;
        if(oldStates != null)
        {
            String powerOutInterfacesStateString = myBBModel.getPowerOutInterfaceList();
            String[] interFacesAndStateStrings = powerOutInterfacesStateString.split(";");
            String[] oldInterFacesAndStateStrings = oldStates.split(";");
            
            // The array is copied into an ArrayList because the fixed-size list from Arrays.asList
            // does not support removeAll.
            List<String> checkedList = new ArrayList<>(Arrays.asList(oldInterFacesAndStateStrings));
            
            // Entries are compared whole, so an old entry is removed only if the same name with
            // the same state is still present. Example: old "A,on;B,off" and current "A,on;B,on"
            // leave "B,off", and the result is ["B"].
            checkedList.removeAll(Arrays.asList(interFacesAndStateStrings));
            
            return checkedList.stream()
                    .flatMap(interfaceName -> {
                         String[] state = interfaceName.split(",");
                         return Stream.of(state[0]);
                         })
                    .collect(Collectors.toList());
        }
        else
        {
            // With no baseline at all, every configured interface is reported as changed.
            return getPowerLineInterfaces();
        }
    }

    public int getInterfaceCount()
    {
        return myPowerLineInterfaces.size();
    }

    public int getSystemModuleId()
    {
        return myBBModel.getId();
    }

    /**
     * On LTE-based products, detected power distribution is also required.
     */
    public boolean isAvailable()
    {
        if(ProductInfo.isLTEBased())
        {
            return myBBModel.exists() && myBBModel.isSupportsPowerControl() && myBBModel.powerDistributionDetected();
        }
        else
        {
            return myBBModel.exists() && myBBModel.isSupportsPowerControl();
        }
    }

    public boolean isMaster()
    {
        return myBBModel.isMaster();
    }

    public List<JDialog> getDialogs()
    {
        return myDialogs;
    }

    public void setDialogs(List<JDialog> dialogs)
    {
        myDialogs = dialogs;
    }
    
    public void clear()
    {
        // Dialogs are hidden here but stay in the list; entries are removed only through
        // dialogClosed.
        for (JDialog dialog : myDialogs)
        {
            dialog.setVisible(false);
        }
    }
    
    @Override
    public void dialogClosed(Object sender, DialogStateEvent evtArgs)
    {
        JDialog evtDialog = evtArgs.getDialog();
        // The iterator's remove allows removal during traversal, and every entry equal to the
        // closed dialog is dropped, duplicates included.
        Iterator<JDialog> iter = myDialogs.iterator();
        while (iter.hasNext())
        {
            JDialog d = iter.next();
            if (d.equals(evtDialog))
            {
                iter.remove();
            }
        }
    }

    @Override
    public void dialogOpened(Object sender, DialogStateEvent evtArgs)
    {
        myDialogs.add(evtArgs.getDialog());
    }
    
    private void initPowerLineInterfaces()
    {
        myPowerLineInterfaces.clear();
        String powerOutInterface = myBBModel.getPowerPDUInterfaces();
        if (powerOutInterface != null)
        {
            // Example: "A;B" gives [A, B]. A null string leaves the list empty, and the clear
            // above makes a repeated call replace rather than append.
            String[] interfacesStrings = powerOutInterface.split(";");
            Collections.addAll(myPowerLineInterfaces, interfacesStrings); //adds array elements to given collection
        }
    }

    /**
     * Identity rests on the module id alone, which matches hashCode.
     */
    @Override
    public boolean equals(Object object)
    {
        if(object == this)
        {
            return true;
        }
        
        if(object instanceof PowerLineSystemModule)
        {
            PowerLineSystemModule powerLineSystemModule = (PowerLineSystemModule) object;
            return this.getSystemModuleId() == powerLineSystemModule.getSystemModuleId();
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return Integer.hashCode(getSystemModuleId());
    }

    
}
