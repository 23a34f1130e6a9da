/*
 * Holds one process-wide DatabaseHelper and gives create, read, update and delete operations for
 * items, their options (details) and the choice records. Every method gets a database from the
 * helper, checks isOpen, and then binds values through ContentValues or string arguments. Read
 * methods map cursor rows to model objects by column name. init must run before any other call,
 * because helper is static and is assigned only there. DecisionRepository's constructor does this.
 * The read methods swallow exceptions and return whatever they collected before the failure,
 * either a partial or empty list, or null.
 */
package com.lordavia.makedecision.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理器
 */
public class DatabaseManager {

    /**
     * Created when the class loads, so getInstance never returns null. helper, by contrast, stays
     * null until init is called.
     */
    static DatabaseManager instance = new DatabaseManager();
    private static DatabaseHelper helper;

    /**
     * Each call replaces helper with a new DatabaseHelper built from the given context.
     */
    public static void init(Context context) {
        helper = new DatabaseHelper(context);
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    /**
     * 插入主题
     */
    public void insertItem(DecisionItem item) {
        // The first getWritableDatabase or getReadableDatabase call creates the file and runs
        // DatabaseHelper.onCreate.
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("m_decision_item_content", item.getContent());
            // The row id returned by insert is discarded, so item's id is left unset. The new id
            // can be seen only by reading the items back with getAllItems.
            database.insert("t_lordavia_decision_item", null, values);
        }
    }

