package com.lordavia.makedecision.model;

/**
 * One row of t_lordavia_decision_record. The database assigns id on insert. time is stored as
 * INTEGER, and getAllRecords sorts by it newest first.
 */
public class DecisionRecord extends BaseModel {

    //选择Record的id
    int id;

    //选择的时间
    private long time;

    //选择题的名称
    private String event;

    //选择的结果
    private String choose;

    //选择结果的属性
    private String chooseType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getChooseType() {
        return chooseType;
    }

    public void setChooseType(String chooseType) {
        this.chooseType = chooseType;
    }
}
