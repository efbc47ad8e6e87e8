package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * This abstract class represents the interface of the RET of the Siemens style.
 */
public abstract class SiemensRET implements Comparable  
{
    /** Resource bundle for localized texts */
    private ResourceBundle myRB;
    
    /** If a Siemens subtype is an editable type that is selectable from a list. */
    private boolean myEditable;
    
    /** The RET settings that contain this device */
    protected RETSettings myRET;


    /** Constructor */
    public SiemensRET()
    {
        // The bundle is taken for the concrete subclass, so each subtype reads its own texts.
        myRB = I18n.getI18n().getBundle(this.getClass());
    }
    
    
    /**
     * Get the name of this subclass/subtype if this is editable. Otherwise the "no units" text.
     * @return Name of this device.
     */
    public String toString()
    {
        String text = null;
        
        // A non-editable subtype stands for the "no units" choice in lists, so it shows that text
        // instead of its name.
        if(!isEditable())
        {
            text = getString("TMARET.NoUnits_Text");
        }
        else
        {
            text = getName();
        }
        
        return text;
    }
    
    
    /**
     * Get the RET settings object that contains this device.
     * @return Parent RET settings object
     */
    public RETSettings getRETSettings()
    {
        return myRET;
    }
    
    
    /**
     * Set the RET settings object that contains this device.
     * @param ret RET settings object
     */
    public void setRETSettings(RETSettings ret)
    {
        myRET = ret;
    }
    
    
    /**
     * Remove the first antenna of this RET from the commissioned antennas.
     */
    public void deleteRETAntenna1()
    {
        // With no antenna or no parent settings there is nothing to remove, so the call does
        // nothing.
        if((getAntenna1() != null)&&(myRET != null))
        {
            myRET.removeCommissionedAntenna(getAntenna1());
            // Only the first antenna clears the detected-from antenna; removing the second leaves
            // it as it is.
            myRET.setDetectedFromAntenna(null);
            // The count is recomputed after removal so it reflects the updated set of commissioned
            // antennas.
            myRET.updateCommissionedTiltNumber();
        }
    }
    
    
    /**
     * Remove the second antenna of this RET from the commissioned antennas.
     */
    public void deleteRETAntenna2()
    {
        if((getAntenna2() != null)&&(myRET != null))
        {
            myRET.removeCommissionedAntenna(getAntenna2());
            myRET.updateCommissionedTiltNumber();
        }
    }
    
    
    /**
     * Is this type selectable from list of available Siemens types
     * @return true when selectable
     */
    public boolean isEditable()
    {
        return myEditable;
    }
    
    
    /**
     * Set the proper editable status for this type
     * @param editable true when selectable
     */
    public void setEditable(boolean editable)
    {
        myEditable = editable;
    }
    
    
    /**
     * Reads a localized text from this subtype's bundle.
     */
    public String getString(String key)
    {
        return myRB.getString(key);
    }
    
    /**
     * Compares RET objects by their comparable keys.
     *  
     * @param arg0 Object to be compared
     * @return comparison result
     */
    public int compareTo(Object arg0) 
    {
        // Comparing with an object that is not a SiemensRET throws ClassCastException; a null key
        // from either side throws NullPointerException.
        SiemensRET comparable = (SiemensRET)arg0;

        return getComparableKey().compareTo(comparable.getComparableKey());
    }


    /**
     * The each updated object needs to be validated so that any error in user entry
     * can be reported. Each subclass knows the details.
     *
     * @return validation result object
     */
    public abstract ModelValidationResult validate();
    
    /**
     * Name of the instance.
     * @return name of this device
     */
    public abstract String getName();

    /**
     * Get the key used for comparison.
     *
     * @return String suitable for string comparison.
     */
    public abstract String getComparableKey();

    /**
     * Set the second antenna associated with this RET.
     *
     * @param antenna the second antenna associated with this RET.
     */
    public abstract void setAntenna2(AntennaModel antenna);

    /**
     * Get the second antenna, or null.
     * @return antenna associated with the RET
     */
    public abstract AntennaModel getAntenna2();
    
    
    /**
     * Set the first antenna associated with this RET.
     *
     * @param antenna the first antenna associated with this RET.
     */
    public abstract void setAntenna1(AntennaModel antenna);

    /**
     * Get the first antenna, or null.
     * @return antenna associated with the RET
     */
    public abstract AntennaModel getAntenna1();
    
    
}
