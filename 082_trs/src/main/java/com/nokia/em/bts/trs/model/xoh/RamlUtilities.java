package com.nokia.em.bts.trs.model.xoh;

import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.io.ByteArrayInputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;

import java.util.Base64;

/**
 * Static utility class for handling different kind of raml (xml) related 
 * conversion and data handling operations.
 *
 */
public class RamlUtilities {

  /**
   * Converts a string value to boolean based on RBS parameter encoding ("0"
   *|"1"") and throws an exception if parameter value uses unsupported coding.
   * 
   * @param is the string value to decode.
   * @return true if is equals "true" or "1", false if it equals "false" or "0".
   * @throws Exception if RBS boolean parameter value is not supported. 
   */
  public static boolean readBooleanParameter(String is) throws Exception{
    
    // A null value throws NullPointerException rather than the unsupported-value exception; only
    // the exact lowercase words and the digits are accepted.
    if(is.equals("true") || is.equals("1"))
      return true;
    else if (is.equals("false") || is.equals("0"))
      return false;
    else
      throw new Exception("Unsupported boolean parameter value!");
  }
  
  /**
   * Converts a boolean value to a string based on RBS parameter encoding.
   * 
   * @param b the boolean value to encode.
   * @return "true" if b is true, "false" if b is false.
   */
  public static String writeBooleanParameter(boolean b) {
    
    // Always writes the word form, so values read as "0" or "1" come back as "false" or "true".
    return b ? "true" : "false";
  }
  
  /**
   * Converts LMOID to local moid assuming that LMOID is starting with 
   * string DN: and string NE-1 can be used to identify BTS's root
   * managed object.
   *
   * @param lmoid The LMOID to convert to the local moid.
   * @return The local moid.
   */
  public static String convertLMOIDtoDistName(String lmoid) {

    StringBuffer b = new StringBuffer(lmoid);    
    // Both the bare prefix and the prefix plus NE-1 denote the root, so each maps to the plain
    // root name.
    if (lmoid.equals("DN:") || lmoid.equals("DN:NE-1")) {
      return "FTM-1";
    } else {
      if (lmoid.startsWith("DN:")) {
        // Replaces the three characters "DN:" with "FTM-1/", so "DN:A-2" becomes "FTM-1/A-2";
        // strings without the prefix are returned unchanged.
        b.replace(0, 3, "FTM-1/");
      }
      return b.toString();
    }
  }
  
  /**
   * Converts local MOID to LMOID by replacing everything up to the last
   * FTM-1/ with the DN: prefix.
   *
   * @param distName The local MOID to convert to the LMOID.
   * @return The LMOID.
   */
  public static String convertDistNameToLMOID(String distName) {

    StringBuffer b = new StringBuffer(distName); 
    if (distName.equals("FTM-1")) {
      return "DN:";
    } else {
      // The last occurrence is used, so in "X/FTM-1/A-2" everything up to and including the final
      // "FTM-1/" is replaced, giving "DN:A-2".
      int ix = distName.lastIndexOf("FTM-1/");
      if(-1 < ix) {
        // Six is the length of "FTM-1/".
        b.replace(0, ix+6, "DN:");
      }
      return b.toString();
    }
  }

  /**
   * Returns parent local moid name based on current local moid. Returns null
   * for a null or empty moid.
   *
   * @param moid The current local moid to get parent moid for.
   * @return The parent local moid of the current one.
   */
  public static String getParentLocalMoid(String moid) {

    String parent = null;
    if(null != moid && 0 != moid.length()) {
      // A non-empty moid without any '/' makes lastIndexOf return -1, and substring then throws
      // StringIndexOutOfBoundsException.
      parent = moid.substring(0, moid.lastIndexOf('/'));
    }
    return parent;
  }

