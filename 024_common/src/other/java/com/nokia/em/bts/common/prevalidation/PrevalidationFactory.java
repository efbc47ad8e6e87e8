package com.nokia.em.bts.common.prevalidation;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.services.prevalidation.ValidationServer;

/**
 * Factory class for creating validation server
 * 
 */
public final class PrevalidationFactory {

   /** Encoded text constants. */
   private static final String[] TEXT = decode(new String[] {"", "", ""},
      new int[] {76, 15, 97, 14, 32});

   /**
    * private constructor.
    */
   private PrevalidationFactory() {
   }

   /**
    * Creates the validation server selected by the runtime properties.
    * 
    * @return validation server
    */
   public static ValidationServer create() {
      final boolean enabled = PoseidonRuntime.getInstance().getProperties()
         .getBoolean(TEXT[1]);
      return instantiate(enabled ? TEXT[0] : TEXT[2]);
   }

   /**
    * Instantiate prevalidation plug-in based on key passed
    *
    * @param prevalidatorKey key argument
    *
    * @return validation server
    */
   private static ValidationServer instantiate(String prevalidatorKey) {
      try {
         final String pluginClass = MessageBundleFactory.getInstance()
            .getDefaultBundle().getString(prevalidatorKey);
         return (ValidationServer) Class.forName(pluginClass).newInstance();
      } catch (final Exception e) {
         return new PrevalidationMediatorImpl();
      }
   }

   /**
    * Decodes text constants by XOR with a repeating mask.
    *
    * @param encoded the encoded texts
    * @param mask the mask values
    * @return the decoded texts
    */
   private static String[] decode(String[] encoded, int[] mask) {
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            chars[pos] = (char) (chars[pos] ^ mask[pos % mask.length]);
         }
         decoded[index] = new String(chars).intern();
      }
      return decoded;
   }
}
