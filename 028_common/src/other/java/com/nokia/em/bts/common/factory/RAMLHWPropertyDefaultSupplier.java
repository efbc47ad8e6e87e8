/*
 * Supplies values for RAML property paths from one of two sources. A boolean supplier picks the
 * source on each lookup: when it is true, values come from a named section of the BTS properties;
 * otherwise they come from the site model's hardware model. Every supplier is called again on each
 * lookup, so the result tracks the current state behind it. A fixed default map, built at
 * construction from a translated message, answers getDefault separately.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.btsproperties.BtsPropertiesParser;
import com.nokia.em.bts.common.commissioning.core.CommissioningContext;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.metadata.PropertyDefaults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

public class RAMLHWPropertyDefaultSupplier implements PropertyDefaults {
   private Supplier<SiteModel> siteModelSupplier;
  private Supplier<BtsPropertiesParser> propertiesSupplier;
  private Supplier<String> keySupplier;
  private Supplier<Boolean> enabledSupplier;	
  private Map<String, String> defaults;
  private Translator messages = TranslatorFactory.getInstance().createTranslator(getClass());
  private static final String[] strings;

  static {
    strings = new String[] { decode(""), decode(""), decode("") };
  }

  /**
   * Decodes an encoded string constant.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 45;
          break;
        case 1:
          mask = 56;
          break;
        case 2:
          mask = 11;
          break;
        case 3:
          mask = 2;
          break;
        default:
          mask = 107;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

	public RAMLHWPropertyDefaultSupplier() {	
		// The lambdas defer each FactoryFlags and CommissioningContext read until a lookup
		// actually runs, not when the object is built.
		this(() -> FactoryFlags.getSiteModel(), () -> CommissioningContext.getBtsProperties(), () -> FactoryFlags.getKey() , () -> FactoryFlags.isEnabled());
	}
		
	public RAMLHWPropertyDefaultSupplier(Supplier<SiteModel> siteModelSupplier, Supplier<BtsPropertiesParser> propertiesSupplier, Supplier<String> keySupplier,
			Supplier<Boolean> enabledSupplier) {
    // The shared counter is read before the null check, but it is written back only when
    // ScfUpdateFlags.active is set.
    int count = FactoryFlags.count;
    // Any null supplier throws IllegalArgumentException before a field is assigned.
    requireNonNull(siteModelSupplier, propertiesSupplier, keySupplier, enabledSupplier);
		// This works before the suppliers are stored because field initializers, including
		// messages, have already run.
		this.defaults = loadDefaults();
    this.siteModelSupplier = siteModelSupplier;
    this.propertiesSupplier = propertiesSupplier;
    this.keySupplier = keySupplier;
    this.enabledSupplier = enabledSupplier;
    // Each construction while the flag is active raises FactoryFlags.count by one; for example, a
    // count of 3 becomes 4.
    if (ScfUpdateFlags.active) {
      count++;
      FactoryFlags.count = count;
    }
  }

  /**
   * Looks up value of given RAML property
   *
   * @param id
   *           RAML property path
   * @return Returns value of given property.
   * @throws IllegalArgumentException
   *           if the parameter id is null.
   */
  public String lookupValue(String id) {
    requireNonNull(id);
    // If the enabled supplier returns null, the lookup returns null and neither source is
    // consulted.
    return Optional.ofNullable(enabledSupplier.get()).map(enabled -> resolve(enabled, id)).orElse(null);
	}

	/**
	 * Returns default value for given property.
	 *
	 * @param id
	 *            RAML property path
	 * @return default value of the property.
	 */
	public String getDefault(String id) {
		return defaults.get(id);
	}

  private String resolve(boolean enabled, String id) {
    // For example, when enabled is true and the properties lookup finds nothing, the result is
    // null; the code does not fall back to the site model.
    if (enabled) {
      try {
        return resolveFromProperties(id);
      } catch (IllegalArgumentException e) {
        throw e;
      }
    }
    return resolveFromModel(id);
  }

	/**
	 * Returns mapping between raml paths and default values.
	 *
	 * @return mapping between raml paths and default values as a {@link Map}.
	 */
	private Map<String, String> loadDefaults() {
		// The map holds exactly one entry, so getDefault returns null for every other id.
		Map<String, String> defaults2 = new HashMap<String, String>();
		defaults2.put(strings[0],
				messages.translate(strings[1]));
		return defaults2;
  }
	

  private String resolveFromProperties(String id) {
    return Optional.ofNullable(propertiesSupplier.get()).map(properties -> resolveProperty(id, properties)).orElse(null);
  }

  private String resolveProperty(String id, BtsPropertiesParser properties) {
    // A null key, a missing section or a missing property each end the chain with null.
    return Optional.ofNullable(keySupplier.get()).map(key -> properties.findSectionByName(key)).map(section -> section.getProperty(id)).orElse(null);
  }

  private String resolveFromModel(String id) {
    return Optional.ofNullable(siteModelSupplier.get()).map(site -> resolveFromSiteModel(id, site)).orElse(null);
  }

  private String resolveFromSiteModel(String id, SiteModel site) {
    // A null at any step from cabinet to hardware model to model object yields null instead of
    // throwing.
    return Optional.of(site).map(SiteModel::getCabinetModel).map(CabinetModel::getHwModel).map(HwModel::getModelObject).
      map(model -> model.getValue(id)).orElse(null);
  }
  private void requireNonNull(Object... parameters) {
    // The exception is thrown as soon as the stream meets the first null argument, so later
    // arguments are not checked.
    Arrays.asList(parameters).stream().filter(parameter -> parameter == null).forEach(nullObject -> { throw new IllegalArgumentException(strings[2]); });
  }
}
