/*
 * An empty class with no fields or methods.
 */
package GarveRo.lib;

public class helpActivity {
}
