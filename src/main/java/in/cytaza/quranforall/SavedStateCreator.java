/*
 * Lets Android rebuild SeekBarDialogPreference.SavedState from a Parcel through its Parcel
 * constructor, and allocate typed arrays of it.
 */
package in.cytaza.quranforall;

import android.os.Parcel;
import android.os.Parcelable;

class  SavedStateCreator implements Parcelable.Creator<SeekBarDialogPreference.SavedState> {
    @Override
    public SeekBarDialogPreference.SavedState createFromParcel(Parcel in) {
        return new SeekBarDialogPreference.SavedState(in);
    }

    @Override
    public SeekBarDialogPreference.SavedState[] newArray(int size) {
        return new SeekBarDialogPreference.SavedState[size];
    }
}
