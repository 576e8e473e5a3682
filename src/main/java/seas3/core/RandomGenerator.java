/*
 * Draws random test data from one shared java.util.Random: intervals and linear pieces with
 * endpoints, slopes and intercepts uniform in [-0.5, 0.5), piecewise valuations built by repeated
 * safeAdd, and uniform x samples over intervals or valuation domains, optionally paired with their
 * values in an XYSeries for charting.
 */
package seas3.core;

import java.util.Random;

import org.jfree.data.xy.XYSeries;

import seas3.radpro.BookkeepedPLV;

public class RandomGenerator {
	Random r = new Random();

	Interval randomInterval() {
		// Demands between -0.5 and 0.5
		double x1=r.nextDouble()-0.5;
		double x2=r.nextDouble()-0.5;
		return new Interval(Math.min(x1, x2), Math.max(x1, x2));
	}
	
	Double sampleInterval(Interval i)
	{
		// The draw is uniform over [start, end): for [-0.2, 0.3], a draw of 0.4 gives
		// -0.2+0.4·0.5=0.0.
		double width=i.getEnd()-i.getStart();
		double x=r.nextDouble();
		return i.getStart()+x*width;
	}
	
	Double[] sampleInterval(Interval i, int nSamples)
	{
		Double[] samples=new Double[nSamples];
		for (int k=0;k<nSamples;k++)
			samples[k]=sampleInterval(i);
		return samples;
	}
	
	IntervalLinearValuation randomILV() {
		Interval i=randomInterval();
		double a=r.nextDouble()-0.5;// Price Sensitivity
		double b=r.nextDouble()-0.5;// Baseline price between -0.5 and 0.5
		return new IntervalLinearValuation(i.getStart(), i.getEnd(), a, b);
	}
	
	PiecewiseLinearValuation randomPLV(int numIntervals) {
		PiecewiseLinearValuation plv = new PiecewiseLinearValuation();
		for (int i = 0; i < numIntervals; i++) {
			plv.safeAdd(randomILV());
		}
		return plv;
	}

	/**
	 * Take nSamples from the ILVs domain and plot them
	 */
	XYSeries sampleILV(IntervalLinearValuation ilv, int nSamples) {
		XYSeries xy=new XYSeries(ilv.toString());
		Double[] xs=sampleInterval(ilv.getDomain(),nSamples);
		for (int k=0;k<nSamples;k++)
		{
			double x=xs[k];
			double y=ilv.eval(x);
			xy.add(x, y);
		}
		return xy;
	}
	

	/**
	 * Generates an x value drawn uniformly from agg's domain
	 */
	public double samplePLV(BookkeepedPLV agg) {
		Interval i=new Interval(agg.getMin(),agg.getMax());
		double x,y;
		// Rejection sampling redraws until agg is finite at x, so the result is uniform over the
		// parts of [min, max] that a piece covers; if none is covered, the loop never ends.
		do {x=sampleInterval(i);
		 y=agg.eval(x);
		} while (y==Double.NEGATIVE_INFINITY);
		return x;		
	}
	
	/**
	 * Take nSamples from the PLVs domain and plot them
	 */
	public XYSeries samplePLV(BookkeepedPLV agg, String name, int nSamples) {
		XYSeries xy=new XYSeries(name);
		for (int k=0;k<nSamples;k++)
		{
			double x=samplePLV(agg);
			double y=agg.eval(x);
			xy.add(x,y);
		}
		return xy;
	}
	
}
