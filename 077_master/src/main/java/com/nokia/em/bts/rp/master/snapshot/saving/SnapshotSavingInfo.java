package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.security.InvalidParameterException;

import org.w3c.dom.Document;

public class SnapshotSavingInfo {
  private String name;
  private String description;
  private Object value;

  public SnapshotSavingInfo(String aName, String aDescription, String aValue) throws InvalidParameterException {
    init(aName, aDescription, (Object)aValue);
  }

  public SnapshotSavingInfo(String aName, String aDescription, File aValue) throws InvalidParameterException {
    init(aName, aDescription, (Object)aValue);
  }

  public SnapshotSavingInfo(String aName, String aDescription, Document aValue) throws InvalidParameterException {
    init(aName, aDescription, (Object)aValue);
  }

  private void init(String aName, String aDescription, Object aValue) throws InvalidParameterException {
    try {
      if( isNull(aName) == false ) {
        try {
          if( isNonEmpty(aDescription) == false ) {
            throw new InvalidParameterException(strings[1]);
          }
        } catch (InvalidParameterException e) {
          throw e;
        }
      } else {
        throw new InvalidParameterException(strings[0]);
      }
    } catch (InvalidParameterException e) {
      throw e;
    }

    this.name  = aName;
    this.description = aDescription;
    this.value = aValue;
  }

  private boolean isNull(Object anObject) {
    boolean objectNull = false;
    if( anObject == null ) {
      objectNull = true;
    }

    return objectNull;
  }

  private boolean isNonEmpty(String aString) {
    boolean stringNonEmpty = false;
    try {
      if( isNull(aString) == false ) {
        try {
          if( aString.length() > 0 ) {
            stringNonEmpty = true;
          }
        } catch (InvalidParameterException e) {
          throw e;
        }
      }
    } catch (InvalidParameterException e) {
      throw e;
    }

    return stringNonEmpty;
  }

  public String getName() {
    return this.name;
  }

  public String getDescription() {
    return this.description;
  }

  public Object getValue() {
    return this.value;
  }

  public boolean hasValue() {
    boolean hasValue = false;
    try {
      hasValue = !isNull(value);
    } catch (InvalidParameterException e) {
      throw e;
    }
    return hasValue;
  }

static private final String[] strings;
static {
  // XOR-decodes the message texts
  String[] decoded = new String[2];
  for (int index = 0; index < decoded.length; index++) {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; ++i) {
      int xor = 0;
      switch (i % 5) {
        case 0:
          xor = '\u0019';
          break;

        case 1:
          xor = '3';
          break;

        case 2:
          xor = '\u0007';
          break;

        case 3:
          xor = '5';
          break;

        default:
          xor = 'L';
          break;
      }
      chars[i] = (char)(chars[i] ^ xor);
    }
    decoded[index] = new String(chars).intern();
  }
  strings = decoded;
}
}
