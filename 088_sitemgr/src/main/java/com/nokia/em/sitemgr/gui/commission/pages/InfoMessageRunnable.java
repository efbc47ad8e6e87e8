/*
 * Shows a validation message on the commission page's title label. The text is looked up with a
 * key that is built at class load through a five-value XOR cycle.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionMessage;
import com.nokia.em.sitemgr.services.commission.ValidationContext;

class InfoMessageRunnable implements Runnable
{
  private static final String strings;

  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
      chars[i] = (char)(chars[i] ^ mask(i));
    strings = new String(chars).intern();
  }

  // Key for reversing the XOR masking of the string constant
  private static int mask(int index)
  {
    switch (index % 5) {
    case 0:
      return 103;
    case 1:
      return 84;
    case 2:
      return 59;
    case 3:
      return 12;
    default:
      return 97;
    }
  }

  final CommissionMessage msg;
  final PageInitializer initializer;

  InfoMessageRunnable(PageInitializer initializer, CommissionMessage msg)
  {
    this.initializer = initializer;
    this.msg = msg;
  }

  @Override
  public void run()
  {
    // PageInitializer creates this task only after checking for ValidationContext. A message of
    // any other type would throw ClassCastException here.
    ValidationContext context = (ValidationContext)msg;

    FileValidator.showValidationMessage(initializer.page.titleLabel, initializer.page.messages.getString(strings), context);
  }
}
