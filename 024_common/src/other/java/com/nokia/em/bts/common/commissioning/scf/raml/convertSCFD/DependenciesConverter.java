package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlListItem;
import com.nokia.em.poseidon.frameworks.raml.RamlParam;

import java.util.List;

public class DependenciesConverter extends Converter {
  /**
   * Init and dont return anything.
   * 
   * @param model
   *            - model to mod later on
   */
  public DependenciesConverter(RamlEntry model) {
    super(model);
  }

  /**
   * Adds a parameter to entries whose given parameter has the given value.
   * 
   * @param c
   *            - the command
   */

  public void dependence_add_param(Command c) {
    c.d();
    String path = c.c();
    String param = c.c();
    String value = c.c();
    String moname = c.c();
    String paramNamex = c.c();

    if (path == null || param == null || value == null || moname == null
        || paramNamex == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> all = model.l(path);
    for (RamlEntry ent : all) {
      RamlParam p = ent.g(param);
      if ((null != p) && p.b().equals(value))
        RamlNames.ensureEntry(ent, moname, paramNamex);
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Deletes a parameter from entries whose given parameter has the given
   * value.
   * 
   * @param c
   *            - the command
   */
  public void dependence_del_param(Command c)  {
	  c.d();
    String path = c.c();
    String param = c.c();
    String value = c.c();
    String paramXa = c.c();

    if (path == null || param == null || value == null || paramXa == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> all = model.l(path);
    for (RamlEntry ent : all) {
      RamlParam p = ent.g(param);
      if ((null != p) && p.b().equals(value))
        ent.j(paramXa);
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Modify parameter
   * 
   * @param c
   *            command to process
   */
  public void dependence_mod_param(Command c) {
	  c.d();
    String path = c.c();
    String param = c.c();
    String value = c.c();
    String paramModls = c.c();
    String paramValuex = c.c();

    if (path == null || param == null || value == null || paramModls == null
        || paramValuex == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> all = model.l(path);
    for (RamlEntry ent : all) {
      RamlParam p = ent.g(param);
      if ((null != p) && p.b().equals(value)) {
        RamlParam modme = ent.g(paramModls);
        if (null != modme)
          modme.b(paramValuex);
      }
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Adds a new named list to the given objects when the first matching entry
   * is found.
   * 
   * @param c
   *            command to process
   */
  public void dependence_add_param_add_list(Command c) {
	  c.d();
    String path = c.c();
    String param = c.c();
    String value = c.c();
    String list = c.c();
    String newElement = c.c();
    String newNameUname = c.c();

    if (path == null || param == null || value == null || list == null
        || newElement == null || newNameUname == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> all = model.l(path);
    for (RamlEntry ent : all) {
      if (RamlNames.hasValue(ent.e(param), value, list)) {

        List<RamlEntry> apended = RamlNames.getNodes(model, newElement);
        for (RamlEntry rre : apended) {
          RamlList lll = new RamlList();

          lll.a(newNameUname);
          rre.a(lll);
          lll.a(rre);
          if(abortFlag != 0)
              break;
        }
        return;
      }
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * (list_name list_param list_value param_to_move new_element_name
   * new_param_name) moves a parameter out of matching list items to the given
   * objects under a new name
   * 
   * @param c
   *            command to process
   */
  public void dependence_list_move_param(Command c) {
	  c.d();
    String path = c.c();
    String listname = c.c();
    String listparam = c.c();
    String listvalue = c.c();
    String name = c.c();
    String newNameX = c.c();
    String newParam = c.c();

    if (path == null || listname == null || listparam == null
        || listvalue == null || name == null || newNameX == null
        || newParam == null) {
      // need to log then
      logMalformed(c);
      return;

    }
    List<RamlEntry> moname = model.l(path);
    for (RamlEntry ent : moname) {
      if (ent.e(listname) instanceof RamlList) {

    	  List<RamlListItem> lll = ((RamlList) ent.e(listname))
    	            .h();
        for (RamlListItem lms : lll) {
          RamlParam nnprm = lms.g(listparam);
          if (nnprm != null && nnprm.b().equals(listvalue)) {
            RamlParam toAd = lms.g(name);
            lms.f(name);
            toAd.a(newParam);
            List<RamlEntry> apended = RamlNames.getNodes(model, newNameX);
            for (RamlEntry rre : apended){
              rre.a(toAd);
              if(abortFlag != 0)
                  break;
            }
          }
          if(abortFlag != 0)
              break; 
        }
      }
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Finds a managed object (managed object name) and moves a list item
   * (list_name, list_param, list_value) to an other list (new_list_name)
   * 
   * @param c
   *            command to process
   */
  public void dependence_move_list_item(Command c) {
	  c.d();
    String path = c.c();
    String listname = c.c();
    String listparam = c.c();
    String listvalue = c.c();
    String newList = c.c();
    String newUname = c.c();

    if (path == null || listname == null || listparam == null
        || listvalue == null || newList == null || newUname == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> mo_name = RamlNames.getNodes(model,
        RamlNames.extractName(path));
    List<RamlEntry> new_list_name = RamlNames.getNodes(model,
        RamlNames.extractName(newList));
    for (RamlEntry ent : mo_name) {
      RamlElement lll = ent.e(listname);
      if (lll instanceof RamlList) {
        RamlList list = (RamlList) lll;
        List<RamlListItem> lmlm = list.h();
        for (RamlListItem lms : lmlm) {
          RamlParam nnprm = lms.g(listparam);
          if (nnprm != null && nnprm.b().equals(listvalue)) {
            for (RamlEntry rre : new_list_name) {
              RamlElement rp = rre.e(newUname);
              if (rp != null && rp instanceof RamlList) {
                list.b(lms);
                ((RamlList) rp).a(lms);
              }
              if(abortFlag != 0)
                  break;
            }
          }
          if(abortFlag != 0)
              break;
          
        }
      }
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Checks the existence of given parameter value and creates the objects
   * matching the given name pattern (set_obj)
   * 
   * @param c
   *            command to process
   */
  public void dependence_add_obj(Command c) {
	  c.d();
    String path = c.c();
    String param = c.c();
    String value = c.c();
    String namepat = c.c();

    if (path == null || param == null || value == null || namepat == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> all = model.l(path);
    for (RamlEntry ent : all) {
      RamlParam nnprm = ent.g(param);
      if (null != nnprm && nnprm.b().equals(value)) {
        String reso_nam = RamlNames.extractName(namepat);
        List<String> names = RamlNames.listCandidates(
            model,
            namepat,
            reso_nam);
      
          for (String s : names){
            String canda = s;

            if (!RamlNames.isValidIdentifier(canda))
              canda = RamlNames.resolveName(model, reso_nam, canda);
            if (null == RamlNames.findChild(model, canda, reso_nam)) {
              RamlEntry r = new RamlEntry(canda, reso_nam, null);
              model.i().a(r);
            }
            if(abortFlag != 0)
                break;
          }
        return;
      }
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Gets names colparam (list_name list_param list_value list_param_to_mod
   * param_new_value)
   * 
   * @param c
   *            command to process
   */
  public void dependence_mod_list_param(Command c) {
	  c.d();
    String path = c.c();
    String listname = c.c();
    String listparam = c.c();
    String listvalue = c.c();
    String listparx = c.c();
    String listxvale = c.c();
    String paramxxx = c.c();
    String kabhi = c.c();

    if (path == null || listname == null || listparam == null
        || listvalue == null || listparx == null || listxvale == null
        || paramxxx == null || kabhi == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> mo_name = model.l(path);
    for (RamlEntry ent : mo_name) {
      RamlElement lll = ent.e(listname);
      if (lll instanceof RamlList) {

        List<RamlListItem> lll2 = ((RamlList) ent.e(listname))
            .h();
        for (RamlListItem lms : lll2) {
          RamlParam nnprm = lms.g(listparam);
          RamlParam nnprm2 = lms.g(listparx);
          if (null != nnprm && null != nnprm2
              && (listvalue.equals(nnprm.b()) && listxvale.equals(nnprm2
                  .b())))
            lms.a(new RamlParam(paramxxx, kabhi));
          if(abortFlag != 0)
              break;
        }
      }
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Converts an array element into a list element (array_to_list)
   * 
   * @param c
   *            command to process
   */
  public void array_to_list(Command c) {
	  c.d();
    String path = c.c();
    String listname = c.c();
    String lisxt = c.c();
    String nanme = c.c();
    if (path == null || listname == null || lisxt == null || nanme == null) {
      // need to log then
      logMalformed(c);
      return;
    }
    List<RamlEntry> mo_name = model.l(path);
    for (RamlEntry ent : mo_name) {
      RamlElement listsnameg = ent.e(listname);
      RamlElement listsnameg2 = ent.e(lisxt);
      if ((null != listsnameg) && (listsnameg instanceof RamlArray)) {
        if ((null == listsnameg2) || (listsnameg == listsnameg2)) {
          listsnameg2 = new RamlList();
          listsnameg2.a(lisxt);
        }
        if (listsnameg2 instanceof RamlList) {

          RamlList zn = (RamlList) listsnameg2;
          List<RamlParam> arra = ((RamlArray) listsnameg)
              .c();
          for (RamlParam ar : arra) {
            ar.a(nanme);
            RamlListItem lil = new RamlListItem();
            lil.a(ar);
            zn.a(lil);
            if(abortFlag != 0)
                break;
          }
          ent.h(listname);
          ent.a(listsnameg2);
        }
      }
      if(abortFlag != 0)
          break;
    }
  }
}
