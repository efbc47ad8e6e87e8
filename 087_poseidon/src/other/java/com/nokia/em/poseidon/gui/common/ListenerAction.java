/*
 * Builds a Swing action whose only behaviour is to pass actionPerformed on to an optional
 * ActionListener fixed at construction. One group of constructors reads a display text and a key
 * character from a LocalizedNode, using the action name plus suffixes. The other group stores a
 * plain id and an optional virtual key. All property keys and suffixes come from the strings
 * array, which the static initializer fills once.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * This class can be used to build a generic action that simply fires an event.
 * This action can only fire one event, defined as an ActionListener object.
 * 
 **/
public class ListenerAction extends AbstractAction
  {
  private static final String DECODED_SECOND;

  private static final String DECODED_FIRST;

  private final ActionListener listener;

  private static final String[] strings;

  public ListenerAction(final String action, final LocalizedNode i18nNode)
    {
    this(action, i18nNode, null);
    }

  public ListenerAction(final String action, final LocalizedNode i18nNode, final ActionListener listener)
    {
    this.listener = listener;
    // The text is looked up with action + strings[0] and stored under strings[3]. The key below is
    // looked up with action + strings[2].
    putValue(strings[3], i18nNode.getString(action + strings[0]));

    int key = i18nNode.getChar(action + strings[2]);
    // Only a non-negative result is stored, autoboxed to an Integer under strings[1]. A negative
    // value leaves that property unset.
    if (key >= 0)
      {
      putValue(strings[1], key);
      }
    }

  public ListenerAction(final String id)
    {
    this(id, -1, null);
    }

  /**
   * @param id
   *          action id
   * @param virtualKey
   *          virtual key of the action, or -1 for none.
   */
  public ListenerAction(final String id, final int virtualKey)
    {
    this(id, virtualKey, null);
    }

  public ListenerAction(final String id, final int virtualKey, final ActionListener listener)
    {
    this.listener = listener;
    putValue(strings[5], id);
    // -1 means no virtual key, so any other value, including 0, is stored under strings[4].
    if (virtualKey != -1)
      {
      putValue(strings[4], virtualKey);
      }
    }

  /**
   * @param evt
   */
  @Override
  public void actionPerformed(final ActionEvent evt)
    {
    // The shorter constructors pass a null listener, and then the action does nothing.
    if (listener != null)
      {
      listener.actionPerformed(evt);
      }
    }

  static
    {
    // n selects where each decoded string goes and which n follows, and i is the slot in temp.
    // Tracing from n=5: first is filled, then second (n=6), then n=-1 hits the default case for
    // temp[0], and n=0 to 4 fill temp[1] to temp[5] before the break.
    final String[] temp = new String[6];
    String first = null;
    String second = null;
    int n = 5;
    int i = 0;
    String s = "";
    l1: do
      {
      char ac[] = s.toCharArray();
      int k1 = ac.length;
      int j1 = 0;
      do
        {
        if (k1 > j1)
          {
          int key;
          switch (j1 % 5)
            {
            case 0:
              key = 81;
              break;
            case 1:
              key = 25;
              break;
            case 2:
              key = 19;
              break;
            case 3:
              key = 24;
              break;
            default:
              key = 67;
              break;
            }
          // Each character is XORed with one of five keys chosen by its index modulo 5.
          ac[j1] = (char) (ac[j1] ^ key);
          if (k1 != 0)
            {
            j1++;
            continue;
            }
          }
        s = new String(ac).intern();
        switch (n)
          {
          default:
            temp[i] = s;
            i = 1;
            s = "";
            n = 0;
            continue l1;

          case 4: // '\004'
            temp[i] = s;
            break l1;

          case 3: // '\003'
            temp[i] = s;
            i = 5;
            s = "";
            n = 4;
            continue l1;

          case 2: // '\002'
            temp[i] = s;
            i = 4;
            s = "";
            n = 3;
            continue l1;

          case 1: // '\001'
            temp[i] = s;
            i = 3;
            s = "";
            n = 2;
            continue l1;

          case 0: // '\000'
            temp[i] = s;
            i = 2;
            s = "";
            n = 1;
            continue l1;

          case 5: // '\005'
            first = s;
            s = "";
            n = 6;
            continue l1;

          case 6: // '\006'
            second = s;
            s = "";
            n = -1;
            continue l1;
          }
        } while (true);
      } while (true);
    // The fields are assigned only after the loop breaks, so all six entries are set before any
    // constructor reads them.
    strings = temp;
    DECODED_FIRST = first;
    DECODED_SECOND = second;
  }
  }
