/*
 * Schedules a runnable on a view after one frame at about sixty frames per second, which is 16 ms
 * by integer division.
 */
package com.bradatra.member.views;

import android.view.View;

public class Compat {
	private static final int SIXTY_FPS_INTERVAL = 1000 / 60;

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
