// Stand-in for the portal's device.aspx: records each IMEI_NUMBER with its reg_token and answers DONE.
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceAspx {
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    public final HttpServer server;

    public DeviceAspx(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/device.aspx", exchange -> {
            Matcher query = Pattern.compile("IMEI_NUMBER=([^&]+)&reg_token=([^&]+)").matcher(exchange.getRequestURI().getQuery());
            boolean done = query.matches();
            if (done) devices.put(query.group(1), query.group(2));
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write((done ? "DONE" : "MISSING").getBytes());
            exchange.close();
        });
        server.start();
    }
}
