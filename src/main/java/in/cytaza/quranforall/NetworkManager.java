/*
 * Answers whether the device has a connected network by asking the system ConnectivityManager anew
 * on every call, so nothing is kept between calls.
 */
package in.cytaza.quranforall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkManager {
	private final Context context;

	public NetworkManager(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// No active network at all gives false.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
