package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Implements interface {@link Aal5Profile}.
 *
 */
public class Aal5ProfileImpl extends ModelObjectImpl implements Aal5Profile {

    /** PDU size in forward link **/
    private int forwardPduSize;
    /** PDU size in backward link **/
    private int backwardPduSize;
    /** AALMODE **/    
    private int aalMode = 0;
    /** SSCSTYPE **/    
    private int sscsType = 0;    
    
    /**
    * Basic constructor
    */
    public Aal5ProfileImpl() {
        super();
    }

    /**
     * Constructor
     * @param parent the parent which contains this object (reference)
     * @param group the model group of this object
    */
    public Aal5ProfileImpl(Object parent, ModelGroupImpl group) {
        super(parent, group);
    }



	/**
	 * Set AAL5 profile forward PDU size.
	 * @param size Corresponds to AAL5_Profile PDUSizeForward parameter in TRS.
	 */
	public void setForwardPduSizeImpl(int size) {
	    forwardPduSize = size;
	}

    /**
     * Set AAL5 profile backward PDU size.
     * @param size Corresponds to AAL5_Profile PDUSizeBackward parameter in TRS.
     */
    public void setBackwardPduSizeImpl(int size) {
        backwardPduSize = size;
    }
	    
    /**
     * Set AAL5 profile AalMode.
     * @param mode Corresponds to AAL5_Profile ALPMODE parameter in TRS.
     */
    public void setAalModeImpl(int mode) {
        aalMode = mode;
    }

    /**
     * Set AAL5 profile SSCSTYPE.
     * @param type Corresponds to AAL5_Profile SSCSTYPE parameter in TRS.
     */
    public void setSscsTypeImpl(int type) {
        sscsType = type;
    }
	    
	
	@Override
	public void setForwardPduSize(int size) {
	    checkIsModifiable();
	    setForwardPduSizeImpl(size);
	}


	@Override
	public int getForwardPduSize() {
	    return forwardPduSize;
	}

	@Override
	public void setBackwardPduSize(int size) {
	    checkIsModifiable();
	    setBackwardPduSizeImpl(size);
	}

	@Override
	public int getBackwardPduSize() {
	    return backwardPduSize;
	}
	
    @Override
    public void setAalMode(int mode) {
        checkIsModifiable();
        setAalModeImpl(mode);
    }

    @Override
    public int getAalMode() {
        return aalMode;
    }

    @Override
    public void setSscsType(int type) {
        checkIsModifiable();
        setSscsTypeImpl(type);
    }

    @Override
    public int getSscsType() {
        return sscsType;
    }
	
  
    @Override
    public void setValuesFrom(ModelObjectImpl source) {
        if (source instanceof Aal5ProfileImpl) {
            Aal5ProfileImpl aal5p = (Aal5ProfileImpl) source;
            copyValuesFrom(aal5p);
        } else {
            throw new IllegalArgumentException(Aal5ProfileImpl.messages[0] + source.getClass().getName());
        }
    }



    @Override
    public ModelObject getCopy() {

        Aal5ProfileImpl copyOfProfile = (Aal5ProfileImpl)super.getCopy();
        
        copyOfProfile.aalMode = aalMode;
        copyOfProfile.backwardPduSize = backwardPduSize;
        copyOfProfile.forwardPduSize = forwardPduSize;
        copyOfProfile.sscsType = sscsType;
        
        return copyOfProfile;
    }
    

    @Override
    public boolean compare(ModelObject obj) {
    	if (null == obj) {
    		return false;
    	}
		if (!(obj instanceof Aal5ProfileImpl)) {
			throw new IllegalArgumentException(Aal5ProfileImpl.messages[9]
					+ obj.getClass().getName());
    	}
        final Aal5ProfileImpl profile = (Aal5ProfileImpl)obj;
		return valuesEqual(profile);
    }

    @Override
    public boolean isModified(ModelObject obj) {
    	if (null == obj) {
    		return false;
    	}
		if (!(obj instanceof Aal5ProfileImpl)) {
			throw new IllegalArgumentException(Aal5ProfileImpl.messages[1]
					+ obj.getClass().getName());
    	}
        final Aal5ProfileImpl profile = (Aal5ProfileImpl)obj;
		return valuesModified(profile);
    }



    @Override
    public String toString() {

        final StringBuffer sb = new StringBuffer();

        sb.append(Aal5ProfileImpl.messages[2]);
        sb.append(Aal5ProfileImpl.messages[6]);
        sb.append(Aal5ProfileImpl.messages[7]);
        sb.append(aalMode);
        sb.append('\n');
        sb.append(Aal5ProfileImpl.messages[8]);
        sb.append(backwardPduSize);
        sb.append('\n');
        sb.append(Aal5ProfileImpl.messages[3]);
        sb.append(forwardPduSize);
        sb.append('\n');
        sb.append(Aal5ProfileImpl.messages[5]);
        sb.append(sscsType);
        sb.append('\n');        
        
        sb.append(Aal5ProfileImpl.messages[4]);
        sb.append(super.toString());

        return sb.toString();
    }


    /*
     * private methods
     */

    /*
     * Set values from source Aal5ProfileImpl object to this object.
     */
    private void copyValuesFrom(Aal5ProfileImpl source) {

        super.setValuesFrom(source);
        this.aalMode = source.getAalMode();
        this.backwardPduSize = source.getBackwardPduSize();
        this.forwardPduSize = source.getForwardPduSize();
        this.sscsType = source.getSscsType();
    }


    /*
     * Compare attributes between this object and lhs object.
     */
    private boolean valuesEqual(Aal5ProfileImpl lhs) {
    	boolean isEqual = false;
        if( getAalMode() == lhs.getAalMode()
            && getBackwardPduSize() == lhs.getBackwardPduSize()
            && getForwardPduSize() == lhs.getForwardPduSize()
            && getSscsType() == lhs.getSscsType() ) {
            isEqual = true;
        }
        return isEqual;
    }

    /**
     * Check if values are modified.
     * @param lhs Aal5ProfileImpl object values to compare with
     */
    private boolean valuesModified(Aal5ProfileImpl lhs) {
    	boolean isModified = true;
        if( getAalMode() == lhs.getAalMode()
            && getBackwardPduSize() == lhs.getBackwardPduSize()
            && getForwardPduSize() == lhs.getForwardPduSize()
            && getSscsType() == lhs.getSscsType() ) {
            isModified = false;
        }
        return isModified;
    }


    /** Message texts, stored encoded **/
    private static final String[] messages = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /*
     * Decodes a stored message by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    
}
