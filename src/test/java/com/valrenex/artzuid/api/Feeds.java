package com.valrenex.artzuid.api;

import com.valrenex.artzuid.server.XmlFileServer;

/**
 * The download client is a singleton that outlives each test: this makes it forget the feeds it
 * holds, and has the XML server serve the given folder (XmlFileServer.DEFAULT_ROOT: the sample).
 */
public class Feeds {
    public static void serve(String root) {
        XmlFileServer.setRoot(root);
        AZXMLDownloadClient client = AZXMLDownloadClient.getInstance();
        client.sculptureConfig = null;
        client.placeConfig = null;
        client.agendaConfig = null;
        client.audioConfig = null;
    }
}
