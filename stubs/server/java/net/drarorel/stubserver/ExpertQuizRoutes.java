package net.drarorel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import static net.drarorel.stubserver.Api.*;
import static net.drarorel.stubserver.Routes.newUser;
import static net.drarorel.stubserver.Routes.points;

/**
 * 专家在线 /expertApi、成果 /chengguo、注册中心、答题、微视频 /wspapi、图片采集 /bchzj。
 */
final class ExpertQuizRoutes {

    private ExpertQuizRoutes() {
    }

    static void register(final Api a) {
        final String E = "/expertApi/api/";

        // ---------- 专家在线登录（同一用户表，User 的键）
        a.on(E + "UserLoginApi/UserInfoLogin", r -> {
            JsonObject u = a.user(r.p("userName"));
            if (r.p("userName").isEmpty() || r.p("pwd").isEmpty()) return err("用户名和密码不能为空");
            if (u == null) return err("用户不存在");
            if (!r.p("pwd").equals(s(u, "passWord"))) return err("密码错误");
            JsonObject eu = expertUser(u);
            eu.addProperty("userName", r.p("userName"));
            return ok(eu);
        });
        // 专家列表（关注与否按登录用户）
        a.on(E + "GetExpertList/GetExpertList", r -> {
            String me = userOf(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : filter(a.all("expert"), r, "zoneCode%zoneCode", "kindCode%kindCode", "keyWord~expertName,zhuanYe,studyDirection,unit")) {
                JsonObject c = x.deepCopy();
                c.addProperty("isAttention", attention(a, me, s(x, "expertUserName")) ? 1 : 0);
                l.add(c);
            }
            return page(l, r);
        });
        // 帖子列表
        a.on(E + "GetQuestion/GetQuestionList", r -> {
            List<JsonObject> l = filter(a.all("post"), r, "kindCode^classCode", "keyWord~title,content",
                    "bbsType=bbsType", "isImage=isImage");
            // 地区：省份选择器送 province.json 的 provinceId，按 region 里的 provinceId 换成地区编码
            String zone = r.p("zoneCode");
            for (JsonObject g : a.all("region")) if (!zone.isEmpty() && zone.equals(s(g, "provinceId"))) zone = s(g, "Code");
            final String z = zone;
            if (!z.isEmpty()) l.removeIf(x -> s(x, "zoneCode").isEmpty() || !s(x, "zoneCode").startsWith(z) && !z.startsWith(s(x, "zoneCode")));
            return page(order(views(a, l, userOf(r)), r.p("paiXu")), r);
        });
        // 同一路径：questionID -> 回复；replyID -> 回复的评论
        a.on(E + "GetQuestion/GetQuestionDetail", r -> {
            if (!r.p("replyID").isEmpty()) return page(filter(a.all("comment"), r, "replyID=replyId"), r);
            List<JsonObject> l = Routes.reversed(filter(a.all("reply"), r, "questionID=questionId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : l) out.add(replyView(a, x));
            return page(out, r);
        });
        a.on(E + "GetReplyDetail/GetReplyDetail", r -> {
            JsonObject x = a.find("reply", "replyId", r.p("replyId"));
            return x == null ? err("回复不存在") : ok(replyView(a, x));
        });
        a.on(E + "GetBBSDetail/GetBBSDetail", r -> {
            JsonObject p = a.find("post", "id", r.p("questionId"));
            return p == null ? err("帖子不存在或已删除") : ok(view(a, p, userOf(r)));
        });
        // 各种列表
        a.on(E + "GetNJYOrSFH/GetYptInfo", r -> page(filter(a.all("instructor"), r, "userType=userType", "keyWord~realName,zdTitle,unit"), r));
        a.on(E + "NJZDApi/GetNJZDList", r -> page(filter(a.all("instructor"), r, "keyWord~realName,zdTitle,unit", "searchTime^zdTime"), r));
        a.on(E + "GetNjtgType/GetNjtgType", r -> page(filter(a.all("rich"), r, "kindCode%kindCode", "Type=Type", "keyWord~title,content"), r));
        a.on(E, r -> page(filter(a.all("track"), r, "keyWord~realName,zdTitle", "Type=Type"), r));
        // zoneName 是选的省名（"河南省"）；paiXu BrowseCount 按浏览数，PublishDate 最新的在前
        a.on(E + "GetAutoAnswer/GetAutoAnswerList", r -> page(order(filter(a.all("autoanswer"), r, "kindCode%kindCode", "keyWord~title",
                "zoneName%zoneName"), r.p("paiXu")), r));
        a.on(E + "GetMTYInfo/GetAutoAnswerList", r -> {
            List<JsonObject> l = new ArrayList<>();
            double min = num(r.p("jiaGeMin"), -1), max = num(r.p("jiaGeMax"), Double.MAX_VALUE);
            for (JsonObject p : filter(a.all("product"), r, "kindCode%productClassCode", "keyWord~productTitle,productDetail")) {
                double price = num(s(p, "productWebJiaGe"), 0);
                if (price >= min && price <= max) l.add(p);
            }
            return page(l, r);
        });
        a.on(E + "GetNongyeNews/GetNews", r -> page(a.all("news"), r));
        // 学科树
        for (String p : new String[]{"GetXueke/GetXuekeModelList", "GetNjtgType/GetNjtgXueKeList", "GetMTYInfo/GetMtyXueKeList",
                "GetAutoAnswerXueKe/GetAutoAnswerXueKeList"}) {
            a.on(E + p, r -> ok(arr(a.all("xueke"))));
        }
        // 我的收藏/发布/回复
        a.on(E + "MyCollectApi/GetMyCollect", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : filter(a.all("collect"), r, "userName=userName")) {
                JsonObject p = a.find("post", "id", s(c, "bbsId"));
                if (p != null) l.add(p);
            }
            return page(views(a, l, userOf(r)), r);
        });
        a.on(E + "MyReleaseApi/GetMyRelease", r -> page(views(a, filter(a.all("post"), r, "userName=userName"), userOf(r)), r));
        a.on(E + "MyReplyApi/GetMyReply", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : filter(a.all("reply"), r, "userName=userName")) {
                JsonObject p = a.find("post", "id", s(x, "questionId"));
                if (p == null) continue;
                JsonObject v = view(a, p, userOf(r));
                v.addProperty("replyId", s(x, "replyId"));
                v.addProperty("content", s(x, "replyContent"));
                v.addProperty("replyDate", s(x, "replyPublishDate"));
                // 审核状态是回复自己的（0 未审核、1 已审核、2 未通过），不是帖子的
                v.addProperty("status", n(x, "status"));
                l.add(v);
            }
            return page(l, r);
        });
        // 发帖、回复、评论
        a.on(E + "ReleaseBBSApi/BBSRelease", r -> {
            if (r.p("questionTitle").isEmpty() || r.p("content").isEmpty()) return err("标题和内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("请先登录");
            String imgs = a.saveFiles(r, "file");
            JsonArray urls = new JsonArray();
            for (String p : imgs.split(";")) if (!p.isEmpty()) urls.add(p);
            a.store.add("post", obj("id", a.store.nextId(), "title", r.p("questionTitle"), "content", r.p("content"),
                    "realName", s(u, "_realname"), "publishDate", now(), "replyDate", "", "browseCount", 0, "replayCount", 0, "dianZan", 0,
                    "isImage", urls.size() == 0 ? 0 : 1, "imgUrl", urls, "isCollect", 0, "questionUrl", "", "status", 0,
                    "userName", r.p("userName"), "classCode", r.p("classCode"), "className", r.p("className"), "zoneCode", s(u, "_zonecode"),
                    "bbsType", "1"));
            points(a, r.p("userName"), 2, "发帖");
            return ok();
        });
        a.on(E + "ReplyBBSApi/ReplyBBS", r -> {
            if (r.p("content").isEmpty()) return err("回复内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("请先登录");
            JsonObject p = a.find("post", "id", r.p("questionId"));
            if (p == null) return err("帖子不存在");
            String imgs = a.saveFiles(r, "file");
            a.store.add("reply", obj("questionId", n(p, "id"), "questionTitle", s(p, "title"), "replyId", a.store.nextId(),
                    "replyRealName", s(u, "_realname"), "replyZhiCheng", s(u, "_zhicheng"), "replyPublishDate", now(),
                    "replyContent", r.p("content"), "replyUrl", imgs, "replyDianZan", 0, "replyFollowCount", 0,
                    "replyIsImage", imgs.isEmpty() ? 0 : 1, "userName", r.p("userName"), "status", 0));
            p.addProperty("replyDate", now());
            points(a, r.p("userName"), 2, "回帖");
            return ok();
        });
        a.on(E + "FollowContent/ReleaseFollowInfo", r -> {
            if (r.p("followContent").isEmpty()) return err("评论内容不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("请先登录");
            JsonObject x = a.find("reply", "replyId", r.p("replyId"));
            if (x == null) return err("回复不存在");
            a.store.add("comment", obj("followId", a.store.nextId(), "followRealName", s(u, "_realname"), "followDate", now(),
                    "followContent", r.p("followContent"), "replyId", r.p("replyId"), "userName", r.p("userName")));
            return ok();
        });
        // 浏览数
        a.on(E + "GetQuestion/UpdateBrowseBBS", r -> countResp(inc(a.find("post", "id", r.p("id")), "browseCount")));
        a.on(E + "UpdateNjcfBrowse/UpdateBrowseNjtg", r -> countResp(inc(a.find("rich", "id", r.p("id")), "browseCount")));
        a.on(E + "UpdateMtyBrowse/UpdateBrowseMty", r -> countResp(inc(a.find("product", "productId", r.p("id")), "productBrowseCount")));
        // 收藏、取消、删除、点赞、投诉、关注
        a.on(E + "BBSCollect/BBSCollect", r -> {
            if (a.user(r.p("userName")) == null) return err("请先登录");
            if (a.find("post", "id", r.p("bbsId")) == null) return err("帖子不存在");
            for (JsonObject c : filter(a.all("collect"), r, "userName=userName", "bbsId=bbsId")) return err("已经收藏过了");
            a.store.add("collect", obj("userName", r.p("userName"), "bbsId", r.p("bbsId"), "time", now()));
            return ok("收藏成功");
        });
        a.on(E + "QuXiaoCollectApi/QuXiaoCollect", r -> {
            boolean removed = false;
            for (JsonObject c : a.all("collect")) {
                if (r.p("userName").equals(s(c, "userName")) && java.util.Arrays.asList(r.p("questionId").split(",")).contains(s(c, "bbsId"))) removed |= a.store.remove("collect", c);
            }
            return removed ? ok("已取消收藏") : err("没有收藏这条");
        });
        a.on(E + "DeleteBBSApi/DeleteBBS", r -> {
            String rid = r.p("replyId");
            // 多选删除：id 以逗号分隔
            if (!rid.isEmpty() && !rid.equals("0")) {
                for (String id : rid.split(",")) {
                    JsonObject x = a.find("reply", "replyId", id);
                    if (x == null || !r.p("userName").equals(s(x, "userName"))) return err("不能删除别人的回复");
                }
                for (String id : rid.split(",")) a.store.remove("reply", a.find("reply", "replyId", id));
                return ok();
            }
            for (String id : r.p("questionId").split(",")) {
                JsonObject p = a.find("post", "id", id);
                if (p == null || !r.p("userName").equals(s(p, "userName"))) return err("不能删除别人的帖子");
            }
            for (String id : r.p("questionId").split(",")) a.store.remove("post", a.find("post", "id", id));
            return ok();
        });
        a.on(E + "DianZan/BBSDianZan", r -> {
            String rid = r.p("replyID");
            if (!rid.isEmpty() && !rid.equals("0")) return countResp(inc(a.find("reply", "replyId", rid), "replyDianZan"));
            return countResp(inc(a.find("post", "id", r.p("questionID")), "dianZan"));
        });
        a.on(E + "TouSu/BBSTouSu", r -> {
            if (r.p("txtContnt").isEmpty()) return err("投诉内容不能为空");
            a.store.add("complaint", rec(r, "userName", "questionId", "replyId", "content=txtContnt"));
            return ok("投诉成功");
        });
        a.on(E + "AttentionUserApi/AttentionUser", r -> {
            if (a.user(r.p("userName")) == null) return err("请先登录");
            if (attention(a, r.p("userName"), r.p("expertUserName"))) return err("已经关注过了");
            a.store.add("attention", rec(r, "userName", "expertName", "expertUserName"));
            return ok("关注成功");
        });
        a.on(E + "UserFeedBackApi/InsertUserFeedBack", r -> {
            if (r.p("suggContent").isEmpty()) return err("意见内容不能为空");
            JsonObject f = rec(r, "userName", "realName", "suggTitle", "suggContent");
            f.addProperty("images", a.saveFiles(r, "file"));
            f.addProperty("time", now());
            a.store.add("feedback", f);
            return ok();
        });
        a.on(E + "ShareInfoApi/RecordShareInfo", r -> {
            a.store.add("share", rec(r, "userName", "realName"));
            return ok();
        });
        // 注册补充信息、邮件、书屋用户、头像
        a.on(E + "AppendUserInfoApi/AppendUserInfo", r -> {
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("用户不存在");
            set(u, r, "_zonecode=zoneCode", "_mobilephone=phone", "_sex=gender", "_unit=unit", "_realname=realName", "_email=email",
                    "_imageurl=imageUrl", "inviterUser");
            return ok("上传成功");
        });
        a.on(E + "RegisterUserInfoApi/SendEmail", r -> {
            if (!r.p("emailAddress").contains("@")) return err("邮箱格式不正确");
            a.store.add("emailcode", obj("email", r.p("emailAddress"), "code", String.valueOf(100000 + a.store.nextId()), "time", now()));
            return ok("验证码已发送");
        });
        a.on(E + "RegisterShuwuUserApi/RegisterShuwuUser", r -> {
            if (r.p("userName").isEmpty() || r.p("passWord").isEmpty()) return err("用户名和密码不能为空");
            if (a.user(r.p("userName")) != null) return ok("用户已存在");
            JsonObject u = newUser(a, r.p("userName"), r.p("passWord"), r.p("userName"), "", "");
            u.addProperty("_zonecode", r.p("zoneCode"));
            return ok("注册成功");
        });
        a.on(E + "UpdateUserImage/UpdateUserImage", r -> {
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("用户不存在");
            String p = a.saveFiles(r, "file");
            if (p.isEmpty()) return err("没有图片");
            u.addProperty("_imageurl", p);
            JsonObject o = ok();
            o.addProperty("imagePath", p);
            return o;
        });

        // ---------- 成果信息 /chengguo
        a.on("/chengguo/api/GetGoodInfoAPI/GetGoodInfoList", r -> page(filter(a.all("result"), r, "kindCode^kindCode", "level=level",
                "keyword~title,keyWord,unitName"), r));
        a.on("/chengguo/api/GetGoodInfoAPI/GetGoodDetail", r -> {
            JsonObject x = inc(a.find("result", "id", r.p("id")), "browseCount");
            return x == null ? err("成果不存在") : resultView(x, false);
        });
        a.on("/chengguo/api/GetGoodInfoAPI/CheckMore", r -> {
            JsonObject x = a.find("result", "id", r.p("id"));
            return x == null ? err("成果不存在") : resultView(x, true);
        });
        a.on("/chengguo/Helper/GetFirstCategory", r -> obj("flag", 1, "data", arr(children(a.all("resultcat"), ""))));
        a.on("/chengguo/Helper/GetSecondCategory", r -> obj("flag", 1, "data", arr(children(a.all("resultcat"), r.p("firstId")))));

        // ---------- 注册中心（验证码、手机注册）
        a.on("/api/CNKICenterUser/CreatCodeImage", r -> {
            String code = String.valueOf(1000 + a.store.nextId() % 9000);
            a.store.add("verifycode", obj("appname", r.p("appname"), "code", code, "time", now()));
            return obj("success", "true", "message", "验证码已生成");
        });
        for (String base : new String[]{"/api/CenterUser/", "/api/CNKICenterUser/"}) {
            a.on(base + "Register_VerifyCode", r -> {
                List<JsonObject> codes = a.all("verifycode");
                if (codes.isEmpty() || !s(codes.get(0), "code").equalsIgnoreCase(r.p("verifycode"))) return "error:验证码错误";
                if (r.p("phonenumber").length() != 11) return "error:手机号格式不正确";
                // 短信验证码：存下并作为 JSON 字符串返回（页面拿它与用户输入的比较）
                String sms = String.valueOf(100000 + a.store.nextId() * 7919 % 900000);
                a.store.add("phonecode", obj("phone", r.p("phonenumber"), "code", sms, "time", now()));
                return str(sms);
            });
            a.on(base + "Register_Create", r -> {
                if (a.user(r.p("phonenumber")) != null || a.find("centeruser", "phone", r.p("phonenumber")) != null) return "error:用户已存在";
                JsonObject c = a.find("phonecode", "phone", r.p("phonenumber"));
                if (c == null || !s(c, "code").equals(r.p("verifyCode"))) return "error:短信验证码错误";
                if (r.p("password").length() < 6) return "error:密码至少6位";
                a.store.add("centeruser", obj("phone", r.p("phonenumber"), "password", r.p("password"), "time", now()));
                return "ok";
            });
        }

        // ---------- 答题
        a.on("/AnswerQuestionApi/AddContent", r -> {
            String[] judge = r.p("valueJudge").split(","), choice = r.p("valueChoice").split(",");
            String[] cj = r.p("correctJudgeAnswer").split(","), cc = r.p("correctChoiceAnswer").split(",");
            int p1 = score(judge, cj) * 4, p2 = score(choice, cc) * 3;
            String guid = "G" + a.store.nextId();
            JsonObject u = a.user(r.p("userName"));
            a.store.add("quizresult", obj("ID", guid, "UserName", r.p("userName"), "Category", r.p("category"), "DateTime", now(),
                    "Score", String.valueOf(p1 + p2), "ScorePart1", String.valueOf(p1), "ScorePart2", String.valueOf(p2),
                    "UseTime", r.p("useTime"), "ObtainPoint", String.valueOf((p1 + p2) / 10), "Remark", "",
                    "ids", r.p("correctJudgeAnswer") + "," + r.p("correctChoiceAnswer"),
                    "answers", r.p("valueJudge") + "," + r.p("valueChoice")));
            if (u != null) points(a, r.p("userName"), (p1 + p2) / 10, "答题");
            return obj("flag", 1, "guid", guid);
        });
        a.on("/AnswerQuestionApi/GetRankAnswer", r -> {
            Map<String, int[]> by = new LinkedHashMap<>();
            for (JsonObject q : a.all("quizresult")) {
                if (s(q, "UserName").isEmpty()) continue;
                int[] v = by.computeIfAbsent(s(q, "UserName"), k -> new int[2]);
                v[0] += n(q, "Score");
                v[1]++;
            }
            List<Map.Entry<String, int[]>> es = new ArrayList<>(by.entrySet());
            es.sort((x, y) -> y.getValue()[0] - x.getValue()[0]);
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, int[]> e : es) {
                JsonObject u = a.user(e.getKey());
                l.add(obj("userName", e.getKey(), "answerNum", String.valueOf(e.getValue()[1]), "rankNum", String.valueOf(l.size() + 1),
                        "realName", u == null ? e.getKey() : s(u, "_realname"), "imageUrl", s(u, "_imageurl"), "score", e.getValue()[0]));
            }
            // 给了 userName：只要这个人的名次（“我的排名”）
            if (!userOf(r).isEmpty()) l = filter(l, r, "userName=userName");
            JsonObject o = page(l, r);
            o.addProperty("flag", "0");
            o.add("rankList", o.get("data"));
            return o;
        });
        a.on("/AnswerQuestion/LoadJudge", r -> {
            // 判断题在前（页面按位置取：前 10 道判断题，其后 20 道单选题）；题目的 Region/Kind/KindId 为空表示通用。
            // KindId 是题目的学科：选了学科（kindId，-1 为全部）时只出该学科及其下级学科的题
            JsonArray judge = new JsonArray(), single = new JsonArray();
            String kindId = r.p("kindId").equals("-1") ? "" : r.p("kindId");
            for (JsonObject q : a.all("question")) {
                if (!s(q, "Region").isEmpty() && !s(q, "Region").equals(r.p("region"))) continue;
                if (!s(q, "Kind").isEmpty() && !s(q, "Kind").equals(r.p("kind"))) continue;
                if (!s(q, "KindId").isEmpty() && !kindId.isEmpty() && !within(a, s(q, "KindId"), kindId)) continue;
                if ("0".equals(s(q, "Type"))) {
                    if (judge.size() < 10) judge.add(q);
                } else if (single.size() < 20) {
                    single.add(q);
                }
            }
            judge.addAll(single);
            return judge;
        });
        a.on("/AnswerQuestion/ShowInfo", r -> {
            JsonObject res = a.find("quizresult", "ID", r.p("guid"));
            if (res == null) return err("答题记录不存在");
            // 每题的 Answer5 是用户的答案（T/F 或 A-D，"未选"）
            JsonArray qs = new JsonArray();
            String[] ids = s(res, "ids").split(","), mine = s(res, "answers").split(",");
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i].contains(":") ? ids[i].substring(ids[i].lastIndexOf(':') + 1) : ids[i];
                JsonObject q = a.find("question", "ID", id);
                if (q == null) continue;
                q = q.deepCopy();
                q.addProperty("Answer5", i < mine.length && !mine[i].isEmpty() ? mine[i] : "未选");
                qs.add(q);
            }
            JsonObject info = res.deepCopy();
            info.remove("ids");
            info.remove("answers");
            return obj("modelInfo", info, "listQuestion", qs);
        });
        a.on("/SetQuestion/GetAreaType", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : a.all("region")) {
                if (n(c, "level") != 2) continue;
                JsonObject city = a.find("region", "Code", s(c, "parent"));
                JsonObject prov = a.find("region", "Code", s(city, "parent"));
                out.add(obj("ID", out.size() + 1, "ProvinceID", s(prov, "Code"), "ProvinceName", s(prov, "Name"), "CityID", s(city, "Code"),
                        "CityName", s(city, "Name"), "CountyID", s(c, "Code"), "CountyName", s(c, "Name")));
            }
            return out;
        });
        a.on("/SetQuestion/GetXueKeType", r -> arr(filter(a.all("quizxueke"), r, "level=Leval", "id=parent")));

        // ---------- 微视频 /wspapi
        final String W = "/wspapi/api/";
        a.on(W + "GetVedioInfoList/GetVedioInfoLlist", r -> page(order(inZone(a, filter(a.all("microvideo"), r,
                "kindCode^classCode", "keyWord~vedioTitle,vedioDescript,vedioUserName"), r.p("zoneName")), r.p("paiXu")), r));
        a.on(W + "GetVedioInfoList/GetVeidoXueKeList", r -> ok(arr(a.all("xueke"))));
        a.on(W + "UpdateBrowse/UpdateBrowseWsp", r -> countResp(inc(a.find("microvideo", "vedioId", r.p("id")), "vedioBrowseCount")));
        a.on(W + "DianZan/VedioDianZan", r -> countResp(inc(a.find("microvideo", "vedioId", r.p("vedioId")), "vedioDianZan")));
        a.on(W + "UploadVedioApi/UploadVedioInfo", r -> {
            if (r.p("title").isEmpty()) return err("标题不能为空");
            JsonObject u = a.user(r.p("userName"));
            if (u == null) return err("请先登录");
            String p = a.saveFiles(r, "file");
            if (p.isEmpty()) return err("请选择视频");
            a.store.add("microvideo", obj("vedioId", a.store.nextId(), "vedioTitle", r.p("title"), "vedioBrowseCount", 0, "vedioDianZan", 0,
                    "vedioPath", p, "vedioUserName", r.p("realName"), "vedioZone", s(u, "_city"), "vedioTopic", r.p("className"),
                    "vedioDescript", r.p("content"), "vedioUrl", p, "imagePath", "/images/wsp/cover.jpg", "classCode", r.p("classCode"),
                    "userName", r.p("userName"), "unit", r.p("unit"), "telPhone", r.p("telPhone")));
            return ok("上传成功");
        });

        // ---------- 图片采集 /bchzj
        a.on("/bchzj/api/catalogapi/getcatalog_1", r -> ok(arr(children(a.all("piccat"), r.p("code")))));
        a.on("/bchzj/api/catalogapi/getcatalog_2", r -> ok(arr(children(a.all("piccat"), r.p("code")))));
        a.on("/bchzj/api/workapi/getworklist", r -> page(filter(a.all("picwork"), r, "code^code", "status=status"), r));
        a.on("/bchzj/api/workapi/getworkpictures", r -> ok(arr(filter(a.all("picture"), r, "workId=WorkId"))));
        a.on("/bchzj/api/WorkApi/LikeWork", r -> countResp(inc(a.find("picwork", "Id", r.p("workId")), "Good")));
        a.on("/bchzj/api/WorkApi/RepeatWork", r -> countResp(inc(a.find("picwork", "Id", r.p("workId")), "Repeat")));
        a.on("/bchzj/api/WorkApi/AddWorkInfo", r -> {
            if (r.p("title").isEmpty()) return err("标题不能为空");
            if (r.files.isEmpty()) return err("请至少选择一张图片");
            String id = String.valueOf(a.store.nextId());
            String[] paths = a.saveFiles(r, null).split(";");
            for (String p : paths) {
                a.store.add("picture", obj("Id", String.valueOf(a.store.nextId()), "WorkId", id, "Status", "5", "StatusStr", "已发布", "Path", p));
            }
            JsonObject w = rec(r, "UserImg=userImg", "UserName=userName", "RealName=realName", "Title=title", "code=code_2",
                    "catalog_1", "catalog_2", "collectPlace", "collectTime", "phone", "zoneCode");
            w.addProperty("Id", id);
            w.addProperty("CoverPath", paths[0]);
            w.addProperty("Good", "0");
            w.addProperty("Look", "0");
            w.addProperty("Repeat", "0");
            w.addProperty("status", "0"); // 待审核：审核通过（5）后才在征集库里列出
            a.store.add("picwork", w);
            return ok();
        });
    }

    // ---------------------------------------------------------------- 帮手

    /** parent 字段等于 parent 的记录（树的一层）。 */
    static List<JsonObject> children(List<JsonObject> l, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) if (parent.equals(s(o, "parent"))) out.add(o);
        return out;
    }

    static com.google.gson.JsonElement str(String s) {
        return new com.google.gson.JsonPrimitive(s);
    }

    static JsonObject expertUser(JsonObject u) {
        return obj("userName", s(u, "_username"), "password", s(u, "passWord"), "realName", s(u, "_realname"),
                "nyUserName", s(u, "nyUserName"), "email", s(u, "_email"), "phone", s(u, "_mobilephone"), "sex", s(u, "_sex"),
                "unit", s(u, "_unit"), "userImageUrl", s(u, "_imageurl"), "zoneCode", s(u, "_zonecode"));
    }

    static boolean attention(Api a, String me, String expert) {
        for (JsonObject x : a.all("attention")) if (me.equals(s(x, "userName")) && expert.equals(s(x, "expertUserName"))) return true;
        return false;
    }

    /** 帖子给某用户看：回复数按回复表数，是否收藏按收藏表。 */
    static JsonObject view(Api a, JsonObject p, String me) {
        JsonObject v = p.deepCopy();
        int replies = 0;
        for (JsonObject x : a.all("reply")) if (s(p, "id").equals(s(x, "questionId"))) replies++;
        v.addProperty("replayCount", replies);
        boolean c = false;
        for (JsonObject x : a.all("collect")) c |= me.equals(s(x, "userName")) && s(p, "id").equals(s(x, "bbsId"));
        v.addProperty("isCollect", c ? 1 : 0);
        return v;
    }

    static List<JsonObject> views(Api a, List<JsonObject> l, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : l) out.add(view(a, p, me));
        return out;
    }

    static JsonObject replyView(Api a, JsonObject x) {
        JsonObject v = x.deepCopy();
        int n = 0;
        for (JsonObject c : a.all("comment")) if (s(x, "replyId").equals(s(c, "replyId"))) n++;
        v.addProperty("replyFollowCount", n);
        return v;
    }

    /** 排序：paiXu 含 1/hot/browse 按浏览数，含 2/reply 按回复数，否则按发布先后（最新在前，即存储顺序）。 */
    static List<JsonObject> order(List<JsonObject> l, String paiXu) {
        List<JsonObject> c = new ArrayList<>(l);
        if (paiXu.equals("1") || paiXu.contains("hot") || paiXu.contains("rowse") || paiXu.contains("浏览")) {
            c.sort((x, y) -> Math.max(n(y, "browseCount"), n(y, "vedioBrowseCount")) - Math.max(n(x, "browseCount"), n(x, "vedioBrowseCount")));
        } else if (paiXu.equals("2") || paiXu.contains("reply") || paiXu.contains("回复") || paiXu.contains("赞")) {
            c.sort((x, y) -> Math.max(n(y, "replayCount"), n(y, "vedioDianZan")) - Math.max(n(x, "replayCount"), n(x, "vedioDianZan")));
        }
        return c;
    }

    static JsonObject countResp(JsonObject o) {
        return o == null ? err("记录不存在") : ok();
    }

    static double num(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JsonObject resultView(JsonObject x, boolean more) {
        String intro = s(x, "introduction");
        return obj("title", s(x, "title"), "releaetTime", s(x, "releaetTime"), "browseCount", s(x, "browseCount"), "persons", s(x, "persons"),
                "unitName", s(x, "unitName"), "keyWord", s(x, "keyWord"), "type", s(x, "type"),
                "introduction", more || intro.length() <= 60 ? intro : intro.substring(0, 60) + "…", "contactRealName", s(x, "contactRealName"),
                "contactPhone", s(x, "contactPhone"), "checkMore", more ? s(x, "images") : ""); // 查看更多：图片路径以 ; 分隔
    }

    /** 答对几题：answers[i] 与 correct[i] 的 "答案:ID" 里的答案相同（单选题答 A-D，答案存为 1-4）。 */
    static int score(String[] answers, String[] correct) {
        int n = 0;
        for (int i = 0; i < Math.min(answers.length, correct.length); i++) {
            String c = correct[i].contains(":") ? correct[i].substring(0, correct[i].indexOf(':')) : correct[i];
            String an = answers[i].trim();
            if (an.length() == 1 && "ABCD".contains(an)) an = String.valueOf("ABCD".indexOf(an) + 1);
            if (!c.isEmpty() && c.equals(an)) n++;
        }
        return n;
    }

    /** 答题学科 id 是 top 或在 top 之下（quizxueke 的 parent 链）。 */
    static boolean within(Api a, String id, String top) {
        for (JsonObject x = a.find("quizxueke", "ID", id); x != null; x = a.find("quizxueke", "ID", s(x, "parent"))) {
            if (top.equals(s(x, "ID"))) return true;
        }
        return false;
    }

    /** 微视频地区筛选：zoneName 是省名或其简称（或市名），视频的 vedioZone 是市名，按 region 的上级对照。空或“全国”不筛选。 */
    static List<JsonObject> inZone(Api a, List<JsonObject> l, String zone) {
        if (zone.isEmpty() || zone.equals("全国")) return l;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : l) {
            String city = s(v, "vedioZone");
            JsonObject c = a.find("region", "Name", city);
            JsonObject p = c == null ? null : a.find("region", "Code", s(c, "parent"));
            // “河南”（默认）与“河南省”都算河南
            if (city.startsWith(zone) || (p != null && s(p, "Name").startsWith(zone))) out.add(v);
        }
        return out;
    }
}
