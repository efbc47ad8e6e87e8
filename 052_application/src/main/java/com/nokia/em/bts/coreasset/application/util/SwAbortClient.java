/*
 * Connects over TCP to a host and port, sends one request line and scans the reply lines for a
 * marked result, logging what it finds. main takes its host, option names, request and log texts
 * from a string table that the static initializer fills before main runs. The verbose flag decides
 * whether scanning stops at the first marked line or continues until the server closes the stream.
 * Once the socket is opened, the finally block closes it.
 */
package com.nokia.em.bts.coreasset.application.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;

public class SwAbortClient
{
  /**
   * Eleven strings at indices 0 to 10, filled by the static initializer and read by main at fixed
   * indices.
   */
  private static final String[] S_STRINGS;

  public static void main( final String[] args )
  {
    // Read once, so the loop's stop rule stays the same for the whole session.
    final boolean b = Console.verbose;
    final PCmdLineParams argParser = new PCmdLineParams( args );

    Logger.getRootLogger().addAppender( new NullAppender() );
    PoseidonRuntime.getRuntime().addObject( new LogWriter( null, false ) );

    // Kept when the option is absent or its value fails to parse.
    int port = 13092;
    String host = S_STRINGS[2];

    if ( argParser.isDefined( S_STRINGS[10] ) )
    {
      try
      {
        // A missing or non-numeric value throws here, and parseInt also rejects null, so the catch
        // below logs an error and the default port stays.
        String str = argParser.getFirstValue( S_STRINGS[7] );
        port = Integer.parseInt( str );
      }
      catch (final Exception e2)
      {
        Console.error( S_STRINGS[9] );
      }
    }

    Socket socket = null;
    try
    {
      try
      {
        socket = new Socket( host, port );
      }
      catch (final IOException e1)
      {
        // A failed connect ends main here; the finally block runs but has no socket to close.
        Console.info( S_STRINGS[1] + port );
        return;
      }
      if ( socket.isConnected() )
      {
        Console.debug(  S_STRINGS[0] );

        final PrintWriter writer = new PrintWriter( socket.getOutputStream() );
        final BufferedReader reader = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );

        // The writer does not flush by itself, so without this flush the request could stay
        // buffered while readLine waits for a reply.
        writer.println(  S_STRINGS[8] );
        writer.flush();

        String readLine = null;
        while ( (readLine = reader.readLine()) != null )
        {
          if ( readLine.startsWith( S_STRINGS[6] ) )
          {
            final String pattern = S_STRINGS[4];
            // replaceFirst reads the pattern as a regular expression and removes only its first
            // match.
            final String result = readLine.replaceFirst( pattern, "" ).trim();
            if ( result.startsWith( S_STRINGS[3] ) )
            {
              Console.info( result );
              // Without verbose, the first marked line ends the session whether or not it has the
              // second marker; with verbose, it is logged and reading goes on.
              if ( !b )
              {
                break;
              }
            }
            Console.debug( result );
            if ( !b )
            {
              break;
            }
          }
          Console.debug( readLine );
        }
      }
    }
    catch (final IOException e)
    {
      Console.info( S_STRINGS[5] );
    }
    finally
    {
      if ( socket != null )
      {
        try
        {
          socket.close();
        }
        catch (final IOException e)
        {
          // ignore
        }
      }
    }
  }

  // Decodes the string table
  static
  {
    String[] temp = new String[11];
    int tempIndex = 0;
    String tempString = "";
    int intern = -1;
    // Each pass XORs the characters of the current string with a key picked by position modulo 5,
    // then interns and stores the result; the state goes from -1 to 9, filling slot 0 and then
    // slots 1 to 10 in order, and state 9 breaks out.
    while ( true )
    {
      char[] arrayOfChar = tempString.toCharArray();
      for ( int j = 0; j < arrayOfChar.length; j++ )
      {
        int key;
        switch ( j % 5 )
        {
          case 0:
            key = 119;
            break;
          case 1:
            key = 38;
            break;
          case 2:
            key = 74;
            break;
          case 3:
            key = 99;
            break;
          default:
            key = 127;
            break;
        }
        arrayOfChar[j] = (char) (arrayOfChar[j] ^ key);
      }
      tempString = new String( arrayOfChar ).intern();
      switch (intern)
      {
        case 0:
        {
          temp[tempIndex] = tempString;
          tempIndex = 2;
          tempString = "";
          intern=1;
          continue;
        }
        case 2:
        {
          temp[tempIndex] = tempString;
          tempIndex = 4;
          tempString = "";
          intern=3;
          continue;
        }
        case 1:
        {
          temp[tempIndex] = tempString;
          tempIndex = 3;
          tempString="";
          intern=2;
          continue;
        }
        case 3:
        {
          temp[tempIndex] = tempString;
          tempIndex = 5;
          tempString = "";
          intern = 4;
          continue;
        }
        case 4:
        {
          temp[tempIndex] = tempString;
          tempIndex = 6;
          tempString = "";
          intern = 5;
          continue;
        }
        case 5:
        {
          temp[tempIndex] = tempString;
          tempIndex = 7;
          tempString = "";
          intern=6;
          continue;
        }
        case 6:
        {
          temp[tempIndex] = tempString;
          tempIndex = 8;
          tempString = "";
          intern = 7;
          continue;
        }
        case 7:
        {
          temp[tempIndex] = tempString;
          tempIndex = 9;
          tempString = "";
          intern = 8;
          continue;
        }
        case 8:
        {
          temp[tempIndex] = tempString;
          tempIndex = 10;
          tempString = "";
          intern = 9;
          continue;
        }
        case 9:
        {
          temp[tempIndex] = tempString;
          break;
        }
        default:
        {
          temp[tempIndex] = tempString;
          tempIndex = 1;
          tempString = "";
          intern = 0;
          continue;
        }
      }
      break;
    }
    S_STRINGS = temp;
  }
}
