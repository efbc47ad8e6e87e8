/*
 * Keeps an in-memory list of licence records built from configuration items. reload clears the
 * list and calls buildLicences, which turns every ConfigLicence of every ExtendedConfigItem into a
 * Licence. Each record gets its name, code and dates, the item's feature name and translated
 * status keyed by feature code, and a chosen status. A licence whose code is already present is
 * not added twice; its feature entries are merged into the existing record instead. The add,
 * remove and clear methods and getLicences all act on the same list, which getLicences returns
 * directly rather than as a copy.
 */
package com.nokia.em.bts.common.licence;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.ConfigLicence;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.ExtendedConfigItem;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceFeature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class LicenceRegistry
{
  /**
   * Insertion order is kept, and entries are matched by getCode in removeLicence and
   * buildLicences.
   */
  private List<com.nokia.em.poseidon.services.licence.Licence> licences = null;
  private Logger logger;
  private com.nokia.em.poseidon.frameworks.i18n.Translator messages = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(
    getClass());
  
  public LicenceRegistry()
  {
    this.logger = Logger.getLogger(getClass());
    this.licences = new ArrayList();
  }
  
  final void addLicence(com.nokia.em.poseidon.services.licence.Licence licence)
  {
    this.licences.add(licence);
  }
  
  final void removeLicence(String licenceId)
  {
    // The loop runs to the end, so with codes [X, Y, X] removing X drops index 2 only, and no
    // match leaves the list unchanged.
    int licencePosition = -1;
    for (int i = 0; i < this.licences.size(); i++) {
      if (((com.nokia.em.poseidon.services.licence.Licence)this.licences.get(i)).getCode().equals(licenceId)) {
        licencePosition = i;
      }
    }
    if (licencePosition >= 0) {
      this.licences.remove(licencePosition);
    }
  }
  
  public final List getLicences()
  {
    return this.licences;
  }
  
  final void clearLicences()
  {
    this.licences.clear();
  }
  
  public void reload(ExtendedConfigItem[] licence)
  {
    // Clearing first drops records of licences no longer in the array, and a null array leaves the
    // registry empty.
    this.licences.clear();
    buildLicences(licence);
  }
  
  private com.nokia.em.poseidon.services.licence.Licence.Status toStatus(int status)
  {
    // Only feature status codes 2 and 3 map to a status; any other code gives null so that
    // buildLicences can fall back to the dates.
    switch (status)
    {
    case 2: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.ACTIVE;
    case 3: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.INACTIVE;
    }
    return null;
  }
  
  private String getStatusText(int status)
  {
    // Uses the same codes as toStatus, but every other code gets the translated text of strings[2]
    // instead of null.
    switch (status)
    {
    case 2: 
      return this.messages.translate(strings[3]);
    case 3: 
      return this.messages.translate(strings[1]);
    }
    return this.messages.translate(strings[2]);
  }
  
  private static com.nokia.em.poseidon.services.licence.Licence.Status toNewState(ConfigLicence.State status)
  {
    switch (status)
    {
    case VALID: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.NEWSTATE_VALID;
    case DOWNLOADED: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.NEWSTATE_DOWNLOADED;
    case DELETED: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.NEWSTATE_DELETED;
    case EXPIRED: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.NEWSTATE_EXPIRED;
    case NOT_STARTED: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.NEWSTATE_NOTSTARTED;
    case UNKNOWN: 
      return com.nokia.em.poseidon.services.licence.Licence.Status.NEWSTATE_UNKNOWN;
    }
    // Reached only for a constant not listed above; the message is strings[0] followed by the
    // state.
    throw new IllegalArgumentException(strings[0] + status);
  }
  
  private void buildLicences(ExtendedConfigItem[] licence)
  {
    if (licence != null) {
      for (int i = 0; i < licence.length; i++)
      {
        ConfigLicence[] configLicences = licence[i].getLicences();
        for (int j = 0; j < configLicences.length; j++) {
          try
          {
            // The feature comes from the containing item, so all licences of one item share one
            // feature code, name and status.
            LicenceFeature features = licence[i].getFeature();
            
            com.nokia.em.poseidon.services.licence.Licence l = new com.nokia.em.poseidon.services.licence.Licence();
            
            l.setName(configLicences[j].getName());
            
            Date aux = configLicences[j].getStartDate();
            if (aux != null)
            {
              // Each date becomes a GregorianCalendar in the default time zone, and a null date
              // leaves its setter uncalled.
              Calendar cal = new GregorianCalendar();
              cal.setTime(aux);
              l.setStartDate(cal);
            }
            Date endDate = configLicences[j].getEndDate();
            if (endDate != null)
            {
              Calendar cal = new GregorianCalendar();
              cal.setTime(endDate);
              l.setEndDate(cal);
            }
            l.setCode(configLicences[j].getCode());
            
            Date installationDate = configLicences[j].getInstallationDate();
            if (installationDate != null)
            {
              Calendar cal = new GregorianCalendar();
              cal.setTime(installationDate);
              l.setInstallationDate(cal);
            }
            // The feature code as text keys both the name map and the state map, and null values
            // are stored as empty strings.
            String valueOf = String.valueOf(features.getCode());
            Map<String, String> aMap = new HashMap();
            String aux2 = features.getName();
            aMap.put(valueOf, aux2 != null ? aux2 : "");
            l.setFeatureNames(aMap);
            
            Map<String, String> bMap = new HashMap();
            Integer aux3 = Integer.valueOf(features.getStatus());
            String aux4 = getStatusText(aux3.intValue());
            bMap.put(valueOf, aux4 != null ? aux4 : "");
            l.setFeatureStates(bMap);
            
            l.setType(strings[10]);
            
            com.nokia.em.poseidon.services.licence.Licence.Status lstatus = null;
            // An explicit state from the configuration takes precedence over the feature status
            // and the dates.
            if (configLicences[j].getState() != null)
            {
              lstatus = toNewState(configLicences[j].getState());
            }
            else
            {
              int status = features.getStatus();
              
              // The fallback order is status 2 or 3 first, then an end date before now gives
              // EXPIRED, then a start date after now gives INACTIVE; a licence matching none of
              // these keeps a null status.
              Date todaydate = new GregorianCalendar().getTime();
              
              lstatus = toStatus(status);
              if ((lstatus == null) && (endDate.before(todaydate))) {
                lstatus = com.nokia.em.poseidon.services.licence.Licence.Status.EXPIRED;
              }
              if ((lstatus == null) && (aux.after(todaydate))) {
                lstatus = com.nokia.em.poseidon.services.licence.Licence.Status.INACTIVE;
              }
            }
            l.setStatus(lstatus);
            
            // Target, vendor, customer, issuer, description and type are the same fixed strings
            // for every record.
            List<String> ft = new ArrayList();
            ft.add(strings[7]);
            l.setTargets(ft);
            
            l.setVendor(strings[5]);
            l.setCustomer(strings[6]);
            
            l.setIssuer(strings[8]);
            l.setDescription(strings[9]);
            
            boolean found = false;
            // For a repeated code, the newly built l is dropped and only the feature name and
            // state go into the first matching record, so one licence collects the features of
            // several items.
            if (this.licences.size() > 0) {
              for (com.nokia.em.poseidon.services.licence.Licence licence1 : this.licences) {
                if (configLicences[j].getCode().equals(licence1.getCode()))
                {
                  licence1.putFeatureName(valueOf, aux2);
                  licence1.putFeatureState(valueOf, getStatusText(aux3.intValue()));
                  found = true;
                  break;
                }
              }
            }
            if (!found) {
              this.licences.add(l);
            }
          }
          catch (Exception e)
          {
            // A failure on one licence is logged and skipped, and the remaining licences are still
            // processed.
            this.logger.error(strings[11], e);
          }
        }
      }
    } else {
      // A null array is only logged at debug level, and the list stays empty after reload.
      this.logger.debug(strings[4]);
    }
   
  }
  
  private static final String[] strings;
  
  static {
    strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  }
  
  // Each character is XOR-masked with a five-value key.
  private static String decode(String s)
  {
    // As in the checker's decode, the mask follows position modulo 5, so decoding twice restores
    // the input, and the results are interned.
    char[] chars = s.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 5)
      {
      case 0: 
        mask = 40;
        break;
      case 1: 
        mask = 31;
        break;
      case 2: 
        mask = 27;
        break;
      case 3: 
        mask = 79;
        break;
      default: 
        mask = 93;
        break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }
}
