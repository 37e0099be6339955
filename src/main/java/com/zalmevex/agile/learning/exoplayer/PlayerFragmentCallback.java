package com.zalmevex.agile.learning.exoplayer;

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
        switch (index) {
            case 0:
                // Every branch casts obj to HashMap, so any other type throws ClassCastException.
                return PlayerFragment.logSeekEvent(fragment, (HashMap) obj);
            case 1:
                return PlayerFragment$playerEventListener$1.logVideoCompletedEvent(fragment, (HashMap) obj);
            case 2:
                return PlayerFragment$playerEventListener$1.logPlayClickEvent(fragment, (HashMap) obj);
            case 3:
                return PlayerFragment$playerEventListener$1.logPauseClickEvent(fragment, (HashMap) obj);
            case 4:
                return PlayerFragment$playerEventListener$1.logBufferingEvent(fragment, (HashMap) obj);
            // Any index outside 0 to 4 ends up in the resume-click handler.
            default:
                return PlayerFragment$playerEventListener$1.logResumeClickEvent(fragment, (HashMap) obj);
        }
    }
}
