/*
 * Opens JFreeChart line plots of random valuation data. Each frame builds two random inputs and
 * one derived result in its constructor and plots them as series 0, 1 and 2. The result is an
 * aggregation of two single pieces, a pointwise max, or an aggregation of two piecewise
 * valuations. verifyAggregation checks by random sampling that an aggregate never falls below
 * a(z)+b(x−z), and main shows the piecewise aggregation frame.
 */
package seas3.core;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

import seas3.radpro.BookkeepedILV;
import seas3.radpro.BookkeepedPLV;

/**
 * Methods to plot the distributions of piecewise linear valuation functions
 * 
 * 
 */
public class PiecewiseLinearValuationViewer {
	/**
	 * Plots two random single pieces, each wrapped in a BookkeepedILV with null and 0, together
	 * with their aggregate from BookkeepedPLV.aggregateILVs.
	 */
	public static class RandomILVAggregation extends ApplicationFrame {

		public RandomILVAggregation(String applicationTitle, String chartTitle) {
			super(applicationTitle);
			// createDataset runs inside this call, so the random inputs are drawn once per frame;
			// the trailing flags turn on the legend and tooltips and turn off URL generation.
			JFreeChart xylineChart = ChartFactory.createXYLineChart(chartTitle,
					"Kw", "$", createDataset(), PlotOrientation.VERTICAL, true,
					true, false);
			ChartPanel chartPanel = new ChartPanel(xylineChart);
			chartPanel.setPreferredSize(new Dimension(560, 367));
			final XYPlot plot = xylineChart.getXYPlot();
			// A new renderer replaces the chart's default so each series index gets its own colour
			// and stroke width, falling from 4 to 2 here.
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
			renderer.setSeriesPaint(0, Color.RED);
			renderer.setSeriesPaint(1, Color.GREEN);
			renderer.setSeriesPaint(2, Color.YELLOW);
			renderer.setSeriesStroke(0, new BasicStroke(4.0f));
			renderer.setSeriesStroke(1, new BasicStroke(3.0f));
			renderer.setSeriesStroke(2, new BasicStroke(2.0f));
			plot.setRenderer(renderer);
			setContentPane(chartPanel);

		}

		private XYDataset createDataset() {
			RandomGenerator r = new RandomGenerator();
			BookkeepedILV alpha = new BookkeepedILV(null, 0, r.randomILV());
			BookkeepedILV beta = new BookkeepedILV(null, 0, r.randomILV());

			// Each piece gets 100 x values drawn uniformly over its own domain.
			XYSeries alpha_xy = r.sampleILV(alpha.getILV(), 100);
			XYSeries beta_xy = r.sampleILV(beta.getILV(), 100);

			BookkeepedPLV agg = BookkeepedPLV.aggregateILVs(alpha, beta);

			System.out.println("Sampling agg");
			// samplePLV picks x only where agg is finite, so every plotted point of the aggregate
			// has a finite y.
			XYSeries agg_xy = r.samplePLV(agg, "alpha*beta", 100);

			final XYSeriesCollection dataset = new XYSeriesCollection();
			dataset.addSeries(alpha_xy);
			dataset.addSeries(beta_xy);
			dataset.addSeries(agg_xy);
			return dataset;
		}

	}

	public static class RandomILVMax extends ApplicationFrame {

		public RandomILVMax(String applicationTitle, String chartTitle) {
			super(applicationTitle);
			JFreeChart xylineChart = ChartFactory.createXYLineChart(chartTitle,
					"Kw", "$", createDataset(), PlotOrientation.VERTICAL, true,
					true, false);
			ChartPanel chartPanel = new ChartPanel(xylineChart);
			chartPanel.setPreferredSize(new Dimension(560, 367));
			final XYPlot plot = xylineChart.getXYPlot();
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
			// An alpha of 10 out of 255 keeps the dense 1000-point input series faint beside the
			// more opaque result.
			renderer.setSeriesPaint(0, new Color(255, 0, 0, 10));
			renderer.setSeriesPaint(1, new Color(0, 255, 0, 10));
			renderer.setSeriesPaint(2, new Color(0, 0, 255, 100));
			renderer.setSeriesStroke(0, new BasicStroke(1.0f));
			renderer.setSeriesStroke(1, new BasicStroke(1.0f));
			renderer.setSeriesStroke(2, new BasicStroke(1.0f));
			plot.setRenderer(renderer);
			setContentPane(chartPanel);

		}

		private XYDataset createDataset() {
			RandomGenerator r = new RandomGenerator();
			// Each input comes from five safeAdd attempts, so it may keep fewer than five pieces.
			BookkeepedPLV agg1 = new BookkeepedPLV(null, r.randomPLV(5));
			BookkeepedPLV agg2 = new BookkeepedPLV(null, r.randomPLV(5));
			System.out.println("Second:" + agg2);

			XYSeries alpha_xy = r.samplePLV(agg1, "alpha", 1000);
			XYSeries beta_xy = r.samplePLV(agg2, "beta", 1000);

			System.out.println("Assessing max");
			BookkeepedPLV max = agg1.max(agg2);
			System.out.println("Max:" + max);

			System.out.println("Sampling max");
			XYSeries agg_xy = r.samplePLV(max, "max(alpha,beta)", 1000);

			final XYSeriesCollection dataset = new XYSeriesCollection();
			dataset.addSeries(alpha_xy);
			dataset.addSeries(beta_xy);
			dataset.addSeries(agg_xy);
			return dataset;
		}

	}

