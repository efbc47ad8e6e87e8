/*
 * A RASModel-backed variant of the tilt module. It shows the model's "Offset" angle and takes its
 * unit name, angle label and commissioning text from resource strings; visitors are routed to the
 * overload for this type.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.RASModel;

import java.math.BigDecimal;

public class ModuleRasImpl extends ModuleTiltImpl 
{
  private static final long serialVersionUID = 1L;
	
  public RASModel getHwModel() 
  {
	return (RASModel) myHwModel;
  }

  public String getGuiType()
  {
    return getResourceString("RasProperties.UnitName_Text");
  }
	
  protected String getAngle()
  {
    BigDecimal offset = getHwModel().getAngle("Offset");
    // Returns an empty string when the model has no "Offset" value, so the property shows blank
    // rather than failing.
    return offset != null ? offset.toString() : "";
  }
	
  protected final String getAnglePropertyLabelText()
  {
    return getResourceString("PropertiesView.Offset_Text");
  }
	
  protected final String getCommissioningNotPossibleText()
  {
    return getResourceString("EQ_RAS_Commissioning_Not_Possible");
  }

  @Override
  public Object accept(Visitor visitor, int cmd, Object arg)
  {
    return visitor.visit(this, cmd, arg);
  }

}
