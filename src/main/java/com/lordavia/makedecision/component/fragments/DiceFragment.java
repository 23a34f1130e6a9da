/*
 * Builds dice faces from the details of one item and plays a rolling sound while the dice
 * animates. Users can switch to any other item that has at least two details. initView loads the
 * current details, the dice count and the special index, plus every item with its details;
 * initData then wires the views and listeners to that state. onResume creates the SoundPool and
 * the accelerometer listener that startRolling depends on. A roll only starts once its sound has
 * loaded, and the rolling flag stays set until the result dialog calls back. When cheating is
 * enabled in AppSettings, the special detail's index is passed to the dice as the forced position.
 */
package com.lordavia.makedecision.component.fragments;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.lordavia.makedecision.R;
import com.lordavia.makedecision.SaveTask;
import com.lordavia.makedecision.component.BackHandledFragment;
import com.lordavia.makedecision.db.DecisionRepository;
import com.lordavia.makedecision.model.DecisionDetails;
import com.lordavia.makedecision.model.DecisionItem;
import com.lordavia.makedecision.model.DecisionItemWithDetails;
import com.lordavia.makedecision.model.DecisionRecord;
import com.lordavia.makedecision.model.ModelWrappers.IntWrapper;
import com.lordavia.makedecision.utils.AppSettings;
import com.lordavia.makedecision.utils.NavigationUtils;
import com.lordavia.makedecision.utils.RecordManager;
import com.lordavia.makedecision.view.DiceView;
import com.lordavia.makedecision.view.EventChooserDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Rolls a dice over the current item's details. A shake or the restart button starts it. The
 * result is saved as a DecisionRecord and shown in the dialog.
 */
public class DiceFragment extends BackHandledFragment implements SensorEventListener {
    /**
     * The current item's details; dice face value i stands for options.get(i).
     */
    List<DecisionDetails> options;
    /**
     * Face values 0 to n-1, one for each detail.
     */
    int[] diceFaces;
    DiceView diceView;
    ImageView changeEventButton;
    List<DecisionItem> categories;
    List<DecisionItemWithDetails> decisionGroups;
    /**
     * Number of six-faced dice needed for all details.
     */
    int diceCount;
    String title;
    EventChooserDialog dialog;
    TextView titleView;
    ImageView restartButton;
    private SoundPool soundPool;//声明一个SoundPool
    private int rotateSoundId;// 声音ID
    private SensorManager sensorManager;
    /**
     * Set from the start of a roll until the result dialog calls back. Shake-started rolls are
     * blocked while it is true.
     */
    boolean rolling;
    /**
     * Index of the detail flagged special, or -1 if none. It is used as the forced position when
     * cheating is on.
     */
    int selectedIndex = -1;
    int itemId;
    /**
     * Stream of the looping roll sound, stopped when the dice ends and paused or resumed with the
     * fragment.
     */
    int soundStreamId;

    public static Fragment newInstance(int itemId) {
        Bundle bundle = new Bundle();
        bundle.putInt("addtion_itemid", itemId);
        Fragment fragment = new DiceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_dice;
    }


    @Override
    protected boolean onBackPressed() {
        if (getActivity() != null) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops the entire back stack, not only this
            // fragment.
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        return false;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        AppSettings.getInstance().setFirstEdit(false);
        AppSettings.getInstance().setDecisionType(1);
        itemId = getArguments().getInt("addtion_itemid");
        options = DecisionRepository.getInstance().getDetails(itemId);
        title = DecisionRepository.getInstance().getItemContent(itemId);
        diceFaces = new int[options.size()];
        // This is size / 6 rounded up: 12 details give 2, 13 give 3, and 0 details give 0.
        diceCount = options.size() % 6 == 0 ? options.size() / 6 : options.size() / 6 + 1;
        // diceFaces has one slot for each detail, so options.get(i) stays in range. When several
        // details are flagged, the last flagged one wins, unlike in DetailsFragment.
        for (int i = 0; i < diceFaces.length; i++) {
            diceFaces[i] = i;
            if (options.get(i).getSpecial() == 1) {
                selectedIndex = i;
            }
        }
        // Every item is loaded with its details up front, so the change-event dialog can list them
        // without further queries.
        categories = DecisionRepository.getInstance().getItems();
        decisionGroups = new ArrayList<>();
        for (DecisionItem category : categories) {
            List<DecisionDetails> details = DecisionRepository.getInstance().getDetails(category.getId());
            decisionGroups.add(new DecisionItemWithDetails(category, details));
        }
    }

