/*
 * Gives the rest of the app one access point to the database. Each method forwards to the
 * DatabaseManager singleton with its arguments unchanged. The repository is a lazily created
 * singleton. Its constructor passes the application context from MyApp to DatabaseManager.init, so
 * the first getInstance call is what makes the manager usable.
 */
package com.lordavia.makedecision.db;

import com.lordavia.makedecision.MyApp;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionRecord;

import java.util.List;

public class DecisionRepository {
    /**
     * Stays null until the first getInstance call.
     */
    private static DecisionRepository instance;

    /**
     * The constructor is public, and every call to it gives DatabaseManager a new DatabaseHelper.
     */
    public DecisionRepository() {
        // 初始化数据库管理器
        DatabaseManager.init(MyApp.getInstance());
    }

    public static DecisionRepository getInstance() {
        if (instance == null) {
            instance = new DecisionRepository();
        }
        return instance;
    }

    /**
     * The item's id is not filled in afterwards, unlike addDetails.
     */
    public void addItem(DecisionItem item) {
        DatabaseManager.getInstance().insertItem(item);
    }

    public void addRecord(DecisionRecord record) {
        DatabaseManager.getInstance().insertRecord(record);
    }

    public String getItemContent(int itemId) {
        return DatabaseManager.getInstance().getItemContent(itemId);
    }

    public void updateItemContent(int itemId, String content) {
        DatabaseManager.getInstance().updateItemContent(itemId, content);
    }

    /**
     * At most one option of itemId keeps a nonzero flag after this call.
     */
    public void updateDetailsSpecial(int itemId, int detailsId, int special) {
        DatabaseManager.getInstance().updateDetailsSpecial(itemId, detailsId, special);
    }

    public void updateDetailsContent(int detailsId, String content) {
        DatabaseManager.getInstance().updateDetailsContent(detailsId, content);
    }

    public void deleteItem(int itemId) {
        DatabaseManager.getInstance().deleteItem(itemId);
    }

    public List<DecisionRecord> getRecords() {
        return DatabaseManager.getInstance().getAllRecords();
    }

    public void clearRecords() {
        DatabaseManager.getInstance().clearRecords();
    }

    public void deleteRecord(int recordId) {
        DatabaseManager.getInstance().deleteRecord(recordId);
    }

    public void deleteDetails(int detailsId) {
        DatabaseManager.getInstance().deleteDetails(detailsId);
    }

    public List<DecisionItem> getItems() {
        return DatabaseManager.getInstance().getAllItems();
    }
    
    /**
     * On return, details holds the id assigned by the database, or -1 if the insert failed.
     */
    public void addDetails(DecisionDetails details) {
        DatabaseManager.getInstance().insertDetails(details);
    }
    
    /**
     * Returns an empty list when the item has no options.
     */
    public List<DecisionDetails> getDetails(int itemId) {
        return DatabaseManager.getInstance().getDetailsByItemId(itemId);
    }
}
