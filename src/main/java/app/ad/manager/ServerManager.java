/*
 * Keeps the app's proxy connection state as a singleton and reports it to the current server
 * through heartbeat requests. setState notifies the listener. On Connected it also sets the
 * connect flag, starts a heartbeat stream that ticks once a minute and records the connect time in
 * DataStore. Each heartbeat is an asynchronous GET to the server's /latido/ path that carries the
 * package, app version, device id and an a/b status. disconnect cancels the stream, sends a final
 * "b" heartbeat and then clears the server address, mode and time in DataStore.
 */
package app.ad.manager;

import android.content.Context;

import com.github.shadowsocks.preference.DataStore;
import com.zentetro.proxy.net.OkHttpClientHolder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ServerManager {
   public static final ManagerProvider Companion = new ManagerProvider(null);
   /**
    * volatile makes the instance written by setInstance visible across threads; getInstance
    * returns null until it is set.
    */
   private static volatile ServerManager instance;
   private ConnectionStateListener listener;
   private final Context context;
   /**
    * Becomes true when the state changes to Connected and false again only in disconnect.
    */
   private Boolean connectFlag;
   private final String logTag;
   /**
    * Set by HeartbeatObserver.onSubscribe. A non-null subscription that is not disposed means a
    * heartbeat stream is running.
    */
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

   public static ServerManager instance(Context context) {
      return Companion.getInstance(context);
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
      String url = String.format("https://%s/latido/", Arrays.copyOf(new Object[]{DataStore.INSTANCE.getServerAddress()}, 1));
      OkHttpClientHolder clientHolder = OkHttpClientHolder.companion.getClient(context, 10L, TimeUnit.SECONDS);
      OkHttpClient shortClient = clientHolder.buildShortTimeoutClient();
      // parse returns null when the URL is malformed, and each following step carries that null
      // forward instead of adding its parameter.
      HttpUrl parsed = HttpUrl.Companion.parse(url);
      HttpUrl.Builder httpBuilder = null;
      HttpUrl.Builder builder = parsed != null ? parsed.newBuilder() : null;
      HttpUrl.Builder requestBuilder;
      if (builder != null) {
         requestBuilder = builder.addQueryParameter("paquete", "com.zentetro.android.proxy");
      } else {
         requestBuilder = null;
      }

      if (requestBuilder != null) {
         requestBuilder = requestBuilder.addQueryParameter("appVer", DeviceInfo.INSTANCE.getVersionName(context));
      } else {
         requestBuilder = null;
      }

      if (requestBuilder != null) {
         requestBuilder = requestBuilder.addQueryParameter("do", DeviceInfo.INSTANCE.getDeviceId(context));
      } else {
         requestBuilder = null;
      }

      if (requestBuilder != null) {
         String statusValue;
         // The status parameter is "a" for connected and "b" for not connected.
         if (isConnected) {
            statusValue = "a";
         } else {
            statusValue = "b";
         }

         builder = requestBuilder.addQueryParameter("estado", statusValue);
      } else {
         builder = null;
      }

      if (builder != null) {
         httpBuilder = builder.addQueryParameter("fe", "SS");
      }

      Request.Builder reqBuilder = new Request.Builder();
      reqBuilder.url(httpBuilder.build());
      reqBuilder.get();
      Request request = reqBuilder.build();
      Call call = shortClient.newCall(request);
      EventLogger.log(logTag, "url: " + request.url());
      // The response is handled asynchronously by ConnectivityCallback, which gets this manager
      // and the request.
      call.enqueue(new ConnectivityCallback(this, request));
   }

   public static final void setInstance(ServerManager manager) {
      instance = manager;
   }

   public static final void setSubscription(ServerManager manager, Disposable subscription) {
      manager.subscription = subscription;
   }

   // starts the periodic heartbeat unless one is still running
   private final void startHeartbeat() {
      // This guard stops a second interval stream from starting when setState(Connected) is called
      // again while one is still active.
      if (subscription == null || subscription.isDisposed()) {
         // The interval has no initial delay, so the first tick comes at once and later ones every
         // minute; observeOn moves the delivery to HeartbeatObserver onto the io scheduler.
         Observable.interval(0L, 1L, TimeUnit.MINUTES).take(Integer.MAX_VALUE).filter(new ValidityFilter<>(this)).map(new CountdownMapper<>(Integer.MAX_VALUE)).observeOn(Schedulers.io()).doOnSubscribe(NoOpDisposableConsumer.INSTANCE).subscribe(new HeartbeatObserver(this));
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

   /**
    * The listener is told of every assignment, including a repeat of the same state, and it is
    * told before the Connected side effects run.
    */
   public final void setState(ConnectionState value) {
      this.state = value;
      ConnectionStateListener current = this.listener;
      if (current != null) {
         current.onConnectionStateChanged(value);
      }

      // Only Connected triggers side effects; no other state clears the flag or stops the
      // heartbeat, which only disconnect does.
      if (this.state == ConnectionState.Connected) {
         this.connectFlag = true;
         this.startHeartbeat();
         DataStore.INSTANCE.setConnectTime(System.currentTimeMillis());
      }

   }

   public final void disconnect() {
      this.connectFlag = false;
      // Disposing ends the interval, and setting the field to null lets the next Connected state
      // start a new stream.
      if (this.subscription != null) {
         Disposable current = this.subscription;
         if (current != null) {
            current.dispose();
         }

         this.subscription = null;
      }

      // This is sent before the server address is cleared because sendHeartbeat builds its URL
      // from DataStore's address.
      this.sendHeartbeat(false);
      DataStore dataStore = DataStore.INSTANCE;
      dataStore.setServerAddress("");
      dataStore.setConnectMode("");
      dataStore.setConnectTime(0L);
      Analytics analytics = Analytics.INSTANCE;
      analytics.setUserProperty("Servers_connected_fr", "Not_connected_fr");
      // The country property is updated only when DataStore holds a non-empty open country.
      if (dataStore.getOpenCountry().length() > 0) {
         analytics.setUserProperty("connected_country", dataStore.getOpenCountry());
      }

   }

   /**
    * Delegates to the private constructor and ignores the marker argument.
    */
   public ServerManager(Context context, DefaultConstructorMarker marker) {
      this(context);
   }
}
