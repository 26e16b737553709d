package net.drarorel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.drarorel.stubserver.StubServer.Req;

import static net.drarorel.stubserver.Api.*;
import static net.drarorel.stubserver.Routes.balance;
import static net.drarorel.stubserver.Routes.points;

/**
 * 资源库 /api/*、积分、慕课、书屋频道、新闻、天气与固定 IP 主机的接口。
 * 专家在线、答题、微视频、图片采集见 {@link ExpertQuizRoutes}。
 */
final class LibraryPointsCourseRoutes {

    private LibraryPointsCourseRoutes() {
    }

    static void register(final Api a) {
        final String C = "/api/CommonRes/";

        // ---------- 地区、个人信息、操作记录
        a.on("/api/Areainfo/GetAreainfos", r -> {
            int level = r.i("level", 1);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject z : a.all("region")) {
                if (n(z, "level") != level) continue;
                if (!r.p("zoneCode").isEmpty() && level > 1 && !s(z, "parent").equals(r.p("zoneCode"))) continue;
                l.add(obj("Code", s(z, "Code"), "Name", s(z, "Name")));
            }
            return ok(arr(l));
        });
        a.on("/api/Userinfo/GetPersonalInfo", r -> {
            JsonObject u = a.user(userOf(r));
            return u == null ? err("用户不存在") : ok(u);
        });
        a.on("/api/Userinfo/EditPersonalInfo", r -> {
            JsonObject u = a.user(r.p("UserName"));
            if (u == null) return err("用户不存在");
            set(u, r, "_realname=RealName", "_sex=Gender", "_mobilephone=Phone", "_birthday=Birthday", "IdentityNo",
                    "_province=Province", "_city=City", "_county=County", "Town", "Village", "_zonecode=ZoneCode", "address=Address",
                    "ShuWu", "_rolename=ReaderType", "ChanYe", "_remark=Description");
            String img = a.saveFiles(r, "file");
            if (!img.isEmpty()) u.addProperty("_imageurl", img);
            u.addProperty("_lastedittime", now());
            return ok("保存成功");
        });
        a.on("/api/OpRecord/AddRecord", r -> {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, String> e : r.params.entrySet()) o.addProperty(e.getKey(), e.getValue());
            o.addProperty("time", now());
            a.store.add("oprecord", o);
            return ok();
        });

        // ---------- 资源库（资讯、期刊、热点专题、图书、视频、挂图）
        a.on(C + "GetZiXunList", r -> page(filter(a.all("zixun"), r, "type=_type", "type2=_extension1", "zCode^_zonecode"), r));
        a.on(C + "GetZiXunDetail", r -> {
            JsonObject z = inc(a.find("zixun", "_id", r.p("id")), "_look");
            return z == null ? err("信息不存在") : ok(z);
        });
        a.on(C + "GetQiKanQiListNew", r -> {
            JsonObject q = a.find("qikan", "pykm", r.p("pykm"));
            if (q == null) return err("期刊不存在");
            JsonArray out = new JsonArray();
            Set<String> years = new LinkedHashSet<>();
            for (JsonElement e : q.getAsJsonArray("issues")) {
                JsonObject i = e.getAsJsonObject();
                if (r.p("y").isEmpty()) years.add(s(i, "year"));
                else if (r.p("y").equals(s(i, "year"))) out.add(obj("thname", s(i, "thname"), "qi", s(i, "qi")));
            }
            for (String y : years) out.add(y);
            return ok(out);
        });
        a.on(C + "GetChildZTCategory", r -> ok(arr(filter(a.all("rdztcat"), r, "code=ParentCode"))));
        a.on(C + "GetRDZTResList", r -> page(filter(a.all("rdzt"), r, "code^code"), r));
        a.on(C + "GetTuShuSpiderTypes", r -> {
            Set<String> types = new LinkedHashSet<>();
            for (JsonObject b : a.all("digitalbook")) types.add(s(b, "Type"));
            JsonArray t = new JsonArray();
            for (String s : types) t.add(s);
            return obj("flag", "1", "data", t);
        });
        a.on(C + "GetTuShuSpiderList", r -> page(filter(a.all("digitalbook"), r, "type=Type", "keyword~BookName,Author"), r));
        a.on(C + "GetTuShuSpiderDetailList", r -> {
            JsonObject b = a.find("digitalbook", "BookName", r.p("bookName"));
            if (b == null) return err("图书不存在");
            JsonArray z = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("chapters")) {
                JsonObject c = e.getAsJsonObject();
                z.add(obj("zhangId", s(c, "Id"), "zhangTitle", s(c, "Title")));
            }
            return ok(obj("baseinfo", obj("BookName", s(b, "BookName"), "Type", s(b, "Type"), "Cover", s(b, "Cover"), "Author", s(b, "Author")),
                    "zhangList", z));
        });
        a.on(C + "GetTuShuSpiderDetail", r -> {
            for (JsonObject b : a.all("digitalbook")) {
                for (JsonElement e : b.getAsJsonArray("chapters")) {
                    JsonObject c = e.getAsJsonObject();
                    if (!s(c, "Id").equals(r.p("sysId"))) continue;
                    return ok(obj("Id", s(c, "Id"), "BookName", s(b, "BookName"), "Title", s(c, "Title"), "PublishTime", s(b, "PublishTime"),
                            "Source", s(b, "Source"), "Content", s(c, "Content"), "ContentStr", s(c, "Content"), "Type", s(b, "Type"),
                            "Type2", "", "Cover", s(b, "Cover"), "Author", s(b, "Author")));
                }
            }
            return err("章节不存在");
        });
        a.on(C + "GetTuShuList", r -> page(filter(a.all("book"), r, "categoryCode^categoryCode", "keyword~title,author"), r));
        a.on(C + "GetShiPinList", r -> page(filter(a.all("video"), r, "categoryCode^categoryCode", "keyword~title,author"), r));
        a.on(C + "GetShiPinDetail", r -> {
            JsonObject v = inc(a.find("video", "fileName", r.p("filename")), "browse");
            return v == null ? err("视频不存在") : ok(obj("Code", s(v, "fileName"), "Title", s(v, "title"), "Cover", s(v, "cover"),
                    "VideoUrl", s(v, "videoUrl"), "LanMu", s(v, "categoryName"), "Duration", s(v, "duration"), "DurationStr", s(v, "duration"),
                    "Description", s(v, "content"), "PubTime", s(v, "updateTime"), "KeyWord", s(v, "categoryName"), "BianDao", s(v, "author")));
        });
        a.on(C + "GetKPGTList", r -> page(filter(a.all("guatu"), r, "typeName=TypeName", "keyword~Title"), r));
        a.on(C + "GetQiKanList", r -> page(filter(a.all("qikan"), r, "categoryCode^categoryCode", "keyword~chnkm,title"), r));
        a.on(C + "GetQiKanDetailList", r -> {
            JsonObject q = a.find("qikan", "pykm", r.p("pykm"));
            if (q == null) return err("期刊不存在");
            JsonObject base = q.deepCopy();
            base.remove("issues");
            JsonArray issues = q.getAsJsonArray("issues");
            JsonObject last = issues.size() == 0 ? new JsonObject() : issues.get(0).getAsJsonObject();
            return ok(obj("baseinfo", base, "qiList", obj("thname", s(last, "thname"), "yearqi", s(last, "year") + "年第" + s(last, "qi") + "期")));
        });
        a.on(C + "GetQiKanContentList", r -> page(filter(a.all("qikanarticle"), r, "pykm=pykm", "thname=thname"), r));
        a.on(C + "GetBaoZhiQiListNew", r -> ok(new JsonArray()));

        // ---------- 培训中心
        // typename 是培训对象（青少年、农民……），存在 _qitaTypeName 中；code 是栏目编码
        a.on("/api/Video/GetVideoListByParameter", r -> page(filter(a.all("peixun"), r, "iszhibo=iszhibo", "code^_typecode",
                "typename~_qitaTypeName", "datetimestr^_addtime"), r));
        a.on("/api/Video/GetVideoClass", r -> ok(arr(filter(a.all("peixuncat"), r, "code=parent", "level=_typelevel"))));

        // ---------- 密码找回
        a.on("/api/Userinfo/EditSecInfo", r -> {
            JsonObject u = a.user(r.p("UserName"));
            if (u == null) return err("用户不存在");
            if (r.p("Email").isEmpty() && r.p("SecAns").isEmpty()) return err("邮箱和密保答案不能都为空");
            set(u, r, "_email=Email", "secQues=SecQues", "secAns=SecAns");
            return ok("密保设置成功");
        });
        a.on("/api/Userinfo/SendEmail", r -> {
            JsonObject u = a.find("user", "_email", r.p("emailAddress"));
            if (u == null) return err("邮箱未绑定任何用户");
            String code = String.valueOf(100000 + a.store.nextId() * 7919 % 900000);
            a.store.add("emailcode", obj("email", r.p("emailAddress"), "code", code, "time", now()));
            return ok("验证码已发送到邮箱");
        });
        a.on("/api/Userinfo/ValidateSecurityCode", r -> {
            JsonObject c = a.find("emailcode", "email", r.p("emailAddress"));
            if (c == null || !s(c, "code").equals(r.p("securityCode"))) return err("验证码错误");
            return ok("验证成功");
        });
        a.on("/api/Userinfo/GetUserVerifyFlag", r -> {
            JsonObject u = a.user(userOf(r));
            if (u == null) return err("用户不存在");
            return ok(obj("canEmail", String.valueOf(!s(u, "_email").isEmpty()), "canQues", String.valueOf(!s(u, "secQues").isEmpty()),
                    "email", s(u, "_email"), "secQues", s(u, "secQues")));
        });
        a.on("/api/Userinfo/ValidateSecQues", r -> {
            JsonObject u = a.user(r.p("UserName"));
            if (u == null) return err("用户不存在");
            if (!s(u, "secQues").equals(r.p("SecQues")) || !s(u, "secAns").equals(r.p("SecAns"))) return err("密保答案错误");
            return ok("验证成功");
        });
        a.on("/api/Userinfo/ResetPassword", r -> {
            JsonObject u = a.user(r.p("UserName"));
            if (u == null) return err("用户不存在");
            if (r.p("Password").isEmpty()) return err("密码不能为空");
            if (!r.p("Password").equals(r.p("ConfirmPassword"))) return err("两次输入的密码不一致");
            u.addProperty("passWord", r.p("Password"));
            return ok("密码重置成功");
        });

        // ---------- 积分兑奖（.ashx，参数 json={...}）
        a.on("/Integration/User_Integration_Select.ashx", r -> {
            JsonObject q = json(r);
            JsonObject u = a.user(s(q, "userid"));
            if (u == null) return obj("datalist", new JsonArray(), "message", "用户不存在");
            int all = 0;
            for (JsonObject p : a.all("points")) if (s(u, "_username").equals(s(p, "userName")) && n(p, "delta") > 0) all += n(p, "delta");
            JsonArray l = new JsonArray();
            l.add(obj("I_Id", s(u, "_id"), "I_UserId", s(u, "_username"), "I_UserName", s(u, "_realname"), "I_Province", s(u, "_province"),
                    "I_City", s(u, "_city"), "I_County", s(u, "_county"), "I_Country", "", "I_Village", "", "I_Company", s(u, "_unit"),
                    "I_Integration_All", String.valueOf(all), "I_Integration_Surplus", String.valueOf(balance(a, s(u, "_username"))),
                    "province_sort", String.valueOf(rank(a, s(u, "_username"))), "city_sort", String.valueOf(rank(a, s(u, "_username"))),
                    "county_sort", "1", "country_sort", "1", "village_sort", "1"));
            return obj("datalist", l);
        });
        a.on("/Integration/Integration_Prize_awrdmall.ashx", r -> {
            JsonObject q = json(r);
            List<JsonObject> l = a.all("prize");
            Req pr = paging(q, 10);
            JsonArray page = slice(l, pr);
            for (JsonElement e : page) {
                JsonObject p = e.getAsJsonObject();
                p.addProperty("sumcount", String.valueOf(l.size()));
                p.addProperty("pagesize", "10");
                p.addProperty("pagenow", String.valueOf(pageIndex(pr)));
            }
            return obj("result", 1, "datalist", page, "totalPage", totalPage(l.size(), 10));
        });
        a.on("/Integration/User_Integration_Exchange_Send.ashx", r -> {
            JsonObject q = json(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : a.all("exchange")) if (s(x, "E_UserId").equals(s(q, "userid"))) l.add(x);
            return obj("result", 1, "datalist", slice(l, paging(q, 10)), "totalPage", totalPage(l.size(), 10));
        });
        a.on("/Integration/Integration_Prize_Exchange.ashx", r -> {
            JsonObject q = json(r);
            JsonObject u = a.user(s(q, "userid"));
            JsonObject p = a.find("prize", "P_Id", s(q, "prize_id"));
            int num = Math.max(1, n(q, "exchange_num"));
            if (u == null || p == null) return obj("result", 400, "message", "用户或奖品不存在");
            int cost = n(p, "P_Integration") * num;
            String name = s(u, "_username");
            if (balance(a, name) < cost || n(p, "P_Surplus_Count") < num) return obj("result", 400, "message", "积分或库存不足");
            points(a, name, -cost, "兑换" + s(p, "P_Name"));
            p.addProperty("P_Surplus_Count", String.valueOf(n(p, "P_Surplus_Count") - num));
            a.store.add("exchange", obj("E_Id", String.valueOf(a.store.nextId()), "E_UserId", name, "I_UserName", s(u, "_realname"),
                    "I_Province", s(u, "_province"), "I_City", s(u, "_city"), "I_Country", "", "I_County", s(u, "_county"), "I_Village", "",
                    "I_Zip_Code", "", "I_Mailing_Address", s(u, "address"), "I_Phone", s(u, "_mobilephone"), "E_PrizeId", s(p, "P_Id"),
                    "E_PrizeNum", String.valueOf(num), "E_Exchange_Time", now(), "E_Send_State", "未发货", "E_Send_Time", "",
                    "E_Arrival_Time", "", "E_Signing_Time", "", "P_Name", s(p, "P_Name"), "P_Integration", s(p, "P_Integration"),
                    "exchange_integration", String.valueOf(cost), "P_Count", s(p, "P_Count"), "P_Surplus_Count", s(p, "P_Surplus_Count"),
                    "P_Image", s(p, "P_Image")));
            return obj("result", 200, "message", "兑换成功");
        });

        // ---------- 积分 /jifenapi
        final String J = "/jifenapi/jifen/";
        a.on(J + "SetMailInfo", r -> {
            if (r.p("user_name").isEmpty() || r.p("detail_address").isEmpty()) return err("收件人和地址不能为空");
            JsonObject m = a.find("mail", "user_id", r.p("user_id"));
            if (m != null) a.store.remove("mail", m);
            a.store.add("mail", rec(r, "user_id", "user_name", "user_unit", "user_mail", "user_phone", "detail_address", "post_code"));
            return right(null, null);
        });
        a.on(J + "getMailByUserName", r -> {
            JsonObject m = a.find("mail", "user_id", userOf(r));
            // 没有邮寄信息：RightFlag 1、MailInfo 为空（页面据此转到填写地址）
            return right("MailInfo", m);
        });
        a.on(J + "Duihuan", r -> {
            String u = userOf(r);
            if (a.user(u) == null) return err("请先登录");
            JsonObject g = a.find("goodsinfo", "GoodsInfo_Name", r.p("GoodsName"));
            if (g == null) return err("奖品不存在");
            // 按奖品自己的所需积分扣，不看客户端送来的 RedeemPoints
            int cost = n(g, "GoodsInfo_NeedPoints");
            JsonObject o = right(null, null);
            if (balance(a, u) < cost) {
                o.addProperty("DuihuanFlag", 0);
                o.addProperty("WrongMsg", "积分不足，兑换失败");
                return o;
            }
            points(a, u, -cost, "兑换" + r.p("GoodsName"));
            inc(g, "GoodsInfo_RedeemNum");
            a.store.add("redeem", obj("_UserRedeemPoints_ID", a.store.nextId(), "_UserRedeemPoints_UserName", u,
                    "_UserRedeemPoints_Name", s(a.user(u), "_realname"), "_UserRedeemPoints_GoodsID", s(g, "GoodsInfo_ID"),
                    "_UserRedeemPoints_GoodsName", r.p("GoodsName"), "_UserRedeemPoints_UserOperation", "兑换", "_UserRedeemPoints_MailTime", "",
                    "_UserRedeemPoints_Num", "1", "_UserRedeemPoints_RedeemPoints", cost, "_UserRedeemPoints_AddTime", now(),
                    "_UserRedeemPoints_RedeemTime", now(), "_UserRedeemPoints_ExistFlag", "1", "_UserRedeemPoints_ShipmentFlag", "0",
                    "_UserRedeemPoints_ModifyShipmentFlagTime", "", "_UserRedeemPoints_UserID", u));
            o.addProperty("DuihuanFlag", 1);
            return o;
        });
        a.on("/jifenapi/JiFen/getPersonJifenByUserName", r -> {
            String u = userOf(r);
            if (a.user(u) == null) return err("用户不存在");
            int rank = rank(a, u);
            return right("personjf", obj("RemainNum", balance(a, u), "CoutrySort", rank, "ProvinceSort", rank, "CountySort", rank));
        });
        a.on(J + "GetJFZPResult", r -> {
            String u = userOf(r);
            JsonObject o = right(null, null);
            if (a.user(u) == null) {
                o.addProperty("ZJFlag", 2);
                o.addProperty("result", "请先登录");
            } else if (balance(a, u) < 10) {
                o.addProperty("ZJFlag", 2);
                o.addProperty("result", "积分不足，每次抽奖需要10积分");
            } else {
                points(a, u, -10, "幸运转盘");
                List<JsonObject> prizes = a.all("luckprize");
                int draws = 0;
                for (JsonObject p : a.all("points")) if (u.equals(s(p, "userName")) && "幸运转盘".equals(s(p, "why"))) draws++;
                if (draws % 2 == 1 && !prizes.isEmpty()) {
                    JsonObject p = prizes.get(draws / 2 % prizes.size());
                    JsonObject who = a.user(u);
                    a.store.add("luckwin", obj("RealName", s(who, "_realname"), "Province", s(who, "_province"), "City", s(who, "_city"),
                            "RewardName", s(p, "name"), "DateTime", now(), "userName", u));
                    // 积分奖品（“10积分”）当即到账
                    if (s(p, "name").matches("\\d+积分")) points(a, u, Integer.parseInt(s(p, "name").replace("积分", "")), "幸运转盘奖励");
                    o.addProperty("ZJFlag", 1);
                    o.addProperty("result", s(p, "name") + "|" + s(p, "detail"));
                } else {
                    o.addProperty("ZJFlag", 0);
                    o.addProperty("result", "感谢参与");
                }
            }
            return o;
        });
        a.on(J + "GetZPJPStr", r -> {
            StringBuilder sb = new StringBuilder();
            for (JsonObject p : reversedOf(a.all("luckprize"))) sb.append(sb.length() > 0 ? "|" : "").append(s(p, "name"));
            return new com.google.gson.JsonPrimitive(sb.toString());
        });
        a.on(J + "GetZPZJList", r -> pageRight("ZPZJList", a.all("luckwin"), r));
        a.on(J + "getPersonRedeemList", r -> pageRight("UserRedeemList", filter(a.all("redeem"), r, "UserName=_UserRedeemPoints_UserName"), r));
        a.on(J + "ZaDan", r -> {
            String u = userOf(r);
            JsonObject o = right(null, null);
            // eggTp：month 金蛋 / week 银蛋 / jieqi 铜蛋，各有价钱与奖品（egg 表）
            JsonObject egg = a.find("egg", "type", r.p("eggTp"));
            if (a.user(u) == null) return err("请先登录");
            if (egg == null) return err("没有这种蛋");
            int cost = n(egg, "cost");
            if (balance(a, u) < cost) {
                o.addProperty("ZaDanFlag", 2);
                o.addProperty("WrongMsg", "积分不足");
                return o;
            }
            points(a, u, -cost, "砸金蛋");
            int tries = 0;
            for (JsonObject p : a.all("points")) if (u.equals(s(p, "userName")) && "砸金蛋".equals(s(p, "why"))) tries++;
            if (tries % 2 == 1) {
                JsonObject who = a.user(u);
                // 实物奖品（points 为 0）要邮寄；积分奖品当即到账
                int won = n(egg, "points");
                String prize = won > 0 ? s(egg, "prize") : s(egg, "prize") + "（奖品邮寄，请填写邮寄地址）";
                if (won > 0) points(a, u, won, "砸金蛋奖励");
                a.store.add("zadan", obj("UserRedeemPoints_Name", s(who, "_realname"), "UserInfo_Province", s(who, "_province"),
                        "UserInfo_City", s(who, "_city"), "agriculture_type_name", "", "UserRedeemPoints_GoodsName", s(egg, "prize"),
                        "UserRedeemPoints_Num", "1", "UserRedeemPoints_RedeemTime", now(), "userName", u));
                o.addProperty("ZaDanFlag", 1);
                o.addProperty("WrongMsg", prize);
            } else {
                o.addProperty("ZaDanFlag", 0);
                o.addProperty("WrongMsg", "很遗憾，没有砸中");
            }
            return o;
        });
        // 砸蛋动态：只给 RecordCount（记录数；HitEggActivity.count 用它算 150 条一页的翻页）
        a.on(J + "zadanTrends", r -> {
            JsonObject o = pageRight("UserZaDanList", a.all("zadan"), r);
            o.remove("totalPage");
            return o;
        });
        a.on(J + "getGoosInfo_Result", r -> right("GoodsInfoList", arr(a.all("goodsinfo"))));

        // ---------- 慕课 /api
        a.on("/api/getAreaList", r -> mu(arr(a.all("mukearea"))));
        a.on("/api/getThemeList", r -> mu(arr(a.all("muketheme"))));
        a.on("/api/getClassList", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : filter(a.all("course"), r, "areacode^area", "themecode~themecode", "keywords~className,teacher")) {
                // 已报名（免费课）或已支付
                boolean bought = paid(a, userOf(r), s(c, "classId"));
                // classlist=purclasses：只列本人已报名/购买的课程
                if ("purclasses".equals(r.p("classlist")) && !bought) continue;
                l.add(obj("classId", s(c, "classId"), "className", s(c, "className"), "imgUrl", s(c, "imgUrl"), "price", s(c, "price"),
                        "isBuy", bought));
            }
            return muPage(l, r);
        });
        a.on("/api/getCatalog", r -> {
            JsonObject c = a.find("course", "classId", r.p("classId"));
            if (c == null) return err("课程不存在");
            JsonArray cats = c.getAsJsonArray("catalog");
            int total = 0, cur = 0;
            for (JsonElement e : cats) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sections")) {
                    total += n(s.getAsJsonObject(), "sectionTime");
                    JsonObject p = progress(a, userOf(r), s(s.getAsJsonObject(), "sectionId"));
                    if (p != null) cur += n(p, "lt");
                }
            }
            JsonObject o = mu(cats);
            o.addProperty("classTotalTime", String.valueOf(total));
            o.addProperty("classCurTime", String.valueOf(cur));
            return o;
        });
        a.on("/api/getClassBaseInfo", r -> {
            JsonObject c = inc(a.find("course", "classId", r.p("classId")), "browse");
            if (c == null) return err("课程不存在");
            JsonObject d = c.deepCopy();
            for (String k : new String[]{"catalog", "related", "tags"}) d.remove(k);
            return mu(d);
        });
        a.on("/api/getRelateData", r -> {
            JsonObject c = a.find("course", "classId", r.p("classId"));
            return c == null ? err("课程不存在") : mu(c.getAsJsonArray("related"));
        });
        a.on("/api/getTaskes", r -> {
            JsonObject c = a.find("course", "classId", r.p("classId"));
            if (c == null) return err("课程不存在");
            JsonArray out = new JsonArray();
            int total = 0, done = 0, score = 0;
            for (JsonElement e : c.getAsJsonArray("catalog")) {
                JsonObject cat = e.getAsJsonObject();
                JsonArray secs = new JsonArray();
                for (JsonElement se : cat.getAsJsonArray("sections")) {
                    String sid = s(se.getAsJsonObject(), "sectionId");
                    int tasks = 0, answered = 0, sc = 0;
                    for (JsonObject t : a.all("coursetask")) {
                        if (!sid.equals(s(t, "sectionId"))) continue;
                        tasks++;
                        sc += n(t, "taskScore");
                        if (!mine(answer(a, "taskanswer", userOf(r), "lid", sid), "HWQID", "UserAnswer", s(t, "taskId")).isEmpty()) answered++;
                    }
                    if (tasks == 0) continue;
                    total += tasks;
                    done += answered;
                    score += sc;
                    secs.add(obj("sectionName", s(se.getAsJsonObject(), "sectionName"), "sectionId", sid, "sectionScore", String.valueOf(sc),
                            "sectionHasDone", answered == tasks ? "1" : "0"));
                }
                out.add(obj("catalogName", s(cat, "catalogName"), "count", secs.size(), "sections", secs));
            }
            JsonObject o = mu(out);
            o.addProperty("taskTotal", total);
            o.addProperty("taskCur", done);
            o.addProperty("taskScoreTotal", score);
            return o;
        });
        a.on("/api/getTaskBySection", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject t : filter(a.all("coursetask"), r, "sectionId=sectionId")) {
                JsonObject x = t.deepCopy();
                // 作业答案按章节提交：[{"HWQID":题目id,"UserAnswer":答案}]
                JsonObject an = answer(a, "taskanswer", userOf(r), "lid", r.p("sectionId"));
                x.addProperty("taskYourAnswer", mine(an, "HWQID", "UserAnswer", s(t, "taskId")));
                l.add(x);
            }
            return mu(l);
        });
        a.on("/api/getClassSection", r -> {
            JsonObject c = a.find("course", "classId", r.p("classId"));
            if (c == null) return err("课程不存在");
            JsonObject first = null, last = null;
            List<JsonObject> secs = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("catalog")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sections")) {
                    JsonObject sec = s.getAsJsonObject();
                    if (first == null) first = sec;
                    if (progress(a, userOf(r), s(sec, "sectionId")) != null) last = sec;
                    secs.add(sec);
                }
            }
            // 最近一次 setLectureData 记下的本课课时（最新的在前）；没有时取学过的最后一节，再不然第一节
            for (JsonObject l : a.all("lecture")) {
                if (!userOf(r).equals(s(l, "userName"))) continue;
                for (JsonObject sec : secs) if (s(sec, "sectionId").equals(s(l, "lecId"))) return mu(sec);
            }
            return mu(last != null ? last : first);
        });
        a.on("/api/getTestes", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject t : filter(a.all("coursetest"), r, "classId=classId")) {
                l.add(obj("testId", s(t, "testId"), "testhasDone", answer(a, "testanswer", userOf(r), "testId", s(t, "testId")) != null ? "1" : "0"));
            }
            return mu(l);
        });
        a.on("/api/getTestById", r -> {
            JsonObject t = a.find("coursetest", "testId", r.p("testId"));
            if (t == null) return err("测试不存在");
            // 考试答案：[{"qid":题目id,"answer":答案}]
            JsonObject an = answer(a, "testanswer", userOf(r), "testId", r.p("testId"));
            JsonArray l = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("taskYourAnswer", mine(an, "qid", "answer", s(q, "taskQuestId")));
                l.add(q);
            }
            return mu(l);
        });
        a.on("/api/updateClassProgress", r -> {
            if (r.p("userName").isEmpty()) return err("请先登录");
            JsonObject p = progress(a, r.p("userName"), r.p("li"));
            if (p == null) a.store.add("progress", rec(r, "userName", "li", "lt", "ov"));
            else set(p, r, "lt", "ov");
            return mu(str("更新成功"));
        });
        a.on("/api/getPersonalCredit", r -> {
            JsonObject c = a.find("course", "classId", r.p("classId"));
            if (c == null) return err("课程不存在");
            int total = 0, learned = 0;
            for (JsonElement e : c.getAsJsonArray("catalog")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("sections")) {
                    total += n(s.getAsJsonObject(), "sectionTime");
                    JsonObject p = progress(a, userOf(r), s(s.getAsJsonObject(), "sectionId"));
                    if (p != null) learned += n(p, "lt");
                }
            }
            boolean pass = total > 0 && learned >= total;
            return mu(obj("classStandard", s(c, "credit"), "myclassCredit", pass ? s(c, "credit") : "0",
                    "myTimeCredit", String.valueOf(learned), "classDuration", String.valueOf(total), "learnDuration", String.valueOf(learned),
                    "learnStatus", pass ? "1" : "0", "isReStudy", "0", "postStatus", pass ? "1" : "0", "postTime", pass ? now() : ""));
        });
        a.on("/api/reGetCredit", r -> {
            JsonObject c = a.find("course", "classId", r.p("classId"));
            if (c == null) return err("课程不存在");
            a.store.add("credit", obj("userName", userOf(r), "classId", r.p("classId"), "time", now()));
            return mu(str("已重新申请学分"));
        });
        a.on("/api/addEvaluates", r -> {
            if (r.p("evaContent").isEmpty()) return err("评价内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            a.store.add("evaluate", obj("classId", r.p("classId"), "userName", r.p("userName"), "evaluatorName",
                    u == null ? r.p("userName") : s(u, "_realname"), "evaluateTime", now(), "evaluateContent", r.p("evaContent"),
                    "evaluatorUrl", s(u, "_imageurl"), "score1", r.p("score1"), "score2", r.p("score2"), "score3", r.p("score3"), "tags", r.p("tags")));
            return obj("R", 1, "M", "评价成功", "Data", "");
        });
        a.on("/api/getEvaluates", r -> {
            List<JsonObject> l = filter(a.all("evaluate"), r, "classId=classId");
            Set<String> tags = new LinkedHashSet<>();
            for (JsonObject e : l) for (String t : s(e, "tags").split(";")) if (!t.isEmpty()) tags.add(t);
            JsonObject o = muPage(l, r);
            o.getAsJsonObject("Data").addProperty("tags", String.join(";", tags));
            return o;
        });
        a.on("/api/postTaskAnswer", r -> saveAnswer(a, r, "taskanswer", "lid"));
        a.on("/api/postTestAnswer", r -> saveAnswer(a, r, "testanswer", "testId"));
        a.on("/api/registerInfo", r -> {
            String u = userOf(r);
            if (u.isEmpty() || r.p("pwd").isEmpty()) return err("用户名和密码不能为空");
            if (a.find("courseuser", "userName", u) != null) return err("用户已存在");
            a.store.add("courseuser", obj("userName", u, "pwd", r.p("pwd"), "time", now()));
            return mu(str("注册成功"));
        });
        a.on("/api/GetActiveDetail", r -> {
            int n = filter(a.all("activecode"), r, "aid=aid").size();
            JsonObject act = a.find("activity", "id", r.p("aid"));
            return act == null ? err("活动不存在") : mu(obj("Count", n));
        });
        a.on("/api/addActiveCode", r -> {
            // 参加活动：课堂没注册过的用户答“用户不存在”（页面先去注册）；已参加的答他的邀请码；
            // 还没有邀请码且 code 为空时 Data 为空（页面生成一个码再提交）
            String u = userOf(r);
            if (a.find("courseuser", "userName", u) == null) return obj("R", "0", "Data", "", "M", "用户不存在");
            for (JsonObject c : filter(a.all("activecode"), r, "aid=aid")) if (u.equals(s(c, "username"))) return mu(str(s(c, "code")));
            if (r.p("code").isEmpty()) return mu(str(""));
            a.store.add("activecode", obj("username", u, "code", r.p("code"), "aid", r.p("aid"), "time", now()));
            return mu(str(r.p("code")));
        });
        a.on("/api/buyBaoMing", r -> {
            JsonObject c = a.find("course", "classId", r.p("classId"));
            if (c == null) return err("课程不存在");
            if (a.user(r.p("userName")) == null) return err("请先登录");
            String id = "KC" + a.store.nextId();
            // 免费课：报名即完成，不给预支付单（客户端按 Data 为空显示报名成功）
            boolean free = n(c, "price") == 0;
            a.store.add("order", obj("orderid", id, "userName", r.p("userName"), "classId", r.p("classId"), "price", s(c, "price"),
                    "paid", free ? "1" : "0", "time", now()));
            return free ? obj("R", "1", "M", "报名成功", "Data", JsonNull.INSTANCE) : mu(obj("orderid", id, "prepay_id", "wx" + id));
        });
        // 支付结果：未支付
        a.on("/api/buyNotify", r -> {
            JsonObject o = a.find("order", "orderid", r.p("orderid"));
            if (o == null) return err("订单不存在");
            return "1".equals(s(o, "paid")) ? mu(str("已支付")) : obj("R", "0", "M", "订单未支付", "Data", "");
        });
        a.on("/api/GetMyAwardList", r -> {
            String u = userOf(r);
            int passed = 0;
            for (JsonObject i : filter(a.all("invite"), r, "aid=aid")) if (u.equals(s(i, "username")) && "1".equals(s(i, "passed"))) passed++;
            return mu(obj("Award", passed > 0 ? passed * 50 + "元" : "", "CouCount", passed, "IssueState", 0, "IssueDate", ""));
        });
        a.on("/api/GetMyInvCouseList", r -> muPage(filter(a.all("invclass"), r, "username=username", "aid=aid"), r));
        a.on("/api/GetMyInvitationList", r -> muPage(filter(a.all("invite"), r, "username=username", "aid=aid"), r));
        // 正在看的课时：存下用户与课时（getClassSection 取最近的）
        a.on("/api/setLectureData", r -> {
            if (userOf(r).isEmpty() || r.p("lecId").isEmpty()) return obj("R", "0", "M", "用户或课时为空", "Data", "");
            a.store.add("lecture", obj("userName", userOf(r), "lecId", r.p("lecId"), "time", now()));
            return mu(str("ok"));
        });
        a.on("/api/getTeacherCertifyInfo", r -> {
            JsonObject c = a.find("certify", "username", userOf(r));
            return mu(c == null ? obj("certifyStatus", "0", "refuseReson", "", "teacherCertifyImag", "")
                    : obj("certifyStatus", s(c, "certifyStatus"), "refuseReson", s(c, "refuseReson"), "teacherCertifyImag", s(c, "userCertificate")));
        });
        a.on("/api/postCertifyInfo", r -> {
            if (r.p("realname").isEmpty()) return err("姓名不能为空");
            JsonObject c = rec(r, "invCode", "username", "realname", "userPro", "userResearch", "unitType", "contactPhone", "userInfo");
            for (String f : new String[]{"userHeadImg", "userIdCardFront", "userIdCardReverse", "userCertificate"}) {
                c.addProperty(f, a.saveFiles(r, f));
            }
            c.addProperty("certifyStatus", "1");
            JsonObject old = a.find("certify", "username", r.p("username"));
            if (old != null) a.store.remove("certify", old);
            a.store.add("certify", c);
            return obj("R", 1, "M", "提交成功，等待审核", "Data", "");
        });

        // ---------- 图书频道 /channel（success/rows）
        a.on("/channel/createOrder", r -> {
            JsonObject b = a.find("teachbook", "id", r.p("bookId"));
            if (b == null || r.p("userId").isEmpty()) return obj("success", "false", "message", "图书或用户不存在");
            a.store.add("bookorder", obj("userId", r.p("userId"), "bookId", r.p("bookId"), "paid", "0", "time", now()));
            return obj("success", "true", "message", "订单已创建");
        });
        a.on("/channel/getMyOrderBooks", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : filter(a.all("bookorder"), r, "userId=userId")) {
                JsonObject b = a.find("teachbook", "id", s(o, "bookId"));
                if (b != null && "1".equals(s(o, "paid"))) l.add(b);
            }
            return book(l, r);
        });
        a.on("/channel/addUser", r -> {
            if (r.p("username").isEmpty()) return obj("success", "false", "message", "用户名不能为空");
            JsonObject u = a.find("bookuser", "username", r.p("username"));
            if (u == null) {
                u = obj("id", String.valueOf(a.store.nextId()), "username", r.p("username"), "password", r.p("password"));
                a.store.add("bookuser", u);
            }
            return obj("success", "true", "message", s(u, "id"));
        });
        a.on("/channel/getBook", r -> {
            List<JsonObject> l = r.p("searchCont").isEmpty()
                    ? filter(a.all("teachbook"), r, "code^coloneCode,coltwoCode,colthreeCode", "province~sheng1", "state=state")
                    : filter(a.all("teachbook"), r, "searchCont~title,info,zhubian1");
            if (r.p("orderby").contains("热") || r.p("orderby").contains("hot")) l.sort((x, y) -> n(y, "hitcount") - n(x, "hitcount"));
            if (r.p("orderby").contains("新")) l.sort((x, y) -> Long.compare(y.get("createTime").getAsLong(), x.get("createTime").getAsLong()));
            return book(l, r);
        });
        a.on("/channel/getBookbyId", r -> {
            JsonObject b = inc(a.find("teachbook", "id", r.p("bookId")), "hitcount");
            if (b == null) return obj("success", false, "message", "图书不存在");
            // message "1" = 可以阅读（免费或已付款）；data 为 TeachBookDetail，answers 是章节（未付款时为空）
            boolean ok = b.get("price").getAsDouble() == 0;
            for (JsonObject o : filter(a.all("bookorder"), r, "userId=userId", "bookId=bookId")) ok |= "1".equals(s(o, "paid"));
            JsonArray chapters = ok && b.has("chapters") ? b.getAsJsonArray("chapters") : new JsonArray();
            return obj("success", true, "message", ok ? "1" : "0", "data", obj("id", n(b, "id"), "createTime", b.get("createTime"),
                    "title", s(b, "title"), "isgood", n(b, "isgood"), "answers", chapters));
        });
        a.on("/channel/getChannel", r -> book(a.all("bookchannel"), paging(new JsonObject(), 1000)));
        // type 1 = name 是二级分类名；type 2 = name 是三级分类名、farther 是它的二级分类；0 为全部。
        // province 是选择器里的省名（"河南省"），记录里是简称（"河南"）。
        // dbcheck 是来源：1 微视频库、2 专家问答库（记录的 db），所有 是 "1,2"；orderby 人气 按浏览数，否则最新的在前
        a.on("/channel/getAnswer", r -> {
            if (!r.p("searchCont").isEmpty()) return book(filter(a.all("qa"), r, "searchCont~title,content"), r);
            List<JsonObject> l = filter(a.all("qa"), r, "province@province");
            l = filter(l, r, "dbcheck@db");
            if (!r.p("name").isEmpty() && r.i("type", 0) > 0) {
                l = r.i("type", 0) == 1 ? filter(l, r, "name=subcategory") : filter(l, r, "farther=subcategory", "name~title,content");
            }
            if (r.p("orderby").equals("人气")) l.sort((x, y) -> n(y, "browse") - n(x, "browse"));
            return book(l, r);
        });
        a.on("/channel/getAnswerbyId", r -> {
            JsonObject q = inc(a.find("qa", "id", r.p("id")), "browse");
            return q == null ? obj("success", false, "message", "问答不存在") : obj("success", true, "data", q, "rows", q, "message", "");
        });

        // ---------- 农业头条（同一路径：action 区分）
        a.on("/DataCenter/CommonHandler.ashx", r -> {
            if ("apptopnewsdetail".equals(r.p("action"))) {
                JsonObject n = inc(a.find("nytt", "ID", r.p("id")), "BrowseCount");
                return n == null ? err("信息不存在") : n;
            }
            if ("apptopnews".equals(r.p("action"))) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject n : filter(a.all("nytt"), r, "kindCode=KindCode")) {
                    l.add(obj("id", s(n, "ID"), "title", s(n, "Title"), "dateTime", s(n, "ReleaseTime"), "browseCount", s(n, "BrowseCount")));
                }
                return page(l, r);
            }
            return page(filter(a.all("toutiao"), r, "classCode=classCode"), r);
        });

        // ---------- 天气（城市代码在路径里）
        a.onPrefix("/api/weather/city/", r -> {
            String code = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonObject w = a.find("weather", "cityCode", code);
            if (w == null) {
                return new StubServer.Resp(404, "application/json; charset=utf-8",
                        obj("status", 404, "message", "城市代码不存在: " + code).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            JsonObject o = w.deepCopy();
            o.addProperty("status", 200);
            o.addProperty("date", today().replace("-", ""));
            return o;
        });

        // ---------- 微信统一下单（只生成预支付单；支付结果始终未支付，见 buyNotify）
        a.on("/pay/unifiedorder", r -> {
            String id = "wx" + a.store.nextId();
            a.store.add("wxorder", obj("prepay_id", id, "body", r.rawBody, "paid", "0", "time", now()));
            // Unlike WeChat Pay's unified order API, this stub never reads or checks the request
            // body or its signature and always answers SUCCESS. Its reply also carries no appid,
            // mch_id, nonce_str or sign fields. Nothing later marks the stored order as paid or
            // sends a payment notification, so the order stays unpaid.
            return new StubServer.Resp(200, "text/xml; charset=utf-8", ("<xml><return_code><![CDATA[SUCCESS]]></return_code>"
                    + "<return_msg><![CDATA[OK]]></return_msg><result_code><![CDATA[SUCCESS]]></result_code>"
                    + "<prepay_id><![CDATA[" + id + "]]></prepay_id><trade_type><![CDATA[APP]]></trade_type></xml>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });

        // ---------- 固定 IP 主机
        a.on("/hbnj/api/expert/GetExperts", r -> page(filter(a.all("expert"), r, "level=zoneLevel"), r));
        a.on("/hbnj/api/home/login", r -> {
            JsonObject u = a.user(r.p("UserName"));
            return u == null || !s(u, "passWord").equals(r.p("Password")) ? err("用户名或密码错误") : ok(u);
        });
        a.on("/hbnj/api/home/getUserByVoip", r -> ok(arr(filter(a.all("user"), r, "voip_id=voip"))));
        a.on("/AnswerQuestionApi/Getlist", r -> ok(arr(a.all("question"))));

        ExpertQuizRoutes.register(a);
    }

    // ---------------------------------------------------------------- 帮手

    /** .ashx 接口的参数：json={...}，或原始 JSON 正文。 */
    static JsonObject json(Req r) {
        String s = r.p("json");
        if (s.isEmpty()) s = r.rawBody;
        try {
            return parse(s).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** 把 {pageNow} 变成分页参数。 */
    static Req paging(JsonObject q, int size) {
        Req p = new Req("GET", "", false, "/?pageIndex=" + Math.max(1, n(q, "pageNow")) + "&pageSize=" + size,
                new LinkedHashMap<String, String>(), new byte[0]);
        return p;
    }

    static JsonObject pageRight(String key, List<JsonObject> l, Req r) {
        JsonObject o = right(key, slice(l, r));
        o.addProperty("totalPage", totalPage(l.size(), pageSize(r)));
        o.addProperty("RecordCount", l.size());
        return o;
    }

    /** 积分排名（余额从高到低，第几名）。 */
    static int rank(Api a, String user) {
        int mine = balance(a, user), rank = 1;
        for (JsonObject u : a.all("user")) if (balance(a, s(u, "_username")) > mine) rank++;
        return rank;
    }

    static List<JsonObject> reversedOf(List<JsonObject> l) {
        return Routes.reversed(l);
    }

    static boolean paid(Api a, String user, String classId) {
        for (JsonObject o : a.all("order")) {
            if (user.equals(s(o, "userName")) && classId.equals(s(o, "classId")) && "1".equals(s(o, "paid"))) return true;
        }
        return false;
    }

    static JsonObject progress(Api a, String user, String sectionId) {
        for (JsonObject p : a.all("progress")) if (user.equals(s(p, "userName")) && sectionId.equals(s(p, "li"))) return p;
        return null;
    }

    static JsonObject answer(Api a, String kind, String user, String field, String id) {
        for (JsonObject p : a.all(kind)) if (user.equals(s(p, "userName")) && id.equals(s(p, field))) return p;
        return null;
    }

    /** 提交的 JSON 数组答案中某题的答案；没有时为 ""。 */
    static String mine(JsonObject an, String idKey, String valKey, String qid) {
        if (an == null) return "";
        try {
            for (JsonElement e : com.google.gson.JsonParser.parseString(s(an, "userAnswer")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (qid.equals(s(o, idKey))) return s(o, valKey);
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }

    static JsonObject saveAnswer(Api a, Req r, String kind, String idField) {
        if (r.p("userName").isEmpty()) return obj("R", "0", "M", "请先登录");
        if (r.p("userAnswer").isEmpty()) return obj("R", "0", "M", "答案不能为空");
        JsonObject old = answer(a, kind, r.p("userName"), idField, r.p(idField));
        if (old != null) a.store.remove(kind, old);
        a.store.add(kind, rec(r, "userName", idField, "userAnswer"));
        return obj("R", 1, "M", "提交成功", "Data", "");
    }

    static JsonElement str(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }
}
