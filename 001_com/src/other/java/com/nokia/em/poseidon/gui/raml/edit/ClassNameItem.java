/*
 * Display item whose shown value is a translated title, looked up once at construction, plus a
 * separately stored class name that starts empty.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.DisplayItem;

public class ClassNameItem extends DisplayItem
{
  private String className;
  private String title;
  /**
   * Translation key for the title, computed by decode when the class is loaded.
   */
  private static final String resourceKey = decode("");

  // Reverses the XOR obfuscation applied to the string constant.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      // Each character is XORed with one of five keys picked by its position modulo 5, so the keys
      // repeat every five characters; the result is interned.
      switch (index % 5) {
        case 0:
          key = 46;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 67;
          break;
        case 3:
          key = 78;
          break;
        default:
          key = 65;
          break;
      }
      chars[index] = (char)(chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public ClassNameItem()
  {
    this.className = "";

    // The translator is obtained for this class; title is read only here, so the value stays as
    // resolved at construction.
    this.title = TranslatorFactory.getInstance().getTranslator(ClassNameItem.class).getString(resourceKey);
  }

  public String getClassName() {
    return this.className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getTitle() {
    return this.title;
  }

  @Override
  public Object getDisplayValue() {
    return getTitle();
  }
}
