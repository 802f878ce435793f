// Stand-in for the XML feed server: serves the files of a folder (stubs/server/www by default) on
// 127.0.0.1 and points the app's API domain setting at itself.
package com.valrenex.artzuid.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valrenex.artzuid.app.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * In .xml files the token ${server} is replaced by this server's address, so the feeds' globals
 * can name the images and audio that it serves.
 */
public class XmlFileServer implements HttpHandler {
    /** The folder served; a system property, so that every class loader of a run sees one value. */
    public static final String ROOT_PROPERTY = "artzuid.server.root";
    public static final String DEFAULT_ROOT = "stubs/server/www";
    private static final String TOKEN = "${server}";

    /**
     * Starts the server once per JVM and sets the API domain property to it; later calls return
     * the address the property names.
     */
    public static synchronized String start() throws IOException {
        String address = System.getProperty(AppConfig.API_DOMAIN_PROPERTY);
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new XmlFileServer());
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty(AppConfig.API_DOMAIN_PROPERTY, address);
        }
        return address;
    }

    /**
     * Serves another folder from now on.
     */
    public static void setRoot(String folder) {
        System.setProperty(ROOT_PROPERTY, folder);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(System.getProperty(ROOT_PROPERTY, DEFAULT_ROOT), exchange.getRequestURI().getPath());
        byte[] body;
        int status = 200;
        if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".xml")) {
                String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
                body = new String(body, StandardCharsets.UTF_8).replace(TOKEN, base).getBytes(StandardCharsets.UTF_8);
            }
        } else {
            status = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
