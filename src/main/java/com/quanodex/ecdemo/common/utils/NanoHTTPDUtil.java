package com.quanodex.ecdemo.common.utils;

import com.quanodex.platform.work.H5Server;

/**
 * Runs the one local H5 server (H5Server on port 8090) that serves the unpacked H5 bundle.
 */
public class NanoHTTPDUtil {

    private static H5Server server;

    public static synchronized void startNanoHTTPD() {
        if (server != null && server.isAlive()) {
            return;
        }
        try {
            server = new H5Server();
            server.start();
        } catch (Exception e) {
            e.printStackTrace();
            server = null;
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
