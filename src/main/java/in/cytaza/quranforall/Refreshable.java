/*
 * Implemented by MainActivity, where refresh rebuilds the drawer list.
 */
package in.cytaza.quranforall;

public interface Refreshable {
	
	void refresh();

}
