/*
 * Builds the app's network stack, managers and shared session data on first request and caches
 * each object, so every caller of one SingleInstance shares it. Each manager is given server
 * wrappers, each server wraps a Retrofit API interface, and each Retrofit has its own base URL,
 * OkHttp client and the shared lenient Gson. One getter call can therefore build a whole chain.
 * For example, getTrackManager creates the Node Retrofit, then NodeApi, NodeServer and
 * TrackManager, innermost first.
 */
package com.zenteria.voltasvcare.modules.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenteria.voltasvcare.ServerConnection;
import com.zenteria.voltasvcare.SessionManagement.SessionManager;
import com.zenteria.voltasvcare.modules.managers.LeaveVisitManager;
import com.zenteria.voltasvcare.modules.managers.MapMyIndiaManager;
import com.zenteria.voltasvcare.modules.managers.QueryTechnicianManager;
import com.zenteria.voltasvcare.modules.managers.SafetyNotificationManager;
import com.zenteria.voltasvcare.modules.managers.TrackManager;
import com.zenteria.voltasvcare.modules.models.LngLat;
import com.zenteria.voltasvcare.modules.models.checkAttendance.Body;
import com.zenteria.voltasvcare.modules.permissions.PermissionManager;
import com.zenteria.voltasvcare.modules.server.apis.DMSApi;
import com.zenteria.voltasvcare.modules.server.apis.MapMyIndiaApi;
import com.zenteria.voltasvcare.modules.server.apis.NodeApi;
import com.zenteria.voltasvcare.modules.server.apis.SiebelApi;
import com.zenteria.voltasvcare.modules.server.calls.DMSServer;
import com.zenteria.voltasvcare.modules.server.calls.MapMyIndiaServer;
import com.zenteria.voltasvcare.modules.server.calls.NodeServer;
import com.zenteria.voltasvcare.modules.server.calls.SiebelServer;
import com.zenteria.voltasvcare.modules.server.config.SSLConfig;
import com.zenteria.voltasvcare.modules.sessionConfig.LoginSessionConfig;
import com.zenteria.voltasvcare.modules.sessionConfig.SRSessionConfig;
import com.zenteria.voltasvcare.modules.sessionConfig.SessionConfig;
import com.zenteria.voltasvcare.remote.BasicAuthInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SingleInstance {

    private Retrofit retrofitSiebel;
    private Retrofit retrofitNode;
    private Retrofit retrofitDMS;
    private Retrofit retrofitMapMyIndia;

    private NodeApi api;
    private DMSApi dmsApi;
    private SiebelApi siebelApi;
    private MapMyIndiaApi mapMyIndiaApi;

    private ServerConnection serverConnection;
    private NodeServer nodeServer;
    private DMSServer dmsServer;
    private SiebelServer siebelServer;
    private MapMyIndiaServer mapMyIndiaServer;

    private Gson gson;

    private LoginSessionConfig loginSessionConfig;
    private SRSessionConfig srSessionConfig;
    private SessionConfig sessionConfig;
    private SessionManager sessionManager;

    private PermissionManager permissionManager;

    private QueryTechnicianManager queryTechnicianManager;
    private LeaveVisitManager leaveVisitManager;
    private SafetyNotificationManager safetyNotificationManager;
    private MapMyIndiaManager mapMyIndiaManager;

    private TrackManager trackManager;

    /**
     * One Body per SingleInstance. CheckAttendance keeps a reference and writes its SiebelMessage,
     * so anyone reading through getBody sees that update.
     */
    private Body body;

    /**
     * Created empty on first getLngLats; the list itself is returned, so all callers read and add
     * to the same list.
     */
    private List<LngLat> lngLats;

    /**
     * AppController passes itself, so this is the Application context and lives as long as the
     * process; SessionManager, the session configs and SSLConfig use it.
     */
    private final Context context;
    // Retrofit answers here, on the main thread, as it does on a device.
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public SingleInstance(Context context) {
        this.context = context;
    }

    public TrackManager getTrackManager(){
        if (trackManager == null){
            trackManager = new TrackManager(getNodeServer());
        }
        return trackManager;
    }

    public SafetyNotificationManager getSafteyNotificationManager() {

        if (safetyNotificationManager == null) {
            safetyNotificationManager = new SafetyNotificationManager(getSiebelServer());
        }

        return safetyNotificationManager;
    }

    /**
     * Takes three dependencies, so the first call can build the SiebelServer, the whole DMS chain
     * with its SSL client, and SessionManager.
     */
    public LeaveVisitManager getLeaveVisitManager() {

        if (leaveVisitManager == null) {
            leaveVisitManager = new LeaveVisitManager(
                    getSiebelServer(),
                    getDmsServer(),
                    getSessionManager()
            );
        }

        return leaveVisitManager;
    }

    public MapMyIndiaManager getMapMyIndiaManager() {

        if (mapMyIndiaManager == null) {
            mapMyIndiaManager = new MapMyIndiaManager(getMapMyIndiaServer());
        }

        return mapMyIndiaManager;
    }


    /**
     * PermissionManager needs no dependencies; CheckAttendance fetches it at construction through
     * AppController.
     */
    public PermissionManager getPermissionManager() {
        if (permissionManager == null){
            permissionManager = new PermissionManager();
        }
        return permissionManager;
    }

    public SessionManager getSessionManager() {
        if (sessionManager == null){
            sessionManager = new SessionManager(context);
        }
        return sessionManager;
    }

    /**
     * CheckAttendance calls this on create, and the first call also builds SiebelServer.
     */
    public QueryTechnicianManager getQueryTechnicianManager() {

        if (queryTechnicianManager == null){
            queryTechnicianManager = new QueryTechnicianManager(getSiebelServer());
        }

        return queryTechnicianManager;
    }


    private NodeServer getNodeServer(){
        if (nodeServer == null){
            nodeServer = new NodeServer(getApi());
        }
        return nodeServer;
    }

    private DMSServer getDmsServer() {
        if (dmsServer == null){
            dmsServer = new DMSServer(getDmsApi());
        }
        return dmsServer;
    }

    /**
     * SiebelServer is built on ServerConnection, not on the SiebelApi Retrofit interface.
     */
    private SiebelServer getSiebelServer(){

        if (siebelServer == null){
            siebelServer = new SiebelServer(getServerConnection());
        }

        return siebelServer;
    }

    private MapMyIndiaServer getMapMyIndiaServer(){

        if (mapMyIndiaServer == null){
            mapMyIndiaServer = new MapMyIndiaServer(getMapMyIndiaApi());
        }

        return mapMyIndiaServer;

    }

    private ServerConnection getServerConnection(){
        if (serverConnection == null){
            serverConnection = new ServerConnection();
        }
        return serverConnection;
    }

    /**
     * Unlike the other three, this sets no callbackExecutor, so Retrofit's platform default
     * applies; on Android that also delivers callbacks on the main thread.
     */
    private Retrofit getRetrofitSiebel(){
        if (retrofitSiebel == null){
            retrofitSiebel = new Retrofit.Builder()
                    .baseUrl("https://api.service.example/siebel/v1.0/service/UPBGMobileAppRestAPIBS/")
                    .client(getSSLConfigHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build();
        }
        return retrofitSiebel;
    }

    /**
     * Node and the map API use the plain client from getHttpClient, with no custom SSL setup,
     * logging or auth interceptor.
     */
    private Retrofit getRetrofitNode(){
        if (retrofitNode == null){
            retrofitNode = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.9:4404/")
                    .callbackExecutor(mainThread::post)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build();
        }
        return retrofitNode;
    }


    private Retrofit getRetrofitDMS(){

        if (retrofitDMS == null){
            retrofitDMS = new Retrofit.Builder()
                    .baseUrl("https://api.service.example/dms/")
                    .callbackExecutor(mainThread::post)
                    .client(getSSLConfigHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build();
        }

        return retrofitDMS;
    }


    private Retrofit getRetrofitMapMyIndia() {

        if (retrofitMapMyIndia == null) {
            retrofitMapMyIndia = new Retrofit.Builder()
                    .baseUrl("http://apis.mapmyindia.com/advancedmaps/v1/")
                    .callbackExecutor(mainThread::post)
                    .client(getHttpClient())
                    .addConverterFactory(GsonConverterFactory.create(getGson()))
                    .build();
        }

        return retrofitMapMyIndia;
    }

    /**
     * Returns a new client on every call with 600-second connect, read and write timeouts, so the
     * Node and map Retrofits each get their own.
     */
    private OkHttpClient getHttpClient() {
        return new OkHttpClient().newBuilder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Also returns a new client per call, used by the Siebel and DMS Retrofits with 300-second
     * timeouts, and TLS uses the socket factory SSLConfig gives for this context. Interceptors run
     * in the order added, so the BODY-level logger sees each request before BasicAuthInterceptor
     * runs; it logs headers and bodies of requests and responses.
     */
    private OkHttpClient getSSLConfigHttpClient(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(SSLConfig.getSSLConfig(context).getSocketFactory())
                // Only the API host is accepted
                .hostnameVerifier((hostname, session) -> hostname.equalsIgnoreCase("api.service.example")
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session))
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(new BasicAuthInterceptor("YOUR_USERNAME", "YOUR_PASSWORD"))
                .build();
        return okHttpClient;
    }

    /**
     * Each API interface is generated once from its Retrofit and then cached.
     */
    private NodeApi getApi() {
        if (api == null) {
            api = getRetrofitNode().create(NodeApi.class);
        }
        return api;
    }


    private SiebelApi getSiebelApi(){
        if (siebelApi == null){
            siebelApi = getRetrofitSiebel().create(SiebelApi.class);
        }
        return siebelApi;
    }

    private DMSApi getDmsApi() {
        if (dmsApi == null){
            dmsApi = getRetrofitDMS().create(DMSApi.class);
        }
        return dmsApi;
    }

    private MapMyIndiaApi getMapMyIndiaApi() {
        if (mapMyIndiaApi == null) {
            mapMyIndiaApi = getRetrofitMapMyIndia().create(MapMyIndiaApi.class);
        }
        return mapMyIndiaApi;
    }

    /**
     * The three session configs are separate objects, each built from the Application context on
     * first use.
     */
    public SessionConfig getSessionConfig() {
        if (sessionConfig == null) {
            sessionConfig = new SessionConfig(context);
        }
        return sessionConfig;
    }

    public LoginSessionConfig getLoginSessionConfig() {
        if (loginSessionConfig == null) {
            loginSessionConfig = new LoginSessionConfig(context);
        }
        return loginSessionConfig;
    }

    public SRSessionConfig getSrSessionConfig() {
        if (srSessionConfig == null) {
            srSessionConfig = new SRSessionConfig(context);
        }
        return srSessionConfig;
    }


    /**
     * setLenient lets Gson accept loosely formed JSON, such as unquoted names or single-quoted
     * strings; this one instance backs all four converters.
     */
    private Gson getGson() {
        if (gson == null){
            gson = new GsonBuilder()
                    .setLenient()
                    .create();
        }
        return gson;
    }


    public Body getBody(){

        if (body == null){
            body = new Body();
        }
        return body;
    }

    public List<LngLat> getLngLats(){
        if (lngLats == null){
            lngLats = new ArrayList<>();
        }
        return lngLats;
    }
}
