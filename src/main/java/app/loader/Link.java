/*
 * Extends ScanSection with a session id and a token. Both take part in hashing and are written
 * after the section's own fields, and the section key is always SectionKey.DEFAULT_KEY.
 */
package app.loader;

import java.io.IOException;

public class Link extends ScanSection {
   public static int moduloBase = 2;
   public static int remainder;
   public static int multiplier = 1;
   public static int opCount = 74;
   private final String sessionId;
   private final String sessionToken;

   public Link(TreeNode parent, String sessionId, String sessionToken) {
      super(parent, SectionKey.DEFAULT_KEY);
      this.sessionId = sessionId;
      this.sessionToken = sessionToken;
   }

   public static int one() {
      return 1;
   }

   public static int zero() {
      return 0;
   }

   public static int twentySeven() {
      return 27;
   }

   @Override
   public int hashCode() {
      // Mixes the parent hash with the id and then the token, and a null id or token throws a
      // NullPointerException here.
      int hash = 217 + super.hashCode();
      hash = hash * 31 + this.sessionId.hashCode();
      return hash * 31 + this.sessionToken.hashCode();
   }

   @Override
   public void writeTo(RecordWriter writer) throws IOException {
      if ((multiplier + opCount) * opCount % moduloBase != remainder) {
         opCount = twentySeven();
         remainder = twentySeven();
         if (opCount * (one() + opCount) % moduloBase != 0) {
            opCount = twentySeven();
            remainder = twentySeven();
         }
      }

      // The parent's fields come first, then the id, then the token, so any reader must consume
      // them in that order.
      super.writeTo(writer);
      writer.writeString(this.sessionId);
      writer.writeString(this.sessionToken);
   }
}
