package net.drarorel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import net.drarorel.stubserver.StubServer.Req;
import net.drarorel.stubserver.StubServer.Resp;

/**
 * 路由表（路径 → 处理）与通用帮手：筛选、分页、信封。各接口的处理在 {@link Routes} 里登记。
 * 路径不分大小写、不看主机；GET/POST、查询串/表单/multipart 一视同仁（参数都在 Req.params）。
 */
public class Api {

    /** 一个接口：返回 JsonElement（写成 JSON）、String（原样文本）或 Resp。 */
    public interface H {
        Object h(Req r) throws Exception;
    }

    final Store store;
    private final Map<String, H> routes = new HashMap<>();
    private final Map<String, H> prefixRoutes = new LinkedHashMap<>();
    /** 上传的文件：路径 → 内容。 */
    final Map<String, byte[]> uploads = new HashMap<>();
    private byte[] png;

    public Api(Store store) {
        this.store = store;
        Routes.register(this);
    }

    void on(String path, H h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** 路径以 prefix 开头的接口（如天气 /api/weather/city/{code}）。 */
    void onPrefix(String prefix, H h) {
        prefixRoutes.put(prefix.toLowerCase(Locale.ROOT), h);
    }

    Resp handle(Req r) throws Exception {
        String key = r.path.toLowerCase(Locale.ROOT);
        if (key.length() > 1 && key.endsWith("/") && !routes.containsKey(key)) key = key.substring(0, key.length() - 1);
        H h = routes.get(key);
        if (h == null) h = routes.get(key + "/");
        if (h == null) {
            for (Map.Entry<String, H> e : prefixRoutes.entrySet()) {
                if (key.startsWith(e.getKey())) {
                    h = e.getValue();
                    break;
                }
            }
        }
        if (h == null) return file(r.path);
        Object o;
        // 一次只处理一个请求：记录在处理中被改动时不会同时被别的请求序列化
        synchronized (store) {
            o = h.h(r);
            if (o instanceof JsonElement) o = o.toString();
        }
        if (o instanceof Resp) return (Resp) o;
        return Resp.json(o == null ? "" : o.toString());
    }

    /** 不是接口的路径：上传过的文件、图片占位 PNG、其它文件给一小段文本，再不然 404。 */
    Resp file(String path) throws Exception {
        byte[] up = uploads.get(path);
        String lower = path.toLowerCase(Locale.ROOT);
        boolean image = lower.matches(".*\\.(png|jpg|jpeg|gif|bmp|webp)$") || lower.contains("image") || lower.contains("yzm");
        if (up != null) return new Resp(200, image ? "image/jpeg" : "application/octet-stream", up);
        if (lower.contains("yzm")) return new Resp(200, "image/png", codeImage());
        if (image) return new Resp(200, "image/png", png());
        // Media and document paths answer a short text naming the path, not any file's bytes, and
        // every other image path gets the same generated 64 by 64 PNG.
        if (lower.matches(".*\\.(apk|mp4|mp3|doc|docx|xls|xlsx|pdf|txt|zip|rar|ppt|pptx|flv|3gp)$")) {
            return new Resp(200, "application/octet-stream", ("file " + path).getBytes(StandardCharsets.UTF_8));
        }
        if (lower.matches(".*\\.(html?|aspx)$") || lower.contains("/wap") || lower.contains("/kpgt") || lower.contains("/qhwxbook")) {
            return new Resp(200, "text/html; charset=utf-8", ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return new Resp(404, "application/json; charset=utf-8",
                err("没有这个接口: " + path).toString().getBytes(StandardCharsets.UTF_8));
    }

    synchronized byte[] png() throws Exception {
        if (png == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x8BC34A));
            g.fillRect(0, 0, 64, 64);
            g.setColor(new Color(0x33691E));
            g.fillRect(16, 16, 32, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    /** 图片验证码：把最近一次 CreatCodeImage 生成的码画出来（没有字体时退回占位图）。 */
    byte[] codeImage() throws Exception {
        List<JsonObject> codes = all("verifycode");
        if (codes.isEmpty()) return png();
        try {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 80, 30);
            g.setColor(Color.BLACK);
            g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 20));
            g.drawString(s(codes.get(0), "code"), 10, 22);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Throwable e) {
            return png();
        }
    }

    // ---------------------------------------------------------------- 记录与参数

    List<JsonObject> all(String kind) {
        return store.list(kind);
    }

    static String s(JsonObject o, String f) {
        return o == null ? "" : Store.str(o, f);
    }

    static int n(JsonObject o, String f) {
        try {
            return (int) Double.parseDouble(s(o, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 某类里 field 等于 value 的记录。 */
    JsonObject find(String kind, String field, String value) {
        return store.find(kind, field, value);
    }

    /** 计数加一（浏览、点赞等），返回记录。 */
    static JsonObject inc(JsonObject o, String f) {
        if (o != null) synchronized (o) {
            o.addProperty(f, n(o, f) + 1);
        }
        return o;
    }

    /**
     * 按参数筛选。每个 spec 形如 "param=field"（相等）、"param^field"（前缀，地区码）、
     * "param~f1,f2"（关键字包含于任一字段）、"param@field"（字段值是参数的一段，如 kindName "a:b:c"）、
     * "param%field"（两者互为前缀：上级地区的记录也算）；参数为空、没有或是“全部”“全国”时不筛。
     */
    static List<JsonObject> filter(List<JsonObject> l, Req r, String... specs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            boolean ok = true;
            for (String spec : specs) {
                int i = firstOp(spec);
                char op = spec.charAt(i);
                String v = r.p(spec.substring(0, i));
                if (v.isEmpty() || v.equals("null") || v.equals("全部") || v.equals("全国") || v.equals("-1")) continue;
                String[] fs = spec.substring(i + 1).split(",");
                boolean hit = false;
                for (String f : fs) {
                    String x = s(o, f);
                    if (op == '=' ? x.equals(v) : op == '^' ? x.startsWith(v) : op == '@' ? !x.isEmpty() && v.contains(x)
                            : op == '%' ? !x.isEmpty() && (x.startsWith(v) || v.startsWith(x)) : x.contains(v)) hit = true;
                }
                ok &= hit;
            }
            if (ok) out.add(o);
        }
        return out;
    }

    private static int firstOp(String spec) {
        for (int i = 0; i < spec.length(); i++) {
            char c = spec.charAt(i);
            if (c == '=' || c == '^' || c == '~' || c == '@' || c == '%') return i;
        }
        throw new IllegalArgumentException(spec);
    }

    static int pageIndex(Req r) {
        int p = r.i("pageIndex", r.i("pageNo", r.i("pageNow", 1)));
        return Math.max(1, p);
    }

    static int pageSize(Req r) {
        int s = r.i("pageSize", 15);
        return s <= 0 ? 15 : s;
    }

    static int totalPage(int count, int size) {
        return (count + size - 1) / size;
    }

    static JsonArray slice(List<JsonObject> l, Req r) {
        int size = pageSize(r);
        int from = (pageIndex(r) - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(l.size(), from + size); i++) a.add(l.get(i));
        return a;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    // ---------------------------------------------------------------- 信封

    /** {"flag":1,"data":...,"reason":"","message":""} */
    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 1);
        o.add("data", data == null ? new JsonPrimitive("") : data);
        o.addProperty("reason", "");
        o.addProperty("message", "");
        return o;
    }

    static JsonObject ok() {
        return ok((JsonElement) null);
    }

    static JsonObject ok(String text) {
        JsonObject o = ok(new JsonPrimitive(text));
        o.addProperty("reason", text);
        o.addProperty("message", text);
        return o;
    }

    /** 出错：flag 0，文本同时放在 reason/message/WrongMsg/M 里（各协议读的键不同）。 */
    static JsonObject err(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("reason", msg);
        o.addProperty("message", msg);
        o.addProperty("WrongMsg", msg);
        o.addProperty("R", "0");
        o.addProperty("M", msg);
        o.addProperty("success", false);
        o.addProperty("RightFlag", 0);
        return o;
    }

    /** 分页列表：{"flag":1,"data":[本页],"totalPage":页数,"recordCount":条数}。 */
    static JsonObject page(List<JsonObject> l, Req r) {
        JsonObject o = ok(slice(l, r));
        o.addProperty("totalPage", totalPage(l.size(), pageSize(r)));
        o.addProperty("recordCount", l.size());
        return o;
    }

    /** R/Data/M 信封。 */
    static JsonObject mu(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("R", "1");
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        o.addProperty("M", "");
        o.addProperty("Total", data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 1);
        return o;
    }

    /**
     * 慕课分页列表（Page 模式 3/5/7：parseMuData）：Data 为 {list, totalCount, totalPage}；
     * 同时给 flag/data 与顶层 totalPage。
     */
    static JsonObject muPage(List<JsonObject> l, Req r) {
        JsonObject o = page(l, r);
        o.addProperty("R", "1");
        JsonObject d = new JsonObject();
        d.add("list", o.get("data"));
        d.addProperty("totalCount", l.size());
        d.add("totalPage", o.get("totalPage"));
        o.add("Data", d);
        o.addProperty("M", "");
        o.addProperty("Total", l.size());
        return o;
    }

    /** success/rows 信封（图书频道）。 */
    static JsonObject book(List<JsonObject> l, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("rows", slice(l, r));
        o.addProperty("totalPage", totalPage(l.size(), pageSize(r)));
        o.addProperty("message", "");
        return o;
    }

    /** RightFlag 信封，列表放在 listKey 下。 */
    static JsonObject right(String listKey, JsonElement list) {
        JsonObject o = new JsonObject();
        o.addProperty("RightFlag", 1);
        o.addProperty("WrongMsg", "");
        if (listKey != null) o.add(listKey, list);
        return o;
    }

    // ---------------------------------------------------------------- 提交

    /** 由参数建记录："field=param" 或同名 "field"；外加 fields 里没给的参数不要。 */
    static JsonObject rec(Req r, String... specs) {
        JsonObject o = new JsonObject();
        for (String spec : specs) {
            int i = spec.indexOf('=');
            String f = i < 0 ? spec : spec.substring(0, i);
            String p = i < 0 ? spec : spec.substring(i + 1);
            o.addProperty(f, r.p(p));
        }
        return o;
    }

    /** 用参数改已有记录（只改送来的）。 */
    static void set(JsonObject o, Req r, String... specs) {
        synchronized (o) {
            for (String spec : specs) {
                int i = spec.indexOf('=');
                String f = i < 0 ? spec : spec.substring(0, i);
                String p = i < 0 ? spec : spec.substring(i + 1);
                if (r.params.containsKey(p)) o.addProperty(f, r.p(p));
            }
        }
    }

    /** 存下请求里的文件（名字以 prefix 开头的段；null 为全部），返回以 ";" 连起来的路径。 */
    String saveFiles(Req r, String prefix) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, byte[]> e : r.files.entrySet()) {
            if (prefix != null && !e.getKey().startsWith(prefix)) continue;
            String name = r.fileNames.get(e.getKey()).replaceAll("[^A-Za-z0-9._\\-]", "_");
            String path = "/upload/" + store.nextId() + "_" + name;
            synchronized (uploads) {
                uploads.put(path, e.getValue());
            }
            if (sb.length() > 0) sb.append(';');
            sb.append(path);
        }
        return sb.toString();
    }

    /** 按段名挑出图片段（file0-3）与附件段（file4 起）。 */
    String saveFiles(Req r, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i <= to; i++) {
            if (!r.files.containsKey("file" + i)) continue;
            Req one = new Req("POST", r.host, r.https, "/", new HashMap<String, String>(), new byte[0]);
            one.files.put("file" + i, r.files.get("file" + i));
            one.fileNames.put("file" + i, r.fileNames.get("file" + i));
            String p = saveFiles(one, null);
            if (sb.length() > 0) sb.append(';');
            sb.append(p);
        }
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }

