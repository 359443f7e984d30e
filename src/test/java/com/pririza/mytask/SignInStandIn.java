/*
 * Starts the sign-in server from source with this JVM's own java launcher, passing port 0 and then
 * any numbers to register. It reads the port from the first output line and a trust store path
 * from the second. It then sets the JVM-wide HTTPS proxy to that port and makes every
 * HttpsURLConnection trust the store's certificate; both settings stay in force until changed. A
 * daemon thread keeps reading the output and queues each printed code for nextOtp until close
 * destroys the process.
 */
package com.pririza.mytask;

import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Runs stubs/signin/SignInServer.java as its own process, routes the app's HTTPS to it through the
 * JVM's proxy setting, trusts its certificate, and reads the OTPs it prints in place of the SMS.
 */
final class SignInStandIn implements AutoCloseable {

    private final Process process;
    /**
     * Filled by the reader thread and drained on the test thread; the blocking queue carries codes
     * between the two in arrival order.
     */
    private final BlockingQueue<String> otps = new LinkedBlockingQueue<>();
    /**
     * The port as text, kept so SignInTest can point the proxy back at the server after changing
     * it.
     */
    final String port;

    SignInStandIn(String... registeredNumbers) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/signin/SignInServer.java", "0"));
        command.addAll(Arrays.asList(registeredNumbers));
        // Error output is merged into standard output, so the one reader sees everything and the
        // process cannot stall on a full error pipe.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Blocks until the first line arrives; null means the process ended without printing
        // anything.
        String first = output.readLine();
        assertNotNull("the stand-in did not start", first);
        // Keeps what follows the last colon, e.g. a line ending ":43210" gives "43210".
        port = first.substring(first.lastIndexOf(':') + 1);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        KeyStore certificate = KeyStore.getInstance("PKCS12");
        // The second line must begin with "trust store: "; the rest is the file path, opened with
        // the password "standin".
        try (InputStream store = Files.newInputStream(Paths.get(output.readLine().substring("trust store: ".length())))) {
            certificate.load(store, "standin".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(certificate);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        // From here on, HTTPS connections the app opens in this JVM use this factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        Thread reader = new Thread(() -> {
            try {
                // Keeps draining the output so the server never blocks on writing; ends at end of
                // stream when the process exits.
                for (String line; (line = output.readLine()) != null; ) {
                    if (line.startsWith("OTP for ")) {
                        // The code is the last space-separated word of the line.
                        otps.add(line.substring(line.lastIndexOf(' ') + 1));
                    }
                }
            } catch (IOException ignored) {
                // the process ended
            }
        });
        // A daemon thread does not keep the JVM running after the tests finish.
        reader.setDaemon(true);
        reader.start();
    }

    /** The next OTP the stand-in sent. */
    String nextOtp() throws InterruptedException {
        // Waits up to ten seconds and fails the test if no code has arrived by then.
        String otp = otps.poll(10, TimeUnit.SECONDS);
        assertNotNull("no OTP was sent", otp);
        return otp;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
