/*
 * Gives typed get and put over the private "free_sp" SharedPreferences file and picks the accessor
 * from the simple class name of the value. String, Integer, Long, Float, Boolean and Double are
 * supported, and Double is stored as a float. For any other type, get returns null and put applies
 * an editor that holds no change. A null default makes get return null without reading, and a null
 * value makes put do nothing.
 */
package app.ad.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;

public final class SharedPrefs {
   public static final SharedPrefs INSTANCE = new SharedPrefs();

   private SharedPrefs() {
   }

   // the default value's type selects the preference getter
   public static Object get(Context context, String key, Object defaultValue) {
      Object result = null;
      if (defaultValue != null) {
         // The match is on the simple class name only, so a boxed primitive picks the getter for
         // its type.
         String simpleName = defaultValue.getClass().getSimpleName();
         SharedPreferences preferences = context.getSharedPreferences("free_sp", Context.MODE_PRIVATE);
         if (simpleName != null) {
            switch(simpleName) {
            case "String":
               result = preferences.getString(key, (String)defaultValue);
               break;
            case "Integer":
               // Each typed getter throws ClassCastException from SharedPreferences if the key was
               // stored as another type.
               result = preferences.getInt(key, (Integer)defaultValue);
               break;
            case "Long":
               result = preferences.getLong(key, (Long)defaultValue);
               break;
            case "Float":
               result = preferences.getFloat(key, (Float)defaultValue);
               break;
            case "Boolean":
               result = preferences.getBoolean(key, (Boolean)defaultValue);
               break;
            case "Double":
               // doubles are stored as floats
               result = (double)preferences.getFloat(key, ((Double)defaultValue).floatValue());
               break;
            default:
               break;
            }
         }
      }

      return result;
   }

   public static void put(Context context, String key, Object value) {
      if (value != null) {
         String simpleName = value.getClass().getSimpleName();
         SharedPreferences.Editor editor = context.getSharedPreferences("free_sp", Context.MODE_PRIVATE).edit();
         if (simpleName != null) {
            switch(simpleName) {
            case "String":
               editor.putString(key, (String)value);
               break;
            case "Integer":
               editor.putInt(key, (Integer)value);
               break;
            case "Long":
               editor.putLong(key, (Long)value);
               break;
            case "Float":
               editor.putFloat(key, (Float)value);
               break;
            case "Boolean":
               editor.putBoolean(key, (Boolean)value);
               break;
            case "Double":
               // doubles are stored as floats
               editor.putFloat(key, (new BigDecimal(((Double)value).doubleValue())).floatValue());
               break;
            default:
               break;
            }
         }

         // apply updates the in-memory preferences at once and writes them to disk in the
         // background.
         editor.apply();
      }
   }
}
