/*
 * Merges one incoming RAML managed object, rootMo, into an existing object tree. The constructor
 * keeps rootMo and a filtered copy, workingMo, and stamps both with the current factory flags.
 * processMo checks rootMo against the tree node's metadata, then acts on rootMo's type as matched
 * against the literals table: it adds rootMo as a new child, copies its values onto a same-named
 * existing child, or attaches that child to the node's container, and records the outcome in a
 * ConfigItem. handleDelivery instead copies workingMo's editable values onto the matching object
 * of a commissioning unit and rebinds its edit nodes.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.scf.raml.EditNode;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlStructure;
import com.nokia.em.poseidon.frameworks.raml.RamlStructureList;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;

import java.util.Iterator;
import java.util.List;

public class MoDeliveryHandler
{
   private RamlObject rootMo;
   private RamlObject workingMo;
   private boolean valid = true;
   /**
    * Outcome shared by every processMo call, created once in the constructor, so status and the
    * applied flag carry over from one call to the next.
    */
   ConfigItem result = null;
   /**
    * These four are refreshed by processMo from rootMo; existingMo is node itself or a direct
    * child of it with rootMo's name, or null.
    */
   String parentKey;
   String moName;
   String moType;
   RamlObject existingMo = null;
   
   /**
    * Type names and the root name compared by processMo, handleDelivery and isRootName, filled
    * once when the class loads.
    */
   private final static String[] literals;
   
   static
   {
      // the literals are kept XOR-masked and unmasked once on class load
      String[] masked = new String[] {"", "", "", "", "", "", "", "", "", ""};
      literals = new String[masked.length];
      for (int index = 0; index < masked.length; index ++)
      {
         char[] chars = masked[index].toCharArray();
         int i = 0;
         do
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 98;
                  break;
               case 1:
                  key = 25;
                  break;
               case 2:
                  key = 32;
                  break;
               case 3:
                  key = 79;
                  break;
               default:
                  key = 14;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i ++;
         }
         while (i < chars.length);
         literals[index] = new String(chars).intern();
      }
   }
   
   /**
    * workingMo is used only by handleDelivery, while processMo works on rootMo itself and may
    * filter it and add it to a tree.
    */
   public MoDeliveryHandler(RamlObject rootMo)
   {
      this.rootMo = rootMo;
      workingMo = CommissionValidator.filteredCopy(rootMo) ;
      result = new ConfigItem();
      this.rootMo.setFlags(FactoryFlags.current());
      workingMo.setFlags(FactoryFlags.current());
   }
   
   public ConfigItem getResult()
   {
      return result;
   }
   
   public RamlObject getRootMo()
   {
      return this.rootMo;
   }
   

   /**
    * The steps run in a fixed order, and each later step looks at the status left by earlier ones.
    * For example, once createUnderParent sets OK, the copy and attach steps are skipped, because
    * they run only while the status is not OK.
    */
   public ConfigItem processMo(RamlObject node)
   {
      // Failed validation returns at once with NOT_VALID_MO, before parentKey, moName, moType and
      // existingMo are refreshed, so those fields keep values from any earlier call.
      if(!validateAgainst(node))
      {
         result.setStatus(ConfigItem.Status.NOT_VALID_MO);
         return result;
      }
      parentKey = rootMo.getParentKey();
      moName = rootMo.getName();
      moType = rootMo.getType();
      // findChildByName checks only node itself and its direct children, never deeper.
      existingMo = findChildByName(node,moName);
      
      if(moType.equals(literals[2])
              || moType.equals(literals[5]))
      {
         createUnderParent(node);
      }
      
      if(ConfigItem.Status.OK != result.getStatus() &&
              (moType.equals(literals[3]) 
                  || moType.equals(literals[6])))
      {
         applyChildren();
      }
      
      if(ConfigItem.Status.OK != result.getStatus() && moType.equals(literals[4]))
      {
         attachExisting(node);
      }
      
      if(moType.equals(literals[1])
              || moType.equals(literals[0]))
      {
         if(ConfigItem.Status.OK == result.getStatus())
         {
            return result;
         }
         // A parent key equal to the root name means the object is dropped rather than placed.
         if(isRootName(parentKey))
         {                 
            result.setStatus(ConfigItem.Status.DISCARD_MO);
            return result;
         }
         if(!hasParentOf(moName,node))
         {
            // handled becomes false only when no earlier step changed the status from UNKNOW.
            result.setHandled(ConfigItem.Status.UNKNOW != result.getStatus());
            result.setStatus(ConfigItem.Status.NOT_EXIST_PARENT_MO);
            return result;
         }
      }     
      // A NOT_EXIST_PARENT_MO set just above has already returned, so here that status can only be
      // one already present on entry.
      if(ConfigItem.Status.UNKNOW == result.getStatus() 
              || ConfigItem.Status.NOT_EXIST_PARENT_MO == result.getStatus())
      {
         result.setStatus(ConfigItem.Status.DISCARD_MO);
      }      
      return result;
   }
   
   /**
    * With no same-named child, the status is left as it was.
    */
   private void attachExisting(RamlObject node)
   {     
      if(existingMo != null)
      {
         node.getContainer().attach(existingMo);
         result.setStatus(ConfigItem.Status.OK);
      } 
   }
   
   /**
    * Copies rootMo's values onto existingMo. A parameter with an empty value, or an attribute with
    * no items, removes the same-named entry; any other value overwrites it, and attributes are
    * first re-parented to existingMo by bindChildrenTo. The status becomes OK only when existingMo
    * exists.
    */
   private void applyChildren() 
   {
	   boolean aborting = SCFReceiver.abortFlag != 0;
      result.setApplied(true);
      if(existingMo != null) 
      {    	 
         List<RamlParameter> prmList = rootMo.getParameters();
         for (int i = 0; i < prmList.size(); i ++)
         {
            RamlParameter parameter = prmList.get(i);
            if(parameter.getValue().isEmpty())
            {
               existingMo.removeParameter(parameter.getName());
               if (aborting)
               {
                  existingMo.setParameter(parameter);
               }
            }
            else
            {
               existingMo.setParameter(parameter);
            }
            // applied starts true and stays true only while every copied definition is editable:
            // for example, editable, read-only, editable ends as false.
            result.setApplied(result.isApplied()?parameter.getDefinition().isEditable():false);
            if (aborting)
            {
               break;
            }
         }
         List<RamlAttribute> attlist = rootMo.getAttributes();        
         for (int i = 0; i < attlist.size(); i ++)
         {
            RamlAttribute atr = attlist.get(i);
            
            if(atr.getItems().size()==0)
            {
               existingMo.removeAttribute(atr.getName());
               if (aborting)
               {
                  bindChildrenTo(atr,existingMo);
                  existingMo.setAttribute(atr);
               }
            }
            else
            {
               bindChildrenTo(atr,existingMo);
               existingMo.setAttribute(atr);
            }
            result.setApplied(result.isApplied()?atr.getDefinition().isEditable():false);
            if (aborting)
            {
               break;
            }
         }
         result.setStatus(ConfigItem.Status.OK);
       } 
   }
   
   /**
    * Runs only when no same-named child exists and lastIndexOf finds its marker in moName. The
    * prefix of moName before that position must name node or one of its direct children; rootMo is
    * then renamed, filtered and added under node.
    */
   private void createUnderParent(RamlObject node)
   {
      if(existingMo == null && -1 < moName.lastIndexOf(""))
      {
         if(null != findChildByName(node,moName.substring(0, moName.lastIndexOf(""))))
         {
            // The local name drops node's name and one more character from the front of moName,
            // which assumes moName starts with node's name. For example, with a node name of
            // length 3 and a moName of length 8, the local name is characters 4 to 7.
            rootMo.setLocalName(moName.substring(node.getName().length()+1, moName.length()));
            CommissionValidator.filter(rootMo) ;
            node.addChild(rootMo);
            result.setStatus(ConfigItem.Status.OK);
         }
      }
   }
   
   protected boolean isValid()
   {
      return valid;
   }
   
   protected boolean isRootName(String name)
   {
      // Calling equals on the literal makes a null name simply give false.
      return literals[9].equals(name);
   }
   
   /**
    * Depth-first search of the ManagedObjectNode tree. When the attribute owner's name ends with
    * mo's name, the first edit node holding an attribute of the same name gets the new attribute.
    * Otherwise the search moves into the children and stops at the first subtree that returns
    * true. The return value reports a match on mo itself only; a deeper match ends the sibling
    * scan but is not passed upward.
    */
   private boolean bindMatchingChild(ManagedObjectNode mo, RamlAttribute<?> attribute)
   {
      boolean aborting = SCFReceiver.abortFlag != 0;
      boolean found = false;
      if(attribute.getOwner().getName().endsWith(mo.getName()))
      {
         Iterator<EditNode> e = mo.getEditNodes().iterator();

         for (; e.hasNext();)
         {
            EditNode en = e.next();
            if (en.getAttribute().getName().equals(attribute.getName()))
            {
               found = true;
               en.setAttribute(attribute);
               if (!aborting)
               {
                  break;
               }
            }
            if (aborting)
            {
               break;
            }
         }
      }
      if (!found && mo.getChildren().size() != 0)
      {
         Iterator<ManagedObjectNode> e2 = mo.getChildren().iterator();
         while (e2.hasNext())
         {
            if (bindMatchingChild(e2.next(), attribute) || aborting)
            {
               break;
            }
         }
      }
      return found;
   }
   /**
    * Without a marker in moName, the initial default name is looked up instead of a prefix.
    */
   private boolean hasParentOf(String moName,RamlObject node)
   {
      String parentName = ("");
      if(-1 < moName.lastIndexOf(""))
      {
         parentName = moName.substring(0,moName.lastIndexOf(""));         
      }
      return (null != findChildByName(node,parentName));
   }
   
   /**
    * Metadata is looked up on node under rootMo's parent key; without metadata the result is
    * false. Every parameter must be a known member. Every list element attribute must be a known
    * member. Any other attribute is cast to RamlStructureList, which throws for other kinds, and
    * only the parameters of its first structure are checked as nested members under the
    * attribute's name. The method stops at the first failure and stores the result in valid.
    */
   private boolean validateAgainst(RamlObject node) 
   {
	  boolean aborting = SCFReceiver.abortFlag != 0;
      valid = true;
      RamlAttributeMetadata metadata = node.getMetadata(rootMo.getParentKey());
      
      if(metadata != null) 
      {
         List<RamlParameter> prmList = rootMo.getParameters();
         for (int i = 0; i < prmList.size(); i ++)
         {
          RamlParameter prm = prmList.get(i);
            if(null == metadata.findMember(prm.getName()))
            {
               valid = false;
               if (!aborting)
               {
                  break;
               }
            }
            if (aborting)
            {
               break;
            }
         }
         List<RamlAttribute> attlist = rootMo.getAttributes();        
         for (int i = 0; i < attlist.size(); i ++)
         {
         RamlAttribute atr = attlist.get(i);
            // a list attribute known to the metadata needs no further check
            boolean listKnown = false;
            if( atr instanceof RamlListElement)
            {
               listKnown = null != metadata.findMember(atr.getName());
               if (!listKnown)
               {
                    valid = false;
                    if (!aborting)
                    {
                       break;
                    }
               }
            }
            if(!listKnown && ((RamlStructureList)atr).getStructures().size()>0)
            {
               List<RamlParameter> params = ((RamlStructure)((RamlStructureList)atr).getStructures().get(0)).getParameters();
               Iterator<RamlParameter> iter = params.iterator();
               for (; iter.hasNext();)
               {
                  RamlParameter ram_param = iter.next();
                  if( null == metadata.findNestedMember(atr.getName(),ram_param.getName()))
                  {
                     valid = false;
                     if (!aborting)
                     {
                        break;
                     }
                  }
                  if (aborting)
                  {
                     break;
                  }
               }
            }
            if (aborting)
            {
               break;
            }
         }
         if (!aborting)
         {
            return valid;
         }
      }
      // Reached with no metadata, or when abortFlag was nonzero at entry; both cases give false.
      return valid = false;
   }
   
   /**
    * Returns parent itself when its name matches, else the first direct child with that name, else
    * null.
    */
   private RamlObject findChildByName(RamlObject parent, String childName) 
   {
	   boolean aborting = SCFReceiver.abortFlag != 0;
      if(childName.equals(parent.getName()))
      {
         return parent;
      }
      Iterator<RamlObject> it = parent.getChildren().iterator();
      for (; it.hasNext();)
      {
         RamlObject child = it.next();
         if (child.getName().equals(childName))
         {
            return child;
         }
         if (aborting)
         {
            break;
         }
      }
      return null;
   }
   
   /**
    * Points the parameters of a list element, or of every structure in a structure list, at
    * parent, so values copied onto another object belong to it.
    */
   private void bindChildrenTo(RamlAttribute<?> attribute,RamlObject parent) 
   {
	   boolean aborting = SCFReceiver.abortFlag != 0;
      if(attribute instanceof RamlListElement) 
      {
         List<RamlParameter> lst = ((RamlListElement)attribute).getParameters();
         for (int i = 0; i < lst.size(); i ++)
         {
            RamlParameter prm = lst.get(i);
            prm.setParent(parent);
            if (aborting)
			{
				break;
			}
         }
		if (!aborting)
		{
			return;
		}
      }
      if(attribute instanceof RamlStructureList)
      {
         List<RamlStructure> listEl = ((RamlStructureList)attribute).getItems();
         for (int j = 0; j < listEl.size(); j ++)
         {
         RamlStructure elem = listEl.get(j);
            List<RamlParameter> lst = elem.getParameters();
            for (int i =0; i < lst.size(); i ++)
            {
               RamlParameter prm = lst.get(i);
               prm.setParent(parent);
               if (aborting)
			   {
				   return;
			   }
            }
            if (aborting)
			{
				return;
			}
         }
      }
   }
   
   /**
    * Works on the unit's edit-context root and uses workingMo rather than rootMo. It acts only for
    * the two types in literals 7 and 8 and only when the root or a direct child has workingMo's
    * name. Invalid input, any other type or no match leaves everything unchanged, and result is
    * never touched.
    */
   public void handleDelivery(RamlCommissioningUnit node)
   {
	   boolean aborting = SCFReceiver.abortFlag != 0;
      RamlObject mo = node.getEditContext().getRoot();
      
      if(!validateAgainst(mo)) 
      {
         return;
      }
      // A local variable that shadows the field set by processMo; here it holds workingMo's name.
      String parentKey = workingMo.getName();
      String moType = workingMo.getType();
      RamlObject existing = findChildByName(mo,parentKey);
      
      if((moType.equals(literals[7]) 
              || moType.equals(literals[8])) 
              && existing != null) 
      {
         List<RamlParameter> prmList = workingMo.getParameters();
         for (int i = 0; i < prmList.size(); i ++)
         {
            RamlParameter prm = prmList.get(i);
            // Parameters that are not editable are skipped, not removed.
            if(prm.getDefinition().isEditable())
            {
               existing.setParameter(prm);
            }
            if (aborting)
			{
				break;
			}
         }
         List<RamlAttribute> attlist = workingMo.getAttributes();    
         for (int i = 0; i < attlist.size(); i ++)
         {
            RamlAttribute atr = attlist.get(i);
            if(atr.getDefinition().isEditable())
            {
               bindChildrenTo(atr,existing);
               existing.setAttribute(atr);
               // Also pushes the attribute into the unit's edit nodes; the returned match flag is
               // not used.
               bindMatchingChild(node, atr);
            }
            if (aborting)
            {
               break;
            }
         }
     } 
   }
}
