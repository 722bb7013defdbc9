/*
 * Bundles a view with its ViewStyler, its list of child ViewGroups and its grid placement (row,
 * column, span); all are fixed by the constructor and exposed only through getters.
 */
package app.ui;

import android.view.View;

import java.util.List;

public class ViewHolderInfo {

    private View view;
    private ViewStyler styler;
    private int row;
    private int span;
    private int column;
    private List<ViewGroups> childViews;

    /**
     * Argument order differs from field order, with row, column and span last; the childViews list
     * is kept by reference, not copied.
     */
    public ViewHolderInfo(View view, ViewStyler styler, List<ViewGroups> childViews, int row, int column, int span) {
        this.view = view;
        this.styler = styler;
        this.childViews = childViews;
        this.row = row;
        this.column = column;
        this.span = span;
    }

    // Getter for row
    public int getRow() {
        return row;
    }

    // Getter for column
    public int getColumn() {
        return column;
    }

    // Getter for styler
    public ViewStyler getStyler() {
        return styler;
    }


    // Getter for span
    public int getSpan() {
        return span;
    }

    public View getView() {
        return view;
    }

    public List<ViewGroups> getChildViews() {
        return childViews;
    }
}
