/*
 * Holds one module's climate-control definition: its type, the list of available profiles, the
 * default profile, the "not used" profile and a hidden flag. Callers fill it through the setters.
 * isDefined then reports whether enough has been set for the definition to count as received.
 * getAvailableProfileList gives the profiles a user may choose, which excludes the "not used"
 * entry.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.factory.StaticInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Definition of the Module.
 */
public class ModuleDefinition {

    protected List<String> myClimateControlAvailableList = new ArrayList<String>();
    private String myClimateControlDefault = "";
    private String myClimateControlNotUsed = "";
    private ModuleSettingsModel.ModuleType myType;
    private boolean isHidden;

    /**
     * Works on a copy, so the stored list keeps its "not used" entry; remove(Object) drops only
     * the first matching element.
     */
    public List<String> getAvailableProfileList() {
        List<String> result = new ArrayList<String>(myClimateControlAvailableList);
        result.remove(myClimateControlNotUsed);
        return result;
    }
    
    /**
     * Checks if module definition was received.
     * 
     * @return true if definition received otherwise false.
     */
    public boolean isDefined() {
        
        // When StaticInfo.isWN() is true, a non-empty "not used" profile is also required.
        if (StaticInfo.isWN()) {            
            return myType != null && !myClimateControlDefault.isEmpty() && !myClimateControlNotUsed.isEmpty() && !myClimateControlAvailableList.isEmpty();
        }
        else {
            return myType != null && !myClimateControlDefault.isEmpty() && !myClimateControlAvailableList.isEmpty();
        }
            
    }

    /**
     * Keeps the caller's list itself rather than a copy; a null list makes isDefined and
     * getAvailableProfileList throw.
     */
    public void setClimateControlAvailableList(List<String> climateControlAvailableList) {
        myClimateControlAvailableList = climateControlAvailableList;
    }

    public String getClimateControlDefault() {
        return myClimateControlDefault;
    }
    
    public void setClimateControlDefault(String climateControlDefault) {
        myClimateControlDefault = climateControlDefault;
    }

    public String getClimateControlNotUsed() {
        return myClimateControlNotUsed;
    }

    public void setClimateControlNotUsed(String climateControlNotUsed) {
        myClimateControlNotUsed = climateControlNotUsed;
    }

    public ModuleSettingsModel.ModuleType getType() {
        return myType;
    }

    public void setType(ModuleSettingsModel.ModuleType type) {
        myType = type;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

}
