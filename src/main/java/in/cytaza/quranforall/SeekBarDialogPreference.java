/*
 * Stores an int setting chosen in a dialog with a SeekBar. The SeekBar always starts at 0, so its
 * range is shifted: progress 0 stands for min, progress max - min stands for max, and the chosen
 * number is progress + min. The field value is the one copy the class keeps. setValue writes it,
 * persists it and notifies, and it runs on first load, on restore and on a positive close.
 */
package in.cytaza.quranforall;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Dialog preference that picks an int from min to max with a SeekBar and persists it.
 */
public class SeekBarDialogPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	private final int max;
	private final int min;
	private final String progressTextSuffix;
	/**
	 * The current setting in the min..max scale, not in the SeekBar's scale.
	 */
	private int value;
	private SeekBar seekBar;
	private TextView valueText;

	public SeekBarDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SeekBarDialogPreference);
		max = attributes.getInt(R.styleable.SeekBarDialogPreference_android_max, 100);
		min = attributes.getInt(R.styleable.SeekBarDialogPreference_min, 0);
		String suffix = attributes.getString(R.styleable.SeekBarDialogPreference_progressTextSuffix);
		progressTextSuffix = (suffix == null) ? "" : suffix;
		attributes.recycle();
	}

	private void setValue(int value) {
		this.value = value;
		persistInt(value);
		notifyChanged();
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		valueText = new TextView(getContext());
		seekBar = new SeekBar(getContext());
		// With min 10 and max 40 the bar runs from 0 to 30, and a stored 25 shows as progress 15.
		seekBar.setMax(max - min);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(value - min);
		// Called by hand because setProgress calls the listener only when the progress changes. A
		// value equal to min is progress 0, so without this call the label would stay empty.
		onProgressChanged(seekBar, seekBar.getProgress(), false);
		layout.addView(valueText);
		layout.addView(seekBar);
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only a positive close that the change listener accepts is stored; a cancel or a veto
		// leaves value and the persisted int unchanged.
		int chosen = seekBar.getProgress() + min;
		if (positiveResult && callChangeListener(chosen)) {
			setValue(chosen);
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		valueText.setText((progress + min) + progressTextSuffix);
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A default missing from the XML falls back to min.
		return a.getInt(index, min);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the current value (0 before anything is set) is the fallback if nothing
		// has been persisted yet.
		setValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.value = value;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		setValue(savedState.value);
		super.onRestoreInstanceState(savedState.getSuperState());
	}

	/**
	 * Keeps the value while the screen is recreated, for example on a rotation.
	 */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		int value;

		SavedState(Parcel source) {
			super(source);
			// Reads in the order writeToParcel writes: the superclass's part first, then value.
			value = source.readInt();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(value);
		}
	}
}
