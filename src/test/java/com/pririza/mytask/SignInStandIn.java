package com.pririza.mytask;

import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs stubs/signin/SignInServer.java as its own process, routes the app's HTTP to it through the
 * JVM's proxy setting, and reads the OTPs it prints in place of the SMS.
 */
final class SignInStandIn implements AutoCloseable {

    private final Process process;
    private final BlockingQueue<String> otps = new LinkedBlockingQueue<>();
    final String port;

    SignInStandIn(String... registeredNumbers) throws IOException {
        List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/signin/SignInServer.java", "0"));
        command.addAll(Arrays.asList(registeredNumbers));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String first = output.readLine();
        assertNotNull("the stand-in did not start", first);
        port = first.substring(first.lastIndexOf(':') + 1);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = output.readLine()) != null; ) {
                    if (line.startsWith("OTP for ")) {
                        otps.add(line.substring(line.lastIndexOf(' ') + 1));
                    }
                }
            } catch (IOException ignored) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** The next OTP the stand-in sent. */
    String nextOtp() throws InterruptedException {
        String otp = otps.poll(10, TimeUnit.SECONDS);
        assertNotNull("no OTP was sent", otp);
        return otp;
    }

    @Override
    public void close() {
        process.destroy();
    }
}
