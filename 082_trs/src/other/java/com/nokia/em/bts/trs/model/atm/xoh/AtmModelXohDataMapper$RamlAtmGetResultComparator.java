/*
 * Orders RAML managed objects by the rank that the owning mapper's myAtmGetResultOrder gives each
 * object's MO class name.
 */
package com.nokia.em.bts.trs.model.atm.xoh;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.Comparator;

public class AtmModelXohDataMapper$RamlAtmGetResultComparator
  implements Comparator<RAMLManagedObject>
{
  final AtmModelXohDataMapper mapper;

  protected AtmModelXohDataMapper$RamlAtmGetResultComparator(AtmModelXohDataMapper paramAtmModelXohDataMapper)
  {
    this.mapper = paramAtmModelXohDataMapper;
  }

  public int compare(RAMLManagedObject paramRAMLManagedObject1, RAMLManagedObject paramRAMLManagedObject2)
  {
    // Passes the work to the string overload, so objects are ranked only by their MO class.
    return compare(paramRAMLManagedObject1.getMOClass(), paramRAMLManagedObject2.getMOClass());
  }

  public int compare(String paramString1, String paramString2)
  {
    // The rank difference sets the order: ranks 1 and 3 give -2, so the first sorts earlier. A
    // class with no rank unboxes null and throws NullPointerException.
    return ((Integer)this.mapper.myAtmGetResultOrder.get(paramString1)).intValue() - ((Integer)this.mapper.myAtmGetResultOrder.get(paramString2)).intValue();
  }

  public boolean equals(Object paramObject)
  {
    // Checks only the argument's type.
    return paramObject instanceof RAMLManagedObject;
  }
}
