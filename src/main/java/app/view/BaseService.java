/*
 * Abstract Android Service base whose only addition is a public flags constant of zero.
 */
package app.view;

import android.app.Service;

public abstract class BaseService extends Service {

    public static final int defaultFlags = 0;
}
