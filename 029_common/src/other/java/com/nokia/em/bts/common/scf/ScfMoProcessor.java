/*
 * Applies one SCF MO config (site) to an existing RAML document, either at once through process or
 * later through apply during commissioning. The constructor keeps the config and a wrapper made
 * from it by RamlSupport, and gives both the same FactoryConfig normalization. process first
 * validates the config against the target document's metadata, then stores the config's parent id,
 * name and action in fields. Depending on the action, it creates a placeholder child, copies
 * properties and elements, or binds the target, and each later step runs only while the shared
 * ProcessResult code is not yet OK. apply reads name and action from the wrapper instead, and
 * commits only entries whose C() flag is set.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlNode;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;
import com.nokia.em.poseidon.frameworks.raml.RamlStructure;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.PropertyStore;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;

import java.util.Iterator;
import java.util.List;

public class ScfMoProcessor {
  // scf config
  private RamlDocument site;
  // formalized scf config
  private RamlDocument siteWrapper;
  // cleared when the scf config holds elements unknown to the metadata
  private boolean valid = true;
  // result
  ProcessResult result = null;

  public ScfMoProcessor(RamlDocument site) {
    this.site = site;
    this.siteWrapper = RamlSupport.a(site);
    this.result = new ProcessResult();

    // scfConfig normalization
    this.site.a(FactoryConfig.v());
    // Both documents get the same call, so process (which reads site) and apply (which reads
    // siteWrapper) work on documents normalized alike.
    this.siteWrapper.a(FactoryConfig.v());
  }

  public ProcessResult getResult() {
    return this.result;
  }

  public RamlDocument getMo() {
    return this.site;
  }

  /**
   * Entries are chosen by index: the actions compared in process and apply, and the root id used
   * by isRoot.
   */
  private static final String[] lookupStrings;

  static {
    // encoded lookup strings, decoded once at class load
    String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int index = 0;
      do {
        int key;
        // The XOR key cycles every five characters, so position 7 uses the same key as position 2.
        switch (index % 5) {
          case 0:
            key = 115;
            break;
          case 1:
            key = 19;
            break;
          case 2:
            key = 37;
            break;
          case 3:
            key = 10;
            break;
          default:
            key = 36;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        index++;
      } while (index < chars.length);
      // Interning gives each decoded string a single shared instance.
      decoded[n] = new String(chars).intern();
    }
    lookupStrings = decoded;
  }

  public ProcessResult process(RamlDocument mo) {
    if (!validate(mo)) {
      // Nothing is copied or bound when any property or element is unknown to the metadata.
      result.a(ProcessResult.Code.NOT_VALID_MO);
      return result;
    }
    this.parentId = site.w();
    this.moName = site.u();
    this.action = site.v();
    // findMo only looks at mo itself and its direct children, so a deeper MO leaves target null.
    target = findMo(mo, this.moName);
    // attach the MO as placeholder under an existing parent
    if ((this.action.equals(lookupStrings[3])) || (this.action.equals(lookupStrings[2]))) {
      createChild(mo);
    }
    // copy children from input into the target
    if ((ProcessResult.Code.OK != result.c())
        && ((this.action.equals(lookupStrings[0]))|| (this.action.equals(lookupStrings[6])))) {
      copyChildren();
    }
    // bind object to target
    if ((ProcessResult.Code.OK != result.c()) 
        && (this.action.equals(lookupStrings[4]))) {
      bindTarget(mo);
    }
    if ((this.action.equals(lookupStrings[1]))|| (this.action.equals(lookupStrings[5]))) {
      // For these actions a resolved MO ends processing before the parent checks.
      if(ProcessResult.Code.OK == result.c()){
        return result;
      }
      // check for root level operation
      if (this.isRoot(this.parentId)) {
        result.a(ProcessResult.Code.DISCARD_MO);
        return result;
      }
      // check for proper parent object
      if (!parentExists(this.moName, mo)) {
        // Records whether an earlier step had already set a code other than UNKNOW before it is
        // overwritten.
        result.b(ProcessResult.Code.UNKNOW !=result.c());
        result.a(ProcessResult.Code.NOT_EXIST_PARENT_MO);
        return result;
      }
    }
    // discard unresolved mo
    if ((ProcessResult.Code.UNKNOW == result.c())
        || (ProcessResult.Code.NOT_EXIST_PARENT_MO == result.c())) {
      result.a(ProcessResult.Code.DISCARD_MO);
    }
    return result;
  }
  private void bindTarget(RamlDocument mo) {
    if (target != null) {
    // Code stays unchanged when no target was found, so the discard check in process can still
    // apply.
    mo.j().f(target);
    result.a(ProcessResult.Code.OK);
    }
  }
  private void copyChildren() {

    result.a(true);
    if (target != null) {
      // grab the properties
      List<Property> properties = site.r();
      for (int i = 0; i < properties.size(); i++) {
        Property property = properties.get(i);
        if (property.b().isEmpty()) {
          target.j(property.a());
        } else {
          target.a(property);
        }
        // accumulate the flag over all properties
        result.a(result.b() ? property.i().C() : false);

      }
      // walk the elements
      List<RamlElement2<?>> elements = site.o();
      for (int i = 0; i < elements.size(); i++) {
        RamlElement2<?> element = elements.get(i);
        // Elements with no entries in c() are passed to target.h by name; the others are added
        // after their attributes are bound to target.
        if (element.c().size()==0) {
          target.h(element.a());
        } else {
          bindAttributes(element,target);
          target.a(element);
        }
        // accumulate the flag over all elements
        result.a(result.b()? element.e().C() : false);
      }
      result.a(ProcessResult.Code.OK);
    }
  }

  // create MO placeholder
  private void createChild(RamlDocument mo) {
    // A placeholder is made only when no MO with this name exists yet.
    if ((target == null) && 
        (-1 < this.moName.lastIndexOf(""))) {
    if(findMo(mo, this.moName.substring(0, this.moName.lastIndexOf("")))!=null){
      // Drops the first mo.u().length() + 1 characters of moName; with a 3-character mo name, the
      // new name starts at index 4.
      site.m(moName.substring(mo.u().length() + 1, moName.length()));
      RamlSupport.b(site);
      // bind MO as child of existing Mo
      mo.b(site);
      result.a(ProcessResult.Code.OK);
    }
    }
  }

  protected boolean isValid() {
    return this.valid;
  }

  protected boolean isRoot(String delimetedName) {
    return lookupStrings[9].equals(delimetedName);
  }
  /**
   * Set by process before any helper runs; createChild, copyChildren, bindTarget and parentExists
   * read them, so they are only meaningful after process.
   */
  String parentId;
  String moName;
  String action;
  RamlDocument target = null;

  // hands the element to the first matching item of the template,
  // then searches the child nodes until one of them matches
  private boolean matchChildren(RamlNode template, RamlElement2<?> element) {
    boolean result = false;
    // The template's own items are tried only when the element's document name ends with the
    // template's l() value.
    if (element.d().u().endsWith(template.l())) {
      Iterator<RamlItem> iterator = template.W().iterator();
      while (iterator.hasNext()) {
        RamlItem nextItem = iterator.next();
        if (nextItem.a().a().equals(element.a())) {
          result = true;
          nextItem.a(element);
          break;
        }
      }
    }
    // Recursion stops at the first child node that reports a match; the value returned reports
    // only a match among this node's own items.
    if ((!result) && (template.Q().size() != 0)) {
      Iterator<RamlNode> iterator = template.Q().iterator();
      while (iterator.hasNext()) {
        RamlNode node = iterator.next();
        if (matchChildren(node, element)) {
          break;
        }
      }
    }
    return result;
  }
  private boolean parentExists(String delimetedName, RamlDocument mo) {
    String parentName = "";
    if (-1 < delimetedName.lastIndexOf("")) {
      parentName = delimetedName.substring(0, delimetedName.lastIndexOf(""));
    }
    // Like findMo, only mo and its direct children are searched for the parent.
    return findMo(mo, parentName) != null;
  }
  // checks the properties and elements of the scf config against the metadata
  private boolean validate(RamlDocument mo) {
    this.valid = true;
    // Without a metadata entry for the config's parent id, the config is invalid.
    MetadataEntry entry = mo.q(this.site.w());
    if (entry != null) {
      List<Property> properties = site.r();
      for (int i = 0; i < properties.size(); i++) {
        if (entry.a(properties.get(i).a()) == null) {
          this.valid = false;
          break;
        }
      }
      List<RamlElement2<?>> elements = site.o();
      for (int i = 0; i < elements.size(); i++) {
        RamlElement2<?> element = elements.get(i);
        if (element instanceof RamlArray) {
          if (entry.a(element.a()) != null) {
            continue;
          }
          this.valid = false;
          break;
        }
        // For a structure, only the attributes of its first property store are checked against the
        // metadata.
        if (((RamlStructure) element).h().size() > 0) {
          List<Property> attributes = ((PropertyStore) ((RamlStructure) element)
              .h().get(0)).e();
          for (Property attribute : attributes) {
            if (entry.a(element.a(), attribute.a()) != null) {
              continue;
            }
            this.valid = false;
            // This break leaves only the attribute loop; valid stays false for the rest of the
            // call.
            break;
          }
          continue;
        }
      }
    } else {
      this.valid = false;
    }
    return this.valid;
  }

  
  /**
   * Compares names exactly; mo itself is checked before its direct children, and grandchildren are
   * never visited.
   */
  private RamlDocument findMo(RamlDocument mo, String string) {
    if (string.equals(mo.u()))
      return mo;
    List<RamlDocument> rds = mo.i();
    for (RamlDocument rd : rds) {
      if (rd.u().equals(string))
        return rd;
    }
    return null;
  }
  private void bindAttributes(RamlElement2<?> element, RamlDocument mo) {
    // Arrays and structures get every one of their attributes pointed at mo; any other element
    // type is left unchanged.
    if (element instanceof RamlArray) {
      List<Property> attributes = ((RamlArray) element).h();
      for (Property attribute : attributes) {
        attribute.a(mo);
      }
      return;
    }
    if (element instanceof RamlStructure) {
      List<PropertyStore> pStores = ((RamlStructure) element).c();
      for (PropertyStore pStore : pStores) {
        List<Property> attributes = pStore.e();
        for (Property attribute : attributes) {
          attribute.a(mo);
        }
      }
      return;
    }
  }
  /**
   * Uses siteWrapper and local name, action and target, so it does not depend on fields set by
   * process.
   */
  public void apply(RamlCommissionItem commissionItem) {
    RamlDocument mo =  commissionItem.getContext().b();
    if (!validate(mo))
      return;
    String moName = this.siteWrapper.u();
    String action = this.siteWrapper.v();
    RamlDocument target = findMo(mo, moName);
    // changes belong to the target
    if ((!action.equals(lookupStrings[7]))&& (!action.equals(lookupStrings[8])))
      return;
    if (target == null)
      return;
    // commit change
    List<Property> properties = this.siteWrapper.r();
    for (int i = 0; i < properties.size(); i++) {
      Property property = properties.get(i);
      // Only properties whose C() flag is set are written to the target.
      if (property.i().C())
        target.a(property);
    }
    List<RamlElement2<?>> elements = this.siteWrapper.o();
    for (int i = 0; i < elements.size(); i++) {
      RamlElement2<?> element = elements.get(i);
      if (element.e().C()) {
        bindAttributes(element, target);
        target.a(element);
        // The commission item serves as the root template, so the element is handed to the first
        // matching item in its node tree.
        matchChildren(commissionItem, element);
      }
    }
  }
}