  /**
   * Returns local moid type (shorthand of type name) from current local moid.
   *
   * @param moid The current local moid to get type for.
   * @return The type of the current local moid.
   */
  public static String getTypeFromLocalMoid(String moid) {

    String type = moid;
    if(null != moid) {      
      // Empty, "DN:" and "FTM" all count as the root and are reported as type "FTM".
      if(0 != moid.length() && !moid.equals("DN:") && !moid.equals("FTM")) {
        int  lastUnitPos = moid.lastIndexOf('/');        
        if (-1 == lastUnitPos) {
          // With no '/', the type starts after the prefix colon; with neither '/' nor ':' the
          // start is index 0.
          lastUnitPos = moid.indexOf(':');
        }        
        int typeIndex = lastUnitPos + 1;
        // The type runs up to the first '-' after its start, so "DN:A/VPTT-3-4" yields "VPTT"; a
        // segment without '-' throws.
        type = moid.substring(typeIndex, moid.indexOf('-', typeIndex));
      } else {
        type = "FTM";
      }
    } else {
      type = null;
    }
    
    return type;
  }
  
  /**
   * Removes moid prefix (everything up to and including the first ':').
   *
   * @param moid The local moid to get prefix removed from.
   * @return The local moid without prefix.
   */
  public static String removePrefixFromLocalMoid(String moid) {
    if(null == moid) {
      return null;
    } else {    
      return moid.substring(moid.indexOf(':')+1);
    }
  }  
  
  /**
   * Returns local moid's id so that last id may have several units (30-1). 
   *
   * @param moid The current local moid to get id for.
   * @return The id of the current local moid.
   */
  public static String getIdFromLocalMOID(String moid) {

    String id = moid;
    if(null != moid && 0 != moid.length()) { 
      int pos = moid.lastIndexOf('/');
      // Searches for the first '-' after the last '/' (or after ':'), so the id keeps all its
      // units: "X/B-30-1" yields "30-1". With no '-' found the whole moid is returned.
      int lastPos = moid.indexOf('-', (-1 != pos)?pos:moid.indexOf(':')) +1;
      id = moid.substring(lastPos);
    } else {
      id = null;
    }
    
    return id;
  }
  
  /**
   * Returns last id number part from local moid as a number that has any kind
   * of units addition (xx-yy-zz).
   * 
   * @param moid The moid as a String where last id part is read.
   * @return The last id part of moid as a number (without any units).
   */
  public static int getLastIdFromLocalMOID(String moid) {

    int lastId = 0;
    if(null != moid && 0 != moid.length()) {      
      // Only digits after the final '-' are parsed, so "A-30-1" gives 1; a non-numeric tail throws
      // NumberFormatException.
      lastId = Integer.parseInt(moid.substring(moid.lastIndexOf('-')+1));
    }      
    return lastId;
  }
  
  
  /**
   * Returns ATMIF unit number by reading local moid's unit number
   * (the part of the id before the first '-').
   *
   * @param localMoid Local moid where the unit number is read from
   *        object collection's primary moid.
   * @return Unit number of corresponding ATMIFUnit as string.
   */
  public static String getUnitNumberFromIflocalMoid(Object localMoid) {
  
    String unitNumber = null;
    String lmoid = null;
    if(null != localMoid) {
      if(localMoid instanceof ObjectIdCollection) {
        // For a collection, the primary object id is cast to String and used as the moid.
        lmoid = (String)((ObjectIdCollection)localMoid).getPrimaryObjectId();
      } else {
        lmoid = (String)localMoid;
      }
      
      String strId = getIdFromLocalMOID(lmoid);
      // Throws NullPointerException for an empty string moid, since getIdFromLocalMOID returns
      // null for it.
      int unitPos = strId.indexOf("-");
      if(-1 < unitPos) {
        // "30-1" gives unit "30"; an id with only one part gives null.
        unitNumber = strId.substring(0, unitPos);
      } 
    } 
    return unitNumber;
  }


