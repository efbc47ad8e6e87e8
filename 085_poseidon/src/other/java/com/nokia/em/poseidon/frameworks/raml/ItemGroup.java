/*
 * Keeps a named group of RamlElement children, indexed by name in a map and by insertion order in
 * a list, and owned by an ElementGroup. Adding a child whose name is already present puts it in
 * the old slot, so names stay unique and order stays stable, and each added child is pointed back
 * at this group. The group's own name is an attribute on the BaseNode. toXml wraps the base XML
 * and each child's XML, in list order, between two fixed strings that are decoded once when the
 * class loads.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({
	"rawtypes",
	"unchecked"
})
public class ItemGroup extends BaseNode
{
   private static final long serialVersionUID=-9159593329695274558l;

   // properties
   private Map<String,RamlElement> itemsByName=new HashMap<String,RamlElement>();
   private ArrayList<RamlElement> items=new ArrayList<RamlElement>();
   private ElementGroup owner;

   // Returns a shallow copy, so callers may change the returned list without touching the group's
   // list, though the elements themselves are shared.
   public List<RamlElement> getItems()
   {
      return((ArrayList<RamlElement>)this.items.clone());
   }

   public void addItem(RamlElement item)
   {
      // A null item is ignored.
      if(item!=null)
      {
         // For a name already present, each list entry with that name is overwritten in place:
         // with items [a, b], adding a new b keeps the size at 2 and puts it at index 1.
         if(this.itemsByName.containsKey(item.getName()))
         {
            for(int ii=0;ii<this.items.size();ii++)
            {
               RamlElement element=this.items.get(ii);

               if(element.getName().equals(item.getName()))
               {
                  this.items.set(ii,item);
               }
            }
         } else
         {
            this.items.add(item);
         }

         // Runs for both branches, so the map always points at the newest item for a name.
         item.setGroup(this);
         this.itemsByName.put(item.getName(),item);
      }
   }

   public void setName(String name)
   {
      if(name!=null)
         this.setAttribute(strings[0],name);
   }

   public String getName()
   {
      return(this.getAttribute(strings[0]));
   }

   // An unknown name leaves both collections unchanged, because the map returns null and the list
   // never holds a null entry.
   public void removeItem(String name)
   {
      this.items.remove(this.itemsByName.get(name));
      this.itemsByName.remove(name);
   }

   public RamlElement getItem(String name)
   {
      return(this.itemsByName.get(name));
   }

   // internal logic
   @Override
   public void dispose()
   {
      // Both collections are set to null, so the group must not be used after dispose.
      super.dispose();

      this.itemsByName.clear();
      this.itemsByName=null;
      this.items.clear();
      this.items=null;
   }

   @Override
   public String toString()
   {
      StringBuilder builder=new StringBuilder();

      builder.append(strings[3]);
      builder.append(super.toString());

      for(RamlElement child:this.getItems())
      {
         builder.append(new StringBuilder(strings[4]).append(child.toString()).append("\n").toString());
      }

      return(builder.toString());
   }

   @Override
   public String toXml()
   {
      StringBuilder builder=new StringBuilder();

      builder.append(strings[1]);
      builder.append(super.toXml());
      builder.append("");

      for(RamlElement child:this.getItems())
      {
         builder.append(child.toXml());
      }

      builder.append(strings[2]);

      return(builder.toString());
   }

   @Override
   public int hashCode()
   {
      final int prime=31;
      int result=1;

      // Depends only on the children list, not on the name, the owner or other attributes.
      result=prime*result+((this.items==null)?0:this.items.hashCode());

      return(result);
   }

   @Override
   public boolean equals(Object obj)
   {
      if(this==obj)
         return(true);
      if(obj==null)
         return(false);
      if(this.getClass()!=obj.getClass())
         return(false);

      ItemGroup other=(ItemGroup)obj;

      // Equality is two-way membership using each child's equals: order is ignored, and so is how
      // often a child repeats; the name, owner and base attributes are not compared.
      if(this.items!=null)
      {
         if(other.items==null)
            return(false);

         for(RamlElement item:this.items)
         {
            if(!other.getItems().contains(item))
               return(false);
         }

         for(RamlElement item:other.getItems())
         {
            if(!this.items.contains(item))
               return(false);
         }
      } else if(other.items!=null)
      {
         return(false);
      }

      return(true);
   }

   public ElementGroup getOwner()
   {
      return(this.owner);
   }

   public void setOwner(ElementGroup owner)
   {
      this.owner=owner;
   }

   private final static String[] strings;

   static
   {
      // Entries are filled in index order, and each index has a fixed role: 0 is the name
      // attribute key, 1 and 2 open and close the XML, and 3 and 4 prefix the text form.
      String[] _a=new String[5];
      int _ii=0;
      _a[_ii++]=decode("");

      _a[_ii++]=decode("");

      _a[_ii++]=decode("");

      _a[_ii++]=decode("");

      _a[_ii++]=decode("");

      strings=_a;
   }

   // strings are stored XOR-masked with a rolling five-value mask
   private static String decode(String text)
   {
      // Each character is XORed with the mask chosen by its index mod 5, so index 7 uses 7 % 5 = 2
      // and mask 121; applying the same masks again restores the input.
      char[] chars=text.toCharArray();

      for(int ii=0;ii<chars.length;ii++)
      {
         int mask;

         switch(ii%5)
         {
            case 0:
               mask=124;
               break;
            case 1:
               mask=60;
               break;
            case 2:
               mask=121;
               break;
            case 3:
               mask=103;
               break;
            default:
               mask=96;
               break;
         }

         chars[ii]=(char)(chars[ii]^mask);
      }

      // Interning makes equal decoded strings share one instance.
      return(new String(chars).intern());
   }
}
