package com.valrenex.artzuid;

import com.valrenex.artzuid.server.XmlFileServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the XML server stand-in and points the API domain setting at it before any test. */
public class XmlServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        XmlFileServer.start();
    }
}
