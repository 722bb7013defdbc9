/*
 * Wraps JSON parsing so that malformed input yields null instead of an exception, and builds
 * country and language entries only when a name is present. parseJsonObjectOrNull returns an
 * org.json object, while parseArrayOrNull and parseObjectOrNull return Gson types. All three
 * reject a null string with an exception from Intrinsics before parsing.
 */
package app.util;

import com.renmera.phoneivr.db.room.entry.IvrCountryEntry;
import com.renmera.phoneivr.db.room.entry.IvrLanguageEntry;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public final class IvrDataKt {
   
   public static final JSONObject parseJsonObjectOrNull(String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");

      JSONObject obj;
      try {
         // A JSONException, from bad text or from text that is not an object, ends up as null.
         obj = new JSONObject(str);
      } catch (IllegalStateException e) {
         obj = null;
      } catch (JsonSyntaxException e) {
         obj = null;
      } catch (JSONException e) {
         obj = null;
      }

      return obj;
   }

   /**
    * Returns null when parsing fails with IllegalStateException or JsonSyntaxException, for example when the text
    * is not an array.
    */
   public static final JsonArray parseArrayOrNull(String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");

      JsonArray result;
      JsonArray parsed;
      try {
         parsed = JsonParser.parseString(str).getAsJsonArray();
      } catch (IllegalStateException e) {
         result = null;
         return result;
      } catch (JsonSyntaxException e) {
         result = null;
         return result;
      }

      result = parsed;
      return result;
   }

   public static final JsonObject parseObjectOrNull(String str) {
      Intrinsics.checkNotNullParameter(str, "<this>");

      JsonObject result;
      JsonObject parsed;
      try {
         // getAsJsonObject throws IllegalStateException for valid JSON that is not an object, such
         // as "[1]", so that input also returns null.
         parsed = JsonParser.parseString(str).getAsJsonObject();
      } catch (IllegalStateException e) {
         result = null;
         return result;
      } catch (JsonSyntaxException e) {
         result = null;
         return result;
      }

      result = parsed;
      return result;
   }

   public static final IvrCountryEntry createCountryEntry(String name, int code) {
      IvrCountryEntry entry;
      // A null name gives null; the code is passed through unchecked.
      if (name != null) {
         entry = new IvrCountryEntry(name, code);
      } else {
         entry = null;
      }

      return entry;
   }

   public static final IvrLanguageEntry createLanguageEntry(String name, int code) {
      IvrLanguageEntry entry;
      // Same rule as createCountryEntry, for language entries.
      if (name != null) {
         entry = new IvrLanguageEntry(name, code);
      } else {
         entry = null;
      }

      return entry;
   }
}
