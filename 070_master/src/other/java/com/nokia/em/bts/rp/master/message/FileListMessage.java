/*
 * Builds this message's text from the names returned by FileCatalog.getNames: one table entry
 * opens the text, each name sits between two other entries, and a last entry closes it. The table
 * is filled by the static initializer when the class loads.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileCatalog;

public class FileListMessage
  extends BaseMessage
{
  public FileListMessage(int paramInt)
  {
    super(paramInt);
  }
  
  @Override
  public String toXml()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(STRINGS[3]);
    String[] arrayOfString = FileCatalog.getNames();
    for (int i = 0; i < arrayOfString.length; i++) {
      // Names go in unescaped, in the order getNames returns them.
      localStringBuilder.append(STRINGS[2]).append(arrayOfString[i]).append(STRINGS[1]);
    }
    localStringBuilder.append(STRINGS[0]);
    return localStringBuilder.toString();
  }
  
  private static final String[] STRINGS;
  
  // The strings are stored XOR-encoded and decoded once when the class loads.
  static
  {
    String[] encoded = { "", "", "", "" };
    char[] key = { 60, 4, 9, 90, 108 };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        // The key index cycles through j % 5, so the sixth character reuses the first key value.
        chars[j] = ((char)(chars[j] ^ key[j % 5]));
      }
      STRINGS[i] = new String(chars).intern();
    }
  }
}
