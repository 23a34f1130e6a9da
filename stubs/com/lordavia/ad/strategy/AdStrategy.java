/*
 * Stand-in for the maker's ad SDK (com.lordavia.ad), which no registry serves. With no ad network
 * there is no strategy to apply.
 */
package com.lordavia.ad.strategy;

import android.content.Context;

public class AdStrategy {

    public static void apply(Context context, String version, String channel) {
    }
}
