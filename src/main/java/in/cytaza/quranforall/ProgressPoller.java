/*
 * Feeds a rising progress count to a callback on its own thread while TranslationDownloader
 * fetches a translation, waiting longer between steps as the count grows.
 */
package in.cytaza.quranforall;

import in.cytaza.contracts.Selectable;

class ProgressPoller implements Runnable {
	private long pollDelay;
	final TranslationDownloader owner;
	ProgressPoller(TranslationDownloader owner, Selectable callback) {
		this.owner = owner;
		this.callback = callback;
		this.pollDelay = 500;
	}

	private final Selectable callback;

	@Override
	public void run() {
		int progress = 0;
		while (true) {
			callback.updateProgress(progress++);
			// After the count reaches 60, each step waits 5000 ms. From 99 on, the delay is
			// Long.MAX_VALUE, so the reported value holds.
			if (progress == 50)
				this.pollDelay = 1000;
			else if (progress == 50)
				this.pollDelay = 2000;
			else if (progress == 60)
				this.pollDelay = 5000;
			else if (progress == 70)
				this.pollDelay = 10000;
			else if (progress == 80)
				this.pollDelay = 50000;
			else if (progress == 90)
				this.pollDelay = 100000;
			else if (progress == 99)
				this.pollDelay = Long.MAX_VALUE;

			try {
				synchronized (TranslationDownloader.lock) {
					TranslationDownloader.lock.wait(this.pollDelay);
				}
			} catch (InterruptedException ie) {
				// The interrupt sent when the download ends is the loop's only exit.
				return;
			}
		}
	}
}
