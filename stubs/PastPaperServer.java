// Stand-in for the past paper API, whose real server can't be had here; run from the project root as
// java stubs/PastPaperServer.java. It answers from stubs/papers.csv and serves stubs/images.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;

public class PastPaperServer {
    static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/papers.csv")))
            rows.add(line.split(","));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/pastpapers", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
                query.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            String[] asked = {query.get("institute_id"), query.get("class_id"), query.get("subject_id"), query.get("language_id")};
            Map<String, StringJoiner> years = new TreeMap<>();
            for (String[] r : rows)
                if (Arrays.equals(Arrays.copyOf(r, 4), asked))
                    years.computeIfAbsent(r[4], year -> new StringJoiner(",")).add(String.format(
                            "{\"pastPaperId\":\"%s\",\"typeName\":\"%s\",\"pastPaperType\":\"%s\",\"questionType\":\"%s\",\"imageName\":\"http://localhost:%d/images/%s\"}",
                            r[5], r[6], r[7], r[8], PORT, r[9]));
            StringJoiner json = new StringJoiner(",", "{\"years\":[", "]}");
            years.forEach((year, groups) -> json.add("{\"year\":\"" + year + "\",\"groups\":[" + groups + "]}"));
            send(exchange, years.isEmpty() ? 404 : 200, json.toString().getBytes("UTF-8"));
        });
        server.createContext("/images/", exchange -> {
            Path file = Paths.get("stubs/images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            boolean found = Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
        System.out.println("Past paper API stand-in on http://localhost:" + PORT + "/");
    }

    static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
