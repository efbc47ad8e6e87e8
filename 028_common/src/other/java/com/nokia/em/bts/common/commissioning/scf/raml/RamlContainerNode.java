/*
 * Holds an editable group of RAML parameters described by one metadata node, with values stored by
 * name in a RamlObject. The first constructor wraps a given parameter set, or an empty one, and
 * fills defaults when the node is defaultable and CommissionValidator is not strict. The copy
 * constructor carries over only unique single-count parameters, and createEditCopy uses it and
 * attaches the copy to the edit site. applyDefaults follows metadata references into another
 * managed object's matching container, while copyFrom pulls referenced values from a source node
 * when both sides' metadata text agrees.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ChildListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RamlContainerNode extends AbstractRamlNode
{
   /**
    * Parameter store; the first constructor swaps a null argument for an empty RamlObject, and
    * setParameters may replace it with any object.
    */
   private RamlObject    parameters;
   private MetadataNode  metadata;
   /**
    * Entry 0 is logged by copyFrom, entry 1 is the runtime property key read by isPreferenceSet,
    * and entry 2 prefixes inheritValue's error message.
    */
   private static final String[] strings = { unmask(""), unmask(""), unmask("") };

   // the string constants are stored masked and restored when the class is loaded
   private static String unmask(String text)
   {
      char[] chars = text.toCharArray();
      int i = 0;
      do {
         int key;
         // The key repeats with period five, so characters 0 and 5 share a key, 1 and 6 share the
         // next one, and so on.
         switch (i % 5) {
            case 0:
               key = 117;
               break;
            case 1:
               key = 123;
               break;
            case 2:
               key = 114;
               break;
            case 3:
               key = 105;
               break;
            default:
               key = 91;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      } while (i < chars.length);
      // Interning makes equal restored constants share one String instance.
      return new String(chars).intern();
   }

   public RamlContainerNode(String name, RamlObject p,  MetadataNode mm, EditNode site)
   {
      super(name, site);
      parameters = (p == null ? new RamlObject() : p);
      metadata = mm;
      // fillDefaults is called from this constructor, so an override in a subclass such as
      // RamlDefaultNode runs before the subclass constructor body.
      if (isDefaultable() && !CommissionValidator.isStrict()) {
          fillDefaults();
      }

   }
   
   /**
    * Builds a fresh RamlObject and copies only entries that are unique with max count 1, so
    * repeated or multi-count parameters are not carried into the copy; the metadata object itself
    * is shared with the source.
    */
   public RamlContainerNode(RamlContainerNode c, EditNode node)
   {
      // The edit node must be a RamlEditNode, otherwise the cast throws.
      super(((RamlEditNode) node).getNodeName(), node);
      parameters = new RamlObject();
      RamlParameter p = null;
      metadata = c.getMetadata();
      for (MetadataNode m : c.getMetadataList()) {
         if (m.isUnique() && m.getMaxCount() == 1) {
            p = c.getParameter(m.getName());
            if (p != null) {
               putValue(p.getName(), p.getValue());
            }
         }
      }
   }
   
   @Override
   public String getSimpleName(){
      // Keeps the path text after the last occurrence of the literal; inheritValue uses this name
      // to find the matching container in another edit tree.
      String res=getPath().substring(getPath().lastIndexOf("")+1);
      return res;
     
   }

   public void applyDefaults()
   {
      // Entries whose referenced target cannot be found keep their current value.
      for (MetadataNode e : getMetadataList()) {
         if (e.isReference() && !e.isDisabled() && !e.isFixed()) {
            inheritValue(e);
         }
      }
   }
   
   
   private void inheritValue(MetadataNode n)
   {
      try {
         MetadataReference mr = n.getReference();
         RamlEditNode snte = (RamlEditNode)getParentNode();
         ManagedObjectNode confRoot = (ManagedObjectNode)snte.getNode();
      
         ManagedObjectNode refConf = confRoot.getRoot().findChild(mr.getTargetName(), confRoot.getName());
         if (refConf == null) {
            return; // no change
         }
         RamlEditNode refEditObject = refConf.findEdit(snte.getRamlNode().getName());
         if (refEditObject == null) {
            return; // no change
         }
         RamlContainerNode sourceRamlNode = (RamlContainerNode)refEditObject.findNode(getSimpleName());
         if (sourceRamlNode == null) {
            return; // no change
         }
         // A source container without this parameter gives a null p, so the next line throws and
         // ends in the catch instead of a quiet return.
         RamlParameter p = sourceRamlNode.getParameter(mr.getParameterName());
         putValue(n.getName(), p.getValue());
      }
      catch(Exception ex) {
         Logger.getLogger(RamlContainerNode.class).error(strings[2]+n.getName(), ex);
      }       
   }
   
   protected void setParameters(RamlObject o)
   {
      parameters = o;
   }

  
   
   @Override
   public List<MetadataNode> getMetadataList() {
	   // Child-list metadata yields its items; any other metadata yields a one-element list with
	   // itself, so the container then acts like a single parameter.
	   if ( metadata.getValue() instanceof ChildListValue) {
		     return ((ChildListValue)metadata.getValue()).getItems();
		}
	   else {
	       List<MetadataNode> list  =  new ArrayList<MetadataNode>();
		   list.add(getMetadata());
		   return list; 
		   
	   }
	   
	}
   
   public MetadataNode getMetadata()
   {
      return metadata;
   }

   @Override
   public RamlParameter getParameter(String name)
   {
      return parameters.getParameter(name);
   }

   @Override
   public int getValueIndex(String paramName)
   {
      // Position of the current value among the allowed values, e.g. allowed [a, b, c] with
      // current "b" gives 1; -1 when no metadata matches. The metadata value must be a ListValue.
      MetadataNode m = findMetadata(paramName);
      if (m != null) {
         return ((ListValue)m.getValue()).indexOf(getKeyValue(paramName));
      }
      return -1;
   }

   @Override
   public void copyFrom(AbstractRamlNode source)
   {
	   // The whole loop sits in one try, so the first exception stops all remaining entries.
	   try {  
		     for ( MetadataNode a : getMetadataList()) {
		          
		            if ( a.isReference()) {
		                MetadataReference mr = a.getReference();
		                String aa = source.getKeyValue(mr.getParameterName());
		                if ( aa != null) {
		                 ChildListValue  x = (ChildListValue)metadata.getValue();
		                 MetadataValue v1 =   ((MetadataValue)source.findMetadata(mr.getParameterName()).getValue());
		                 MetadataValue v2 =    ((MetadataValue)x.get(a.getName()).getValue());
		                 // Copies only when the source's metadata for the referenced parameter and
		                 // this node's entry render to the same text.
		                 if ( v1.asText().equals(v2.asText()) ) {
		                	  setValue(a, aa);
		                }
		                
		                
		              }
		            }
		        }
	       
       		 
       }
       catch(Exception ex) {
            Logger.getLogger(RamlContainerNode.class).error(strings[0], ex);
       }
      
   }    
   @Override
   public String getValueAt(String paramName,int index)
   {
      MetadataNode m = findMetadata(paramName);
      if (m != null) {
         return ((ListValue)m.getValue()).get(index);
      }
      return null;
   }


@Override
public void setParameterValue(String name, int index) {
    RamlParameter p  =  getParameter(name);
    if ( p == null) {
     p = new RamlParameter(name,getValueAt(name,index));
       addParameter(p);
    }
    else{
    p.setValue(getValueAt(name,index));
    }
  }

   public RamlObject getParameterSet() 
   {
      return parameters;
   }
   @Override
   public MetadataNode findMetadata(String name)
   {
      // Assumes the metadata value is a ChildListValue; other kinds make the cast throw.
      return ((ChildListValue)metadata.getValue()).get(name);
   }
   
   
   
   
  
   @Override
   protected void addParameter(RamlParameter p)
   {
      parameters.add(p);
   }
  
   
   @Override
   public EditNode createEditCopy(EditNode site)
   {
      // Read-only metadata yields no copy at all.
      if (getMetadata() != null && getMetadata().isReadOnly()) {
         return null;
      }
      RamlContainerNode n = new RamlContainerNode(this, site);

      
      // The copy is editable only when the runtime preference is unset or false; the modified flag
      // is carried over unchanged.
      if(!isPreferenceSet()){
    	  n.setEditable(true);
      }
      n.setModified(modified);
      
      
        site.attach(n);
       return n;
       
   }
   
   private boolean isPreferenceSet(){
	   // An absent property counts as false; a present one must be a Boolean or the cast throws.
	   Object valueObject = PoseidonRuntime.getInstance().getProperty(strings[1]);
	   if(valueObject!=null){
		   return (Boolean) valueObject;
	   }else
	   {
		   return  false;
	   }
   }
   
   
   
   @Override
   public void onEditAttach(EditNode node)
   {
   }

   public void onEditDetach(EditNode node) 
   {
   }

   @Override
   public Object getValue()
   {
      // Returns the same RamlObject this node holds, so callers can change its parameters.
      return getParameterSet();
   }
}
