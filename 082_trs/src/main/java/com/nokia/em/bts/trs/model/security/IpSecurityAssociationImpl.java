/*
 * Holds a model object with one editable description and an identifier that is the same constant
 * for every instance. Setting the description goes through checkIsModifiable first, while
 * setDescriptionImpl writes directly. getCopy carries the description into the copy that
 * ModelObjectImpl produces.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

public class IpSecurityAssociationImpl
    extends ModelObjectImpl
    implements IpSecurityAssociation
{
    /**
     * A class-wide constant returned by getIpsaId, so every instance reports 1, and no field or
     * setter can change it.
     */
    static private final int SADB_ID = 1;

    private String myDescription;                                                        // Used in IpSecurityAssociationImpl


    public IpSecurityAssociationImpl()
    {
    }


    public IpSecurityAssociationImpl( Object parent, ModelGroupImpl group )
    {
        super(parent, group);
    }


    public int getIpsaId() {
        return SADB_ID;
    }

    public String getDescription() {
        return myDescription;
    }

    /**
     * The write happens only after checkIsModifiable returns; setDescriptionImpl skips that check.
     */
    public void setDescription(String zDescription) {
        checkIsModifiable();
        setDescriptionImpl(zDescription);
    }


    public void setDescriptionImpl(String zDescription) {
        myDescription = zDescription;
    }

    
    /**
     * Only the description needs copying, since the identifier is static; the shared String
     * reference keeps copies independent because Java strings are immutable.
     */
    public ModelObject getCopy()
    {
        IpSecurityAssociationImpl retval = (IpSecurityAssociationImpl)super.getCopy();

        retval.myDescription = myDescription;

        return retval;
    }

    
    public boolean compare( ModelObject zObject )
    {
        boolean retval = false;

        return retval;
    }


    public boolean isModified( ModelObject zObject )
    {
        boolean retval = false;

        return retval;
    }

    public String toString()
    {
        StringBuffer retval = new StringBuffer();
        retval.append( "IpSecurityAssocation" ).append('\n');
        retval.append( "------------------------------" ).append('\n');
        retval.append( '\n' );
        retval.append( "Description: " );                                 retval.append( myDescription ).append( '\n' );
        retval.append( super.toString() );

        return retval.toString();
    }
}
