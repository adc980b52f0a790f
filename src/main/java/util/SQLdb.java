/*
 * Keeps small pieces of app state in a local SQLite database: per-house notice counters, liked
 * items, read-message markers, coupons, self-pickup entries and per-user dummy records. Each
 * method except getdata builds a fresh DBHelper from the given Context and stores it and its
 * database in the shared static fields. It then runs one SQL statement and closes the database, so
 * no connection is meant to outlive a call. A Create method must run before anything reads or
 * writes its table. Notice counters follow a check, seed, update order: InsertOrUpdate, then
 * InsetrNotic, then the update methods, because an UPDATE with no matching houseID changes no rows
 * and reports nothing.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telterel.yijiaren.base.MyApplication;
import com.telterel.yijiaren.changeCommunity.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地数据库sqlite 存储银行卡信息，可以额外的添加别的表
 */

public class SQLdb {
    /**
     * Helper rebuilt from the caller's Context by every method except getdata, which reuses
     * whatever instance an earlier call left here.
     */
    private static DBHelper databasehelper;
    /**
     * Database handle of the current call; each method reassigns it and closes it before
     * returning, so it is not usable between calls.
     */
    static SQLiteDatabase db;
    public static Object CreateNotic;

    /**
     * Creates notics1 with one row per houseID and six text counter columns (notic, info, news,
     * choices, near, warmmonent), which InsetrNotic seeds with '0'.
     */
    public static void CreateNotic(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // "if not exists" makes repeat calls harmless: an existing table keeps its rows, but it
        // also keeps its old columns, so editing this column list does not change a table that
        // already exists.
        String sql = "create table if not exists "
                + "notics1"
                + "(_id integer primary key autoincrement,houseID varchar(1000),"
                + "notic varchar(1000),info varchar(1000),"
                + "news varchar(1000),choices varchar(1000),"
                + "near varchar(1000),warmmonent varchar(1000))";
        db.execSQL(sql);
        db.close();
    }

    //银行卡类表
    public static void CreateBill(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Every column except _id is text, so isupload holds its flag as a string rather than a
        // boolean.
        String sql = "create table if not exists "
                + "bill1"
                + "(_id integer primary key autoincrement,msg varchar(1000),"
                + "billid varchar(1000),billno varchar(1000),"
                + "Atm varchar(1000),CompayID varchar(1000),"
                + "CompayName varchar(1000),PayType varchar(1000),"
                + "isupload varchar(1000),"
                + "address varchar(1000))";
        db.execSQL(sql);
        db.close();
    }

    //自提物品类表
    public static void CreateGetMyselfGood(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "create table if not exists "
                + "myselfgood"
                + "(_id integer primary key autoincrement,billID varchar(1000))";
        db.execSQL(sql);
        db.close();
    }

    //省份表数据
    public static void CreateProvince(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // allProvince and allcountry below share the same layout: firstcode, city_name and
        // city_id, all text.
        String sql = "create table if not exists "
                + "allProvince"
                + "(_id integer primary key autoincrement,firstcode varchar(100),city_name varchar(100),city_id varchar(100))";
        db.execSQL(sql);
        db.close();
    }

    //小区表数据
    public static void CreateCountry(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "create table if not exists "
                + "allcountry"
                + "(_id integer primary key autoincrement,firstcode varchar(100),city_name varchar(100),city_id varchar(100))";
        db.execSQL(sql);
        db.close();
    }

    //存储点赞的一类数据的表
    public static void CreateGoodPoint(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Rows pair an itemID with its itemIndex. Nothing makes itemID unique, so GoodPointExist
        // and CancelGoodPoint act on every row carrying that value.
        String sql = "create table if not exists "
                + "goodpoint"
                + "(_id integer primary key autoincrement,itemID varchar(100),itemIndex varchar(100))";
        db.execSQL(sql);
        db.close();
    }

    //存储已读信息的一类数据的表
    public static void CreateReadMessage(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // The key here is autoid, leaving id free for the message's own identifier. fatherid is
        // the only integer data column; together with id and levels it identifies a read marker in
        // the lookups below.
        String sql = "create table if not exists "
                + "readmessage"
                + "(autoid integer primary key autoincrement,id varchar(1000),state varchar(100),levels varchar(100),fatherid integer)";
        db.execSQL(sql);
        db.close();
    }

