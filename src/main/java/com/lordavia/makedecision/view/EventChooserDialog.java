/*
 * Builds one dialog from a single layout and shows only the parts each caller asks for through the
 * setters. OK runs the confirm listener and then dismisses, cancel only dismisses, a tapped event
 * row runs the event listener and then dismisses, and a roll in the dice legend dismisses. Every
 * one of these paths ends in dismiss, so the result listener set on the dismiss hook runs after
 * each of them. Listeners live in fields and are read when a tap happens, so they can be set
 * before or after the setters that show the parts.
 */
package com.lordavia.makedecision.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.adapter.DiceAdapter;
import com.lordavia.makedecision.adapter.SimpleListAdapter;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItemWithDetails;

import java.util.List;

/**
 * The dialog every page uses. Each part starts hidden and the setters show the part of their use:
 * setAddMode for an input (true) or a confirmation (false), setDecisionGroups for the event
 * chooser, showResult for a result and setDetails for the dice legend.
 */
public class EventChooserDialog extends Dialog {
    private TextView titleView;
    private EditText inputText;
    private TextView resultView;
    private RecyclerView listView;
    private View buttons;
    private View cancelButton;
    /**
     * Only reported back through isAddMode; nothing inside the dialog reads it.
     */
    private boolean addMode;
    /**
     * The three listeners may stay null, and each call site checks for null before invoking one.
     */
    private OnConfirmListener confirmListener;
    private OnEventSelectListener eventSelectListener;
    private OnResultListener resultListener;

    /**
     * requestWindowFeature has to come before setContentView, because window features can no
     * longer be requested once content is set. The list gets its LinearLayoutManager here because
     * setDecisionGroups and setDetails both reuse this same RecyclerView.
     */
    public EventChooserDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_event_chooser);
        titleView = findViewById(R.id.tv_dialog_title);
        inputText = findViewById(R.id.et_dialog_input);
        resultView = findViewById(R.id.tv_dialog_result);
        listView = findViewById(R.id.recy_dialog_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        buttons = findViewById(R.id.ll_dialog_buttons);
        cancelButton = findViewById(R.id.btn_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The confirm listener runs before dismiss, so it can still read getContent while the
        // dialog is open.
        findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });
        // The result listener is hooked to dismissal rather than to OK, so it also runs when the
        // dialog closes through cancel, an event tap or a dice roll.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultListener != null) {
                    resultListener.onResult();
                }
            }
        });
    }

    /**
     * The text goes into the layout's own title view, because the constructor removed the window's
     * title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the text field; false only asks to confirm.
     */
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
        inputText.setVisibility(addMode ? View.VISIBLE : View.GONE);
        // Both modes show the button row with cancel. showResult hides cancel, so calling
        // setAddMode after showResult brings cancel back.
        buttons.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    public boolean isAddMode() {
        return addMode;
    }

    public void setContent(String content) {
        inputText.setText(content);
        // Moves the cursor past the last character, so typing adds to the prefilled text.
        inputText.setSelection(inputText.length());
    }

    public String getContent() {
        return inputText.getText().toString();
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Lists the events; a tap hands the event to the listener and closes the dialog.
     */
    public void setDecisionGroups(List<DecisionItemWithDetails> events) {
        // A new adapter is created on every call and replaces whatever the list held before,
        // including a dice legend.
        SimpleListAdapter adapter = new SimpleListAdapter(events, getContext());
        adapter.setItemClickListener(new SimpleListAdapter.OnSimpleItemClickListener() {
            @Override
            public void onItemClick(DecisionItemWithDetails event) {
                if (eventSelectListener != null) {
                    eventSelectListener.onEventSelect(event);
                }
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    public void setOnEventSelectListener(OnEventSelectListener eventSelectListener) {
        this.eventSelectListener = eventSelectListener;
    }

    /**
     * Shows the chosen option; closing the dialog calls the result listener, when one is set.
     */
    public void showResult(String result) {
        resultView.setText(result);
        resultView.setVisibility(View.VISIBLE);
        buttons.setVisibility(View.VISIBLE);
        // With cancel gone, OK is the only way out through the buttons. Without a confirm
        // listener, OK only dismisses, and the dismissal then calls the result listener. This is
        // the one setter that also shows the dialog.
        cancelButton.setVisibility(View.GONE);
        show();
    }

    public void setOnResultListener(OnResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Lists the options with their dice points; tapping one closes the legend.
     */
    public void setDetails(List<DecisionDetails> details) {
        // The roll listener only dismisses the dialog; the adapter decides when it fires.
        DiceAdapter adapter = new DiceAdapter(getContext(), details);
        adapter.setOnRollListener(new DiceAdapter.OnRollListener() {
            @Override
            public void onRoll() {
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnEventSelectListener {
        void onEventSelect(DecisionItemWithDetails event);
    }

    public interface OnResultListener {
        void onResult();
    }
}
