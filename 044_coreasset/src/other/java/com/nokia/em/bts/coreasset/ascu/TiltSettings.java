/*
 * Holds the connection settings for one server entry: name, address, port, path, user and
 * password, all kept as Strings. Instances come either from a Hashtable through the protected
 * constructor, which looks fields up by keys from the strings2 table built at class load, or from
 * the public no-argument constructor followed by the setters. Every field starts as an empty
 * string and changes only through that constructor or a setter.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

/**
 *	This class can be used as data structure that contains essential
 * tilt settings used for accessing BTS from tilt server.
 */
public class TiltSettings {
	
	/**
	 * Reads password under strings2[0], and name, address, port, path and user under strings2[1]
	 * to [5]. A key missing from the table gives null in place of the empty-string default, and
	 * any non-String value fails the cast. Port is stored unparsed.
	 */
	protected TiltSettings(Hashtable tiltSettings){
    this.name = (String)tiltSettings.get(strings2[1]);
    this.address = (String)tiltSettings.get(strings2[2]);
    this.port = (String)tiltSettings.get(strings2[3]);
    this.path = (String)tiltSettings.get(strings2[4]);
    this.user = (String)tiltSettings.get(strings2[5]);
    this.password = (String)tiltSettings.get(strings2[0]);
	}
	
	/**
	 * Leaves every field at its empty-string default, so each getter returns non-null until a
	 * setter stores null.
	 */
	public TiltSettings(){
	}

	public String getName(){
		return name;
	}

	public String getAddress(){
		return address;
	}

	public String getPort(){
		return port;
	}

	public String getPath(){
		return path;
	}

	public String getUser(){
		return user;
	}

	public String getPassword(){
		return password;
	}
	
	/**
	 * The setters do no checking; null or any text, such as a non-numeric port, is stored as
	 * given.
	 */
	public void setName(String value){
		name = value;
	}

	public void setAddress(String value){
		address = value;
	}

	public void setPort(String value){
		port = value;
	}

	public void setPath(String value){
		path = value;
	}

	public void setUser(String value){
		user = value;
	}

	public void setPassword(String value){
		password = value;
	}
	
	/**
	 * These defaults hold for the no-argument constructor; the Hashtable constructor overwrites
	 * all six.
	 */
	private String name = "";
	private String address = "";
	private String port = "";
	private String path = "";
	private String user = "";
	private String password = "";
	
	private static final String[] strings2;
  
  /**
   * Fills strings2 with 6 values. Each pass XORs a text's characters with a key picked by position
   * modulo 5, then interns and stores the result. The first pass (state -1) writes index 0, states
   * 0 to 3 write indexes 1 to 4, and state 4 writes index 5 and publishes the array.
   */
  static
  {
    String[] decoded = new String[6];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int nextState = -1;
    decodeAll: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int phase;
      if (length <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          char[] current = buffer;
          int slot = pos;
          while (true) {
            char ch = current[slot];
            int key;
            switch (pos % 5) {
              case 0:
                key = 89;
                break;
              case 1:
                key = 23;
                break;
              case 2:
                key = 33;
                break;
              case 3:
                key = 75;
                break;
              default:
                key = 35;
                break;
            }
            current[slot] = (char) (ch ^ key);
            pos++;
            if ((limit = limit) != 0) {
              break;
            }
            current = buffer;
            slot = limit;
          }
          phase = 1;
          continue;
        }
        if ((limit = limit) <= pos) {
          String value = new String(buffer).intern();
          int decodedLength = limit;
          switch (state) {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              nextState = 1;
              continue decodeAll;
            case 1:
              target[index] = value;
              target = decoded;
              index = 3;
              encoded = "";
              nextState = 2;
              continue decodeAll;
            case 2:
              target[index] = value;
              target = decoded;
              index = 4;
              encoded = "";
              nextState = 3;
              continue decodeAll;
            case 3:
              target[index] = value;
              target = decoded;
              index = 5;
              encoded = "";
              nextState = 4;
              continue decodeAll;
            case 4:
              target[index] = value;
              strings2 = decoded;
              break decodeAll;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              nextState = 0;
              continue decodeAll;
          }
        }
        phase = 0;
      }
    }
  }
}
