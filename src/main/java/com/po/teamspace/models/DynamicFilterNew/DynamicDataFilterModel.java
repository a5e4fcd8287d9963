/*
 * Both fields are filled only by deserialization, since the class has getters but no setters.
 */
package com.po.teamspace.models.DynamicFilterNew;

/**
 * A checkable filter label.
 */
public class DynamicDataFilterModel {
    private String text;
    private boolean selected;

    public String getText() { return text; }
    public boolean isSelected() { return selected; }
}
