/*
 * A base for mutable sets of map entries whose contains and remove accept any object. Each narrows
 * the argument to Map.Entry and hands it to an abstract hook, returning false for null or
 * non-entry input without calling the subclass.
 */
package app.collection;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.AbstractMutableSet;

public abstract class EntrySetBase<E extends Map.Entry<? extends K, ? extends V>, K, V> extends AbstractMutableSet<E> {
   public abstract boolean containsEntryImpl(Map.Entry<? extends K, ? extends V> entry);

   public abstract boolean removeEntryImpl(Map.Entry<?, ?> entry);

   /**
    * Rejects a null element with an exception before delegating.
    */
   public final boolean containsEntry(E element) {
      Intrinsics.checkNotNullParameter(element, "element");
      return this.containsEntryImpl(element);
   }

   @Override
   public final boolean contains(Object element) {
      Map.Entry entry;
      if (element instanceof Map.Entry) {
         entry = (Map.Entry)element;
      } else {
         entry = null;
      }

      Map.Entry checked;
      if (entry != null) {
         checked = entry;
      } else {
         checked = null;
      }

      boolean result;
      if (checked != null) {
         // The cast to E is unchecked, so an entry of any key and value types reaches
         // containsEntryImpl.
         result = this.containsEntry((E) checked);
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final boolean remove(Object element) {
      Map.Entry entry;
      if (element instanceof Map.Entry) {
         entry = (Map.Entry)element;
      } else {
         entry = null;
      }

      Map.Entry checked;
      if (entry != null) {
         checked = entry;
      } else {
         checked = null;
      }

      boolean result;
      if (checked != null) {
         // Goes straight to removeEntryImpl, which takes entries of any types, skipping the null
         // check that containsEntry makes.
         result = this.removeEntryImpl(checked);
      } else {
         result = false;
      }

      return result;
   }
}
