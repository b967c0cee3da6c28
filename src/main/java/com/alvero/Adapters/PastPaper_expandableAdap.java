/*
 * Feeds an ExpandableListView whose group rows are years and whose child rows are that year's
 * papers. The header list fixes group order and positions, and the map gives each header's papers.
 * Every row is a single TextView from a built-in Android layout, and its text is the year or the
 * paper's type name.
 */
package com.alvero.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alvero.dataModels.GroupsDM;
import com.alvero.dataModels.YearsDM;

import java.util.HashMap;
import java.util.List;

public class PastPaper_expandableAdap extends BaseExpandableListAdapter {
    private final Context context;
    private final List<YearsDM> listDataHeader;
    /**
     * YearsDM does not override equals, so keys are compared by identity. Each header in
     * listDataHeader must therefore be the very object used as its key here.
     */
    private final HashMap<YearsDM, List<GroupsDM>> listDataChild;

    public PastPaper_expandableAdap(Context context, List<YearsDM> listDataHeader, HashMap<YearsDM, List<GroupsDM>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() { return listDataHeader.size(); }

    @Override
    public int getChildrenCount(int groupPosition) { return listDataChild.get(listDataHeader.get(groupPosition)).size(); }

    @Override
    public YearsDM getGroup(int groupPosition) { return listDataHeader.get(groupPosition); }

    /**
     * Returns the group's whole paper list rather than one paper; getChildView then takes element
     * childPosition from it.
     */
    @Override
    public List<GroupsDM> getChild(int groupPosition, int childPosition) { return listDataChild.get(listDataHeader.get(groupPosition)); }

    @Override
    public long getGroupId(int groupPosition) { return groupPosition; }

    /**
     * Ids are plain positions and hasStableIds is false, so an id means nothing once the data
     * changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) { return childPosition; }

    @Override
    public boolean hasStableIds() { return false; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, parent, android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition).getYear());
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, parent, android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition).get(childPosition).getTypeName());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    private View row(View convertView, ViewGroup parent, int layout, String text) {
        // A recycled view is reused and only its text is replaced. Both layouts used here have a
        // TextView as their root, which the cast relies on.
        TextView textView = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        textView.setText(text);
        return textView;
    }
}
