/*
 * Updates OrderSummaryFragment's quantity, total, payable and discount texts when a quantity
 * button is tapped, direction 0 lowering the count and any other value raising it. The count,
 * total and payable live in slot 0 of caller-supplied arrays, so listeners given the same arrays
 * share one running quantity. Each tap also keeps the host's payableAmount in step with the shown
 * payable cost.
 */
package com.velrotro.android;

import android.view.View;

public final class QuantityClickListener implements View.OnClickListener {

	public final int[] quantities; public final int[] totals; public final int unitListPrice; public final int[] payables; public final int unitPayPrice; public final OrderSummaryFragment host; public final int direction; 
	public QuantityClickListener(OrderSummaryFragment hostFragment, int[] quantitiesArr, int[] totalsArr, int listPrice, int[] payablesArr, int payPrice, int dir)
		{ this.direction=dir; this.host = hostFragment; this.quantities = quantitiesArr; this.totals = totalsArr; this.unitListPrice = listPrice; this.payables = payablesArr; this.unitPayPrice = payPrice; }

		@Override
		public final void onClick(View buttonView) { switch(this.direction) {
			                                          // Decrease never goes below 1: with list 500 and pay
			                                          // 450, going from 3 to 2 shows 1000, 900 and a
			                                          // discount of 100, while from 2 the else branch
			                                          // resets to 1 and shows the unit prices 500, 450 and
			                                          // a discount of 50.
			                                          case 0:{quantities[0]--; String currText; String btnDiscText; String unitDiscText; String currentText; if(quantities[0] > 1) {totals[0] = unitListPrice*quantities[0]; host.payableAmount = payables[0] = unitPayPrice*quantities[0]; host.totalCostText.setText("Total cost - KES " + totals[0]);
                                                   host.payableCostText.setText("Payable cost - KES " + payables[0]); host.quantityText.setText( String.valueOf( quantities[0])); btnDiscText = OrderSummaryFragment.selectedPlan.discountLabel; currText = "Discount - KES "; host.discountText.setText(btnDiscText + " " + currText + (totals[0] - payables[0]));}else {quantities[0] = 1; host.payableAmount = unitPayPrice; host.totalCostText.setText("Total cost - KES " + unitListPrice);
                                                   host.payableCostText.setText("Payable cost - KES " + unitPayPrice); host.quantityText.setText( String.valueOf( quantities[0])); unitDiscText = OrderSummaryFragment.selectedPlan.discountLabel; currentText = "Discount - KES "; host.discountText.setText(unitDiscText + " " + currentText + (unitListPrice - unitPayPrice));}
                                                   break;}
			                                          // Increase always passes the check after
			                                          // incrementing from at least 1; for example 1 to 2
			                                          // at 500 and 450 shows 1000, 900 and a discount of
			                                          // 100.
			                                          default:{quantities[0]++; String unitDiscText; String currentText; if (quantities[0] > 0){totals[0] = quantities[0]*unitListPrice;  host.payableAmount = payables[0] = quantities[0]*unitPayPrice; host.totalCostText.setText("Total cost - KES " + totals[0]);
                                                       host.payableCostText.setText("Payable cost - KES " + payables[0]); host.quantityText.setText( String.valueOf(quantities[0])); unitDiscText = OrderSummaryFragment.selectedPlan.discountLabel; currentText = "Discount - KES "; host.discountText.setText(unitDiscText + " " + currentText + (totals[0] - payables[0]));}                  
                                                   break;}
                                                   } } }
