/*
 * Sends analytics events and user properties to Firebase Analytics and mirrors each one to
 * EventLogger under the "Firebase" tag. All event helpers funnel into logEvent(String, Bundle),
 * which sends the event first and then builds a log line that adds the bundle when one is present.
 * logServersRequest reads the current server address from DataStore and records it as a user
 * property, using a placeholder when no server is set.
 */
package app.ad.manager;

import android.os.Bundle;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.preference.DataStore;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class Analytics {
   public static final Analytics INSTANCE = new Analytics();

   private Analytics() {
   }

   // variant of logEvent with a default bundle: bit 2 of the mask drops the bundle
   public static void logEvent$default(Analytics analytics, String eventTag, Bundle bundle, int mask, Object marker) {
      // Bit 2 of the mask means the caller left the bundle out, so whatever value was passed is
      // replaced by null.
      if ((mask & 2) != 0) {
         bundle = null;
      }

      analytics.logEvent(eventTag, bundle);
   }

   /**
    * Wraps the domain under the key "domain" in a fresh bundle, so each call sends a single-entry
    * bundle.
    */
   public final void logEventValue(String tag, String domain) {
      Bundle bundle = new Bundle();
      bundle.putString("domain", domain);
      this.logEvent(tag, bundle);
   }

   public static void logEvent(String eventTag) {
      logEvent(eventTag, null);
   }

   public static void logEvent(String eventTag, Bundle bundle) {
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(Core.INSTANCE.getApp());
      firebaseAnalytics.logEvent(eventTag, bundle);
      if (bundle != null) {
         StringBuilder message = new StringBuilder();
         message.append(eventTag);
         message.append(" with ");
         message.append(bundle);
         // eventTag is reassigned only for the log line; Firebase has already received the bare
         // tag.
         eventTag = message.toString();
      }

      EventLogger.log("Firebase", eventTag);
   }

   public static void logServersRequest() {
      String currentServer = DataStore.INSTANCE.getServerAddress();
      // An empty address, such as the "" that ServerManager.disconnect stores, is reported as
      // "Not_connected_fr".
      if (currentServer.length() > 0) {
         setUserProperty("Servers_request_fr", currentServer);
      } else {
         setUserProperty("Servers_request_fr", "Not_connected_fr");
      }

   }

   public static void setUserProperty(String key, String value) {
      StringBuilder message = new StringBuilder();
      message.append("UserProperty ");
      message.append(key);
      message.append(" with ");
      message.append(value);
      EventLogger.log("Firebase", message.toString());
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(Core.INSTANCE.getApp());
      firebaseAnalytics.setUserProperty(key, value);
   }
}
