/*
 * Rounds or formats a double to two decimal places in several ways: BigDecimal HALF_UP scaling,
 * DecimalFormat "0.00", String.format "%.2f" and a locale NumberFormat. m1 to m4 also print their
 * output to standard output.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class DecimalFormatUtils {

	double amount = 111231.5585;


	public double m1(double f) {
		// new BigDecimal(double) keeps the exact binary value, so halves round as stored: 1.005
		// becomes 1.00 this way but 1.01 through roundToTwoPlaces.
		BigDecimal bigDecimal = new BigDecimal(amount);
		BigDecimal b2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
		double value = b2.doubleValue();
		System.out.println(value);
		return value;
	}



	public String m2(double amount){
		DecimalFormat df = new DecimalFormat("0.00");
		System.out.println(df.format(amount));
		return df.format(amount);
	}


	public void m3() {
		System.out.println(String.format("%.2f", amount));
	}

	public void m4() {
		// The default-locale number instance adds grouping separators and drops trailing zeros,
		// unlike the fixed "0.00" pattern in m2.
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(2);
		System.out.println(formatter.format(amount));
	}


	// Rounds half-up to two decimal places, e.g. 199.995 gives 200.0.
	public double roundToTwoPlaces(double value) {
		return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
