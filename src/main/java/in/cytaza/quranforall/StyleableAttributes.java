package in.cytaza.quranforall;

public final class StyleableAttributes {
	
    public static final int[] SeekBarDialogPreference = {
        0x01010136, 0x7f010000, 0x7f010001
    };
    
    public static final int SeekBarDialogPreference_android_max = 0;

    public static final int SeekBarDialogPreference_min = 1;

    public static final int SeekBarDialogPreference_progressTextSuffix = 2;
}
