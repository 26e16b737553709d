/*
 * Registers the stub server's request handlers. `register` binds each path under the two API
 * prefixes to a lambda, then hands off to `LibraryPointsCourseRoutes.register`. The lambdas read
 * parameters through `r.p`, look up, create or edit JSON records of a named kind in the shared
 * `a.store` (which also issues ids through `nextId`), and wrap results with `ok`, `err` or `page`.
 * The static helpers below do the shared work: status or keyword selection, notice filtering by
 * region, approval gated on the user's `_authority`, saving uploaded files into path fields,
 * per-user counts of work logs, guide records and yield records, a points balance summed from
 * stored deltas, registration that copies the last seed user's keys, and a province-city-county
 * tree built from the flat region list.
 */
package net.drarorel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.drarorel.stubserver.StubServer.Req;

import static net.drarorel.stubserver.Api.*;

/**
 * 各接口：按请求路径登记处理。
 * 平台 /yptapi、农业问答 /znapp 在此；其余主机见 {@link LibraryPointsCourseRoutes}。
 */
final class Routes {

    private Routes() {
    }

    static void register(final Api a) {
        final String Y = "/yptapi/api/";

        // ---------- 启动路径
        // 版本
        a.on(Y + "AppUpdate/get_version", r -> {
            JsonObject v = a.find("version", "type", r.p("type"));
            return v == null ? err("没有版本信息") : ok(v);
        });
        // 轮播图（flag + data 列表）
        a.on(Y + "AppBanner/GetReleaseList", r -> ok(arr(filter(a.all("banner"), r, "specialArea=specialArea"))));
        // 轮播图浏览
        a.on(Y + "AppBanner/DetailInfo", r -> {
            JsonObject b = inc(a.find("banner", "id", r.p("id")), "browseCount");
            return b == null ? err("没有这条") : ok();
        });
        // 农技信息列表
        a.on(Y + "infolistapi/GetNJInfoList", r -> page(filter(a.all("njinfo"), r, "kindCode^kindCode", "keyWord~title,author"), r));
        // 农技信息分类
        a.on(Y + "infolistapi/GetNjKind", r -> ok(obj("data", arr(a.all("njkind")))));
        // 农技信息详情（浏览数加一）
        a.on(Y + "infolistapi/GetNjContent", r -> {
            JsonObject n = inc(a.find("njinfo", "id", r.p("id")), "browseCount");
            if (n == null) return err("信息不存在");
            return ok(obj("_id", n(n, "id"), "_title", s(n, "title"), "_releasetime", s(n, "releaseTime"),
                    "_content", s(n, "content"), "_firstkind", s(n, "firstKind"), "_secondkind", s(n, "secondKind"),
                    "_thirdkind", s(n, "thirdKind"), "_kindcode", s(n, "kindCode"), "_inserttime", s(n, "insertTime"),
                    "_author", s(n, "author"), "_resource", s(n, "resource"), "_coverimage", s(n, "coverImage"),
                    "_browsecount", s(n, "browseCount"), "_isrelease", "1", "_isdelete", "0", "_text", s(n, "content"),
                    "_issync", 0));
        });
        // 田间学校/农技风采列表（type = file/vedio/image）
        a.on(Y + "infolistapi/GetList", r -> page(filter(a.all("tianjian"), r, "kindCode=kindCode", "fileType=type", "moduleType=moduleType"), r));
        // 详情：视频页要对象，文档/图片页要数组
        a.on(Y + "infolistapi/GetDetail", r -> {
            JsonObject t = a.find("tianjian", "ID", r.p("id"));
            if (t == null) return err("信息不存在");
            JsonArray list = new JsonArray();
            String[] paths = s(t, "FilePath").split(";");
            for (String p : paths) {
                list.add(obj("Name", s(t, "Title"), "Title", s(t, "Title"), "Content", s(t, "content"), "InsertTime", s(t, "InsertTime"),
                        "Unit", s(t, "unit"), "FilePath", p, "Ext1", s(t, "pageImage"), "FileSize", "1", "Ext2", s(t, "type")));
            }
            return "vedio".equals(r.p("fileType")) ? ok(list.get(0)) : ok(list);
        });
        // 通知通告（存为 tianjian 的 notice）
        a.on(Y + "infolistapi/Notice_Add", r -> {
            if (r.p("title").isEmpty()) return err("标题不能为空");
            // 通知通告：存进 task，通知通告列表（GetReleaseList showType=通知通告）即可看到
            JsonObject u = a.user(r.p("userName"));
            JsonObject t = rec(r, "noticeTitle=title", "noticeContent=content", "userName");
            t.addProperty("noticeId", a.store.nextId());
            t.addProperty("unit", s(u, "_unit"));
            t.addProperty("insertTime", now());
            t.addProperty("filePath", "");
            t.addProperty("exFilePath", "");
            t.addProperty("releaseName", s(u, "_realname"));
            t.addProperty("showType", "通知通告");
            t.addProperty("zoneCode", s(u, "_zonecode"));
            t.addProperty("browseCount", 0);
            a.store.add("task", t);
            return ok();
        });
        // 视频封面上传
        a.on(Y + "infolistapi/UploadVedioImage", r -> {
            String p = a.saveFiles(r, null);
            return p.isEmpty() ? err("没有文件") : ok(p);
        });
        // 田间学校图片/视频/文件上传
        a.on(Y + "infolistapi/InfoAdd", r -> {
            if (r.p("title").isEmpty()) return err("标题不能为空");
            JsonObject t = rec(r, "Title=title", "content", "userName", "moduleType", "kindCode", "kindName", "type=addType", "pageImage=vedioImage");
            t.addProperty("ID", String.valueOf(a.store.nextId()));
            t.addProperty("ParentID", "0");
            t.addProperty("FilePath", a.saveFiles(r, null));
            t.addProperty("InsertTime", now());
            JsonObject u = a.user(r.p("userName"));
            t.addProperty("unit", s(u, "_unit"));
            a.store.add("tianjian", t);
            return ok();
        });

        // ---------- 智能要铺（供求）
        a.on(Y + "ZNGoods/GetZNGoodsKindList", r -> ok(arr(a.all("goodskind"))));
        a.on(Y + "ZNGoods/GetZNGoodsList", r -> {
            List<JsonObject> l = filter(a.all("goods"), r, "areaCode^_zonecode", "classCode^_goodskind",
                    "status=_status", "title~_title,_detail", "supplyOrDemand=_supplyordemand", "userName=_username");
            // 附近地图送来经纬度时近的在前（应用不送距离，不按距离筛）
            double lon = ExpertQuizRoutes.num(r.p("longitude"), Double.NaN), lat = ExpertQuizRoutes.num(r.p("latitude"), Double.NaN);
            if (!Double.isNaN(lon) && !Double.isNaN(lat)) l.sort(java.util.Comparator.comparingDouble(g -> far(g, lon, lat)));
            return page(l, r);
        });
        a.on(Y + "ZNGoods/TouSuZNGoods", r -> {
            if (r.p("content").isEmpty()) return err("投诉内容不能为空");
            a.store.add("complaint", rec(r, "goodsId=GoodsId", "content", "userName", "realName"));
            return ok();
        });
        a.on(Y + "ZNGoods/AddZNGoodsByPhone", r -> {
            JsonObject g = a.find("goods", "_id", r.p("GoodsId"));
            String[] fields = {"_title=Title", "_detail=Detail", "_username=UserName", "_realname=RealName", "_zonecode=ZoneCode",
                    "_address=Address", "_longitude=Longitude", "_latitude=Latitude", "_price=Price", "_priceunit=PriceUnit",
                    "_goodskind=GoodsKind", "_enterprisename=EnterPriseName", "_contactname=ContactName", "_contactphone=ContactPhone",
                    "_supplyordemand=SupplyOrDemand", "_goodscount=GoodsCount", "_limitdate=LimitDate", "_goodsstatus=GoodsStatus"};
            if (g == null) {
                if (r.p("Title").isEmpty()) return err("标题不能为空");
                g = rec(r, fields);
                g.addProperty("_id", a.store.nextId());
                g.addProperty("_releasetime", now());
                g.addProperty("_status", "0"); // 审核中：审核通过后才发布
                g.addProperty("_isdelete", "0");
                g.addProperty("_isrelease", "1");
                if (g.get("_goodsstatus").getAsString().isEmpty()) g.addProperty("_goodsstatus", "1");
                String imgs = a.saveFiles(r, "file");
                g.addProperty("_images", imgs);
                g.addProperty("_pageimage", imgs.split(";")[0]);
                a.store.add("goods", g);
            } else {
                set(g, r, fields);
                String imgs = a.saveFiles(r, "file");
                if (!imgs.isEmpty()) {
                    g.addProperty("_images", imgs);
                    g.addProperty("_pageimage", imgs.split(";")[0]);
                }
            }
            return ok();
        });

        // ---------- 农业技术（推广服务）
        // 类别的选择带类别码和类别名（selectText，selectType 为空）：按类别码筛，类别名不当关键字
        a.on(Y + "GetTgfwApi/GetTgfwList", r -> {
            List<JsonObject> l = filter(a.all("nyjs"), r, "areaCode^zoneCode", "classCode^classCode,className", "type=type");
            return page(r.p("selectType").isEmpty() ? l : sel(l, r, "title,content,realName"), r);
        });
        a.on(Y + "GetTgfwApi/GetTgfwDetail", r -> {
            JsonObject n = a.find("nyjs", "id", r.p("id"));
            if (n == null) return err("信息不存在");
            JsonObject o = ok();
            o.add("dataModel", n);
            return o;
        });
        a.on(Y + "GetTgfwApi/AddTgfwInfo", r -> {
            if (r.p("title").isEmpty() || r.p("content").isEmpty()) return err("标题和内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            JsonObject n = rec(r, "title", "classCode", "className", "content", "userName", "type", "acceptUserName", "acceptName",
                    "contactway", "infoType", "realName");
            n.addProperty("id", String.valueOf(a.store.nextId()));
            n.addProperty("unit", s(u, "_unit"));
            n.addProperty("zoneCode", s(u, "_zonecode"));
            n.addProperty("insertTime", now());
            n.addProperty("filePath", a.saveFiles(r, 0, 3));
            n.addProperty("exFilePath", a.saveFiles(r, 4, 5));
            n.addProperty("status", "0");
            a.store.add("nyjs", n);
            return ok();
        });

        // ---------- 管理：工作日志、指导记录、测产统计（列表 + 权限同一路径）
        a.on(Y + "WorkLogAddApi/AddWorkLogApi", r -> {
            if (r.p("workTitle").isEmpty() || r.p("workContent").isEmpty()) return err("标题和内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("用户不存在");
            // 权限与列表的 IsAuthority 一样取用户的 _authority：没有“添加”的不能写日志
            if (!s(u, "_authority").contains("添加")) return err("您没有添加工作日志的权限");
            String[] fields = {"workTitle", "workContent", "workTime", "workPlace", "Longitude=longitude", "Latitude=latitude"};
            JsonObject w = a.find("worklog", "workId", r.p("workId"));
            if (w == null || !"edit".equalsIgnoreCase(r.p("optionType")) && !"update".equalsIgnoreCase(r.p("optionType")) && !"2".equals(r.p("optionType"))) {
                w = rec(r, fields);
                w.addProperty("workId", a.store.nextId());
                w.addProperty("userName", r.p("userName"));
                w.addProperty("realName", r.p("realName"));
                w.addProperty("unit", s(u, "_unit"));
                w.addProperty("zoneCode", s(u, "_zonecode"));
                w.addProperty("insertTime", now());
                w.addProperty("status", "0");
                a.store.add("worklog", w);
            } else {
                set(w, r, fields);
            }
            attach(a, r, w);
            return ok();
        });
        a.on(Y + "GetWorkLogApi/GetWorkLogList", r -> a.authority(page(sel(filter(a.all("worklog"), r, "areaCode^zoneCode"), r, "workTitle,workContent,realName"), r), userOf(r)));
        a.on(Y + "GetWorkLogApi/ShenHeWorkLogApi", r -> shenhe(a, r, "worklog", "workId"));

        a.on(Y + "GuideRecordApi/GetGuideList", r -> a.authority(page(sel(filter(a.all("zhidao"), r, "areaCode^zoneCode",
                "classCode^classCode"), r, "guideTitle,guideContent,njyName"), r), userOf(r)));
        a.on(Y + "GuideRecordApi/ShenHeGuideRecordApi", r -> shenhe(a, r, "zhidao", "guideId"));
        a.on(Y + "GuideRecordAddApi/AddGuideRecordApi", r -> {
            if (r.p("guideTitle").isEmpty() || r.p("guideContent").isEmpty()) return err("标题和内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("用户不存在");
            String[] fields = {"guideTitle", "guideContent", "guideSfhName", "guideSfhUserName", "guidePinZhong", "classCode", "className",
                    "guidePersonCount", "guideEffect", "feedBack", "guideTime", "guideZone", "Longitude=longitude", "Latitude=latitude"};
            JsonObject g = a.find("zhidao", "guideId", r.p("guideId"));
            if (g == null) {
                g = rec(r, fields);
                g.addProperty("guideId", a.store.nextId());
                g.addProperty("userName", r.p("userName"));
                g.addProperty("njyName", r.p("realName"));
                g.addProperty("unit", s(u, "_unit"));
                g.addProperty("zoneCode", s(u, "_zonecode"));
                g.addProperty("insertTime", now());
                g.addProperty("status", "0");
                a.store.add("zhidao", g);
            } else {
                set(g, r, fields);
            }
            attach(a, r, g);
            return ok();
        });
        // 示范户（分页列表与整表同一路径）
        a.on(Y + "GuideRecordApi/GetGuideSfhInfoApi", r -> page(filter(a.all("sfh"), r, "userName=userName", "person~sfhName"), r));
        a.on(Y + "GuideRecordApi/AddNewSFHName", r -> {
            if (r.p("person").isEmpty()) return err("示范户姓名不能为空");
            if (a.find("sfh", "sfhName", r.p("person")) != null) return err("示范户已存在");
            JsonObject f = obj("sfhName", r.p("person"), "sfhUserName", "sfh" + a.store.nextId(), "address", r.p("address"),
                    "isChecked", false, "isSelected", false, "userName", r.p("userName"));
            a.store.add("sfh", f);
            return ok();
        });

        a.on(Y + "YYJJApi/GetYYJJList", r -> page(a.all("dailyword"), r));
        a.on(Y + "YYJJApi/GetRandomYYJJ", r -> {
            List<JsonObject> l = a.all("dailyword");
            return l.isEmpty() ? err("没有数据") : ok(l.get((int) (System.currentTimeMillis() / 86400000L % l.size())));
        });
        a.on(Y + "LearnCorner/GetLearnList", r -> a.authority(page(notices(a, "learn", r), r), userOf(r)));
        a.on(Y + "YieldStaApi/GetYieldStaList", r -> a.authority(page(sel(filter(a.all("yield"), r, "areaCode^zoneCode",
                "classCode^classCode", "typeStyle=yieldTypeName"), r, "yieldTitle,yieldContent,realName"), r), userOf(r)));
        a.on(Y + "YieldStaApi/ShenHeYieldStaApi", r -> shenhe(a, r, "yield", "yieldId"));
        a.on(Y + "YieldStaAddApi/AddYieldStaApi", r -> {
            // 测产表单不填标题（yieldTitle 总是空），必填的是说明内容
            if (r.p("yieldContent").isEmpty()) return err("说明内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("用户不存在");
            String[] fields = {"yieldTypeName", "yieldTitle", "yieldContent", "classCode", "className", "zhongyangcount",
                    "yieldSingleProduct", "yieldAllProduct", "yieldActiveTime", "yieldPinZhong"};
            JsonObject y = a.find("yield", "yieldId", r.p("yieldId"));
            if (y == null) {
                y = rec(r, fields);
                y.addProperty("yieldId", a.store.nextId());
                y.addProperty("userName", r.p("userName"));
                y.addProperty("realName", r.p("realName"));
                y.addProperty("unit", s(u, "_unit"));
                y.addProperty("zoneCode", s(u, "_zonecode"));
                y.addProperty("insertTime", now());
                y.addProperty("status", "0");
                y.addProperty("filePath", "");
                y.addProperty("exFilePath", "");
                a.store.add("yield", y);
            } else {
                set(y, r, fields);
            }
            return ok();
        });
        // 地区树（省-市-县），由扁平的 region 表拼出
        a.on(Y + "GetAreaCodeApi/GetAreaList", r -> ok(areaTree(a)));
        // 学科树
        a.on(Y + "GetYptClassApi/GetXuekeModelList", r -> ok(arr(a.all("xueke"))));
        // 专家（列表 + 权限）
        a.on(Y + "GetUserInfoApi/GetUserInfoList", r -> a.authority(page(filter(a.all("expert"), r, "realName~realName",
                "zoneLevel=zoneLevel"), r), userOf(r)));
        a.on(Y + "GetWorkMoving/GetWorkMovingDetail", r -> {
            JsonObject w = inc(a.find("workmoving", "id", r.p("id")), "browseCount");
            return w == null ? err("信息不存在") : ok(w);
        });
        a.on(Y + "GetWorkMoving/GetWorkMovingList", r -> page(filter(a.all("workmoving"), r, "areaCode^zoneCode",
                "selectText~title,content"), r));
        // 任务发布/通知（showType 区分）
        a.on(Y + "GetNoticeApi/GetReleaseList", r -> a.authority(page(notices(a, "task", r), r), userOf(r)));
        // 通知浏览
        a.on(Y + "NoticeInfo/DetailInfo", r -> {
            JsonObject m = inc(a.find("message", "id", r.p("id")), "browseCount");
            inc(a.find("task", "noticeId", r.p("id")), "browseCount");
            return m == null ? err("没有这条") : ok();
        });
        // 系统消息
        // 发给某个用户的消息（userName）只有他看得到；userName 为空的发给所有人
        a.on(Y + "NoticeInfo/GetNoticeInfo", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : a.all("message")) if (s(m, "userName").isEmpty() || s(m, "userName").equals(userOf(r))) l.add(m);
            return page(l, r);
        });
        // 农业头条
        a.on(Y + "NewsTopInfo/GetNewsTopInfo", r -> ok(arr(filter(a.all("toutiao"), r, "classCode^classCode,className"))));
        a.on(Y + "NewsTopInfo/UpdateBrowse", r -> inc(a.find("toutiao", "id", r.p("id")), "newsTopBrowse") == null ? err("没有这条") : ok());
        // 慕课购买记录
        a.on(Y + "YKTBuyApi/GetYKTBuyInfoByUserName", r -> {
            List<JsonObject> l = filter(a.all("yktbuy"), r, "userName=userName");
            return l.isEmpty() ? ok(obj("userName", r.p("userName"), "yktID", "")) : ok(l.get(0));
        });
        a.on(Y + "YKTBuyApi/AddYKTBuyInfo", r -> {
            if (r.p("userName").isEmpty()) return err("请先登录");
            a.store.add("yktbuy", rec(r, "userName", "yktID"));
            return ok();
        });
        a.on(Y + "getBuyClass", r -> ok(arr(filter(a.all("yktbuy"), r, "userName=userName"))));
        // 精彩活动
        a.on(Y + "ActivityReleaseApi/GetActivityInfo", r -> page(filter(a.all("activity"), r, "type=activityType", "where~activityTitle"), r));
        // 统计上报
        a.on(Y + "YKTStaApi/AddYKTStaInfo", r -> stat(a, r, "ykt", r.p("yktTitle")));
        a.on(Y + "BookStaApi/AddBookStaInfo", r -> stat(a, r, "book", r.p("bookTitle")));
        a.on(Y + "AppModuleSta/AddModelInfo", r -> stat(a, r, r.p("module").isEmpty() ? r.p("moduleCode") : r.p("module"), r.p("title")));
        a.on(Y + "AppModuleSta/GetExpertConsultSta", r -> {
            int v = 0, m = 0, p = 0;
            for (JsonObject s : a.all("stat")) {
                if (!r.p("userName").equals(s(s, "expertUserName"))) continue;
                String mod = s(s, "module");
                if (mod.equals("vedio") || mod.equals("wsp")) v++;
                else if (mod.equals("phone")) p++;
                else m++;
            }
            return obj("vedioCount", v, "messageCount", m, "phoneCount", p);
        });
        // 签到
        a.on(Y + "ZhiNongSignApi/AddSignInfo", r -> {
            String u = userOf(r);
            if (a.user(u) == null) return err("用户不存在，请先登录");
            for (JsonObject s : a.all("sign")) {
                // 签到页的约定：flag 1 且 reason 不空 = 今天已签到过；flag 1 且 reason 空 = 签到成功
                if (u.equals(s(s, "userName")) && today().equals(s(s, "time"))) return ok("今天已经签到过了");
            }
            a.store.add("sign", obj("userName", u, "time", today()));
            points(a, u, 5, "签到");
            return ok();
        });
        a.on(Y + "ZhiNongSignApi/GetSignInfoByUserName", r -> {
            boolean signed = false;
            for (JsonObject s : a.all("sign")) signed |= userOf(r).equals(s(s, "userName")) && today().equals(s(s, "time"));
            return signed ? ok("今天已签到") : err("今天未签到");
        });
        a.on(Y + "ZhiNongSignApi/GetSignRecord", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject s : a.all("sign")) {
                if (userOf(r).equals(s(s, "userName")) && s(s, "time").startsWith(r.p("time"))) l.add(obj("time", s(s, "time")));
            }
            JsonObject o = ok(l);
            o.add("list", l);
            return o;
        });
        a.on(Y + "ZhiNongSignApi/GetUserSignInfo", r -> {
            Set<String> days = new LinkedHashSet<>();
            for (JsonObject s : a.all("sign")) if (userOf(r).equals(s(s, "userName"))) days.add(s(s, "time"));
            int cont = 0;
            java.util.Calendar c = java.util.Calendar.getInstance();
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
            while (days.contains(f.format(c.getTime()))) {
                cont++;
                c.add(java.util.Calendar.DAY_OF_MONTH, -1);
            }
            return obj("continueSignNum", cont, "totalSignNum", days.size());
        });
        // 在线管理统计
        a.on(Y + "OnlineManageSta/GetPersonStaRef", r -> {
            JsonObject u = a.user(r.p("userName"));
            Map<String, Integer> byModule = new LinkedHashMap<>();
            for (JsonObject s : manageRows(a)) {
                if (r.p("userName").equals(s(s, "userName"))) byModule.merge(s(s, "module"), 1, Integer::sum);
            }
            JsonArray l = new JsonArray();
            int total = 0;
            for (Map.Entry<String, Integer> e : byModule.entrySet()) {
                l.add(obj("modelName", e.getKey(), "modelNum", e.getValue()));
                total += e.getValue();
            }
            // 排名：数据条数比他多的人数加一
            int rank = 1;
            for (int n : countsByUser(a, "").values()) if (n > total) rank++;
            JsonObject o = a.authority(ok(), r.p("userName"));
            o.add("personStaModelDate", obj("realName", s(u, "_realname"), "totalNum", String.valueOf(total), "rowNum", String.valueOf(rank)));
            o.add("personStaListData", l);
            return o;
        });
        a.on(Y + "OnlineManageSta/GetZoneStaRef", r -> {
            JsonArray l = new JsonArray();
            for (JsonObject z : a.all("region")) {
                if (n(z, "level") != 1) continue;
                int cnt = 0;
                for (JsonObject s : manageRows(a)) if (s(s, "zoneCode").startsWith(s(z, "Code"))) cnt++;
                l.add(obj("zoneCode", s(z, "Code"), "zoneName", s(z, "Name"), "totalNum", String.valueOf(cnt), "rowNum", String.valueOf(l.size() + 1)));
            }
            JsonObject o = a.authority(ok(), r.p("userName"));
            o.add("zoneStaModelDate", new JsonObject());
            o.add("zoneStaListData", l);
            o.addProperty("totalCount", l.size());
            return o;
        });
        a.on(Y + "jydatasta/GetUsingSta1", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, Integer> e : countsByUser(a, r.p("type")).entrySet()) {
                l.add(obj("count", e.getValue(), "UserName", e.getKey(), "RealName", s(a.user(e.getKey()), "_realname")));
            }
            // 页面按位置给名次：条数多的在前
            l.sort((x, y) -> n(y, "count") - n(x, "count"));
            return page(l, r);
        });
        a.on(Y + "jydatasta/GetUsingSta", r -> {
            JsonObject d = new JsonObject();
            for (JsonObject z : a.all("region")) {
                if (n(z, "level") != 1) continue;
                int cnt = 0;
                for (JsonObject u : a.all("user")) if (s(u, "_zonecode").startsWith(s(z, "Code"))) cnt++;
                d.addProperty(s(z, "Name"), cnt);
            }
            return ok(d);
        });
        // 注册、登录
        a.on(Y + "Account/RegisterUserInfo", r -> {
            if (r.p("userName").isEmpty() || r.p("passWord").isEmpty()) return err("用户名和密码不能为空");
            if (a.user(r.p("userName")) != null) return err("用户名已存在");
            newUser(a, r.p("userName"), r.p("passWord"), r.p("realName"), r.p("address"), r.p("roleType"));
            return ok();
        });
        a.on(Y + "Account/Login", r -> {
            if (r.p("userName").isEmpty() || r.p("passWord").isEmpty()) return err("用户名和密码不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("用户不存在");
            if (!r.p("passWord").equals(s(u, "passWord"))) return err("密码错误");
            inc(u, "loginCount");
            return ok(u);
        });

        // ---------- 农业问答 /znapp（type：shipin 视频 / spider 文章 / tushu 图书）
        final String Z = "/znapp/api/NYAnswerAPI/";
        // type = 专题（乡村建设 / 法治乡村 / 健康生活 / 不忘初心），存为 topic；kindName = "类:子类:栏目" 路径
        a.on(Z + "GetInfoList", r -> page(filter(a.all(sannongKind(r.p("db"))), r, "type=topic", "kindName@kindName"), r));
        a.on(Z + "QueryInfoList", r -> page(filter(a.all(sannongKind(r.p("db"))), r, "type=topic", "queryStr~Title,title,Author,author"), r));
        a.on(Z + "GetQKList", r -> page(filter(a.all("dzqikan"), r, "typename=Type"), r));
        a.on(Z + "GetSpiderDetail", r -> {
            JsonObject s = a.find("sannong_spider", "id", r.p("id"));
            return s == null ? err("信息不存在") : ok(s);
        });
        a.on(Z + "GetCJFDDetail", r -> {
            JsonObject s = a.find("rdzt", "FileName", r.p("filename"));
            return s == null ? err("信息不存在") : ok(obj("title", s(s, "Title"), "author", s(s, "Author"), "content", s(s, "AbstractChn"),
                    "keyWord", s(s, "KeyChn"), "CNAbstract", s(s, "AbstractChn"), "orgName", s(s, "JiGou"), "publishDate", s(s, "UpdateTime"),
                    "fund", "", "authorintro", ""));
        });

        LibraryPointsCourseRoutes.register(a);
    }

    static String sannongKind(String type) {
        String t = type.toLowerCase(java.util.Locale.ROOT);
        if (t.contains("cacv") || t.contains("shipin") || t.contains("video")) return "sannong_video";
        if (t.contains("cacb") || t.contains("tushu") || t.contains("book")) return "sannong_book";
        return "sannong_spider";
    }

    /** 任务/通知/学习：showType 与年份筛选。 */
    static List<JsonObject> notices(Api a, String kind, Req r) {
        List<JsonObject> l = a.all(kind);
        // 地区码不在地区表里（如通知通告列表的默认码）时不按地区筛选；上下级地区的通知互相可见
        if (a.find("region", "Code", r.p("areaCode")) != null) l = filter(l, r, "areaCode%zoneCode");
        return sel(filter(l, r, "showType=showType", "year^insertTime"), r, "noticeTitle,noticeContent,releaseName");
    }

    /** selectType 为 "Status" 时 selectText 是审阅状态（申请中/已完成/已退回，或测产类型），否则是关键字。 */
    static List<JsonObject> sel(List<JsonObject> l, Req r, String textFields) {
        String t = r.p("selectText");
        if (t.isEmpty() || t.equals("全部")) return l;
        List<JsonObject> out = new ArrayList<>();
        String code = t.equals("申请中") ? "0" : t.equals("已完成") ? "1" : t.equals("已退回") ? "2" : t;
        for (JsonObject o : l) {
            boolean hit = false;
            if (r.p("selectType").equalsIgnoreCase("Status")) {
                hit = code.equals(s(o, "status")) || t.equals(s(o, "yieldTypeName"));
            } else {
                for (String f : textFields.split(",")) hit |= s(o, f).contains(t);
            }
            if (hit) out.add(o);
        }
        return out;
    }

    /** 审核：status、意见、审核人、日期。 */
    static JsonObject shenhe(Api a, Req r, String kind, String idField) {
        JsonObject o = a.find(kind, idField, r.p(idField));
        if (o == null) return err("记录不存在");
        JsonObject u = a.user(r.p("shenheUserName"));
        if (u == null || !s(u, "_authority").contains("审阅")) return err("没有审核权限");
        set(o, r, "status", "shenheAdvice", "shenheName");
        o.addProperty("shenheDate", now());
        return ok();
    }

    /** 图片段 file0-3 → filePath，附件段 file4 起 → exFilePath（有才改）。 */
    static void attach(Api a, Req r, JsonObject o) {
        String img = a.saveFiles(r, 0, 3), ex = a.saveFiles(r, 4, 9);
        if (!img.isEmpty() || !o.has("filePath")) o.addProperty("filePath", img);
        if (!ex.isEmpty() || !o.has("exFilePath")) o.addProperty("exFilePath", ex);
    }

    /** 在线管理统计的数据：每条工作日志、指导记录、测产记录算一条（module 为类别名，如 "工作日志"）。 */
    static List<JsonObject> manageRows(Api a) {
        List<JsonObject> l = new ArrayList<>();
        String[][] kinds = {{"worklog", "工作日志"}, {"zhidao", "指导记录"}, {"yield", "测产统计"}};
        for (String[] k : kinds) {
            for (JsonObject o : a.all(k[0])) l.add(obj("userName", s(o, "userName"), "module", k[1], "zoneCode", s(o, "zoneCode")));
        }
        return l;
    }

    /** 每个用户的管理数据条数（module 为空时不分模块）。 */
    static Map<String, Integer> countsByUser(Api a, String module) {
        Map<String, Integer> byUser = new LinkedHashMap<>();
        for (JsonObject s : manageRows(a)) {
            if (module.isEmpty() || module.equals(s(s, "module"))) byUser.merge(s(s, "userName"), 1, Integer::sum);
        }
        return byUser;
    }

    /** 统计上报：存一条 stat（地区码是上报带来的，没带时取用户的）。 */
    static JsonObject stat(Api a, Req r, String module, String title) {
        JsonObject u = a.user(userOf(r));
        JsonObject s = obj("userName", userOf(r), "module", module, "title", title, "time", now(), "zoneCode",
                r.params.containsKey("zoneCode") ? r.p("zoneCode") : s(u, "_zonecode"));
        for (Map.Entry<String, String> e : r.params.entrySet()) if (!s.has(e.getKey())) s.addProperty(e.getKey(), e.getValue());
        a.store.add("stat", s);
        return ok();
    }

    /** 积分变动：存一条 points 记录，返回余额。 */
    static int points(Api a, String user, int delta, String why) {
        a.store.add("points", obj("userName", user, "delta", delta, "why", why, "time", now()));
        return balance(a, user);
    }

    static int balance(Api a, String user) {
        int b = 0;
        for (JsonObject p : a.all("points")) if (user.equals(s(p, "userName"))) b += n(p, "delta");
        return b;
    }

    static JsonObject newUser(Api a, String name, String pwd, String realName, String address, String roleType) {
        // 与种子用户同样的键（值先为空），再填本次注册的
        JsonObject u = new JsonObject();
        List<JsonObject> seeds = a.all("user");
        if (!seeds.isEmpty()) for (String k : seeds.get(seeds.size() - 1).keySet()) u.addProperty(k, "");
        // 注册页的省份是固定的：取地址所在地区往上的省（地址不在地区表里时取表里的省）
        JsonObject z = a.find("region", "Name", address);
        while (z != null && n(z, "level") > 0) z = a.find("region", "Code", s(z, "parent"));
        if (z == null) z = a.find("region", "level", "0");
        // _rolename 是个人信息页按 1-6 解析的读者类型：示范户（55）为农民 2，农技员（45）为农村干部 5
        String readerType = "55".equals(roleType) ? "2" : "45".equals(roleType) ? "5" : "";
        JsonObject given = obj("_id", a.store.nextId(), "_username", name, "passWord", pwd, "_realname", realName, "address", address,
                "_province", s(z, "Name"), "_rolename", readerType, "_authority", "no", "_roleid", roleType, "_zonecode", "", "_unit", "", "_userlevel", "",
                "nyUserName", name, "_inserttime", now(), "loginCount", "0", "_email", "", "_mobilephone", "", "_sex", "",
                "_imageurl", "", "isOnline", "1", "_isdelete", "0", "_lastedittime", now());
        for (Map.Entry<String, JsonElement> e : given.entrySet()) u.add(e.getKey(), e.getValue());
        a.store.add("user", u);
        return u;
    }

    /** region（Code/Name/level/parent）拼成 省→市→县 树（ProvinceData/CityData/CountyData 的键）。 */
    static JsonArray areaTree(Api a) {
        List<JsonObject> rs = a.all("region");
        JsonArray provinces = new JsonArray();
        for (JsonObject p : rs) {
            if (n(p, "level") != 0) continue;
            JsonArray cities = new JsonArray();
            for (JsonObject c : rs) {
                if (n(c, "level") != 1 || !s(c, "parent").equals(s(p, "Code"))) continue;
                JsonArray counties = new JsonArray();
                for (JsonObject x : rs) {
                    if (n(x, "level") != 2 || !s(x, "parent").equals(s(c, "Code"))) continue;
                    counties.add(obj("countyCode", s(x, "Code"), "countyName", s(x, "Name"), "cityCode", s(c, "Code"),
                            "cityName", s(c, "Name"), "countyModelList", new JsonArray()));
                }
                cities.add(obj("cityCode", s(c, "Code"), "cityName", s(c, "Name"), "provinceCode", s(p, "Code"),
                        "provinceName", s(p, "Name"), "countyModelList", counties, "cityModelList", new JsonArray()));
            }
            provinces.add(obj("provinceCode", s(p, "Code"), "provinceName", s(p, "Name"), "cityModelList", cities));
        }
        return provinces;
    }

    /** 物品离 (lon, lat) 的远近（经度按纬度缩放后的平方距离；没有坐标的排最后）。 */
    static double far(JsonObject g, double lon, double lat) {
        double x = (ExpertQuizRoutes.num(s(g, "_longitude"), 1e9) - lon) * Math.cos(Math.toRadians(lat)), y = ExpertQuizRoutes.num(s(g, "_latitude"), 1e9) - lat;
        return x * x + y * y;
    }

    static List<JsonObject> reversed(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>(l);
        Collections.reverse(c);
        return c;
    }

    static JsonElement str(String s) {
        return new JsonPrimitive(s);
    }
}
