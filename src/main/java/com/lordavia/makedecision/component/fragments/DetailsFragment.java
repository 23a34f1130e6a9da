/*
 * Shows the details of one decision item as an editable list. The user can mark one detail as the
 * liked choice, check one detail for deletion, and then open a decision screen. initView loads the
 * details and the item title from DecisionRepository and must run before initData, which builds
 * the adapter and the listeners from them. All edits go through a single EventChooserDialog, whose
 * action depends on editMode; the button or row that opens the dialog sets editMode. Changes are
 * written to the repository and then posted on EventBus as wrappers, which this fragment receives
 * itself to refresh its list or title. The liked choice reaches the database flag only through
 * saveSelection.
 */
package com.lordavia.makedecision.component.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.adapter.DetailsEditAdapter;
import com.lordavia.makedecision.component.BackHandledFragment;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.ModelWrappers.DetailsListWrapper;
import com.lordavia.makedecision.model.ModelWrappers.EmptyModel;
import com.lordavia.makedecision.model.ModelWrappers.IntWrapper;
import com.lordavia.makedecision.model.ModelWrappers.ItemsListWrapper;
import com.lordavia.makedecision.model.ModelWrappers.StringWrapper;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.NavigationUtils;
import com.lordavia.makedecision.utils.ToastUtils;
import com.lordavia.makedecision.view.EventChooserDialog;
import com.lordavia.makedecision.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailsFragment extends BackHandledFragment {

    /**
     * Holds the details of itemId as last loaded. List events replace it, and the row click
     * listener indexes it by adapter position.
     */
    List<DecisionDetails> options;
    DetailsEditAdapter adapter;
    RecyclerView recyclerView;
    TextView titleView;
    int itemId;
    /**
     * Id of the detail whose special flag was 1 when loaded or last saved, or -1 if there is none.
     * saveSelection compares it with the adapter's selected id to decide whether to write.
     */
    int selectedId = -1;
    /**
     * Id of the detail being renamed in edit mode 2, or of the checked detail that the delete
     * button removes.
     */
    int detailsId;
    String title;
    private EventChooserDialog editDialog;
    private int editMode;//1add 0modify category 2 modify details
    int mode;//0,进入第一个决策页面；1，进入第二个决策页面；2，进入第三个决策页面

    /**
     * The save button calls showTurntable, showDice or showCard for mode 0, 1 or 2, and does
     * nothing for any other value.
     */
    public static Fragment newInstance(int itemId, int mode) {
        // These two keys must match the ones initView reads back.
        Bundle bundle = new Bundle();
        bundle.putInt("addtion_itemid", itemId);
        bundle.putInt("addtion_data", mode);
        Fragment fragment = new DetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_details;
    }

    @Override
    protected boolean onBackPressed() {
        Log.e("DetailsFragment", "onBackPressed");
        // Any changed liked choice is written before leaving. The EmptyModel carries no data and
        // only signals other subscribers.
        saveSelection();
        EventBus.getDefault().post(new EmptyModel());
        return false;
    }


    @Override
    protected void initView(View view) {
        // Registered for the fragment's lifetime; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        itemId = getArguments().getInt("addtion_itemid");
        mode = getArguments().getInt("addtion_data");
        options = DecisionRepository.getInstance().getDetails(itemId);
        editDialog = new EventChooserDialog(getContext());
        setupEditDialog();
        // The first detail flagged special 1 becomes the starting liked choice, and the break
        // ignores any later flagged ones. For example, flags [0, 1, 1] give the id of the second
        // detail.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getSpecial() == 1) {
                selectedId = options.get(i).getDetailsId();
                break;
            }
        }
        // initData uses this title for the navigation bar and the title view.
        title = DecisionRepository.getInstance().getItemContent(itemId);
    }

    private void setupEditDialog() {
        editDialog.setOnConfirmListener(new EventChooserDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Empty or null input is ignored in every edit mode.
                if (TextUtils.isEmpty(editDialog.getContent())) {
                    return;
                }
                // Mode 0 renames the item. The new name reaches the title view through
                // StringWrapper, and an empty ItemsListWrapper is posted for other subscribers.
                if (editMode == 0) {
                    DecisionRepository.getInstance().updateItemContent(itemId, editDialog.getContent());
                    EventBus.getDefault().post(new StringWrapper(editDialog.getContent()));
                    EventBus.getDefault().post(new ItemsListWrapper(new ArrayList<>()));
                } else if (editMode == 1) {
                    // Mode 1 adds a detail unless one with exactly the same content already
                    // exists. The comparison uses equals, so "Tea" and "tea" count as different.
                    List<DecisionDetails> decisionDetails = DecisionRepository.getInstance().getDetails(itemId);
                    for (int i = 0; i < decisionDetails.size(); i++) {
                        if (editDialog.getContent().equals(decisionDetails.get(i).getContent())) {
                            Toast.makeText(getContext(), getString(R.string.details_has_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    DecisionDetails details = new DecisionDetails();
                    details.setItemId(itemId);
                    details.setContent(editDialog.getContent());
                    details.setSpecial(0);
                    DecisionRepository.getInstance().addDetails(details);
                    // The new detail is appended to the freshly loaded list instead of reloading
                    // it. Posting that list lets onEventMainThread swap it into the adapter.
                    decisionDetails.add(details);
                    EventBus.getDefault().post(new DetailsListWrapper(decisionDetails));
                } else if (editMode == 2) {
                    // Mode 2 rewrites the content of detailsId, which the row click listener set,
                    // and then reloads and posts the whole list.
                    DecisionRepository.getInstance().updateDetailsContent(detailsId, editDialog.getContent());
                    List<DecisionDetails> details = DecisionRepository.getInstance().getDetails(itemId);
                    EventBus.getDefault().post(new DetailsListWrapper(details));
                }
            }
        });
    }

    /**
     * Replacing options keeps the click listeners' positions indexing the same list the adapter
     * shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DetailsListWrapper wrapper) {
        Log.e("DetailsFragment", "onEventMainThread");
        this.options = wrapper.getDetails();
        adapter.setDetails(this.options);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringWrapper wrapper) {
        Log.e("DetailsFragment", "onEventMainThread");
        // Receives the name posted by edit mode 0.
        titleView.setText(wrapper.getValue());
    }

    @Nullable
    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().post(new IntWrapper(1));
        NavigationUtils.setTitle(getActivity(), title);
        NavigationUtils.bindModify(getActivity(), itemId, title);
        findView(R.id.modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 prefills the dialog with the text shown in the title view. After a rename
                // this can differ from the title field, which is not updated.
                editMode = 0;
                editDialog.setAddMode(true);
                editDialog.setTitle(getString(R.string.modify_list));
                editDialog.setContent(titleView.getText().toString());
                editDialog.show();
            }
        });
        recyclerView = findView(R.id.recy_edit_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(30));
        // The adapter starts with the list and the liked id found in initView; -1 means no detail
        // is liked.
        adapter = new DetailsEditAdapter(getContext(), options);
        adapter.setSelectedId(selectedId);
        recyclerView.setAdapter(adapter);
        titleView = findView(R.id.tv_common_title01);
        titleView.setText(title);
        setupListeners();
    }

    private void setupListeners() {
        adapter.setItemClickListener(new DetailsEditAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(View view) {
                editMode = 2;
                // The row's adapter position indexes options, which onEventMainThread keeps equal
                // to the adapter's list. A view without a position, for example one being removed
                // during a layout change, gives NO_POSITION, and the click is ignored.
                int position = recyclerView.getChildAdapterPosition(view);
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Stored for the dialog's confirm handler, which reads it in mode 2.
                detailsId = options.get(position).getDetailsId();
                editDialog.setAddMode(true);
                editDialog.setTitle(getString(R.string.modify_item));
                editDialog.setContent(options.get(position).getContent());
                editDialog.show();
            }
        });
        adapter.setLikeListener(new DetailsEditAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(View view) {
                // The like control's parent is taken as the row to find its position.
                int position = recyclerView.getChildAdapterPosition((View) view.getParent());
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int id = adapter.getDetail(position).getDetailsId();
                String content = adapter.getDetail(position).getContent();
                // Tapping the liked detail again clears the choice to -1, and tapping another
                // detail moves the choice to it, so at most one detail is liked. For example, with
                // id 4 liked, tapping id 4 gives -1 and tapping id 7 gives 7.
                if (adapter.getSelectedId() == id) {
                    adapter.setSelectedId(-1);
                    id = -1;
                } else {
                    adapter.setSelectedId(id);
                }
                // The choice is saved to AppSettings at once, while the database flag is written only
                // by saveSelection.
                AppSettings.getInstance().setCheckedDetailsId(id);
                // The toast names the detail only when one was chosen, not when the choice was
                // cleared.
                if (id != -1) {
                    ToastUtils.show(getContext(), getString(R.string.cheat_item, content), Toast.LENGTH_LONG);

                }
                // All rows are redrawn so that the previously liked row loses its mark as well.
                adapter.notifyDataSetChanged();
            }
        });
        findView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().showCard(itemId);
            }
        });
        findView(R.id.iv_item_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 opens the dialog for a new detail without setting its content first.
                editMode = 1;
                editDialog.setAddMode(true);
                editDialog.setTitle(getString(R.string.input_text_item));
                editDialog.show();
            }
        });
        adapter.setCheckListener(new DetailsEditAdapter.OnDetailCheckListener() {
            @Override
            public void onDetailChecked(View view, boolean checked) {
                int position = recyclerView.getChildAdapterPosition((View) view.getParent());
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Unchecking gives -1. Checking makes this detail the only checked one, and the
                // checked id is kept apart from the liked id.
                int selected = -1;
                if (checked) {
                    selected = adapter.getDetail(position).getDetailsId();
                }
                adapter.setCheckedId(selected);
                adapter.notifyDataSetChanged();
            }
        });
        findView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("DetailsFragment", "onClick: detailsId" + detailsId);
                // The detail to delete is always the adapter's checked id, and -1 means nothing is
                // checked. The log line above still prints the value held before this assignment.
                detailsId = adapter.getCheckedId();
                if (detailsId == -1) {
                    Toast.makeText(getContext(), getString(R.string.please_select_event), Toast.LENGTH_SHORT).show();
                    return;
                }
                DecisionRepository.getInstance().deleteDetails(detailsId);
                // When the deleted detail was the liked one, the choice is cleared in AppSettings and
                // in the adapter so that no removed id stays selected.
                if (adapter.getSelectedId() == detailsId) {
                    AppSettings.getInstance().setCheckedDetailsId(-1);
                    adapter.setSelectedId(-1);
                }
                // The reloaded list reaches the adapter through onEventMainThread.
                List<DecisionDetails> details = DecisionRepository.getInstance().getDetails(itemId);
                EventBus.getDefault().post(new DetailsListWrapper(details));
            }
        });
        findView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemId is replaced with the item id kept in AppSettings, and the chosen screen
                // opens for that id.
                itemId = AppSettings.getInstance().getCheckedItemId();
                saveSelection();
                // With fewer than two details a toast is shown and no screen opens, although
                // saveSelection has already written the selection above.
                if (options.size() < 2) {
                    Toast.makeText(getContext(), getString(R.string.current_event_item_below2), Toast.LENGTH_SHORT).show();
                    return;
                }
                switch (mode) {
                    case 0:
                        getListener().showTurntable(itemId);
                        break;
                    case 1:
                        getListener().showDice(itemId);
                        break;
                    case 2:
                        getListener().showCard(itemId);
                        break;
                }
            }
        });

    }

    /**
     * 插入或替换选择项
     */
    private void saveSelection() {
        // Writes only when the liked id has changed since the last write, so repeated back presses
        // and saves write once. The special flag is set to 1 for the adapter's selected id, which
        // is -1 when the like was cleared. The item id comes from AppSettings, not from itemId.
        if (selectedId != adapter.getSelectedId()) {
            DecisionRepository.getInstance().updateDetailsSpecial(AppSettings.getInstance().getCheckedItemId(), adapter.getSelectedId(), 1);
            selectedId = adapter.getSelectedId();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
