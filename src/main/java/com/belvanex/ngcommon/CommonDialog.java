/*
 * A dialog fragment that shows a reusable layout: a title bar with an optional icon, a list, a web
 * view that starts hidden, and close and OK buttons. Callers set the public style fields and the
 * listeners before the dialog is shown. onCreateView inflates the layout and calls the show
 * listener. onActivityCreated then looks up the views, wires the click handlers and applies the
 * styles, so the style methods work only after it has run. The dialog dismisses itself whenever
 * the fragment pauses.
 */
package com.belvanex.ngcommon;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CommonDialog extends DialogFragment {
    public interface OkListener {
        public void onOk();
    }
    /**
     * When this is null, OK simply dismisses the dialog. When it is set, dismissing becomes the
     * listener's job.
     */
    protected OkListener okListener;

    public interface ShowListener {
        public void onShow();
    }
    /**
     * Runs during onCreateView, before the title, button and list views have been looked up, so it
     * must not touch them.
     */
    ShowListener showListener;

    protected View rootView;
    protected LinearLayout titleBar;
    protected TextView titleText;
    protected ImageView iconView;
    protected WebView webView;
    protected ListView listView;
    public TextView closeButton;
    public TextView okButton;
    protected FrameLayout aboveDivider;

    public interface ItemClickListener {
        public void onClickAtIndex(int index);
    }
    protected ItemClickListener itemListener;

    public String title;
    public int titleColor = Color.BLACK;
    public float titleSize = 12;
    public int iconRes;
    public boolean centerTitle = false;
    public int titleBarColor = Color.WHITE;

    /**
     * A null text, or a zero color or size, on either button leaves the layout's own value in
     * place. This means a color value of 0 cannot be applied through these fields.
     */
    public String closeText = null;
    public int closeTextColor = 0;
    public float closeTextSize = 0;

    public String okText = null;
    public int okTextColor = 0;
    public float okTextSize = 0;

    /**
     * A null title hides the title text, and an iconRes of 0 hides the icon. centerTitle only ever
     * sets center gravity; setting it back to false does not restore the layout's gravity.
     */
    public void applyTitleStyle() {
        titleText.setVisibility(title != null ? View.VISIBLE : View.GONE);
        titleText.setText(title);
        titleText.setTextColor(titleColor);
        titleText.setTextSize(titleSize);
        iconView.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
        iconView.setImageResource(iconRes);
        if (centerTitle) {
            titleBar.setGravity(Gravity.CENTER);
        }

        titleBar.setBackgroundColor(titleBarColor);
    }

    public void applyButtonStyle() {
        if (closeText != null) {
            closeButton.setText(closeText);
        }
        if (okText != null) {
            okButton.setText(okText);
        }

        if (closeTextColor != 0) {
            closeButton.setTextColor(closeTextColor);
        }
        if (okTextColor != 0) {
            okButton.setTextColor(okTextColor);
        }

        if (closeTextSize != 0) {
            closeButton.setTextSize(closeTextSize);
        }
        if (okTextSize != 0) {
            okButton.setTextSize(okTextSize);
        }
    }

    /**
     * Finds views in rootView, which onCreateView has already filled. Styles are applied last so
     * that field values set before showing take effect.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBar = rootView.findViewById(R.id.dialog_titlebar);
        titleText = rootView.findViewById(R.id.title);
        iconView = rootView.findViewById(R.id.imageViewIcon);
        aboveDivider = rootView.findViewById(R.id.dialog_above_divider);
        closeButton = rootView.findViewById(R.id.dialog_close_button);
        okButton = rootView.findViewById(R.id.dialog_ok_button);

        rootView.findViewById(R.id.dialog_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        rootView.findViewById(R.id.dialog_ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    // The listener closes the dialog itself once the choice is accepted.
                    okListener.onOk();
                } else {
                    getDialog().dismiss();
                }
            }
        });

        // Clicks pass only the row position. Nothing happens when itemListener is null.
        listView = rootView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemListener != null) {
                    itemListener.onClickAtIndex(position);
                }
            }
        });

        applyTitleStyle();
        applyButtonStyle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window feature is requested before any content is added, which the window requires.
        // Removing the default title leaves the custom title bar as the only one.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.rootView = inflater.inflate(R.layout.dialog_common_button2, container, true);

        webView = rootView.findViewById(R.id.categoryWebview);
        webView.setVisibility(View.GONE);

        // Calls the show listener once the layout is inflated, before the view is returned to the
        // framework.
        if (showListener != null) {
            showListener.onShow();
        }

        return  rootView;
    }

    /**
     * Dismisses even when state has already been saved, so the dialog never survives a pause, such
     * as moving to the background, and is not restored afterwards.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissAllowingStateLoss();
    }
}
