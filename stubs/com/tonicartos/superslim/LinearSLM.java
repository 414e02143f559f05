// Stand-in for SuperSLiM's LinearSLM (com.tonicartos.superslim): the id of the list-style section.
package com.tonicartos.superslim;

public class LinearSLM {
    public static final int ID = 1;

    private LinearSLM() {
    }
}
