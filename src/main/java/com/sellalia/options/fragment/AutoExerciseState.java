/*
 * Holds an index, text that starts empty, and the AutoExerciseFragment passed in when it was
 * built.
 */
package com.sellalia.options.fragment;

class AutoExerciseState {
    public int index;
    public String text;
    final AutoExerciseFragment fragment;


    AutoExerciseState(AutoExerciseFragment parent) {
        this.fragment = parent;
        text = "";
    }
}
