/*
 * Orders TransactionRecord objects by accountNumber, ignoring case, through a raw Comparator that
 * casts each argument.
 */
package com.velrotro.android;

import java.util.Comparator;

public final class NameComparator
  implements Comparator
{
  public final int direction;
  
  
  public NameComparator(final int direction)
  {
    this.direction = direction;
  }
  
  @Override
  public int compare(final Object object1, final Object object2)
  {
	 // A non-TransactionRecord argument throws ClassCastException. "ab12" and "AB12" compare as 0.
	 final TransactionRecord tr1 = (TransactionRecord) object1;
	 final TransactionRecord tr2 = (TransactionRecord) object2;
     
	final int result;
    
    // Direction 0 and every other value give the same comparison.
    switch (this.direction)
    {
	case 0:
		result = tr1.accountNumber.compareToIgnoreCase(tr2.accountNumber);
		break;
	default:
		result = tr1.accountNumber.compareToIgnoreCase(tr2.accountNumber);
		break;
    }
    
	return result;
  }
}
