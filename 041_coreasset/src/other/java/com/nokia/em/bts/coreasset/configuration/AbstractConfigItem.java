/*
 * Holds the type, name, index and sub-index shared by configuration items, on top of the manager
 * and generator values passed to AbstractConfiguration. Subclasses supply these values through the
 * constructor and can replace them later with the final protected setters. The public getters are
 * final, so they always report the stored fields. getValue throws UnsupportedOperationException
 * unless a subclass overrides it.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class AbstractConfigItem extends AbstractConfiguration
  implements ConfigItemBase
{
  /**
   * XML tag and attribute names, each assigned once by the static initializer below.
   */
  protected static final String xmlTag;
  protected static final String xmlNameAttr;
  protected static final String xmlValueAttr;
  protected static final String xmlTypeAttr;
  protected static final String xmlIndexAttr;
  private int type;
  private String name;
  private int index;
  private int subIndex;
  private static final String unsupportedMessage;

  public AbstractConfigItem(ConfigManager manager, int indexGen, int serialGen, int type, String name, int index, int subIndex)
  {
    super(manager, indexGen, serialGen);
    this.type = type;
    this.name = name;
    this.index = index;
    this.subIndex = subIndex;
  }

  protected final void setType(int type) {
    this.type = type;
  }

  protected final void setName(String name) {
    this.name = name;
  }

  protected final void setIndex(int index) {
    this.index = index;
  }

  protected final void setSubIndex(int subIndex) {
    this.subIndex = subIndex;
  }

  @Override
  public Object getValue() {
    // Items without a value fail here, so subclasses that carry a value must override this method.
    throw new UnsupportedOperationException(unsupportedMessage);
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public final int getType() {
    return this.type;
  }

  @Override
  public final int getIndex2() {
    return this.index;
  }

  @Override
  public final int getSubIndex() {
    return this.subIndex;
  }

  // Decodes an XOR-obfuscated string constant.
  private static String decode(String encoded)
  {
    // XORs each character with one of five keys chosen by its position modulo 5, so the sixth
    // character reuses the first key.
    char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 25;
        break;
      case 1:
        key = 124;
        break;
      case 2:
        key = 106;
        break;
      case 3:
        key = 104;
        break;
      default:
        key = 30;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  static
  {
    unsupportedMessage = decode("");
    xmlTypeAttr = decode("");
    xmlIndexAttr = decode("");
    xmlNameAttr = decode("");
    xmlTag = decode("");
    xmlValueAttr = decode("");
  }
}
