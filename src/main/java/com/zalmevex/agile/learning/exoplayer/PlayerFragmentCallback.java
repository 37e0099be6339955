/*
 * Adapts one of six fragment logging methods to a Kotlin single-argument function. The index fixed
 * at construction picks which method receives the event map, and the result is always Unit, so
 * each player listener can hold its own instance.
 */
package com.zalmevex.agile.learning.exoplayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class PlayerFragmentCallback implements Function1 {

    public final int index;
    public final PlayerFragment fragment;

    public PlayerFragmentCallback(PlayerFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    // Dispatches to the player event handler selected by index.
    @Override
    public final Object invoke(Object obj) {
        // Indexes 0 to 4 each name one handler; any other index, negative ones included, falls
        // through to resume logging. A non-HashMap argument throws ClassCastException at the cast.
        switch (index) {
            case 0:
                fragment.logSeekEvent((HashMap) obj);
                return Unit.INSTANCE;
            case 1:
                fragment.logVideoCompletedEvent((HashMap) obj);
                return Unit.INSTANCE;
            case 2:
                fragment.logPlayClickEvent((HashMap) obj);
                return Unit.INSTANCE;
            case 3:
                fragment.logPauseClickEvent((HashMap) obj);
                return Unit.INSTANCE;
            case 4:
                fragment.logBufferingEvent((HashMap) obj);
                return Unit.INSTANCE;
            default:
                fragment.logResumeClickEvent((HashMap) obj);
                return Unit.INSTANCE;
        }
    }
}
