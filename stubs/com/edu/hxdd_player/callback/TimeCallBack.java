/*
 * Stand-in for the hxdd courseware player (com.edu.hxdd_player): the callback the player calls
 * each time the set playing time has passed, with the chapter playing and the courseware code.
 */
package com.edu.hxdd_player.callback;

public interface TimeCallBack {
    void onTime(String currentCatalogID, String coursewareCode);
}
