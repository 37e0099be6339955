/*
 * Stand-in for the learning backend, which cannot be had here: a small HTTP server on this
 * machine that serves the endpoints the app's ApiService calls, with its data in data.json beside
 * this file and its state in memory while it runs.
 */
package learning.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public StubServer(JsonObject data) {
        this.data = data;
    }

    /** Reads data.json from the given path, or the copy on the class path. */
    public static JsonObject loadData(Path path) throws IOException {
        if (path != null) {
            return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                return JsonParser.parseString(Files.readString(Path.of("stubs/server/learning/stub/data.json"))).getAsJsonObject();
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Reply reply;
        try {
            if (path.equals("/lp-oauth/oauth/token")) {
                reply = token(JsonParser.parseString(body).getAsJsonObject());
            } else {
                JsonObject user = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                if (user == null) {
                    reply = failure(401, "Unauthorized");
                } else if (path.equals("/lp-learner/learnerApp/initiate/active")) {
                    reply = success(new JsonObject());
                } else {
                    reply = failure(404, "No such endpoint: " + path);
                }
            }
        } catch (RuntimeException e) {
            reply = failure(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The password grant: the user name or mobile number and the password must match a user. */
    private Reply token(JsonObject request) {
        String login = request.get("username").getAsString();
        String password = request.has("password") ? request.get("password").getAsString() : "";
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            boolean named = login.equalsIgnoreCase(user.get("userName").getAsString())
                    || login.equals(user.get("mobileNumber").getAsString());
            if (named && password.equals(user.get("password").getAsString())) {
                String accessToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                sessions.put("Bearer " + accessToken, user);
                JsonObject tokenData = new JsonObject();
                tokenData.add("userId", user.get("userId"));
                tokenData.add("roles", user.get("roles"));
                tokenData.add("lob", user.get("lob"));
                tokenData.add("mobileNumber", user.get("mobileNumber"));
                tokenData.add("systemUserIdField", user.get("userName"));
                tokenData.add("name", user.get("name"));
                JsonObject token = new JsonObject();
                token.addProperty("access_token", accessToken);
                token.addProperty("token_type", "Bearer");
                token.add("tokenData", tokenData);
                return new Reply(200, token);
            }
        }
        return failure(400, "Invalid user name or password");
    }

    private static Reply success(JsonElement resultData) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", "success");
        status.addProperty("statusMessage", "");
        JsonObject result = new JsonObject();
        result.add("resultData", resultData);
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("result", result);
        return new Reply(200, body);
    }

    private static Reply failure(int code, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", "failure");
        status.addProperty("statusMessage", message);
        JsonObject body = new JsonObject();
        body.add("status", status);
        return new Reply(code, body);
    }

    private static final class Reply {
        final int code;
        final JsonObject body;

        Reply(int code, JsonObject body) {
            this.code = code;
            this.body = body;
        }
    }

    /** Starts the server: the first argument is the port (8089 when absent), the second the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path dataFile = args.length > 1 ? Path.of(args[1]) : null;
        int bound = new StubServer(loadData(dataFile)).start(port);
        System.out.println("Learning stub server on http://127.0.0.1:" + bound);
    }
}
