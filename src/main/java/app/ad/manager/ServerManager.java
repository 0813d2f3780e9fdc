package app.ad.manager;

import android.content.Context;

import com.zentetro.proxy.net.OkHttpClientHolder;

import io.reactivex.disposables.Disposable;

import j.e1;
import j.i_2;
import j.k1;
import j.l1;
import j.p0;
import j.r0;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ServerManager {
   public static final ServerManagerCompanion Companion = new ServerManagerCompanion(null);
   private static volatile ServerManager instance;
   private ConnectionStateListener listener;
   private final Context context;
   private Boolean connectFlag;
   private final String logTag;
   private Disposable subscription;
   private ConnectionState state;


   private ServerManager(final Context context) {
      this.context = context;
      this.state = ConnectionState.Idle;
      this.connectFlag = false;
      this.logTag = "ServerManager";
   }

   public static final ServerManager getInstance() {
      return instance;
   }

   public static final Boolean getConnectFlag(ServerManager manager) {
      return manager.connectFlag;
   }

   public static final String getLogTag(ServerManager manager) {
      return manager.logTag;
   }

   public static final void reportStatus(ServerManager manager, boolean isConnected) {
      manager.sendHeartbeat(isConnected);
   }

   private final void sendHeartbeat(final boolean isConnected) {
      String url = String.format("https://%s/latido/", Arrays.copyOf(new Object[]{com.github.shadowsocks.u.b.i_3.e()}, 1));
      OkHttpClientHolder clientHolder = OkHttpClientHolder.Companion.buildClient(context, 10L, TimeUnit.SECONDS);
      e1 shortClient = clientHolder.buildShortTimeoutClient();
      r0 parsed = r0.l.g(url);
      p0 httpBuilder = null;
      p0 builder = parsed != null ? parsed.k() : null;
      p0 requestBuilder;
      if (builder != null) {
         requestBuilder = builder.b("paquete", "com.zentetro.android.proxy");
      } else {
         requestBuilder = null;
      }

      if (requestBuilder != null) {
         requestBuilder = requestBuilder.b("appVer", AppInfo.instance.getAppVersionName(context));
      } else {
         requestBuilder = null;
      }

      if (requestBuilder != null) {
         requestBuilder = requestBuilder.b("do", AppInfo.instance.getDeviceId(context));
      } else {
         requestBuilder = null;
      }

      if (requestBuilder != null) {
         String statusValue;
         if (isConnected) {
            statusValue = "a";
         } else {
            statusValue = "b";
         }

         builder = requestBuilder.b("estado", statusValue);
      } else {
         builder = null;
      }

      if (builder != null) {
         httpBuilder = builder.b("fe", "SS");
      }

      k1 reqBuilder = new k1();
      reqBuilder.l(httpBuilder.c());
      reqBuilder.d();
      l1 request = reqBuilder.b();
      i_2 call = shortClient.a(request);
      AppLog.INSTANCE.log(logTag, "url: " + request.j());
      call.o(new ConnectivityCallback(this, request));
   }

   public static final void setInstance(ServerManager manager) {
      instance = manager;
   }

   public static final void setSubscription(ServerManager manager, Disposable subscription) {
      manager.subscription = subscription;
   }

   // starts the periodic heartbeat unless one is still running
   private final void startHeartbeat() {
      if (subscription == null || subscription.isDisposed()) {
         g.a.g_2.q(0L, 1L, TimeUnit.MINUTES).z(Integer.MAX_VALUE).A(new ValidityFilter<>(this)).s(new CountdownMapper<>(Integer.MAX_VALUE)).t(g.a.y.i_2.b()).j(NoOpDisposableConsumer.INSTANCE).d(new HeartbeatObserver(this));
      }

   }

   public final ConnectionState getState() {
      return this.state;
   }

   public final boolean isConnected() {
      boolean result;
      if (this.getState() == ConnectionState.Connected) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isConnecting() {
      boolean result;
      if (this.getState() == ConnectionState.Connecting) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isStopping() {
      boolean result;
      if (this.getState() == ConnectionState.Stopping) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final void setListener(ConnectionStateListener listener) {
      this.listener = listener;
   }

   public final void setState(ConnectionState value) {
      this.state = value;
      ConnectionStateListener current = this.listener;
      if (current != null) {
         current.onConnectionStateChanged(value);
      }

      if (this.state == ConnectionState.Connected) {
         this.connectFlag = true;
         this.startHeartbeat();
         com.github.shadowsocks.u.b.i_3.G(System.currentTimeMillis());
      }

   }

   public final void disconnect() {
      this.connectFlag = false;
      if (this.subscription != null) {
         Disposable current = this.subscription;
         if (current != null) {
            current.dispose();
         }

         this.subscription = null;
      }

      this.sendHeartbeat(false);
      com.github.shadowsocks.u.b dataStore = com.github.shadowsocks.u.b.i_3;
      dataStore.E("");
      dataStore.H("");
      dataStore.G(0L);
      Analytics analytics = Analytics.INSTANCE;
      analytics.setUserProperty("Servers_connected_fr", "Not_connected_fr");
      if (dataStore.m().length() > 0) {
         analytics.setUserProperty("connected_country", dataStore.m());
      }

   }

   public ServerManager(Context context, DefaultConstructorMarker marker) {
      this(context);
   }
}
