package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData.FrequencyMode;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData.FrequencyOption;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceData.FrequencyState;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Message carrying the frequency adjust state, a description of the frequency adjust mode
 * and an optional option.
 */
public class FrequencyDifferenceMessage extends BtsMessage
{
    /**
     * Constructor.
     * @param code Message ID.
     * @param state State of the frequency adjust.
     * @param mode Frequency adjust mode handled by this message.
     */
    public FrequencyDifferenceMessage(int code, FrequencyState state, FrequencyMode mode)
    {
    	this(code, state, mode, null);
    }
    
    /**
     * Constructor.
     * @param code Message ID.
     * @param state State of the frequency adjust.
     * @param mode Frequency adjust mode handled by this message.
     * @param option Option describing the situation more accurately.
     */
    public FrequencyDifferenceMessage(int code, FrequencyState state, FrequencyMode mode, FrequencyOption option)
    {
        super(code);
        
        this.state = state;
        this.description = this.toLabel(mode);
        this.option = option;
    }
    
    /**
     * Constructor.
     * @param code Message ID.
     * @param state State of the frequency adjust.
     * @param mode Frequency adjust mode handled by this message.
     * @param option Option describing the situation more accurately.
     * @param produce Type of node.
     */
    public FrequencyDifferenceMessage(int code, FrequencyState state, FrequencyMode mode, FrequencyOption option, NodeType produce)
    {
        super(code, produce);
        
        this.state = state;
        this.description = this.toLabel(mode);
        this.option = option;
    }
    
    /**
     * Gets the description string.
     * @return Description string.
     */
    public final String getDescription()
    {
        return description;
    }
    
    /**
     * Gets the state.
     * @return State.
     */
    public final FrequencyState getState()
    {
        return state;
    }

    @Override
    public String describe()
    {
    	StringBuilder msg = new StringBuilder();

    	msg.append(FrequencyDifferenceMessage.tagNames[4]);
		msg.append(this.state);
		msg.append(FrequencyDifferenceMessage.tagNames[5]);
		msg.append(description);
		msg.append(FrequencyDifferenceMessage.tagNames[3]);
		
		if (option != null)
		{
			msg.append(FrequencyDifferenceMessage.tagNames[1]);
			msg.append(option.toString());
			msg.append(FrequencyDifferenceMessage.tagNames[2]);
		}
		
		msg.append(FrequencyDifferenceMessage.tagNames[0]);

        return msg.toString();
    }
 
    private String toLabel(FrequencyMode mode)
    {
        String label = "";

        switch(mode)
        {
            case ENABLED:
                label = FrequencyDifferenceMessage.tagNames[6];
                break;
                
            case DISABLED:
                label = FrequencyDifferenceMessage.tagNames[7];
                break;
        }
        return label; 
    }
    
    private static final String tagNames[];
	static {
		tagNames = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes a stored tag name.
	 */
	private static String decode(String encoded) {
		char ac[] = encoded.toCharArray();
		for (int j = 0; j < ac.length; j++) {
			char c2;
			switch (j % 5)
			{
			case 0: // '\0'
				c2 = 'v';
			break;
			
			case 1: // '\001'
				c2 = '\f';
			break;
			
			case 2: // '\002'
				c2 = 'Z';
			break;
			
			case 3: // '\003'
				c2 = '\032';
			break;
			
			default:
				c2 = '<';
			break;
			}
			ac[j] = (char) (ac[j] ^ c2);
		}
		return new String(ac).intern();
	}
    
    /* Description of the message */
    private String description = "";
    
    /* Frequency adjust state */
    private FrequencyState state;
    
    /* Option describing the situation more accurately */
    private FrequencyOption option = null;
}
