package com.nokia.em.poseidon.trs.model.atm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

/**
 * Holds an access profile's VPI/VCI bit widths, bandwidth and policing flag, plus a back reference
 * to the owning ATM interface that serves as its parent.
 */
public class AccessProfileImpl extends ModelObjectImpl implements AccessProfile
{

        /* Field for represent the VpiBitsSupported of this <b>AccesProfileImpl</b>. 
         */
        private int myVpiBitsSupported;
        
        /* Field for represent the VciBitsSupported of this <b>AccesProfileImpl</b>. 
         */
        private int myVciBitsSupported;
        
        /* Field for represent the Bandwidth of this <b>AccesProfileImpl</b>. 
         */
        private int myBandwidth;
        
        /* Field for represent the Policing of this <b>AccesProfileImpl</b>. 
         */
        private boolean myPolicing;
        
        /* Field for represent the AtmInterface of this <b>AccesProfileImpl</b>. 
         */
        private AtmInterfaceImpl myAtmInterface;
        
        /** 
         * Constructor for AccesProfileImpl.
         */
        public AccessProfileImpl()
        {
        }
        
        /**
         * Constructor for AccesProfileImpl.
         *
         *@param id set the objectId of this <b>AccesProfileImpl</b>.
         *@param model set the modelGroup of this <b>AccesProfileImpl</b>.
         *
         */
        public AccessProfileImpl(Object id, ModelGroupImpl model)
        {
                // Id and model group go to the base class, which backs checkIsModifiable and the
                // copy helpers.
                super(id, model);
        }
    
        /** 
         * Set the value for VpiBitsSupported of this AccesProfileImpl.
         *
         * @param vpi the property value
         */
        public void setVpiBitsSupportedImpl (int vpi)
        {
                // The Impl setters skip checkIsModifiable, so loaders can fill a locked object;
                // the public setters below run the check first.
                myVpiBitsSupported = vpi;
        }
    
        /** 
         * Set the value for VciBitsSupported of this AccesProfileImpl.
         *
         * @param vci the property value
         */
        public void setVciBitsSupportedImpl (int vci)
        {
                myVciBitsSupported = vci;
        }
    
        /** 
         * Set the value for Bandwidth of this AccesProfileImpl.
         *
         * @param bandwidth the property value
         */
        public void setBandwidthImpl (int bandwidth)
        {
                myBandwidth = bandwidth;
        }
    
        /** 
         * Set the flag for Policing of this AccesProfileImpl.
         *
         * @param policing the policing flag
         */
        public void setPolicingImpl (boolean policing)
        {
                myPolicing = policing;
        }
    
        /**
         * Set the AtmInterface of this AccesProfileImpl.
         * 
         * @param atmInterface parent interface
         */
        public void setAtmInterface (AtmInterfaceImpl atmInterface)
        {
            // No modifiability check here: the parent link is model structure rather than an
            // editable attribute, and it is neither copied nor compared.
            myAtmInterface = atmInterface;
        }

        /**
         * Returns the AtmInterface of this AccesProfileImpl.
         * 
         * @return the AtmInterface
         */
        public AtmInterfaceImpl getAtmInterface()
        {
            return myAtmInterface;
        }
        
        /** 
         * Set the value for VpiBitsSupported of this AccesProfileImpl.
         *
         * @param vpi the property value
         */
        public void setVpiBitsSupported(int vpi)
        {
            // The check must come before the write, so a rejected call leaves the old value in
            // place.
            checkIsModifiable();
            setVpiBitsSupportedImpl(vpi);
        }

        /** 
         * Returns the value for VpiBitsSupported of this AccesProfileImpl.
         *
         * @return the property value
         */
        public int getVpiBitsSupported()
        {
            return myVpiBitsSupported;
        }

        /** 
         * Set the value for VciBitsSupported of this AccesProfileImpl.
         *
         * @param vci the property value
         */
        public void setVciBitsSupported(int vci)
        {
            checkIsModifiable();
            setVciBitsSupportedImpl(vci);
        }

        /** 
         * Returns the value for VciBitsSupported of this AccesProfileImpl.
         *
         * @return the property value
         */
        public int getVciBitsSupported()
        {
            return myVciBitsSupported;
        }

        /** 
         * Set the value for Bandwidth of this AccesProfileImpl.
         *
         * @param bandwidth the property value
         */
        public void setBandwidth(int bandwidth)
        {
                // Same order as the other public setters: check, then write through the Impl
                // setter.
                checkIsModifiable();
            setBandwidthImpl(bandwidth);
        }

        /** 
         * Returns the value for Bandwidth of this AccesProfileImpl.
         *
         * @return the property value
         */
        public int getBandwidth()
        {
            return myBandwidth;
        }

        /** 
         * Set the flag for Policing of this AccesProfileImpl.
         *
         * @param policing the policing flag
         */
        public void setPolicing(boolean policing)
        {
                checkIsModifiable();
            setPolicingImpl(policing);
        }

