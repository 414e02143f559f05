package com.telnevan.gaojijiao.bean.exam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A question of an exam paper, read from the paper's HTML. label is its serial number as shown
 * (e.g. "3" or, for a sub-question, "(2)"); position is its index in the paper (for a
 * sub-question, its index within the parent). A complex question holds sub-questions in subs.
 */
public class QuestionInfo implements Serializable {
    private long id;
    private int position;
    private String label;
    private String content;
    private boolean complex;
    private boolean type3;
    private QuestionInfo parent;
    private ArrayList<QuestionInfo> subs;

    public QuestionInfo(long id, String label, boolean isComplex, boolean isType3) {
        this.id = id;
        this.label = label;
        this.complex = isComplex;
        this.type3 = isType3;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public QuestionInfo getParent() {
        return parent;
    }

    public void setParent(QuestionInfo parent) {
        this.parent = parent;
    }

    public ArrayList<QuestionInfo> getSubs() {
        return subs;
    }

    public void setSubs(ArrayList<QuestionInfo> subs) {
        this.subs = subs;
    }

    public boolean isComplex() {
        return complex;
    }

    /**
     * Objective (machine-judged) questions are the plain ones: neither complex nor of type 3.
     */
    public boolean isObjective() {
        return !complex && !type3;
    }
}
