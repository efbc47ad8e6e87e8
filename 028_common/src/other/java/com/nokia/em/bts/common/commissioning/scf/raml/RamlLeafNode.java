/*
 * Wraps one RAML parameter with its metadata node, so every lookup by name returns that same
 * parameter and metadata. The constructor binds the parameter's path, its name taken from the
 * metadata, and the owner of the edit site. fillDefaults writes defaults into required parameters,
 * or into every parameter when a runtime property is true, once they lack an accepted value, and
 * clears removable ones holding unaccepted values. createEditCopy builds a copy through the copy
 * constructor, attaches it and marks it modified.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlPlainValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RamlLeafNode extends AbstractRamlNode
{
   /**
    * The single parameter; addParameter replaces it.
    */
   private RamlParameter   parameter;
   private MetadataNode    metadata;
   /**
    * Entry 0 is logged by copyFrom and entry 1 is the runtime property key read by fillDefaults.
    */
   private static final String[] strings = { unmask(""), unmask("") };

   // the string constants are stored masked and restored when the class is loaded
   private static String unmask(String text)
   {
      char[] chars = text.toCharArray();
      int i = 0;
      do {
         int key;
         switch (i % 5) {
            case 0:
               key = 55;
               break;
            case 1:
               key = 91;
               break;
            case 2:
               key = 50;
               break;
            case 3:
               key = 117;
               break;
            default:
               key = 88;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   public RamlLeafNode(String name, RamlParameter parameter, MetadataNode metadata, RamlEditNode site)
   {
      super(name, site);
      // A null parameter becomes an empty one, and a supplied parameter is renamed to the metadata
      // name; metadata must not be null.
      this.parameter = (parameter == null ? new RamlParameter(null, null) : parameter);
      this.parameter.setPath(getNodePath());
      this.parameter.setName(metadata.getName());
      this.parameter.setOwner(site.getOwner());
      this.metadata = metadata;
      
   }
   
   @Override
   protected void fillDefaults()
   {
      // The list has exactly one entry, so this loop runs once.
      for (MetadataNode m : getMetadataList()) {
         // Both branches below act only when the entry is enabled, not fixed and unique.
         boolean skipped = !m.isDisabled() && !m.isFixed() && m.isUnique();
         boolean fillAll = false;
       
        Object  answer = PoseidonRuntime.getInstance().getProperty(strings[1]);
        
         if (null != answer) {
        	 // A present property must be a Boolean, otherwise the cast throws.
        	 fillAll = (Boolean)answer;
         }

         RamlParameter p = getParameter(m.getName());

         // if value was not set and the parameter is required (or all defaults are filled), then set a default value 
         if (((m.isRequired() || fillAll) && (p == null || !m.hasValueFor(p))) && skipped) {
             applyValue(m);
             
            
         }
         else if (m.isRemovable() && p != null &&
                                            !p.getValue().isEmpty() &&
                                            !m.hasValueFor(p) &&
                                            skipped) {
        	 setValue(m, "");
         }
      }
   }

   private void applyValue(MetadataNode n)
   {
      MetadataValue v = (MetadataValue)n.getValue();
      DefaultValue dv = (DefaultValue)v.getDefault();
      // With no default nothing is written, whereas RamlDefaultNode writes an empty string in that
      // case.
      if (dv != null && dv.getValue() != null) {
        

         String strVal ;
         if(v instanceof RamlPlainValue){
        	 RamlPlainValue pv=(RamlPlainValue)v;
        	 if(pv.getKind()==0)
        	 {
        		 strVal =(String.valueOf(((Double)pv.getNumberValue().getValue()).intValue()));	 
        	 }else
        	 {
        		 strVal =(String.valueOf(pv.getNumberValue().getValue()));
        	 }
         }
         else if (v instanceof ListValue) {        	
	         // A multi-valued leaf takes the list entry at the default index, e.g. index 1 over
	         // [x, y, z] gives "y"; otherwise the default's own text is used.
	         if ( isMultiValued()) {
		           ListValue list = (ListValue)v;
		           int index = ((Integer)list.getDefaultIndex().getValue()).intValue();
		           strVal = list.get(index);
	         }
	         else {
	                strVal = dv.getValue().toString();	         
	         }
        	 
         
         } else {
        	 strVal = dv.getValue().toString();
         }
         setValue(n, strVal);
      }
	}
   public RamlLeafNode(RamlLeafNode leaf, EditNode parent)
   {
      // Path and owner come from the new parent, which must be a RamlEditNode; the single value is
      // then copied across.
      super(((RamlEditNode) parent).getNodeName(), parent);
      parameter = new RamlParameter(leaf.getMetadata().getName());
      parameter.setPath(getNodePath());
      metadata = leaf.getMetadata();
      parameter.setName(metadata.getName());
      
      parameter.setOwner(((RamlEditNode) parent).getOwner());
      
      
      for (MetadataNode m : leaf.getMetadataList()) {
         RamlParameter p = leaf.getParameter(m.getName());
         if (p != null) {
            putValue(p.getName(), p.getValue());
         }
      }
   }

   public MetadataNode getMetadata()
   {
      return metadata;
   }
 
   @Override
   public List<MetadataNode> getMetadataList()
   {
      List<MetadataNode> l = new ArrayList<MetadataNode>();
      l.add(metadata);
      return l;
   }
   
   @Override
   public RamlParameter getParameter(String name)
   {
      // The name is ignored, since the node holds just one parameter.
      return (RamlParameter)getParameterNode();
   }
   
   public RamlParameter getParameterNode()
   {
      return parameter;
   }

   @Override
   public void copyFrom(AbstractRamlNode source)
   {
	   try {
            // source must be a RamlLeafNode with matching metadata; a failed cast or lookup is
            // logged by the outer catch.
            MetadataValue v2= (MetadataValue)source.findMetadata(metadata.getName()).getValue();
            MetadataValue v1 = (MetadataValue)metadata.getValue();
            try{
   		         if ( v2.asText().equals(v1.asText()) ) {
   		        	  setValue(metadata, ((RamlLeafNode)source).getParameterNode().getValue());
   		        }
            }catch(Exception ex)
            {
            	throw ex;
            }
        }
        catch(Exception ex) {
            Logger.getLogger(RamlLeafNode.class).error(strings[0], ex);
        }
   }    

   @Override
   public MetadataNode findMetadata(String name)
   {
      // Ignores the name and always returns this node's own metadata.
      return metadata;
   }

   @Override
   protected void addParameter(RamlParameter p)
   {
      parameter = p;
   }

   @Override
   public EditNode createEditCopy(EditNode site)
   {
      if (getMetadata() != null && getMetadata().isReadOnly()) {
         return null;
      }
      RamlLeafNode n = new RamlLeafNode(this, site);

       site.attach(n);
    
       // Unlike the container copy, a leaf copy is always marked modified.
       n.setModified(true);
       return n;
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
      // Returns the held parameter object itself.
      return getParameterNode();
   }

}
