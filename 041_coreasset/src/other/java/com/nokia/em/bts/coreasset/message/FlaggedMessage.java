package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class FlaggedMessage extends BtsMessage
{
	//Flag values
	private boolean enabled;
	private boolean forced;
	
	//Messages
	private static final String[] texts;
	//Decodes the XOR-obfuscated message texts
	static
		{
			String[] encoded={"", "", "", "", "", "", ""};
				String[] arr=new String[7];
										        
			for (int i=0;i<arr.length;i++)
			{
				char chr[]=encoded[i].toCharArray();
				int j=0;
					
					do
					{
					       
				        switch (j % 5)
				        {
					        case 0:
					        chr[j]=(char) (59 ^ chr[j]);						        
					        break;  
					        
					        case 1:
					        chr[j]=(char) (21 ^ chr[j]);								        
					        break;  
					        
					        case 2:
					        chr[j]=(char) (53 ^ chr[j]);								        
					        break;  
					        
					        case 3:
					        chr[j]=(char) (103 ^ chr[j]);								        
					        break;   
					        
					        default:
					        chr[j]=(char) (94 ^ chr[j]);								        
					        break;   
					     }
						
						j++;
					}
					while (j < chr.length);
					
					arr[i]=new String(chr).intern();							
			}
			
		texts=arr;		
		}
	

	/**
	 * Class constructor
	 * 
	 * @param bitfield Message bitfield
	 */
	public FlaggedMessage(int bitfield)	
	{
		super(bitfield);				
	}
	
	/**
	 * Class constructor
	 * 
	 * @param bitfield Message bitfield
	 * @param type Node type
	 */
	public FlaggedMessage(int bitfield, NodeType type)	
	{
		super(bitfield, type);			
	}
	
	/**
	 * Class constructor
	 * 
	 * @param bitfield Message bitfield
	 * @param type Node type
	 * @param enable Enabled flag
	 * @param forced Forced flag
	 */
	public FlaggedMessage(int bitfield, NodeType type, boolean enable, boolean forced)	
	{
		super(bitfield, type);		
		enabled=enable;
		this.forced=forced;		
	}
	
	
	/**
	 * Method returns string description of message content
	 * 
	 * @return description of message content
	 */
    public String describe()
	{				
		StringBuffer str=new StringBuffer();		
		
		str.append(texts[6]);				
					
		if (enabled)
		{
			str.append(texts[4]);
			str.append(texts[0]);
			str.append(texts[5]);
		}
		
		if (forced)
		{
			str.append(texts[1]);
			str.append(texts[0]);
			str.append(texts[2]);
		}
		
		str.append(texts[3]);						
		
		return str.toString();				
	}
}
