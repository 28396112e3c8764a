// Stands in for the app's own server (main API, live API under /live/, pages, images) on 127.0.0.1:18765.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Paths: the main API as ProtocolAddress builds it (SERVER_DOMAIN = http://127.0.0.1:18765/), the live API at
 * /live/NAME for each ProtocolAddressLive constant NAME, /pages/NAME.html, /img/*, /dynamic_domain, /did/report,
 * /minor_reset_cert/CODE.cr, /vip/* and /pay/* (not paid), /stat/upload, /ip, /apk/NAME (update files). The full list is in stubs/server/README-paths.
 */
public final class LocalServer {
    public static final int PORT = 18765;
    static final String BASE = "http://127.0.0.1:" + PORT;
    private static final int PART_PAGE = 50;
    /** Answer of calls the app reads as a String through Gson: a JSON string. */
    private static final String OK = "\"ok\"";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static LocalServer running;
    /** Request URIs received, in order (tests read which query the app sent). */
    public static final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final JsonObject data;
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final Map<Integer, Map<Integer, List<JsonObject>>> parts = new HashMap<>();
    private final Map<Integer, List<JsonObject>> trailers = new HashMap<>();
    private final Map<Integer, JsonObject> links = new HashMap<>();
    private final Map<Integer, JsonObject> channels = new LinkedHashMap<>();
    private final List<JsonObject> playbills = new ArrayList<>();
    private final Map<String, Long> favourites = new LinkedHashMap<>();
    private final Set<String> devices = new HashSet<>();
    private final List<JsonObject> follows = new ArrayList<>(), collections = new ArrayList<>(), reports = new ArrayList<>();
    private final byte[] png;

    public static synchronized LocalServer start() throws IOException {
        if (running == null) running = new LocalServer();
        return running;
    }

    public static synchronized void stop() {
        if (running != null) { running.http.stop(0); running.pool.shutdown(); }
        running = null;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Local server on " + BASE);
    }

