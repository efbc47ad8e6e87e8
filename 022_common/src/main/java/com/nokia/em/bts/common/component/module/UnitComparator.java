/*
 * Orders hardware units by a text key of type plus trimmed variant, and numerically within equal
 * keys. MHA units use their MHA type, or MHA when that is blank; tilt units use RET; all others
 * use their hardware type. For example, an MHA with a blank type and variant 2 gives MHA2, which
 * sorts before a tilt unit's RET.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;

import java.util.Comparator;

/**
 * 
 * this comparator is used to sort the different hardware-modules in the model
 * visible part
 */
public class UnitComparator implements Comparator<ModuleUnit>
{

  @Override
  public int compare(ModuleUnit u1, ModuleUnit u2)
  {
    String t1 = ""; //$NON-NLS-1$
    String t2 = ""; //$NON-NLS-1$
    // Variants are trimmed so surrounding spaces do not split otherwise equal keys.
    String v1 = u1.getHwModel().getVariant().trim();
    String v2 = u2.getHwModel().getVariant().trim();
    TiltModel m1 = null;
    TiltModel m2 = null;
    MHAModel mha1 = null;
    MHAModel mha2 = null;
    
    if (u1 instanceof ModuleMHA)
    {
      mha1 = (MHAModel)u1.getHwModel();
      t1 = mha1.getMHAType().trim();
      t1 = (t1 != null && t1.length() == 0) ? "MHA" : t1; //$NON-NLS-1$
      t1 = t1 + v1;
    }
    else if (u1 instanceof ModuleTilt)
    {
      t1 = "RET" + v1; //$NON-NLS-1$
      m1 = (TiltModel)u1.getHwModel();
    }
    else
    {
      t1 = u1.getHwModel().getType() + v1;
    }
    if (u2 instanceof ModuleMHA)
    {      
      mha2 = (MHAModel)u2.getHwModel();
      t2 = mha2.getMHAType().trim();
      t2 = (t2 != null && t2.length() == 0) ? "MHA" : t2; //$NON-NLS-1$
      t2 = t2 + v2;
    }
    else if (u2 instanceof ModuleTilt)
    {
      t2 = "RET" + v2; //$NON-NLS-1$
      m2 = (TiltModel)u2.getHwModel();
    }
    else
    {
      t2 = u2.getHwModel().getType() + v2;
    }
    if (t1.equals(t2))
    {
      // Two tilt units with equal keys are ordered by sub-unit id when either is a sub-unit.
      // Otherwise the hardware number decides, and two MHAs with equal numbers fall back to
      // MHAModel.compare.
      if (m1 != null && m2 != null && (m1.isSubUnit() || m2.isSubUnit()))
      {
        return m1.getSubUnitID() - m2.getSubUnitID();
      }
      int comparedResult = u1.getHwModel().getNumber() - u2.getHwModel().getNumber();
      if (comparedResult == 0 && mha1 != null && mha2 != null)
      {        
        return comparedResult = mha1.compare(mha1, mha2);
      }
      else
      {
        return comparedResult;
      } 
    }    
    else
    {
      return t1.compareTo(t2);
    }
  }
}
