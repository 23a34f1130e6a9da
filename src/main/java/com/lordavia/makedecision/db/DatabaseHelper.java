/*
 * Creates the app's SQLite database file and its three tables: decision items, the options of each
 * item, and a history of choices made. The schema version is fixed at 1, and all table and column
 * names here must match the strings used in DatabaseManager.
 */
package com.lordavia.makedecision.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 继承系统SQLiteOpenHelper类，调用父类构造器
     */
    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper calls onCreate only when this database file does not exist yet, so
        // changes to the CREATE statements do not reach already installed databases unless the
        // version number changes.
        super(context, "com_lordavia_makedecision.db", null, 1);
    }

    /**
     * 创建db主题表
     * 创建db条目表
     * 创建db选择记录表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("DBOpenHelper", "onCreate: "+"数据库创建");
        db.execSQL("CREATE TABLE t_lordavia_decision_item(" +
                "m_decision_item_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "m_decision_item_content TEXT" +
                ");");
        // Options point at their item only through m_decision_details_content_itemid, with no
        // foreign key. DatabaseManager.deleteItem therefore deletes the options itself.
        db.execSQL("CREATE TABLE t_lordavia_decision_details(" +
                "m_decision_details_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "m_decision_details_content TEXT," +
                "m_decision_details_isspe INTEGER," +
                "m_decision_details_content_itemid INTEGER" +
                ");"
        );
        // A record stores the event and the chosen option as text rather than ids. Deleting items
        // or options leaves existing records readable.
        db.execSQL("CREATE TABLE t_lordavia_decision_record(" +
                "m_decision_record_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "m_decision_record_time INTEGER," +
                "m_decision_record_event TEXT," +
                "m_decision_record_choose TEXT," +
                "m_decision_record_choose_type TEXT" +
                ");"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
