/*
 * Shows every stored decision event as a checkable list and lets the user pick one, add a new
 * event, delete the picked one, or open the chosen decision tool. The picked event id is kept in
 * AppSettings, not only in the adapter, so clicks, delete and save all read the same value and
 * other screens such as the home page see it. Add and delete share one EventChooserDialog, and its
 * add mode decides what a confirm does. After either action an ItemsListWrapper is posted, and
 * this fragment's own bus subscriber rebuilds the list from DecisionRepository. The fragment is
 * registered on EventBus from initView until onDestroy.
 */
package com.lordavia.makedecision.component.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.adapter.CheckListAdapter;
import com.lordavia.makedecision.component.BackHandledFragment;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.util.DisplayUtils;
import com.lordavia.makedecision.utils.NavigationUtils;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionItemWithDetails;
import com.lordavia.makedecision.model.ModelWrappers;
import com.lordavia.makedecision.view.EventChooserDialog;
import com.lordavia.makedecision.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFragment extends BackHandledFragment {
    RecyclerView recyclerView;
    CheckListAdapter adapter;
    /**
     * Rebuilt from scratch by loadListItems. The handlers read this field at click time, so after
     * a reload their positions index into the new list.
     */
    List<DecisionItemWithDetails> listItems;
    List<DecisionItem> events;
    EventChooserDialog inputDialog;

    /**
     * Copied from AppSettings by the delete and save buttons, and -1 means nothing is checked. The
     * dialog's delete confirm reads this field, so the delete button must set it before it shows
     * the dialog.
     */
    int selectedId;
    /**
     * Decision tool picked by the caller. The save button maps 0 to the turntable, 1 to the dice
     * and 2 to the card.
     */
    int mode;

    /**
     * Stores the mode under the "addtion_data" key, which initData reads back with the same
     * spelling.
     */
    public static Fragment newInstance(int mode) {
        Bundle bundle = new Bundle();
        bundle.putInt("addtion_data", mode);
        Fragment fragment = new EditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean onBackPressed() {
        if (getActivity() != null) {
            // Pops every entry off the back stack, not only this fragment, just as the on-screen
            // back area does.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }

    @Override
    protected void initView(View view) {
        // Enables the DetailsListWrapper and ItemsListWrapper subscribers below; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new ModelWrappers.IntWrapper(1));

        // Fills listItems, which initData passes to the CheckListAdapter constructor.
        loadListItems();
    }


    @Override
    protected @Nullable
    void initData(Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built through newInstance, and then this
        // line throws.
        mode = getArguments().getInt("addtion_data");

        NavigationUtils.setTitle(getActivity(), getString(R.string.event_list));
        findView(R.id.backClickArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        recyclerView = findView(R.id.recy_edit_list);
        inputDialog = new EventChooserDialog(getContext());

        // Must come after inputDialog is created on the line above.
        setupInputListener();

        // The adapter starts with the list that loadListItems filled; later reloads hand it a new
        // list through setItems.
        adapter = new CheckListAdapter(getContext(), listItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Uses 20 dp of spacing, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(getContext(), 20.0F)));
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new CheckListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView) {

                int position = recyclerView.getChildAdapterPosition(itemView);
                // A row with no adapter position, for example one that is being removed, is
                // ignored.
                if (position == RecyclerView.NO_POSITION) return;

                int selectedId = listItems.get(position).getItem().getId();
                // The id is saved to AppSettings first so that the save and delete buttons and
                // HomeFragment see this choice.
                AppSettings.getInstance().setCheckedItemId(selectedId);
                adapter.setSelectedId(selectedId);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ModelWrappers.PlaceholderModel());

                // Opens the details of the tapped event with the current mode.
                getListener().showDetails(listItems.get(position).getItem().getId(), mode);
            }
        });

        adapter.setCheckListener(new CheckListAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(View v, boolean isChecked) {
                View view = (View) v.getParent(); // the list item view holding the toggled view

                int position = recyclerView.getChildAdapterPosition(view);

                if (position == RecyclerView.NO_POSITION) return;

                int selectedId = listItems.get(position).getItem().getId();
                AppSettings.getInstance().setCheckedItemId(selectedId);
                adapter.setSelectedId(selectedId);
                adapter.notifyDataSetChanged();
            }
        });

        findView(R.id.iv_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //this is add btn
                inputDialog.setAddMode(true);
                inputDialog.setTitle(getString(R.string.input_text_list));
                inputDialog.show();
            }
        });

        findView(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read from AppSettings and stored in the field, because the dialog's delete
                // confirm uses this field.
                selectedId = AppSettings.getInstance().getCheckedItemId();
                if (selectedId == -1) {
                    Toast.makeText(getContext(), getString(R.string.please_select_event), Toast.LENGTH_SHORT).show();
                } else {
                    inputDialog.setAddMode(false);
                    inputDialog.setTitle(getString(R.string.delete_event));
                    inputDialog.show();
                }
            }
        });

        findView(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //save

                selectedId = AppSettings.getInstance().getCheckedItemId();
                if (selectedId == -1) {
                    Toast.makeText(getContext(), getString(R.string.please_select_event), Toast.LENGTH_SHORT).show();
                } else {
                    // For example, mode 1 with checked id 5 calls showDice(5). A mode outside 0 to
                    // 2 does nothing.
                    switch (mode) {
                        case 0:
                            getListener().showTurntable(selectedId);
                            break;
                        case 1:
                            getListener().showDice(selectedId);
                            break;
                        case 2:
                            getListener().showCard(selectedId);
                            break;
                    }
                }

            }
        });
    }

    private void setupInputListener() {
        inputDialog.setOnConfirmListener(new EventChooserDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (inputDialog.isAddMode()) {
                    // Empty text is dropped: nothing is saved and no event is posted.
                    if (!TextUtils.isEmpty(inputDialog.getContent())) {
                        Log.e("EditFragment", "getSaveStr: " + inputDialog.getContent());

                        DecisionItem model = new DecisionItem();
                        model.setContent(inputDialog.getContent());
                        DecisionRepository.getInstance().addItem(model);

                        // The posted list only triggers a reload; the subscriber reads everything
                        // from the repository itself.
                        List<DecisionItem> items = DecisionRepository.getInstance().getItems();
                        EventBus.getDefault().post(new ModelWrappers.ItemsListWrapper(items));
                    }
                } else {
                    // Deletes the id captured when the delete button was pressed. Then it clears
                    // the checked id so no screen keeps pointing at the removed event.
                    DecisionRepository.getInstance().deleteItem(selectedId);
                    AppSettings.getInstance().setCheckedItemId(-1);
                    // An empty list is enough, because the ItemsListWrapper subscriber ignores
                    // what the wrapper carries.
                    EventBus.getDefault().post(new ModelWrappers.ItemsListWrapper(new ArrayList<DecisionItem>()));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Queries the repository once for all events and then once per event for its details, so the
     * number of calls grows with the event count. It also refreshes the selectedId field from
     * AppSettings.
     */
    private List<DecisionItemWithDetails> loadListItems() {
        events = DecisionRepository.getInstance().getItems();
        listItems = new ArrayList<>();
        selectedId = AppSettings.getInstance().getCheckedItemId();
        for (DecisionItem item : events) {
            List<DecisionDetails> details = DecisionRepository.getInstance().getDetails(item.getId());
            listItems.add(new DecisionItemWithDetails(item, details));
        }
        return listItems;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelWrappers.DetailsListWrapper wrapper) {
        // Both subscribers run on the main thread and rebuild the whole list whatever the wrapper
        // holds, then hand it to the adapter.
        loadListItems();
        adapter.setItems(listItems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelWrappers.ItemsListWrapper wrapper) {
        loadListItems();
        adapter.setItems(listItems);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_edit;
    }
}
