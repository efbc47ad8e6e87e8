package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.widgets.PComboBox;
import com.nokia.widgets.labels.PLabel;

/**
 * This Component contains the KeyFile Configuration Fields
 * 
 */
public class KeyFileConfigurationFieldsHandlerComponents
{
    /**
     * Nothing here creates the widgets: every field stays null until its setter is called, and
     * each getter returns whatever was last stored.
     */
    private PLabel mySystemAcctPermEnableLabel;
    private PLabel myKeyContinuationLabel;
    
    /**
     * The combo boxes are held separately from their labels, so a caller must set both of a pair
     * for that row to be complete.
     */
    private PComboBox mySystemAcctPermEnableComboBox;
    private PComboBox myKeyContinuationComboBox;
    
    /**
     * 
     * @return the mySystemAcctPermEnableComboBox
     */
    public PComboBox getSystemAcctPermEnableComboBox()
    {
        return mySystemAcctPermEnableComboBox;
    }
    
    /**
     * 
     * @param systemAcctPermEnableComboBox systemAcctPermEnableComboBox to be set
     */
    public void setsystemAcctPermEnableComboBox(PComboBox systemAcctPermEnableComboBox)
    {
        // The reference is stored as given, so the caller and this holder share the same widget
        // instance.
        mySystemAcctPermEnableComboBox = systemAcctPermEnableComboBox;
    }
    
    /**
     * 
     * @return the myKeyContinuationComboBox
     */
    public PComboBox getKeyContinuationComboBox()
    {
        return myKeyContinuationComboBox;
    }
    
    /**
     * 
     * @param keyContinuationComboBox KeyContinuationComboBox to be set
     */
    public void setKeyContinuationComboBox(PComboBox keyContinuationComboBox)
    {
        myKeyContinuationComboBox = keyContinuationComboBox;
    }
    
    /**
     * 
     * @return the mySystemAcctPermEnableLabel
     */
    public PLabel getSystemAcctPermEnableLable () {
        // The getter name is spelled "Lable" while its setter uses "Label"; callers must use the
        // names exactly as declared.
        return mySystemAcctPermEnableLabel;
    }
    
    /**
     * 
     * @param systemAcctPermEnableLabel SystemAcctPermEnableLabel to be set
     */
    public void setSystemAcctPermEnableLabel(PLabel systemAcctPermEnableLabel) {
        mySystemAcctPermEnableLabel = systemAcctPermEnableLabel;
    }
    
    /**
     * 
     * @return the myKeyContinuationLabel
     */
    public PLabel getKeyContinuationLabel () {
        return myKeyContinuationLabel;
    }
    
    /**
     * 
     * @param keyContinuation KeyContinuation to be set
     */
    public void setKeyContinuationLabel(PLabel keyContinuation){
        myKeyContinuationLabel=keyContinuation;
    }
    
}
