/*
 * Keeps the enabled state, text and default button of a service form's four text fields and its
 * OK, Cancel and scan-all buttons in step with what has been typed. The constructor takes the
 * widgets from the form field and control holders. update() then enables the pre-shared key field
 * only once the device name and both password fields hold non-blank text, and picks the default
 * button. reset() clears the fields, writes false client-property markers and restores the
 * starting enabled state, while disableAll and enableAll switch all four fields plus OK and
 * Cancel, leaving scan-all alone.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceFormControls;
import com.nokia.em.bts.common.srvc.view.handler.objects.ServiceFormFields;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PasswordField;

import javax.swing.JButton;
import javax.swing.JRootPane;

public class FormButtonHandler implements FormHandler {
  private JButton jButtonOk;
  private JButton jButtonCancel;
  private PasswordField jTextPreSharedKeyPassword;
  private PasswordField jTextProvidePassword;

  private PasswordField jTextCheckPassword;
  private PTextField jTextDeviceName;
  private JButton jButtonScanAll;
  private static final String EMPTY = "";
  /**
   * Client-property keys, filled once by the static block below; indexes 0 to 3 are read by
   * hasInvalidMarker and 4 to 7 are written by resetMarkers.
   */
  private static final String[] PROPERTY_KEYS;
  
  // Decodes the client property keys
  static {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        
        // Each character is XORed with one of five constants chosen by its position modulo 5, so
        // positions 0 and 5 use the same constant; interning the result gives one shared String
        // per key.
        switch (position % 5) {
          case 0:
            current ^= 'l';
            break;
          case 1:
            current ^= '5';
            break;
          case 2:
            current ^= '\025';
            break;
          case 3:
            current ^= 'L';
            break;
          default:
            current ^= 'b';
        }
        chars[position] = current;
      }
      decoded[index] = new String(chars).intern();
    }
    PROPERTY_KEYS = decoded;
  }
  
  public FormButtonHandler(JButton jButtonScanAll, ServiceFormFields jPanelAdd, ServiceFormControls jPanelAttribute)
  {
    jTextDeviceName = jPanelAdd.getDeviceNameField();
    jTextProvidePassword = jPanelAdd.getProvidePasswordField();
    jTextCheckPassword = jPanelAdd.getCheckPasswordField();
    jTextPreSharedKeyPassword = jPanelAdd.getPreSharedKeyPasswordField();
    jButtonOk = jPanelAdd.getOkButton();
    jButtonCancel = jPanelAttribute.getCancelButton();
    // prepare() runs on the controls before their controller is initialized.
    jPanelAttribute.prepare();
    jPanelAttribute.getController().initialize();
    this.jButtonScanAll = jButtonScanAll;
  }
  
  @Override
  public void update() {
    // The key field is updated first because it may blank the key, and updateDefaultButton then
    // reads that key.
    updatePreSharedKeyField();
    updateDefaultButton();
  }
  
  @Override
  public void disableAll()
  {
    jTextDeviceName.setEnabled(Boolean.valueOf(false));
    jTextProvidePassword.setEnabled(Boolean.valueOf(false));
    jTextCheckPassword.setEnabled(Boolean.valueOf(false));
    jTextPreSharedKeyPassword.setEnabled(Boolean.valueOf(false));
    jButtonOk.setEnabled(Boolean.valueOf(false));
    jButtonCancel.setEnabled(Boolean.valueOf(false));
  }
  
  @Override
  public void enableAll()
  {
    jTextDeviceName.setEnabled(Boolean.valueOf(true));
    jTextProvidePassword.setEnabled(Boolean.valueOf(true));
    jTextCheckPassword.setEnabled(Boolean.valueOf(true));
    
    jTextPreSharedKeyPassword.setEnabled(Boolean.valueOf(true));
    
    jButtonOk.setEnabled(Boolean.valueOf(true));
    
    jButtonCancel.setEnabled(Boolean.valueOf(true));
  }
  
  @Override
  public void reset()
  {
    clearFields();
    resetMarkers();
    // enableAll switches everything on, so the two lines after it turn the key field and Cancel
    // back off; the key field stays off until update() finds the other three fields filled.
    enableAll();
    jTextPreSharedKeyPassword.setEnabled(Boolean.valueOf(false));
    jButtonCancel.setEnabled(Boolean.valueOf(false));
  }
  
  private void updatePreSharedKeyField()
  {
    if (isAnyFieldEmpty()) {
      jTextPreSharedKeyPassword.setEnabled(Boolean.valueOf(false));
      
      // Blanking the key while it is disabled makes isAnyFieldEmptyStrict report an empty field,
      // so the next updateDefaultButton disables Cancel.
      jTextPreSharedKeyPassword.setText(EMPTY);
    } else {
      jTextPreSharedKeyPassword.setEnabled(Boolean.valueOf(true));
    }
  }
  
  private boolean isAnyFieldEmpty() {
    String deviceName = jTextDeviceName.getText();
    String providedPassword = String.valueOf(jTextProvidePassword.getPassword());
    
    String checkPassword = String.valueOf(jTextCheckPassword.getPassword());
    
    // Whitespace-only text counts as empty, e.g. "  " trims to ""; the pre-shared key is not
    // checked here.
    return (deviceName.trim().isEmpty()) || (checkPassword.trim().isEmpty()) || (providedPassword.trim().isEmpty());
  }
  
  private void updateDefaultButton()
  {
    // Cancel is enabled and made the Enter default only when all four fields are non-blank and no
    // marker is set; otherwise Cancel is disabled and scan-all becomes the default.
    if ((!isAnyFieldEmptyStrict()) && (!hasInvalidMarker())) {
      jButtonCancel.setEnabled(Boolean.valueOf(true));
      setDefaultButton(jButtonCancel.getRootPane(), jButtonCancel);
    } else {
      jButtonCancel.setEnabled(Boolean.valueOf(false));
      setDefaultButton(jButtonCancel.getRootPane(), jButtonScanAll);
    }
  }
  
  private void setDefaultButton(JRootPane jRootPane, JButton jButtonScanAll)
  {
    // A button not yet placed in a window has no root pane, so nothing changes then; a null button
    // is skipped too.
    if ((jRootPane != null) && (jButtonScanAll != null)) {
      jRootPane.setDefaultButton(jButtonScanAll);
    }
  }
  
  private boolean hasInvalidMarker()
  {
    // The == test compares identity; an autoboxed false stored by putClientProperty is
    // Boolean.FALSE and matches, while a missing property (null) does not and so counts as a set
    // marker.
    boolean deviceNameCleared = jTextDeviceName.getClientProperty(PROPERTY_KEYS[3]) == Boolean.FALSE;
    
    boolean providePasswordCleared = jTextProvidePassword.getClientProperty(PROPERTY_KEYS[1]) == Boolean.FALSE;
    
    boolean checkPasswordCleared = jTextCheckPassword.getClientProperty(PROPERTY_KEYS[0]) == Boolean.FALSE;
    
    boolean preSharedKeyCleared = jTextPreSharedKeyPassword.getClientProperty(PROPERTY_KEYS[2]) == Boolean.FALSE;
    
    // Returns true unless all four fields hold Boolean.FALSE under the keys read above.
    return (!deviceNameCleared) || (!providePasswordCleared) || (!checkPasswordCleared) || (!preSharedKeyCleared);
  }
  
  private boolean isAnyFieldEmptyStrict()
  {
    String deviceName = jTextDeviceName.getText();
    
    String checkPassword = new String(jTextCheckPassword.getPassword());
    
    String providedPassword = new String(jTextProvidePassword.getPassword());
    
    String preSharedKey = new String(jTextPreSharedKeyPassword.getPassword());
    
    return (deviceName.trim().isEmpty()) || (checkPassword.trim().isEmpty()) || (providedPassword.trim().isEmpty()) || (preSharedKey.trim().isEmpty());
  }
  


  private void clearFields()
  {
    jTextDeviceName.setText(EMPTY);
    jTextProvidePassword.setText(EMPTY);
    jTextCheckPassword.setText(EMPTY);
    jTextPreSharedKeyPassword.setText(EMPTY);
  }
  
  private void resetMarkers()
  {
    // The literal false is autoboxed to Boolean.FALSE when stored.
    jTextDeviceName.putClientProperty(PROPERTY_KEYS[4], false);
    jTextProvidePassword.putClientProperty(PROPERTY_KEYS[7], false);
    jTextCheckPassword.putClientProperty(PROPERTY_KEYS[6], false);
    jTextPreSharedKeyPassword.putClientProperty(PROPERTY_KEYS[5], false);
  }
}
