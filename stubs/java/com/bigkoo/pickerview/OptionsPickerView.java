/*
 * Stand-in for Android-PickerView's options picker (one level, as the app uses it): holds the
 * option list, shows it on a wheel in a dialog with the title and button colours given to the
 * builder, and hands the chosen index to the OnOptionsSelectListener on OK.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    private final Builder builder;
    private List<?> options = new ArrayList<>();

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<?> options) {
        this.options = options == null ? new ArrayList<>() : options;
    }

    public void show() {
        final NumberPicker wheel = new NumberPicker(builder.context);
        String[] labels = new String[Math.max(1, options.size())];
        labels[0] = "";
        for (int i = 0; i < options.size(); i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        // This stub shows the options in a framework AlertDialog holding a NumberPicker, whereas
        // the library draws its own wheel view.
        AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(wheel)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.listener != null && !options.isEmpty()) {
                            builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
                        }
                    }
                })
                .create();
        dialog.show();
        if (builder.submitColor != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        }
        if (builder.cancelColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private Integer cancelColor;
        private Integer submitColor;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
