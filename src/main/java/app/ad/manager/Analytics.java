package app.ad.manager;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class Analytics {
   public static final Analytics INSTANCE = new Analytics();

   private Analytics() {
   }

   // variant of logEvent with a default bundle: bit 2 of the mask drops the bundle
   public static void logEventDefault(Analytics analytics, String eventTag, Bundle bundle, int mask, Object marker) {
      if ((mask & 2) != 0) {
         bundle = null;
      }

      analytics.logEvent(eventTag, bundle);
   }

   public final void logDomain(String tag, String domain) {
      Bundle bundle = new Bundle();
      bundle.putString("domain", domain);
      this.logEvent(tag, bundle);
   }

   public final void logEvent(String eventTag, Bundle bundle) {
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(com.github.shadowsocks.o.o_2.d());
      firebaseAnalytics.logEvent(eventTag, bundle);
      if (bundle != null) {
         StringBuilder message = new StringBuilder();
         message.append(eventTag);
         message.append(" with ");
         message.append(bundle);
         eventTag = message.toString();
      }

      AppLog.INSTANCE.log("Firebase", eventTag);
   }

   public final void logServersRequest() {
      String currentServer = com.github.shadowsocks.u.b.i_3.e();
      if (currentServer.length() > 0) {
         this.setUserProperty("Servers_request_fr", currentServer);
      } else {
         this.setUserProperty("Servers_request_fr", "Not_connected_fr");
      }

   }

   public final void setUserProperty(String key, String value) {
      StringBuilder message = new StringBuilder();
      message.append("UserProperty ");
      message.append(key);
      message.append(" with ");
      message.append(value);
      AppLog.INSTANCE.log("Firebase", message.toString());
      FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(com.github.shadowsocks.o.o_2.d());
      firebaseAnalytics.setUserProperty(key, value);
   }
}
