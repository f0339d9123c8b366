package com.velrotro.android;

/**
 * One trade of a share portfolio position (AccountItem2.holdings): a child row of the portfolio
 * list (HoldingsAdapter), which opens the trade's edit and delete actions.
 */
public final class Holding {
}
