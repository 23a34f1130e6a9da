/*
 * Wires shared title bars in an activity's current layout. Each setTitle0N call puts text into a
 * numbered title TextView, then binds the matching back area to the activity's onBackPressed.
 * bindModify instead opens InputTextActivity to edit one item. Every method finds its views by
 * fixed ids in the given activity, so the layout must contain those ids.
 */
package com.lordavia.makedecision.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lordavia.makedecision.R;
import com.lordavia.makedecision.component.InputTextActivity;

public class NavigationUtils {

    public static void setTitle(final Activity activity, String title) {
        // Unlike the numbered variants, this one binds no back area.
        TextView tvTitle = activity.findViewById(R.id.tv_common_title);
        tvTitle.setText(title);
    }

    public static void bindBackArea01(final Activity activity){
        activity.findViewById(R.id.backClickArea01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                Log.e("initBack", "");
            }
        });
    }

    public static void bindModify(final Activity activity, final int itemId, final String showData) {
        activity.findViewById(R.id.modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InputTextActivity.class);
                // Extras are the modify_list string under "addtion_data", the item id under
                // "addtion_itemid" and showData under "show_data".
                intent.putExtra("addtion_data", activity.getString(R.string.modify_list));
                intent.putExtra("addtion_itemid", itemId);
                intent.putExtra("show_data", showData);
                activity.startActivity(intent);
            }
        });
    }

    public static void setTitle01(final Activity activity, String title) {
        TextView tv = activity.findViewById(R.id.tv_common_title01);
        tv.setText(title);
        // The area is bound again on each call; setOnClickListener replaces the earlier listener,
        // so repeated calls do not stack handlers.
        bindBackArea01(activity);
    }

    public static void bindBackArea2(Activity activity){
        activity.findViewById(R.id.backClickArea2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
                Log.e("initBack", "");
            }
        });
    }

    public static void showQuestIcon(Activity activity){
        activity.findViewById(R.id.iv_quest).setVisibility(View.VISIBLE);
    }

    public static void setTitle02(Activity activity, String itemContent) {
        final TextView tv = activity.findViewById(R.id.tv_common_title02);
        // TurntableFragment sets this title from the opened event and later rewrites the same
        // TextView when another event is chosen.
        tv.setText(itemContent);
        bindBackArea2(activity);
    }

    public static void setTitle03(Activity activity, String itemContent) {
        TextView tv = activity.findViewById(R.id.tv_common_title03);
        tv.setText(itemContent);
        bindBackArea03(activity);
    }

    public static void bindBackArea03(Activity activity){
        activity.findViewById(R.id.backClickArea03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
}
