/*
 * Stand-in for the app's backend database (the php server behind server_url) and the data of the
 * outside APIs it calls (Last.fm, the artist hub, the reward store). Everything is kept in memory,
 * seeded from stubs/standin/data.json; the request handlers in Endpoints read and change it.
 * Callers hold the Store's monitor (StandInServer runs every request synchronized on it).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class User {
        public String userid, name, email, password, avatar, age, gender, location, interests, birthday,
                facebook_id, referralcode, winamount, devicetoken, resetcode, usedreferral;
        public int credits, totalcredits, quizlife;
    }

    public static class Song {
        public String id, title, artistname, genre, tag_list, soundcloud_id, artwork_url, stream_url, type;
        public int plays;
        public int seconds;   // length of the song's audio; 0: the 4-second tone
    }

    public static class Playlist {
        public String id, playlistname, userid, tag_list, country;
        public String isPublic = "0";
        public List<String> songs = new CopyOnWriteArrayList<>(), subscribers = new CopyOnWriteArrayList<>(),
                admins = new CopyOnWriteArrayList<>(), lists = new CopyOnWriteArrayList<>();
        public int totallisten;
        public boolean publicRewarded;   // the points for making it public were given once
    }

    public static class Fav {
        public String favsongid, userid, songid, type, advertid;
    }

    public static class Notification {
        public String id, userid, actor, type, title, target, cid, created, read;
    }

    public static class SavedArtist {
        public String artistid, LastFmId, PC_Artist_Name, PC_Album_Art, Active, type;
    }

    public static class Order {
        public int id, productId, credit;
        public String userid, customerName, address, email, mobile, size, color;
    }

    public final String base;
    public final JsonObject seed;

    public final List<User> users = new CopyOnWriteArrayList<>();
    public final List<String[]> follows = new CopyOnWriteArrayList<>();      // {follower, following}
    public final List<Song> songs = new CopyOnWriteArrayList<>();
    public final List<Playlist> playlists = new CopyOnWriteArrayList<>();
    public final List<Fav> favourites = new CopyOnWriteArrayList<>();
    public final Map<String, List<String>> recent = new HashMap<>();     // userid -> song ids, newest first
    public final Map<String, List<String>> pindrops = new HashMap<>();   // userid -> soundcloud ids
    public final Map<String, List<SavedArtist>> savedArtists = new HashMap<>();
    public final List<Notification> notifications = new CopyOnWriteArrayList<>();
    public final Map<String, List<JsonObject>> creditHistory = new HashMap<>();
    public final Map<String, List<JsonObject>> quizHistory = new HashMap<>();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    public final Map<Integer, String[]> otps = new HashMap<>();   // otp id -> {code, mobile, email}
    public final JsonArray products;
    public final Map<String, byte[]> uploadedAvatars = new HashMap<>();   // avatar file name -> photo sent at sign-up
    public final Map<String, String> quizPlayed = new HashMap<>();       // "quizid:userid" -> userid
    public long quizStart;            // when the current quiz starts (ms); data.json's quiz.interval from the load
    public String lastOtp;            // the last reward-store OTP (the "SMS")
    public int nextId = 1000;

    private final Gson gson = new Gson();

    Store(String base, JsonObject seed) {
        this.base = base;
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.totalcredits = Math.max(u.totalcredits, u.credits);
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            JsonArray a = e.getAsJsonArray();
            follows.add(new String[]{a.get(0).getAsString(), a.get(1).getAsString()});
        }
        for (JsonElement e : seed.getAsJsonArray("songs")) {
            Song s = gson.fromJson(e, Song.class);
            if (s.artwork_url == null) s.artwork_url = base + "art/song" + s.id + "-large.png";
            if (s.stream_url == null) s.stream_url = base + "pdmsdn/audio/" + s.id + ".wav";
            if (s.type == null) s.type = "1";
            songs.add(s);
        }
        for (JsonElement e : seed.getAsJsonArray("playlists")) {
            JsonObject o = e.getAsJsonObject();
            Playlist p = gson.fromJson(o, Playlist.class);
            p.isPublic = o.get("public").getAsString();
            p.publicRewarded = "1".equals(p.isPublic);
            playlists.add(p);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("favourites").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                Fav f = new Fav();
                f.favsongid = String.valueOf(nextId++);
                f.userid = e.getKey();
                f.songid = id.getAsString();
                f.type = "1";
                favourites.add(f);
            }
        }
        recent.putAll(stringLists(seed.getAsJsonObject("recent")));
        pindrops.putAll(stringLists(seed.getAsJsonObject("pindrops")));
        for (Map.Entry<String, List<String>> e : stringLists(seed.getAsJsonObject("savedArtists")).entrySet()) {
            List<SavedArtist> list = new ArrayList<>();
            for (String name : e.getValue()) {
                JsonObject a = lastfmArtist(name);
                list.add(savedArtist(a != null ? a.get("mbid").getAsString() : "", name,
                        artistImage(name, "extralarge"), null));
            }
            savedArtists.put(e.getKey(), list);
        }
        for (JsonElement e : seed.getAsJsonArray("notifications")) {
            notifications.add(gson.fromJson(e, Notification.class));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("creditHistory").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement h : e.getValue().getAsJsonArray()) list.add(h.getAsJsonObject());
            creditHistory.put(e.getKey(), list);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("quizHistory").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement h : e.getValue().getAsJsonArray()) list.add(h.getAsJsonObject());
            quizHistory.put(e.getKey(), list);
        }
        products = seed.getAsJsonObject("products").getAsJsonArray("data").deepCopy();
        quizStart = System.currentTimeMillis() + seed.getAsJsonObject("quiz").get("interval").getAsLong() * 1000;
    }

    /** Reads data.json: System property standin.data, else the class path, else stubs/standin/ under the working dir. */
    static JsonObject loadSeed() throws Exception {
        String path = System.getProperty("standin.data");
        if (path != null) return parse(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        InputStream in = Store.class.getResourceAsStream("data.json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        for (String p : new String[]{"stubs/standin/data.json", "../stubs/standin/data.json", "/work/main/stubs/standin/data.json"}) {
            File f = new File(p);
            if (f.isFile()) return parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        throw new IllegalStateException("standin: data.json not found");
    }

    private static JsonObject parse(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static Map<String, List<String>> stringLists(JsonObject o) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            List<String> l = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray()) l.add(x.getAsString());
            m.put(e.getKey(), l);
        }
        return m;
    }

    /* ---------------- look-ups ---------------- */

    public String newId() {
        return String.valueOf(nextId++);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** An absolute URL: seed values without a scheme are relative to this server. */
    public String abs(String url) {
        if (url == null || url.isEmpty() || url.contains("://")) return url;
        return base + url;
    }

    public User user(String id) {
        if (id == null) return null;
        for (User u : users) if (u.userid.equals(id)) return u;
        return null;
    }

    public User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users) if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public User userByFacebook(String fbid) {
        if (fbid == null || fbid.isEmpty()) return null;
        for (User u : users) if (fbid.equals(u.facebook_id)) return u;
        return null;
    }

    public Song song(String id) {
        if (id == null) return null;
        for (Song s : songs) if (s.id.equals(id)) return s;
        return null;
    }

    public Song songBySoundcloud(String scid) {
        if (scid == null) return null;
        for (Song s : songs) if (scid.equals(s.soundcloud_id)) return s;
        return null;
    }

    /** The catalogue entry for a song the app sends by its details; added when it is new. */
    public Song songFor(Map<String, String> p) {
        Song s = songBySoundcloud(p.get("soundcloud_id"));
        if (s == null) s = song(p.get("songid"));
        if (s != null) return s;
        s = new Song();
        s.id = newId();
        s.soundcloud_id = nz(p.get("soundcloud_id"), s.id);
        s.title = nz(p.get("title"), "Untitled");
        s.artistname = nz(p.get("artistname"), "");
        s.genre = nz(p.get("genre"), "");
        s.tag_list = nz(p.get("tag_list"), "");
        s.artwork_url = nz(p.get("artwork_url"), base + "art/song" + s.id + "-large.png");
        s.stream_url = nz(p.get("stream_url"), base + "pdmsdn/audio/" + s.id + ".wav");
        s.type = nz(p.get("type"), "3");
        songs.add(s);
        return s;
    }

    public Playlist playlist(String id) {
        if (id == null) return null;
        for (Playlist p : playlists) if (p.id.equals(id)) return p;
        return null;
    }

    public boolean follows(String follower, String following) {
        for (String[] f : follows) if (f[0].equals(follower) && f[1].equals(following)) return true;
        return false;
    }

    public int followerCount(String userid) {
        int n = 0;
        for (String[] f : follows) if (f[1].equals(userid)) n++;
        return n;
    }

    public int followingCount(String userid) {
        int n = 0;
        for (String[] f : follows) if (f[0].equals(userid)) n++;
        return n;
    }

    public JsonObject lastfmArtist(String name) {
        if (name == null) return null;
        for (JsonElement e : seed.getAsJsonArray("lastfm")) {
            if (e.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    public String artistImage(String name, String size) {
        return base + "art/artist-" + slug(name) + "-" + size + ".png";
    }

    public SavedArtist savedArtist(String lastFmId, String name, String art, String type) {
        SavedArtist a = new SavedArtist();
        a.artistid = newId();
        a.LastFmId = lastFmId;
        a.PC_Artist_Name = name;
        a.PC_Album_Art = art;
        a.Active = "Yes";
        a.type = type;
        return a;
    }

    public void addCredits(String userid, int points, String title) {
        User u = user(userid);
        if (u == null || points == 0) return;
        u.credits += points;
        if (points > 0) u.totalcredits += points;
        JsonObject h = new JsonObject();
        h.addProperty("title", title);
        h.addProperty("earn_entrydate", now());
        h.addProperty("points", String.valueOf(points));
        creditHistory.computeIfAbsent(userid, k -> new ArrayList<>()).add(0, h);
    }

    public int creditFor(String action) {
        JsonObject c = seed.getAsJsonObject("credit");
        return c.has(action) ? c.get(action).getAsInt() : 0;
    }

    public void notify(String userid, String actor, String type, String title, String target, String cid) {
        if (userid == null || userid.equals(actor) || user(userid) == null) return;
        Notification n = new Notification();
        n.id = newId();
        n.userid = userid;
        n.actor = actor;
        n.type = type;
        n.title = title;
        n.target = target;
        n.cid = cid;
        n.created = now();
        n.read = "0";
        notifications.add(n);
    }

    public void played(String userid, Song s) {
        if (s == null) return;
        s.plays++;
        if (userid == null || user(userid) == null) return;
        List<String> l = recent.computeIfAbsent(userid, k -> new ArrayList<>());
        l.remove(s.id);
        l.add(0, s.id);
    }

    public JsonObject product(int id) {
        for (JsonElement e : products) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static String nz(String v, String dflt) {
        return v == null || v.isEmpty() || v.equals("null") ? dflt : v;
    }

    static String slug(String s) {
        return s == null ? "x" : s.toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }
}