    //优惠券存储
    public static void CreateCoupon(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Each coupon is stored whole as a json string under its id. autoid is the key that
        // getCoupon hands out and that CancelCoupon deletes by.
        String sql = "create table if not exists "
                + "coupon"
                + "(autoid integer primary key autoincrement,id varchar(1000),json varchar(1000))";
        db.execSQL(sql);
        db.close();
    }

    //dummy存储
    public static void CreateDummy(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Columns a and b are never written by InsertDummy or updatenDummy, so they stay NULL for
        // rows made there.
        String sql = "create table if not exists "
                + "dummy"
                + "(autoid integer primary key autoincrement,userid varchar(100),id varchar(1000),name varchar(500),address varchar(1000),a varchar(100),b varchar(100))";
        db.execSQL(sql);
        db.close();
    }

    /**
     * 判断该houseID的通知数量记录是否存在
     */
    public static boolean InsertOrUpdate(Context context, String houseID) {

        // Returns true when notics1 already has a row for houseID, so the row can be checked
        // before seeding it with InsetrNotic.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            // houseID is bound as a ? argument. String.valueOf on a null String yields the text
            // "null", so a null houseID looks for a row whose houseID is literally that text.
            String sql = "select houseID from notics1 where houseID=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(houseID)});

            // Only the row count is used; any count above zero, duplicates included, gives true.
            int count = cursor.getCount();

            if (count > 0) {

                result = true;
            } else {

                result = false;
            }
            // Any exception from the query is caught and ignored, leaving result false, so a table
            // that does not exist yet reads as "no row".
            db.close();
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断点赞数据是否存在
     */
    public static boolean GoodPointExist(Context context, String itemID) {

        // Same existence check as InsertOrUpdate, against goodpoint.itemID; select * is used, but
        // only the count is read.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            String sql = "select * from goodpoint where itemID=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(itemID)});

            int count = cursor.getCount();

            if (count > 0) {

                result = true;
            } else {

                result = false;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断存储已读信息的是否已读
     */
    public static boolean readMessageuserIDExist(Context context, String itemID) {

        // Matches on id alone, so a marker stored under any levels or fatherid counts. The next
        // two methods narrow the match.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            String sql = "select * from readmessage where id=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(itemID)});

            int count = cursor.getCount();

            if (count > 0) {

                result = true;
            } else {

                result = false;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断小区消息是否已读
     */
    public static boolean readMessagehouseIDExist(Context context, String houseid, String levels, int fatherid) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            // fatherid is an int, so it is appended as decimal text instead of bound: fatherid 5
            // ends the clause in fatherid=5, and -2 gives fatherid=-2. The two placeholders take
            // id and then levels.
            String sql = "select * from readmessage where id=? and levels=? and fatherid="
                    + fatherid;
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(houseid), String.valueOf(levels)});

            int count = cursor.getCount();

            if (count > 0) {

                result = true;
            } else {

                result = false;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 判断论坛消息是否已读
     */
    public static boolean readMessageforumIDExist(Context context, String forumid, String levels, int fatherid) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            // Same query as readMessagehouseIDExist, so house and forum markers with equal id,
            // levels and fatherid match the same rows.
            String sql = "select * from readmessage where id=? and levels=? and fatherid="
                    + fatherid;
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(forumid), String.valueOf(levels)});

            int count = cursor.getCount();

            if (count > 0) {

                result = true;
            } else {

                result = false;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断Dummy用户是否已添加
     */
    public static boolean dummyExist(Context context, String userid) {

        // True when any dummy row has this userid. This lets a caller choose between InsertDummy
        // and updatenDummy.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        boolean result = false;
        try {
            String sql = "select * from dummy where userid=?";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userid)});

            int count = cursor.getCount();

            if (count > 0) {

                result = true;
            } else {

                result = false;
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }


    /**
     * 初始化通知数量的houseID
     */
    public static void InsetrNotic(Context context, String houseID) {

        // Seeds a notics1 row with all six counters at '0'. The stored houseID is read from
        // MyApplication.user, so that user must be set before calling; this method has no catch,
        // so a failure reaches the caller.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Only houseID is a placeholder; the six '0' literals are text, matching the varchar
        // columns.
        String sql = "insert into notics1(houseID,notic,info,news,choices,near,warmmonent) values("
                + "?"
                + ",'0','0','0','0','0','0')";
        db.execSQL(sql, new Object[]{String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    /**
     * 保存通知数量
     */
    public static void InsetrNotic(Context context, String notic, String info,
                                   String news, String choices, String near, String warmmonent) {

        // Inserts a row with the given counter values under the current user's house ID. No
        // existence check is made, so a second call adds another row for the same house, and later
        // updates then change both rows together.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "insert into notics1(houseID,notic,info,news,choices,near,warmmonent) values(?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{
                String.valueOf(MyApplication.user.getHouseID()),
                String.valueOf(notic),
                String.valueOf(info),
                String.valueOf(news),
                String.valueOf(choices),
                String.valueOf(near), String.valueOf(warmmonent)});
        db.close();
    }

    /**
     * 保存自提信息
     */
    public static void InsertMyselfGood(Context context, String billid, String userid, String jsons) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Writes billID, userID and the jsons payload into myselfgood1, the table that
        // getMyselfGood reads and CancelMyselfGood deletes from.
        String sql = "insert into myselfgood1(billID,userID,jsons) values(?,?,?)";
        db.execSQL(sql, new Object[]{
                String.valueOf(billid),
                String.valueOf(userid),
                String.valueOf(jsons)});
        db.close();
    }

    /**
     * 存储点赞的一类数据
     */
    public static void InsertGoodPoint(Context context, String itemID, String itemIndex) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Nothing here stops a second row for the same itemID; GoodPointExist reports true either
        // way.
        String sql = "insert into goodpoint(itemID,itemIndex) values(?,?)";
        db.execSQL(sql, new Object[]{
                String.valueOf(itemID),
                String.valueOf(itemIndex)});
        db.close();
    }

    /**
     * 存储已读的消息
     */
    public static void InsertReadMessage(Context context, String itemID, String state, String levels, int fatherID) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // fatherID is appended as decimal text, so 12 gives values(?,?,?,12). The three strings
        // fill the placeholders in the order id, state, levels.
        String sql = "insert into readmessage(id,state,levels,fatherid) values(?,?,?,"
                + fatherID
                + ")";
        db.execSQL(sql, new Object[]{
                String.valueOf(itemID),
                String.valueOf(state),
                String.valueOf(levels)});
        db.close();
    }

