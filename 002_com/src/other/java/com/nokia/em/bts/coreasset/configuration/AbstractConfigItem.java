package com.nokia.em.bts.coreasset.configuration;

/**
 * Base class for a configuration item that carries a type,
 * a label, a sequence number and flags.
 */
public abstract class AbstractConfigItem extends AbstractCoreAssetConfiguration implements ConfigItem {
    
    /** The sequence index. */
  private int sequence;
    
    /** The flags associated with the item. */
  private int flags;
    
    /** The label string associated with the item. */
  private String label;
    
    /** The numerical item type. */
  private int type;
    
    /** The message of the exception thrown by {@link #getConfigValue()}. */
    private static final String unsupportedMessage;
    
  protected static final String firstText;
  protected static final String secondText;
  protected static final String thirdText;
  protected static final String fourthText;
  protected static final String fifthText;

    
    /**
   * Constructor to create a new {@link AbstractConfigItem} instance based
   * upon the specific parameter whose values are passed.
   * 
   * @param container the {@link ConfigurationContainer} passed to the base class
   * @param length the numeric value passed to the base class
   * @param sourceType the type code passed to the base class
   * @param type the configured type
   * @param label the configured string label
   * @param sequence the configured sequence number
   * @param flags the configured item flags
   */
  public AbstractConfigItem(final ConfigurationContainer container, final int length, final int sourceType, final int type, final String label, final int sequence, final int flags) {
    super(container, length, sourceType);
    
    this.type = type;
    this.label = label;
    this.sequence = sequence;
    this.flags = flags;
  }
  
  /**
   * Setter to set the numerical type value of this configuration item.
   * @param paramType the numerical type value of this configuration item.
   */
  protected final void setType(final int paramType) {
    this.type = paramType;
  }
  
  /**
   * Setter to set the literal label for this configuration item.
   * @param paramLabel the literal label for this configuration item.
   */
  protected final void setLabel(final String paramLabel) {
    this.label = paramLabel;
  }
  
  /**
   * Setter to set the sequence index for this configuration item.
   * @param paramSequence the sequence index for this configuration item.
   */
  protected final void setSequence(final int paramSequence) {
    this.sequence = paramSequence;
  }
  
  /**
   * Setter to set the flags associated with this configuration item.
   * @param paramFlags the flags associated with this configuration item.
   */
  protected final void setFlags(final int paramFlags) {
    this.flags = paramFlags;
  }
  
  @Override
  public Object getConfigValue() {
    throw new UnsupportedOperationException(AbstractConfigItem.unsupportedMessage);
  }
  
  /*
   * Getters for property associated with this configuration item.
   */
  
  @Override
  public final String getLabel() {
    return this.label;
  }
  
  @Override
  public final int getType() {
    return this.type;
  }
  
  @Override
  public final int getSequence() {
    return this.sequence;
  }
  
  @Override
  public final int getFlags() {
    return this.flags;
  }
  
  /**
   * Strings are stored XOR-masked with a repeating five-value key.
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 72;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 54;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 123;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Decodes the string constants.
   */
  
    static {
        unsupportedMessage = decode("");
        firstText = decode("");
        fourthText = decode("");
        fifthText = decode("");
        secondText = decode("");
        thirdText = decode("");
    }
}
