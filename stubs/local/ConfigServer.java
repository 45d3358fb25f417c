// Stand-in for the push SDK's config server: serves on 127.0.0.1 the configuration that a run hands it.
package local;

import cn.jiguang.commons.core.CryptoKeys;
import cn.jiguang.commons.core.CryptoUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public final class ConfigServer implements AutoCloseable {
    private final HttpServer server;
    // the configuration served as the answer's data
    public volatile JSONObject config;
    // the decrypted requests, in order of arrival
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    // port 0: any free port
    public ConfigServer(int port, JSONObject config) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(
                new String(CryptoUtil.decrypt(body, CryptoKeys.KEY, CryptoKeys.IV), StandardCharsets.UTF_8));
            requests.add(request);
            JSONObject data = config;
            JSONObject answer = data.optString("sign").equals(request.optString("sign"))
                ? new JSONObject().put("code", 4009)
                : new JSONObject().put("code", 2000).put("data", data);
            byte[] out = CryptoUtil.encrypt(answer.toString().getBytes(StandardCharsets.UTF_8), CryptoKeys.KEY,
                CryptoKeys.IV).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }
}
