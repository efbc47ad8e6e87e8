/*
 * Turns the status callbacks of a file fetch from a BTS into calls on one SCFReceiver. Each
 * callback hands the captured receiver to a static SCFReceiver helper. Start, success and
 * single-file failure are reported under the file's own name. A failure of the whole file set is
 * reported under the SCF name given at construction.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.coreasset.scenario.fileoperation.GetFileFromBTSListener;

/**
 * SCFTransferListener implementation that receives information about file
 * transfer status.
 * 
 */
class SCFReceiver$SCFTransferListenerImpl implements GetFileFromBTSListener {

  /**
   * Used only when a whole-set failure has no single file name to report.
   */
  private final String scfName;
  final SCFReceiver receiver;
  private static final String strings[];

  static {
    // Each entry is XORed character by character, with a key chosen by position modulo 5, then
    // interned. The results serve as the text around oppId in the debug message.
    String temp_strings[] = { "", "" };

    for ( int i = 0; i < temp_strings.length; i++ ) {
      char temp_char[] = temp_strings[i].toCharArray();
      for ( int j = 0; j < temp_char.length; j++ ) {
        switch ( j % 5 ) {
          case 0:
            temp_char[j] = (char) ( temp_char[j] ^ 3 );
            break;
          case 1:
            temp_char[j] = (char) ( temp_char[j] ^ 61 );
            break;
          case 2:
            temp_char[j] = (char) ( temp_char[j] ^ 67 );
            break;
          case 3:
            temp_char[j] = (char) ( temp_char[j] ^ 36 );
            break;
          default:
            temp_char[j] = (char) ( temp_char[j] ^ 31 );
            break;
        }
      }
      temp_strings[i] = ( new String( temp_char ) ).intern();
    }
    strings = temp_strings;
  }

  public SCFReceiver$SCFTransferListenerImpl( SCFReceiver scfreceiver, String scfName ) {
    receiver = scfreceiver;
    this.scfName = scfName;
  }

  /**
   * Left empty because each file's success is already delivered one file at a time.
   */
  public void filesetTransferFinished() {
  }

  /**
   * Notifies the receiver that the transfer of the file has started.
   */
  public void fileTransferStarted( String fileName ) {
    SCFReceiver.notifyDeliveryStartedFor( receiver, fileName );
  }

  public void fileTransferSucceeded( String fileName, String filePath ) {
    SCFReceiver.receiveFileFor( receiver, fileName, filePath );
  }

  public void fileTransferSucceeded( String fileName, String filePath, int oppId ) {

    boolean exit = SCFReceiver.enabled;
    // The debug text is strings[1], then oppId, then strings[0]. It is logged before the file is
    // handed on.
    SCFReceiver.getLogger( receiver ).debug( strings[1] + oppId + strings[0] );
    SCFReceiver.receiveFileFor( receiver, fileName, filePath );
    if ( ObjectModel.defaultFlag ) {
      SCFReceiver.enabled = !exit;
    }
  }

  /**
   * Receiving the file failed.
   */
  public void fileTransferFailed( String fileName ) {
    SCFReceiver.notifyDeliveryFailedFor( receiver, fileName );
  }

  /**
   * Reports the delivery failure under the SCF name.
   */
  public void filesetTransferFailed( int errorCode ) {
    // errorCode is not passed on, so the receiver only learns which SCF failed.
    SCFReceiver.notifyDeliveryFailedFor( receiver, scfName );
  }

}
