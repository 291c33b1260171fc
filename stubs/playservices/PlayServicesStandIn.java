/*
 * Stand-in for the Google Play services app (a host program on a phone, not here), written for this
 * project. The real play-services-location library stays on the class path; only its calls into
 * the Play services app are answered here: GoogleApiClient connects at once, and the fused location
 * provider hands on the fixes of the device's GPS provider (android.location.LocationManager, which
 * a run feeds through Robolectric's location shadows). Registered in robolectric.properties.
 */
package playservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class PlayServicesStandIn {

    private PlayServicesStandIn() {
    }

    /** GoogleApiClient.Builder: builds a client that the stand-in connects. */
    @Implements(GoogleApiClient.Builder.class)
    public static class Builder {
        @RealObject
        private GoogleApiClient.Builder real;
        private Context context;
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

        @Implementation
        protected void __constructor__(Context context) {
            this.context = context;
        }

        /**
         * The API is ignored in this stub, unlike the real builder, which records it for the
         * client to connect.
         */
        @Implementation
        protected GoogleApiClient.Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return real;
        }

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
            callbacks.add(callback);
            return real;
        }

        /**
         * The listener is dropped in this stub, so no connection failure is ever reported, unlike
         * the real builder, which keeps it.
         */
        @Implementation
        protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            return new Client(context, callbacks);
        }
    }

    /** The fused location API (LocationServices.FusedLocationApi): updates from the GPS provider. */
    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class FusedLocationApi {
        /**
         * Returns null here, where the real API returns a PendingResult; of the request, only its
         * fastest interval is used, not its priority or normal interval.
         */
        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            ((Client) client).request(request, listener);
            return null;
        }

        @Implementation
        protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            ((Client) client).remove(listener);
            return null;
        }
    }

    /** A client connected to the stand-in: connect() reports onConnected on the main thread. */
    public static class Client extends GoogleApiClient {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks;
        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();
        private boolean connected;

        Client(Context context, List<ConnectionCallbacks> callbacks) {
            this.context = context;
            this.callbacks = new ArrayList<>(callbacks);
        }

        void request(LocationRequest request, LocationListener listener) {
            if (!connected) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            android.location.LocationListener gps = listener::onLocationChanged;
            listeners.put(listener, gps);
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0, gps, Looper.getMainLooper());
        }

        void remove(LocationListener listener) {
            android.location.LocationListener gps = listeners.remove(listener);
            if (gps != null) locationManager().removeUpdates(gps);
        }

        private LocationManager locationManager() {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        @Override
        public void connect() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (connected) return;
                connected = true;
                for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
            });
        }

        /**
         * Marks the client connected at once and always reports success, unlike the real blocking
         * connect, which waits for the service and can fail.
         */
        @Override
        public ConnectionResult blockingConnect() {
            connected = true;
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public void disconnect() {
            for (LocationListener listener : new ArrayList<>(listeners.keySet())) remove(listener);
            connected = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            connect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        /**
         * Always false in this stub; the real client reports true while a connection is pending.
         */
        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return connected;
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return connected ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(ConnectionResult.SERVICE_DISABLED);
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            reconnect();
            return null;
        }

        @Override
        public void stopAutoManage(androidx.fragment.app.FragmentActivity activity) {
        }

        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callback) {
            return callbacks.contains(callback);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.remove(callback);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return false;
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.println(prefix + "stand-in GoogleApiClient connected=" + connected);
        }
    }
}
