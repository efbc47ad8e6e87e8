/*
 * Holds the editable state of an automatic registration. It keeps a live HW event and a baseline
 * taken from it, plus the site name in a current and a last-saved form. The constructor and
 * refresh() pull the name from the site model that getSiteModel4 fetches through the runtime
 * service registry. Edits are found by comparing live values against saved ones, and
 * commitChanges() makes the live values the new saved ones. Mutating methods finish with
 * modelUpdated(this).
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementEvent;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.widgets.spinner.NumberSpinnerModel;

import java.util.Map;
import java.util.Set;

/**
 * Model for AutoConnect registration
 */
public class AutoConnectModel extends AbstractModel {
  public static final int SPINNER_VALUE = 1;
  public static final int SPINNER_MAX = 30;
  public static final int SPINNER_MIN = 1;

  public static final int LIMIT_HIGH = 50;
  public static final int LIMIT_BUFFER = 128;
  public static final int LIMIT_STEP = 1;
  public static final int LIMIT_SMALL = 32;
  public static final int LIMIT_UNIT = 1;
  public static final int LIMIT_PORT = 65535;
  public static final int LIMIT_MIN = 1;
  public static final int LIMIT_ID = 4094;

  private NumberSpinnerModel spinner;

  private static final String emptyString = ""; //$NON-NLS-1$
  
  private HwManagementEvent activeHwState;
  private HwManagementEvent baselineHwState;

  /**
   * Current version of site name
   */
  private String currentName;
  /**
   * Last saved version of site name
   */
  private String savedName;
  
  private ChangeTracker tracker;

  private MessageBundle localizer = MessageBundleFactory.getInstance().getBundle(getClass());
   
  /**
   * Both names start empty and both events start as new objects, and then refreshSiteName() may
   * load the site name into currentName and savedName at once.
   */
  public AutoConnectModel()
  {
      activeHwState = new HwManagementEvent();
      baselineHwState = new HwManagementEvent();
      currentName = emptyString;
      savedName = emptyString;
      tracker = new ChangeTracker();
      refreshSiteName();
  }

  /**
   * Marks both events NOT_INITIALIZED and then commits, so the baseline is re-taken from the
   * active event and savedName takes currentName, which leaves isNameChanged() false.
   */
  public void reset() {
      activeHwState.setStatus(HwManagementEvent.Status.NOT_INITIALIZED);
      baselineHwState.setStatus(HwManagementEvent.Status.NOT_INITIALIZED);
      commitChanges();
      modelUpdated(this);
    }
  
  /**
   * Unlike reset(), this does not commit, so a pending name edit still counts as a change
   * afterwards.
   */
  public void deactivate()
  {
      activeHwState.setStatus(HwManagementEvent.Status.INACTIVE);
      baselineHwState.setStatus(HwManagementEvent.Status.INACTIVE);
      modelUpdated(this);
  }

  /**
   * Created on first call and reused after that, so every caller shares one spinner bounded by
   * SPINNER_MIN and SPINNER_MAX (1 to 30).
   */
  public NumberSpinnerModel getSpinner() {
    if (spinner == null) {
      spinner = new NumberSpinnerModel(SPINNER_VALUE, SPINNER_MIN, SPINNER_MAX, SPINNER_VALUE);
    }
    return spinner;
  }

  /**
   * The event is committed before it becomes active, and the baseline is taken from its copy()
   * right after, so later edits are measured against the state as applied.
   */
  public void applyHwState(HwManagementEvent evt) {
    evt.commit();
    activeHwState = evt;
    baselineHwState = activeHwState.copy();
    modelUpdated(this);
  }

