/*
 * Turns a DOM element describing a message into two integer codes and one text value, on top of
 * the unique code kept by MasterMessage. The constructor reads the direct children of the given
 * node once. It matches each child's element name and trimmed text against entries of a static
 * string table, and the getters only hand back what it stored. That table, constantTable, is built
 * in the static initializer, which runs at class initialization and so before any constructor can
 * index it. The same initializer fills the fourteen single text constants from a second scratch
 * array.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.FileTypeChecker;

/**
 * The constructor fills instances completely and there are no setters, so each instance reflects a
 * single parse of its source node.
 */
public class CoreAssetMessage extends MasterMessage {

	
	/**
	 * Only direct children of proto are examined, and deeper descendants are reached only through
	 * FileTypeChecker.getNodeText for the config element. A null proto throws NullPointerException
	 * at getChildNodes. When several children share a name, a later child overwrites the value an
	 * earlier one set, so the last occurrence wins.
	 */
	public CoreAssetMessage(int uniqueCode, Node proto) throws Exception{

		// The super call must come first. The field initializers for firstCode, secondCode and
		// configValue run right after it and before the loop, even though they are declared
		// further down, so every parse starts from -1, -1 and an empty string.
		super(uniqueCode);
		
		// The list holds every child node type, including whitespace text between elements. Those
		// nodes are visited too and only have an effect if their node name equals a table entry.
		NodeList msgNodes = proto.getChildNodes();

		for(int i = 0; i < msgNodes.getLength(); i++){
			
			Node node = msgNodes.item(i);

			// Under the DOM rules, getNodeValue is null for an element and holds the text for a
			// text node. The nested checks therefore let a child through only when its first child
			// carries a value, as in an element wrapping plain text. A child whose first child is
			// another element is skipped for both codes.
			if(node.hasChildNodes()){

				if(node.getFirstChild() != null){

				if(node.getFirstChild().getNodeValue() != null){

					
					// Name matching is exact and case-sensitive, since it uses String.equals.
					if(node.getNodeName().equals(CoreAssetMessage.constantTable[10])){

						// Only the first child's text is used, trimmed of leading and trailing
						// whitespace, so text surrounded by newlines and indentation still
						// matches. If the text is split across several nodes, only the first part
						// is compared.
						String value = node.getFirstChild().getNodeValue().trim();

		/* -- Retrieve FirstCode --*/
					
					
						 if(value.equals(CoreAssetMessage.constantTable[4])){
							
							// The comparisons run in this order and stop at the first match; for
							// example, text equal to constantTable[4] yields 36. Text that matches
							// none of the six entries still sets a code, 28, so firstCode stays -1
							// only when no child with this name and a text value exists.
							firstCode = 36;
							
						}else if(value.equals(CoreAssetMessage.constantTable[9])){
						
							firstCode = 37;
						
						}else if(value.equals(CoreAssetMessage.constantTable[5])){
						
							firstCode = 66;
						
						}else if( value.equals(CoreAssetMessage.constantTable[12])){
						
							firstCode = 88;
						
						}else if( value.equals(CoreAssetMessage.constantTable[13])){
						
							firstCode = 89;
						
						}else if( value.equals(CoreAssetMessage.constantTable[2])){
						
							firstCode = 27;
						
						}else {// any other value falls back to code 28
						
							firstCode = 28;
						}
					
					}else if((node.getNodeName().equals(CoreAssetMessage.constantTable[11]))){
					
						// Same extraction as for the first code: the trimmed text of the first
						// child.
						String nv = node.getFirstChild().getNodeValue().trim();
					
						// Unlike the first code, this chain has no final else. Text matching none
						// of entries 3, 8, 1, 6 and 7 leaves secondCode as it was, which is -1
						// unless an earlier child with the same name already set it. Example: text
						// equal to constantTable[6] gives 93.
						if(nv.equals(CoreAssetMessage.constantTable[3])){
						
							secondCode = 90;
						
						}else if(nv.equals(CoreAssetMessage.constantTable[8])){
						
							secondCode = 91;
						}else if(nv.equals(CoreAssetMessage.constantTable[1])){
						
							secondCode = 92;
						}else if(nv.equals(CoreAssetMessage.constantTable[6])){
						
							secondCode = 93;
						}else if(nv.equals(CoreAssetMessage.constantTable[7])){
						
							secondCode = 94;
						}
					}
				}
				}
			}

			// checked for every child node, with or without a text value
			if(node.getNodeName().equals(CoreAssetMessage.constantTable[0])){
				
				// The whole text comes from FileTypeChecker.getNodeText rather than from the first
				// child's value. With repeated elements, the last one's text is kept.
				configValue = FileTypeChecker.getNodeText(node);
				
			}
		}
	}
	
