// Stand-in for the StepView library's StepView: a horizontal row of numbered steps, usable
// from XML. Steps before the current one show a check mark, the current one is bold and
// coloured, later ones are grey; done(true) marks every step finished. Tapping a step reports
// its index to the OnStepClickListener.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    public interface OnStepClickListener {
        void onStepClick(int step);
    }

    private static final int COLOR_CURRENT = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_DONE = Color.rgb(0x43, 0xA0, 0x47);
    private static final int COLOR_TODO = Color.GRAY;

    private final List<String> steps = new ArrayList<>();
    private int currentStep = 0;
    private boolean done = false;
    private OnStepClickListener listener;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSteps(List<String> newSteps) {
        steps.clear();
        steps.addAll(newSteps);
        currentStep = 0;
        done = false;
        removeAllViews();
        for (int i = 0; i < steps.size(); i++) {
            final int index = i;
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setOnClickListener(v -> {
                if (listener != null) listener.onStepClick(index);
            });
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    public int getStepCount() {
        return steps.size();
    }

    /**
     * The animate flag is ignored in this stub, so the labels switch to the new step at once,
     * unlike the StepView library, which can animate the move to the new step when animate is
     * true.
     */
    public void go(int step, boolean animate) {
        if (step < 0 || step >= steps.size()) return;
        currentStep = step;
        refresh();
    }

    public void done(boolean isDone) {
        done = isDone;
        refresh();
    }

    public void setOnStepClickListener(OnStepClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            boolean finished = done || i < currentStep;
            boolean current = !done && i == currentStep;
            label.setText((finished ? "\u2713" : String.valueOf(i + 1)) + "\n" + steps.get(i));
            label.setTextColor(current ? COLOR_CURRENT : finished ? COLOR_DONE : COLOR_TODO);
            label.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
            label.setSelected(current);
        }
    }
}
