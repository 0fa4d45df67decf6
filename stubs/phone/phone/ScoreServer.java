// Stand-in for the game's high-score server, which can't be had: a small HTTP server on
// 127.0.0.1:80 that registers players and keeps their submissions. stubs/hosts points the
// app's score hosts at it.
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer
{
    /** Nicks by id, from 1 up. */
    public final List<String> players = new ArrayList<>();
    /** Each player's submissions, the query's values by their names. */
    public final Map<Integer, List<Map<String, String>>> scores = new LinkedHashMap<>();
    /** A registration's answer, formatted with the new id. */
    public volatile String reply = "%d\n";
    private final HttpServer server;

    private ScoreServer() throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ScoreServer start() throws IOException
    {
        return new ScoreServer();
    }

    public void stop()
    {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        int id = query.containsKey("i") ? Integer.parseInt(query.get("i")) : 0;
        String answer;
        int status = 200;
        if (exchange.getRequestURI().getPath().equals("/add.php")) {
            if (id == 0 && query.containsKey("n")) {
                players.add(query.get("n"));
                answer = String.format(reply, players.size());
            } else if (id > 0 && id <= players.size()) {
                query.remove("i");
                scores.computeIfAbsent(id, k -> new ArrayList<>()).add(query);
                answer = "ok\n";
            } else {
                status = 404;
                answer = "no such player\n";
            }
        } else {
            StringBuilder page = new StringBuilder("<html><body><h1>Scores</h1><table>");
            for (int player = 1; player <= players.size(); player++)
                if (id == 0 || id == player)
                    for (Map<String, String> score : scores.getOrDefault(player, List.of()))
                        page.append("<tr><td>").append(players.get(player - 1).replace("<", "&lt;"))
                            .append("</td><td>").append(score.get("sc")).append("</td></tr>");
            answer = page.append("</table></body></html>").toString();
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