  /**
   * Creates VPTrailTP id based on VirtualPathLinkTP moid. Constructs virtual 
   * path trail moid (compatible for id of VPTrailTP instance) using a 
   * specific get-routines in order to fetch atm interface's and VCC groups 
   * object instance moid's that forms the moid for vptrail.
   *
   * @param vpId VPTrail's id as a local moid created from virtual link id 
   *        (VirtualPathLinkTP data object)
   * @return VPTrail id (VPTT-x-yy) that is corresponding VirtualPathLinkTP 
   *         object. 
   */
  public static String getVpTrailTPId(String vpId) {

    StringBuffer vptIdBuf = new StringBuffer();
    String val;
    
    vptIdBuf.append("DN:");
    vptIdBuf.append("VPTT");
    vptIdBuf.append("-");
    // Takes the parent's id and then the id of that id, dropping its first unit; e.g. a parent id
    // "3-4-5" becomes "4-5".
    val = getIdFromLocalMOID(getParentLocalMoid(vpId));
    val = getIdFromLocalMOID(val);
    vptIdBuf.append(val);
    vptIdBuf.append("-");
    val = getIdFromLocalMOID(vpId);
    vptIdBuf.append(val);

    return vptIdBuf.toString();
  }

  /**
   * Creates VCTrailTP id based on VirtualChannelLinkTP moid. Constructs
   * virtual channel trail moid (compatible for id of VCTrialTP instance) using 
   * a specific get-routines in order to fetch atm interface's and VCC group's 
   * object instance moid's that forms the moid for virtual channel trail.
   *
   * @param vcId VCTrail's id as a local moid created from virtual link id 
   *        (VirtualChannelLinkTP data object)
   * @return VCTrail id (VCTT-x-y-z) that is corresponding VcTrailTP object.
   */
  public static String getVcTrailTPId(String vcId) {

    StringBuffer vctIdBuf = new StringBuffer();
    String val ;

    vctIdBuf.append("DN:");
    vctIdBuf.append("VCTT");
    vctIdBuf.append("-");
    String vti = getIdFromLocalMOID(getParentLocalMoid(vcId));
    // Splits the parent id at its last '-' into the leading part and the VPI.
    String sti = vti.substring(0, vti.lastIndexOf('-'));
    String vti_vpi = vti.substring(vti.lastIndexOf('-') + 1);      
    vctIdBuf.append(sti);
    vctIdBuf.append("-");
    // The VPI is written in uppercase hex padded to at least two digits, e.g. 10 becomes "0A".
    vti_vpi = Integer.toHexString(Integer.parseInt(vti_vpi));
    if ( 2 > vti_vpi.length()) {
      vctIdBuf.append("0");
    }
    vctIdBuf.append(vti_vpi.toUpperCase());
    // The VCI follows directly, uppercase hex padded to at least three digits, e.g. 32 becomes
    // "020".
    val = Integer.toHexString(Integer.parseInt(getIdFromLocalMOID(vcId)));      
    if(2 > val.length()) {
      vctIdBuf.append("00");
    } else if (3 > val.length()) {
      vctIdBuf.append("0");      
    }
    vctIdBuf.append(val.toUpperCase());

    return vctIdBuf.toString();
  }

  /**
   * Creates text presentation for VPCC/VCC modification indication. Text
   * presentation is selected based on object instance moid and contains
   * the unit, the interface and the VPI/VCI information.
   *
   * @param oid Created/Modified object moid.
   * @return Modification text.
   */
  public static String createProgressText(String oid) {

    // "VCTT" is checked first, so a moid containing both markers is treated as a VC trail.
    if(-1 < oid.indexOf("VCTT")) {
      return createVcProgressText(oid);
    } else if(-1 < oid.indexOf("TCTT")) {
      return createVpProgressText(oid);
    } else {
      return createVpVcProgressText(oid);
    }
  }
  
  public static String createAtmIfProgressText(String oid) {

    StringBuffer buf = new StringBuffer();
    
    // Skips the first two '-'-separated fields, so the unit is the third field and the interface
    // number the fourth.
    String val = oid.substring(oid.indexOf('-')+1);
    val = val.substring(val.indexOf('-')+1);
    
    buf.append("Unit ");
    
    buf.append(val.substring(0, val.indexOf('-')));
    
    int atmIfNo = Integer.parseInt(val.substring(val.indexOf('-')+1).substring(0));
    
    // Interface numbers below 33 are ATM interfaces, 33 to 75 IMA groups, and 76 or more
    // pseudowire tunnels, which print no number.
    if(atmIfNo < 33) {
      buf.append(", IF ");
      buf.append(atmIfNo);
    } else if(atmIfNo >= 33 && atmIfNo < 76) {
      buf.append(", IMA ");
      buf.append(atmIfNo);      
    } else {
      buf.append(", PWTUNNEL ");      
    }
    
    return buf.toString();    
  }

