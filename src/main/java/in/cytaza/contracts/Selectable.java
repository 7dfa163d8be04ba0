/*
 * Contract for a component that reports and accepts integer progress values.
 */
package in.cytaza.contracts;

public interface Selectable {
   public Integer getProgress();
   public void updateProgress(Integer... values);
}
