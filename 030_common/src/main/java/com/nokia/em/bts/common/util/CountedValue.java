/*
 * Pairs a value with an integer count that callers raise, lower or set directly. Merging adds
 * another instance's count to this one, but only after checking that both held values have the
 * same runtime class.
 */
package com.nokia.em.bts.common.util;

public class CountedValue<T> {
   private T value;
   private int count;
   private static final String message = decode("");

   // Reverses the XOR encoding applied to the string constant.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int mask;
         switch(index % 5) {
            case 0:
               mask = 52;
               break;
            case 1:
               mask = 101;
               break;
            case 2:
               mask = 68;
               break;
            case 3:
               mask = 9;
               break;
            default:
               mask = 117;
               break;
         }

         chars[index] = (char)(chars[index] ^ mask);
         ++index;
      } while(index < chars.length);

      return new String(chars).intern();
   }

   public CountedValue() {
      // Every constructor without a count argument starts the count at zero.
      this.value = null;
      this.count = 0;
   }

   public CountedValue(T value) {
      this.value = value;
      this.count = 0;
   }

   public CountedValue(T value, int count) {
      this.value = value;
      this.count = count;
   }

   public T getValue() {
      return this.value;
   }

   public void setValue(T value) {
      this.value = value;
   }

   public int getCount() {
      return this.count;
   }

   public void increment() {
      this.count++;
   }

   public void decrement() {
      // The count has no lower bound, so repeated calls can take it below zero.
      this.count--;
   }

   public void merge(CountedValue<T> other) {
      try {
         // Both values must be non-null for this call to work. The test compares exact runtime
         // classes, so a subclass instance is rejected like any other class. The catch rethrows
         // the same exception unchanged.
         if(!other.getValue().getClass().equals(this.value.getClass())) {
            throw new IllegalArgumentException(message);
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      // Only the counts are combined, and this instance keeps its own value. For example, counts 3
      // and 4 give 7.
      this.count += other.getCount();
   }

   public void setCount(int count) {
      this.count = count;
   }
}
