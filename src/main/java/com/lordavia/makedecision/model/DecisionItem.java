/*
 * One row of the item table. toString returns only the content, which is null until setContent is
 * called.
 */
package com.lordavia.makedecision.model;

public class DecisionItem {

    //选择的Item的id
    int id;

    //选择题的内容
    String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }
}