    /**
     * 插入条目
     */
    public void insertDetails(DecisionDetails details) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("m_decision_details_content", details.getContent());
            // m_decision_details_isspe is not written here, so a new option's flag stays NULL
            // until updateDetailsSpecial sets it.
            values.put("m_decision_details_content_itemid", details.getItemId());
            // insert returns the new row id as a long, or -1 on failure. It is cast to int and
            // stored back on details so the caller's object carries its database id.
            details.setDetailsId((int) database.insert("t_lordavia_decision_details", null, values));
        }
    }

    /**
     * 根据itemId获取条目列表
     */
    public List<DecisionDetails> getDetailsByItemId(int itemid) {
        SQLiteDatabase database = helper.getReadableDatabase();
        List<DecisionDetails> list = new ArrayList<DecisionDetails>();
        if (database.isOpen()) {
            String sql = "select * from t_lordavia_decision_details where m_decision_details_content_itemid  = ? ";
            // The item id is bound as a string argument, for example 5 becomes "5", which keeps it
            // out of the SQL text.
            String select[] = new String[]{"" + itemid};
            Cursor cursor = database.rawQuery(sql, select);
            // An exception ends the loop silently, and the list keeps the rows already read. The
            // cursor is closed in finally in every case.
            try {
                while (cursor.moveToNext()) {
                    DecisionDetails details = new DecisionDetails();
                    details.setDetailsId(cursor.getInt(
                            cursor.getColumnIndex("m_decision_details_id")));
                    details.setContent(cursor.getString(
                            cursor.getColumnIndex("m_decision_details_content")));
                    details.setItemId(cursor.getInt(
                            cursor.getColumnIndex("m_decision_details_content_itemid")));
                    details.setSpecial(cursor.getInt(
                            cursor.getColumnIndex("m_decision_details_isspe")));
                    list.add(details);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 取出所有Items
     */
    public List<DecisionItem> getAllItems() {
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = null;
        List<DecisionItem> list = new ArrayList<DecisionItem>();
        if (database.isOpen()) {
            String sql = "select * from t_lordavia_decision_item";
            // The query has no placeholders, so an empty argument array is passed.
            String select[] = new String[]{};
            try {
                cursor = database.rawQuery(sql, select);
                while (cursor.moveToNext()) {
                    DecisionItem item = new DecisionItem();
                    item.setId(cursor.getInt(
                            cursor.getColumnIndex("m_decision_item_id")));
                    item.setContent(cursor.getString(
                            cursor.getColumnIndex("m_decision_item_content")));
                    list.add(item);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    //删除选择题
    public void deleteItem(int itemId) {

        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            // Deletes the item row, then every option whose itemid matches, because the schema has
            // no cascading delete. Records are not touched.
            database.delete("t_lordavia_decision_item",
                    "m_decision_item_id = ?",
                    new String[]{"" + itemId});
            database.delete("t_lordavia_decision_details",
                    "m_decision_details_content_itemid = ?",
                    new String[]{"" + itemId});
        }

    }

    //删除选择详情子项
    public void deleteDetails(int detailsId) {

        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            // Deletes one option by its own id. The other options of the same item and the special
            // flags they hold are unchanged.
            database.delete("t_lordavia_decision_details",
                    "m_decision_details_id = ?",
                    new String[]{"" + detailsId});
        }
    }

    //更新选择特殊项
    public void updateDetailsSpecial(int itemId, int detailsId, int special) {

        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {

            // Works in two steps. First it clears the flag on every option of the item, then it
            // sets the flag only on the row matching both detailsId and itemId. Example: item 3
            // has options 10, 11 and 12, and the call is (3, 11, 1). The result is 10→0, 11→1,
            // 12→0. With special 0, or a detailsId that belongs to another item, all flags of item
            // 3 end up 0.
            ContentValues values = new ContentValues();
            values.put("m_decision_details_isspe", 0);
            database.update("t_lordavia_decision_details", values
                    , "m_decision_details_content_itemid=?",
                    new String[]{String.valueOf(itemId)});
            values.clear();
            values.put("m_decision_details_isspe", special);
            database.update("t_lordavia_decision_details", values
                    , "m_decision_details_id =? and m_decision_details_content_itemid=?",
                    new String[]{String.valueOf(detailsId), String.valueOf(itemId)});
        }
    }

    //根据id取出item内容
    public String getItemContent(int itemId) {

        // s stays null when the database is not open or no row has that id.
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = null;
        String s = null;
        if (database.isOpen()) {
            try {
                cursor = database.rawQuery("select * from t_lordavia_decision_item where m_decision_item_id  = ? ",
                        new String[]{"" + itemId});
                // The id is the primary key, so at most one row matches and only the first is
                // read.
                if (cursor.moveToNext()) {
                    Log.e("DBManager", "getDetailsByDetailsId: ");
                    s =
                            cursor.getString(
                                    cursor.getColumnIndex("m_decision_item_content"));
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return s;
    }

    //更新选择内容
    public void updateItemContent(int itemId, String content) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("m_decision_item_content", content);
            // An id that matches no row updates nothing, and no error is raised.
            database.update("t_lordavia_decision_item", values
                    , "m_decision_item_id =?",
                    new String[]{String.valueOf(itemId)});
        }

    }

    //更新子面板内容
    public void updateDetailsContent(int detailsId, String content) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("m_decision_details_content", content);
            database.update("t_lordavia_decision_details", values
                    , "m_decision_details_id =?",
                    new String[]{String.valueOf(detailsId)});
        }
    }

    /**
     * 插入选择记录
     */
    public void insertRecord(DecisionRecord record) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues values = new ContentValues();
            // time goes into an INTEGER column as a long. getAllRecords reads it back with getLong
            // and sorts by it.
            values.put("m_decision_record_time", record.getTime());
            values.put("m_decision_record_event", record.getEvent());
            values.put("m_decision_record_choose", record.getChoose());
            values.put("m_decision_record_choose_type",
                    record.getChooseType());
            database.insert("t_lordavia_decision_record", null,
                    values);
        }
    }

    /**
     * 取出所有Records
     */
    public List<DecisionRecord> getAllRecords() {
        SQLiteDatabase database = helper.getReadableDatabase();
        List<DecisionRecord> list = new ArrayList<DecisionRecord>();
        if (database.isOpen()) {
            // Newest first: descending order of m_decision_record_time.
            String sql = "select * from t_lordavia_decision_record order by m_decision_record_time desc";
            String select[] = new String[]{};
            Cursor cursor = database.rawQuery(sql, select);
            try {
                while (cursor.moveToNext()) {
                    DecisionRecord record = new DecisionRecord();
                    record.setId(cursor.getInt(
                            cursor.getColumnIndex("m_decision_record_id")));
                    record.setTime(cursor.getLong(
                            cursor.getColumnIndex("m_decision_record_time")));
                    record.setEvent(cursor.getString(
                            cursor.getColumnIndex("m_decision_record_event")));
                    record.setChoose(cursor.getString(
                            cursor.getColumnIndex("m_decision_record_choose")));
                    record.setChooseType(cursor.getString(
                            cursor.getColumnIndex("m_decision_record_choose_type")));
                    list.add(record);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    public void clearRecords() {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            // Removes every row of the record table. Because the ids are AUTOINCREMENT, SQLite
            // does not hand out the old ids again.
            String sql = "delete from t_lordavia_decision_record";
            database.execSQL(sql);
        }
    }

    public void deleteRecord(int recordId) {
        SQLiteDatabase database = helper.getWritableDatabase();
        if (database.isOpen()) {
            // Deletes a single record by id. An unknown id deletes nothing.
            database.delete("t_lordavia_decision_record",
                    "m_decision_record_id = ?",
                    new String[]{"" + recordId});
        }
    }

}
