/*
 * Stand-in for the maker's gift, ad-config and icon servers: a loopback HTTP server that answers
 * GET requests with the files under stubs/data (the request path is the file path; "${root}" in a
 * file becomes the server's address). start() also sets the system property endpoint.root.
 */
package com.dalnotix.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GiftServer {
    /** The path of every request received, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    private static HttpServer server;
    private static String base;

    private GiftServer() {}

    /** Starts the server once and returns the API root, e.g. http://127.0.0.1:PORT/_ah/api/. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            final Path data = Paths.get(System.getProperty("stubs.data", "stubs/data")).toAbsolutePath();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                requests.add(path);
                Path file = data.resolve(path.substring(1)).normalize();
                byte[] body;
                int status = 200;
                if (file.startsWith(data) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    if (!path.endsWith(".png")) {
                        body = new String(body, StandardCharsets.UTF_8).replace("${root}", base).getBytes(StandardCharsets.UTF_8);
                        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                    } else {
                        exchange.getResponseHeaders().set("Content-Type", "image/png");
                    }
                } else {
                    status = 404;
                    body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        String root = base + "_ah/api/";
        System.setProperty("endpoint.root", root);
        return root;
    }

    /** The server's address, e.g. http://127.0.0.1:PORT/ (null before start). */
    public static String base() {
        return base;
    }
}
