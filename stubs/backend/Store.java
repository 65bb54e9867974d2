// Part of the stand-in for the app's server, which cannot be had (see Backend.java): its data and state.
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The data behind {@link Backend}, all in memory: the catalogue read from seed.json (stars, items,
 * topics, banners, promotions, hot keywords) and what users make at run time (accounts, SMS codes,
 * collections, uploaded matches). Each public method does one request's work and returns the reply's
 * payload as maps and lists for Gson, or throws {@link Fail} with the error the app shows.
 */
final class Store {

    /** An error reply: its error_code and the text the app shows (msg and message). */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A file part of a multipart request. */
    static final class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    // seed.json
    static final class Seed {
        Map<String, String> regions, seasons, styles; // request code -> name
        List<Star> stars;
        List<Item> items;
        List<Topic> topics;
        List<Banner> banners;
        List<Promotion> promotions;
        List<String> hotKeywords, tags;
        String avatar;
    }

    static final class Star {
        int id, width, height, likes;
        long createTs;
        String title, gender, region, season, style, color, image, desc;
        List<Integer> items;
    }

    static final class Item {
        int id, saleCount, width, height;
        String title, category, gender, price, source, sourceId, image;
    }

    static final class Topic {
        String id, title, image;
        long auditTs;
        List<Integer> stars;
    }

    static final class Banner {
        String id, title, image, topic, start, end;
    }

    static final class Promotion {
        String gender, bg, sp;
    }

    // run-time state
    static final class User {
        String id, mobile, password, nickname, token;
    }

    static final class Sms {
        String code, type;
        long expires;
    }

    static final class Match {
        int id;
        long created;
        String owner, city, file, desc;
        List<Star> stars;
    }

    private static final long SMS_TTL = 10 * 60 * 1000L;

    private final Seed seed;
    private final Map<Integer, Star> stars = new LinkedHashMap<>();
    private final Map<Integer, Item> items = new LinkedHashMap<>();
    private final Set<String> images = new HashSet<>();
    private final Map<String, Integer> searches = new LinkedHashMap<>(); // keyword -> times searched
    private final Map<String, User> users = new LinkedHashMap<>();       // by mobile number
    private final Map<String, Sms> smsCodes = new HashMap<>();           // by mobile number
    private final Map<String, String> deviceUser = new HashMap<>();      // device id -> signed-in user id
    private final Map<String, Integer> pushRegistrations = new HashMap<>(); // push token -> POST /user count
    private final Map<String, List<Integer>> collections = new HashMap<>(); // owner -> star ids, newest first
    private final List<Match> matches = new ArrayList<>();               // newest first
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001, nextMatchId = 1;
    /** Where the image URLs in replies point: this server, under the host name the app knows. */
    volatile String imageBase = "http://van.service.example";

    Store(Seed seed, Path uploads) {
        this.seed = seed;
        this.uploads = uploads;
        for (Star s : seed.stars) {
            stars.put(s.id, s);
            images.add(s.image);
        }
        for (Item i : seed.items) {
            items.put(i.id, i);
            images.add(i.image);
        }
        for (Topic t : seed.topics) images.add(t.image);
        for (Banner b : seed.banners) images.add(b.image);
        for (Promotion p : seed.promotions) images.addAll(Arrays.asList(p.bg, p.sp));
        images.add(seed.avatar);
        for (int i = 0; i < seed.hotKeywords.size(); i++) {
            searches.put(seed.hotKeywords.get(i), seed.hotKeywords.size() - i);
        }
    }

    // ---- who is asking -------------------------------------------------------------------------

    /**
     * The owner of collections and matches: the signed-in user when the request carries a valid
     * access_token, else the device (udid, else gi). A request that carries access_token also tells
     * which user (if any) is signed in on its device, so the app's calls without a token (collection,
     * match) reach the same user.
     */
    synchronized String owner(Map<String, String> p) {
        String device = first(p.get("udid"), p.get("gi"));
        String token = p.get("access_token");
        if (token != null) {
            User u = byToken(token);
            if (device != null) {
                if (u != null) deviceUser.put(device, u.id);
                else deviceUser.remove(device);
            }
            if (u != null) return "user:" + u.id;
        } else if (device != null && deviceUser.containsKey(device)) {
            return "user:" + deviceUser.get(device);
        }
        return "device:" + (device == null ? "" : device);
    }