    @Nullable
    @Override
    protected void initData(Bundle savedInstanceState) {
        NavigationUtils.setTitle02(getActivity(), title);
        NavigationUtils.showQuestIcon(getActivity());
        EventBus.getDefault().post(new IntWrapper(1));
        StatusBarUtil.setTranslucentForImageView(getActivity(), 0, null);
        dialog = new EventChooserDialog(getContext());
        titleView = findView(R.id.tv_common_title02);
        restartButton = findView(R.id.btn_restart);
        diceView = findView(R.id.diceview);
        // Depends on diceFaces and selectedIndex having been built in initView.
        diceView.setDiceData(diceFaces, selectedIndex);
        diceView.setDiceViewEndListener(new DiceView.DiceEndListener() {
            @Override
            public void onDiceEnd(int index) {
                // Undoes the disabling done when the roll's sound finished loading.
                changeEventButton.setEnabled(true);
                restartButton.setEnabled(true);
                soundPool.stop(soundStreamId);
                DecisionRecord record = new DecisionRecord();
                record.setTime(System.currentTimeMillis());
                record.setEvent(titleView.getText().toString());
                record.setChooseType(getString(R.string.dice));
                // The index arrives offset by diceCount. With diceCount 2, an index of 5 picks
                // options.get(3).
                record.setChoose(options.get(index - diceCount).getContent());
                // The record is saved through RecordManager. The same content is then shown in the
                // field dialog, whose result listener clears rolling.
                RecordManager.execute(new SaveTask(record));

                dialog.showResult(options.get(index - diceCount).getContent());
            }
        });
        changeEventButton = findView(R.id.btn_change_event);
        changeEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A separate dialog instance lists all items and does not carry the result
                // listener of the field dialog.
                EventChooserDialog dialog = new EventChooserDialog(getContext());
                dialog.setDecisionGroups(decisionGroups);
                Log.e("DiceFragment", "onClick: mDecisionList" + decisionGroups.size());
                dialog.show();
                dialog.setOnEventSelectListener(new EventChooserDialog.OnEventSelectListener() {
                    @Override
                    public void onEventSelect(DecisionItemWithDetails item) {
                        // Items with fewer than two details are refused. Any other item is posted
                        // on EventBus and handled by onEventMainThread here, which rebuilds the
                        // dice.
                        if (item.getDetails().size() < 2) {
                            Toast.makeText(getContext(), getString(R.string.current_event_item_below2), Toast.LENGTH_SHORT).show();
                        } else {
                            EventBus.getDefault().post(item);
                        }
                    }
                });
            }
        });
        findView(R.id.iv_quest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists the current details in another new dialog.
                EventChooserDialog dialog = new EventChooserDialog(getContext());
                dialog.setDetails(options);
                dialog.show();
            }
        });
        dialog.setOnResultListener(new EventChooserDialog.OnResultListener() {
            @Override
            public void onResult() {
                // From here a shake can start a new roll again.
                rolling = false;
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRolling();
            }
        });

        View cheatIcon = findView(R.id.iv_cheat);
        // The icon mirrors the stored cheat flag. startRolling reads the flag again at every roll,
        // so a toggle applies to the next roll.
        cheatIcon.setSelected(AppSettings.getInstance().isCheatDice());
        cheatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                AppSettings.getInstance().setCheatDice(v.isSelected());
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DecisionItemWithDetails event) {
        // Rebuilds the faces, dice count and special index the same way initView does.
        options = event.getDetails();
        diceFaces = new int[options.size()];
        diceCount = options.size() % 6 == 0 ? options.size() / 6 : options.size() / 6 + 1;
        // Reset first because the new item may have no special detail, and the old index must not
        // carry over.
        selectedIndex = -1;
        for (int i = 0; i < diceFaces.length; i++) {
            diceFaces[i] = i;
            if (options.get(i).getSpecial() == 1) {
                selectedIndex = i;
            }
        }
        // The title view shows the new item's content, while the title field keeps the first
        // item's name.
        titleView.setText(event.getItem().getContent());
        diceView.setDiceData(diceFaces, selectedIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SoundPool is created at the first resume and kept across pauses, and later resumes
        // continue the paused stream. startRolling and onStop both need it to exist.
        if (soundPool != null) {
            soundPool.resume(soundStreamId);
        } else {
            Log.e("DiceFragment", "onResume: load");
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
        }
        // The listener is registered on each resume and removed in onPause, so shakes are not read
        // while the fragment is paused.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor;
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//获取加速度感应器
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);//注册传感器监听
            }
        }
    }

    @Override
    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
        Log.e("DiceFragment", "onPause: ");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器有变化
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (!rolling) {
                // A roll starts when any axis exceeds 17 m/s², well above gravity's 9.8, so the
                // readings of a phone held still stay below it.
                if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17)) {
                    startRolling();
                }
            }
        }
    }

    private void startRolling() {
        rolling = true;
        Log.e("DiceFragment", "onSensorChanged: ");
        // The sound is loaded again on every roll, and everything that starts the roll waits for
        // the load-complete callback.
        rotateSoundId = soundPool.load(getContext(), R.raw.rotate, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // With cheating on, selectedIndex is passed as the forced position. Otherwise -1
                // is passed, as it also is when no detail is special.
                diceView.setSpecifiedPosition(AppSettings.getInstance().isCheatDice() ? selectedIndex : -1);
                changeEventButton.setEnabled(false);
                restartButton.setEnabled(false);
                diceView.startAnimation();
                // Plays at full volume on both channels and normal rate, looping (-1) until
                // onDiceEnd or onDestroy stops it.
                soundStreamId = soundPool.play(rotateSoundId, 1, 1, 0, -1, 1);
            }
        });
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("DiceFragment", "onStop: ");
        // Pauses the roll sound; onResume resumes the same stream id.
        soundPool.pause(soundStreamId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.stop(soundStreamId);
        // After the stream is stopped, the pool is released. The EventBus unregistering pairs with
        // initView.
        soundPool.release();
        EventBus.getDefault().unregister(this);
    }


}
