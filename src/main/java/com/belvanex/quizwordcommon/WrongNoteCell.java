/*
 * Row view for the saved-question list: it inflates wrongnote_cell into itself, looks up its views
 * once, and forwards clicks on the row and on the delete button to a CellActionListener along with
 * the row's position. bind sets the position, the texts and the listener, so a recycled cell
 * reports the row it was last bound to.
 */
package com.belvanex.quizwordcommon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("WeakerAccess")
public class WrongNoteCell extends RelativeLayout {
    private TextView titleView;
    private TextView subtitleView;
    private ImageView deleteButton;
    private LinearLayout cellLayout;
    private LinearLayout underlineLayout;

    public interface CellActionListener {
        void onCellClick(int index);
        void onDeleteClick(int index);
    }

    /**
     * Both click handlers read this field when clicked, so they always use the latest bind.
     */
    private int position;
    private CellActionListener actionListener;

    public WrongNoteCell(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes this RelativeLayout the parent of the inflated views, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.wrongnote_cell, this, true);

        this.titleView = this.findViewById(R.id.textViewMain);
        this.subtitleView = this.findViewById(R.id.textViewSub);
        this.deleteButton = this.findViewById(R.id.imageViewDelete);
        this.cellLayout = this.findViewById(R.id.layoutCell);
        this.underlineLayout = this.findViewById(R.id.layoutUnderline);

        LinearLayout buttonDelete = this.findViewById(R.id.buttonDelete);
        buttonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first bind have no listener and are ignored.
                if (actionListener != null) {
                    actionListener.onDeleteClick(position);
                }
            }
        });

        this.cellLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onCellClick(position);
                }
            }
        });

        this.cellLayout.setBackgroundResource(R.drawable.settings_list_cell_background);
    }

    public void bind(int position, String title, String subtitle, int mode, CellActionListener actionListener) {
        this.position = position;
        this.titleView.setText(title);
        // A null subtitle hides the line with GONE so it takes no space; setText(null) still
        // clears any text left from the row this cell showed before.
        if (subtitle != null) {
            this.subtitleView.setVisibility(VISIBLE);
            this.subtitleView.setText(subtitle);
        } else {
            this.subtitleView.setVisibility(GONE);
            this.subtitleView.setText(subtitle);
        }
        this.actionListener = actionListener;
    }
}
