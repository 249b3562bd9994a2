// Stand-in for the push SDK's entry point (com.quavatro.ikpush.PushFacade): on init it makes the notification
// channel through the config and starts the config's push channels; it records each registration that it would send
// to the push server (the config's URL, app name, smid, atom and the channels' tokens); and it lets the device's side
// (the example host, a test) deliver a passthrough message or a notification click to the registered listeners.
package com.quavatro.ikpush;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.quavatro.ikpush.platform.PushLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class PushFacade {

    private static final PushFacade INSTANCE = new PushFacade();

    public final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    /** Each registration, as it would be sent to the push server. */
    public final List<Map<String, Object>> registrations = new CopyOnWriteArrayList<>();
    public PushConfig config;
    /** The device's token on each started push channel, by push type. */
    public final Map<Integer, String> tokens = new LinkedHashMap<>();

    public static PushFacade getInstance() {
        return INSTANCE;
    }

    public void init(Application application, PushConfig config) {
        this.config = config;
        config.createNotificationChannel((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));
        for (PushLoader loader : config.createPushLoaders()) {
            tokens.put(loader.getPushType(), loader.load(application));
        }
    }

    public void registerPushListener(PushListener listener) {
        listeners.add(listener);
    }

    public void registerWhenLogin(int uid) {
        record("register", uid);
    }

    public void unRegisterWhenLogout(int uid) {
        record("unregister", uid);
    }

    public void registerByDeviceId() {
        record("register", null);
    }

    /** A registration by uid goes to the register URL, one by device alone to the device register URL. */
    private void record(String action, Integer uid) {
        if (config == null) {
            throw new IllegalStateException("PushFacade is not initialised");
        }
        Map<String, Object> registration = new LinkedHashMap<>();
        registration.put("action", action);
        registration.put("url", uid == null ? config.getDeviceRegisterUrl() : config.getRegisterUrl());
        registration.put("appName", config.getAppName());
        registration.put("uid", uid);
        registration.put("smid", config.getSmid());
        registration.put("atom", config.getAtomMap());
        registration.put("tokens", new LinkedHashMap<>(tokens));
        registrations.add(registration);
    }

    /** The device's side: a passthrough message arrives on the push channel of this type. */
    public void receive(Context context, int pushType, JSONObject msg) {
        for (PushListener listener : listeners) {
            listener.onReceive(context, pushType, msg);
        }
    }

    /** The device's side: the user clicks a notification; the listeners are asked in turn until one handles it. */
    public void clickNotification(Context context, int pushType, JSONObject msg) {
        for (PushListener listener : listeners) {
            if (listener.dispatchNotificationMsg(context, pushType, msg)) {
                return;
            }
        }
    }

    public interface PushConfig {

        void createNotificationChannel(NotificationManager manager);

        String getAppName();

        Map<String, String> getAtomMap();

        String getDeviceRegisterUrl();

        String getRegisterUrl();

        String getSmid();

        List<PushLoader> createPushLoaders();
    }
}
