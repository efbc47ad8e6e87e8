package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Implementation of the AccessProfile configuration structure.
 */
public class AccessProfileImpl extends ModelObjectImpl implements AccessProfile 
{

    /**
     * Parent ATM interface reference.
     */
    private AtmInterfaceImpl atmInterface;
    
    /**
     * Number of supported bits by vpi.
     */
    private int vpiBitsSupported;
    
    /**
     * Number of supported bits by vci.
     */
    private int vciBitsSupported;

    /**
     * Access profile bandwidth value.
     */
    private int bandwidth;
    
    /**
     * Access profile policing.
     */
    private boolean policing;
    
    
    public AccessProfileImpl() 
    {
        super();
    }

    /**
     * Constructor of the AccessProfile implementation.
     * @param   parent  Parent model data object.
     * @param   group   Model group where the data object is in.
     */
    public AccessProfileImpl(Object parent, ModelGroupImpl group) 
    {
        super(parent, group);
    }
    
    public void setVpiBitsSupportedImpl(int vpiBitsSupported ) 
    {
        this.vpiBitsSupported = vpiBitsSupported;
    }

    public void setVciBitsSupportedImpl(int vciBitsSupported ) 
    {
        this.vciBitsSupported = vciBitsSupported;
    }

    public void setBandwidthImpl(int bandwidth ) 
    {
        this.bandwidth = bandwidth;
    }

    public void setPolicingImpl(boolean policing ) 
    {
        this.policing = policing;
    }

    public void setAtmInterface(AtmInterfaceImpl atmInterface2 ) 
    {
        this.atmInterface = atmInterface2;
    }

    public AtmInterfaceImpl getAtmInterface() 
    {
        return atmInterface;
    }

    @Override
    public void setVpiBitsSupported( int vpiBitsSupported ) 
    {
        checkIsModifiable();
        setVpiBitsSupportedImpl(vpiBitsSupported);
    }

    
    @Override
    public int getVpiBitsSupported() 
    {
        return vpiBitsSupported;
    }


    @Override
    public void setVciBitsSupported( int vciBitsSupported ) 
    {
        checkIsModifiable();
        setVciBitsSupportedImpl(vciBitsSupported);
    }

    
    @Override
    public int getVciBitsSupported() 
    {
        return vciBitsSupported;
    }


    @Override
    public void setBandwidth( int bandwidth ) 
    {
        checkIsModifiable();
        setBandwidthImpl(bandwidth);
    }

    
    @Override
    public int getBandwidth() 
    {
        return bandwidth;
    }


    @Override
    public void setPolicing( boolean policing ) 
    {
        checkIsModifiable();
        setPolicingImpl(policing);
    }

    
    @Override
    public boolean isPolicing() 
    {
        return policing;
    }

    
    @Override
    public void setValuesFrom(ModelObjectImpl anObject) 
    {
        if ( anObject instanceof AccessProfileImpl ) 
        {
            copyValuesFrom((AccessProfileImpl) anObject);
        } 
        else 
        {
            throw new IllegalArgumentException(messages[1] + anObject.getClass().getName());
        }
    }
    
    
    @Override
    public Object getParent() 
    {
        return this.atmInterface;
    }

    
    /**
     * Check if an object has been modified. The values of the current object 
     * are compared with the values of the SystemObject parameter object and 
     * the result of current object being modified against source object is 
     * returned.
     * @param   object  SystemObject to compare with current object.
     * @return  Boolean result if the current object instance has been 
     * modified or not against the SystemObject paramenter object instance.
     */
    @Override
    public boolean isModified( ModelObject object ) 
    {
        // A null parameter object is never considered modified.
        boolean modified = (null != object)? true : false;
        
        if (modified){                // The reference has value, AND...
            modified = object instanceof AccessProfileImpl;
            if ( ! modified )
            {
                // If the parameter object is not of the correct type, throw an IllegalArgumentException.
                throw new IllegalArgumentException(messages[0] + object.getClass().getName());
            }
            else
            {
                modified = differsFrom((AccessProfileImpl) object);
            }
        }
        
        return modified;
    }


