/*
 * Identifies a mapper by the pair of regular MO dist name and regular parameter name. equals and
 * hashCode cover both fields, so the key can be used in hash maps; either field may be null, and
 * two nulls compare equal.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapper;

public class MapperKey {

  private String myRegularMoDistName;
  private String myRegularParamName;

  public MapperKey(String regularMoDistName, String regularParamName) {
    myRegularMoDistName = regularMoDistName;
    myRegularParamName = regularParamName;
  }

  public String getRegularMoDistName() {
    return myRegularMoDistName;
  }

  public String getRegularParamName() {
    return myRegularParamName;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null field contributes 0, so with both fields null the result is 31*(31*1+0)+0 = 961.
    result = prime * result + ((myRegularMoDistName == null) ? 0 : myRegularMoDistName.hashCode());
    result = prime * result + ((myRegularParamName == null) ? 0 : myRegularParamName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    MapperKey other = (MapperKey) obj;
    if (myRegularMoDistName == null) {
      if (other.myRegularMoDistName != null)
        return false;
    } else if (!myRegularMoDistName.equals(other.myRegularMoDistName))
      return false;
    if (myRegularParamName == null) {
      if (other.myRegularParamName != null)
        return false;
    } else if (!myRegularParamName.equals(other.myRegularParamName))
      return false;
    return true;
  }

}
