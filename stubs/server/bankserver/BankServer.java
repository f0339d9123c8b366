package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the bank's servers, which can't be had here: the request servlet
 * ({@code .../ProcessRequestServlet} under every host and path the app names, and the MasterPass
 * servlet), the social-feed handler ({@code /handler/index.php}), the directions web API
 * ({@code /maps/api/directions/json}) and the check-off loan application form ({@code .../CHECK_OFF_APP_FORM.pdf}).
 * It listens on 127.0.0.1, reads the form fields the app posts
 * ({@code resp=json&app_id=...&svc_code=...}), decrypts them with the app's field cipher and answers
 * each service code from the data file {@code stubs/server/bank-data.json} (see {@link Bank}).
 *
 * <p>Start it in-process with {@link #start(int)} (port 0 picks a free port), or as a process:
 * {@code java -cp <test classpath> bankserver.BankServer [port]}. Starting it points the app at it and
 * shares the app's configuration with it, through system properties: {@code bank.server} (the address
 * the app's {@code Endpoints} use) and, where not already set, {@code bank.secret_id},
 * {@code bank.secret_key}, {@code bank.app_cipher_key}, {@code bank.app_cipher_iv},
 * {@code bank.key_template}, {@code bank.iv_template} and {@code bank.key_chars}, made up fresh for
 * the run. A process started on its own prints these; a run of the app in another JVM takes them as
 * {@code -D} options.
 */
public final class BankServer {

    private final HttpServer http;
    private final Bank bank;

    private BankServer(HttpServer http, Bank bank) {
        this.http = http;
        this.bank = bank;
    }

    /** Starts a server on 127.0.0.1 with the data file (setting bank.data, else stubs/server/bank-data.json). */
    public static BankServer start(int port) throws Exception {
        shareSettings();
        Bank bank = new Bank(dataFile());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BankServer server = new BankServer(http, bank);
        http.createContext("/", server::handle);
        http.start();
        System.setProperty("bank.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS the bank sent to the phone number (null: its newest SMS), or null: what the phone would receive. */
    public String lastSms(String msisdn) {
        return bank.lastSms(msisdn);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        BankServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        StringBuilder options = new StringBuilder();
        for (String name : new String[] {"server", "secret_id", "secret_key", "app_cipher_key", "app_cipher_iv",
                "key_template", "iv_template", "key_chars"}) {
            options.append(" -Dbank.").append(name).append('=').append(System.getProperty("bank." + name));
        }
        System.out.println("bank server on port " + server.port() + "; app settings:" + options);
    }

    /** A value of the configuration shared with the app (system property bank.&lt;name&gt;). */
    static String setting(String name) {
        return System.getProperty("bank." + name, "");
    }

    private static void shareSettings() {
        SecureRandom random = new SecureRandom();
        String[][] values = {
                {"secret_id", "12"}, {"secret_key", "24"}, {"app_cipher_key", "16"}, {"app_cipher_iv", "16"},
                {"key_template", "16"}, {"iv_template", "16"}, {"key_chars", "8"}};
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
        for (String[] value : values) {
            if (setting(value[0]).isEmpty()) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < Integer.parseInt(value[1]); i++) {
                    text.append(chars.charAt(random.nextInt(chars.length())));
                }
                System.setProperty("bank." + value[0], text.toString());
            }
        }
    }

    private static Path dataFile() {
        String configured = setting("data");
        if (!configured.isEmpty()) {
            return Paths.get(configured);
        }
        Path path = Paths.get("stubs", "server", "bank-data.json").toAbsolutePath();
        return path;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        int code = 200;
        String type = "application/json";
        try {
            if (path.endsWith("Servlet") || path.endsWith("/handler/index.php")) {
                String request = read(exchange.getRequestBody());
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                // Uploads (documents, claim photos) come as a multipart form, whose parts are the fields.
                body = bank.answer(contentType != null && contentType.startsWith("multipart/") ? parts(request) : form(request));
            } else if (path.endsWith("/CHECK_OFF_APP_FORM.pdf")) {
                type = "application/pdf";
                body = bank.checkOffFormDocument();
            } else if (path.endsWith("/maps/api/directions/json")) {
                String query = exchange.getRequestURI().getRawQuery();
                body = Bank.directions(form(query == null ? "" : query));
            } else {
                code = 404;
                type = "text/plain";
                body = "not found";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain";
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("ISO-8859-1");
    }

    /** The parts of a multipart form as fields (a file part's value is its bytes as read). */
    private static Map<String, String> parts(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher part = Pattern.compile("name=\"([^\"]*)\"[^\r\n]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(text);
        while (part.find()) {
            fields.putIfAbsent(part.group(1), part.group(2));
        }
        return fields;
    }

    /** Form fields; the app sends them unencoded, so a value that is not valid URL encoding is kept as sent. */
    private static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // kept as sent
            }
            // The first of a repeated name counts (builders add some fields twice).
            fields.putIfAbsent(name, value);
        }
        return fields;
    }
}
