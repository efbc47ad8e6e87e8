package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlParam;

import java.util.List;

/**
 * Command handler that checks if actual file is valid for use of particualr
 * schema.
 * 
 *
 */
public class FileLevelCheckingRulesHandler extends CommandDispatcher {
  /**
   * Initialise, name with model.
   * 
   * @param model
   *            - working model
   */
  public FileLevelCheckingRulesHandler(RamlEntry model) {
    super(model);
  }

  /**
   * Tests that the model version differs from the given one.
   * 
   * @param c
   *            - the command
   */
  public Boolean check_version(Command c) {
    List param = c.b();
    String project = (String) param.get(0);
    String answ = model.w();
    return !answ.equals(project);
  }

  /**
   * Tests that given parameter do not exists in any of objects.
   * 
   * @param c
   *            - the command
   */
  public Boolean check_param(Command c) {
    List param = c.b();
    String all = (String) param.get(0);
    String parm = (String) param.get(1);

    List<RamlEntry> allobj = model.l(all);
    for (RamlEntry ent : allobj) {
      RamlParam nom = ent.g(parm);
      if (null != nom)
        return false;
      if(Converter.abortFlag != 0)
          break;
    }
    return true;
  }

  /**
   * Tests that given list do not exists in any of objects.
   * 
   * @param c
   *            - the command
   */
  public Boolean check_list(Command c) {
    List param = c.b();
    String all = (String) param.get(0);
    String parm = (String) param.get(1);

    List<RamlEntry> allobj = model.l(all);
    for (RamlEntry ent : allobj) {
      RamlElement nom = ent.e(parm);
      if (null != nom)
        return false;
      if(Converter.abortFlag != 0)
          break;
    }
    return true;
  }
}
