/*
 * Shared string tokens for RAML and msgml XML: element and attribute names, fixed attribute
 * values, parts of the XML prolog, and uppercase operator names grouped as logical, relational and
 * arithmetic. Every member is public static final, so other classes read the values directly
 * without creating an instance. RAMLExtension, for example, builds its opening and closing tags
 * from EXTENSION. These String and int fields are compile-time constants, so Java copies their
 * values into each class that refers to them, and a changed value only takes effect once those
 * classes are recompiled.
 */
package com.nokia.em.poseidon.frameworks.raml;

public class RAMLConstants {

  /**
   * Most values are camelCase names, and string comparison is case-sensitive, so code that matches
   * against them must use exactly these spellings.
   */
  public static final String RAML = "raml";
  public static final String EXTENSION = "extension";
  public static final String CM_DATA = "cmData";
  public static final String TYPE = "type";
  public static final String SCOPE = "scope";
  /**
   * SCOPE_VALUE_ALL is lowercase "all", while the ALL constant further down is uppercase "ALL", so
   * an equals check between them fails.
   */
  public static final String SCOPE_VALUE_ALL = "all";
  public static final String SCOPE_VALUE_CHANGES = "changes";
  public static final String NAME = "name";
  public static final String FULL_NAME = "fullName";
  public static final String ID = "id";
  public static final String DOMAIN = "domain";
  public static final String ADAPTATION_VERSION_MAJOR = "adaptationVersionMajor";
  public static final String ADAPTATION_VERSION_MINOR = "adaptationVersionMinor";
  public static final String HEADER = "header";
  public static final String LOG = "log";
  public static final String DATE_TIME = "dateTime";
  public static final String ACTION = "action";
  
  /**
   * Capitalised "Validate", unlike the camelCase element and attribute names around it.
   */
  public static final String ACTION_VALIDATE = "Validate";
  public static final String USER = "user";
  public static final String APP_INFO = "appInfo";
  public static final String APP_VERSION = "appVersion";
  public static final String MANAGED_OBJECT = "managedObject";
  public static final String CLASS = "class";
  public static final String PARENT_CLASS = "parentClass";
  public static final String VERSION = "version";
  public static final String RELEASE = "release";
  public static final String PRODUCT = "product";
  public static final String PRODUCT_DATA = "productData";
  public static final String PROPERTY = "property";
  public static final String OPERATION = "operation";
  public static final String DIST_NAME = "distName";
  /**
   * "distName" and "dn" are separate strings, so a comparison against one never matches the other.
   */
  public static final String DIST_NAME_SHORT = "dn";
  public static final String DETAILS = "details";
  public static final String LAST_FEEDBACK = "lastFeedback";
  /**
   * The flag value is the word "Yes", not "true", so Boolean.parseBoolean on it returns false.
   */
  public static final String LAST_FEEDBACK_TRUE = "Yes";
  public static final String MESSAGE = "message";
  public static final String MSGML = "msgml";
  /**
   * MSGML_VERSION and XML_VERSION both hold "1.0" but are independent constants, so changing one
   * leaves the other as it is.
   */
  public static final String MSGML_VERSION = "1.0";
  public static final String VENDOR = "vendor";
  

  
  public static final String TIME_STAMP = "timeStamp";
  public static final String XMLNS = "xmlns";
  /**
   * The schema file is msg10.xsd, while XML_DOCTYPE names msg10.dtd in its own literal, so
   * updating one does not update the other.
   */
  public static final String XMLNS_FILENAME = "msg10.xsd";
  /**
   * A complete DOCTYPE declaration that can be appended as it is, unlike the bare name tokens
   * around it.
   */
  public static final String XML_DOCTYPE = "<!DOCTYPE msgml SYSTEM 'msg10.dtd'>";
  public static final String XML_VERSION = "1.0";
  public static final String XML_ENCODING = "UTF-8";

  public static final String P = "p";
  public static final String LIST = "list";
  public static final String ITEM = "item";
  public static final String PD_META = "pdmeta";
  public static final String DESCRIPTION = "description";
  public static final String RELATED_CONDITIONS = "relatedConditions";
  public static final String CONDITION = "condition";
  public static final String SHORT_DESCRIPTION = "shortDesc";
  public static final String PARA = "para";
  public static final String CHILD_MANAGED_OBJECT = "childManagedObject";
  public static final String MAX_OCCURS = "maxOccurs";
  public static final String MIN_OCCURS = "minOccurs";
  /**
   * Three distinct strings exist for the minimum: "minOccurs" here, "MIN_OCCURS" below, and "MO
   * MinOccurs" further down; they differ in case and spacing and never compare equal.
   */
  public static final String CONDITION_MIN_OCCURRENCE = "MIN_OCCURS";
  public static final String CONDITION_MAX_OCCURRENCE = "MAX_OCCURS";
  public static final String STATUS = "status";
  public static final String HIDDEN = "hidden";
  public static final String TGPP_NAME = "tgppName";
  public static final String FEATURES = "features";
  public static final String FEATURE = "feature";
  public static final String INTERFACES = "interfaces";
  public static final String INTERFACE = "interface";
  public static final String CREATION = "creation";
  public static final String MULTIPLICITY = "multiplicity";
  public static final String MODIFICATION = "modification";
  public static final String VALIDATION_PATTERN = "validationPattern";
  public static final String SIMPLE_TYPE = "simpleType";
  public static final String COMPLEX_TYPE = "complexType";
  public static final String PRE_CONDITION = "preCondition";
  /**
   * The identifier drops the "is" prefix that the value "isIPv4Address" carries.
   */
  public static final String IPV4ADDRESS = "isIPv4Address";
  public static final String RELATED_PARAMS = "relatedParameters";
  public static final String REFERENCES = "references";
  public static final String REFERENCE = "reference";
  public static final String P_REF = "pRef";

