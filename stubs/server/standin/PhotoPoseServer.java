// Stand-in for the app's PHP server, which cannot be had here: a small HTTP server on this machine
// that answers the app's requests (form-encoded POSTs, text or JSON answers) from its own state,
// seeded from stubs/server/seed.json. It serves the URL of the system property photopose.baseurl.
// The tests and the start (StartApp) run it; it is no part of the app.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class PhotoPoseServer {
    public static final String BASEURL = System.getProperty("photopose.baseurl");
    private static PhotoPoseServer running;

    /** One image: seeded into its categories, or uploaded by a user and pending until approved. */
    public static class Image {
        public int id;
        public String name;
        public String owner;
        public String status;
        public List<String> categories = new ArrayList<>();
        byte[] upload;
    }

    public static class User {
        public String id, mobile, password, session = "";
    }

    static class Seed {
        List<Map<String, Object>> categories;
        List<User> users;
        List<Map<String, Object>> otherapps;
        Map<String, List<Map<String, Object>>> ads;
        Map<String, Object> splash;
        Map<String, String> custominterstitial;
    }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final String path;
    public List<String> categories;
    public List<Image> images;
    public List<User> users;
    public Map<String, Set<Integer>> likes;
    public Map<String, List<Map<String, Object>>> ads;
    public Map<String, String> custominterstitial;
    /** The files answered so far, in order; tests wait on it. */
    public final List<String> served = Collections.synchronizedList(new ArrayList<>());
    private Seed seed;
    private int nextid;

    private PhotoPoseServer() throws IOException {
        URI base = URI.create(BASEURL);
        path = base.getPath();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        http.createContext(path, this::handle);
        http.start();
    }

    /**
     * Starts the server, or brings the running one back to its seed state. Each Robolectric sandbox
     * loads this class anew, so the port goes to the sandbox that asks last.
     */
    public static synchronized PhotoPoseServer start() throws IOException {
        Object current = System.getProperties().get("photopose.server");
        if (running == null || running.http != current) {
            if (current != null) {
                ((HttpServer) current).stop(0);
            }
            running = new PhotoPoseServer();
            System.getProperties().put("photopose.server", running.http);
        }
        running.reset();
        return running;
    }

    public synchronized void reset() throws IOException {
        seed = gson.fromJson(Files.readString(new File("stubs/server/seed.json").toPath()), Seed.class);
        categories = new ArrayList<>();
        images = new ArrayList<>();
        nextid = 1;
        for (Map<String, Object> c : seed.categories) {
            String category = (String) c.get("category");
            categories.add(category);
            for (int i = 1; i <= ((Number) c.get("images")).intValue(); i++) {
                Image image = newImage(category.toLowerCase() + "_" + i, null, "Added to " + category);
                image.categories.add(category);
            }
        }
        served.clear();
        users = seed.users;
        likes = new HashMap<>();
        ads = seed.ads;
        custominterstitial = seed.custominterstitial;
    }

    private Image newImage(String name, String owner, String status) {
        Image image = new Image();
        image.id = nextid++;
        image.name = name == null ? "upload_" + image.id : name;
        image.owner = owner;
        image.status = status;
        images.add(image);
        return image;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(path.length());
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] body;
        String type = "text/html; charset=utf-8";
        int code = 200;
        if (file.endsWith(".jpg")) {
            body = jpeg(file.substring(file.lastIndexOf('/') + 1, file.length() - 4), !file.contains("/Low/"));
            type = "image/jpeg";
            if (body == null) {
                code = 404;
                body = "Not Found".getBytes(StandardCharsets.UTF_8);
            }
        } else {
            body = answer(file, form).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        served.add(file);
    }

    private String answer(String file, Map<String, String> form) {
        String key = form.getOrDefault("key", "");
        switch (file) {
            case "loadad_id3.php":
                List<Map<String, Object>> ids = new ArrayList<>();
                for (Map<String, Object> ad : ads.getOrDefault(form.get("package"), Collections.emptyList())) {
                    Map<String, Object> id = new LinkedHashMap<>(ad);
                    if ("true".equals(form.get("testing"))) {
                        id.put("setloadfreshdata", "true");
                    }
                    ids.add(id);
                }
                return json(ids);
            case "managecategory.php":
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String category : categories) {
                    List<Image> inside = images.stream().filter(i -> i.categories.contains(category) && i.status.startsWith("Added")).collect(Collectors.toList());
                    if (key.equals("fetchunique")) {
                        rows.add(row("category", category));
                    } else if (!inside.isEmpty()) {
                        rows.add(row("category", category, "image", inside.get(0).name));
                    }
                }
                return json(rows);
            case "manageimages.php":
                return manageimages(key, form);
            case "checkuserexistance.php":
                return checkuser(key, form);
            case "fetchotherapps.php":
                return json(seed.otherapps);
            case "uploadnew.php":
                Image image = newImage(null, form.get("c_id"), "Pending");
                image.categories.add(form.get("category"));
                image.upload = Base64.getMimeDecoder().decode(form.get("image"));
                return "Photo uploaded. It will be shown after approval.";
            case "privacypolicy.php":
                return "<html><body><h1>Privacy policy</h1><p>The app sends your mobile number and a session id when"
                        + " you log in, the photos you upload and the photos you like.</p></body></html>";
            default:
                return "Not Found";
        }
    }

    private String manageimages(String key, Map<String, String> form) {
        String cId = form.getOrDefault("c_id", "");
        Set<Integer> liked = likes.computeIfAbsent(cId, k -> new LinkedHashSet<>());
        Image image = find(form.get("imageid"));
        switch (key) {
            case "ImageLike":
                liked.add(image.id);
                return "Liked";
            case "ImageUnLike":
                liked.remove(image.id);
                return "Unliked";
            case "Delete":
            case "Deletesubmission":
                images.remove(image);
                return "Deleted";
            case "Approve":
                List<String> chosen = gson.fromJson(form.get("selectedcategories"), new TypeToken<List<String>>() { }.getType());
                image.categories = chosen;
                image.status = "Added to " + String.join(", ", chosen);
                return "Approved";
            case "Reject":
                image.status = "Rejected";
                return "Rejected";
            case "RejectAll":
                images.stream().filter(i -> i.status.equals("Pending")).forEach(i -> i.status = "Rejected");
                return "Rejected";
            case "fetch_splashscreenphotos":
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object name : (List<?>) seed.splash.get("images")) {
                    rows.add(row("adsafter", ((Number) seed.splash.get("adsafter")).intValue(), "image", name));
                }
                return json(rows);
            default:
                return fetch(key, form.getOrDefault("category", ""), cId, liked, form);
        }
    }

    private String fetch(String key, String category, String cId, Set<Integer> liked, Map<String, String> form) {
        List<Image> list;
        if (key.equals("fetch_submissions")) {
            list = images.stream().filter(i -> i.status.equals("Pending")).collect(Collectors.toList());
        } else if (category.equals("My Liked Images")) {
            list = images.stream().filter(i -> liked.contains(i.id)).collect(Collectors.toList());
        } else if (category.equals("My submitted photos")) {
            list = images.stream().filter(i -> cId.equals(i.owner)).collect(Collectors.toList());
        } else {
            list = images.stream().filter(i -> i.categories.contains(category) && i.status.startsWith("Added")).collect(Collectors.toList());
        }
        if ("true".equals(form.get("shuffle"))) {
            Collections.shuffle(list);
        }
        if (!key.equals("fetch_admin")) {
            int from = Integer.parseInt(form.getOrDefault("Offset", "0")) * 10;
            list = list.subList(Math.min(from, list.size()), Math.min(from + 10, list.size()));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Image image : list) {
            rows.add(row("id", image.id, "image", image.name, "likedornot", liked.contains(image.id) ? 1 : 0,
                    "status", image.status, "clicklink", custominterstitial.get("clicklink"),
                    "InterstitalImage", BASEURL + "MensPhotopose/" + custominterstitial.get("image") + ".jpg",
                    "ShowCustomInterstitial", custominterstitial.get("show"),
                    "AdshowCountrycode", custominterstitial.get("countrycode")));
        }
        return json(rows);
    }

    private String checkuser(String key, Map<String, String> form) {
        for (User user : users) {
            if (key.equals("checksession") && user.id.equals(form.get("c_id"))) {
                return user.session.equals(form.get("sessionid")) ? "active" : "expired";
            }
            if (user.mobile.equals(form.get("mobile"))) {
                if (key.equals("checkuser")) {
                    return "exists";
                }
                if (key.equals("login") && user.password.equals(form.get("password"))) {
                    user.session = form.get("sessionid");
                    return json(Collections.singletonList(row("id", user.id)));
                }
                return "Wrong password. Please try again.";
            }
        }
        return key.equals("checksession") ? "active" : "This number has no plan yet. Subscribe to remove ads.";
    }

    private Image find(String id) {
        for (Image image : images) {
            if (String.valueOf(image.id).equals(id)) {
                return image;
            }
        }
        return null;
    }

    /** A plain picture for every name the server holds: uploads as sent, others drawn from the name. */
    private byte[] jpeg(String name, boolean full) throws IOException {
        for (Image image : images) {
            if (image.name.equals(name) && image.upload != null) {
                return image.upload;
            }
        }
        boolean known = images.stream().anyMatch(i -> i.name.equals(name)) || name.equals(custominterstitial.get("image"))
                || ((List<?>) seed.splash.get("images")).contains(name);
        if (!known) {
            return null;
        }
        int width = full ? 240 : 120;
        BufferedImage picture = new BufferedImage(width, width * 4 / 3, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.setColor(Color.DARK_GRAY);
        g.fillOval(width / 4, width / 4, width / 2, width);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", out);
        return out.toByteArray();
    }

    private static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private String json(List<?> rows) {
        return rows == null || rows.isEmpty() ? "Not Found" : gson.toJson(rows);
    }

    /** Posts a form the way the app does and returns the server's answer; tests read state with it. */
    public static String post(String file, String... pairs) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(java.net.URLEncoder.encode(pairs[i], StandardCharsets.UTF_8)).append('=')
                    .append(java.net.URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8)).append('&');
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(BASEURL + file).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
