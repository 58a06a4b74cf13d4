/*
 * Stand-in for the statistics server: takes POSTs at /useractive on port 8082, prints each event and keeps it.
 */
package standin;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServer extends StandinServer {
    public static final int PORT = 8082;
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    public static StatsServer start() throws IOException {
        StatsServer server = new StatsServer();
        server.start(PORT, "/useractive");
        return server;
    }

    @Override
    protected String answer(String path, String body) throws Exception {
        JSONObject event = new JSONObject(body);
        System.out.println("statistics server got: " + event);
        events.add(event);
        return "ok";
    }
}
