package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RamlEntry;

import java.util.List;

/**
 * MOC based commands converter. Here all commands related with MOC objects are
 * placed.
 * 
 * 
 */
public class MOCConverter extends Converter {
  /**
   * create moc with model.
   * 
   * @param model
   *            - curretn processed model
   */
  public MOCConverter(RamlEntry model) {
    super(model);
  }

  /**
   * add_cls class name
   * 
   * @param c
   *            - the command
   */
  public void add_cls(Command c) {
    String className = c.c();
    if (className == null) {
      logMalformed(c);
      return;
    }

    String reso_nam = RamlNames.extractName(className);
    List<String> names = RamlNames.listCandidates(model, className, reso_nam);
    for (String s : names) {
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
  }

  /**
   * Del class
   * 
   * @param c
   *            command with class name with possible index
   */
  public void del_cls(Command c) {
    String className = c.c();
    if (className == null) {
      logMalformed(c);
      return;
    }
    String reso_nam = RamlNames.extractName(className);
    List<String> names = RamlNames.listChildNames(model, className, reso_nam);
    for (String s : names) {
      String canda = s;
      if (null != RamlNames.findChild(model, canda, reso_nam))
        model.i().e(canda);
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Moving and renaming classes.
   * 
   * @param c
   *            commad to process
   */
  public void move_cls(Command c) {
    String source = c.c();
    String dest = c.c();
    if ((source == null) || (dest == null)) {
      logMalformed(c);
      return;
    }
    String source_cls = RamlNames.extractName(source);
    List<RamlEntry> allsource = RamlNames.getNodes(model, source_cls);
    for (RamlEntry s : allsource) {
      String oldpath = s.s();
      String newParent = RamlNames.extractName(dest);
      int ind = RamlNames.nextIndex(model, newParent);
      String newPath = oldpath + "/" + newParent + "-" + ind;
      s.o(newParent);
      s.m(newPath);
      if(abortFlag != 0)
          break;
    }
  }

  /**
   * Rename classes
   * 
   * @param c
   *            commad to process
   */
public void rename_cls(Command c) {
    String source = c.c();
    String dest = c.c();
    if ((source == null) || (dest == null)) {
      logMalformed(c);
      return;
    }

    boolean nds = RamlNames.hasSeparator(source);
    String reso_nam = RamlNames.extractName(source);

    List<String> names = RamlNames.listChildNames(model, source, reso_nam);
    for (String s : names) {
      String canda = s;
      RamlEntry r = RamlNames.findChild(model, canda, reso_nam);
      if (null != r) {
        List<RamlEntry> all = r.g();
        // replace with new means everything below change to new
        if (nds) {
          String npth = RamlNames.buildName(r, source, dest);
          for (RamlEntry ll : all) {
            ll.m(npth + "/" + RamlNames.lastPart(ll.s()));
            if(abortFlag != 0)
                break;
          }
          r.i().f(r);
          r.o(dest);
          r.m(npth);
          model.i().a(r);
        }
        if (!nds || abortFlag != 0) {
          String change = r.s().replace(reso_nam, dest);
          for (RamlEntry ll : all){
            ll.m(ll.s().replace(reso_nam, dest));
              if(abortFlag != 0)
                  break;
          }
          r.i().f(r);
          r.o(dest);
          r.m(change);
          r.i().a(r);
        }
      }  
    if (abortFlag != 0)
        break;
    }
  }

  

  /**
   * Sets the version of all objects and of the model.
   * 
   * @param c
   *            commad to process
   */
  public void set_version(Command c) {
    String version = c.c();
    if (version == null) {
      logMalformed(c);
      return;
    }
    List<RamlEntry> all = model.i()
        .e();
    for (RamlEntry r : all){
      r.p(version);
      if(abortFlag != 0)
          break;
    }
    model.p(version);
  }

  /**
   * Sets the operation of all matching objects.
   * 
   * @param c
   *            commad to process
   */
  public void set_operation(Command c) {
    String source = c.c();
    String operation = c.c();
    if ((source == null) || (operation == null)) {
      logMalformed(c);
      return;
    }
    List<RamlEntry> all = RamlNames.getNodes(model, source);
    for (RamlEntry r : all){
      r.n(operation);
      if(abortFlag != 0)
          break;
    }
  }

}