        /** 
         * Returns the flag for Policing of this AccesProfileImpl.
         *
         * @return the policing flag
         */
        public boolean isPolicing()
        {
            return myPolicing;
        }

     
        /**
         * Sets given value as my value.
         */
        public void setValuesFrom(ModelObjectImpl m)
        {
            // Only this exact family of types is accepted; any other ModelObjectImpl is a
            // programming error. A null argument fails the instanceof test and then throws
            // NullPointerException on m.getClass().
            if (m instanceof AccessProfileImpl)
            {
                // The cast picks the private overload, which copies the attributes. Without the
                // cast this call would recurse into itself.
                setValuesFrom((AccessProfileImpl) m);

            }
            else      
            {   
                throw new IllegalArgumentException("Acces Profile can't set the values of the " + m.getClass().getName()); 
            }
        }

        /**
         * Returns a copy of the this Object.
         */
        public ModelObject getCopy()
        {
            // The base copy creates the instance, and the cast relies on it keeping the runtime
            // class. Only the four attributes are copied, so the copy's parent interface stays
            // null until it is set.
            AccessProfileImpl ret = (AccessProfileImpl) super.getCopy();
            ret.myBandwidth = myBandwidth;
            ret.myPolicing = myPolicing;
            ret.myVciBitsSupported = myVciBitsSupported;
            ret.myVpiBitsSupported = myVpiBitsSupported;
            return ret;
        }


        /**
         * Return true if this AccessProfileImpl is modified against given object.
         * Return false if given object is null.
         * And finally, throw an exception if given Object type does not match
         * the type against which check is tried to make.
         */
        public boolean isModified(ModelObject m)
        {
            // A null argument counts as "not modified" rather than an error.
            if (null == m)
            {
                return false;
            }
            else if (m instanceof AccessProfileImpl)
            {
                // The cast picks the private overload, which compares the four attributes.
                return isModified((AccessProfileImpl) m);
            }
            else      
            {   
                throw new IllegalArgumentException("AccesProfile can't be checked for modifications against " 
                                                            + m.getClass().getName()); 
            }
        }



        /**
         * Compares the attributes of this AccessProfileImpl with 
         * the given Object and throws runtime exception if given Object
         * is NOT from the same class as AccessProfile or returns 
         * the compared value of the Object as boolean.
         */
        public  boolean compare(ModelObject m)
        {
            // A null argument counts as "not equal" rather than an error.
            if (null == m)
            {
                return false;
            }
            else if (m instanceof AccessProfileImpl)
            {
                return compare((AccessProfileImpl) m);
            }
            else
            {   
                throw new IllegalArgumentException("AccesProfile can't be compared with " + m.getClass().getName()); 
            }
        }

        /**
         * Returns the parent Object, interface of this AccessProfileImpl
         */
        public Object getParent()
        {
            // The parent is the owning ATM interface and stays null until setAtmInterface is
            // called.
            return myAtmInterface;
        }


        /**
         * Set all the attributes of this <b>AccesProfileImpl</b>.
         * @param m the AccesProfileImpl where from the attributes are taken.
         */
        private void setValuesFrom(AccessProfileImpl m)
        {
            // Base attributes are copied first, then this class's own fields. The parent interface
            // is kept and not taken from m.
            super.setValuesFrom(m);
            myBandwidth = m.getBandwidth();
            myPolicing = m.isPolicing();
            myVciBitsSupported = m.getVciBitsSupported();
            myVpiBitsSupported = m.getVpiBitsSupported();
        }

        /**
          * Return true if the internal attributes of this AccesProfileImpl differ from 
          * the given object's attributes.
          */
        private boolean isModified( AccessProfileImpl m )
        {
            // This is the exact negation of compare(AccessProfileImpl) over the same four
            // attributes, so a new attribute must be added to both, and to getCopy and
            // setValuesFrom.
            return  (getBandwidth() != m.getBandwidth()) ||
                (getVciBitsSupported() != m.getVciBitsSupported()) ||
                (getVpiBitsSupported() != m.getVpiBitsSupported()) ||
                isPolicing() != m.isPolicing();
        }

        /**
         * Compares the attributes of this <b>AccessProfileImpl</b> with 
         * the given object and returns the boolean comparison value of the objects. 
         */
        private  boolean compare(AccessProfileImpl m)
        {
                    return ( getBandwidth() == m.getBandwidth() &&
                                     getVciBitsSupported() == m.getVciBitsSupported() &&
                                     getVpiBitsSupported() == m.getVpiBitsSupported() &&
                                     isPolicing() == m.isPolicing());
        }


        /*
         * Returns string representation of my current state.
         */
        public String toString()
        {
            final StringBuffer buf = new StringBuffer();
            final String newLine = "\n";

            buf.append("AccesProfileImpl").append(newLine);
            buf.append("------------------------------").append(newLine);
            buf.append("Bandwidth: ");
            buf.append(myBandwidth).append(newLine);
            buf.append("Policing: ");
            buf.append(myPolicing).append(newLine);
            buf.append("VciBitsSupported: ");
            buf.append(myVciBitsSupported).append(newLine);
            buf.append("VpiBitsSupported: ");
            buf.append(myVpiBitsSupported).append(newLine);
            // The base class's state follows after a blank separator.
            buf.append(newLine).append(newLine);
            buf.append(super.toString());
            return buf.toString();
        }

}
