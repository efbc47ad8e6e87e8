/*
 * Builds a message from a DOM node by reading the text of known child elements in two grouped
 * sections and storing it in numeric and text fields, which the getters return unchanged. The
 * element names come from a tag table that a static initializer builds once. The constructor walks
 * the node's children, and for each child whose name matches one of the two section tags it scans
 * that section's children and parses the matching values. Fields that are not found keep their
 * default of -1, or null for the label. A value that fails to parse is logged and skipped, and
 * construction does not stop.
 */
package com.nokia.em.bts.coreasset.message;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class CoreAssetMessage extends BaseMessage
{	
	private Logger logger=Logger.getLogger(this.getClass());
	
    //Tags
    private static final String[] tags;
    
    //Decodes the XOR-obfuscated tag names
    static
    {
    	String[] encoded={"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    	String[] arr=new String[17];
    	
    	// Each table entry is changed one character at a time, with the key chosen by the
    	// character's position modulo 5, and then interned.
    	for (int i=0;i<arr.length;i++)
    	{
    		char chr[]=encoded[i].toCharArray();
    		int j=0;
    		
    		do
    		{
    			switch (j % 5)
    			{
    				case 0:
    				chr[j]=(char) (52 ^ chr[j]);
    				break;
    				
    				case 1:
    				chr[j]=(char) (15 ^ chr[j]);
    				break;
    				
    				case 2:
    				chr[j]=(char) (55 ^ chr[j]);
    				break;
    				
    				case 3:
    				chr[j]=(char) (103 ^ chr[j]);
    				break;
    				
    				default:
    				chr[j]=(char) (97 ^ chr[j]);
    				break;
    			}
    			
    			j++;
    		}
    		while (j < chr.length);
    		
    		arr[i]=new String(chr).intern();
    	}
    	
    	tags=arr;
    }
    
    //Class variables
	private float scale=-1;
	/**
	 * -1 marks a value the node did not supply, so a real value of -1 cannot be told apart from an
	 * absent one.
	 */
	private long offset=-1;
	private long cellId=-1;
	private long windowStart=-1;
	private long windowEnd=-1;
	private String label;
	private float gain=-1;
	private float level=-1;
	private long count=-1;
	private long limit=-1;
	private long base=-1;
	private long step=-1;
	
    public CoreAssetMessage(int bitfield, Node nd) throws Exception
	{
		super(bitfield);
								
		// The name is held outside the loops so that the error log can report which element was
		// being read when parsing failed.
		String name=new String(); 
		NodeList chain=nd.getChildNodes();
				
		for(int i=0;i<chain.getLength();i++)
		{
			Node el=chain.item(i);
					
			if (el.getNodeName().equals(tags[11]))
			{						
				NodeList sub=el.getChildNodes();
									
				for(int m=0;m<sub.getLength();m++)
				{
					// Each inner try only rethrows, so any failure ends up in this iteration's
					// final catch, which logs the element name and moves on to the next sibling. A
					// missing text child gives a NullPointerException, and non-numeric text gives
					// a NumberFormatException.
					try{				
						Node sub_el=sub.item(m);
						name=sub_el.getNodeName();
														
						try{
							if (name.equals(tags[5]))
							{
								// The text is trimmed first, so an element holding " 2.5 " still
								// parses to 2.5.
								scale=Float.parseFloat(sub_el.getFirstChild().getNodeValue().trim());
							}	
						
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[3]))
							{
								// The second section also reads this label tag, and the last
								// matching element reached in traversal order sets the value.
								label=sub_el.getFirstChild().getNodeValue().trim();			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[6]))
							{
								windowStart=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[1]))
							{
								windowEnd=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[0]))
							{
								offset=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[10]))
							{
								cellId=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}						
						
					}catch(Exception e){logger.error(tags[16]+name+tags[7]+e.getMessage()+tags[15]);}		
				}//for								
			}
			
			// This check is separate from the first section tag, so a node holding both sections
			// fills both groups of fields, in any order.
			if (el.getNodeName().equals(tags[14]))
			{						
				NodeList sub=el.getChildNodes();
									
				for(int m=0;m<sub.getLength();m++)
				{
					try
					{				
						Node sub_el=sub.item(m);
						name=sub_el.getNodeName();
										
						// This parse has no try of its own, but a failure still reaches the same
						// logging catch below.
						if (name.equals(tags[8]))
						{
							gain=Float.parseFloat(sub_el.getFirstChild().getNodeValue().trim());
						}
										
						
						try{
							if (name.equals(tags[12]))
							{
								level=Float.parseFloat(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[3]))
							{
								label=sub_el.getFirstChild().getNodeValue().trim();			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[4]))
							{
								count=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[9]))
							{
								limit=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[13]))
							{
								base=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}
						
						try{
							if (name.equals(tags[2]))
							{
								step=Long.parseLong(sub_el.getFirstChild().getNodeValue().trim());			
						
							}	
						}catch(Exception e){throw e;}							
				
					}catch(Exception e){logger.error(tags[16]+name+tags[7]+e.getMessage()+tags[15]);}
					
				}//for								
			}
				
		}
				
	}
	
	/**
	 * This and the other getters return -1, or null for the label, when the element was absent or
	 * failed to parse.
	 */
	public float getScale()
	{
		return scale;
	}	
	
	public long getOffset()
	{
		return offset;
	}		
	
	public long getCellId()
	{
		return cellId;
	}		
	
	public long getWindowStart()
	{
		return windowStart;
	}	
	
	
	public long getWindowEnd()
	{
		return windowEnd;
	}	
	
	
	public String getLabel()
	{
		return label;
	}	
			
	public float getGain()
	{
		return gain;
	}			
	
	public float getLevel()
	{
		return level;
	}			
	
	public long getCount()
	{
		return count;
	}		
	
	public long getLimit()
	{
		return limit;
	}			
	
	public long getBase()
	{
		return base;
	}		
				
	public long getStep()
	{
		return step;
	}	 	
		
}
