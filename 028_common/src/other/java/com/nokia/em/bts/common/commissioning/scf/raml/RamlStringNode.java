/*
 * Managed-object node that exposes string key constants restored at class load and keeps a second
 * name in its key values. Neither canCreate nor canAddMore allows any action, since both return
 * false.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RamlManagedObject;

public class RamlStringNode extends ManagedObjectNode
{
   /**
    * Each public constant is assigned once in the static block below from its masked form.
    */
   public static final String keyY;
   public static final String keyZ;
   public static final String keyA;
   public static final String keyB;
   public static final String keyC;
   public static final String keyD;
   public static final String keyE;
   public static final String keyF;
   public static final String keyG;
   public static final String keyH;
   /**
    * getName2 reads the entry at index 1, and setName2 writes under the entry at index 0.
    */
   private static final String[] keys;

   static {
      keyY = unmask("");
      keyF = unmask("");
      keyE = unmask("");
      keyB = unmask("");
      keyG = unmask("");
      keyD = unmask("");
      keyH = unmask("");
      keyC = unmask("");
      keyZ = unmask("");
      keyA = unmask("");
      keys = new String[] { unmask(""), unmask("") };
   }

   // the string constants are stored masked and restored when the class is loaded
   private static String unmask(String text)
   {
      char[] chars = text.toCharArray();
      int i = 0;
      do {
         int key;
         switch (i % 5) {
            case 0:
               key = 25;
               break;
            case 1:
               key = 72;
               break;
            case 2:
               key = 86;
               break;
            case 3:
               key = 11;
               break;
            default:
               key = 103;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
   
   public RamlStringNode(RamlManagedObject o, String name)
   {
      super(o, name);
   }

   public  RamlStringNode(RamlStringNode s, ManagedObjectNode parent)
   {
      // Copying is left entirely to ManagedObjectNode.
      super(s, parent);
   }
   
   public String getName2()
   {
      return getKeyValue(keys[1]);
   }

   public void setName2(String s)
   {
      putValue(keys[0], s);
   }

	@Override
	public boolean canCreate() 
	{
		// Returns false regardless of the node's state.
		return false;
	}
	
	
	@Override
	public boolean canAddMore() 
	{
		// Returns false regardless of the node's state.
		return false;
	}
}
