/*
 * Backs a ListView of checkable rows, keeping each row's label, checked flag and text colour in
 * parallel lists indexed by position. getView inflates or reuses a row and fills it from those
 * lists. It picks the check mark from setCheckMarks when both drawables are non-zero, and
 * otherwise uses the theme's multiple or single choice indicator according to multiChoice.
 * CategoryDialog calls notifyDataSetChanged after setChecked so the list rebinds rows with the new
 * flags. Positions in headerPositions bind as a second view type that reuses the same layout
 * without filling it.
 */
package com.belvanex.quizwordcommon.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.belvanex.quizwordcommon.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The three lists labels, checkedStates and textColors are parallel and share row positions, so
 * addItem must append to all of them.
 */
public class CheckListAdapter extends BaseAdapter {

    /**
     * Stored as the row view's tag, so a recycled row skips the findViewById lookups.
     */
    private class ItemHolder {
        public CheckedTextView checkBox;
        public LinearLayout underline;
    }

    // Multi choice uses check box indicators, single choice uses radio indicators
    public boolean multiChoice;

    private Context context;
    private LayoutInflater inflater;

    private ItemHolder currentHolder;   // Holder of the most recently bound row

    private ArrayList<String> labels = new ArrayList<String>();
    /**
     * Positions here get view type 1. This class never adds to the set, so every row is type 0
     * unless it is filled from outside.
     */
    private TreeSet<Integer> headerPositions  = new TreeSet<Integer>();
    private ArrayList<Boolean> checkedStates = new ArrayList<Boolean>();
    private ArrayList<String> textColors = new ArrayList<String>();

    /**
     * Zero means unset. Custom marks are used only when both values are non-zero.
     */
    private int checkMarkOn = 0;
    private int checkMarkOff = 0;

    public CheckListAdapter(Context context){
        // For getView
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getLabel(int position) {
        return labels.get(position);
    }

    public void setCheckMarks(int on, int off){
        checkMarkOn = on;
        checkMarkOff = off;
    }

    /**
     * Besides storing the flag, swaps the drawable on currentHolder when custom marks are set.
     * currentHolder is the row last bound by getView, and it stays null until getView has run
     * once.
     */
    public void setChecked(int position, boolean checked){
        checkedStates.set(position, checked);

        if(checkMarkOn != 0 && checkMarkOff != 0){
            currentHolder.checkBox.setCheckMarkDrawable(checked ? checkMarkOn : checkMarkOff);
        }
    }

    public void addItem(final String item, boolean checked) {
        addItem(item, checked, 0);
    }

    /**
     * A color of 0 keeps the layout's text colour. Other values are stored as decimal strings,
     * e.g. 0xFFFF0000 becomes "-65536", which getView parses back to the same int.
     */
    public void addItem(final String item, boolean checked, int color) {
        labels.add(item);
        checkedStates.add(checked);
        textColors.add(String.valueOf(color));
    }

    public boolean isChecked(int position){
        return checkedStates.get(position);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for item rows and 1 for header rows. getViewTypeCount must stay 2 so both
        // values fall inside 0..count-1, as ListView requires.
        if(headerPositions.contains(position)) {
            return 1;
        }
        else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        switch(getItemViewType(position)){
            case 0:
                ItemHolder holder = null;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.dialog_common_item_check, parent, false);

                    holder = new ItemHolder();
                    holder.checkBox = view.findViewById(R.id.checkbox);
                    holder.underline = view.findViewById(R.id.layoutUnderline);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ItemHolder) view.getTag();
                }
                currentHolder = holder;
                holder.checkBox.setText(labels.get(position));
                holder.checkBox.setTextSize(15);
                holder.checkBox.setChecked(false);


                String colorStr = textColors.get(position);
                if(Integer.parseInt(colorStr) != 0)
                    holder.checkBox.setTextColor(Integer.parseInt(colorStr));

                // A non-clickable, non-focusable check box lets the tap reach the list's item
                // click instead of being taken by the row's child.
                holder.checkBox.setClickable(false);
                holder.checkBox.setFocusable(false);

                holder.checkBox.setTag(Integer.valueOf(position));
                holder.checkBox.setChecked(checkedStates.get(position));
                if(checkMarkOn != 0 && checkMarkOff != 0) {
                    if (isChecked(position)) {
                        holder.checkBox.setCheckMarkDrawable(checkMarkOn);
                    } else {
                        holder.checkBox.setCheckMarkDrawable(checkMarkOff);
                    }
                }
                else{
                    // Use internal icon
                    TypedValue typedValue = new TypedValue();

                    if(multiChoice){
                        context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorMultiple, typedValue, true);
                    }
                    else{
                        context.getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, typedValue, true);
                    }

                    holder.checkBox.setCheckMarkDrawable(typedValue.resourceId);

                    // Process the default internal mark's hue
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // Tints black only above Lollipop, i.e. API 22 and up. On older versions
                        // the indicator keeps its theme colour.
                        holder.checkBox.setCheckMarkTintList(ColorStateList.valueOf(Color.parseColor("#ff000000")));
                    }
                }

                // Only the last row hides its underline, e.g. with five labels, position 4 gets
                // none.
                if (position == labels.size() - 1){
                    holder.underline.setVisibility(View.GONE);
                }
                else{
                    holder.underline.setVisibility(View.VISIBLE);
                }

                break;

            case 1:
                // Header rows get the item layout with an empty holder and no text bound.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.dialog_common_item_check, parent, false);
                    view.setTag(new ItemHolder());
                } else {
                    view = convertView;
                    ItemHolder header = (ItemHolder) view.getTag();
                }
                break;
        }
        return view;
    }
}
