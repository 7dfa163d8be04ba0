/*
 * Contract for objects whose finish() ShareHelper.finishAll calls together.
 */
package in.cytaza.contracts;

public interface Finishable {
   public void finish();
}
