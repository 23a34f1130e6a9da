/*
 * Navigation contract for opening each decision screen by item id or mode; MainActivity implements
 * it by pushing fragments.
 */
package com.lordavia.makedecision.component;

public interface FragmentNavigator {

    void showTurntable(int itemId);

    void showDetails(int itemId, int mode);

    void showRecord();

    void showDice(int itemId);

    void showCard(int itemId);

    void showGetMore();

    void showEdit(int mode);
}
