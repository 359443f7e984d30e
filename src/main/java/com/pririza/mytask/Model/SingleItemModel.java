package com.pririza.mytask.Model;

/**
 * One calendar cell, named "dd-MMMM-yyyy" (e.g. "05-March-2027"), or " - - " for a blank filler.
 */
public class SingleItemModel {

    private String name;

    public SingleItemModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
