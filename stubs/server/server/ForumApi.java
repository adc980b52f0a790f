// The backend's stand-in (not the real server): the forum area (posts, comments, likes,
// collections), feedback (Suggest) and votes and notices (Notice).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Post tables Forum, Suggest, Notice, rows {Id, TypeId, CommunitID, Title, Content, Zhaiyao, ImgSamll,
 * Images[], CommentCount, ClickALike, PublicDate, PublicUser, PublicUserName, PublicUserID,
 * PublicUserImage, PublicUserImg, Forums_Type, Link_Url, State} (PageBean and the content screens
 * read them); comments ForumComment / SuggestComment {Id, ForumId, Content, PublicDate,
 * PublicUserName, PublicUserID, PublicUserImg}; ForumLike {ForumId, UserID};
 * ForumCollection {ForumsID, UserID}; community activities Activity and ActivityEnroll (see below). Lists are the community's posts (found from HouseID),
 * newest first, 10 at a time after the post StartID.
 */
final class ForumApi {
    private ForumApi() { }

    static final int PAGE = 10;

    static void register(Backend b) {
        for (String t : new String[] { "Forum", "Suggest" }) {
            b.on("api/" + t + "/GetNewForum", r -> newForum(r, t));
            b.on("api/" + t + "/PublicForum", r -> publicForum(r, t));
            b.on("api/" + t + "/GetNewComment", r -> newComment(r));
            b.on("api/" + t + "/PublicComment", r -> publicComment(r, t));
        }
        // forum
        b.on("api/Forum/GetForums_New_Url", r -> page(r, posts(r, "Forum", "TypeId=TypeID"), "暂无更多"));
        b.on("api/Forum/GetForumInfo_New", r -> r.one("Forum", "Id=ForumId", "帖子不存在"));
        b.on("api/Forum/GetForumInfo", r -> r.one("Forum", "Id=ForumId", "帖子不存在"));
        // comments: StartId is how many the screen already shows
        b.on("api/Forum/GetComments", r -> {
            List<JsonObject> all = comments(r, "ForumComment");
            int from = Math.min(all.size(), (int) num(r.p("StartId", "0")));
            List<JsonObject> out = new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
            if (out.isEmpty()) throw r.fail("没有更多回复");
            return out;
        });
        b.on("api/Forum/ClickALike", r -> {
            r.one("Forum", "Id=ForumId", "帖子不存在");
            if (r.first("ForumLike", "ForumId,UserID") != null) throw r.fail("您已点过赞");
            r.add("ForumLike", null, "ForumId,UserID");
            JsonObject post = r.liveMatches("Forum", "Id=ForumId").get(0);
            String likes = String.valueOf(num(Store.str(post, "ClickALike")) + 1);
            post.addProperty("ClickALike", likes);
            return likes;
        });
        // collected: Result true with an empty ErrorMessage; not collected: an ErrorMessage
        b.on("api/Forum/CheckForumsHaveCollection", r -> r.first("ForumCollection", "ForumsID,UserID") != null
                ? Backend.Reply.ok("") : Backend.Reply.fail("未收藏", ""));
        // TypeID 1 collects, any other value takes the collection back
        b.on("api/Forum/CollectionForums", r -> {
            r.one("Forum", "Id=ForumsID", "帖子不存在");
            r.delete("ForumCollection", "ForumsID,UserID");
            if ("1".equals(r.p("TypeID"))) r.add("ForumCollection", null, "ForumsID,UserID");
            return "";
        });
        b.on("api/Forum/GetMyCollectionForums", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.rows("ForumCollection", "UserID")) {
                for (JsonObject f : r.store.rows("Forum")) if (Store.str(f, "Id").equals(Store.str(c, "ForumsID"))) out.add(f);
            }
            out.sort(NEWEST);
            return page(r, out, "暂无收藏");
        });
        // feedback: the user's own suggestions
        b.on("api/Suggest/GetSuggestByUser", r -> {
            List<JsonObject> out = r.rows("Suggest", "PublicUserID=UserID");
            out.sort(NEWEST);
            return page(r, out, "暂无更多");
        });
        b.on("api/Suggest/GetForumInfo", r -> r.one("Suggest", "Id=ForumId", "反馈不存在"));
        // replies: StartId is the last reply the screen shows (0: from the first)
        b.on("api/Suggest/GetComments", r -> {
            long after = num(r.p("StartId", "0"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : comments(r, "SuggestComment")) {
                if (num(Store.str(c, "Id")) > after && out.size() < PAGE) out.add(c);
            }
            if (out.isEmpty()) throw r.fail("没有更多回复");
            return out;
        });
        // votes and notices
        b.on("api/Notice/GetForums", r -> page(r, posts(r, "Notice", null), "暂无更多"));
        // a notice, or one of the user's messages (their Ids are apart)
        b.on("api/Notice/GetNewForumInfo", r -> {
            JsonObject message = r.first("Message", "Id=ForumId,UserID");
            return message != null ? message : r.one("Notice", "Id=ForumId", "投票不存在");
        });
        // community messages to the user: Message rows (post fields, plus UserID)
        b.on("api/Message/GetForumsByUser_New", r -> {
            List<JsonObject> out = r.rows("Message", "UserID");
            out.sort(NEWEST);
            return page(r, out, "暂无消息");
        });
        // community activities: Activity {autoid, communityid, title, zhaiyao, content, starttime, endtime,
        // state (1 running, -2 over), usertype, billusername, billtime, count, headimg, images[], shareurl},
        // ActivityEnroll {autoid, UserID}
        b.on("api/Activity/GetLists", r -> {
            List<JsonObject> out = new ArrayList<>();
            String community = community(r);
            for (JsonObject a : r.store.rows("Activity")) if (Store.str(a, "communityid").equals(community)) out.add(a);
            if (out.isEmpty()) throw r.fail("暂无活动");
            return out;
        });
        b.on("api/Activity/GetActivityInfo", r -> {
            JsonObject a = r.one("Activity", "autoid=autoId", "活动不存在");
            a.addProperty("is_enroll", r.first("ActivityEnroll", "autoid=autoId,UserID") != null);
            return a;
        });
        b.on("api/Activity/Add", r -> {
            JsonObject a = r.one("Activity", "autoid=autoId", "活动不存在");
            if (!"1".equals(Store.str(a, "state"))) throw r.fail("活动已结束");
            user(r);
            if (r.first("ActivityEnroll", "autoid=autoId,UserID") != null) throw r.fail("您已报名");
            r.add("ActivityEnroll", null, "autoid=autoId,UserID");
            JsonObject live = r.liveMatches("Activity", "autoid=autoId").get(0);
            live.addProperty("count", String.valueOf(num(Store.str(live, "count")) + 1));
            return "";
        });
        b.on("api/Activity/GetMyAllLists", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : r.rows("ActivityEnroll", "UserID")) {
                for (JsonObject x : r.store.rows("Activity")) if (Store.str(x, "autoid").equals(Store.str(e, "autoid"))) out.add(x);
            }
            if (out.isEmpty()) throw r.fail("暂无活动");
            return out;
        });
    }

    static final Comparator<JsonObject> NEWEST = (a, c) -> Long.compare(num(Store.str(c, "Id")), num(Store.str(a, "Id")));

    /** The community's posts of a table (optionally matching spec), newest first. */
    static List<JsonObject> posts(Req r, String table, String spec) {
        String community = community(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : r.rows(table, spec)) if (Store.str(p, "CommunitID").equals(community)) out.add(p);
        out.sort(NEWEST);
        return out;
    }

    /** PAGE rows after the row whose Id is StartID (from the first when 0 or absent); Result false when none. */
    static List<JsonObject> page(Req r, List<JsonObject> rows, String none) {
        String start = r.p("StartID", "0");
        int from = 0;
        if (!start.isEmpty() && !start.equals("0")) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) if (Store.str(rows.get(i), "Id").equals(start)) from = i + 1;
        }
        List<JsonObject> out = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE)));
        if (out.isEmpty()) throw r.fail(none);
        return out;
    }

    /** The post's comments with text, in the order they came. */
    static List<JsonObject> comments(Req r, String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : r.rows(table, "ForumId")) if (!Store.str(c, "Content").isEmpty()) out.add(c);
        return out;
    }

    static String community(Req r) {
        JsonObject u = r.first("User", "HouseID");
        if (u == null) throw r.fail("房屋不存在");
        return Store.str(u, "CommunityID");
    }

    static JsonObject user(Req r) {
        return r.one("User", "UserID", "用户不存在");
    }

    /** The template of a new post, filled with the user; nothing is stored yet. */
    static JsonObject newForum(Req r, String table) {
        JsonObject u = user(r);
        JsonObject o = new JsonObject();
        o.addProperty("Id", "0");
        o.addProperty("Content", "");
        o.addProperty("CommentCount", "0");
        o.addProperty("PublicDate", now());
        o.addProperty("PublicUserName", Store.str(u, "UserName"));
        o.addProperty("PublicUserImg", Store.str(u, "Image"));
        o.add("Images", new JsonArray());
        o.addProperty("CommunitID", Store.str(u, "CommunityID"));
        o.addProperty("TypeId", r.p("TypeID", "0"));
        o.addProperty("PublicUserID", Store.str(u, "UserID"));
        o.addProperty("Title", "");
        o.addProperty("SmallImg", "");
        return o;
    }

    /** Stores the post sent as JSON (NewForumBean) in the body's unnamed field. */
    static Object publicForum(Req r, String table) {
        JsonObject in = body(r);
        String title = Store.str(in, "Title"), content = Store.str(in, "Content");
        if (content.trim().isEmpty()) throw r.fail("内容不能为空");
        if (Store.str(in, "PublicUserID").isEmpty()) throw r.fail("用户不存在");
        JsonObject row = new JsonObject();
        row.addProperty("Id", r.store.nextId(table, "Id"));
        row.addProperty("TypeId", Store.str(in, "TypeId"));
        row.addProperty("CommunitID", Store.str(in, "CommunitID"));
        row.addProperty("Title", title);
        row.addProperty("Content", content);
        row.addProperty("Zhaiyao", content.length() > 40 ? content.substring(0, 40) : content);
        row.addProperty("ImgSamll", Store.str(in, "SmallImg"));
        JsonElement images = in.get("Images");
        row.add("Images", images != null && images.isJsonArray() ? images : new JsonArray());
        row.addProperty("CommentCount", "0");
        row.addProperty("ClickALike", "0");
        row.addProperty("PublicDate", now());
        row.addProperty("PublicUser", Store.str(in, "PublicUserName"));
        row.addProperty("PublicUserName", Store.str(in, "PublicUserName"));
        row.addProperty("PublicUserID", Store.str(in, "PublicUserID"));
        row.addProperty("PublicUserImage", Store.str(in, "PublicUserImg"));
        row.addProperty("PublicUserImg", Store.str(in, "PublicUserImg"));
        row.addProperty("Forums_Type", "0");
        row.addProperty("Link_Url", "");
        row.addProperty("State", "0");
        r.store.insert(table, row);
        return Store.str(row, "Id");
    }

    /** The template of a new comment by the user (NewCommBean); nothing is stored yet. */
    static JsonObject newComment(Req r) {
        JsonObject u = user(r);
        JsonObject o = new JsonObject();
        o.addProperty("Id", "0");
        o.addProperty("Content", "");
        o.addProperty("PublicDate", now());
        o.addProperty("PublicUserName", Store.str(u, "UserName"));
        o.addProperty("PublicUserID", Store.str(u, "UserID"));
        o.addProperty("PublicUserImg", Store.str(u, "Image"));
        o.addProperty("Image", "");
        return o;
    }

    /** Counts a visit on the post (CommentCount); a comment with text is stored as well. */
    static Object publicComment(Req r, String table) {
        List<JsonObject> post = r.liveMatches(table, "Id=ForumId");
        if (post.isEmpty()) throw r.fail("帖子不存在");
        JsonObject in = body(r);
        post.get(0).addProperty("CommentCount", String.valueOf(num(Store.str(post.get(0), "CommentCount")) + 1));
        if (Store.str(in, "Content").trim().isEmpty()) return "";
        String comments = table + "Comment";
        JsonObject row = new JsonObject();
        row.addProperty("Id", r.store.nextId(comments, "Id"));
        row.addProperty("ForumId", r.p("ForumId"));
        for (String f : new String[] { "Content", "PublicUserName", "PublicUserID", "PublicUserImg" }) {
            row.addProperty(f, Store.str(in, f));
        }
        row.addProperty("PublicDate", now());
        r.store.insert(comments, row);
        return Store.str(row, "Id");
    }

    static JsonObject body(Req r) {
        try {
            JsonElement e = JsonParser.parseString(r.p("", "{}"));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw r.fail("参数错误");
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