    /** 请求里的用户名：userName/UserName/username/userId/user_id 依次取第一个非空的。 */
    static String userOf(Req r) {
        for (String k : new String[]{"userName", "UserName", "username", "userId", "userid", "user_id", "nyUserName"}) {
            String v = r.p(k);
            if (!v.isEmpty()) return v.startsWith("hy_") ? v.substring(3) : v;
        }
        return "";
    }

    /** 存着的用户（JiuYuanUser 形），按 _username 或 nyUserName 找（"hy_" 前缀可有可无）。 */
    JsonObject user(String name) {
        if (name == null || name.isEmpty()) return null;
        JsonObject u = find("user", "_username", name);
        if (u == null) u = find("user", "nyUserName", name);
        // 专家在线一侧的用户名是 "hy_" + 九园用户名
        return u == null && name.startsWith("hy_") ? user(name.substring(3)) : u;
    }

    /** 管理列表里的权限键：按存着的用户角色给 IsAuthority/roleId/zoneCode/level/unit。 */
    JsonObject authority(JsonObject o, String userName) {
        JsonObject u = user(userName);
        if (u == null) {
            o.addProperty("IsAuthority", "no");
            o.addProperty("reason", "没有访问权限，请先登录");
            o.addProperty("roleId", "");
            o.addProperty("zoneCode", "");
            o.addProperty("level", "");
            o.addProperty("unit", "");
            o.add("data", new JsonArray());
            o.addProperty("totalPage", 0);
        } else {
            o.addProperty("IsAuthority", s(u, "_authority"));
            o.addProperty("roleId", s(u, "_roleid"));
            o.addProperty("zoneCode", s(u, "_zonecode"));
            o.addProperty("level", s(u, "_userlevel"));
            o.addProperty("unit", s(u, "_unit"));
            if (s(u, "_authority").equals("no")) {
                o.add("data", new JsonArray());
                o.addProperty("totalPage", 0);
            }
        }
        o.addProperty("totalCount", o.has("recordCount") ? o.get("recordCount").getAsInt() : 0);
        return o;
    }
}
