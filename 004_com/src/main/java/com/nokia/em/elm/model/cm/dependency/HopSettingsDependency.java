/*
 * Keeps one hop-setting item in step with five radio settings. It is registered with the settings
 * and responsible for none of them, so doValidate only has side effects and always returns OK.
 * When no setting is modified, the hop setting is reset to its default. Otherwise it becomes a
 * comma-joined string of the values and receives each source item's object id.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgHopSetting;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * When some hop capacity/frequency/modulation/... settings are modified one resulting hop settings attribute is also updated.
 */
public class HopSettingsDependency extends Dependency
{
    CfgItem capacityItem;
    CfgItem frequencyItem;
    CfgItem modulationItem;
    CfgItem interleaverItem;
    CfgItem scramblerItem;

    CfgHopSetting hopSettingsItem;

    public HopSettingsDependency(CfgItem capacityItem, CfgItem frequencyItem, CfgItem modulationItem,
    						CfgItem interleaverItem, CfgItem scramblerItem, CfgHopSetting hopSettingsItem)
    {
    	// The empty responsible array makes isResponsibleItem return false for every item. The
    	// hop-setting item is not involved, so changes to it do not register here.
    	super(new CfgItem[]{ capacityItem, frequencyItem, modulationItem, interleaverItem, scramblerItem }, new CfgItem[]{  });
    	this.capacityItem = capacityItem;
    	this.frequencyItem = frequencyItem;
    	this.modulationItem = modulationItem;
    	this.interleaverItem = interleaverItem;
    	this.scramblerItem = scramblerItem;
        this.hopSettingsItem = hopSettingsItem;
    }

    @Override
    protected ValidationResult doValidate()
    {
        if(!capacityItem.isModified() && !modulationItem.isModified() && !frequencyItem.isModified() && !interleaverItem.isModified() && !scramblerItem.isModified()){
            // Reset hop settings (would be the case on started and loaded hop)
            String hopSettingDefaultString = hopSettingsItem.getDefaultValueAsString();
            // The value is written only when it differs from the default.
            if(!hopSettingsItem.getValueAsString().equals(hopSettingDefaultString)){
                hopSettingsItem.setValue(hopSettingDefaultString);
            }
        }else{
            String hopSettingString;
            // The order is capacity, modulation, frequency, interleaver, scrambler. For example,
            // values "4", "1", "7", "0", "0" give "4,1,7,0,0".
            hopSettingString = capacityItem.getValueAsString() + "," + modulationItem.getValueAsString() + "," + frequencyItem.getValueAsString() + "," + interleaverItem.getValueAsString() + "," + scramblerItem.getValueAsString();
            hopSettingsItem.setValue(hopSettingString);

            // The casts require each source to be a ModelObjectImpl with a String object id.
            hopSettingsItem.setCapacity((String) ((ModelObjectImpl)capacityItem).getObjectId());
            hopSettingsItem.setFrequency((String) ((ModelObjectImpl)frequencyItem).getObjectId());
            hopSettingsItem.setModulation((String) ((ModelObjectImpl)modulationItem).getObjectId());
            hopSettingsItem.setInterleaver((String) ((ModelObjectImpl)interleaverItem).getObjectId());
            hopSettingsItem.setScrambler((String) ((ModelObjectImpl)scramblerItem).getObjectId());
        }
        return ValidationResult.OK;
    }

}
