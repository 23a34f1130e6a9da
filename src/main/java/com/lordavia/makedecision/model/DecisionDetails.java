/*
 * Plain data holder for one option. insertDetails writes its content and itemId and sets detailsId
 * from the insert result. getDetailsByItemId fills all four fields from a row.
 */
package com.lordavia.makedecision.model;

/**
 * One option row of t_lordavia_decision_details. itemId holds the id of the DecisionItem this
 * option belongs to.
 */
public class DecisionDetails extends BaseModel {

    //选择题详情子项的id
    int detailsId;

    //选择详情
    String content;

    //选择条目的id
    int itemId;

    //是否设置为特殊
    int special;

    /**
     * Mirrors m_decision_details_isspe. That column is NULL until updateDetailsSpecial sets it,
     * and updateDetailsSpecial leaves at most one option per item nonzero.
     */
    public int getSpecial() {
        return special;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public int getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(int detailsId) {
        this.detailsId = detailsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Prints special under the label isSpe, matching the column name.
     */
    @Override
    public String toString() {
        return "Details{" +
                "detailsId=" + detailsId +
                ", detailsContent='" + content + '\'' +
                ", itemId=" + itemId +
                ", isSpe=" + special +
                '}';
    }
}