    // ---- looks (stars) -------------------------------------------------------------------------

    /** GET /stars: by region, season, style (request codes or names), title and gender. */
    synchronized Map<String, Object> stars(Map<String, String> p) {
        String owner = owner(p);
        String region = decode(seed.regions, p.get("region"));
        String season = decode(seed.seasons, p.get("season"));
        String style = decode(seed.styles, p.get("style"));
        String title = blank(p.get("title"));
        List<Star> found = new ArrayList<>();
        for (Star s : newestFirst()) {
            if (forGender(s.gender, p.get("gender")) && (region == null || region.equals(s.region))
                    && (season == null || season.equals(s.season)) && (style == null || style.equals(s.style))
                    && (title == null || title.equals(s.title))) {
                found.add(s);
            }
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("dataArr", components(page(found, p.get("offset"), p.get("size"), 10, content), owner));
        return content;
    }

    /** GET /star_detail: one look with its linked items grouped by category. */
    synchronized Map<String, Object> starDetail(Map<String, String> p) {
        String owner = owner(p);
        Star s = star(require(p, "star_id"));
        Map<String, Object> d = component(s, owner);
        d.remove("itemType");
        d.remove("largeImageUrl");
        d.put("region", s.region);
        d.put("season", s.season);
        d.put("style", s.style);
        d.put("shareUrl", img(s.image));
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Item i : linked(s)) groups.computeIfAbsent(i.category, k -> new ArrayList<>()).add(sku(i));
        List<Object> linkedArr = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            linkedArr.add(obj("title", g.getKey(), "total", String.valueOf(g.getValue().size()),
                    "dataArr", g.getValue()));
        }
        d.put("linkedArr", linkedArr);
        return d;
    }

    /** GET /star_data: the people in the looks, most liked first. */
    synchronized Map<String, Object> moreStars(Map<String, String> p) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("star", page(people(p.get("gender")), p.get("offset"), p.get("size"), 20, content));
        return content;
    }

    /** GET /index_data: people, hot tags, the latest topics and the latest matches. */
    synchronized Map<String, Object> home(Map<String, String> p) {
        List<Object> topics = new ArrayList<>();
        for (Topic t : newestTopics()) if (topics.size() < 3) topics.add(topic(t));
        List<Object> recent = new ArrayList<>();
        for (Match m : matches) if (recent.size() < 4) recent.add(match(m));
        return obj("stars", people(p.get("gender")), "tags", seed.tags, "topics", topics, "match_list", recent);
    }

    /**
     * GET /search/star (both hosts): looks whose text holds every term of the query (terms are split
     * on '+' and spaces), narrowed by filters ("field:value" keys of the aggregation, comma separated).
     * The aggregation counts the query's hits by region, season and style: the app's tabs.
     */
    synchronized Map<String, Object> searchStars(Map<String, String> p) {
        String owner = owner(p);
        String offset = p.containsKey("offset") ? p.get("offset") : p.get("flag");
        List<String> terms = terms(p.get("query"));
        List<Star> hits = new ArrayList<>();
        for (Star s : newestFirst()) if (forGender(s.gender, p.get("gender")) && holds(text(s), terms)) hits.add(s);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Star s : hits) {
            for (String key : facets(s)) counts.merge(key, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> facets = new ArrayList<>(counts.entrySet());
        facets.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Object> aggregation = new ArrayList<>();
        for (Map.Entry<String, Integer> f : facets) {
            aggregation.add(obj("key", f.getKey(), "text", f.getKey().substring(f.getKey().indexOf(':') + 1),
                    "count", String.valueOf(f.getValue())));
        }
        List<Star> found = new ArrayList<>();
        String filters = blank(p.get("filters"));
        for (Star s : hits) if (filters == null || facets(s).containsAll(Arrays.asList(filters.split(",")))) found.add(s);
        countSearch(p.get("query"), offset, found.size());
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("aggregation", aggregation);
        content.put("dataArr", components(page(found, offset, p.get("size"), 16, content), owner));
        return content;
    }

    /** GET /search/sku: items matching the query, among one look's items when star_id is given. */
    synchronized Map<String, Object> searchSkus(Map<String, String> p) {
        Map<String, Object> content = new LinkedHashMap<>();
        List<Item> pool;
        if (blank(p.get("star_id")) != null) {
            Star s = star(p.get("star_id"));
            pool = linked(s);
            content.put("color", s.color);
        } else {
            pool = new ArrayList<>(items.values());
            pool.sort(Comparator.comparingInt((Item i) -> i.saleCount).reversed());
        }
        List<String> terms = terms(p.get("query"));
        List<Item> found = new ArrayList<>();
        for (Item i : pool) if (forGender(i.gender, p.get("gender")) && holds(text(i), terms)) found.add(i);
        if (!content.containsKey("color")) countSearch(p.get("query"), p.get("offset"), found.size());
        List<Object> rows = new ArrayList<>();
        for (Item i : page(found, p.get("offset"), p.get("size"), 10, content)) rows.add(sku(i));
        content.put("dataArr", rows);
        return content;
    }

    /** GET /auto_complete: known words starting with the query, then words containing it. */
    synchronized List<String> autoComplete(Map<String, String> p) {
        String q = blank(p.get("query"));
        int size = toInt(p.get("size"), 10);
        Set<String> words = new LinkedHashSet<>(searches.keySet());
        for (Star s : stars.values()) words.addAll(Arrays.asList(s.title, s.region, s.season, s.style));
        for (Item i : items.values()) words.addAll(Arrays.asList(i.title, i.category));
        for (Topic t : seed.topics) words.add(t.title);
        List<String> starts = new ArrayList<>(), contains = new ArrayList<>();
        if (q != null) {
            String lq = q.toLowerCase(Locale.ROOT);
            for (String w : words) {
                String lw = w.toLowerCase(Locale.ROOT);
                if (lw.startsWith(lq)) starts.add(w);
                else if (lw.contains(lq)) contains.add(w);
            }
        }
        starts.addAll(contains);
        return new ArrayList<>(starts.subList(0, Math.min(size, starts.size())));
    }

    /** GET /hot_keyword: the most searched words (seeded from seed.json's list). */
    synchronized List<String> hotKeywords() {
        List<Map.Entry<String, Integer>> all = new ArrayList<>(searches.entrySet());
        all.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<String> words = new ArrayList<>();
        for (Map.Entry<String, Integer> e : all) if (words.size() < 20) words.add(e.getKey());
        return words;
    }

    /** GET /topics: newest first. */
    synchronized Map<String, Object> topics(Map<String, String> p) {
        Map<String, Object> content = new LinkedHashMap<>();
        List<Object> rows = new ArrayList<>();
        for (Topic t : page(newestTopics(), p.get("offset"), p.get("size"), 10, content)) rows.add(topic(t));
        content.put("dataArr", rows);
        return content;
    }

    /** The web page a topic (or a banner pointing at it) opens: its title and looks. */
    synchronized String topicPage(String id) {
        for (Topic t : seed.topics) {
            if (t.id.equals(id)) {
                StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(html(t.title)).append("</title></head><body><h1>").append(html(t.title)).append("</h1>");
                for (Integer sid : t.stars) {
                    Star s = stars.get(sid);
                    b.append("<div><img src=\"").append(img(s.image)).append("\" width=\"100%\"><h2>")
                            .append(html(s.title)).append("</h2><p>").append(html(s.desc)).append("</p></div>");
                }
                return b.append("</body></html>").toString();
            }
        }
        return null;
    }

    // ---- collection ----------------------------------------------------------------------------

    /** POST /collection: oper add|del of a look; the owner's collected ids, newest first. */
    synchronized List<String> collect(Map<String, String> p) {
        String owner = owner(p);
        String oper = require(p, "oper");
        if (!"star".equals(require(p, "type"))) throw new Fail("10003", "不支持的收藏类型");
        Star s = star(require(p, "type_id"));
        List<Integer> list = collections.computeIfAbsent(owner, k -> new ArrayList<>());
        if ("add".equals(oper)) {
            list.remove(Integer.valueOf(s.id));
            list.add(0, s.id);
        } else if ("del".equals(oper)) {
            list.remove(Integer.valueOf(s.id));
        } else {
            throw new Fail("10003", "不支持的操作");
        }
        List<String> ids = new ArrayList<>();
        for (Integer id : list) ids.add(String.valueOf(id));
        return ids;
    }

    /** GET /collection: the owner's collected looks, newest first. */
    synchronized Map<String, Object> collection(Map<String, String> p) {
        String owner = owner(p);
        List<Star> list = new ArrayList<>();
        for (Integer id : collections.getOrDefault(owner, new ArrayList<>())) list.add(stars.get(id));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("dataArr", components(page(list, p.get("offset"), p.get("size"), 16, content), owner));
        return content;
    }

    // ---- matches (uploaded photos matched to looks) --------------------------------------------

    /**
     * POST /match oper=add: keeps the photo and matches it to the three looks whose colour is nearest
     * to the photo's average colour (the most liked looks when the file is no readable image).
     */
    synchronized Map<String, Object> addMatch(Map<String, String> p, Upload file) throws IOException {
        String owner = owner(p);
        if (file == null || file.data.length == 0) throw new Fail("10001", "缺少图片");
        String name = first(p.get("filename"), file.filename);
        String ext = name != null && name.lastIndexOf('.') >= 0
                ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") : "";
        Match m = new Match();
        m.id = nextMatchId++;
        m.owner = owner;
        m.city = p.get("city") == null ? "" : p.get("city").trim();
        m.created = System.currentTimeMillis() / 1000;
        m.file = "match_" + m.id + "." + (ext.isEmpty() ? "jpg" : ext);
        Files.write(uploads.resolve(m.file), file.data);
        int[] rgb = averageColour(file.data);
        List<Star> ranked = new ArrayList<>(stars.values());
        if (rgb != null) ranked.sort(Comparator.comparingInt(s -> distance(rgb, s.color)));
        else ranked.sort(Comparator.comparingInt(this::likes).reversed());
        m.stars = new ArrayList<>(ranked.subList(0, Math.min(3, ranked.size())));
        m.desc = m.stars.get(0).style + "风格 · " + m.stars.size() + "套明星搭配";
        matches.add(0, m);
        return obj("dataArr", list(match(m)));
    }

    /** POST /match oper=del: only the owner may delete; the reply holds the deleted match. */
    synchronized Map<String, Object> deleteMatch(Map<String, String> p) throws IOException {
        String owner = owner(p);
        Match m = match(require(p, "match_id"));
        if (!m.owner.equals(owner)) throw new Fail("30002", "只能删除自己的搭配");
        matches.remove(m);
        Files.deleteIfExists(uploads.resolve(m.file));
        return match(m);
    }

    /** GET /match: range mine|all, newest first. */
    synchronized Map<String, Object> matches(Map<String, String> p) {
        String owner = owner(p);
        boolean mine = "mine".equals(p.get("range"));
        List<Match> list = new ArrayList<>();
        for (Match m : matches) if (!mine || m.owner.equals(owner)) list.add(m);
        Map<String, Object> content = new LinkedHashMap<>();
        List<Object> rows = new ArrayList<>();
        for (Match m : page(list, p.get("offset"), p.get("size"), 4, content)) rows.add(match(m));
        content.put("dataArr", rows);
        return content;
    }

    /** GET /match with match_id. */
    synchronized Map<String, Object> matchDetail(Map<String, String> p) {
        return match(match(require(p, "match_id")));
    }

    /** An uploaded photo, by its file name, or null. */
    synchronized Path uploaded(String file) {
        for (Match m : matches) if (m.file.equals(file)) return uploads.resolve(file);
        return null;
    }

    // ---- banner, promotion, images -------------------------------------------------------------

    /** GET the banner URL: the banners running now, as the whole reply body. */
    synchronized Map<String, Object> banner(Map<String, String> p) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        List<Object> data = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Banner b : seed.banners) {
            try {
                if (format.parse(b.start).getTime() > now || format.parse(b.end).getTime() < now) continue;
            } catch (ParseException e) {
                continue;
            }
            data.add(obj("id", b.id, "title", b.title, "image_url_app", img(b.image), "image_url_web", img(b.image),
                    "action_type_id", "1", "action_value", b.topic, "position_id", "1", "review", "1",
                    "editor", "look", "start_time", b.start, "end_time", b.end, "create_time", b.start,
                    "update_time", b.start));
        }
        return obj("has_login", byToken(p.get("access_token")) != null, "success", true,
                "message", obj("page_count", 1, "curr_page_index", 1, "data", data));
    }

    /** GET /promotion: background and splash image of each gender. */
    synchronized Map<String, Object> promotion(Map<String, String> p) {
        Map<String, Object> content = new LinkedHashMap<>();
        for (Promotion pr : seed.promotions) {
            content.put(pr.gender + "_bg", img(pr.bg));
            content.put(pr.gender + "_sp", img(pr.sp));
        }
        return content;
    }

    boolean hasImage(String name) {
        return images.contains(name);
    }

    // ---- users ---------------------------------------------------------------------------------

    /** POST /user/send_SMS: a new 6-digit code for the number, valid ten minutes. */
    synchronized Map<String, Object> sendSms(Map<String, String> p) {
        String mobile = mobile(p.get("mobile_num"));
        String type = require(p, "type");
        if ("user_register".equals(type)) {
            if (users.containsKey(mobile)) throw new Fail("20002", "该手机号已注册");
        } else if ("find_password".equals(type)) {
            if (!users.containsKey(mobile)) throw new Fail("20003", "该手机号未注册");
        } else {
            throw new Fail("10003", "不支持的短信类型");
        }
        Sms sms = new Sms();
        sms.code = String.format("%06d", random.nextInt(1000000));
        sms.type = type;
        sms.expires = System.currentTimeMillis() + SMS_TTL;
        smsCodes.put(mobile, sms);
        return obj("mobile_num", mobile, "type", type, "expires_in", String.valueOf(SMS_TTL / 1000));
    }

    /** The last code sent to a number and not yet used, or null: what the phone would have received. */
    synchronized String smsCode(String mobile) {
        Sms sms = smsCodes.get(mobile);
        return sms == null ? null : sms.code;
    }

    /** POST /user/user_register: a new user with a masked number as nickname, and its token. */
    synchronized Map<String, Object> register(Map<String, String> p) {
        String mobile = mobile(p.get("mobile_num"));
        String password = password(p.get("password"));
        if (users.containsKey(mobile)) throw new Fail("20002", "该手机号已注册");
        useCode(mobile, "user_register", p.get("code"));
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.password = password;
        u.nickname = mobile.substring(0, 3) + "****" + mobile.substring(7);
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(mobile, u);
        return user(u);
    }

    /** POST /user/find_password: a new password; the old token stops working. */
    synchronized Map<String, Object> findPassword(Map<String, String> p) {
        String mobile = mobile(p.get("username"));
        User u = users.get(mobile);
        if (u == null) throw new Fail("20003", "该手机号未注册");
        String password = password(p.get("password"));
        useCode(mobile, "find_password", p.get("code"));
        u.password = password;
        u.token = UUID.randomUUID().toString().replace("-", "");
        return obj("username", mobile);
    }

    /** POST /user/change_nickname, for the user of access_token. */
    synchronized Map<String, Object> changeNickname(Map<String, String> p) {
        User u = byToken(p.get("access_token"));
        if (u == null) throw new Fail("20007", "登录已失效，请重新登录");
        u.nickname = require(p, "nickname");
        return user(u);
    }

    /** POST the login URL: username is the mobile number or the nickname. */
    synchronized Map<String, Object> login(Map<String, String> p) {
        String name = require(p, "username");
        User found = users.get(name);
        for (User u : users.values()) if (found == null && u.nickname.equals(name)) found = u;
        if (found == null || !found.password.equals(p.get("password"))) {
            throw new Fail("20006", "用户名或密码错误");
        }
        return obj("userId", found.id, "userName", found.nickname, "userToken", found.token,
                "userAvatr", img(seed.avatar));
    }

    /** POST /user: the push token of the device (or signed-in user), counted. */
    synchronized void registerDevice(Map<String, String> p) {
        owner(p); // a request with access_token also tells who is signed in on the device
        pushRegistrations.merge(require(p, "token"), 1, Integer::sum);
    }

    /** How many times this push token has been registered. */
    synchronized int pushRegistrations(String token) {
        return pushRegistrations.getOrDefault(token, 0);
    }

    // ---- reply shapes --------------------------------------------------------------------------

    private Map<String, Object> component(Star s, String owner) {
        return obj("itemType", "star", "itemId", String.valueOf(s.id), "title", s.title,
                "imageUrl", thumb(s), "largeImageUrl", img(s.image),
                "imageWidth", String.valueOf(s.width), "imageHeight", String.valueOf(s.height),
                "color", s.color, "createTs", String.valueOf(s.createTs), "gender", s.gender,
                "isLiked", collections.getOrDefault(owner, new ArrayList<>()).contains(s.id) ? "1" : "0",
                "likdCount", String.valueOf(likes(s)));
    }

    private List<Object> components(List<Star> list, String owner) {
        List<Object> rows = new ArrayList<>();
        for (Star s : list) rows.add(component(s, owner));
        return rows;
    }

    private Map<String, Object> sku(Item i) {
        return obj("itemId", String.valueOf(i.id), "title", i.title, "imageUrl", img(i.image),
                "imageWidth", String.valueOf(i.width), "imageHeight", String.valueOf(i.height),
                "price", i.price, "saleCount", String.valueOf(i.saleCount), "source", i.source, "sourceId", i.sourceId);
    }

    private Map<String, Object> topic(Topic t) {
        return obj("navigator_id", t.id, "title", t.title, "url", img(t.image), "audit_ts", t.auditTs + ".000");
    }

    private Map<String, Object> match(Match m) {
        List<Object> list = new ArrayList<>();
        for (Star s : m.stars) {
            list.add(obj("star_id", s.id, "desc", s.desc, "img_url", img(s.image), "img_url_thumb", thumb(s),
                    "region", s.region, "season", s.season, "style", s.style, "width", s.width, "height", s.height));
        }
        return obj("match_id", m.id, "city", m.city, "desc", m.desc, "img_url", imageBase + "/upload/" + m.file,
                "imgs_num", m.stars.size(), "review", "0", "create_ts", m.created, "update_ts", m.created, "stars", list);
    }

    private Map<String, Object> user(User u) {
        return obj("userId", u.id, "username", u.nickname, "token", u.token, "avatar", img(seed.avatar));
    }

    /** The people in the looks (a look's title is the person's name), most liked first. */
    private List<Object> people(String gender) {
        Map<String, List<Star>> byName = new LinkedHashMap<>();
        for (Star s : newestFirst()) {
            if (forGender(s.gender, gender)) byName.computeIfAbsent(s.title, k -> new ArrayList<>()).add(s);
        }
        List<List<Star>> groups = new ArrayList<>(byName.values());
        groups.sort(Comparator.comparingInt((List<Star> g) -> g.stream().mapToInt(this::likes).sum()).reversed());
        List<Object> rows = new ArrayList<>();
        for (List<Star> g : groups) {
            Star s = g.get(0);
            rows.add(obj("name", s.title, "image_url", thumb(s), "image_total", String.valueOf(g.size()),
                    "width", String.valueOf(s.width), "height", String.valueOf(s.height)));
        }
        return rows;
    }

    // ---- helpers -------------------------------------------------------------------------------

    private String img(String name) {
        return imageBase + "/img/" + name + ".png";
    }

    private String thumb(Star s) {
        return img(s.image) + "?w=" + s.width / 2;
    }

    /** Seed likes plus the collections holding the look now. */
    private int likes(Star s) {
        int n = s.likes;
        for (List<Integer> c : collections.values()) if (c.contains(s.id)) n++;
        return n;
    }

    private List<Star> newestFirst() {
        List<Star> list = new ArrayList<>(stars.values());
        list.sort(Comparator.comparingLong((Star s) -> s.createTs).reversed());
        return list;
    }

    private List<Topic> newestTopics() {
        List<Topic> list = new ArrayList<>(seed.topics);
        list.sort(Comparator.comparingLong((Topic t) -> t.auditTs).reversed());
        return list;
    }

    private List<Item> linked(Star s) {
        List<Item> list = new ArrayList<>();
        for (Integer id : s.items) list.add(items.get(id));
        return list;
    }

    private Star star(String id) {
        Star s = stars.get(toInt(id, -1));
        if (s == null) throw new Fail("10002", "明星造型不存在");
        return s;
    }

    private Match match(String id) {
        for (Match m : matches) if (m.id == toInt(id, -1)) return m;
        throw new Fail("10002", "搭配不存在");
    }

    private User byToken(String token) {
        if (blank(token) == null) return null;
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    private void useCode(String mobile, String type, String code) {
        Sms sms = smsCodes.get(mobile);
        if (sms == null || !sms.type.equals(type) || !sms.code.equals(code) || sms.expires < System.currentTimeMillis()) {
            throw new Fail("20004", "验证码错误或已过期");
        }
        smsCodes.remove(mobile);
    }

    private static String mobile(String m) {
        if (m == null || !m.matches("1\\d{10}")) throw new Fail("20001", "请输入正确的手机号");
        return m;
    }

    private static String password(String pw) {
        if (pw == null || pw.trim().length() < 6) throw new Fail("20005", "密码至少6位");
        return pw;
    }

    private String text(Star s) {
        StringBuilder b = new StringBuilder();
        for (String w : Arrays.asList(s.title, s.desc, s.region, s.season, s.style)) b.append(w).append(' ');
        for (Item i : linked(s)) b.append(i.title).append(' ').append(i.category).append(' ');
        return b.toString().toLowerCase(Locale.ROOT);
    }

    /** An item's title and category, and the names of the looks wearing it. */
    private String text(Item i) {
        StringBuilder b = new StringBuilder(i.title).append(' ').append(i.category);
        for (Star s : stars.values()) if (s.items.contains(i.id)) b.append(' ').append(s.title);
        return b.toString().toLowerCase(Locale.ROOT);
    }

    private static List<String> facets(Star s) {
        return Arrays.asList("region:" + s.region, "season:" + s.season, "style:" + s.style);
    }

    /** Each term of a first-page search with hits counts towards the hot keywords. */
    private void countSearch(String query, String offset, int hits) {
        if (hits > 0 && toInt(offset, 0) == 0) for (String t : terms(query)) searches.merge(t, 1, Integer::sum);
    }

    private static List<String> terms(String query) {
        List<String> terms = new ArrayList<>();
        if (query != null) {
            for (String t : query.toLowerCase(Locale.ROOT).split("[+\\s]+")) if (!t.isEmpty()) terms.add(t);
        }
        return terms;
    }

    private static boolean holds(String text, List<String> terms) {
        for (String t : terms) if (!text.contains(t)) return false;
        return true;
    }

    /** gender "1"/"2" keeps that gender and the unisex ("0"); absent or "0" keeps all. */
    private static boolean forGender(String have, String want) {
        return want == null || want.isEmpty() || "0".equals(want) || "0".equals(have) || want.equals(have);
    }

    private static String decode(Map<String, String> codes, String value) {
        value = blank(value);
        return value == null ? null : codes.getOrDefault(value, value);
    }

    /**
     * A page of the list from offset, of size items (or defSize); puts the next page's offset into
     * content, unless this page reaches the end.
     */
    private static <T> List<T> page(List<T> all, String offset, String size, int defSize, Map<String, Object> content) {
        int from = Math.max(0, toInt(offset, 0));
        int n = toInt(size, defSize);
        if (n <= 0) n = defSize;
        int to = Math.min(all.size(), from + n);
        if (to < all.size()) content.put("offset", String.valueOf(to));
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }

    private static int[] averageColour(byte[] data) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) return null;
            long r = 0, g = 0, b = 0, n = 0;
            int step = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 64);
            for (int y = 0; y < image.getHeight(); y += step) {
                for (int x = 0; x < image.getWidth(); x += step) {
                    int c = image.getRGB(x, y);
                    r += c >> 16 & 255;
                    g += c >> 8 & 255;
                    b += c & 255;
                    n++;
                }
            }
            return new int[]{(int) (r / n), (int) (g / n), (int) (b / n)};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static int distance(int[] rgb, String colour) {
        String[] c = colour.split(",");
        int d = 0;
        for (int k = 0; k < 3; k++) {
            int v = rgb[k] - Integer.parseInt(c[k].trim());
            d += v * v;
        }
        return d;
    }

    static String require(Map<String, String> p, String key) {
        String v = blank(p.get(key));
        if (v == null) throw new Fail("10001", "缺少参数 " + key);
        return v;
    }

    private static String blank(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static String first(String a, String b) {
        return blank(a) != null ? a.trim() : blank(b);
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < keysAndValues.length; k += 2) m.put((String) keysAndValues[k], keysAndValues[k + 1]);
        return m;
    }
}