  /**
   * Converts Any type object value to int.
   *
   * @param a Any type object containing long.
   * @return int value
   */
  public static int extractLong(Any a) {
    int r = -1;

    try {
      if(a.type().kind() == TCKind.tk_alias) {
        // An aliased type code cannot be extracted directly, so the value is read from the Any's
        // stream instead.
        r = a.create_input_stream().read_long();
      } else {
        r = a.extract_long();
      }
    } catch ( Throwable e) {
      // Any failure, including a type mismatch, is rethrown as Error, so callers never see the -1
      // default.
      throw new Error("Could not parse a long value from CORBA Any: "+e);
    }
    return r;
  }

  /**
   * Converts Any type object value to long long.
   *
   * @param a Any type object containing long long.
   * @return Long value
   */
  public static long extractLongLong(Any a) {
    long r = (long)-1;

    try {
      if(a.type().kind() == TCKind.tk_alias) {
        // Aliased values are read from the stream, as in extractLong.
        r = a.create_input_stream().read_longlong();
      } else {
        r = a.extract_longlong();
      }
    } catch ( Throwable e) {
      throw new Error("Could not parse a longlong value from CORBA Any: "+e);
    }
    return r;
  }

  /**
   * Converts Any type object value to short.
   *
   * @param a Any type object containing short.
   * @return short value
   */
  static public short extractShort(Any a) {
    short r = -1;

    try {
      if(a.type().kind()==TCKind.tk_alias) {
        // Aliased values are read from the stream, as in extractLong.
        r = a.create_input_stream().read_short();
      } else {
        r = a.extract_short();
      }
    } catch ( Throwable e) {
      throw new Error("Could not parse a short value from CORBA Any: "+e);
    }
    return r;
  }
  /**
   * Converts Any type object value to string.
   *
   * @param a Any type object containing string.
   * @return string value
   */
  static public String extractString(Any a) {
    String r;
    try {
      r  = a.type().kind() == TCKind.tk_alias ? a.create_input_stream().read_string() : a.extract_string();
    } catch ( Throwable e) {
      throw new Error("Could not parse a string value from CORBA Any: "+e);
    }
    return r;
  }

  /**
   * Converts Any type object value to string array.
   *
   * @param a Any type object containing string array.
   * @return string array
   */
  static public String[] extractStringArray(Any a) {
    InputStream ip;

    ip = a.create_input_stream();
 
    // The encoding is a sequence: a length followed by that many strings.
    int l = ip.read_long();
    String[] r = new String[l];

    for(int i = 0;i < r.length;i++) {
      r[i] = ip.read_string();
    }

    return r;
  }
  /**
   * Converts an X.509 certificate to corresponding PEM
   * representation.
   *
   * @param cert X.509 certificate.
   * @return PEM String.
   */
  static public String encodeCertificateToPemFormat(X509Certificate cert) {
    Base64.Encoder base64 = Base64.getMimeEncoder();
    
    byte[] b;
    String s;
    StringBuffer r;

    b = "".getBytes();

    try {
      // If encoding fails, the empty byte array is kept and an empty body is encoded.
      b = cert.getEncoded();
    } catch (Exception error) {
    }
    s = base64.encodeToString(b);

    r = new StringBuffer();
    r.append("-----BEGIN CERTIFICATE-----");
    r.append('\n');
    r.append(s);
    // The encoder may or may not end its output with a newline; this adds one only when it is
    // missing so the footer starts on its own line.
    if (s.charAt(s.length() - 1 /* zero-based index */) != '\n') {
      r.append('\n');
    }
    r.append("-----END CERTIFICATE-----");

    return r.toString();
  }

