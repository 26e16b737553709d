package net.drarorel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身的数据：每类（kind）一个记录表，启动时从类路径上的 stubserver/data.json 载入，
 * 应用提交的记录存在内存里。测试用 {@code StubServer.get().store().list("post")} 读出。
 */
public class Store {

    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private int seq = 1000;

    public static Store load() {
        Store s = new Store();
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IllegalStateException("stubserver/data.json not on the class path");
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) l.add(r.getAsJsonObject());
                s.kinds.put(e.getKey(), l);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    /** 某类全部记录（副本，最新提交的在前面由调用方决定排序）。 */
    public synchronized List<JsonObject> list(String kind) {
        List<JsonObject> l = kinds.get(kind);
        return l == null ? new ArrayList<JsonObject>() : new ArrayList<>(l);
    }

    public synchronized List<String> kinds() {
        return new ArrayList<>(kinds.keySet());
    }

    /** 存一条（放在最前，列表里最新的先出）；返回它。 */
    public synchronized JsonObject add(String kind, JsonObject rec) {
        List<JsonObject> l = kinds.get(kind);
        if (l == null) {
            l = new ArrayList<>();
            kinds.put(kind, l);
        }
        l.add(0, rec);
        return rec;
    }

    public synchronized boolean remove(String kind, JsonObject rec) {
        List<JsonObject> l = kinds.get(kind);
        return l != null && l.remove(rec);
    }

    /** field 的值（按文本比较）等于 value 的第一条，没有为 null。 */
    public synchronized JsonObject find(String kind, String field, String value) {
        for (JsonObject r : list(kind)) {
            if (value != null && value.equals(str(r, field))) return r;
        }
        return null;
    }

    /** 新的数字 id。 */
    public synchronized int nextId() {
        return ++seq;
    }

    static String str(JsonObject r, String field) {
        JsonElement e = r.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
