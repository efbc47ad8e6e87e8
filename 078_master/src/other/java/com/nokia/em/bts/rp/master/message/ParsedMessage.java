/*
 * Builds a message from a DOM node: it scans the child nodes for one whose name equals a stored
 * literal, keeps the trimmed text of that child's first child as value, and maps that text to a
 * numeric code by comparing it with further literals. The static enabled flag from NullMessage
 * decides whether only the first child is scanned. Results stay in defaulted, code and value, read
 * through final getters.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParsedMessage extends NullMessage
{
	static
	{
		tagG = decode("");
		tagJ = decode("");
		tagC = decode("");
		tagE = decode("");
		tagB = decode("");
		tagF = decode("");
		tagI = decode("");
		tagH = decode("");
		tagD = decode("");
		// Index roles: 8 names the wanted child, 0, 2, 3, 5, 6, 11, 12 and 13 select codes, 1, 9
		// and 10 join the summary, 7 is the error text, 4 and 14 are defaults.
		String[] a1 = new String[15];
		a1[0] = decode("");
		a1[1] = decode("");
		a1[2] = decode("");
		a1[3] = decode("");
		a1[4] = decode("");
		a1[5] = decode("");
		a1[6] = decode("");
		a1[7] = decode("");
		a1[8] = decode("");
		a1[9] = decode("");
		a1[10] = decode("");
		a1[11] = decode("");
		a1[12] = decode("");
		a1[13] = decode("");
		a1[14] = decode("");
		literals = a1;
	}

	// Strings are stored XOR-ed with a five-step key.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 4;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 94;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * @see NullMessage#NullMessage(int)
	 */
	public ParsedMessage(int id)
	{
		this(id, true);
	}
	
	/**
	 * @see NullMessage#NullMessage(int)
	 */
	public ParsedMessage(int id, boolean defaulted)
	{
		super(id);
		this.defaulted=defaulted;
		this.code=-1;
		this.value=literals[14];
	}
	
	/**
	 * ParsedMessage constructor
	 * @param id Message ID
	 * @param node_root Message node to parse
	 */
	public ParsedMessage(int id, Node node_root) throws Exception{
		super(id);
		// Read once, so the scan uses one setting throughout.
		boolean enabledFlag = enabled;
		int i;
		this.defaulted=true;
	    this.code=-1;
	    this.value=literals[4];
	    NodeList list;
	    list = node_root.getChildNodes();
	    for(i=0;i<list.getLength();i++){
		  child:
		  try{
	          if (list.item(i).getNodeName().compareTo(literals[8])==0)
	          {
	               if (list.item(i).getFirstChild()!=null)
	               {
	                    this.defaulted=false;
	                    this.value=list.item(i).getFirstChild().getNodeValue().trim();
	                    // With enabled clear, the first matching literal sets code and break child
	                    // skips later tests and the type check; with enabled set all tests run and
	                    // a later match overwrites code.
	                    if (this.value.compareTo(literals[6])==0)
	                    {this.code= 27; if (!enabledFlag) break child;}
	                    if (this.value.compareTo(literals[0])==0)
	                    {this.code= 28; if (!enabledFlag) break child;}
	                    if (this.value.compareTo(literals[5])==0)
	                    {this.code= 29; if (!enabledFlag) break child;}
	                    if (this.value.compareTo(literals[3])==0)
	                    {this.code= 30; if (!enabledFlag) break child;}
	                    // Hex codes here and below are 31, 37, 125 and 68 in decimal.
	                    if (this.value.compareTo(literals[2])==0)
	                    {this.code= 0x0000001f; if (!enabledFlag) break child;}
	                    if (this.value.compareTo(literals[12])==0)
	                    {this.code= 0x00000025; if (!enabledFlag) break child;}
	                    if (this.value.compareTo(literals[11])==0)
	                    {this.code= 0x0000007d; if (!enabledFlag) break child;}
	                    if (this.value.compareTo(literals[13])!=0) break child;
	                    this.code= 0x00000044;
	                    if (!enabledFlag) break child;
	               }
	          }
	          // any other child must be a DOM text node (type 3)
	          if (list.item(i).getNodeType()!=3) throw new InstantiationException(literals[7]);
	        }
	        catch(Exception e){
	        	// Rethrows unchanged, so the first bad child aborts construction.
	        	throw e;
	        }
		  // With enabled set the loop ends after index 0.
		  if (enabledFlag) break;
		}
	    // Reached only if no child threw.
	    setSummary(getTypeName()+literals[1]+getSource()+literals[9]+getTarget()+literals[10]);
	}
	
	private boolean defaulted;
	/**
	 * Stays -1 until a value matches a literal.
	 */
	private int code;
	private String value;
	private static final String tagB, tagC, tagD, tagE, tagF, tagG, tagH, tagI, tagJ;
	private static final String[] literals;
	
	public final boolean getDefaulted()
	{
	   return this.defaulted;
	}
	
	public final int getCode()
	{
		return this.code;
	}
	
	public final String getValue()
	{
		return this.value;
	}
}
