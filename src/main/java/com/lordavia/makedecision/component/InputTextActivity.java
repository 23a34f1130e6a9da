/*
 * Edits one line of text for a decision list or one of its entries, and picks the action from the
 * title string passed in the "addtion_data" extra. On confirm, non-empty text is written through
 * DecisionRepository: it adds a list, adds an entry, renames a list or renames an entry. A wrapper
 * is then posted on EventBus so subscribers can refresh, and the screen closes. Empty text or
 * cancel closes without saving, while a duplicate entry keeps the screen open.
 */
package com.lordavia.makedecision.component;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.ModelWrappers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputTextActivity extends AppCompatActivity {

    EditText inputEditText;
    /**
     * Title from the intent; it both labels the screen and picks the branch in clickView.
     */
    String additionData;
    String showData;
    TextView titleView;
    int itemId;
    int detailsId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text);
        EventBus.getDefault().register(this);
        initViews();
        additionData = getIntent().getStringExtra("addtion_data");
        titleView.setText(additionData);
        findViewById(R.id.ll_input).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    private void initViews() {
        inputEditText = findViewById(R.id.et_text);
        titleView = findViewById(R.id.tv_title);
        showData = getIntent().getStringExtra("show_data");
        inputEditText.setText(showData);
        // Needs the "show_data" extra: its text is preloaded and the cursor is placed at its end,
        // e.g. "Lunch" puts the cursor at index 5.
        inputEditText.setSelection(showData.length());
    }

    public void clickView(View v) {
        String text = inputEditText.getText().toString();
        switch (v.getId()) {
            case R.id.btnCancle:
                finish();
                break;
            case R.id.confirm:
                DecisionItem item;
                if (!TextUtils.isEmpty(text)) {
                    // Branches compare additionData with resource strings in order; any title that
                    // matches none of the first three falls to the last branch, which renames an
                    // entry.
                    if (additionData.equals(getResources().getString(R.string.input_text_list))) {
                        item = new DecisionItem();
                        item.setContent(text);
                        DecisionRepository.getInstance().addItem(item);
                        List<DecisionItem> items = DecisionRepository.getInstance().getItems();
                        EventBus.getDefault().post(new ModelWrappers.ItemsListWrapper(items));
                    } else if (additionData.equals(getString(R.string.input_text_item))) {
                        // Reads the owning list's id from the intent; it is -1 if the extra is
                        // absent.
                        itemId = getIntent().getIntExtra("addtion_itemid", -1);
                        List<DecisionDetails> details = DecisionRepository.getInstance().getDetails(itemId);
                        // The duplicate check is an exact string match against the list's existing
                        // entries; a match shows a toast and returns before finish(), so the user
                        // can change the text.
                        for (int i = 0; i < details.size(); i++) {
                            if (text.equals(details.get(i).getContent())) {
                                Toast.makeText(this, getString(R.string.details_has_exist), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        DecisionDetails d = new DecisionDetails();
                        d.setItemId(itemId);
                        d.setContent(inputEditText.getText().toString());
                        d.setSpecial(0);
                        DecisionRepository.getInstance().addDetails(d);
                        // Appends the new entry to the list already loaded, so the posted list
                        // includes it without reading the repository again.
                        details.add(d);
                        EventBus.getDefault().post(new ModelWrappers.DetailsListWrapper(details));
                    } else if(additionData.equals(getString(R.string.modify_list))){
                        itemId = getIntent().getIntExtra("addtion_itemid", -1);
                        DecisionRepository.getInstance().updateItemContent(itemId, text);
                        EventBus.getDefault().post(new ModelWrappers.StringWrapper(text));
                        // Posts the new name, then an items list wrapper holding an empty list.
                        EventBus.getDefault().post(new ModelWrappers.ItemsListWrapper(new ArrayList<DecisionItem>()));
                    }else {
                        // Updates the entry by its own id, then reloads every entry of the owning
                        // list so subscribers get the stored contents.
                        detailsId = getIntent().getIntExtra("addtion_detailsid", -1);
                        itemId = getIntent().getIntExtra("addtion_itemid", -1);
                        DecisionRepository.getInstance().updateDetailsContent(detailsId, text);
                        List<DecisionDetails> details = DecisionRepository.getInstance().getDetails(itemId);
                        EventBus.getDefault().post(new ModelWrappers.DetailsListWrapper(details));
                    }
                }
                // Also reached for empty text, so a blank confirm closes without changes.
                finish();
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(boolean submit) {

    }

}
