// Stand-in for the app's backend server: register, login, policy page and video list, users kept in memory
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>隐私政策</title><script>"
            + "function put(id,t){document.getElementById(id).textContent=t}"
            + "function setCompany(t){put('company',t)}function textModify(t){put('app',t)}"
            + "function setVipContent(t){put('vip',t)}function setNotice(t){put('notice',t)}</script></head><body>"
            + "<h3>隐私政策</h3><p>本政策适用于<span id=\"app\"></span>，由<span id=\"company\"></span>提供。</p>"
            + "<p>1.我们只在您注册和登录时收集账号与昵称，用于提供题库和视频课程服务。</p>"
            + "<p>2.我们不会向第三方出售或提供您的个人信息。</p><p id=\"vip\"></p><p id=\"notice\"></p></body></html>";
    private final Runnable stopper;
    private final String key;

    private AppServer(Runnable stopper, String key) {
        this.stopper = stopper;
        this.key = key;
    }

    public static synchronized AppServer start(int port) throws IOException {
        String key = "server.AppServer." + port;
        Object running = System.getProperties().get(key);
        if (running != null) return new AppServer((Runnable) running, key);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Map<String, String[]> users = new ConcurrentHashMap<>();
        Map<String, List<Object>> videos = new HashMap<>();
        String[][] catalogue = {
                {"video/证券从业/基本法律法规/", "law", "证券市场基本法律法规", "公司法与证券法", "证券从业人员行为规范"},
                {"video/证券从业/金融市场基础/", "market", "金融市场体系", "股票与债券", "证券投资基金"}};
        for (String[] c : catalogue) {
            List<Object> list = new ArrayList<>();
            for (int i = 2; i < c.length; i++)
                list.add(map("title", c[i], "url", "http://127.0.0.1:" + http.getAddress().getPort() + "/video/" + c[1] + "/" + (i - 1) + ".mp4"));
            videos.put(c[0], list);
        }
        http.createContext("/", ex -> {
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String name = f.getOrDefault("username", "");
            Object out;
            switch (ex.getRequestURI().getPath()) {
                case "/m/privacy_policy.html":
                    send(ex, 200, "text/html; charset=utf-8", PAGE);
                    return;
                case "/api/doRegister":
                    String nick = f.getOrDefault("nickName", "");
                    String[] user = {f.get("pwd"), nick.isEmpty() ? name : nick, f.get("loginType")};
                    out = users.putIfAbsent(name, user) == null ? ok(user(name, user)) : map("code", 1, "msg", "账号已存在");
                    break;
                case "/api/dologin":
                    String[] known = users.get(name);
                    out = known != null && known[0].equals(f.get("pwd")) ? ok(user(name, known)) : map("code", 2, "msg", "账号或密码错误");
                    break;
                case "/api/getPolicyInfo":
                    out = ok(map("pageUrl", "privacy_policy.html"));
                    break;
                case "/api/getVideoList":
                    out = ok(videos.getOrDefault(f.get("folder"), List.of()));
                    break;
                default:
                    send(ex, 404, "text/plain", "not found");
                    return;
            }
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out));
        });
        http.start();
        Runnable stopper = () -> http.stop(0);
        System.getProperties().put(key, stopper);
        return new AppServer(stopper, key);
    }

    public void stop() {
        System.getProperties().remove(key);
        stopper.run();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    private static Map<String, Object> user(String name, String[] user) {
        return map("username", name, "nickName", user[1], "loginType", user[2], "isVip", 0);
    }

    private static Map<String, Object> ok(Object obj) {
        return map("code", 200, "msg", "ok", "obj", obj);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
