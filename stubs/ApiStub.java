// Stand-in for the bank's HTTPS API, the links of util/APILinks on the host api.example.
// It answers /api/Login/<Link> by calling the procedure api_<Link> of the database that
// stubs/bank.sql makes, each parameter bound from the request parameter of the same name
// (query or form body, any case). A one-column result is a JSON array of its values, others an
// array of objects named by the column labels; MemberLogin and SavingsAccount answer one object.
// SMS results (columns SmsTo, SmsText) are printed to the log instead.
// Clients reach it as their HTTPS proxy on <port>: each CONNECT is tunnelled to the TLS server,
// which shows the certificate for api.example in <keystore> (PKCS12, password <password>).
// Run: java -cp mariadb-java-client.jar stubs/ApiStub.java <port> <jdbc url> <keystore> <password>

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiStub {

    private static final String PREFIX = "/api/Login/";
    private static final Set<String> OBJECT_LINKS = Set.of("MemberLogin", "SavingsAccount");
    private static String jdbcUrl;

    public static void main(String[] args) throws Exception {
        jdbcUrl = args[1];
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[2])) {
            keys.load(in, args[3].toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, args[3].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(PREFIX, ApiStub::handle);
        server.start();
        try (ServerSocket proxy = new ServerSocket(Integer.parseInt(args[0]), 50, server.getAddress().getAddress())) {
            System.out.println("API stand-in listening on 127.0.0.1:" + args[0]);
            while (true) {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client, server.getAddress())).start();
            }
        }
    }

    /** Reads the client's CONNECT request, whatever host it names, and joins it to the TLS server. */
    private static void tunnel(Socket client, InetSocketAddress tlsServer) {
        try (Socket server = new Socket(tlsServer.getAddress(), tlsServer.getPort()); client) {
            InputStream in = client.getInputStream();
            for (int last = 0, c; (c = in.read()) != -1 && !(c == '\n' && last == '\n'); ) {
                last = c == '\r' ? last : c;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            Thread back = new Thread(() -> copy(server, client));
            back.start();
            copy(client, server);
            back.join();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // The other side has closed.
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8), params);
            body = call(exchange.getRequestURI().getPath().substring(PREFIX.length()), params);
            if (body == null) {
                status = 404;
                body = "[]";
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = e.toString();
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, UTF_8).toLowerCase(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** The link's answer, or null when no procedure serves it. */
    private static String call(String link, Map<String, String> params) throws SQLException {
        try (Connection connection = DriverManager.getConnection(jdbcUrl)) {
            List<String> names = new ArrayList<>();
            try (PreparedStatement lookup = connection.prepareStatement("SELECT PARAMETER_NAME FROM information_schema.PARAMETERS"
                    + " WHERE SPECIFIC_SCHEMA = DATABASE() AND SPECIFIC_NAME = ? ORDER BY ORDINAL_POSITION")) {
                lookup.setString(1, "api_" + link);
                try (ResultSet rs = lookup.executeQuery()) {
                    while (rs.next()) {
                        names.add(rs.getString(1));
                    }
                }
            }
            if (names.isEmpty()) {
                return null;
            }
            // The procedure's name was found above, so it is safe in the statement text.
            String marks = String.join(",", Collections.nCopies(names.size(), "?"));
            try (CallableStatement statement = connection.prepareCall("{call api_" + link + "(" + marks + ")}")) {
                for (int i = 0; i < names.size(); i++) {
                    statement.setString(i + 1, params.get(names.get(i).toLowerCase()));
                }
                String answer = "[]";
                for (boolean isResult = statement.execute(); isResult || statement.getUpdateCount() != -1; isResult = statement.getMoreResults()) {
                    if (!isResult) {
                        continue;
                    }
                    try (ResultSet rs = statement.getResultSet()) {
                        if (rs.getMetaData().getColumnLabel(1).equals("SmsTo")) {
                            while (rs.next()) {
                                System.out.println("SMS to " + rs.getString(1) + ": " + rs.getString(2));
                            }
                        } else {
                            answer = json(rs, OBJECT_LINKS.contains(link));
                        }
                    }
                }
                return answer;
            }
        }
    }

    private static String json(ResultSet rs, boolean object) throws SQLException {
        ResultSetMetaData columns = rs.getMetaData();
        StringJoiner rows = new StringJoiner(",", "[", "]");
        while (rs.next()) {
            String row;
            if (columns.getColumnCount() == 1 && !object) {
                row = value(rs.getObject(1));
            } else {
                StringJoiner fields = new StringJoiner(",", "{", "}");
                for (int i = 1; i <= columns.getColumnCount(); i++) {
                    fields.add(quote(columns.getColumnLabel(i)) + ":" + value(rs.getObject(i)));
                }
                row = fields.toString();
            }
            if (object) {
                return row;
            }
            rows.add(row);
        }
        return object ? "{}" : rows.toString();
    }

    private static String value(Object value) {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return value instanceof Number ? value.toString() : quote(value == null ? "" : value.toString());
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < 0x20) {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
