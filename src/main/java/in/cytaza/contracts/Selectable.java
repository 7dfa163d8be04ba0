package in.cytaza.contracts;

/**
 * Contract with a varargs setter for values and a single-value getter.
 */
public interface Selectable {
   public Integer getValue();
   public void setValues(Integer... values);
}
