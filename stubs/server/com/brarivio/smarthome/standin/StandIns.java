/*
 * Stand-in launcher: starts the stand-in of the app's cloud server (CloudServer) and of the
 * Yueguanjia device (DeviceServer), neither of which is rebuilt here, and keeps them up until the
 * process is killed. Ports come from the system properties smarthome.server.port (default 8080)
 * and smarthome.device.port (default 25000).
 */
package com.brarivio.smarthome.standin;

/**
 * Runs both stand-ins on 127.0.0.1.
 */
public final class StandIns {
    private StandIns() {
    }

    public static void main(String[] args) throws InterruptedException {
        int serverPort = Integer.getInteger("smarthome.server.port", 8080);
        int devicePort = Integer.getInteger("smarthome.device.port", 25000);
        final CloudServer server = CloudServer.start(serverPort);
        final DeviceServer device = DeviceServer.start(devicePort);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            device.stop();
            server.stop();
        }));
        System.out.println("Stand-in cloud server: " + server.baseUrl()
                + "  (app setting -Dsmarthome.server=" + server.baseUrl() + ")");
        System.out.println("Stand-in device (UDP): 127.0.0.1:" + device.port()
                + "  (app settings -Dsmarthome.device.host=127.0.0.1 -Dsmarthome.device.port=" + device.port() + ")");
        System.out.println("Verify codes are printed here. Stop with Ctrl+C.");
        Thread.currentThread().join();
    }
}
