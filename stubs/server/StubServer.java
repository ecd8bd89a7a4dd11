// Stand-in for the app's PHP server (not part of this project): an in-memory HTTP server on
// 127.0.0.1 that does the work of the scripts the app calls, answering by script name whatever
// host and folder come before it. start() points the JVM's HTTP proxy at it, so the app's own
// URLs reach it unchanged. Its tags come from tags.txt beside it, one per line, the first (id 1)
// meaning all; see README.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    private final HttpServer http;
    private final List<Map<String, Object>> tags = new ArrayList<>();
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> queries = new ArrayList<>();
    private final List<Map<String, Object>> responses = new ArrayList<>();
    private final List<Map<String, Object>> reviews = new ArrayList<>();

    public StubServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/tags.txt"), StandardCharsets.UTF_8)) {
            tags.add(record("id", tags.size() + 1, "text", line.trim()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String script, Map<String, String> p) {
        Gson gson = new Gson();
        switch (script) {
            case "getTag.php":
                return gson.toJson(record("tag", tags));
            case "addUser.php": {
                Map<String, Object> user = find(users, "mobile", p.get("mobile"));
                if (user == null) {
                    user = record("id", users.size() + 1, "mobile", p.get("mobile"));
                    users.add(user);
                }
                user.put("name", p.get("name"));
                user.put("location", p.get("location"));
                return String.valueOf(user.get("id"));
            }
            case "addQuery.php": {
                int tagid = Integer.parseInt(p.get("tagid"));
                queries.add(record("id", queries.size() + 1, "userid", get(users, p.get("userid")).get("id"),
                        "tagid", tagid, "tag", tags.get(tagid - 1).get("text"), "query", p.get("query"), "status", "Pending"));
                return "Success";
            }
            case "getquery.php": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> query : queries) {
                    boolean mine = p.containsKey("userid") ? query.get("userid").equals(Integer.parseInt(p.get("userid")))
                            : p.get("tagid").equals("1") || query.get("tagid").equals(Integer.parseInt(p.get("tagid")));
                    if (mine) {
                        found.add(0, query);
                    }
                }
                return gson.toJson(record("allquery", found));
            }
            case "addResponse.php": {
                Map<String, Object> user = get(users, p.get("userid"));
                responses.add(record("id", responses.size() + 1, "postid", get(queries, p.get("postid")).get("id"),
                        "userid", user.get("id"), "name", user.get("name"), "mobile", user.get("mobile"), "response", p.get("response")));
                return "Success";
            }
            case "getResponse.php": {
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> response : responses) {
                    if (response.get("postid").equals(Integer.parseInt(p.get("postid")))) {
                        found.add(response);
                    }
                }
                return gson.toJson(record("allresponse", found));
            }
            case "updateStatus.php":
                get(queries, p.get("postid")).put("status", p.get("status"));
                return "Success";
            case "addReview.php":
                reviews.add(record("userid", get(users, p.get("userid")).get("id"),
                        "responseid", get(responses, p.get("responseid")).get("id"), "review", p.get("review")));
                return "Success";
            case "getCount.php": {
                int solved = 0;
                for (Map<String, Object> query : queries) {
                    if (query.get("status").equals(p.get("status"))) {
                        solved++;
                    }
                }
                Set<Object> responders = new HashSet<>();
                for (Map<String, Object> response : responses) {
                    responders.add(response.get("userid"));
                }
                return queries.size() + "," + solved + "," + users.size() + "," + responders.size();
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> item : list) {
            if (item.get(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static Map<String, Object> get(List<Map<String, Object>> list, String id) {
        Map<String, Object> item = find(list, "id", Integer.parseInt(id));
        if (item == null) {
            throw new IllegalArgumentException("No record " + id);
        }
        return item;
    }

    private static Map<String, Object> record(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }
}
