/*
 * Compares doubles with a fixed tolerance of 1e-10 and rounds values to five decimal places.
 */
package seas3.util;

public class MathUtil {
	static private double MACHINE_EPSILON = 1e-10; //not java machine precision

	// Util functions
	public static boolean largerThanOrEqualTo(double a, double b){
		// A difference slightly below zero still passes, so nearly equal values count as larger or
		// equal.
		if(a-b > -MACHINE_EPSILON){
			return true;
		}
		return false;
	}

	public static boolean largerThan(double a, double b){
		if(a-b > MACHINE_EPSILON){
			return true;
		}
		return false;
	}
	
	public static boolean equal(double a, double b){
		if(Math.abs(a-b) < MACHINE_EPSILON){
			return true;
		}
		return false;
	}

	private static int numDecimals = 5;
	private static double Big = Math.pow(10., numDecimals);
	// rounds to numDecimals decimal places
	public static double round(double x){
		// For example, 1.234567 becomes 123456.7, rounds to 123457, and returns 1.23457.
		return Math.round(x*Big)/Big;
	}
}
