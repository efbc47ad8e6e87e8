/*
 * Keeps two hop-setting items in step with seven radio settings for hops A and B. It is registered
 * with the seven settings and is responsible for none of them, so its work is done as side effects
 * and doValidate always returns OK. When none of the seven is modified, both hop settings are
 * reset to their defaults. Otherwise each hop setting is rebuilt as a comma-joined string and told
 * the object ids of its source items. Hop B reuses A's capacity, modulation and interleaver but
 * takes its own frequency and scrambler.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgHopSetting;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * When some diversity hop capacity/frequency/modulation/... settings are modified the resulting hop settings
 * are also updated.
 */
public class DiversityHopSettingsDependency extends Dependency
{
    /**
     * Package-private fields. The hop-setting items are not in the involved list, so changing them
     * does not register as a change to this dependency.
     */
    CfgItem capacityItem_a;
CfgItem frequencyItem_a;
CfgItem modulationItem_a;
CfgItem interleaverItem_a;
CfgItem scramblerItem_a;
CfgItem frequencyItem_b;
CfgItem scramblerItem_b;

CfgHopSetting hopSettingsItem_a;
CfgHopSetting hopSettingsItem_b;

    public DiversityHopSettingsDependency(CfgItem capacityItem_a, CfgItem frequencyItem_a, CfgItem modulationItem_a, CfgItem interleaverItem_a, CfgItem scramblerItem_a, CfgItem frequencyItem_b, CfgItem scramblerItem_b, CfgHopSetting hopSettingsItem_a, CfgHopSetting hopSettingsItem_b)
    {
    	// The empty responsible array makes isResponsibleItem return false for every item.
    	super(new CfgItem[]{ capacityItem_a, frequencyItem_a, modulationItem_a, interleaverItem_a, scramblerItem_a, frequencyItem_b, scramblerItem_b }, new CfgItem[]{});
    	this.capacityItem_a = capacityItem_a;
    	this.frequencyItem_a = frequencyItem_a;
    	this.modulationItem_a = modulationItem_a;
    	this.interleaverItem_a = interleaverItem_a;
    	this.scramblerItem_a = scramblerItem_a;
    	this.frequencyItem_b = frequencyItem_b ;
    	this.scramblerItem_b = scramblerItem_b;
    	this.hopSettingsItem_a = hopSettingsItem_a;
    	this.hopSettingsItem_b = hopSettingsItem_b;
    }

    @Override
    protected ValidationResult doValidate()
    {
    	if(!capacityItem_a.isModified() && !modulationItem_a.isModified() && !frequencyItem_a.isModified() && !interleaverItem_a.isModified() &&
    		!scramblerItem_a.isModified() && !frequencyItem_b.isModified() && !scramblerItem_b.isModified()){
    			// Reset hop settings (would be the case on started and loaded hop)
    			String hopSettingDefaultString = hopSettingsItem_a.getDefaultValueAsString();
    			// The value is written only when it differs, so an item already at its default is
    			// left untouched.
    			if(!hopSettingsItem_a.getValueAsString().equals(hopSettingDefaultString)){
		                hopSettingsItem_a.setValue(hopSettingDefaultString);
    			}
    			hopSettingDefaultString = hopSettingsItem_b.getDefaultValueAsString();
        		if(!hopSettingsItem_b.getValueAsString().equals(hopSettingDefaultString)){
                	hopSettingsItem_b.setValue(hopSettingDefaultString);
        		}

    	}else{
    		String hopSettingString;
                // The order is capacity, modulation, frequency, interleaver, scrambler, which is
                // not the constructor order. For example, values "3", "1", "12", "0", "1" give
                // "3,1,12,0,1".
                hopSettingString = capacityItem_a.getValueAsString() + "," + modulationItem_a.getValueAsString() + "," + frequencyItem_a.getValueAsString() + "," + interleaverItem_a.getValueAsString() + "," + scramblerItem_a.getValueAsString();
                hopSettingsItem_a.setValue(hopSettingString);

                // The modulation item's reset command is set to NoReset with an empty string every
                // time the settings are rebuilt.
                modulationItem_a.setResetCommand(CfgItem.ResetType.NoReset, "");

                // Each cast requires the source item to be a ModelObjectImpl whose object id is a
                // String; otherwise a ClassCastException is thrown.
                hopSettingsItem_a.setCapacity((String) ((ModelObjectImpl)capacityItem_a).getObjectId());
                hopSettingsItem_a.setFrequency((String) ((ModelObjectImpl)frequencyItem_a).getObjectId());
                hopSettingsItem_a.setModulation((String) ((ModelObjectImpl)modulationItem_a).getObjectId());
                hopSettingsItem_a.setInterleaver((String) ((ModelObjectImpl)interleaverItem_a).getObjectId());
                hopSettingsItem_a.setScrambler((String) ((ModelObjectImpl)scramblerItem_a).getObjectId());

                // Same field order as hop A, with frequencyItem_b and scramblerItem_b in place of
                // the A frequency and scrambler.
                hopSettingString = capacityItem_a.getValueAsString() + "," + modulationItem_a.getValueAsString() + "," + frequencyItem_b.getValueAsString() + "," + interleaverItem_a.getValueAsString() + "," + scramblerItem_b.getValueAsString();
                hopSettingsItem_b.setValue(hopSettingString);

                hopSettingsItem_b.setCapacity((String) ((ModelObjectImpl)capacityItem_a).getObjectId());
                hopSettingsItem_b.setFrequency((String) ((ModelObjectImpl)frequencyItem_b).getObjectId());
                hopSettingsItem_b.setModulation((String) ((ModelObjectImpl)modulationItem_a).getObjectId());
                hopSettingsItem_b.setInterleaver((String) ((ModelObjectImpl)interleaverItem_a).getObjectId());
                hopSettingsItem_b.setScrambler((String) ((ModelObjectImpl)scramblerItem_b).getObjectId());
    	}

    	// Reached on both paths, so this dependency never reports an error.
    	return ValidationResult.OK;
    }
}
