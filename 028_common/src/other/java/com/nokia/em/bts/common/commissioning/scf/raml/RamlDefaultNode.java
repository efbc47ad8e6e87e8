/*
 * Container node whose default filling writes each eligible scalar parameter's metadata default.
 * Its constructors only delegate, so fillDefaults runs from RamlContainerNode's constructor when
 * defaults apply. createEditCopy produces a RamlDefaultNode and, unlike the base class, sets
 * neither the editable nor the modified flag.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RamlFilter;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlPlainValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

public class RamlDefaultNode extends RamlContainerNode
{
   public RamlDefaultNode(String name, RamlObject p, MetadataNode mm, EditNode destination)
   {
      super(name, p, mm, destination);
   }

   public RamlDefaultNode(RamlContainerNode c, EditNode e)
   {
      super(c, e);
   }

   @Override
   public EditNode createEditCopy(EditNode e)
   {
      if (getMetadata() != null && getMetadata().isReadOnly()) {
         return null;
      }
      RamlDefaultNode n = new RamlDefaultNode(this, e);
      
      
      
         e.attach(n);
      return n;
   }

   @Override
   protected void fillDefaults()
   {
      if (!isDefaultable()) {
         return;
      }

      for (MetadataNode m : getMetadataList()) {
         RamlParameter p = getParameter(m.getName());
        
         if (!m.isHidden()) {
            // Since the second alternative repeats the negation, this amounts to required or not
            // skipped, combined with no filter match, enabled, visible, unique, max count 1 and
            // writable.
            if ((m.isRequired() 
               || (!m.isRequired() && !isSkipped(p))) 
               && !m.matches(new RamlFilter(""), p) 
               && !m.isDisabled()
               && m.isVisible()
               && m.isUnique() 
               && m.getMaxCount() == 1 
               && !m.isReadOnly()) {
               setDefaultValue(m);
            }
         }
      }
   }

   private void setDefaultValue(MetadataNode n)
   {
      // Plain values take their number from the value object, not from dv: kind 0 is cut to an
      // integer, e.g. 3.0 becomes "3", and other kinds use the number's own text. Non-plain values
      // use the default's text, and with no default the parameter is set to an empty string.
      MetadataValue v = (MetadataValue)n.getValue();
      DefaultValue dv = (DefaultValue)v.getDefault();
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
         else
         {
        	 strVal = dv.getValue().toString();
         }

         setValue(n, strVal);
      }else{
          setValue(n, "");
      }
   }

}
