/*
 * Stand-in for the app's sign-in service (login, OTP resend, registration), a server that can't be
 * had here. A small HTTPS server on 127.0.0.1 that keeps its users in memory and prints each OTP it
 * issues on standard output, in place of the SMS. It answers by path whatever host a request names.
 * PORT is a proxy that takes only CONNECT and tunnels it to the HTTPS server, so the app reaches it
 * through the JVM's https.proxyHost and https.proxyPort. At each start keytool makes a new
 * certificate for the app's sign-in hosts, in the store the second line printed names; a client
 * trusts it through javax.net.ssl.trustStore (password "standin").
 *
 *   java stubs/signin/SignInServer.java PORT [MOBILE_NUMBER ...]
 *
 * PORT 0 takes a free port; the first line printed gives it. Numbers after the port are registered
 * at the start; others register through POST /Api, the app's new-user screen.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SignInServer {

    static final char[] STORE_PASSWORD = "standin".toCharArray();

    static final class User {
        String name, mobileNumber, userId, apiToken, otp;
    }

    private final Map<String, User> usersByNumber = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        SignInServer service = new SignInServer();
        for (int i = 1; i < args.length; i++) {
            service.addUser("", args[i]);
        }
        Path store = Files.createTempDirectory("signin").resolve("standin.p12");
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls(store)));
        server.createContext("/", service::handle);
        server.start();
        ServerSocket proxy = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("sign-in stand-in listening on 127.0.0.1:" + proxy.getLocalPort());
        System.out.println("trust store: " + store);
        while (true) {
            Socket client = proxy.accept();
            new Thread(() -> tunnel(client, server.getAddress().getPort())).start();
        }
    }

    /** Makes a new key and certificate for the sign-in hosts with keytool, and serves TLS with it. */
    private static SSLContext tls(Path store) throws Exception {
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.toString(), "-storetype", "PKCS12", "-storepass",
                new String(STORE_PASSWORD), "-alias", "signin", "-keyalg", "EC", "-validity", "2",
                "-dname", "CN=sign-in stand-in",
                "-ext", "SAN=dns:api.tasks.example,dns:api.taskapp.example,dns:recordsapi.taskapp.example")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Answers one CONNECT by joining the client to the HTTPS server; anything else is refused. */
    private static void tunnel(Socket client, int httpsPort) {
        try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), httpsPort); client) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            Thread back = new Thread(() -> {
                try {
                    upstream.getInputStream().transferTo(out);
                    client.shutdownOutput();
                } catch (IOException ignored) {
                    // the client went away
                }
            });
            back.start();
            in.transferTo(upstream.getOutputStream());
            upstream.shutdownOutput();
            back.join();
        } catch (IOException | InterruptedException ignored) {
            // the connection ended
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String path = exchange.getRequestURI().getPath();
        String answer;
        int code = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
            answer = failure("POST only");
        } else if (path.equals("/api/v1/login")) {
            answer = login(form);
        } else if (path.equals("/api/v1/otp_resend")) {
            answer = resend(form);
        } else if (path.equals("/Api")) {
            answer = register(form);
        } else {
            code = 404;
            answer = failure("no such endpoint: " + path);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String login(Map<String, String> form) {
        User user = usersByNumber.get(form.getOrDefault("mobile_number", ""));
        if (user == null) {
            return failure("This number is not registered; tap \"New user?\" to sign up");
        }
        user.apiToken = Long.toHexString(random.nextLong());
        return success("OTP sent", user);
    }

    private String resend(Map<String, String> form) {
        for (User user : usersByNumber.values()) {
            if (user.userId.equals(form.get("user_id")) && user.apiToken != null
                    && user.apiToken.equals(form.get("api_token"))) {
                return success("OTP sent again", user);
            }
        }
        return failure("Unknown user or token");
    }

    private String register(Map<String, String> form) {
        String number = form.getOrDefault("mobile_number", "").trim();
        if (number.isEmpty()) {
            return failure("mobile_number is required");
        }
        if (usersByNumber.containsKey(number)) {
            return failure("This number is already registered; please log in");
        }
        User user = addUser(form.getOrDefault("name", ""), number);
        user.apiToken = Long.toHexString(random.nextLong());
        return success("Registered", user);
    }

    private User addUser(String name, String number) {
        User user = new User();
        user.name = name;
        user.mobileNumber = number;
        user.userId = String.valueOf(usersByNumber.size() + 1);
        usersByNumber.put(number, user);
        return user;
    }

    /** Issues a new OTP, printed in place of the SMS, and answers with the user's keys. */
    private String success(String message, User user) {
        String previous = user.otp;
        do {
            user.otp = String.format("%04d", random.nextInt(10000));
        } while (user.otp.equals(previous));
        System.out.println("OTP for " + user.mobileNumber + ": " + user.otp);
        return "{\"status\":\"1\",\"message\":\"" + message + "\",\"data\":{\"otp\":\"" + user.otp
                + "\",\"user_id\":\"" + user.userId + "\",\"api_token\":\"" + user.apiToken + "\"}}";
    }

    private static String failure(String message) {
        return "{\"status\":\"0\",\"message\":\"" + message.replace("\"", "\\\"") + "\"}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