  /**
   * SINGLE and ALL are uppercase tokens, unlike the lowercase scope values near the top.
   */
  public static final String SINGLE = "SINGLE";
  public static final String ALL = "ALL";
  public static final String P_REF_DESC = "pRefDesc";
  public static final String SOURCE = "source";
  public static final String NUMBER = "number";
  public static final String FIXED = "fixed";
  public static final String TARGET = "target";
  public static final String BIDIRECTIONAL = "bidirectional";
  public static final String TEXT = "text";
  public static final String ACCESS = "access";
  public static final String PRIORITY = "priority";
  public static final String VALUE = "value";
  public static final String VALUE_OPERATION = "valueOperation";
  public static final String BINDING = "binding";
  public static final String EDITING = "editing";
  public static final String MIN_LENGTH = "minLength";
  public static final String MAX_LENGTH = "maxLength";
  /**
   * FIXED_LENGTH maps to plain "length", not "fixedLength".
   */
  public static final String FIXED_LENGTH = "length";
  public static final String DEFAULT = "default";
  public static final String RANGE = "range";
  public static final String OCCURS = "occurs";
  public static final String BASE = "base";
  public static final String MIN_INCL = "minIncl";
  public static final String MAX_INCL = "maxIncl";
  public static final String STEP = "step";
  public static final String MULTIPLICAND = "multiplicand";
  public static final String DIVISOR = "divisor";
  public static final String SHIFT = "shift";
  public static final String UNITS = "units";
  public static final String PUBLIC = "public";
  public static final String STANDARD = "standard";
  public static final String INSTANCE = "instance";
  /**
   * These values contain spaces, and an XML element or attribute name cannot contain a space, so
   * they cannot be used as tag or attribute names.
   */
  public static final String MO_MINOCCURS = "MO MinOccurs";
  public static final String MO_MAXOCCURS = "MO MaxOccurs";
  public static final String PLANNING_IF_NAME = "Planning IF Name";
  public static final String COPY = "Copy";
  public static final String MANDATORY = "mandatory";
  public static final String OPTIONAL = "optional";
  public static final String RECOMMENDED = "recommended";
  public static final String UNMODIFIABLE = "unmodifiable";
  /**
   * A full English phrase rather than a token, so it must be matched character for character.
   */
  public static final String SET_BY_THE_SYSTEM = "Value set by the system";
  public static final String ONLINE = "onLine";
  public static final String INTEGER = "integer";
  public static final String BOOLEAN = "boolean";
  public static final String DECIMAL = "decimal";
  public static final String DELETED = "deleted";
  public static final String SPECIAL = "special";
  public static final String STRING = "string";
  public static final String BIT = "bit";
  public static final String ENUM = "enumeration";

  public static final String OBJECT_LOCKING = "objectLocking";
  public static final String CELL_SHUTDOWN = "cellShudown";

  /**
   * The only int constant. Because -1 is below any real length or count, it can be told apart from
   * a genuine limit such as 0.
   */
  public static final int NO_RESTRICTION = -1;

  public static final String DELTA = "delta";

  /**
   * The operation values are lowercase, whereas the operator tokens below are uppercase.
   */
  public static final String DELETE_OPERATION = "delete";
  public static final String UPDATE_OPERATION = "update";
  public static final String CREATE_OPERATION = "create";
  public static final String RELATED_FUNCTIONS = "relatedFunctions";
  public static final String FUNCTION = "function";
  public static final String GROUP = "group";
  public static final String IS_VENDOR_SPECIFIC = "isVendorSpecific";

  // logical operators
  public static final String OR = "OR";
  public static final String AND = "AND";

  // relational operators
  public static final String EQUAL = "EQUAL";
  /**
   * Multi-word relational operators join their words with underscores, for example
   * "BIGGER_OR_EQUAL".
   */
  public static final String NOT_EQUAL = "NOT_EQUAL";
  public static final String BIGGER = "BIGGER";
  public static final String SMALLER = "SMALLER";
  public static final String BIGGER_OR_EQUAL = "BIGGER_OR_EQUAL";
  public static final String SMALLER_OR_EQUAL = "SMALLER_OR_EQUAL";
  public static final String EMPTY = "EMPTY";
  public static final String NOT_EMPTY = "NOT_EMPTY";
  public static final String UNIQUE = "UNIQUE";
  // arithmetic operators
  public static final String ADD = "ADD";
  public static final String SUBTRACT = "SUBTRACT";
  public static final String MULTIPLY = "MULTIPLY";
  public static final String DIVIDE = "DIVIDE";
  /**
   * CONCATENATE is in the arithmetic group, though its value is a string operation name.
   */
  public static final String CONCATENATE = "CONCATENATE";
  // Not operator
  public static final String NOT = "NOT";
  
  /**
   * The two phrases differ only in their last words, "object" and "distName", so they cannot be
   * told apart by prefix.
   */
  public static final String DO_NOT_VALIDATE = "Do not validate this object";
  public static final String DO_NOT_VALIDATE_THIS_DISTNAME = "Do not validate this distName";

}
