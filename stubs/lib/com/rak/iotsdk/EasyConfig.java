/*
 * Stand-in for the RAK Wi-Fi set-up SDK (com.rak.iotsdk, "EasyConfig"), which no registry serves
 * here: only the members this app calls. Instead of broadcasting to an unconfigured module it talks
 * to the stand-in device over UDP at System.getProperty("smarthome.device.host", "127.0.0.1") :
 * Integer.getInteger("smarthome.device.port", 25000). The format is the one agreed for the device:
 *
 *   request, UTF-8 JSON, resent every RESEND_MS until answered or stopped:
 *     {"cmd":"easyconfig","module":"RAK425","ssid":"<ssid>","psk":"<psk>"}
 *   reply, UTF-8 JSON, sent back to the request's source address and port:
 *     {"cmd":"easyconfig","ip":"<device ip>","mac":"<device mac>"}
 *
 * Anything that is not such a reply (with non-null ip and mac) is ignored. The first valid reply
 * ends the resending and calls OnProgressListener.onData(100, ip, mac) once, on a new thread of its
 * own. stop() closes the socket and, if start() was called since the last stop(), calls
 * OnStopListener.onStop() on the caller's thread.
 */
package com.rak.iotsdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

public class EasyConfig {
    private static final String TAG = "EasyConfig";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** Milliseconds between two sends of the request while no reply has come. */
    public static final int RESEND_MS = 1000;

    /**
     * Progress of the set-up: progress in percent (100 when a device has joined), and the joined
     * device's ip and mac (both non-null only when it has joined).
     */
    public interface OnProgressListener {
        void onData(int progress, String ip, String mac);
    }

    /** Told when stop() ends a set-up started with start(). */
    public interface OnStopListener {
        void onStop();
    }

    private final String module;
    private volatile OnProgressListener onProgressListener;
    private volatile OnStopListener onStopListener;
    /** Socket of the current run; null when no request is being sent. */
    private DatagramSocket socket;
    private boolean started;

    /**
     * @param context not needed by the stand-in
     * @param module  the module model, e.g. "RAK425"; sent with the request
     */
    public EasyConfig(Context context, String module) {
        this.module = module;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void setOnStopListener(OnStopListener onStopListener) {
        this.onStopListener = onStopListener;
    }

    /**
     * Starts sending ssid and psk to the device on a background thread. A run still going ends
     * first (without onStop).
     */
    public void start(String ssid, String psk) {
        JsonObject request = new JsonObject();
        request.addProperty("cmd", "easyconfig");
        request.addProperty("module", module);
        request.addProperty("ssid", ssid);
        request.addProperty("psk", psk);
        final byte[] bytes = new Gson().toJson(request).getBytes(UTF_8);
        final DatagramSocket s;
        synchronized (this) {
            closeSocket();
            started = true;
            try {
                s = new DatagramSocket();
            } catch (SocketException e) {
                Log.e(TAG, "start: " + e);
                return;
            }
            socket = s;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                configure(s, bytes);
            }
        }, TAG).start();
    }

    /**
     * Ends the set-up: no more sends, a late reply is ignored. Calls onStop if start() was called
     * since the last stop().
     */
    public void stop() {
        boolean wasStarted;
        synchronized (this) {
            wasStarted = started;
            started = false;
            closeSocket();
        }
        OnStopListener listener = onStopListener;
        if (wasStarted && listener != null) listener.onStop();
    }

    private void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /** Sends the request every RESEND_MS until a valid reply comes or the socket is closed. */
    private void configure(DatagramSocket s, byte[] request) {
        try {
            InetAddress host = InetAddress.getByName(System.getProperty("smarthome.device.host", "127.0.0.1"));
            int port = Integer.getInteger("smarthome.device.port", 25000);
            DatagramPacket out = new DatagramPacket(request, request.length, host, port);
            byte[] buffer = new byte[4096];
            long nextSend = 0;
            while (true) {
                if (System.currentTimeMillis() >= nextSend) {
                    s.send(out);
                    nextSend = System.currentTimeMillis() + RESEND_MS;
                }
                // Waits for a reply until the next send is due.
                s.setSoTimeout((int) Math.max(1, nextSend - System.currentTimeMillis()));
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                JsonObject reply = parse(new String(in.getData(), 0, in.getLength(), UTF_8));
                if (reply == null) continue;
                final String ip = text(reply, "ip");
                final String mac = text(reply, "mac");
                if (!"easyconfig".equals(text(reply, "cmd")) || ip == null || mac == null) continue;
                synchronized (this) {
                    // stop() or a new start() came first: this run is over.
                    if (socket != s) return;
                    closeSocket();
                }
                final OnProgressListener listener = onProgressListener;
                if (listener != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onData(100, ip, mac);
                        }
                    }, TAG + "-data").start();
                }
                return;
            }
        } catch (IOException e) {
            // Also how a closed socket (stop) ends the loop.
            Log.i(TAG, "configure: " + e);
        }
    }

    private static JsonObject parse(String text) {
        try {
            return new Gson().fromJson(text, JsonObject.class);
        } catch (JsonParseException | ClassCastException | IllegalStateException e) {
            return null;
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }
}
