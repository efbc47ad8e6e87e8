package com.nokia.em.bts.rp.master.alarm;

public class AlarmParams
{

  private String typeKey;

  private String nodeKey;

  private String idKey;

  private String timeKey;

  private String severityKey;

  private String sourceKey;

  private String descriptionKey;

  private String locationKey;

  private String statusKey;

  private String detailKey;

  private static final String[] LOOKUP_STRINGS;

  public AlarmParams(String type, String node, String id, String time,
      String severity, String source, String description, String location,
      String status, String detail)
  {
    this.typeKey = type;
    this.nodeKey = node;
    this.idKey = id;
    this.timeKey = time;
    this.severityKey = severity;
    this.descriptionKey = description;
    this.locationKey = location;
    this.statusKey = status;
    this.sourceKey = source;
    this.detailKey = detail;
  }

  public AlarmParams()
  {

    this(LOOKUP_STRINGS[9], LOOKUP_STRINGS[6], LOOKUP_STRINGS[3],
        LOOKUP_STRINGS[8], LOOKUP_STRINGS[1], LOOKUP_STRINGS[5],
        LOOKUP_STRINGS[0], LOOKUP_STRINGS[4], LOOKUP_STRINGS[2],
        LOOKUP_STRINGS[7]);
  }

  public String getTypeKey()
  {
    return typeKey;
  }

  public void setTypeKey(String typeKey)
  {
    this.typeKey = typeKey;
  }

  public String getNodeKey()
  {
    return nodeKey;
  }

  public void setNodeKey(String nodeKey)
  {
    this.nodeKey = nodeKey;
  }

  public String getIdKey()
  {
    return idKey;
  }

  public void setIdKey(String idKey)
  {
    this.idKey = idKey;
  }

  public String getTimeKey()
  {
    return timeKey;
  }

  public void setTimeKey(String timeKey)
  {
    this.timeKey = timeKey;
  }

  public String getSeverityKey()
  {
    return severityKey;
  }

  public void setSeverityKey(String severityKey)
  {
    this.severityKey = severityKey;
  }

  public String getDescriptionKey()
  {
    return descriptionKey;
  }

  public void setDescriptionKey(String descriptionKey)
  {
    this.descriptionKey = descriptionKey;
  }

  public String getLocationKey()
  {
    return locationKey;
  }

  public void setLocationKey(String locationKey)
  {
    this.locationKey = locationKey;
  }

  public String getStatusKey()
  {
    return statusKey;
  }

  public void setStatusKey(String statusKey)
  {
    this.statusKey = statusKey;
  }

  public String getSourceKey()
  {
    return sourceKey;
  }

  public void setSourceKey(String sourceKey)
  {
    this.sourceKey = sourceKey;
  }

  public String getDetailKey()
  {
    return detailKey;
  }

  public void setDetailKey(String detailKey)
  {
    this.detailKey = detailKey;
  }
  
  // Decodes the obfuscated string constants.
  static {
	  String[] table;
	  int state = -1;
      table = new String[10];
      String encoded = "";
      int index = 0;
      decode:
      while (true)
      {
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        do
        {
          for (chars[pos] = (char) (chars[pos] ^ keyChar(pos, 5)); length > ++pos; chars[pos] = (char) (chars[pos]
              ^ keyChar(pos, 5)))
          {
          }
          String decoded = new String(chars).intern();
          switch (state)
          {
            case 0:
              table[index] = decoded;
              index = 2;
              state = 1;
              encoded = "";
              break;
            case 1:
              table[index] = decoded;
              index = 3;
              state = 2;
              encoded = "";
              break;
            case 2:
              table[index] = decoded;
              index = 4;
              state = 3;
              encoded = "";
              break;
            case 3:
              table[index] = decoded;
              index = 5;
              state = 4;
              encoded = "";
              break;
            case 4:
              table[index] = decoded;
              index = 6;
              state = 5;
              encoded = "";
              break;
            case 5:
              table[index] = decoded;
              index = 7;
              state = 6;
              encoded = "";
              break;
            case 6:
              table[index] = decoded;
              index = 8;
              state = 7;
              encoded = "";
              break;
            case 7:
              table[index] = decoded;
              index = 9;
              state = 8;
              encoded = "";
              break;
            case 8:
              table[index] = decoded;
              break decode;
            default:
              table[index] = decoded;
              index = 1;
              state = 0;
              encoded = "";
              break;
          }
        }
        while (pos < length);
      }
      LOOKUP_STRINGS = table;
  }

  private static char keyChar(int position, int modulus)
  {
    switch (position % modulus)
    {
      case 0:
        return '\u0070';
      case 1:
        return '\"';
      case 2:
        return '\u0005';
      case 3:
        return '%';
      default:
        return '(';
    }
  }
}
