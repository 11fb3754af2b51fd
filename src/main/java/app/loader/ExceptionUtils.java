/*
 * Holds a rethrow helper together with static counters and methods that return fixed numbers.
 */
package app.loader;

public class ExceptionUtils {
   public static int counterOne = 1;
   public static int counterTwo = 2;

   /**
    * Rethrows the given Throwable unchanged, and passing null makes the throw itself raise a
    * NullPointerException.
    */
   public static void sneakyThrow(Throwable e) throws Throwable {
      throw e;
   }

   public static int eightyThree() {
      return 83;
   }

   public static int two() {
      return 2;
   }

   public static int counterThree = 77;
}
