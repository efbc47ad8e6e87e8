/*
 * Reads a software build descriptor XML file and turns it into SwPackage model objects that all
 * belong to one SwModelGroupImpl. parseSwPackages parses the file, takes the first
 * FLAT_PACKAGE_TAG element or, if there is none, the first GROUP_PACKAGE_TAG element, and hands it
 * to a selector that picks a parser from its TYPE_ATTRIB value. The flat and grouped parsers build
 * unit packages from child elements and link each unit and its package to each other. The dual and
 * single parsers build packages from attributes only. Every created object takes an id from one
 * counter shared by all instances, and all tag, attribute and message names come from the strl
 * table filled in the static block.
 */
package com.nokia.em.bts.trs.model.sw;

import com.nokia.em.bts.trs.gui.error.PException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefaultBuildDescriptorParserImpl implements BuildDescriptorParser {

  /**
   * Passed to every SwPackageImpl and SwUnitPackageImpl this parser creates.
   */
  private SwModelGroupImpl modelGroup;
  /**
   * Static, so it counts ids issued by all instances since class load and is not reset between
   * parses.
   */
  private static int objectIdCounter=0;
  
  public DefaultBuildDescriptorParserImpl(SwModelGroupImpl mg) {
    modelGroup = mg;
  }

  /**
   * Increments before use, so the first id after class load is the prefix followed by 1, and later
   * ids keep rising across parses and instances.
   */
  private final String nextObjectId() {

    objectIdCounter++;
    return  SW_PACKAGE_OBJECT_ID_PREFIX + objectIdCounter;
  }
  
  @Override
  public Collection<SwPackage> parseSwPackages(String xmlSwFile) throws PException {
    Collection<SwPackage> retval = null;
    boolean swPackFound = false;
    try {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      // external entities are not resolved
      dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
      dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder db = dbf.newDocumentBuilder();
      Document doc = db.parse(new File(xmlSwFile));
      NodeList flatPackageNodes = doc.getElementsByTagName(FLAT_PACKAGE_TAG);
      NodeList groupPackageNodes = doc.getElementsByTagName(GROUP_PACKAGE_TAG);
      int length = flatPackageNodes.getLength();
      // The flat element wins when both tags occur, and only the first matching element in
      // document order is handled; any later ones are ignored.
      if (length > 0) {
        swPackFound = true;
        Element element = (Element) flatPackageNodes.item(0);
        retval = selectFlatParser(element);
        
      }
      else {
        length = groupPackageNodes.getLength();
        if (length > 0) {
          swPackFound = true;
          Element element = (Element) groupPackageNodes.item(0);
          retval = selectGroupedParser(element);
        }
      }
    }
    catch (Throwable e) {
      throw new PException(EX_INVALID_XML_FILE, 2, e, BUNDLE_NAME);
    }
    // Reached when the file parsed but held neither tag, so retval is still null here.
    if (!swPackFound) {
      throw new PException(EX_INVALID_INPUT_XML_FILE, 2, BUNDLE_NAME);
    }
    return retval;
  }

  private final Collection<SwPackage> selectGroupedParser(Element groupPackage) throws PException {
    Collection<SwPackage> retval = null;
    // TYPE_ATTRIB is compared ignoring case. A value matching neither type ends in
    // EX_INVALID_GROUP_TYPE, with the actual value as the message argument.
    boolean isGroupedPackage = groupPackage.getAttribute(TYPE_ATTRIB).equalsIgnoreCase(GROUP_TYPE); 
    if (isGroupedPackage) { 
      retval =  parseGroupedPackages(groupPackage);
    }
    else {
      isGroupedPackage = groupPackage.getAttribute(TYPE_ATTRIB).equalsIgnoreCase(DUAL_TYPE);
      if (isGroupedPackage) {
        retval = parseDualPackages(groupPackage);
      } 
      else {
        List<Object> args = new ArrayList<Object>(1);
        args.add(groupPackage.getAttribute(TYPE_ATTRIB));
        throw new PException(EX_INVALID_GROUP_TYPE, 2, args, BUNDLE_NAME);
      }
    }
    return retval;  
  }

  // Units marked by the WPA attribute, or when it is absent by the built attribute,
  // go to the first package; all other units go to the second one
  private final Collection<SwPackage> parseGroupedPackages(Element groupPackage) {
    List<SwPackage> retval = new ArrayList<SwPackage>(2);
    boolean isBuilt = false;
    // NAME_ATTRIB and VERSION_ATTRIB must exist on the group element. The unit name, unit version
    // and SPEC_PROJECT_ATTRIB must exist on every unit, or getValue is called on null.
    String pragRel =  groupPackage.getAttributeNode(VERSION_ATTRIB).getValue();
    SwPackageImpl xyzGroupPackage = 
      new SwPackageImpl(groupPackage.getAttributeNode(NAME_ATTRIB).getValue(), 
          pragRel,true, modelGroup);
    // On a fresh counter the first package gets id 1 and the second gets 2, and then units get 3,
    // 4 and so on in child order.
    xyzGroupPackage.setObjectId(nextObjectId());
    // The second package has no attributes of its own, so both its name and version are NA.
    SwPackageImpl xyzGroupPackageWoWpa = 
      new SwPackageImpl(NA, 
          NA,false, modelGroup);
    xyzGroupPackageWoWpa.setObjectId(nextObjectId());
    NodeList nl = ((Node)groupPackage).getChildNodes();
    int length = nl.getLength();
    // Only direct children are scanned, and nodes whose name is not UNIT_PACKAGE_TAG are skipped.
    for (int i = 0; i < length; i++) {
      Node node = nl.item(i);
      boolean isUnitPackage = node.getNodeName().equals(UNIT_PACKAGE_TAG);
      if (isUnitPackage) {
        boolean isWpaPresent = ((Element) node).getAttributeNode(WPA_ATTRIB) != null; 
        SwUnitPackageImpl unitPackage = 
          new SwUnitPackageImpl(((Element) node).getAttributeNode(UNIT_NAME_ATTRIB).getValue(),
              ((Element) node).getAttributeNode(UNIT_VERSION_ATTRIB).getValue(),
              ((Element) node).getAttributeNode(SPEC_PROJECT_ATTRIB).getValue(), modelGroup);
        unitPackage.setObjectId(nextObjectId());
        // Example: unit A has WPA_ATTRIB equal to YES_VALUE, B has WPA_ATTRIB set to another value
        // and BUILT_ATTRIB equal to YES_VALUE, and C lacks WPA_ATTRIB but has BUILT_ATTRIB equal
        // to YES_VALUE. A and C go to the first package and B goes to the second, because a
        // present WPA_ATTRIB decides alone.
        isBuilt = isWpaPresent;
        if (isBuilt) {
          isBuilt = ((Element) node).getAttributeNode(WPA_ATTRIB).getValue().equalsIgnoreCase(YES_VALUE);
          if (isBuilt) {
            xyzGroupPackage.addSwUnitPackageImpl(unitPackage);
            unitPackage.setSwPackageImpl(xyzGroupPackage);
            continue;
          }
          xyzGroupPackageWoWpa.addSwUnitPackageImpl(unitPackage);
          unitPackage.setSwPackageImpl(xyzGroupPackageWoWpa);
          continue;
        }
        // Reached only without WPA_ATTRIB, and in that case BUILT_ATTRIB must be present.
        isBuilt = ((Element) node).getAttributeNode(BUILT_ATTRIB).getValue().equalsIgnoreCase(YES_VALUE);
        if (isBuilt) {
          xyzGroupPackage.addSwUnitPackageImpl(unitPackage);
          unitPackage.setSwPackageImpl(xyzGroupPackage);
        }
        else {
          xyzGroupPackageWoWpa.addSwUnitPackageImpl(unitPackage);
          unitPackage.setSwPackageImpl(xyzGroupPackageWoWpa);
        }
      }
    }
    // Both packages are returned in this order even when one of them received no units.
    retval.add(xyzGroupPackage);
    retval.add( xyzGroupPackageWoWpa);
    return retval;
  }
  
  private final Collection<SwPackage> selectFlatParser(Element groupPackage) throws PException {
    Collection<SwPackage> retval = null;
    // Same selection rule as for grouped packages, but a value matching neither type ends in
    // EX_INVALID_FLAT_TYPE.
    boolean isFlatPackage = groupPackage.getAttribute(TYPE_ATTRIB).equalsIgnoreCase(FLAT_TYPE); 
    if (isFlatPackage) { 
      retval =  parseFlatPackage(groupPackage);
    }
    else {
      isFlatPackage = groupPackage.getAttribute(TYPE_ATTRIB).equalsIgnoreCase(SINGLE_TYPE);
      if (isFlatPackage) {
        retval = parseSinglePackage(groupPackage);
      } 
      else {
        List<Object> args = new ArrayList<Object>(1);
        args.add(groupPackage.getAttribute(TYPE_ATTRIB));
        throw new PException(EX_INVALID_FLAT_TYPE, 2, args, BUNDLE_NAME);
      }
    }
    return retval;  
  }

  
  // Each unit key is added only once
  private final Collection<SwPackage> parseFlatPackage(Element groupPackage) {
    List<SwPackage> retval = new ArrayList<SwPackage>(1);
    Map<String,SwUnitPackageImpl>  unitPackHash = new HashMap<String,SwUnitPackageImpl>();

    boolean isBuilt = false;
   
    String pragRel =  groupPackage.getAttributeNode(VERSION_ATTRIB).getValue(); 
    SwPackageImpl xyzGroupPackage = 
      new SwPackageImpl(groupPackage.getAttributeNode(NAME_ATTRIB).getValue(), 
          pragRel,false, modelGroup);
    xyzGroupPackage.setObjectId(nextObjectId());
    NodeList nl = ((Node)groupPackage).getChildNodes();
    int length = nl.getLength();
    for (int i = 0; i < length; i++) {
      Node node = nl.item(i);
      boolean isUnitPackage = node.getNodeName().equals(UNIT_PACKAGE_TAG);
      if (isUnitPackage) {
        // The key is the SPEC_PROJECT_ATTRIB value, not the unit name. With keys p, q, p the third
        // unit is skipped before it is built, so it neither joins the package nor uses up an
        // object id, and the first occurrence keeps its name and version.
        String unitName = ((Element) node).getAttributeNode(SPEC_PROJECT_ATTRIB).getValue();
        isBuilt = unitPackHash.containsKey( unitName );
        if ( !isBuilt ) {
          SwUnitPackageImpl unitPackage = 
            new SwUnitPackageImpl(((Element) node).getAttributeNode(UNIT_NAME_ATTRIB).getValue(),
                ((Element) node).getAttributeNode(UNIT_VERSION_ATTRIB).getValue(),
                unitName, modelGroup);
          unitPackage.setObjectId(nextObjectId());
          xyzGroupPackage.addSwUnitPackageImpl(unitPackage);
          unitPackage.setSwPackageImpl(xyzGroupPackage);
          unitPackHash.put( unitName, unitPackage );
        }
      }
    }
    retval.add(xyzGroupPackage);
    return retval;
  }

  
  
  /**
   * Builds two packages from the group element's attributes alone and ignores its children. Each
   * missing attribute falls back to NA, so no attribute is required here.
   */
  private final Collection<SwPackage> parseDualPackages(Element groupPackage) {
    List<SwPackage> retval = new ArrayList<SwPackage>(2);

    String prodName = NA;
    String prodRev = NA;
    String prodNr = NA;
    String prodName2 = NA;
    String prodRev2 = NA;
    String prodNr2 = NA;

    Attr attr = null;

    attr = groupPackage.getAttributeNode(NAME_ATTRIB);
    if (attr != null) {
      prodName = attr.getValue();
    }

    attr = groupPackage.getAttributeNode(VERSION_ATTRIB);
    if (attr != null) {
      prodRev = attr.getValue();
    }

    attr = groupPackage.getAttributeNode(PRODNR);
    if (attr != null) {
      prodNr = attr.getValue();
    }

    // The version is revision, then PRODREV_PRODNR_INFIX, then product number. If PRODNR is
    // absent, the version ends in NA.
    SwPackageImpl withBuiltSwPack = new SwPackageImpl(prodName, prodRev + PRODREV_PRODNR_INFIX + prodNr,
        true, modelGroup);
    withBuiltSwPack.setObjectId(nextObjectId());

    attr = groupPackage.getAttributeNode(SECOND_NAME_ATTRIB);
    if (attr != null) {
      prodName2 = attr.getValue();
    }

    attr = groupPackage.getAttributeNode(SECOND_VERSION_ATTRIB);
    if (attr != null) {
      prodRev2 = attr.getValue();
    }

    attr = groupPackage.getAttributeNode(SECOND_PRODNR_ATTRIB);
    if (attr != null) {
      prodNr2 = attr.getValue();
    }

    // Built from the SECOND_* attributes using the same fallback and version rule, but with false
    // where the first package has true.
    SwPackageImpl withoutBuiltSwPack = new SwPackageImpl(prodName2, prodRev2 + PRODREV_PRODNR_INFIX + prodNr2,
        false, modelGroup);
    withoutBuiltSwPack.setObjectId(nextObjectId());
    // Callers receive the true-flagged package first and the false-flagged one second.
    retval.add(withBuiltSwPack);
    retval.add(withoutBuiltSwPack);
    return retval;
  }

  /**
   * Uses the same attribute reading as the first half of parseDualPackages but passes false. It
   * returns exactly one package and takes one object id.
   */
  private final Collection<SwPackage> parseSinglePackage(Element groupPackage) {
    List<SwPackage> retval = new ArrayList<SwPackage>(1);
    
    String prodName = NA;
    String prodRev = NA;
    String prodNr = NA;
    
    Attr attr = null;
    
    attr = groupPackage.getAttributeNode(NAME_ATTRIB);
    if (attr != null) {
      prodName = attr.getValue();
    }
    
    attr = groupPackage.getAttributeNode(VERSION_ATTRIB); 
    if (attr != null) {
      prodRev = attr.getValue();
    }
    
    attr = groupPackage.getAttributeNode(PRODNR); 
    if (attr != null) {
      prodNr = attr.getValue();
    }
 
    SwPackageImpl withBuiltSwPack = new SwPackageImpl(prodName, prodRev + PRODREV_PRODNR_INFIX + prodNr, 
        false, modelGroup);
    withBuiltSwPack.setObjectId(nextObjectId());
    retval.add(withBuiltSwPack);
    return retval;
  }

  // --------------------------------------------------------
  // Static Initialization 
  // --------------------------------------------------------
  private static final String[] strl;
  
  
  static {
    // Needs at least 28 entries, because the loop below reads one entry for every slot of strs.
    String[] masked = {
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", "",
      "", "", "", "", "", "", ""
    };
    String[] strs = new String[28];
    for (int i = 0; i < strs.length; i++) {
      strs[i] = unmask(masked[i]);
    }
    // The assignment must stay textually before the constant declarations below. Static
    // initializers run in textual order, and those constants read strl.
    strl = strs;
    // Repeats the field initializer's zero, so the counter starts at zero when the class loads.
    objectIdCounter = 0;
  }

  // Strings are stored XOR-masked with a five-step rolling key
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles by position: index 7 gives 7 % 5 = 2 and so key 35, and index 10 gives 0
      // and key 13 again.
      switch (i % 5) {
      case 0:
        key = 13;
        break;
      case 1:
        key = 125;
        break;
      case 2:
        key = 35;
        break;
      case 3:
        key = 24;
        break;
      default:
        key = 31;
        break;
      }
      // XOR with the same key restores the original char, and the string length never changes.
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so that equal results share one String instance.
    return new String(chars).intern();
  }
  
  /**
   * Each constant picks its entry by a fixed index that does not follow declaration order.
   * Reordering the masked array would silently swap names.
   */
  private static final String BUNDLE_NAME              = strl[14];
  
  private static final String EX_INVALID_XML_FILE      = strl[18];
  private static final String EX_INVALID_INPUT_XML_FILE    = strl[19];
  
  private static final String EX_INVALID_GROUP_TYPE    = strl[12];
  
  private static final String NAME_ATTRIB              = strl[0];
  private static final String VERSION_ATTRIB           = strl[9];
  private static final String SPEC_PROJECT_ATTRIB      = strl[2];
  private static final String NA                       = strl[1];
  private static final String PRODREV_PRODNR_INFIX     = strl[10];

  private static final String EX_INVALID_FLAT_TYPE     = strl[24];

  private static final String PRODNR                   = strl[11];

  private static final String BUILT_ATTRIB             = strl[3];
  private static final String UNIT_NAME_ATTRIB         = strl[4];
  private static final String UNIT_PACKAGE_TAG         = strl[5];
  private static final String YES_VALUE                = strl[6];
  private static final String WPA_ATTRIB               = strl[7];
  private static final String UNIT_VERSION_ATTRIB      = strl[8];
  private static final String GROUP_TYPE               = strl[13];
  private static final String DUAL_TYPE                = strl[15];
  private static final String TYPE_ATTRIB              = strl[16];
  private static final String SW_PACKAGE_OBJECT_ID_PREFIX = strl[17];
  private static final String FLAT_PACKAGE_TAG         = strl[20];
  private static final String GROUP_PACKAGE_TAG        = strl[21];
  private static final String SINGLE_TYPE              = strl[22];
  private static final String FLAT_TYPE                = strl[23];
  private static final String SECOND_PRODNR_ATTRIB     = strl[25];
  private static final String SECOND_VERSION_ATTRIB    = strl[26];
  private static final String SECOND_NAME_ATTRIB       = strl[27];
  
}