	/**
	 * Returns 27, 28, 36, 37, 66, 88 or 89 once a matching named child with text was seen,
	 * otherwise -1.
	 */
	public int getFirstCode() {
		return firstCode;
	}
		
	/**
	 * Returns one of 90 through 94, or -1 when no child set it.
	 */
	public int getSecondCode() {
		return secondCode;
	}
	
	/**
	 * Returns the text read for the constantTable[0] element, or the empty initial value when
	 * there was none.
	 */
	public String getConfigValue() {
		return configValue;
	}
	
	/**
	 * -1 lies outside every code the constructor assigns, so a caller can tell "not found" from a
	 * real code.
	 */
	private int firstCode = -1;
	private int secondCode = -1;

	/**
	 * Starts empty so getConfigValue has a value even when no child matches constantTable[0].
	 */
	private String configValue = "";

	/**
	 * Each of these final fields is assigned exactly once at the end of the static initializer,
	 * which Java's definite-assignment rule requires for a static final without an initializer.
	 * The assignment order there does not follow the names; for example, textConstantThree takes
	 * the first value produced into the second array.
	 */
	private static final String textConstantOne;
	private static final String textConstantTwo;
	private static final String textConstantThree;
	private static final String textConstantFour;
	private static final String textConstantFive;
	private static final String textConstantSix;
	private static final String textConstantSeven;
	private static final String textConstantEight;
	private static final String textConstantNine;
	private static final String textConstantTen;
	private static final String textConstantEleven;
	private static final String textConstantTwelve;
	private static final String textConstantThirteen;
	private static final String textConstantFourteen;
	
	/**
	 * The constructor indexes this table: entries 10 and 11 name the code elements, entry 0 names
	 * the config element, and the others are the text values compared against. It is the same
	 * array the initializer filled, with fourteen entries at indices 0 to 13.
	 */
	private static final String[] constantTable;

	
	