  /**
   * Repeats the service lookup on every call, and getDisplayName and getSiteLabel call it several
   * times each.
   */
  public AbstractSiteModel getSiteModel4() {
    BTSHwModelService hwModelService =
        (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    return hwModelService.getSiteModel(AbstractSiteModel.class);
  }

  /**
   * With no site model, nothing changes. A name equal to strings[0] is treated as empty. A name
   * that differs from currentName replaces both fields, which discards an unsaved edit.
   */
  public void refreshSiteName() {
      AbstractSiteModel siteModel = null;
      siteModel = getSiteModel4();
      String siteName;
      if (siteModel != null) {
        if (siteModel.getSiteName() != null) {
          if (siteModel.getSiteName().equals(strings[0])) {
            siteName = emptyString;
          }
          else {
            siteName = siteModel.getSiteName();
          }
          if (!siteName.equals(currentName)) {
            currentName = siteName;
            savedName = currentName;
          }
          // Only with singlePass set does a non-null name fall through to the clearing step below.
          // A null site name always reaches it.
          if (!AutoConnectFlags.singlePass) {
            return;
          }
        }
        if (emptyString.equals(currentName) == false) {
          currentName = emptyString;
          savedName = emptyString;
        }
      }      
  }

  /**
   * Reverts only the name; the HW state is left as it is.
   */
  public void revertName() {
    currentName = savedName; 
    modelUpdated(this);
  }

  public HwManagementEvent getBaselineHwState() {
    return baselineHwState;
  }

  public void setBaselineHwState(HwManagementEvent baselineHwState) {
    this.baselineHwState = baselineHwState;
  }

  public HwManagementEvent getActiveHwState() {
    return activeHwState;
  }

  public void setActiveHwState(HwManagementEvent activeHwState) {
    this.activeHwState = activeHwState;
  }

  public String getCurrentName() {
    return currentName;
  }

  public String getSavedName() {
    return savedName;
  }

  public void setSavedName(String savedName) {
    this.savedName = savedName;
  }

  public void refresh() {
    refreshSiteName();
    modelUpdated(this);
  }

  /**
   * Uses localized strings[3] when the site model's display name is empty and strings[2] when
   * there is no site model. That display name must not be null, because isEmpty() is called on it
   * directly.
   */
  public String getDisplayName() {
    if (getSiteModel4() != null) {
      if (getSiteModel4().getDisplayName().isEmpty()) {
        return localizer.getString(strings[3]);
      }
      return getSiteModel4().getDisplayName();
    }
    return localizer.getString(strings[2]);
  }

  /**
   * currentName must not be null here, since equals is called on it.
   */
  public boolean isNameChanged() {
    return !currentName.equals(savedName);
  }

  /**
   * Walks the active entries and looks each key up in the baseline. A change counts only when the
   * values differ and the baseline item reports isChanged(). The first such entry returns true.
   * With singlePass set, only the first entry is checked. An empty active state gives false. Each
   * active key must exist in the baseline, because the baseline item is used unchecked.
   */
  public boolean isHwChanged() {
      boolean singlePass = AutoConnectFlags.singlePass;
      boolean changed = false;
      Set<Map.Entry> activeSet = (Set<Map.Entry>) (Set) activeHwState.entrySet();
      for (Map.Entry activeHwItemEntry : activeSet) {
          HwManagementEvent.HwItem activeHwItem = (HwManagementEvent.HwItem) activeHwItemEntry.getValue();
          String key = (String) activeHwItemEntry.getKey();
          HwManagementEvent.HwItem baselineHwItem = (HwManagementEvent.HwItem) baselineHwState.get(key);
          if (!activeHwItem.getValue().equals(baselineHwItem.getValue()) && baselineHwItem.isChanged()) {
              changed = true;
              break;
          }
          if (singlePass) {
              break;
          }
      }
      return changed; 
  }
  
  /**
   * Needs the four descriptive fields of the active event to be non-empty before asking the event
   * itself.
   */
  public boolean isComplete() {
    return hasRequiredFields() && activeHwState.isComplete();
  }

  private boolean hasRequiredFields() {
    return !StringUtils.isEmpty(activeHwState.getName())
    && !StringUtils.isEmpty(activeHwState.getType())
    && !StringUtils.isEmpty(activeHwState.getVersion())
    && !StringUtils.isEmpty(activeHwState.getLocation());
  }
  
    public boolean hasChanges() {
        return isNameChanged() || isHwChanged();
    }


    /**
     * Afterwards isNameChanged() stays false until currentName or savedName changes again.
     */
    public void commitChanges() {
      baselineHwState = activeHwState.copy();
      savedName = currentName;
      modelUpdated(this);
    }

    public ChangeTracker getTracker() {
      return tracker;
    }

    public String getSiteId() {
    	return getSiteModel4() != null ? getSiteModel4().getSiteId() : null;
    }

    /**
     * Returns null without a site model; a site model with a null label gives strings[1].
     */
    public String getSiteLabel() {
    	if (getSiteModel4() != null) {
    		return getSiteModel4().getSiteLabel() != null ? getSiteModel4().getSiteLabel() : strings[1];
    	}
    	return null;
    }

  private static final String[] strings;

  /**
   * Fills strings once at class load. Each pass XORs the pending text's characters with one of
   * five values picked by index modulo 5, interns the result and stores it at slot i. The switch
   * on j then picks the next slot, so slots fill in the order 0, 1, 2, 3, and the array is
   * assigned to strings when j reaches 2.
   */
  static
  {
      String as[] = new String[4];
      String as1[] = as;
      int i = 0;
      String s = "";
      int j = -1;
      outer:
      do
      {
          String s1 = s;
          int k = j;

          char ac[] = s1.toCharArray();
          int l = ac.length;
          int i1 = 0;
          int j1=1;
          if( l <= 1 )
              j1=0;
              
          do
          {
              if( j1 == 0 )
              {
                  int ia=0;
                  switch (i1 % 5)
                  {
                      case 0: // '\0'
                          ia = 83;
                          break;

                      case 1: // '\001'
                          ia = 99;
                          break;

                      case 2: // '\002'
                          ia = 125;
                          break;

                      case 3: // '\003'
                          ia = 92;
                          break;

                      default:
                          ia = 118;
                          break;
                  }
                  ac[i1] = (char)(ac[i1] ^ ia);
                  i1++;

                  j1 = 1;
                  continue;
              }
              if (l <= i1)
                  break;
              j1 = 0;
          } while (true);

          s1 = (new String(ac)).intern();
          
          int index=k;
          switch( index)
          {
              case 0: // '\0'
                  as[i] = s1;
                  as = as1;
                  i = 2;
                  s = "";
                  j = 1;
                  break;

              case 1: // '\001'
                  as[i] = s1;
                  as = as1;
                  i = 3;
                  s = "";
                  j = 2;
                  break;

              case 2: // '\002'
                  as[i] = s1;
                  strings = as1;
                  break outer;

              default:
                  as[i] = s1;
                  as = as1;
                  i = 1;
                  s = "";
                  j = 0;
                  break;
          }
      } while (true);
  }
}

/* vim: set shiftwidth=4:ts=4:expandtab: */
