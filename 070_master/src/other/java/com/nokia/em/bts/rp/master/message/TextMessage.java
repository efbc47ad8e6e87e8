/*
 * BaseMessage whose text is a single interned constant shared by every instance. Both constructors
 * only forward to the base class.
 */
package com.nokia.em.bts.rp.master.message;

public class TextMessage extends BaseMessage
{

  public TextMessage(final int messageId) {
        super(messageId);
  }

  public TextMessage(final int messageId, final MessageOptions messageOptions) {
        super(messageId, messageOptions);
  }

  @Override
  public String getText() {
            return text;
  }

    private static final String text = ("").intern();

}
