/*
 * Stand-in for the app store's server, which can't be had: it answers every request the app
 * (com.draradex.yoostore) sends to its store hosts, computed from stubs/server/catalog.json and
 * the request's parameters, and serves the files under stubs/server/static. The adverts part
 * (floating adverts, their report, boot advert) is a plain stand-in like for any ad service.
 *
 * It listens on 127.0.0.1:443, over TLS only, as the app asks: store.p12 beside the catalog holds its
 * self-signed certificate for every host name in stubs/hosts (password "stubserver"); the tests trust it
 * through javax.net.ssl.trustStore (pom.xml). stubs/hosts maps the app's host names to 127.0.0.1; the host is
 * ignored, so every route works under every host name. Parameters are the query string merged
 * with an urlencoded form body (the body wins). API answers are "200 text/plain; charset=utf-8"
 * without a trailing newline.
 *
 * Routes, by the last path segment:
 *   yoostore.php | store.php | api.php  (the one store API, four spellings: /mihua/yoostore.php,
 *                                        /api/store.php, /store/api.php, /api/yoostore.php)
 *     op=search  type=index word=W  apps matching W case-insensitively (title, package, id, or the
 *                                   title's letters and digits), best first; W empty: the whole
 *                                   catalog by title; no match: the body "nothing"
 *     op=search  type=tip           {tip_image_path, tip_image_path_time, tip_hot_arr[]}
 *     op=media|game|application  type=cover_hot
 *                                   {coverN, coverN_path, coverN_path_time (N=1..4),
 *                                    hot_title[3], hot_content[3], hot_package[3], hot_path[3],
 *                                    hot_path_time[3]}
 *     op=media|game|application  type=SUBTYPE  sequence=name|new
 *                                   apps of that sub-type, by title or newest version first; [] if none
 *     op=news                       [{title, content, date, image, image_time, url}], newest first
 *     op=recommend                  {url: "com.store.open.KEYWORD.detail", content}, or the body
 *                                   set by answerRecommend(body)
 *     op=manage  version=V          self-update check (Constant.UPDATE_APP; UpdateService sends its
 *                                   own versionName as "version"): when the catalog's store version
 *                                   is newer than V (or V is missing):
 *                                   {version, version_code, content: notes joined by "\r",
 *                                    apk_path: ["appfiles/yoostore/yoostore-X.apk"]}; else "null"
 *   yoostore_bootup.php             boot advert {content: target, apk_path: [image]}, or "null"
 *   return_adv_data.php  data=JSON  [{detail: {adv_name, images: {img_url}, text: {title, content, url}}}]
 *   accept_adv_data.php  data=JSON  records the JSON object (see advertReports()); {"status":"1"}, or
 *                                   {"status":"0"} while refuseAdvertReports(true)
 *   amountYooStore.php              download counter (Constant.APP_AMOUNT). AppUtils.postAppDownLoadNum(
 *                                   parentPlus, childrenPlus) POSTs the form params
 *                                     parentPlus   = the app id, apk_path_arr.split("/")[1]
 *                                     childrenPlus = the app title, trimmed and lower-cased
 *                                   The app is found by id, else by title; its download_num in later
 *                                   answers is raised by one. {"status":"1"}, or {"status":"0"} if no
 *                                   app matches.
 *   acceptYooSystem.php | accept_tvstore_info.php   logs the parameters; {"status":"1"}
 *   /geo  (ipinfo.io)               {ip, city, region, country, loc}
 *   any other GET/HEAD path         the file under static/, with Content-Length, Content-Type and
 *                                   Range (206); the query string is ignored
 *
 * App lists (search and sub-type lists) are arrays of objects keyed like bean.AppDetails, with the
 * versions newest first both as "netApk": [{version, update, apk_size, apk_path_arr}] and as parallel
 * arrays "version", "update", "apk_size", "apk_path_arr"; plus "id" and "package" extras.
 * Every *_time value is the file's mtime in seconds ("0" if the file is missing).
 *
 * The catalog directory is the system property stubserver.dir, else stubs/server under the working
 * directory. For tests: start() (once per JVM), stop(), advertReports(), downloadCount(appId),
 * setBootAdvert(boolean), holdDownloads(boolean), refuseAdvertReports(boolean),
 * answerRecommend(body) and reset(). main()
 * starts it and blocks, for manual runs.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StoreServer {

    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // One server per JVM, even when Robolectric loads this class once per sandbox class loader: the
    // running server and the state the hooks read are JDK objects kept under this system property.
    private static final String SHARED = "stubserver.StoreServer";

    private final Path staticRoot;
    private final Catalog catalog;
    private final Map<String, Object> shared;
    private final Map<String, Integer> downloads;
    private final List<Map<String, String>> advertReports;
    private final AtomicBoolean bootAdvert;
    private final AtomicBoolean holdDownloads;
    private final AtomicBoolean refuseAdvertReports;
    private final AtomicReference<String> recommendBody;

    // ---- catalog.json ----

    static class Catalog {
        String public_base;
        Map<String, List<String>> categories;
        List<App> apps;
        Map<String, Home> home;
        Tips search_tips;
        Recommend recommend;
        List<News> news;
        List<Advert> adverts;
        BootAdvert boot_advert;
        SelfUpdate self_update;
        Map<String, String> geo;
    }

    static class App {
        String id;
        @SerializedName("package")
        String pkg;
        String title;
        String category;
        String type;
        String provider;
        String device;
        String star;
        int downloads;
        String description;
        String icon;
        String background;
        List<String> screenshots = new ArrayList<>();
        List<Version> versions;
    }

    static class Version {
        String version;
        String date;
        String apk;
        String changelog;
    }

    static class Home {
        List<Slot> covers = new ArrayList<>();
        List<Slot> hots = new ArrayList<>();
    }

    static class Slot {
        String app;
        String image;
        String title;
        String text;
    }

    static class Tips {
        String image;
        List<String> words;
    }

    static class Recommend {
        String app;
        String content;
    }

    static class News {
        String title;
        String content;
        String date;
        String image;
        String url;
    }

    static class Target {
        String app;
        String url;
    }

    static class Advert {
        String name;
        String title;
        String content;
        String image;
        Target target;
    }

    static class BootAdvert {
        String image;
        Target target;
    }

    static class SelfUpdate {
        String version;
        int version_code;
        List<String> notes;
        String apk;
    }

    // ---- life cycle and test hooks ----

    @SuppressWarnings("unchecked")
    private StoreServer(Path dir, Map<String, Object> shared) throws IOException {
        staticRoot = dir.resolve("static").toAbsolutePath().normalize();
        try (Reader r = Files.newBufferedReader(dir.resolve("catalog.json"), StandardCharsets.UTF_8)) {
            catalog = GSON.fromJson(r, Catalog.class);
        }
        this.shared = shared;
        downloads = (Map<String, Integer>) shared.computeIfAbsent("downloads", k -> new ConcurrentHashMap<>());
        advertReports = (List<Map<String, String>>) shared.computeIfAbsent("advertReports",
                k -> Collections.synchronizedList(new ArrayList<>()));
        bootAdvert = (AtomicBoolean) shared.computeIfAbsent("bootAdvert", k -> new AtomicBoolean(true));
        holdDownloads = (AtomicBoolean) shared.computeIfAbsent("holdDownloads", k -> new AtomicBoolean(false));
        refuseAdvertReports = (AtomicBoolean) shared.computeIfAbsent("refuseAdvertReports", k -> new AtomicBoolean(false));
        recommendBody = (AtomicReference<String>) shared.computeIfAbsent("recommendBody", k -> new AtomicReference<String>());
        if (!shared.containsKey("server")) {
            ExecutorService executor = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "StoreServer");
                t.setDaemon(true);
                return t;
            });
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(tlsContext(dir.resolve("store.p12"))));
            server.setExecutor(executor);
            server.createContext("/", this::handle);
            server.start();
            shared.put("executor", executor);
            shared.put("server", server);
        }
    }

    private static SSLContext tlsContext(Path keyStore) throws IOException {
        char[] password = "stubserver".toCharArray();
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server once per JVM (if it is not running yet) and returns a handle on it. */
    @SuppressWarnings("unchecked")
    public static StoreServer start() {
        synchronized (System.getProperties()) {
            Map<String, Object> shared = (Map<String, Object>) System.getProperties()
                    .computeIfAbsent(SHARED, k -> new ConcurrentHashMap<String, Object>());
            String dir = System.getProperty("stubserver.dir", "stubs/server");
            try {
                return new StoreServer(Paths.get(dir), shared);
            } catch (IOException e) {
                throw new IllegalStateException("StoreServer cannot start on 127.0.0.1:443 from " + dir, e);
            }
        }
    }

    /** Stops the server and forgets its state; a later start() starts afresh. */
    public void stop() {
        synchronized (System.getProperties()) {
            HttpServer server = (HttpServer) shared.remove("server");
            if (server != null) {
                server.stop(0);
                ((ExecutorService) shared.remove("executor")).shutdownNow();
            }
            System.getProperties().remove(SHARED, shared);
        }
    }

    /** The data objects received by accept_adv_data.php, oldest first. */
    public List<Map<String, String>> advertReports() {
        synchronized (advertReports) {
            return new ArrayList<>(advertReports);
        }
    }

    /** How many downloads of the app with this id were counted since start or reset(). */
    public int downloadCount(String appId) {
        return downloads.getOrDefault(appId, 0);
    }

    /** false: yoostore_bootup.php answers "null" (no boot advert). */
    public void setBootAdvert(boolean present) {
        bootAdvert.set(present);
    }

    /**
     * true: a GET of an .apk sends the first half of the file and waits until this is set false
     * again before sending the rest, so the app sees a download in progress.
     */
    public void holdDownloads(boolean hold) {
        holdDownloads.set(hold);
    }

    /** true: accept_adv_data.php still records each report but answers {"status":"0"}. */
    public void refuseAdvertReports(boolean refuse) {
        refuseAdvertReports.set(refuse);
    }

    /** Not null: op=recommend answers this body instead of the catalog's recommendation. */
    public void answerRecommend(String body) {
        recommendBody.set(body);
    }

    /** Forgets counted downloads and advert reports, turns the boot advert back on, stops holding and refusing, answers the catalog's recommendation. */
    public void reset() {
        downloads.clear();
        advertReports.clear();
        bootAdvert.set(true);
        holdDownloads.set(false);
        refuseAdvertReports.set(false);
        recommendBody.set(null);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("StoreServer listening on 127.0.0.1:443");
        new CountDownLatch(1).await();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".php") || path.equals("/geo")) {
                String answer = api(name, params(ex), ex);
                if (answer == null) {
                    send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, TEXT, answer.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String api(String name, Map<String, String> p, HttpExchange ex) {
        switch (name) {
            case "yoostore.php":
            case "store.php":
            case "api.php":
                return store(p);
            case "yoostore_bootup.php":
                return bootAdvert();
            case "return_adv_data.php":
                return adverts();
            case "accept_adv_data.php":
                return advertReport(p);
            case "amountYooStore.php":
                return countDownload(p.get("parentPlus"), p.get("childrenPlus"));
            case "acceptYooSystem.php":
            case "accept_tvstore_info.php":
                System.out.println("[StoreServer] " + name + " " + p);
                return status("1");
            case "geo":
                Map<String, String> geo = new LinkedHashMap<>();
                geo.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
                geo.putAll(catalog.geo);
                return GSON.toJson(geo);
            default:
                return null;
        }
    }

    private String store(Map<String, String> p) {
        String op = p.getOrDefault("op", "");
        String type = p.getOrDefault("type", "");
        switch (op) {
            case "search":
                if (type.equals("tip")) {
                    return tips();
                }
                return type.isEmpty() || type.equals("index") ? search(p.getOrDefault("word", "")) : "nothing";
            case "news":
                return news();
            case "recommend":
                return recommend();
            case "manage":
                return selfUpdate(p.get("version"));
            default:
                if (!catalog.categories.containsKey(op)) {
                    return null;
                }
                return type.equals("cover_hot") ? coverHot(op) : list(op, type, p.get("sequence"));
        }
    }

    // ---- store API ----

    private String search(String word) {
        String w = word.trim().toLowerCase(Locale.ROOT);
        if (w.isEmpty()) {
            return GSON.toJson(details(byTitle(catalog.apps)));
        }
        List<App> hits = catalog.apps.stream()
                .filter(a -> rank(a, w) < 9)
                .sorted(Comparator.<App>comparingInt(a -> rank(a, w))
                        .thenComparing(this::downloadsOf, Comparator.reverseOrder())
                        .thenComparing(a -> a.title.toLowerCase(Locale.ROOT)))
                .collect(Collectors.toList());
        return hits.isEmpty() ? "nothing" : GSON.toJson(details(hits));
    }

    /** Lower is better; 9 is no match. */
    private static int rank(App a, String w) {
        String k = keyword(w);
        String title = a.title.toLowerCase(Locale.ROOT);
        String pkg = a.pkg.toLowerCase(Locale.ROOT);
        if (pkg.equals(w) || a.id.equals(w)) {
            return 0;
        } else if (!k.isEmpty() && keyword(a.title).equals(k)) {
            return 1;
        } else if (title.startsWith(w)) {
            return 2;
        } else if (title.contains(w) || !k.isEmpty() && keyword(a.title).contains(k)) {
            return 3;
        } else if (pkg.contains(w)) {
            return 4;
        }
        return 9;
    }

    private String tips() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tip_image_path", "./" + catalog.search_tips.image);
        m.put("tip_image_path_time", time(catalog.search_tips.image));
        m.put("tip_hot_arr", catalog.search_tips.words);
        return GSON.toJson(m);
    }

    private String coverHot(String category) {
        Home home = catalog.home.getOrDefault(category, new Home());
        List<Slot> covers = fill(home.covers, category, 4);
        List<Slot> hots = fill(home.hots, category, 3);
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < covers.size(); i++) {
            Slot s = covers.get(i);
            m.put("cover" + (i + 1), app(s.app).pkg);
            m.put("cover" + (i + 1) + "_path", s.image);
            m.put("cover" + (i + 1) + "_path_time", time(s.image));
        }
        List<String> title = new ArrayList<>();
        List<String> content = new ArrayList<>();
        List<String> pkg = new ArrayList<>();
        List<String> path = new ArrayList<>();
        List<String> pathTime = new ArrayList<>();
        for (Slot s : hots) {
            App a = app(s.app);
            title.add(s.title != null ? s.title : a.title);
            content.add(s.text != null ? s.text : a.description);
            pkg.add(a.pkg);
            path.add(s.image);
            pathTime.add(time(s.image));
        }
        m.put("hot_title", title);
        m.put("hot_content", content);
        m.put("hot_package", pkg);
        m.put("hot_path", path);
        m.put("hot_path_time", pathTime);
        return GSON.toJson(m);
    }

    /** The catalog's slots, topped up to n with the category's most downloaded apps and their icons. */
    private List<Slot> fill(List<Slot> slots, String category, int n) {
        List<Slot> out = new ArrayList<>(slots);
        List<App> apps = catalog.apps.stream()
                .filter(a -> a.category.equals(category))
                .sorted(Comparator.comparing(this::downloadsOf).reversed())
                .collect(Collectors.toList());
        for (int i = 0; out.size() < n && !apps.isEmpty(); i++) {
            Slot s = new Slot();
            s.app = apps.get(i % apps.size()).id;
            s.image = apps.get(i % apps.size()).icon;
            out.add(s);
        }
        return out.subList(0, Math.min(n, out.size()));
    }

    private String list(String category, String type, String sequence) {
        List<App> apps = catalog.apps.stream()
                .filter(a -> a.category.equals(category) && a.type.equals(type))
                .collect(Collectors.toList());
        if ("new".equals(sequence)) {
            apps.sort(Comparator.comparing((App a) -> newest(a).date).reversed()
                    .thenComparing(a -> a.title.toLowerCase(Locale.ROOT)));
        } else {
            apps = byTitle(apps);
        }
        return GSON.toJson(details(apps));
    }

    private String news() {
        List<Map<String, String>> out = new ArrayList<>();
        for (News n : catalog.news.stream()
                .sorted(Comparator.comparing((News n) -> n.date).reversed())
                .collect(Collectors.toList())) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("title", n.title);
            m.put("content", n.content);
            m.put("date", n.date);
            m.put("image", n.image);
            m.put("image_time", time(n.image));
            m.put("url", n.url);
            out.add(m);
        }
        return GSON.toJson(out);
    }

    private String recommend() {
        if (recommendBody.get() != null) {
            return recommendBody.get();
        }
        Target t = new Target();
        t.app = catalog.recommend != null ? catalog.recommend.app
                : Collections.max(catalog.apps, Comparator.comparing(this::downloadsOf)).id;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("url", target(t));
        m.put("content", catalog.recommend != null ? catalog.recommend.content : "");
        return GSON.toJson(m);
    }

    private String selfUpdate(String clientVersion) {
        SelfUpdate u = catalog.self_update;
        if (u == null || clientVersion != null && compareVersions(u.version, clientVersion) <= 0) {
            return "null";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("version", u.version);
        m.put("version_code", u.version_code);
        m.put("content", String.join("\r", u.notes));
        m.put("apk_path", List.of(u.apk));
        return GSON.toJson(m);
    }

    // ---- adverts and counters ----

    private String bootAdvert() {
        BootAdvert b = catalog.boot_advert;
        if (!bootAdvert.get() || b == null) {
            return "null";
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("content", target(b.target));
        m.put("apk_path", List.of(b.image));
        return GSON.toJson(m);
    }

    private String adverts() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Advert a : catalog.adverts.stream()
                .sorted(Comparator.comparing((Advert a) -> a.name))
                .collect(Collectors.toList())) {
            Map<String, String> text = new LinkedHashMap<>();
            text.put("title", a.title);
            text.put("content", a.content);
            text.put("url", target(a.target));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("adv_name", a.name);
            detail.put("images", Map.of("img_url", catalog.public_base + a.image));
            detail.put("text", text);
            out.add(Map.of("detail", detail));
        }
        return GSON.toJson(out);
    }

    private String advertReport(Map<String, String> p) {
        Map<String, String> report = new LinkedHashMap<>();
        try {
            JsonObject data = JsonParser.parseString(p.getOrDefault("data", "")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                JsonElement v = e.getValue();
                report.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            report.putAll(p);
        }
        advertReports.add(report);
        return status(refuseAdvertReports.get() ? "0" : "1");
    }

    private String countDownload(String parentPlus, String childrenPlus) {
        String title = childrenPlus == null ? "" : childrenPlus.trim();
        for (App a : catalog.apps) {
            if (a.id.equals(parentPlus)) {
                downloads.merge(a.id, 1, Integer::sum);
                return status("1");
            }
        }
        for (App a : catalog.apps) {
            if (a.title.trim().equalsIgnoreCase(title)) {
                downloads.merge(a.id, 1, Integer::sum);
                return status("1");
            }
        }
        return status("0");
    }

    // ---- app records ----

    private List<Map<String, Object>> details(List<App> apps) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (App a : apps) {
            List<Version> versions = newestFirst(a);
            List<Map<String, String>> netApk = new ArrayList<>();
            for (Version v : versions) {
                Map<String, String> n = new LinkedHashMap<>();
                n.put("version", v.version);
                n.put("update", v.date);
                n.put("apk_size", size(v.apk));
                n.put("apk_path_arr", v.apk);
                netApk.add(n);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("package", a.pkg);
            m.put("title", a.title);
            m.put("content", a.description);
            m.put("device", a.device);
            m.put("provider", a.provider);
            m.put("star", a.star);
            m.put("download_num", String.valueOf(downloadsOf(a)));
            m.put("image_path", a.icon);
            m.put("image_path_time", time(a.icon));
            m.put("picture_path_arr", a.screenshots);
            m.put("picture_path_arr_time", a.screenshots.stream().map(this::time).collect(Collectors.toList()));
            m.put("updateinfo_content", versions.get(0).changelog);
            m.put("dlbg_path", a.background == null ? "" : catalog.public_base + a.background);
            m.put("dlbg_path_time", a.background == null ? "" : time(a.background));
            m.put("netApk", netApk);
            for (String key : List.of("version", "update", "apk_size", "apk_path_arr")) {
                m.put(key, netApk.stream().map(n -> n.get(key)).collect(Collectors.toList()));
            }
            out.add(m);
        }
        return out;
    }

    private App app(String id) {
        return catalog.apps.stream().filter(a -> a.id.equals(id)).findFirst()
                .orElseThrow(() -> new IllegalStateException("catalog names no app " + id));
    }

    private int downloadsOf(App a) {
        return a.downloads + downloadCount(a.id);
    }

    private static List<App> byTitle(List<App> apps) {
        return apps.stream().sorted(Comparator.comparing((App a) -> a.title.toLowerCase(Locale.ROOT)))
                .collect(Collectors.toList());
    }

    private static List<Version> newestFirst(App a) {
        List<Version> versions = new ArrayList<>(a.versions);
        versions.sort(Comparator.comparing((Version v) -> v.date).reversed());
        return versions;
    }

    private static Version newest(App a) {
        return newestFirst(a).get(0);
    }

    /** The title's letters and digits, lower-cased: "Cinema Box" is "cinemabox". */
    private static String keyword(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /** An http URL as is; an app as "com.store.open.KEYWORD.detail", whose 4th dot token finds it. */
    private String target(Target t) {
        return t.url != null ? t.url : "com.store.open." + keyword(app(t.app).title) + ".detail";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String status(String s) {
        return "{\"status\":\"" + s + "\"}";
    }

    // ---- files ----

    private Path file(String relative) {
        Path p = staticRoot.resolve(relative).normalize();
        return p.startsWith(staticRoot) && Files.isRegularFile(p) ? p : null;
    }

    private String time(String relative) {
        try {
            Path p = file(relative);
            return p == null ? "0" : String.valueOf(Files.getLastModifiedTime(p).toMillis() / 1000);
        } catch (IOException e) {
            return "0";
        }
    }

    private String size(String relative) {
        try {
            Path p = file(relative);
            long n = p == null ? 0 : Files.size(p);
            return n >= 1 << 20 ? String.format(Locale.ROOT, "%.1fMB", n / 1048576.0)
                    : String.format(Locale.ROOT, "%.1fKB", n / 1024.0);
        } catch (IOException e) {
            return "0.0KB";
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        Path p = file(path.replaceFirst("^/+", ""));
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(ex, 405, TEXT, "method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (p == null) {
            send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] data = Files.readAllBytes(p);
        int from = 0;
        int to = data.length - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
            } else {
                from = Integer.parseInt(m.group(1));
                if (!m.group(2).isEmpty()) {
                    to = Math.min(to, Integer.parseInt(m.group(2)));
                }
            }
            if (from >= data.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, TEXT, "range not satisfiable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        byte[] body = java.util.Arrays.copyOfRange(data, from, to + 1);
        if (holdDownloads.get() && path.endsWith(".apk") && method.equals("GET")) {
            ex.getResponseHeaders().set("Content-Type", contentType(p.getFileName().toString()));
            ex.sendResponseHeaders(code, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body, 0, body.length / 2);
            out.flush();
            while (holdDownloads.get()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
            out.write(body, body.length / 2, body.length - body.length / 2);
            out.close();
            return;
        }
        send(ex, code, contentType(p.getFileName().toString()), body);
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "apk":
                return "application/vnd.android.package-archive";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    // ---- HTTP plumbing ----

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
