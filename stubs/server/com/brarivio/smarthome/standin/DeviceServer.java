/*
 * Stand-in for the Yueguanjia (悦管家) device, a RAK425 Wi-Fi module the app sets up and sends channel
 * commands to, which is not available here: one UDP port on 127.0.0.1 answers the EasyConfig
 * stand-in's wifi set-up with the device's own address and answers the channel command of
 * utils/UDPconnectUtils.UDPsend with the JSON the app parses as Entity.BaseEntityUDP. The datagram
 * formats are the ones written out at the top of the EasyConfig stand-in (set-up, JSON in UTF-8)
 * and in utils/UDPconnectUtils.UDPsend (channel command as GB2312 text, answered in UTF-8).
 */
package com.brarivio.smarthome.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * In-memory stand-in of the device. Start with {@link #start(int)}, stop with {@link #stop()}.
 */
public class DeviceServer {
    /** The MAC the device reports in the wifi set-up answer. */
    static final String MAC = "AC:83:F3:00:00:01";

    private final DatagramSocket socket;
    private final Thread thread;
    private final Gson gson = new Gson();
    private String ssid;
    private String lastCommand;

    /**
     * Starts the device on 127.0.0.1 at the given UDP port; 0 picks any free port.
     */
    public static DeviceServer start(int port) {
        try {
            return new DeviceServer(port);
        } catch (SocketException e) {
            throw new UncheckedIOException(e);
        }
    }

    private DeviceServer(int port) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
        thread = new Thread(this::serve, "device-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
        thread.interrupt();
    }

    /** The SSID of the last wifi set-up received, or null. */
    public synchronized String ssid() {
        return ssid;
    }

    /** The text of the last channel command received, or null. */
    public synchronized String lastCommand() {
        return lastCommand;
    }

    private void serve() {
        byte[] buf = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket in = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(in);
                byte[] data = new byte[in.getLength()];
                System.arraycopy(in.getData(), in.getOffset(), data, 0, data.length);
                byte[] reply = answer(data).getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The reply text for one datagram. */
    private synchronized String answer(byte[] data) {
        JsonObject setup = easyConfig(new String(data, StandardCharsets.UTF_8));
        if (setup != null) {
            JsonElement s = setup.get("ssid");
            ssid = s == null || s.isJsonNull() ? null : s.getAsString();
            JsonObject reply = new JsonObject();
            reply.addProperty("cmd", "easyconfig");
            reply.addProperty("ip", socket.getLocalAddress().getHostAddress());
            reply.addProperty("mac", MAC);
            System.out.println("[DeviceServer] 配网 ssid=" + ssid);
            return gson.toJson(reply);
        }
        lastCommand = new String(data, Charset.forName("GB2312"));
        System.out.println("[DeviceServer] 通道命令: " + lastCommand);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "添加成功");
        return gson.toJson(reply);
    }

    /** The request as a JSON object if it is an EasyConfig set-up message, else null. */
    private static JsonObject easyConfig(String text) {
        try {
            JsonElement e = new Gson().fromJson(text, JsonElement.class);
            if (e != null && e.isJsonObject()) {
                JsonElement cmd = e.getAsJsonObject().get("cmd");
                if (cmd != null && cmd.isJsonPrimitive() && "easyconfig".equals(cmd.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        } catch (JsonSyntaxException | UnsupportedOperationException | IllegalStateException e) {
            // Not JSON: a channel command.
        }
        return null;
    }
}
