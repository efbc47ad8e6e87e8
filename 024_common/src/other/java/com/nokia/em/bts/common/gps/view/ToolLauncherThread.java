/*
 * Launches an external tool at a given path on its own thread and reports problems through the
 * view. If the file is missing it shows the not-found message and logs the path. Otherwise it
 * marks the view busy, runs the path as a process and waits for it to exit. On failure the cause's
 * message selects a launch-error dialog, a retry with a fallback command line, or a generic error.
 * Each path that sets busy to true clears it again.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.poseidon.util.NumberUtils;

import java.io.File;

class ToolLauncherThread extends Thread
{
  final String path;
  final String toolsNotFoundTitle;
  final String toolsNotFoundText;
  final GpsView view;

  ToolLauncherThread(GpsView view, String path, String toolsNotFoundTitle, String toolsNotFoundText)
  {
    this.view = view;
    this.path = path;
    this.toolsNotFoundTitle = toolsNotFoundTitle;
    this.toolsNotFoundText = toolsNotFoundText;
  }

  @Override
  public void run()
  {
    try
    {
      // A missing tool is reported before busy is set, so this path never changes the busy state.
      if (!new File(this.path).exists())
      {
        view.showMessage(view.panel, this.toolsNotFoundTitle, this.toolsNotFoundText);
        view.logger.error(this.toolsNotFoundText + strings[6] + this.path);
      }
      else
      {
        setBusy(true);
        // waitFor blocks this thread until the tool exits, so busy stays set for the whole run and
        // is cleared inside runCommand.
        runCommand(new String[]{this.path});
      }

    }
    catch (Exception ex)
    {
      // The branch is chosen by matching fixed substrings against the cause's message, checked in
      // order: the launch error first, then the fallback case, then anything else.
      if (ex.getCause().getMessage().contains(strings[9]))
      {
        reportLaunchError(this.path, ex);
      }
      else if (ex.getCause().getMessage().contains(strings[8]))
      {
        runFallbackCommand(this.path, this.toolsNotFoundTitle, this.toolsNotFoundText, ex);
      }
      else
      {
        setBusy(false);
        view.logger.error(strings[7], ex);
        view.showMessage(view.panel, this.toolsNotFoundTitle, this.toolsNotFoundText);
      }
    }
  }

  /**
   * Retries with a three-part command line, two fixed strings followed by the path. If that fails
   * too, it clears busy, logs the first exception and shows the not-found message.
   */
  private void runFallbackCommand(String path, String title, String text, Exception ex)
  {
    try
    {
      runCommand(new String[]{strings[5], strings[4], path});
    }
    catch (Exception ex2)
    {
      setBusy(false);
      view.logger.error(strings[3], ex);
      view.showMessage(view.panel, title, text);
    }
  }

  /**
   * Looks up a title and a message pattern from the view's texts by fixed keys and formats the
   * message with part of the path. It wraps the message at 65 columns, passing a system property
   * named by a fixed key to wrapText, then clears busy, shows it and logs it.
   */
  private void reportLaunchError(String path, Exception ex)
  {
    String title = view.getText(strings[2]);
    String message = NumberUtils.wrapText(
        NumberUtils.formatMessage(view.getText(strings[1]), path.substring(path.lastIndexOf("") + 1)).toString(),
        System.getProperty(strings[0]), 65);
    setBusy(false);
    view.showMessage(view.panel, title, message);
    view.logger.error(message, ex);
  }

  /**
   * Keeps the busy flag and the screen in step: the flag is set first so updateView and refresh
   * both see the new value.
   */
  private void setBusy(boolean busy)
  {
    view.busy = busy;
    view.updateView();
    view.refresh();
  }

  /**
   * Busy is cleared only after the process exits; if exec or waitFor throws, the caller's handler
   * must clear it.
   */
  private void runCommand(String[] commands) throws Exception
  {
    Runtime.getRuntime().exec(commands).waitFor();
    setBusy(false);
  }

  private static final String[] strings;

  /**
   * Builds all ten strings at class load: each character is XORed with one of five key characters
   * picked by its index modulo 5, and each result is interned.
   */
  static
  {
    String[] encrypted = { "", "", "", "", "", "", "", "", "", "" };
    strings = new String[encrypted.length];

    for (int index = 0; index < encrypted.length; index++)
    {
      char[] chars = encrypted[index].toCharArray();

      for (int charCount = 0; charCount < chars.length; charCount++)
      {
        switch (charCount % 5)
        {
          case 0:
            chars[charCount] = ((char) (chars[charCount] ^ '{'));
            break;
          case 1:
            chars[charCount] = ((char) (chars[charCount] ^ 'L'));
            break;
          case 2:
            chars[charCount] = ((char) (chars[charCount] ^ 'y'));
            break;
          case 3:
            chars[charCount] = ((char) (chars[charCount] ^ 'j'));
            break;
          default:
            chars[charCount] = ((char) (chars[charCount] ^ 't'));
        }
      }
      strings[index] = new String(chars).intern();
    }
  }
}
