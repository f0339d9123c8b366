/*
 * Combines five interfaces into one type and adds no members of its own.
 */
package app.util.collections;

import functions.DataSetLike;
import functions.Function3;
import functions.LabelSource;
import functions.ColorSource;
import styles.StyleSource;

public interface ChartDataSource extends DataSetLike, Function3, LabelSource, ColorSource, StyleSource {
}