  /**
   * Converts a PEM certificate to corresponding X.509 representation.
   *
   * @param bytes PEM certificate.
   * @return X.509 certificate.
   */
  static public byte[] decodeCertificateToPemFormat(byte[] bytes) {
    Base64.Decoder base64 = Base64.getMimeDecoder();

    String s;
    int from;
    int to;
    ByteArrayInputStream in;

    byte[] payload;

    s = new String(bytes);
    from = 0;
    to = s.length(); 
    if (s.indexOf("-----BEGIN CERTIFICATE") >= 0) {
      // Skips the header by starting after the first newline in the whole text.
      from = s.indexOf("\n") + 1;
    }
    if (s.indexOf("-----END CERTIFICATE") >= 0) {
      // Drops the footer by stopping at the last newline, which assumes the footer is the final
      // line.
      to = s.lastIndexOf("\n");
    }
    in = new ByteArrayInputStream(s.substring(from, to).getBytes());

    payload = null;
    try {
      // On a decode failure null is returned instead of an exception.
      payload = base64.decode(in.readAllBytes());
    } catch (Exception error) {
    }

    return payload;
  }

  /**
   * Extracts items from specified list in given 
   * managed object.
   *
   * @param mo Raml Managed Object.
   * @param listName List name.
   * @return Map of RAMLitems and related parameters.
   */
  public static Map<RAMLItem, List<RAMLParameter>> getRamlItemMap(RAMLManagedObject mo, String listName) {
    
    Vector<RAMLItem> items;
    Vector<RAMLParameter> params;

    RAMLList list;

    Map<RAMLItem, List<RAMLParameter>> results;
    List<RAMLParameter> ps;

    list = mo.getList(listName);
    // Returns null, not an empty map, when the list is missing or not an item list.
    if (list instanceof RAMLItemList) {
      results = new HashMap<RAMLItem, List<RAMLParameter>>();
      items = ((RAMLItemList) list).getItems();
      for (RAMLItem item : items) {
        // Each item gets its own copy of its parameters, so changes to the returned lists do not
        // affect the item.
        ps = new ArrayList<RAMLParameter>();
        params = item.getParameters();
        for (RAMLParameter param : params) {
          ps.add(param);
        }
        results.put(item, ps);
      }
    } else {
      results = null;
    }

    return results;
  }

  /**
   * Extracts items from specified list from given managed object.
   *
   * @param mo managed Object.
   * @param listName list name.
   * @return List of RAMLItems.
   */
  public static List<RAMLItem> getRamlItemList(RAMLManagedObject mo, String listName) {
    
    Vector<RAMLItem> items;
    List<RAMLItem> results;

    RAMLList list;

    list = mo.getList(listName);
    // Returns null when the list is missing or holds parameters instead of items.
    if (list instanceof RAMLItemList) {
      results = new ArrayList<RAMLItem>(list.size());
      items = ((RAMLItemList) list).getItems();
      for (RAMLItem item : items) {
        results.add(item);
      }
    } else {
      results = null;
    }

    return results;
  }

  /**
   * Extracts parameters from specified list from given managed object.
   *
   * @param mo Managed object.
   * @param listName list name.
   * @return list of parameters related to the list.
   */
  public static List<RAMLParameter> getRamlParameterList(RAMLManagedObject mo, String listName) {
    
    List<RAMLParameter> params;
    List<RAMLParameter> results;

    RAMLList list;

    list = mo.getList(listName);
    // Returns null when the list is missing or holds items instead of parameters.
    if (list instanceof RAMLParameterList) {
      results = new ArrayList<RAMLParameter>(list.size());
      params = ((RAMLParameterList) list).getParameters();
      for (RAMLParameter param : params) {
        results.add(param);
      }
    } else {
      results = null;
    }

    return results;
  }       


