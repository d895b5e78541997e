/*
 * Inflates activity_measure_heart_rate without a parent and looks up its four text views once, in
 * the constructor, keeping them as final public fields for the screen to write to.
 */
package com.dravanex.oversea.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dravanex.oversea.R;

/** Binding of layout/activity_measure_heart_rate.xml. */
public final class ActivityMeasureHeartRateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvCountDown;
    public final TextView tvFingerTip;
    public final TextView tvHeartRate;
    public final TextView tvWave;

    private ActivityMeasureHeartRateBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // There is no null check here, so a view missing from the layout leaves its field null
        // instead of failing at inflate time.
        tvCountDown = rootView.findViewById(R.id.tvCountDown);
        tvFingerTip = rootView.findViewById(R.id.tvFingerTip);
        tvHeartRate = rootView.findViewById(R.id.tvHeartRate);
        tvWave = rootView.findViewById(R.id.tvWave);
    }

    /**
     * Narrows the return type to LinearLayout so callers get the concrete root.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMeasureHeartRateBinding inflate(LayoutInflater inflater) {
        // The cast throws if the layout's root is not a LinearLayout.
        return new ActivityMeasureHeartRateBinding((LinearLayout) inflater.inflate(R.layout.activity_measure_heart_rate, null, false));
    }
}
