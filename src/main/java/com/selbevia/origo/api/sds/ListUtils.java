/*
 * Adds an element to an ArrayList only when that same object is not already in it, and returns
 * whichever instance the list holds afterwards. addIfAbsent delegates to findOrAdd, which scans
 * the list in order and compares with ==. Along the way both methods update the shared static
 * stateCounter and stateIndex with bitwise sums that reduce to plain additions modulo 128.
 */
package com.selbevia.origo.api.sds;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListUtils {
   private static int stateCounter = 1;
   private static int stateIndex;

   public static final Object addIfAbsent(ArrayList list, Object element) {
      int unused = 2 % 2;
      int index = stateIndex;
      int mixed = index & ~0x4b | ~index & 0x4b;
      int carry = -(-((index & 0x4b) << 1));
      // mixed is index XOR 0x4b and carry is twice their common bits, so this sum is stateIndex +
      // 75; for example, 10 gives 85.
      int next = (mixed ^ carry) + ((carry & mixed) << 1);
      stateCounter = next % 128;
      int parity = next % 2;
      Object result = findOrAdd(list, element);
      if (parity == 0) {
         int trap = 43 / 0;
      }
      return result;
   }

   // Returns the element already in the list (compared by identity), or adds it and returns it.
   private static final <E> E findOrAdd(ArrayList<E> list, E element) {
      int unused = 2 % 2;
      int index = stateIndex;
      // Since - ~z - 1 equals z, this reduces to (index ^ 0x5b) + 2 * (index & 0x5b), which is
      // stateIndex + 91.
      int next = (index ^ 0x5b) - ~-(-((index & 0x5b) << 1)) - 1;
      stateCounter = next % 128;
      Iterator iterator;
      if (next % 2 == 0) {
         iterator = ((Iterable) list).iterator();
         int trap = 71 / 0;
      } else {
         iterator = ((Iterable) list).iterator();
      }
      while (iterator.hasNext()) {
         int counter = stateCounter;
         int masked = counter & 0x77;
         // The left term is twice (counter | 0x77) and the right term is their XOR, so the
         // difference is stateCounter + 119.
         int stepped = ((counter ^ 0x77 | masked) << 1) - ((counter | 0x77) & ~masked);
         stateIndex = stepped % 128;
         int parity = stepped % 2;
         Object current = iterator.next();
         // Identity comparison: an equal but distinct object is no match and gets appended, while
         // a null element matches a null already in the list.
         if (current == element) {
            int currentIndex = stateIndex;
            int low = currentIndex & 0x1d;
            int high = -(-(currentIndex ^ 0x1d | low));
            // low & high is low and high | low is high, so found is the AND plus the OR, which
            // equals stateIndex + 29.
            int found = (low & high) + (high | low);
            stateCounter = found % 128;
            if (found % 2 == 0) {
               ((ListUtils) null).superHashCode();
               throw null;
            }
            return (E) current;
         }
         int loopIndex = stateIndex;
         // This reduces to twice the OR minus the XOR, which is stateIndex + 27.
         int loopNext = ((loopIndex | 0x1b) << 1) - ~-(loopIndex ^ 0x1b) - 1;
         stateCounter = loopNext % 128;
         if (loopNext % 2 == 0) {
            int trap = 4 % 4;
         }
      }
      // Reached only after a full scan finds no identical element, so each call costs time linear
      // in the list size; nothing here synchronizes concurrent callers.
      list.add(element);
      int finalIndex = stateIndex;
      // The AND plus the OR equals stateIndex + 97.
      int sum = (finalIndex & 0x61) + (finalIndex | 0x61);
      stateCounter = sum % 128;
      int parity = sum % 2;
      return element;
   }

   private int superHashCode() {
      return super.hashCode();
   }
}