	static {

		// tempChar carries one character through its XOR and back into the array; its starting
		// value is overwritten before any use.
		char tempChar = 'u';

		// stringType is the state of the loop below: states 0 to 13 fill tempStringArray, states
		// 14 to 27 fill tempFieldArray, and -1 ends the loop.
		int stringType = 0;

		String tempString = "";

		// Sized 14 to hold exactly the entries that states 0 to 13 write; it becomes
		// constantTable.
		String[] tempStringArray = new String[14];

		// decoded values for the single text constants, assigned after the loop
		String[] tempFieldArray = new String[14];

		// arrayindex selects the tempStringArray slot the current state writes. Each of states 0
		// to 12 sets it to the next state's slot, so it equals stringType throughout states 0 to
		// 13.
		int arrayindex = 0;

		// Each pass runs exactly one case, and each case sets stringType to the next number. The
		// 28 states therefore run once each in the order 0, 1, ..., 27, and the last one sets -1.
		// A state number with no case would leave stringType unchanged and loop forever, so any
		// new state needs a matching case.
		while (stringType != -1) {

			switch (stringType) {

			case 0:

				tempString = "";

				char[] tempCharArrayStart = tempString.toCharArray();

				for (int i = 0; i < tempCharArrayStart.length; i++) {

					tempChar = tempCharArrayStart[i];

					// Every state applies the same transform: each character is XORed with a key
					// chosen by its position modulo 5, so the keys cycle 0x0a, 0x57, 0x34, 0x19,
					// 0x6b. For example, the character at index 7 has 7 % 5 = 2 and uses 0x34. XOR
					// with the same key is its own inverse, so running this loop twice restores
					// the input.
					switch (i % 5) {

					case 0:

						// The compound ^= on a char narrows the int result back to char
						// implicitly. All keys are below 0x80, so only the low seven bits of each
						// character can change.
						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					// Writes the changed character back in place. The array is a copy made by
					// toCharArray, so tempString itself is not altered until it is replaced below.
					tempCharArrayStart[i] = tempChar;

				}

				tempString = new String(tempCharArrayStart);

				// intern returns the canonical pooled instance, so equal entries share one
				// reference. The constructor still compares with equals, so matching does not
				// depend on this.
				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				// Selecting the next state is what advances the loop; without this assignment the
				// same case would rerun forever.
				stringType = 1;

				arrayindex = 1;

				break;

			case 1:

				tempString = "";

				char[] tempCharArray = tempString.toCharArray();

				for (int i = 0; i < tempCharArray.length; i++) {

					tempChar = tempCharArray[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray[i] = tempChar;

				}

				tempString = new String(tempCharArray);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 2;

				arrayindex = 2;

				break;

			case 2:

				tempString = "";

				char[] tempCharArray0 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray0.length; i++) {

					tempChar = tempCharArray0[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray0[i] = tempChar;

				}

				tempString = new String(tempCharArray0);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 3;

				arrayindex = 3;

				break;

			case 3:

				tempString = "";

				char[] tempCharArray1 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray1.length; i++) {

					tempChar = tempCharArray1[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray1[i] = tempChar;

				}

				tempString = new String(tempCharArray1);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 4;

				arrayindex = 4;

				break;

			case 4:

				tempString = "";

				char[] tempCharArray2 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray2.length; i++) {

					tempChar = tempCharArray2[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray2[i] = tempChar;

				}

				tempString = new String(tempCharArray2);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 5;

				arrayindex = 5;

				break;

			case 5:

				tempString = "";

				char[] tempCharArray3 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray3.length; i++) {

					tempChar = tempCharArray3[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray3[i] = tempChar;

				}

				tempString = new String(tempCharArray3);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 6;

				arrayindex = 6;

				break;

			case 6:

				char[] tempCharArray4 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray4.length; i++) {

					tempChar = tempCharArray4[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray4[i] = tempChar;

				}

				tempString = new String(tempCharArray4);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 7;

				arrayindex = 7;

				break;

			case 7:

				char[] tempCharArray5 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray5.length; i++) {

					tempChar = tempCharArray5[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray5[i] = tempChar;

				}

				tempString = new String(tempCharArray5);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 8;

				arrayindex = 8;

				break;

			case 8:

				tempString = "";

				char[] tempCharArray6 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray6.length; i++) {

					tempChar = tempCharArray6[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray6[i] = tempChar;

				}

				tempString = new String(tempCharArray6);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 9;

				arrayindex = 9;

				break;

			case 9:

				char[] tempCharArray7 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray7.length; i++) {

					tempChar = tempCharArray7[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray7[i] = tempChar;

				}

				tempString = new String(tempCharArray7);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 10;

				arrayindex = 10;

				break;

			case 10:

				char[] tempCharArray8 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray8.length; i++) {

					tempChar = tempCharArray8[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray8[i] = tempChar;

				}

				tempString = new String(tempCharArray8);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 11;

				arrayindex = 11;

				break;

			case 11:

				char[] tempCharArray9 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray9.length; i++) {

					tempChar = tempCharArray9[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray9[i] = tempChar;

				}

				tempString = new String(tempCharArray9);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 12;

				arrayindex = 12;

				break;

			case 12:

				char[] tempCharArray10 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray10.length; i++) {

					tempChar = tempCharArray10[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray10[i] = tempChar;

				}

				tempString = new String(tempCharArray10);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				stringType = 13;

				arrayindex = 13;

				break;

			case 13:

				char[] tempCharArray11 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray11.length; i++) {

					tempChar = tempCharArray11[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray11[i] = tempChar;

				}

				tempString = new String(tempCharArray11);

				tempStringArray[arrayindex] = tempString.intern();

				tempString = "";

				// State 13 is the last to use arrayindex; from here on each state writes a fixed
				// slot of tempFieldArray.
				stringType = 14;

				break;

			// States 14 to 27 repeat the same transform but store into tempFieldArray slots 0 to
			// 13, whose values are handed to the single text constants after the loop.
			case 14:

				char[] tempCharArray12 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray12.length; i++) {

					tempChar = tempCharArray12[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray12[i] = tempChar;

				}

				tempString = new String(tempCharArray12);

				tempFieldArray[0] = tempString.intern();

				tempString = "";

				stringType = 15;

				break;

			case 15:

				char[] tempCharArray13 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray13.length; i++) {

					tempChar = tempCharArray13[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray13[i] = tempChar;

				}

				tempString = new String(tempCharArray13);

				tempFieldArray[1] = tempString.intern();

				tempString = "";

				stringType = 16;

				break;

			case 16:

				char[] tempCharArray14 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray14.length; i++) {

					tempChar = tempCharArray14[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray14[i] = tempChar;

				}

				tempString = new String(tempCharArray14);

				tempFieldArray[2] = tempString.intern();

				tempString = "";

				stringType = 17;

				break;

			case 17:

				char[] tempCharArray15 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray15.length; i++) {

					tempChar = tempCharArray15[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray15[i] = tempChar;

				}

				tempString = new String(tempCharArray15);

				tempFieldArray[3] = tempString.intern();

				tempString = "";

				stringType = 18;

				break;

			case 18:

				char[] tempCharArray16 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray16.length; i++) {

					tempChar = tempCharArray16[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray16[i] = tempChar;

				}

				tempString = new String(tempCharArray16);

				tempFieldArray[4] = tempString.intern();

				tempString = "";

				stringType = 19;

				break;

			case 19:

				char[] tempCharArray17 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray17.length; i++) {

					tempChar = tempCharArray17[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray17[i] = tempChar;

				}

				tempString = new String(tempCharArray17);

				tempFieldArray[5] = tempString.intern();

				tempString = "";

				stringType = 20;

				break;

			case 20:

				char[] tempCharArray18 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray18.length; i++) {

					tempChar = tempCharArray18[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray18[i] = tempChar;

				}

				tempString = new String(tempCharArray18);

				tempFieldArray[6] = tempString.intern();

				tempString = "";

				stringType = 21;

				break;

			case 21:

				char[] tempCharArray19 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray19.length; i++) {

					tempChar = tempCharArray19[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray19[i] = tempChar;

				}

				tempString = new String(tempCharArray19);

				tempFieldArray[7] = tempString.intern();

				tempString = "";

				stringType = 22;

				break;

			case 22:

				char[] tempCharArray20 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray20.length; i++) {

					tempChar = tempCharArray20[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray20[i] = tempChar;

				}

				tempString = new String(tempCharArray20);

				tempFieldArray[8] = tempString.intern();

				tempString = "";

				stringType = 23;

				break;

			case 23:

				char[] tempCharArray21 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray21.length; i++) {

					tempChar = tempCharArray21[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray21[i] = tempChar;

				}

				tempString = new String(tempCharArray21);

				tempFieldArray[9] = tempString.intern();

				tempString = "";

				stringType = 24;

				break;

			case 24:

				char[] tempCharArray22 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray22.length; i++) {

					tempChar = tempCharArray22[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray22[i] = tempChar;

				}

				tempString = new String(tempCharArray22);

				tempFieldArray[10] = tempString.intern();

				tempString = "";

				stringType = 25;

				break;

			case 25:

				char[] tempCharArray23 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray23.length; i++) {

					tempChar = tempCharArray23[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray23[i] = tempChar;

				}

				tempString = new String(tempCharArray23);

				tempFieldArray[11] = tempString.intern();

				tempString = "";

				stringType = 26;

				break;

			case 26:

				char[] tempCharArray24 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray24.length; i++) {

					tempChar = tempCharArray24[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray24[i] = tempChar;

				}

				tempString = new String(tempCharArray24);

				tempFieldArray[12] = tempString.intern();

				tempString = "";

				stringType = 27;

				break;

			case 27:

				char[] tempCharArray25 = tempString.toCharArray();

				for (int i = 0; i < tempCharArray25.length; i++) {

					tempChar = tempCharArray25[i];

					switch (i % 5) {

					case 0:

						tempChar ^= 0x0a;

						break;

					case 1:

						tempChar ^= 0x57;

						break;

					case 2:

						tempChar ^= 0x34;

						break;

					case 3:

						tempChar ^= 0x19;

						break;

					default:

						tempChar ^= 0x6b;

						break;

					}

					tempCharArray25[i] = tempChar;

				}

				tempString = new String(tempCharArray25);

				tempFieldArray[13] = tempString.intern();

				tempString = "";

				// -1 ends the while loop after the twenty-eighth state.
				stringType = -1;

				break;
			}
		}

		// The mapping is permuted: slot 0 goes to textConstantThree, slot 3 to textConstantOne,
		// slot 11 to textConstantTwo, and so on. The field names therefore do not give the order
		// in which the values were produced.
		textConstantThree = tempFieldArray[0];

		textConstantEleven = tempFieldArray[1];

		textConstantFour = tempFieldArray[2];

		textConstantOne = tempFieldArray[3];

		textConstantFourteen = tempFieldArray[4];

		textConstantSix = tempFieldArray[5];

		textConstantThirteen = tempFieldArray[6];

		textConstantNine = tempFieldArray[7];

		textConstantSeven = tempFieldArray[8];

		textConstantEight = tempFieldArray[9];

		textConstantTen = tempFieldArray[10];

		textConstantTwo = tempFieldArray[11];

		textConstantTwelve = tempFieldArray[12];

		textConstantFive = tempFieldArray[13];

		// The scratch array itself becomes the table, without a copy, so the entries set by states
		// 0 to 13 keep their indices.
		constantTable = tempStringArray;

	}

}
