package com.pririza.mytask.Model;

/**
 * One task of the local store, in the column order of SQl_Db: id, note, date, time, crud_id and
 * task_type.
 */
public class EventModel {

    private int id;
    private String note, date, time, crud_id, task_type;

    public EventModel() {
    }

    public EventModel(int id, String note, String date, String time, String crud_id, String task_type) {
        this.id = id;
        this.note = note;
        this.date = date;
        this.time = time;
        this.crud_id = crud_id;
        this.task_type = task_type;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCrud_id() {
        return crud_id;
    }

    public String getTask_type() {
        return task_type;
    }
}
