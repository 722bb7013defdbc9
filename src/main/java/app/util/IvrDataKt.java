package app.util;

import com.renmera.phoneivr.db.room.entry.IvrCountryEntry;
import com.renmera.phoneivr.db.room.entry.IvrLanguageEntry;

import kc.o_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.g_2;
import app.api.m_2;
import app.api.s_2;

public final class IvrDataKt {
   
   /**
    * Returns null instead of throwing when str is not a valid JSON object.
    */
   public static final JSONObject parseJsonObjectOrNull(String str) {
      o_2.f(str, "<this>");

      JSONObject obj;
      try {
         obj = new JSONObject(str);
      } catch (IllegalStateException e) {
         obj = null;
      } catch (s_2 e) {
         obj = null;
      } catch (JSONException e) {
         obj = null;
      }

      return obj;
   }

   /**
    * Returns null when parsing fails with IllegalStateException or s_2, for example when the text
    * is not an array.
    */
   public static final g_2 parseArrayOrNull(String str) {
      o_2.f(str, "<this>");

      g_2 result;
      g_2 parsed;
      try {
         parsed = p8.o_2.c(str).d();
      } catch (IllegalStateException e) {
         result = null;
         return result;
      } catch (s_2 e) {
         result = null;
         return result;
      }

      result = parsed;
      return result;
   }

   /**
    * Works like parseArrayOrNull but expects an object, and any failure besides the two caught
    * exceptions still propagates.
    */
   public static final m_2 parseObjectOrNull(String str) {
      o_2.f(str, "<this>");

      m_2 result;
      m_2 parsed;
      try {
         parsed = p8.o_2.c(str).f();
      } catch (IllegalStateException e) {
         result = null;
         return result;
      } catch (s_2 e) {
         result = null;
         return result;
      }

      result = parsed;
      return result;
   }

   /**
    * A null name gives a null entry and never an entry with a null name.
    */
   public static final IvrCountryEntry createCountryEntry(String name, int code) {
      IvrCountryEntry entry;
      if (name != null) {
         entry = new IvrCountryEntry(name, code);
      } else {
         entry = null;
      }

      return entry;
   }

   public static final IvrLanguageEntry createLanguageEntry(String name, int code) {
      IvrLanguageEntry entry;
      if (name != null) {
         entry = new IvrLanguageEntry(name, code);
      } else {
         entry = null;
      }

      return entry;
   }
}