	public static class RandomPLVAgg extends ApplicationFrame {

		public RandomPLVAgg(String applicationTitle, String chartTitle) {
			super(applicationTitle);
			JFreeChart xylineChart = ChartFactory.createXYLineChart(chartTitle,
					"Kw", "$", createDataset(), PlotOrientation.VERTICAL, true,
					true, false);
			ChartPanel chartPanel = new ChartPanel(xylineChart);
			chartPanel.setPreferredSize(new Dimension(560, 367));
			final XYPlot plot = xylineChart.getXYPlot();
			XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
			renderer.setSeriesPaint(0, new Color(255, 0, 0, 10));
			renderer.setSeriesPaint(1, new Color(0, 255, 0, 10));
			renderer.setSeriesPaint(2, new Color(0, 0, 255, 100));
			renderer.setSeriesStroke(0, new BasicStroke(1.0f));
			renderer.setSeriesStroke(1, new BasicStroke(1.0f));
			renderer.setSeriesStroke(2, new BasicStroke(1.0f));
			plot.setRenderer(renderer);
			setContentPane(chartPanel);

		}

		private XYDataset createDataset() {
			RandomGenerator r = new RandomGenerator();
			BookkeepedPLV agg1 = new BookkeepedPLV(null, r.randomPLV(225));
			// The inputs come from 225 and 2255 safeAdd attempts, a much heavier case than the
			// five-piece max frame.
			BookkeepedPLV agg2 = new BookkeepedPLV(null, r.randomPLV(2255));
			System.out.println("Second:" + agg2);

			XYSeries alpha_xy = r.samplePLV(agg1, "alpha", 1000);
			XYSeries beta_xy = r.samplePLV(agg2, "beta", 1000);

			System.out.println("Assessing agg");
			BookkeepedPLV agg = BookkeepedPLV.aggregate(agg1, agg2);
			System.out.println("Agg:" + agg);

			System.out.println("Sampling agg");
			XYSeries agg_xy = r.samplePLV(agg, "alpha*beta", 1000);

			final XYSeriesCollection dataset = new XYSeriesCollection();
			dataset.addSeries(alpha_xy);
			dataset.addSeries(beta_xy);
			dataset.addSeries(agg_xy);

			// A failed check only prints a line; the dataset is still returned and plotted.
			if (!verifyAggregation(agg1, agg2, agg, 100))
				System.out.println("Problemooooooo");

			return dataset;
		}

	}

	/**
	 * For sampled values x in the range of agg, sample feasible z and
	 * compute agg(x)-(a(z)+b(x-z)), keeping the minimal difference. If any
	 * difference is negative, return false.
	 */
	public static boolean verifyAggregation(BookkeepedPLV a, BookkeepedPLV b,
			BookkeepedPLV agg, int points) {
		RandomGenerator r = new RandomGenerator();
		Interval range = new Interval(a.getMin() + b.getMin(), a.getMax()
				+ b.getMax());
		double maxDiff = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < points; i++) {
			double x = r.sampleInterval(range);
			double vagg = agg.eval(x);
			double mindiff = Double.POSITIVE_INFINITY;
			for (int j = 0; j < 5000; j++) {
				// z is drawn only where a is finite, but x−z may fall outside b. Then va+vb is
				// negative infinity and, with a finite vagg, diff is positive infinity, so such
				// draws neither fail the check nor lower mindiff.
				double z = r.samplePLV(a);
				double va = a.eval(z);
				double vb = b.eval(x - z);
				double diff = vagg - (va + vb);
				if (diff < 0) {
					System.out.println("z=" + z + " a=" + va + " y=" + (x - z) + " b=" + vb + " x=" + x
							+ " agg=" + vagg);
					return false;
				}
				mindiff = Math.min(mindiff, diff);
			}
			// maxDiff keeps the largest, over sampled x, of the smallest gap found for that x: the
			// reported estimate of how far agg lies above the best sampled split.
			maxDiff = Math.max(maxDiff, mindiff);
		}
		System.out.println("Largest inaccuracy: " + maxDiff);
		return true;
	}

	/**
	 * pack sizes the frame to the chart panel's preferred 560 by 367 before it is centred and
	 * shown.
	 */
	public static void main(String[] args) {
		RandomPLVAgg chart = new RandomPLVAgg("PLVTest",
				"PLVAggregationTest");
		chart.pack();
		RefineryUtilities.centerFrameOnScreen(chart);
		chart.setVisible(true);

	}
}