  /**
   * Creates Text for VCC modification indication message.
   *
   * @param oid Created/Modified VCC moid.
   * @return Modification text.
   */
  private static String createVcProgressText(String oid) {
    StringBuffer buf = new StringBuffer();    
    
    String val = oid.substring(oid.indexOf('-')+1);
    
    buf.append("Unit ");    
    buf.append(val.substring(0, val.indexOf('-')));
    
    val = val.substring(val.indexOf('-')+1);
    int atmIfNo = Integer.parseInt(val.substring(0, val.indexOf('-')));
    
    if(atmIfNo < 33) {
      buf.append(", IF ");
      buf.append(val.substring(0, val.indexOf('-')));
    } else if(atmIfNo >= 33 && atmIfNo < 76) {
      buf.append(", IMA ");
      buf.append(val.substring(0, val.indexOf('-')));      
    } else {
      buf.append(", PSN Tunnel ");      
    }
    
    buf.append(", VPI ");
    val = val.substring(val.indexOf('-')+1);
    // VPI and VCI are fixed-width hex: two characters at offsets 0-1 and three at offsets 2-4,
    // with no separator between them.
    buf.append(Integer.parseInt(val.substring(0, 2), 16));
    buf.append(", VCI ");
    buf.append(Integer.parseInt(val.substring(2, 5), 16));      
    
    if(-1 < val.indexOf('/')) {
      buf.append(", Iub ");
      buf.append(val.substring(val.indexOf('/'), val.indexOf('-')));
    }
    
    return buf.toString();
  }


  /**
   * Creates Text for VP modification indication message.
   *
   * @param oid Created/Modified VP moid.
   * @return Modification text.
   */
  private static String createVpProgressText(String oid) {
    StringBuffer buf = new StringBuffer();    
    
    String val = oid.substring(oid.indexOf('-')+1);
    val = val.substring(val.indexOf('-')+1);
    
    buf.append("Unit ");    
    buf.append(val.substring(0, val.indexOf('-')));
    
    // Interface number: below 33 is an ATM IF, 33-75 an IMA group,
    // anything above a PSN tunnel
    val = val.substring(val.indexOf('-')+1);
    int atmIfNo = Integer.parseInt(val.substring(0, val.indexOf('/')));
    
    if(atmIfNo < 33) {
      buf.append(", IF ");
      buf.append(val.substring(0, val.indexOf('/')));
    } else if(atmIfNo >= 33 && atmIfNo < 76) {
      buf.append(", IMA ");
      buf.append(val.substring(0, val.indexOf('/')));
    } else {
      buf.append(", PSN Tunnel ");      
    }

    buf.append(", VPI ");
    // Everything after the first '-' following the interface number is printed as the VPI,
    // unchanged.
    buf.append(val.substring(val.indexOf('-') + 1));
    
    return buf.toString();
  }

  /**
   * Creates Text for VPCC modification indication message.
   *
   * @param oid Created/Modified VPCC/VCC moid.
   * @return Modification text.
   */
  private static String createVpVcProgressText(String oid) {
    StringBuffer buf = new StringBuffer();    
    
    String val = oid.substring(oid.indexOf('-')+1);
    
    buf.append("Unit ");    
    buf.append(val.substring(0, val.indexOf('-')));
    
    // Interface number: below 33 is an ATM IF, 33-75 an IMA group,
    // anything above a PSN tunnel
    val = val.substring(val.indexOf('-')+1);
    int atmIfNo = Integer.parseInt(val.substring(0, val.indexOf('-')));
    
    if(atmIfNo < 33) {
      buf.append(", IF ");
      buf.append(val.substring(0, val.indexOf('-')));
    } else if(atmIfNo >= 33 && atmIfNo < 76) {
      buf.append(", IMA ");
      buf.append(val.substring(0, val.indexOf('-')));
    } else {
      buf.append(", PSN Tunnel ");      
    }
    
    buf.append(", VPI ");
    val = val.substring(val.indexOf('-') + 1);
    // A '/' marks a VC moid: the VPI is the text before it and the VCI is the text after the next
    // '-'.
    if ( -1 < val.indexOf('/')) {
      buf.append(val.substring(0, val.indexOf('/')));
      buf.append(", VCI ");
      buf.append(val.substring(val.indexOf('-') + 1));
    } else {
      buf.append(val);
    }
        
    return buf.toString();
  }
}
