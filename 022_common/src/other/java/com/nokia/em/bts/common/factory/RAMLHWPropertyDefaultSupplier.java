/*
 * Supplies HW property values and display names for RAML metadata. getValue asks the offline flag
 * supplier which source to use. When offline, the value is a public property of the HW resource
 * that the BTS properties hold for the current product code. When online, it is a custom attribute
 * of the core editable model of the master BB model in the site model's cabinet. A null anywhere
 * along either chain, including a null flag, yields null instead of an exception. The no-argument
 * constructor binds the suppliers to StaticInfo and BPFHelper; the other constructor accepts any
 * suppliers.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.btsproperties.BTSProperties;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLHWPropertySupplier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class RAMLHWPropertyDefaultSupplier implements RAMLHWPropertySupplier
{
  /**
   * Each supplier is queried on every lookup, so a change in the state it reads is seen at the
   * next call.
   */
  private Supplier<SiteModel> mySiteModelSupplier;
  private Supplier<BTSProperties> myBTSPropsSupplier;
  private Supplier<String> myProductCodeSupplier;
  private Supplier<Boolean> myOfflineFlagSupplier;

  private Map<String, String> myPropertyDisplayNames;
  /**
   * This field initializer runs before the constructor body, so createPropertyNames can already
   * use the bundle.
   */
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  public RAMLHWPropertyDefaultSupplier()
  {
    this(() -> StaticInfo.getSiteModel(),
         () -> BPFHelper.getBTSProperties(),
         () -> StaticInfo.getProductCode(),
         () -> StaticInfo.isOfflineMode());
  }

  public RAMLHWPropertyDefaultSupplier(Supplier<SiteModel> siteModelSupplier,
      Supplier<BTSProperties> btsPropsSupplier, Supplier<String> productCodeSupplier,
      Supplier<Boolean> offlineFlagSupplier)
  {
    // A null supplier raises IllegalArgumentException before any field is set.
    validateNullArgument(siteModelSupplier, btsPropsSupplier, productCodeSupplier, offlineFlagSupplier);
    myPropertyDisplayNames = createPropertyNames();

    mySiteModelSupplier = siteModelSupplier;
    myBTSPropsSupplier = btsPropsSupplier;
    myProductCodeSupplier = productCodeSupplier;
    myOfflineFlagSupplier = offlineFlagSupplier;
  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.frameworks.raml.metadata.RAMLHWPropertySupplier#getValue(java.lang.String)
   */
  public String getValue(String property)
  {
    // A null property name throws IllegalArgumentException; a null offline flag returns null
    // without reading either source.
    validateNullArgument(property);
    return Optional.ofNullable(myOfflineFlagSupplier.get())
        .map(offlineFlag -> getValue(offlineFlag.booleanValue(),property))
        .orElse(null);

  }

  /* (non-Javadoc)
   * @see com.nokia.em.poseidon.frameworks.raml.metadata.RAMLHWPropertySupplier#getDisplayName(java.lang.String)
   */
  public String getDisplayName(String property)
  {
    // Only "HW.Release" has a display name; any other property gives null.
    return myPropertyDisplayNames.get(property);
  }

  private String getValue(boolean offlineFlag, String property)
  {
    if (offlineFlag)
    {
      return getOfflineProperty(property);
    }
    return getOnlineProperty(property);
  }

  private Map<String, String> createPropertyNames()
  {
    Map<String, String> propertyNames = new HashMap<>();
    propertyNames.put("HW.Release", myRB.getString("BPF.HW.Release"));
    return propertyNames;
  }

  private String getOfflineProperty(String property)
  {
    return Optional.ofNullable(myBTSPropsSupplier.get())
                   .map( btsProperties -> getOfflineProperty(property,btsProperties))
                   .orElse(null);
  }

  private String getOfflineProperty(String property, BTSProperties btsProperties)
  {
    // The chain goes from product code to the HW resource for that code to its public property; if
    // any of these is null, the result is null.
    return Optional.ofNullable(myProductCodeSupplier.get())
                   .map( productCode -> btsProperties.getHWResourceByProductCode(productCode))
                   .map( hwResource -> hwResource.getPublicProperty(property))
                   .orElse(null);
  }

  private String getOnlineProperty(String property)
  {
    return Optional.ofNullable(mySiteModelSupplier.get())
    .map(siteModel -> getOnlineProperty(property, siteModel))
    .orElse(null);
  }

  private String getOnlineProperty(String property, SiteModel siteModel)
  {
    // Optional.of is used because the caller has already filtered out a null site model; each
    // later step yields null when the cabinet, master BB model, core editable model or attribute
    // is missing.
    return Optional.of(siteModel)
        .map(sModel -> sModel.getCabinet())
        .map(cabinetModel -> cabinetModel.getMasterBBModel())
        .map(objectModel -> objectModel.getCoreEditableModel())
        .map(configModel -> configModel.getCustomAttributeValue(property))
        .orElse(null);
  }

  /**
   * Throws when any argument is null; an empty argument list passes.
   */
  private void validateNullArgument(Object... args)
  {
    Arrays.asList(args).stream()
                          .filter(arg -> arg == null)
                          .forEach(argument -> { throw new IllegalArgumentException("Cannot have null argument");});
  }
}