    /**
     * Create a copy of an instance of this object class and return it as
     * return value. Object does not copy any reference attributes but
     * only the primitive ones. Information about creation time and state
     * of the original object instance are also copied.
     * @return  ModelObject instance of the object class whose clone is being made.
     */
    @Override
    public ModelObject getCopy() 
    {
        AccessProfileImpl copy = (AccessProfileImpl) super.getCopy();
       
        copy.bandwidth = this.bandwidth;
        copy.policing = this.policing;
        copy.vciBitsSupported = this.vciBitsSupported;
        copy.vpiBitsSupported = this.vpiBitsSupported;
        copy.atmInterface = this.atmInterface;
 
        return copy;
    }

  
    /**
     * Compares values of this object with the other object. Method returns
     * the result of comparison as boolean value. The references to other
     * objects are not considered when comparing the values of the objects.
     * Only primitive type attributes are considered.
     * @param    otherObject    ModelObject to be compared with the current object.
     * @return    Boolean result if the current object is considered equal
     *         with the otherobject instance.
     */
    @Override
    public boolean compare( ModelObject otherObject )  
    {
        // A null parameter object is never considered equal.
        boolean isEqual = (null == otherObject)? false : true;
        
        if (isEqual){                // The reference has value, AND...
            isEqual = otherObject instanceof AccessProfileImpl;
            if ( ! isEqual )
            {
                // If the parameter object is not compatible, throw an IllegalArgumentException.
                throw new IllegalArgumentException(messages[9] + otherObject.getClass().getName());
            }
            else
            {
                isEqual = hasSameValues((AccessProfileImpl) otherObject);
            }
        }
        
        return isEqual;
    }

    
    /**
     * Get a String representation of the object instance.
     * @return  String presentation of the object instance.
     */    
    @Override
    public String toString() 
    {
        StringBuffer info = new StringBuffer();
        info.append(messages[6]);
    
        info.append(messages[8]);
        info.append(messages[4]);
        info.append(this.bandwidth);
        info.append('\n');
        info.append(messages[5]);
        info.append(this.policing);
        info.append('\n');
        info.append(messages[3]);
        info.append(this.vciBitsSupported);
        info.append('\n');
        info.append(messages[7]);
        info.append(this.vpiBitsSupported);
        info.append('\n');
        info.append(messages[2]);
        info.append(super.toString());    
        
        return info.toString();
    }
    

    /**
     * Copy values of the parameter object.
     * @param   anObject    Object from which the values to be copied.
     */
    private void copyValuesFrom( AccessProfileImpl anObject ) 
    {
        super.setValuesFrom(anObject);
        
        this.bandwidth = anObject.getBandwidth();
        this.policing = anObject.isPolicing();
        this.vciBitsSupported = anObject.getVciBitsSupported();
        this.vpiBitsSupported = anObject.getVpiBitsSupported();
        
    }
    
    
    /**
     * Checks whether the values of this object differ from the other object.
     * The references to other objects are not considered when comparing the
     * values of the objects. Only primitive type attributes are considered.
     * @param    otherObject    AccessProfileImpl to be compared with the current object.
     * @return    Boolean result if the current object differs from the
     *         otherobject instance.
     */
    private boolean differsFrom(AccessProfileImpl otherObject) 
    {
        // Initialize the return value to true.
        boolean differ = true;

        if (
            (this.getBandwidth() == otherObject.getBandwidth()) &&
            (this.getVciBitsSupported() == otherObject.getVciBitsSupported()) &&
            (this.getVpiBitsSupported() == otherObject.getVpiBitsSupported()) &&
            (this.isPolicing() == otherObject.isPolicing())
        ){
            differ = false;
        }
        
        return differ;
    }


    /**
     * Compares values of this object with the other object. Method returns
     * the result of comparison as boolean value. The references to other
     * objects are not considered when comparing the values of the objects.
     * Only primitive type attributes are considered.
     * @param    otherObject    AccessProfileImpl to be compared with the current object.
     * @return    Boolean result if the current object is considered equal
     *         with the otherobject instance.
     */
    private boolean hasSameValues(AccessProfileImpl otherObject) 
    {
        // Initialize the return value to false.
        boolean differ = false;

        if (
            (this.getBandwidth() != otherObject.getBandwidth()) ||
            (this.getVciBitsSupported() != otherObject.getVciBitsSupported()) ||
            (this.getVpiBitsSupported() != otherObject.getVpiBitsSupported()) ||
            (this.isPolicing() != otherObject.isPolicing())
        ){

        }
        else
        {
            differ = true;
        }
        
        return differ;
    }

    
    /**
     * Localized messages.
    */
    private static final String[] messages = new String[10];
    static 
    {
        // Each message is stored masked with a repeating five-character key.
        String[] masked = { "", "", "", "", "", "", "", "", "", "" };
        for (int i = 0; i < masked.length; i++) 
        {
            messages[i] = unmask(masked[i]);
        }
    }


    private static String unmask(String text) 
    {
        char[] chars = text.toCharArray();
        for (int offset = 0; offset < chars.length; offset++) 
        {
            int key;
            switch (offset % 5) 
            {
            case 0:
                key = 0x71;
                break;
            case 1:
                key = 0x41;
                break;
            case 2:
                key = 0x3A;
                break;
            case 3:
                key = 0x75;
                break;
            default:
                key = 0xC;
                break;
            }
            chars[offset] = (char) (chars[offset] ^ key);
        }
        return new String(chars).intern();
    }
}
