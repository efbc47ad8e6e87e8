package com.nokia.em.bts.trs.model.dcn;

/**
 * Class representing a Phb.
 * 
 */
public class PhbEntry {

	/** All possible Phb. */
	public static enum PerHopBehaviour {
		/**
		 * Groups are listed with their base class first and the subclasses after, such as AF4 then
		 * AF41 to AF43. Code relying on ordinal order depends on this layout.
		 */
		BE,
		AF4, AF41, AF42, AF43,
		AF3, AF31, AF32, AF33,
		AF2, AF21, AF22, AF23,
		AF1, AF11, AF12, AF13,
		EF
	}

	
	/** Phb value */
	private PerHopBehaviour myPerHopBehaviour;
	
	/** Queue length */
	private int myQueueLength;
	
	/** Weight of queue */
	private int myQueueWeight;
	

	/**
	 * Initializes the object with values given by the parameter.
	 * 
	 * @param phb Phb value
	 * @param queueLength Queue length
	 * @param weight Weight of queue
	 */
	public PhbEntry( PerHopBehaviour phb, int queueLength, int weight ) {
		// Nothing is checked here, so a null phb or a negative length or weight is accepted as
		// given.
		myPerHopBehaviour = phb;
		myQueueLength = queueLength;
		myQueueWeight = weight;
	}


	/**
	 * @return Phb value
	 */
	public PerHopBehaviour getPhb() {
		return myPerHopBehaviour;
	}

	/**
	 * Setter for phb.
	 * @param phb Phb value to be set
	 */
	public void setPhb( PerHopBehaviour phb ) {
		this.myPerHopBehaviour = phb;
	}

	/**
	 * Queue length setter.
	 * @param queueLength Queue length to be set
	 */
	public void setQueueLength(int queueLength) {
		this.myQueueLength = queueLength;
	}

	/**
	 * @return Queue length of this Phb entry.
	 */
	public int getQueueLength() {
		return myQueueLength;
	}

	/**
	 * Weight setter.
	 * @param queueWeight Queue weight to be set
	 */
	public void setQueueWeight(int queueWeight) {
		this.myQueueWeight = queueWeight;
	}

	/**
	 * @return Queue weight.
	 */
	public int getQueueWeight() {
		return myQueueWeight;
	}

	
    /**
     * Set all member values on this object from the given source object.
     *
     * @param src The object from which all values will be taken.
     */
    public void
    setValuesFrom(
            final PhbEntry src )
    {
        // Copies all three fields, so afterwards this entry equals the source under equals.
        myPerHopBehaviour = src.myPerHopBehaviour;
        myQueueLength = src.myQueueLength;
        myQueueWeight = src.myQueueWeight;
    }


    /**
     * Returns a string describing the object.
     *
     * @return A string containing all data of the object.
     */
    @Override
    public String
    toString()
    {
        StringBuffer info = new StringBuffer();

        info.append( "PerHopBehaviour: " );
        info.append( this.getPhb() );
        info.append( '\n' );

        info.append( "QueueLength: " );
        info.append( this.myQueueLength );
        info.append( '\n' );

        info.append( "QueueWeight: " );
        info.append( this.myQueueWeight );
        info.append( '\n' );

        // Appends Object.toString, so the output differs between otherwise equal entries.
        info.append( super.toString() );
        info.append( '\n' );

        return info.toString();
    }

    
    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int
    hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The hash uses the same three fields as equals; a null phb hashes to 0.
        result = prime * result + ( ( myPerHopBehaviour == null )
                                    ? 0
                                    : myPerHopBehaviour.hashCode() );
        result = prime * result + myQueueLength;
        result = prime * result + myQueueWeight;
        return result;
    }


    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean
    equals(
            final Object obj )
    {
        if ( this == obj ) {
        	return true;
        }
        if ( null == obj ) {
        	return false;
        }
        // Uses an exact class match, so subclasses are never equal to a PhbEntry.
        if ( this.getClass() != obj.getClass() ) {
        	return false;
        }
        
        final PhbEntry other = (PhbEntry)obj;
        if ( myPerHopBehaviour == null ) {
            if ( other.myPerHopBehaviour != null ) {
            	return false;
            }
        }
        else if ( !myPerHopBehaviour.equals( other.myPerHopBehaviour ) ) {
        	return false;
        }
		if ( myQueueLength != other.myQueueLength ) {
			return false;
		}
		if ( myQueueWeight != other.myQueueWeight ) {
			return false;
		}

        return true;
    }

	
}
