/*
 * Supplies gesture detectors from the fragment through a Kotlin no-argument function, with the
 * index given at construction picking which factory method runs.
 */
package com.zalmevex.agile.learning.exoplayer;

import kotlin.jvm.functions.Function0;

public final class PlayerFragmentProvider implements Function0 {

    public final int index;
    public final PlayerFragment fragment;

    public PlayerFragmentProvider(PlayerFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the scale detector; every other index yields the plain gesture detector.
        switch (this.index) {
            case 0:
                return this.fragment.createScaleGestureDetector();
            default:
                return this.fragment.createGestureDetector();
        }
    }
}