    /**
     * 存储优惠券
     */
    public static void InsertCoupon(Context context, String billID, String json) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // billID goes into the id column. The generated autoid is what getCoupon later returns
        // under the key id.
        String sql = "insert into coupon(id,json) values(?,?)";
        db.execSQL(sql, new Object[]{
                String.valueOf(billID),
                String.valueOf(json)});
        db.close();
    }

    /**
     * 存储dummy用户
     */
    public static void InsertDummy(Context context, String userID, String uid, String name, String address) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // userID fills the owner column used by dummyExist, getDummy, updatenDummy and
        // CancelDummy, and uid goes into id.
        String sql = "insert into dummy(userid,id,name,address) values(?,?,?,?)";
        db.execSQL(sql, new Object[]{
                String.valueOf(userID),
                String.valueOf(uid),
                String.valueOf(name),
                String.valueOf(address)});
        db.close();
    }


    public static void updateNotic(Context context, String notic, String info,
                                   String news, String choices, String near, String warmmonent) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Overwrites all six counters of every notics1 row whose houseID equals the current user's
        // house ID. The six values are bound first and houseID last, matching the placeholder
        // order.
        String sql = "update notics1 set notic=?, info=?"
                + ", news=?, choices=?"
                + ", near=?, warmmonent=? where houseID=?";
        db.execSQL(sql, new Object[]{String.valueOf(notic), String.valueOf(info),
                String.valueOf(news), String.valueOf(choices),
                String.valueOf(near), String.valueOf(warmmonent),
                String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    public static void updateNotic(Context context, String notic) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Changes only the notic counter for the current house. The following methods do the same
        // for info, news, choices, near and warmmonent, one column each.
        String sql = "update notics1 set notic=? where houseID=?";
        db.execSQL(sql, new Object[]{String.valueOf(notic),
                String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    public static void updateInfo(Context context, String info) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "update notics1 set info=? where houseID=?";
        db.execSQL(sql, new Object[]{String.valueOf(info),
                String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    public static void updatenNews(Context context, String news) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "update notics1 set news=? where houseID=?";
        db.execSQL(sql, new Object[]{String.valueOf(news),
                String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    public static void updatenChoices(Context context, String choices) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "update notics1 set choices=? where houseID=?";
        db.execSQL(sql, new Object[]{String.valueOf(choices),
                String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    public static void updatenNear(Context context, String near) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "update notics1 set near=? where houseID=?";
        db.execSQL(sql, new Object[]{String.valueOf(near),
                String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    public static void updatenWarmmonent(Context context, String warmmonent) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "update notics1 set warmmonent=? where houseID=?";
        db.execSQL(sql, new Object[]{String.valueOf(warmmonent),
                String.valueOf(MyApplication.user.getHouseID())});
        db.close();
    }

    /**
     * Rewrites id, name and address on this userID's rows. The where clause says userID while the
     * column was created as userid; SQLite column names are case-insensitive, so they match.
     */
    public static void updatenDummy(Context context, String userID, String uid, String name, String address) {
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        String sql = "update dummy set id=?, name=?, address=?"
                + " where userID =?";
        db.execSQL(sql, new Object[]{String.valueOf(uid), String.valueOf(name), String.valueOf(address),
                String.valueOf(userID)});
        db.close();
    }

    /**
     * 选择自提物品并删除
     */
    public static void CancelMyselfGood(Context context, String id) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Deletes by the _id key that getMyselfGood returns under the map key id. The bound string
        // is compared with an INTEGER PRIMARY KEY column, so SQLite converts a numeric string such
        // as "4" to 4 and row 4 matches.
        String sql = "delete from myselfgood1 where _id =?";
        db.execSQL(sql, new Object[]{String.valueOf(id)});
        db.close();
    }

    /**
     * 删除点赞的一类数据
     */
    public static void CancelGoodPoint(Context context, String id) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Removes every row with this itemID, so duplicates left by repeated InsertGoodPoint calls
        // go in one step.
        String sql = "delete from goodpoint where itemID =?";
        db.execSQL(sql, new Object[]{String.valueOf(id)});
        db.close();
    }

    /**
     * 删除优惠券
     */
    public static void CancelCoupon(Context context, String id) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // id is the autoid value from getCoupon, not the coupon's stored id; the same integer
        // conversion turns a string like "3" into key 3.
        String sql = "delete from coupon where autoid =?";
        db.execSQL(sql, new Object[]{String.valueOf(id)});
        db.close();
    }

    /**
     * 删除全部点赞数据
     */
    public static void CancelGoodPointAll(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // No where clause, so every liked item is cleared.
        String sql = "delete from goodpoint";
        db.execSQL(sql);
        db.close();
    }

    /**
     * 删除Dummy用户
     */
    public static void CancelDummy(Context context, String userid) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        // Deletes every dummy row owned by userid.
        String sql = "delete from dummy where userid=?";
        db.execSQL(sql, new Object[]{String.valueOf(userid)});
        db.close();
    }

    /**
     * Reads every bill2 row into one map per row, keyed by column name except _id, which becomes
     * id. The helper is not built from context here, so another method must have set
     * databasehelper first; otherwise the exception is caught and an empty list is returned.
     */
    public static List<HashMap<String, String>> getdata(Context context) {

        List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        try {
            db = databasehelper.getReadableDatabase();

            String sql = "select * from bill2";
            Cursor c = db.rawQuery(sql, null);
            Log.i("c长度", c.getCount() + "");
            // moveToNext starts before the first row, so each row is visited once, and an empty
            // result leaves the list empty.
            while (c.moveToNext()) {
                // getColumnIndex returns -1 for a name that is not in the result, and the read
                // then throws. The catch returns the rows already added.
                int id = c.getInt(c.getColumnIndex("_id"));
                String msg = c.getString(c.getColumnIndex("msg"));
                String billid = c.getString(c.getColumnIndex("billid"));
                String billno = c.getString(c.getColumnIndex("billno"));
                String Atm = c.getString(c.getColumnIndex("Atm"));
                String CompayID = c.getString(c.getColumnIndex("CompayID"));
                String CompayName = c.getString(c.getColumnIndex("CompayName"));
                String PayType = c.getString(c.getColumnIndex("PayType"));
                String address = c.getString(c.getColumnIndex("address"));
                String isupload = c.getString(c.getColumnIndex("isupload"));
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("id", String.valueOf(id));
                data.put("msg", msg);
                data.put("billid", billid);
                data.put("billno", billno);
                data.put("Atm", Atm);
                data.put("CompayID", CompayID);
                data.put("CompayName", CompayName);
                data.put("PayType", PayType);
                data.put("address", address);
                data.put("isupload", isupload);
                datas.add(data);
            }
            // Any failure skips these closes and returns whatever rows were already collected.
            c.close();
            db.close();
        } catch (Exception e) {
        }

        return datas;
    }

    /**
     * 列出自提的信息
     */
    public static List<HashMap<String, String>> getMyselfGood(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        try {
            String sql = "select * from myselfgood1";
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                // Each map carries _id under the key id, for CancelMyselfGood, and the jsons
                // column under the key json.
                int id = c.getInt(c.getColumnIndex("_id"));
                String json = c.getString(c.getColumnIndex("jsons"));
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("id", String.valueOf(id));
                data.put("json", json);
                datas.add(data);
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }

        return datas;
    }

    /**
     * 列出优惠券
     */
    public static List<HashMap<String, String>> getCoupon(Context context) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        try {
            String sql = "select * from coupon";
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                // autoid, not the stored id, is exposed as id, so CancelCoupon can delete exactly
                // this row.
                int id = c.getInt(c.getColumnIndex("autoid"));
                String json = c.getString(c.getColumnIndex("json"));
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("id", String.valueOf(id));
                data.put("json", json);
                datas.add(data);
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }

        return datas;
    }

    /**
     * 列出已读信息的id
     */
    public static List<String> getReadMessage(Context context, String levels, int fatherid) {

        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<String> datas = new ArrayList<String>();
        try {
            // Lists the id of every marker with these levels and fatherid; for example, levels "2"
            // and fatherid 7 select rows with levels='2' and fatherid=7. There is no order by, so
            // rows come in whatever order SQLite returns.
            String sql = "select * from readmessage where levels=? and fatherid=" + fatherid;
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(levels)});
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex("id"));
                datas.add(id);
            }
            db.close();
            c.close();
        } catch (Exception e) {
        }

        return datas;
    }

    /**
     * 获取对应的自增id
     */
    public static int getautoId(Context context, String itemid) {

        // Unlike the existence checks, there is no try/catch here, so a query failure reaches the
        // caller.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        int autoID = 0;
        String sql = "select * from readmessage where id=?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(itemid)});
        // The loop keeps overwriting autoID: with matches, the result is the autoid of the last
        // row the cursor yields (rows with autoid 3 then 8 give 8); with none, it stays 0.
        while (c.moveToNext()) {
            int aid = c.getInt(c.getColumnIndex("autoid"));
            autoID = aid;
        }
        db.close();
        c.close();

        return autoID;
    }

    /**
     * 获取对应的自增id
     */
    public static int gethouseautoId(Context context, String itemid, String levels, int fatherid) {

        // Matches on id, levels and fatherid, like readMessagehouseIDExist. A result of 0 means no
        // match, since autoincrement keys start at 1 and the inserts here never set autoid.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        int autoID = 0;
        String sql = "select * from readmessage where id=? and levels=? and fatherid=" + fatherid;
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(itemid), String.valueOf(levels)});
        while (c.moveToNext()) {
            int aid = c.getInt(c.getColumnIndex("autoid"));
            autoID = aid;
        }
        db.close();
        c.close();

        return autoID;
    }

    /**
     * 列出指定用户的Dummy
     */
    public static List<HashMap<String, String>> getDummy(Context context, String userid) {

        // Returns one map per dummy row owned by userid, with keys uid, name and address; the
        // userid itself is not copied into the maps. There is no catch, so a failure reaches the
        // caller.
        databasehelper = new DBHelper(context);
        db = databasehelper.getReadableDatabase();
        List<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
        String sql = "select * from dummy where userid=?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userid)});
        while (c.moveToNext()) {
            String uid = c.getString(c.getColumnIndex("id"));
            String name = c.getString(c.getColumnIndex("name"));
            String address = c.getString(c.getColumnIndex("address"));
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("uid", uid);
            data.put("name", name);
            data.put("address", address);
            datas.add(data);
        }
        db.close();
        c.close();

        return datas;
    }

}
