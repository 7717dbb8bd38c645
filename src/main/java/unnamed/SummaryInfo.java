/*
 * Declares an empty class, so equals and hashCode fall back to Object identity.
 */
package unnamed;

public class SummaryInfo {
}
