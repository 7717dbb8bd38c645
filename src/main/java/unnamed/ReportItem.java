/*
 * Defines a stateless public class; instances come only from the implicit no-argument constructor.
 */
package unnamed;

public class ReportItem {
}