    private LocalServer() throws IOException {
        data = load();
        index();
        png = placeholderPng(16, 9);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** A grey RGB PNG: signature, IHDR, one zlib IDAT of unfiltered rows, IEND. */
    private static byte[] placeholderPng(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(), rows = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
            for (int y = 0; y < h; y++) { z.write(0); for (int x = 0; x < 3 * w; x++) z.write(0x99); }
        }
        chunk(out, "IDAT", rows.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        d.writeInt(body.length);
        d.writeBytes(type);
        d.write(body);
        d.writeInt((int) crc.getValue());
    }

    private static JsonObject load() throws IOException {
        InputStream in = LocalServer.class.getResourceAsStream("/server-data.json");
        try (Reader r = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                : Files.newBufferedReader(Paths.get("stubs/server/data/server-data.json"), StandardCharsets.UTF_8)) {
            return absolute(JsonParser.parseReader(r)).getAsJsonObject();
        }
    }

    /** Image and page paths in the data become full URLs on this server. */
    private static JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(absolute(x.getValue())));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, absolute(a.get(i))); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("/(img|pages)/.*")) return new JsonPrimitive(BASE + e.getAsString());
        return e;
    }

    // ---------------------------------------------------------------- data built at load

    private void index() {
        int nextId = 100001;
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd"), sec = new SimpleDateFormat("yyyyMMdd");
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            int id = v.get("id").getAsInt(), cat = v.get("categoryId").getAsInt();
            if (!v.has("image")) v.addProperty("image", BASE + "/img/v" + id + ".png");
            JsonArray actors = new JsonArray();
            for (int a : ids(v.getAsJsonArray("actorIds"))) actors.add(pick(byId("actors", a), "id", "name", "image"));
            v.add("actors", actors);
            v.addProperty("actor", join(actors, "name"));
            Map<Integer, List<JsonObject>> bySource = new TreeMap<>();
            JsonObject periods = new JsonObject(), update = new JsonObject();
            int maxSeq = 0;
            for (Map.Entry<String, JsonElement> s : v.getAsJsonObject("parts").entrySet()) {
                int source = Integer.parseInt(s.getKey()), count = s.getValue().getAsJsonObject().get("count").getAsInt();
                int vipFrom = s.getValue().getAsJsonObject().has("vipFrom") ? s.getValue().getAsJsonObject().get("vipFrom").getAsInt() : count + 1;
                List<JsonObject> list = new ArrayList<>();
                for (int n = 1; n <= count; n++) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", nextId++);
                    p.addProperty("seq", String.valueOf(n));
                    p.addProperty("section", cat == 7 || cat == 26 ? sec.format(addDays(parse(ymd, v.get("firstIssue").getAsString()), 7 * (n - 1))) : "");
                    p.addProperty("title", cat == 3 ? v.get("name").getAsString() : (cat == 7 || cat == 26 ? "第" + n + "期" : "第" + n + "集"));
                    p.addProperty("thumb", v.get("image").getAsString());
                    p.addProperty("webUrl", BASE + "/pages/play.html?part=" + p.get("id").getAsInt());
                    p.addProperty("sdkUrl", "");
                    p.addProperty("flag", n >= vipFrom ? 2 : 1);
                    list.add(p);
                    links.put(p.get("id").getAsInt(), p);
                }
                bySource.put(source, list);
                for (int type = 1; type <= 2; type++) {
                    int t = type;
                    List<JsonObject> of = list.stream().filter(p -> p.get("flag").getAsInt() == t).collect(Collectors.toList());
                    if (of.isEmpty()) continue;
                    JsonObject last = of.get(of.size() - 1), info = new JsonObject();
                    info.addProperty("sourceId", String.valueOf(source));
                    info.addProperty("maxSeq", last.get("seq").getAsInt());
                    info.addProperty("maxSection", last.get("section").getAsString());
                    info.addProperty("flag", t);
                    periods.add(String.valueOf(t * 1000 + source), info);
                    JsonObject u = new JsonObject();
                    u.addProperty("maxSeq", last.get("seq").getAsInt());
                    u.addProperty("maxSec", last.get("section").getAsString());
                    update.add(String.valueOf(t * 1000 + source), u);
                }
                maxSeq = Math.max(maxSeq, count);
            }
            List<JsonObject> tl = new ArrayList<>();
            for (int n = 1; n <= v.get("trailers").getAsInt(); n++) {
                JsonObject t = new JsonObject();
                t.addProperty("id", nextId++);
                t.addProperty("title", v.get("name").getAsString() + " 预告" + n);
                t.addProperty("thumb", v.get("image").getAsString());
                t.addProperty("duration", 60 * n);
                t.addProperty("section", "");
                t.addProperty("seq", String.valueOf(n));
                t.addProperty("flag", 3);
                t.addProperty("webUrl", BASE + "/pages/play.html?part=" + t.get("id").getAsInt());
                tl.add(t);
                links.put(t.get("id").getAsInt(), t);
            }
            parts.put(id, bySource);
            trailers.put(id, tl);
            v.remove("parts");
            v.remove("trailers");
            v.add("sourcePeriodInfoV2", periods);
            v.addProperty("sourceIdFlagArray", String.join(",", periods.keySet()));
            v.addProperty("sourceIdArray", bySource.keySet().stream().map(String::valueOf).collect(Collectors.joining(",")));
            v.addProperty("updateInfo", update.toString());
            v.addProperty("updateNum", String.valueOf(maxSeq));
            v.addProperty("maxSeq", maxSeq);
            v.addProperty("seq", v.has("finished") ? String.valueOf(maxSeq) : "");
            v.addProperty("webPlay", bySource.containsKey(7) ? 0 : 1);
            if (!v.has("trailer")) v.addProperty("trailer", 8);
            v.addProperty("shortIntro", v.get("intro").getAsString());
            videos.put(id, v);
        }
        Date today = parse(ymd, ymd.format(new Date()));
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            int cid = c.get("id").getAsInt();
            channels.put(cid, c);
            JsonArray bills = (JsonArray) c.remove("playbills");
            for (int i = 0; i < bills.size(); i++) {
                String[] hm = bills.get(i).getAsJsonArray().get(0).getAsString().split(":");
                String[] next = i + 1 < bills.size() ? bills.get(i + 1).getAsJsonArray().get(0).getAsString().split(":") : new String[]{"24", "0"};
                JsonObject b = new JsonObject();
                b.addProperty("id", cid * 100 + i);
                b.addProperty("channelId", String.valueOf(cid));
                b.addProperty("channelName", c.get("name").getAsString());
                b.addProperty("title", bills.get(i).getAsJsonArray().get(1).getAsString());
                b.addProperty("playDate", ymd.format(today));
                b.addProperty("playStartTime", full.format(minutes(today, hm)));
                b.addProperty("playEndTime", full.format(minutes(today, next)));
                b.addProperty("playback", "1");
                b.addProperty("status", 1);
                b.addProperty("enable", 1);
                b.addProperty("maxPlaybackDay", 7);
                playbills.add(b);
            }
        }
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route(r -> config(r.q.getOrDefault("fieldList", "")), "/config/getConfigByFieldList");
        route(r -> String.valueOf(System.currentTimeMillis() / 1000), "/ostime");
        route(r -> "", "/dynamic_domain");
        route(r -> home(), "/home/v3/interfaceIntegration");
        route(r -> sorted(data.getAsJsonArray("templates"), "rank", false), "/home/getAllTemplates");
        route(r -> models(m -> m.get("templetId").getAsString().equals(r.q.get("templateId"))), "/home/getAllModels");
        route(r -> models(m -> csv(r.q.get("modelIds")).contains(m.get("id").getAsString())), "/home/getModelsByModelIds");
        route(r -> items(r.i("modelId", 0)), "/home/v3/getAllItems", "/home/getAllItems");
        route(r -> data.get("provinces"), "/province/getAllProvinces");
        route(r -> sources(), "/source/getEnabledSourceList");
        route(r -> videos.get(r.i("id", 0)), "/video/v2/getVideoDetailTest");
        route(this::wrapper, "/video/getVideoUrlListBySeqAndFlagTest", "/video/getVideoUrlListBySeqAndFlag");
        route(r -> page(sortParts(partsOf(r, r.i("vip", 0) == 1), r.i("sort", 0)), r.i("pageNum", 1), r.i("length", 15)), "/video/getVideoUrlListBySeqTest");
        route(r -> page(sortParts(partsOf(r, true), 0), r.i("pageNum", 1), PART_PAGE), "/video/getVideoUrlList");
        route(r -> page(sortParts(new ArrayList<>(trailers.getOrDefault(r.i("videoId", 0), List.of())), r.i("sort", 0)), r.i("pageNum", 1), r.i("pageSize", 15)), "/video/getVideoTrailerList");
        route(r -> links.get(r.i("id", 0)), "/video/getUrlById");
        route(r -> page(related(r.i("videoId", 0)), r.i("page", 1), r.i("pageSize", 15)), "/video/v2/getRelatedVideos", "/video/getRelatedVideosV2");
        route(r -> videos.containsKey(r.i("videoId", 0)) ? "1" : "0", "/video/v2/getState");
        route(r -> { JsonObject v = videos.get(r.i("id", 0)); if (v != null) synchronized (this) { v.addProperty("views", v.get("views").getAsInt() + 1); } return OK; }, "/video/visitRecord");
        route(r -> ok(), "/video/partnerVisitRecord");
        route(r -> data.getAsJsonObject("videoTypes").has(r.q.get("categoryId")) ? data.getAsJsonObject("videoTypes").get(r.q.get("categoryId")) : new JsonArray(), "/video/getVideoTypes");
        route(this::videoList, "/video/v3/getVideos", "/video/getVideos");
        route(r -> page(filter(v -> v.get("recommend").getAsInt() == 1 && v.get("id").getAsInt() != r.i("videoId", 0)
                && (r.i("categoryId", 0) == 0 || v.get("categoryId").getAsInt() == r.i("categoryId", 0))), r.i("page", 1), r.i("pageSize", 15)), "/video/v2/getRecommendVideos");
        route(r -> csv(r.q.get("ids")).stream().map(s -> videos.get(toInt(s, 0))).filter(v -> v != null).collect(Collectors.toList()), "/video/v3/getVideosByIds");
        route(this::favouriteList, "/video/getFavoriteVideos");
        route(r -> favourite(r.q.get("videoId"), r.i("action", 1), toLong(r.q.get("timestamp"))), "/video/favorite");
        route(r -> { for (JsonElement f : JsonParser.parseString(r.body).getAsJsonArray()) { JsonObject o = f.getAsJsonObject();
                favourite(o.get("videoId").getAsString(), o.get("action").getAsInt(), o.get("timestamp").getAsLong()); } return OK; }, "/video/batchFavorite");
        route(r -> new ArrayList<>(favourites.keySet()), "/video/getFavoriteIds");
        route(r -> sorted(data.getAsJsonArray("hotWords"), "times", true), "/video/getHotSearchWords");
        route(this::search, "/search/v3", "/search");
        route(r -> code(200), "/stat/upload");
        route(this::autoComplete, "/search/v2/auto_completion");
        route(r -> byId("actors", r.i("id", 0)), "/actor/getActor");
        route(r -> album(r.i("id", 0)), "/album/getAlbum");
        route(r -> page(list(data.getAsJsonArray("albums")).stream().map(a -> album(a.get("id").getAsInt())).collect(Collectors.toList()), r.i("pageNum", 1), r.i("length", 15)), "/album/getAlbums");
        route(r -> { JsonObject a = byId("albums", r.i("albumId", 0)); return a == null ? null : page(ids(a.getAsJsonArray("videoIds")).stream()
                .map(videos::get).collect(Collectors.toList()), r.i("pageNum", 1), r.i("length", 15)); }, "/video/v2/getAlbumVideos");
        route(this::errorReport, "/appUser/playErrorReport");
        route(r -> { synchronized (reports) { reports.add(r.json()); } return ok(); }, "/appUser/feedback/");
        route(r -> { String d = r.q.getOrDefault("d", ""); boolean old; synchronized (devices) { old = !devices.add(r.q.get("c") + "/" + d); }
                return code(d.isEmpty() ? 400 : old ? 201 : 200); }, "/did/report");
        // live API
        route(this::liveConfig, "/live/getConfigByFieldList");
        route(r -> wrap(list(data.getAsJsonArray("liveGroups")).stream().filter(g -> g.get("parentId").getAsString().equals(r.q.getOrDefault("parentId", "0")))
                .map(this::group).sorted(Comparator.comparingInt(g -> g.get("rank").getAsInt())).collect(Collectors.toList())), "/live/tvGroupGetPageList");
        route(r -> wrap(channels.values().stream().filter(c -> c.get("groupId").getAsString().equals(r.q.get("tvGroupId"))).map(this::channel).collect(Collectors.toList())), "/live/channelGetPageList");
        route(r -> wrap(channels.values().stream().sorted(Comparator.comparingInt(c -> -c.get("playCount").getAsInt())).limit(10).map(this::channel).collect(Collectors.toList())), "/live/channelGetHotChannelList");
        route(r -> { JsonObject c = channels.get(r.i("id", 0)); if (c == null) return wrap(null); visit(c, 1); return wrap(getChannel(c)); }, "/live/channelGetChannel");
        route(r -> { JsonObject c = channels.get(r.i("channelId", 0)); if (c != null) visit(c, -1); return wrap("ok"); }, "/live/channelQuitVisit");
        route(r -> { Map<String, String> m = new LinkedHashMap<>(); for (String id : csv(r.q.get("channelIdList"))) { JsonObject c = channels.get(toInt(id, 0));
                if (c != null) m.put(id, c.get("playCount").getAsString()); } return wrap(m); }, "/live/channelGetCurrentPlayCount");
        route(r -> wrap(linksOf(channels.get(r.i("channelId", 0)))), "/live/linkGetPageList");
        route(r -> { synchronized (reports) { reports.add(r.json()); } return wrap("ok"); }, "/live/reportLinkError");
        route(r -> OK, "/live/reportLinkStatus");
        route(r -> wrap(playbills.stream().filter(b -> b.get("channelId").getAsString().equals(r.q.get("channelId")))
                .map(b -> onDay(b, r.q.getOrDefault("playDate", ""))).collect(Collectors.toList())), "/live/playbillGetPageList");
        route(r -> wrap(csv(r.q.get("channelIdList")).stream().map(this::playing).filter(b -> b != null).collect(Collectors.toList())), "/live/playbillGetCurrentPlaying");
        route(r -> wrap(store(follows, r.body, true)), "/live/addFollow");
        route(r -> wrap(store(follows, r.body, false)), "/live/delFollow");
        route(r -> wrap(pageOf(follows, r)), "/live/getPageListFollow");
        route(r -> wrap(store(collections, r.body, true)), "/live/addCollection");
        route(r -> wrap(store(collections, r.body, false)), "/live/delCollection");
        route(r -> wrap(pageOf(collections, r)), "/live/getPageListCollection");
    }

    private void route(Function<Req, Object> f, String... paths) {
        for (String p : paths) routes.put(p, f);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            requests.add(ex.getRequestURI().toString());
            Req r = new Req(ex);
            String p = ex.getRequestURI().getPath();
            Object out;
            if (p.startsWith("/img/")) out = png;
            else if (p.startsWith("/pages/") && p.endsWith(".html")) out = page(p.substring(7, p.length() - 5), r);
            else if (p.startsWith("/minor_reset_cert/") && p.endsWith(".cr")) {
                JsonElement t = data.getAsJsonObject("resetCerts").get(p.substring(18, p.length() - 3));
                out = t == null ? "0" : t.getAsString();
            } else if (p.startsWith("/vip/")) out = notPaid();
            else if (p.startsWith("/pay/")) out = code(402);
            else if (p.equals("/ip")) out = ex.getRemoteAddress().getAddress().getHostAddress();
            else if (p.startsWith("/apk/") && data.getAsJsonObject("apks").has(p.substring(5))) out = data.getAsJsonObject("apks").get(p.substring(5)).getAsString();
            else out = routes.containsKey(p) ? routes.get(p).apply(r) : null;
            byte[] body;
            String type;
            if (out == null) { ex.sendResponseHeaders(404, -1); return; }
            if (out instanceof byte[]) { body = (byte[]) out; type = "image/png"; }
            else if (out instanceof String) { body = ((String) out).getBytes(StandardCharsets.UTF_8); type = p.startsWith("/pages/") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8"; }
            else { body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8); type = "application/json; charset=utf-8"; }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- main API

    /** Each asked field that the data holds, its value as a JSON string as the app parses it. */
    private JsonObject config(String fieldList) {
        JsonObject cfg = data.getAsJsonObject("config"), out = new JsonObject();
        for (String f : csv(fieldList)) {
            JsonElement v = cfg.get(f);
            if (v != null) out.addProperty(f, v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return out;
    }

    private JsonObject home() {
        JsonArray templates = sorted(data.getAsJsonArray("templates"), "rank", false);
        JsonObject out = new JsonObject(), dict = new JsonObject();
        out.add("template_list", templates);
        List<JsonObject> models = models(m -> m.get("templetId").getAsInt() == templates.get(0).getAsJsonObject().get("id").getAsInt());
        out.add("model_list", GSON.toJsonTree(models));
        for (JsonObject m : models) dict.add(m.get("id").getAsString(), GSON.toJsonTree(items(m.get("id").getAsInt())));
        out.add("content_dict", dict);
        return out;
    }

    private List<JsonObject> models(Predicate<JsonObject> p) {
        return list(data.getAsJsonArray("models")).stream().filter(p).sorted(Comparator.comparingInt(m -> m.get("rank").getAsInt())).collect(Collectors.toList());
    }

    /** Home items filled from the video or album they name. */
    private List<JsonObject> items(int modelId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : list(data.getAsJsonArray("items"))) {
            if (it.get("modelId").getAsInt() != modelId) continue;
            JsonObject o = it.deepCopy();
            if (it.get("itemType").getAsInt() == 2) {
                JsonObject a = byId("albums", it.get("id").getAsInt());
                o.add("name", a.get("title"));
                o.add("image", a.get("image"));
                o.add("intro", a.get("description"));
            } else {
                JsonObject v = videos.get(it.get("id").getAsInt());
                for (String k : new String[]{"name", "image", "categoryId", "intro", "score", "sourceIdFlagArray"}) o.add(k, v.get(k));
                o.addProperty("updateNumber", v.get("updateNum").getAsString());
                o.addProperty("totalNumber", v.get("seq").getAsString());
            }
            out.add(o);
        }
        return out;
    }

    private JsonObject sources() {
        JsonArray play = new JsonArray(), download = new JsonArray();
        for (JsonObject s : list(data.getAsJsonArray("sources"))) {
            if (!s.get("enabled").getAsBoolean()) continue;
            play.add(s);
            if (s.get("downloadOrder").getAsInt() > 0) download.add(s);
        }
        JsonObject out = new JsonObject();
        out.add("play", play);
        out.add("download", download);
        return out;
    }

    private List<JsonObject> partsOf(Req r, boolean withVip) {
        return parts.getOrDefault(r.i("videoId", 0), Map.of()).getOrDefault(r.i("sourceId", 0), List.of()).stream()
                .filter(p -> withVip || p.get("flag").getAsInt() == 1).collect(Collectors.toList());
    }

    private static List<JsonObject> sortParts(List<JsonObject> l, int sort) {
        l.sort(Comparator.comparingInt(p -> (sort == 1 ? -1 : 1) * p.get("seq").getAsInt()));
        return l;
    }

    /** Episodes begin..end of a source, split into free and VIP, with the trailers and the last episode. */
    private JsonObject wrapper(Req r) {
        List<JsonObject> all = partsOf(r, true);
        int begin = r.i("begin", 1), end = r.i("end", Integer.MAX_VALUE);
        List<JsonObject> in = sortParts(all.stream().filter(p -> p.get("seq").getAsInt() >= begin && p.get("seq").getAsInt() <= end).collect(Collectors.toList()), r.i("sort", 0));
        JsonObject out = new JsonObject();
        out.add("urls", GSON.toJsonTree(in.stream().filter(p -> p.get("flag").getAsInt() == 1).collect(Collectors.toList())));
        out.add("vips", GSON.toJsonTree(in.stream().filter(p -> p.get("flag").getAsInt() == 2).collect(Collectors.toList())));
        out.add("lastUrls", GSON.toJsonTree(all.isEmpty() ? List.of() : all.subList(all.size() - 1, all.size())));
        out.add("trailers", GSON.toJsonTree(trailers.getOrDefault(r.i("videoId", 0), List.of())));
        out.add("highlights", new JsonArray());
        return out;
    }

    private List<JsonObject> related(int videoId) {
        JsonObject v = videos.get(videoId);
        if (v == null) return List.of();
        Set<String> types = new HashSet<>(csv(v.get("videoTypes").getAsString())), actors = new HashSet<>(csv(v.get("actor").getAsString()));
        return filter(o -> o != v && (o.get("categoryId").equals(v.get("categoryId")) || csv(o.get("videoTypes").getAsString()).stream().anyMatch(types::contains)
                || csv(o.get("actor").getAsString()).stream().anyMatch(actors::contains)));
    }

    private List<JsonObject> videoList(Req r) {
        int cat = r.i("categoryId", 0), trailer = r.i("trailer", 15), order = r.i("order", 0);
        String area = r.q.get("areaId"), year = r.q.get("releaseDate"), type = r.q.get("videoType"), actor = r.q.get("actorName");
        List<JsonObject> l = filter(v -> (cat == 0 || v.get("categoryId").getAsInt() == cat) && (v.get("trailer").getAsInt() & trailer) != 0
                && (r.i("hot", 0) == 0 || v.get("hot").getAsInt() == 1) && (r.i("recommend", 0) == 0 || v.get("recommend").getAsInt() == 1)
                && (area == null || area.equals("0") || v.get("areaId").getAsString().equals(area))
                && (year == null || year.equals("0") || v.get("releaseDate").getAsString().startsWith(year))
                && (type == null || csv(v.get("videoTypes").getAsString()).contains(type))
                && (actor == null || csv(v.get("actor").getAsString()).contains(actor)));
        String key = order == 2 ? "score" : "views";
        l.sort(order == 1 ? Comparator.comparing((JsonObject v) -> v.get("releaseDate").getAsString()).reversed()
                : Comparator.comparingDouble((JsonObject v) -> -v.get(key).getAsDouble()));
        return page(l, r.i("pageNum", 1), r.i("length", 15));
    }

    private synchronized Object favourite(String videoId, int action, long time) {
        if (action == 1) favourites.put(videoId, time); else favourites.remove(videoId);
        return ok();
    }

    /** Favourites newest first, 15 after the timestamp cursor, each with its favourite time as timestamp. */
    private synchronized List<JsonObject> favouriteList(Req r) {
        long cursor = toLong(r.q.get("timestamp"));
        return favourites.entrySet().stream().filter(e -> cursor <= 0 || e.getValue() < cursor).sorted(Map.Entry.<String, Long>comparingByValue().reversed())
                .limit(15).map(e -> { JsonObject v = videos.get(toInt(e.getKey(), 0)); if (v == null) return null; v = v.deepCopy();
                    v.addProperty("timestamp", String.valueOf(e.getValue())); return v; }).filter(v -> v != null).collect(Collectors.toList());
    }

    /** Long videos (result type 4) grouped by category and live channels/programmes (type 3), keyword in the title. */
    private JsonObject search(Req r) {
        JsonObject b = JsonParser.parseString(r.body).getAsJsonObject(), types = b.getAsJsonObject("videoTypes");
        String kw = b.get("keyword").getAsString().trim();
        int pageNo = b.has("page") ? b.get("page").getAsInt() : 1;
        JsonArray results = new JsonArray();
        if (types != null && types.has("4")) {
            Set<String> cats = new HashSet<>(csv(types.get("4").getAsString()));
            if (r.q.containsKey("cids")) cats.retainAll(csv(r.q.get("cids")));
            JsonObject d = new JsonObject(), seq = new JsonObject();
            for (String c : cats) {
                List<JsonObject> hits = page(filter(v -> v.get("categoryId").getAsString().equals(c) && v.get("name").getAsString().contains(kw)), pageNo, 15);
                if (hits.isEmpty()) continue;
                d.add(c, GSON.toJsonTree(hits));
                seq.addProperty(c, hits.stream().mapToInt(v -> v.get("views").getAsInt()).max().orElse(0));
            }
            d.add("sequence", seq);
            results.add(result(4, seq.size() == 0 ? "[]" : wrap(d).toString()));
        }
        if (types != null && types.has("3")) {
            Set<String> kinds = new HashSet<>(csv(types.get("3").getAsString()));
            JsonObject d = new JsonObject();
            if (kinds.contains("channel")) d.add("channel", GSON.toJsonTree(page(channels.values().stream()
                    .filter(c -> c.get("name").getAsString().contains(kw)).map(this::channel).collect(Collectors.toList()), pageNo, 15)));
            if (kinds.contains("playbill")) d.add("playbill", GSON.toJsonTree(page(playbills.stream()
                    .filter(p -> p.get("title").getAsString().contains(kw)).collect(Collectors.toList()), pageNo, 15)));
            results.add(result(3, wrap(d).toString()));
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    private JsonObject autoComplete(Req r) {
        String kw = JsonParser.parseString(r.body).getAsJsonObject().get("keyword").getAsString().trim();
        Set<String> cats = r.q.containsKey("cids") ? new HashSet<>(csv(r.q.get("cids"))) : null;
        JsonArray words = new JsonArray();
        filter(v -> !kw.isEmpty() && v.get("name").getAsString().contains(kw) && (cats == null || cats.contains(v.get("categoryId").getAsString())))
                .forEach(v -> words.add(v.get("name").getAsString()));
        JsonObject res = new JsonObject(), out = new JsonObject();
        res.addProperty("keywords", words.toString());
        JsonArray results = new JsonArray();
        results.add(res);
        out.add("results", results);
        return out;
    }

    private JsonObject album(int id) {
        JsonObject a = byId("albums", id);
        return a == null ? null : pick(a, "id", "title", "image", "description");
    }

    private JsonObject errorReport(Req r) {
        JsonObject o = r.json();
        synchronized (reports) { reports.add(o); o.addProperty("id", reports.size()); }
        o.addProperty("content", r.q.getOrDefault("feedback", ""));
        return o;
    }

    private String page(String name, Req r) {
        String title, text, media = "";
        JsonElement p = data.getAsJsonObject("pages").get(name);
        if (p != null) { title = p.getAsJsonArray().get(0).getAsString(); text = p.getAsJsonArray().get(1).getAsString(); }
        else if (name.equals("play") && links.containsKey(r.i("part", 0))) { title = links.get(r.i("part", 0)).get("title").getAsString(); text = title;
            media = "<video src=\"/media/" + r.i("part", 0) + ".mp4\"></video>"; }
        else if (name.equals("live") && channels.containsKey(r.i("channel", 0))) { JsonObject b = playing(r.q.get("channel"));
            title = channels.get(r.i("channel", 0)).get("name").getAsString(); text = b == null ? title : b.get("title").getAsString(); }
        else return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p>" + media + "</body></html>";
    }

    /** Pay, VIP and charged-user queries: never paid, no VIP, no end time. */
    private static JsonObject notPaid() {
        JsonObject d = new JsonObject();
        d.addProperty("userId", "0");
        for (String k : new String[]{"isFxVIP", "pptvVIP", "pptvTryVIP"}) d.addProperty(k, false);
        d.addProperty("fxVipEndRightTime", 0);
        d.addProperty("pptvVipEndRightTime", 0);
        JsonObject o = code(200);
        o.addProperty("message", "not paid");
        o.add("data", d);
        return o;
    }

    // ---------------------------------------------------------------- live API

    private JsonObject liveConfig(Req r) {
        JsonObject cfg = data.getAsJsonObject("liveConfig"), out = new JsonObject();
        for (String f : csv(r.q.getOrDefault("fieldList", "") + ",APPID,CITYID")) if (cfg.has(f)) out.add(f, cfg.get(f));
        return out;
    }

    private JsonObject group(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("leaves", list(data.getAsJsonArray("liveGroups")).stream().filter(x -> x.get("parentId").equals(g.get("id"))).count());
        o.addProperty("childNodeType", "channel");
        return o;
    }

    private JsonObject channel(JsonObject c) {
        JsonObject o = pick(c, "id", "name", "image", "vip");
        o.add("screenshotImage", c.get("image"));
        o.addProperty("status", 1);
        o.addProperty("playCount", c.get("playCount").getAsString());
        JsonObject now = playing(c.get("id").getAsString()), next = now == null ? null : playbills.stream()
                .filter(b -> b.get("channelId").equals(now.get("channelId")) && b.get("playStartTime").equals(now.get("playEndTime"))).findFirst().orElse(null);
        if (now != null) o.add("programName", now.get("title"));
        if (next != null) o.add("programName2", next.get("title"));
        return o;
    }

    private JsonObject getChannel(JsonObject c) {
        JsonObject o = channel(c);
        o.addProperty("playNumber", c.get("playCount").getAsInt());
        o.addProperty("enable", 1);
        o.addProperty("playsUpdateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return o;
    }

    private synchronized void visit(JsonObject c, int d) {
        c.addProperty("playCount", Math.max(0, c.get("playCount").getAsInt() + d));
    }

    private JsonObject linksOf(JsonObject c) {
        if (c == null) return null;
        JsonObject out = new JsonObject();
        JsonArray live = new JsonArray();
        // two web lines and a native-player line (the app plays web lines only)
        String[][] lines = {{"本地源", "WEB"}, {"备用源", "WEB"}, {"原生源", "IJK"}};
        for (int i = 0; i < lines.length; i++) {
            JsonObject link = new JsonObject();
            link.addProperty("id", c.get("id").getAsInt() * 10 + i);
            link.addProperty("sourceId", i + 1);
            link.addProperty("sourceName", lines[i][0]);
            link.addProperty("url", BASE + "/pages/live.html?channel=" + c.get("id").getAsInt() + (i == 0 ? "" : "&line=" + (i + 1)));
            link.addProperty("player", "{\"android\":\"" + lines[i][1] + "\"}"); // the player per platform, as JSON text
            link.addProperty("playbackDays", 7);
            link.addProperty("quality", 1);
            link.addProperty("fullScreen", 0);
            link.addProperty("autoPlay", 1);
            live.add(link);
        }
        out.addProperty("channelId", c.get("id").getAsString());
        out.add("live", live);
        out.add("playback", new JsonArray());
        return out;
    }

    /** The day's schedule repeats every day: today's programme moved to the asked day (ids kept apart per day). */
    private static JsonObject onDay(JsonObject b, String day) {
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd"), full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int k = (int) Math.round((parse(ymd, day).getTime() - parse(ymd, b.get("playDate").getAsString()).getTime()) / 86_400_000.0);
        if (k == 0) return b;
        JsonObject o = b.deepCopy();
        o.addProperty("id", b.get("id").getAsInt() + 10000 * (k + 100));
        o.addProperty("playDate", day);
        for (String f : new String[]{"playStartTime", "playEndTime"}) o.addProperty(f, full.format(addDays(parse(full, b.get(f).getAsString()), k)));
        return o;
    }

    private JsonObject playing(String channelId) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return playbills.stream().filter(b -> b.get("channelId").getAsString().equals(channelId)
                && b.get("playStartTime").getAsString().compareTo(now) <= 0 && b.get("playEndTime").getAsString().compareTo(now) > 0).findFirst().orElse(null);
    }

    /** Adds (replacing the same user/object) or removes the posted follow or booking entries. */
    private static String store(List<JsonObject> to, String body, boolean add) {
        synchronized (to) {
            for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                to.removeIf(x -> x.get("userId").equals(o.get("userId")) && x.get("objectId").equals(o.get("objectId")) && x.get("objectType").equals(o.get("objectType")));
                if (add) to.add(o);
            }
        }
        return "ok";
    }

    private static List<JsonObject> pageOf(List<JsonObject> from, Req r) {
        synchronized (from) {
            return from.stream().filter(x -> x.get("userId").getAsString().equals(r.q.get("userId")) && x.get("objectType").getAsString().equals(r.q.get("objectType")))
                    .skip(Math.max(0, r.i("start", 0))).limit(r.i("length", 20)).collect(Collectors.toList());
        }
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> filter(Predicate<JsonObject> p) {
        return videos.values().stream().filter(p).collect(Collectors.toList());
    }

    private JsonObject byId(String array, int id) {
        return list(data.getAsJsonArray(array)).stream().filter(o -> o.get("id").getAsInt() == id).findFirst().orElse(null);
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<Integer> ids(JsonArray a) {
        List<Integer> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsInt());
        return l;
    }

    private static JsonArray sorted(JsonArray a, String key, boolean desc) {
        JsonArray out = new JsonArray();
        list(a).stream().sorted(Comparator.comparingDouble(o -> (desc ? -1 : 1) * o.get(key).getAsDouble())).forEach(out::add);
        return out;
    }

    private static <T> List<T> page(List<T> l, int pageNo, int size) {
        return l.stream().skip((long) Math.max(0, pageNo - 1) * size).limit(Math.max(0, size)).collect(Collectors.toList());
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k));
        return out;
    }

    private static String join(JsonArray a, String key) {
        return list(a).stream().map(o -> o.get(key).getAsString()).collect(Collectors.joining(","));
    }

    private static List<String> csv(String s) {
        return s == null ? List.of() : Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static JsonObject wrap(Object data) {
        JsonObject o = new JsonObject();
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject result(int type, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("videoType", type);
        o.addProperty("content", content);
        return o;
    }

    private static JsonObject code(int c) {
        JsonObject o = new JsonObject();
        o.addProperty("messageCode", c);
        return o;
    }

    private static JsonObject ok() {
        return code(200);
    }

    private static int toInt(String s, int def) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return def; }
    }

    private static long toLong(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    private static Date parse(SimpleDateFormat f, String s) {
        try { return f.parse(s); } catch (java.text.ParseException e) { throw new IllegalArgumentException(s); }
    }

    private static Date addDays(Date d, int days) {
        return new Date(d.getTime() + days * 86_400_000L);
    }

    private static Date minutes(Date day, String[] hm) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.add(Calendar.MINUTE, Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]));
        return c.getTime();
    }

    /** A request: decoded query (and form body) parameters and the raw body. */
    private static final class Req {
        final Map<String, String> q = new HashMap<>();
        final String body;

        Req(HttpExchange ex) throws IOException {
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            params(ex.getRequestURI().getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) params(body);
        }

        private void params(String s) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        int i(String k, int def) {
            return q.containsKey(k) ? toInt(q.get(k), def) : def;
        }

        JsonObject json() {
            return GSON.toJsonTree(q).getAsJsonObject();
        }
    }
}
