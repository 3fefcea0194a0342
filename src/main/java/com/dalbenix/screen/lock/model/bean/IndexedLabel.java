package com.dalbenix.screen.lock.model.bean;

/**
 * The type Indexed label.
 */
public class IndexedLabel {
    private String label;
    private int index;

    /**
     * Instantiates a new Indexed label.
     *
     * @param index the index
     * @param label the label
     */
    public IndexedLabel(int index, String label) {
        // Both fields are set only here and there are no setters, so an instance never changes.
        this.label = label;
        this.index = index;
    }

    /**
     * Gets index.
     *
     * @return the index
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Gets label.
     *
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }
}
