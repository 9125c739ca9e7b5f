/*
 * List adapter that shows the saved questions from ItemDatabase as WrongNoteCell rows. The
 * constructor starts an asynchronous load, so the list is empty until the load callback replaces
 * it on the main thread and refreshes the view. A click on a row reports its Question to the
 * ItemClickListener. A delete click removes the row from the database first and then from the
 * list.
 */
package com.belvanex.quizwordcommon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ItemDatabase;
import com.belvanex.quizwordcommon.model.Question;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public class WrongNoteAdapter extends BaseAdapter {
    private ArrayList<Question> items;
    private Context context;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(Question question);
    }

    public WrongNoteAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        items = new ArrayList<>();
        ItemDatabase.loadItems(context, new ItemDatabase.LoadCallback() {
            @Override
            public void onLoaded(boolean success, ArrayList<Question> loaded) {
                // Replaces the list object rather than filling it, so later reads see the loaded
                // order, newest first.
                items = loaded;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an item above is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Question question = items.get(position);
        final WrongNoteCell cell;
        if (convertView == null) {
            cell = new WrongNoteCell(context);
        } else {
            // A recycled view is reused and rebound, so bind must reset every per-row value.
            cell = (WrongNoteCell) convertView;
        }
        // A new listener is built for each bind; on a click it looks the question up by the bound
        // index, not through this call's question variable.
        cell.bind(position, question.getPrompt(), question.getAnswer(), AudioUtils.loadTheme(context), new WrongNoteCell.CellActionListener() {
            @Override
            public void onCellClick(int index) {
                Question question = items.get(index);
                if (listener != null) {
                    listener.onItemClick(question);
                }
            }

            @Override
            public void onDeleteClick(final int index) {
                // The question is captured now, so the removal below targets this object even if
                // positions shift while the delete runs.
                final Question question = items.get(index);
                ItemDatabase.deleteItem(context, question, new ItemDatabase.DeleteCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            // Removes the clicked item, and only when the database reported
                            // that a matching row existed.
                            items.remove(question);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        return cell;
    }
}
