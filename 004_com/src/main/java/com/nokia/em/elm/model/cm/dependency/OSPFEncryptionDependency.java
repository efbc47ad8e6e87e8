/*
 * Keeps the OSPF authentication key and key id consistent with the authentication type, and
 * validates the key format. For "none" it clears and locks both fields, for "simple" it locks only
 * the key id, and for "md5" it unlocks both. Each lock first records the field's access, so a
 * later type change can restore it. Any other type value passes unchanged.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;

public class OSPFEncryptionDependency extends Dependency{

  private CfgItem authTypeItem;
  private CfgItem authKeyItem;
  private CfgItem keyIdItem;
  /**
   * Captured only the first time a field is locked, so restoring gives back the access it had
   * before any locking rather than READONLY.
   */
  private CfgItemAccess originalAccessForAuthKey =null;
  private CfgItemAccess originalAccessForKeyId = null;
  /**
   * Set around each write to the items. If those writes trigger validation again, the nested call
   * returns OK instead of recursing.
   */
  private boolean guard = false;
  
  public OSPFEncryptionDependency(CfgItem authTypeItem, 
                                  CfgItem authKeyItem, 
                                  CfgItem keyIdItem) {
    super(new CfgItem[]{authTypeItem,authKeyItem}, new CfgItem[]{authTypeItem, authKeyItem});
    this.authTypeItem =  authTypeItem;
    this.authKeyItem =  authKeyItem;
    this.keyIdItem  = keyIdItem;
  }

  @Override
  protected ValidationResult doValidate() {
    if(guard) {
      return ValidationResult.OK;
    }
    
    if(authTypeItem.getValueAsString().equalsIgnoreCase("none")) {
      if(originalAccessForAuthKey == null) {
        originalAccessForAuthKey = authKeyItem.getAccess();
      }
      if(originalAccessForKeyId == null){
        originalAccessForKeyId = keyIdItem.getAccess();
      }
      // The key is emptied and the key id set to "0" before both become read-only.
      guard = true;
      authKeyItem.setValueAsString("");
      keyIdItem.setValueAsString("0");
      authKeyItem.setAccess(CfgItemAccess.READONLY);
      keyIdItem.setAccess(CfgItemAccess.READONLY);
      guard = false;
    }
    
    else if(authTypeItem.getValueAsString().equalsIgnoreCase("md5")) {
      // Restores the saved access but keeps the saved value, so a later switch to "none" keeps the
      // first captured access.
      if(originalAccessForAuthKey != null) {
        guard = true;
        authKeyItem.setAccess(originalAccessForAuthKey);guard = false;
      }
      if(originalAccessForKeyId != null){
        guard = true;
        keyIdItem.setAccess(originalAccessForKeyId);guard = false;
      }
      
      String key =  authKeyItem.getValueAsString();
      // Characters are checked before length, so a wrong-length key that also has a bad character
      // reports the character error.
      if(hasIllegalCharsForMd5(key)) {
        return new ValidationResult(false, "Illegal characters entered for MD5 key. \nOnly characters 0-9 and a-f are supported.");
      }
      else if(key.length() <16 ||key.length()>16) {
        return new ValidationResult(false, "MD5 key must be exactly 16 characters long");
      }
    }
    
    else if(authTypeItem.getValueAsString().equalsIgnoreCase("simple")) {
      if(originalAccessForAuthKey != null) {
        guard = true;
        authKeyItem.setAccess(originalAccessForAuthKey);
        guard = false;
      }
      // The key id access is saved here too, because this branch may be the first one to lock it.
      if(originalAccessForKeyId == null){
        originalAccessForKeyId = keyIdItem.getAccess();
      }
      
      guard = true;
      keyIdItem.setValueAsString("0");
      keyIdItem.setAccess(CfgItemAccess.READONLY);
      guard = false;
      
      String key = authKeyItem.getValueAsString();
      // Length is counted in chars with no character restriction: "secret" (6) passes, while a key
      // of 9 or more fails.
      if(key.length()<1  || key.length() >8) {
        return new ValidationResult(false, "Encryption key must be 1-8 characters long");
      }
    }
    return ValidationResult.OK;
  }
  
  /**
   * Accepts only lowercase a-f and digits. It returns false for a zero-length string, leaving that
   * case to the length check.
   */
  private static boolean hasIllegalCharsForMd5(String s) {
    for(int i = 0 ; i<s.length();i++){
      char c = s.charAt(i);
      if((c <= 'f' && c >='a')||(c<= '9' && c >= '0')){
        continue;
      }
      return true;
    }
    return false;
  }
}
