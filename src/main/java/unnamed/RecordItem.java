/*
 * Declares an empty public class with no fields, so instances carry no state.
 */
package unnamed;

public class RecordItem {
}
