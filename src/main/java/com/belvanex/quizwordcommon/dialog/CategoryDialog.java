/*
 * Shows a checklist dialog whose rows come from a CheckListAdapter and reports the user's picks
 * through SelectionListener. onActivityCreated reads subtitle and adapterProvider once, builds the
 * adapter, and wires the inherited item and OK listeners to toggleItem and confirm. It also styles
 * the buttons. Row taps flip or move the check state inside the adapter. OK reads that state back
 * and reports either one index or a list of indexes.
 */
package com.belvanex.quizwordcommon.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belvanex.ngcommon.CommonDialog;
import com.belvanex.ngcommon.TextStyler;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;

import java.util.ArrayList;

public class CategoryDialog extends CommonDialog {

    // Subtitle text
    public String subtitle;
    /**
     * subtitle is read once in onActivityCreated. When it is null, this view's visibility is left
     * as the layout defines it.
     */
    public TextView subtitleView;

    // List adapter
    CheckListAdapter adapter;

    /**
     * Supplies the adapter and its mode during onActivityCreated. toggleItem and confirm use the
     * adapter it creates, so it has to be set before the dialog is shown.
     */
    public AdapterProvider adapterProvider;

    // Callbacks
    public SelectionListener listener;

    public interface AdapterProvider{
        public CheckListAdapter createAdapter();
        public boolean isMultiChoice();
    }

    public interface SelectionListener{
        public void onItemToggled(int index);
        public void onSelectionConfirmed(ArrayList<String> ids);
        public void onSingleChosen(int index);
    }

    /**
     * In multi choice the tapped row flips. In single choice every checked row is cleared and only
     * index is checked, e.g. with row 1 checked, tapping row 3 leaves just row 3 checked. An index
     * outside 0..getCount()-1 leaves single choice with nothing checked. The listener hears of the
     * tap in both modes.
     */
    protected void toggleItem(int index){

        if (adapter.multiChoice) {
            // Multi choice: flip the item's state
            adapter.setChecked(index, !adapter.isChecked(index));
            adapter.notifyDataSetChanged();
        }
        else {
            // Uncheck all, then check designated index
            for(int i = 0; i < adapter.getCount(); i++) {
                if(adapter.isChecked(i)) {
                    adapter.setChecked(i, false);
                    adapter.notifyDataSetChanged();
                }

                if(i == index) {
                    adapter.setChecked(index, true);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if(listener != null){
            listener.onItemToggled(index);
        }
    }

    protected void confirm(){

        if(!adapter.multiChoice){
            // Find which is checked
            int pick = -1;
            // pick stays -1 when no row is checked, and that -1 is still passed to onSingleChosen
            // before the dialog closes.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.isChecked(i)) {
                    pick = i;
                    break;
                }
            }

            if(listener != null){
                listener.onSingleChosen(pick);
            }
            getDialog().dismiss();
        }
        else {
            // Collect all checked indexes
            ArrayList<String> ids = new ArrayList<String>();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.isChecked(i)) {
                    // Ids are row positions as strings, so rows 0 and 2 checked give ["0", "2"].
                    ids.add(String.valueOf(i));
                }
            }

            // Check if fulfill minimum requirement
            if (ids.size() == 0) {
                // With nothing checked only this toast appears, and the dialog stays open for
                // another try.
                Toast.makeText(getActivity(), R.string.popup_category_require_minimum_1, Toast.LENGTH_SHORT).show();
            }
            else {
                // Have selection
                if(listener != null) {
                    listener.onSelectionConfirmed(ids);
                }
                // Selection done, close the dialog
                getDialog().dismiss();
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup "subtitle" view
        subtitleView = rootView.findViewById(R.id.popup_title_sub);
        if(subtitle != null){
            // Set subtitle text
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);

            // Subtitle mode: hide above divider
            aboveDivider.setVisibility(View.GONE);
        }
        else{
            aboveDivider.setVisibility(View.GONE);
        }

        if(adapterProvider != null){
            adapter = adapterProvider.createAdapter();
            listView.setAdapter(adapter);
            adapter.multiChoice = adapterProvider.isMultiChoice();
        }

        // Setup callbacks
        okListener = new OkListener() {
            @Override
            public void onOk() {
                confirm();
            }
        };

        itemListener = new ItemClickListener() {
            @Override
            public void onClickAtIndex(int index) {
                toggleItem(index);
            }
        };

        // Color for button background
        int theme = AudioUtils.loadTheme(getActivity());
        // Both buttons get the theme colour in three of the four state slots and white in the
        // other, using the theme loaded through AudioUtils.
        TextStyler.applyStateColors(closeButton, ThemeResources.getThemeColor(theme), Color.WHITE, ThemeResources.getThemeColor(theme), ThemeResources.getThemeColor(theme));
        TextStyler.applyStateColors(okButton, ThemeResources.getThemeColor(theme), Color.WHITE, ThemeResources.getThemeColor(theme), ThemeResources.getThemeColor(theme));

        applyTitleStyle();
    }
}
