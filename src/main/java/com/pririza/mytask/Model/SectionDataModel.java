/*
 * Pairs a month header such as "March 2027" with its list of cells; the list is kept by reference,
 * so later changes to it show through getAllItemsInSection.
 */
package com.pririza.mytask.Model;

import java.util.ArrayList;

/**
 * One month of the calendar: its header and its day cells.
 */
public class SectionDataModel {

    private String headerTitle;
    private ArrayList<SingleItemModel> allItemsInSection;

    public SectionDataModel(String headerTitle, ArrayList<SingleItemModel> allItemsInSection) {
        this.headerTitle = headerTitle;
        this.allItemsInSection = allItemsInSection;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }
}
