// Stand-in for the app's cloud API (not the real service): a small local HTTP server that
// answers the app's requests from a JSON data file, re-read on every request.
//
// Data file layout:
// {"cities": [{"id", "description", "timestamp", "uf", "image", "days": [...], "log": {...},
//              "parts": [[Route, ...], [Route, ...]]}]}
// Routes use the field names of br.com.dravovio.model.json.Route. Part numbers in URLs count
// from 1, so routes/<cityId>/1 serves parts[0].
package br.com.dravovio.busbrazil.stub;

import br.com.dravovio.model.json.City;
import br.com.dravovio.model.json.Route;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public final class ApiServer {

    /** Fields copied from the data file into each city of the listings. */
    private static final String[] CITY_FIELDS = {"id", "description", "timestamp", "uf", "image", "days"};

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mBaseUrl;
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile File mDataFile;

    private ApiServer(HttpServer server, ExecutorService executor, File dataFile) {
        mServer = server;
        mExecutor = executor;
        mDataFile = dataFile;
        mBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts listening on 127.0.0.1 at port (0 picks a free one). */
    public static ApiServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ApiServer");
            thread.setDaemon(true);
            return thread;
        });
        final ApiServer apiServer = new ApiServer(server, executor, dataFile);
        server.createContext("/", apiServer::handle);
        server.setExecutor(executor);
        server.start();
        return apiServer;
    }

    /** Retrofit base URL, ending with "/". */
    public String baseUrl() {
        return mBaseUrl;
    }

    /** Later requests read this file; a missing or unreadable file makes them answer 500. */
    public void setDataFile(File dataFile) {
        mDataFile = dataFile;
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** Arguments: [port [data file]]; defaults 8080 and stubs/data/cities.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/data/cities.json");
        ApiServer server = start(port, dataFile);
        System.out.println(server.baseUrl());
        // The server's dispatcher thread keeps the JVM running until it is killed.
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            JsonArray cities;
            try {
                cities = readCities();
            } catch (Exception e) {
                send(exchange, 500, "text/plain; charset=utf-8",
                        ("Cannot read data file " + mDataFile + ": " + e).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                notFound(exchange);
                return;
            }
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", -1);
            if (parts.length == 1 && parts[0].equals("city")) {
                sendJson(exchange, listing(cities, false));
            } else if (parts.length == 2 && parts[0].equals("city") && parts[1].equals("logs")) {
                sendJson(exchange, listing(cities, true));
            } else if (parts.length == 2 && parts[0].equals("city")) {
                JsonObject city = findCity(cities, parts[1]);
                if (city == null) {
                    notFound(exchange);
                } else {
                    sendJson(exchange, cityApi(city, false));
                }
            } else if (parts.length == 3 && parts[0].equals("routes")) {
                JsonElement routes = findPart(findCity(cities, parts[1]), parts[2]);
                if (routes == null) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, "application/octet-stream", kryoGzip(routes));
                }
            } else {
                notFound(exchange);
            }
        } catch (Exception e) {
            if (exchange.getResponseCode() != -1) {
                return; // Headers already went out; closing the exchange is all that is left.
            }
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonArray readCities() throws IOException {
        File file = mDataFile;
        if (file == null) {
            throw new IOException("no data file set");
        }
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject data = mGson.fromJson(reader, JsonObject.class);
            JsonArray cities = data == null ? null : data.getAsJsonArray("cities");
            if (cities == null) {
                throw new IOException("no \"cities\" list in " + file);
            }
            return cities;
        }
    }

    private JsonObject listing(JsonArray cities, boolean withLog) {
        JsonArray items = new JsonArray();
        for (JsonElement city : cities) {
            items.add(cityApi(city.getAsJsonObject(), withLog));
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        return response;
    }

    /** The city as CityApi JSON: the plain fields, a routePath per part, and the log if asked. */
    private JsonObject cityApi(JsonObject city, boolean withLog) {
        JsonObject result = new JsonObject();
        for (String field : CITY_FIELDS) {
            if (city.has(field)) {
                result.add(field, city.get(field));
            }
        }
        JsonArray routePath = new JsonArray();
        JsonArray parts = city.getAsJsonArray("parts");
        int partCount = parts == null ? 0 : parts.size();
        for (int part = 1; part <= partCount; part++) {
            routePath.add(mBaseUrl + "routes/" + city.get("id").getAsString() + "/" + part);
        }
        result.add("routePath", routePath);
        if (withLog && city.has("log")) {
            result.add("log", city.get("log"));
        }
        return result;
    }

    private static JsonObject findCity(JsonArray cities, String id) {
        for (JsonElement city : cities) {
            if (city.getAsJsonObject().get("id").getAsString().equals(id)) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement findPart(JsonObject city, String part) {
        if (city == null || !city.has("parts") || !part.matches("[1-9][0-9]{0,8}")) {
            return null;
        }
        JsonArray parts = city.getAsJsonArray("parts");
        int index = Integer.parseInt(part) - 1;
        return index < parts.size() ? parts.get(index) : null;
    }

    /** The routes as a json City, written the way the app reads it: Kryo inside gzip. */
    private byte[] kryoGzip(JsonElement routes) throws IOException {
        City city = new City();
        city.routes = mGson.fromJson(routes, new TypeToken<ArrayList<Route>>() { }.getType());
        Kryo kryo = new Kryo();
        kryo.register(City.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Output output = new Output(new GZIPOutputStream(bytes));
        kryo.writeObject(output, city);
        output.close();
        return bytes.toByteArray();
    }

    private void sendJson(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The app keeps an HTTP cache; edits to the data file must show at once.
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
