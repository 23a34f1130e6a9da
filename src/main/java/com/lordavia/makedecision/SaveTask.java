/*
 * Saves one DecisionRecord through DecisionRepository on an AsyncTask background thread, so the
 * database write stays off the UI thread. The caller builds the task with the record and then
 * calls execute(); any execute arguments are ignored.
 */
package com.lordavia.makedecision;

import android.os.AsyncTask;

import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionRecord;

public class SaveTask extends AsyncTask {

    private DecisionRecord decisions;
    @Override
    protected Object doInBackground(Object[] params) {
        return saveDecisions(params);
    }

    public SaveTask(DecisionRecord decisions) {
        this.decisions = decisions;
    }

    /**
     * Writes the record held by the task and always returns true; the params passed in are not
     * used.
     */
    protected Boolean saveDecisions(Object... params) {
        DecisionRepository.getInstance().addRecord(decisions);
        return true;
    }
}
